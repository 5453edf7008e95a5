/*
 * Binds each user of a group card to a small cell showing an avatar, a zodiac label and a
 * nickname, with the zodiac label's visibility controlled by a flag that the parent card sets.
 */
package com.eltaria.home.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.eltaria.R;
import com.eltaria.home.bean.LeftRightMatcherSpecialUserBean;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;
import com.eltaria.widget.round.RoundRectImageView;

public class LeftRightMatcherSpecialUserAdapter extends ListBaseAdapter<LeftRightMatcherSpecialUserBean.UsersBean> {

    /**
     * Read on every bind and not re-applied on change, so it has to be set before the data is
     * bound, as LeftRightDataMatcherAdapter does, or else the list must be refreshed afterwards.
     */
    private boolean isShowZodiacTag = false;

    public LeftRightMatcherSpecialUserAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_left_right_matcher_special_user;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        LeftRightMatcherSpecialUserBean.UsersBean usersBean = getDataList().get(position);
        RoundRectImageView userAvatarIv = holder.getView(R.id.userAvatarIv);
        TextView zodiacTv = holder.getView(R.id.zodiacTv);
        TextView nickNameTv = holder.getView(R.id.nickNameTv);

        // The zodiac text is still set while the label is hidden, so switching the flag on needs
        // no extra data.
        zodiacTv.setVisibility(isShowZodiacTag ? View.VISIBLE : View.GONE);
        GlideMediaUtil.loadIcon(mContext, usersBean.getAvatar(),userAvatarIv);
        zodiacTv.setText(usersBean.getZodiac());
        nickNameTv.setText(usersBean.getNickname());
    }

    public void setShowZodiacTag(boolean showZodiacTag) {
        isShowZodiacTag = showZodiacTag;
    }
}

package com.eltaria.login.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltaria.bean.TodayFateBean;
import com.eltaria.login.R;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

/**
 * The users offered for a first hello in the sign-up guide (LoginGuideSayHiFragment): avatar,
 * nickname, first interest and a tick while the user is selected. The fragment toggles the
 * selection through the item click listener.
 */
public class LoginGuideSayHiAdapter extends ListBaseAdapter<TodayFateBean.TodayFateUserBean> {

    public LoginGuideSayHiAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_login_guide_say_hi;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        TodayFateBean.TodayFateUserBean user = mDataList.get(position);
        ImageView avatarIv = holder.getView(R.id.ivHead);
        ImageView selectIv = holder.getView(R.id.ivSelect);
        TextView nameTv = holder.getView(R.id.tvName);
        TextView tagTv = holder.getView(R.id.tvTag);
        nameTv.setText(user.getNickname());
        boolean hasTag = user.getInterest() != null && !user.getInterest().isEmpty();
        tagTv.setVisibility(hasTag ? android.view.View.VISIBLE : android.view.View.GONE);
        if (hasTag) {
            tagTv.setText(user.getInterest().get(0).getName());
        }
        selectIv.setSelected(user.isSelect());
        GlideUtil.loadImage(mContext, user.getAvatar(), avatarIv, R.mipmap.default_header_icon);
    }
}

/*
 * Binds each met user's card: avatar with a default icon, nickname, and age shown next to a gender
 * icon. Gender 1 selects the male icon and its background shape, and any other value selects the
 * female ones.
 */
package com.eltaria.island.adapter;

import android.content.Context;
import android.widget.TextView;

import com.eltaria.R;
import com.eltaria.island.bean.HomeHeartMeetUserBean;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;
import com.eltaria.widget.round.RoundRectImageView;

/**
 * 相遇
 */
public class IslandMeetHeartUserAdapter extends ListBaseAdapter<HomeHeartMeetUserBean> {

    public IslandMeetHeartUserAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_island_meet_heart_user;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        // The position is used directly as the index into the data list.
        HomeHeartMeetUserBean bean = getDataList().get(position);
        RoundRectImageView roundRectImageView = holder.getView(R.id.userAvatarIv);
        TextView ageGenderTv = holder.getView(R.id.ageGenderTv);
        TextView nickNameTv = holder.getView(R.id.nickNameTv);
        // String.valueOf shows the age as plain text, e.g. 25.
        ageGenderTv.setText(String.valueOf(bean.getAge()));
        ageGenderTv.setCompoundDrawablesWithIntrinsicBounds(bean.getGender() == 1 ? R.mipmap.
                icon_dynamic_male : R.mipmap.icon_dynamic_female, 0, 0, 0);
        ageGenderTv.setBackgroundResource(bean.getGender() == 1 ? R.drawable.shape_638ffb_r : R.drawable.shape_ff79b8_r);
        GlideMediaUtil.loadIcon(mContext, bean.getAvatar(), R.mipmap.default_icon, roundRectImageView);
        nickNameTv.setText(bean.getNickname());
    }
}

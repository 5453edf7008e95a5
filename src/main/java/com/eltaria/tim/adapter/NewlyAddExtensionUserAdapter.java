/*
 * Binds a user card with avatar, nickname and a gender, age and city line; tapping the avatar
 * opens that user's detail page by uid.
 */
package com.eltaria.tim.adapter;

import android.content.Context;
import android.widget.TextView;

import com.eltaria.ActivityConTroller;
import com.eltaria.bean.NewlyAddExtensionUserBean;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.tim.R;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;
import com.eltaria.widget.round.RoundRectImageView;

public class NewlyAddExtensionUserAdapter extends ListBaseAdapter<NewlyAddExtensionUserBean> {
    public NewlyAddExtensionUserAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_newly_add_extension_user;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        final NewlyAddExtensionUserBean bean = getDataList().get(position);
        RoundRectImageView headIv = holder.getView(R.id.headIv);
        TextView userNickTv = holder.getView(R.id.userNickTv);
        TextView userInfoTv = holder.getView(R.id.userInfoTv);

        GlideMediaUtil.loadIcon(mContext, bean.getAvatar(), headIv);
        userNickTv.setText(bean.getNickname());
        // Fields are joined as they are, so gender 女, age 22 and city 上海 read "女 | 22岁 | 上海".
        userInfoTv.setText(bean.getGenderName() + " | " + bean.getAge() + "岁" + " | " + bean.getCityName());
        // The listener is set again on every bind from the final bean, so a recycled row opens the
        // user it currently shows.
        headIv.setOnClickListener(view -> {
            ActivityConTroller.toUserDetail(mContext, String.valueOf(bean.getUid()));
        });
    }
}

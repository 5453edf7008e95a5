/*
 * Shows one round avatar per chosen user, loaded from the bean's avatar URL.
 */
package com.eltaria.home.adapter;

import android.content.Context;

import com.eltaria.R;
import com.eltaria.home.bean.HomeTopInfoBean;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;
import com.eltaria.widget.round.RoundRectImageView;

public class HomeTopTodaySoulmateAdapter extends ListBaseAdapter<HomeTopInfoBean.ChooseBean> {
    public HomeTopTodaySoulmateAdapter(Context context) {
        super(context);
    }
    @Override
    public int getLayoutId() {
        return R.layout.item_home_top_today_soulmate;
    }
    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        // Positions map directly onto the data list, unlike the endless group avatar list.
        HomeTopInfoBean.ChooseBean bean = getDataList().get(position);

        RoundRectImageView userAvatarIv = holder.getView(R.id.userAvatarIv);
        // GlideMediaUtil loads the image asynchronously into the recycled view.
        GlideMediaUtil.loadIcon(mContext, bean.getAvatar(), userAvatarIv);
    }
}

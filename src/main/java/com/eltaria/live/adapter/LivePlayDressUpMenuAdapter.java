/*
 * Binds dress-up menu entries, each a title plus an optional drawable resource shown in a circular
 * image. Entries are read by position with no click handling of their own, so each row only
 * displays the name and icon of its bean.
 */
package com.eltaria.live.adapter;

import android.content.Context;
import android.widget.TextView;

import com.eltaria.R;
import com.eltaria.live.bean.LivePlayDressUpMenuBean;
import com.eltaria.widget.imageview.CircleImageView;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

public class LivePlayDressUpMenuAdapter extends ListBaseAdapter<LivePlayDressUpMenuBean> {

    public LivePlayDressUpMenuAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_live_play_dress_up_menu;
    }


    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position) {
        LivePlayDressUpMenuBean livePlayDressUpMenuBean = getDataList().get(position);


        CircleImageView menuIv = (CircleImageView) holder.getView(R.id.menuIv);
        TextView menuTitleTv = (TextView) holder.getView(R.id.menuTitleTv);

        // The title is set on every bind, so a recycled row shows the current entry's name.
        menuTitleTv.setText(livePlayDressUpMenuBean.name);

        // A resId of 0 means no icon, so the view is cleared; recycled rows then drop
        // an older icon.
        if (livePlayDressUpMenuBean.resId != 0) {
            menuIv.setImageResource(livePlayDressUpMenuBean.resId);
        } else {
            menuIv.setImageDrawable(null);
        }

    }

}

/*
 * Binds each followed-room entry to a row of item_park_my_ktv, showing the entry's avatar and
 * using its describe text as the row title.
 */
package com.eltaria.found.v6300.adapter;

import android.content.Context;
import android.widget.TextView;

import com.eltaria.R;
import com.eltaria.found.v6300.bean.MyFollowerKtvBean;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;
import com.eltaria.widget.round.RoundRectImageView;

public class ParkMyKtvAdapter extends ListBaseAdapter<MyFollowerKtvBean.ListBean> {
    public ParkMyKtvAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_park_my_ktv;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        MyFollowerKtvBean.ListBean listBean = getDataList().get(position);
        RoundRectImageView roomAvatarIv =  holder.getView(R.id.roomAvatarIv);
        TextView roomTitleTv = holder.getView(R.id.roomTitleTv);
        // The avatar is loaded through GlideMediaUtil with the adapter's context, so the image
        // fills in after the row is bound.
        GlideMediaUtil.loadIcon(mContext, listBean.getAvatar(), roomAvatarIv);
        roomTitleTv.setText(listBean.getDescribe());
    }
}

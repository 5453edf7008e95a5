/*
 * Binds report-page members to rows of trtcvoiceroom_item_online_tip_off, setting each member's
 * name and loading their avatar into a circular image view through GlideUtil.
 */
package com.tencent.liteav.trtcvoiceroom.ui.adapter;

import android.content.Context;
import android.widget.TextView;

import com.tencent.liteav.trtcvoiceroom.R;
import com.tencent.liteav.trtcvoiceroom.ui.base.TipOffUserEntity;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.widget.imageview.CircleImageView;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

/**
 * Module:   OnLineTipOffAdapter
 *
 * Function: 举报页的在线成员列表适配器
 *
 */
public class OnLineTipOffAdapter extends ListBaseAdapter<TipOffUserEntity> {

    public OnLineTipOffAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.trtcvoiceroom_item_online_tip_off;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        // Reads the base class's mDataList directly; TipOffActivity supplies that list through
        // setDataList, using the members from its Intent.
        TipOffUserEntity userEntity = mDataList.get(position);
        CircleImageView userAvatar = (CircleImageView) holder.getView(R.id.userAvatar);
        TextView userNameTV = (TextView) holder.getView(R.id.userNameTV);
        userNameTV.setText(userEntity.getUserName());
        // Unlike the live list, no placeholder image is passed here.
        GlideUtil.loadImage(mContext, userEntity.getUserAvatar(), userAvatar);
    }
}

/*
 * Binds each goods-order row from a LiveGoodsOrderBean.Listsbean: the avatar, the nickname, the
 * goods name prefixed with 购买, the creation time as received, and the goods icon loaded through
 * GlideUtil. Rows are read from the list that the activity sets or appends to.
 */
package com.eltaria.liveoperation;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.widget.UserHeaderView;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

public class LiveGoodsOrderAdapter extends ListBaseAdapter<LiveGoodsOrderBean.Listsbean> {

    public LiveGoodsOrderAdapter(Context context) {
        super(context);
    }


    @Override
    public int getLayoutId() {
        return R.layout.layout_item_goods_order;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        LiveGoodsOrderBean.Listsbean orderBean = getDataList().get(position);
        UserHeaderView headerView = holder.getView(R.id.headerView);
        TextView nameTv = holder.getView(R.id.nameTv);
        TextView goodNameTv = holder.getView(R.id.goodNameTv);
        TextView dateTv = holder.getView(R.id.dateTv);
        ImageView coverIv = holder.getView(R.id.coverIv);

        headerView.with().setAvatar(orderBean.avatar).build();
        // A new listener is set on every bind and captures this row's orderBean, so a recycled
        // header opens the user detail for the uid it now shows, not an earlier one.
        headerView.setOnHeaderListener(new UserHeaderView.OnHeaderListener() {
            @Override
            public void onClickAvatar() {
                ActivityConTroller.toUserDetail(mContext,orderBean.uid);
            }
        });

        nameTv.setText(orderBean.nickname);
        goodNameTv.setText("购买 "+orderBean.goodsName);
        dateTv.setText(orderBean.createdAt);
        GlideUtil.loadIcon(mContext,orderBean.goodsIcon,coverIv);
    }
}

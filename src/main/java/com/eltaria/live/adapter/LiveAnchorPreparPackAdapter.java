/*
 * Drives a mixed list for preparing a live pack, holding goods entries and group entries in one
 * Object list with a layout per type. Each row shows cover, name and a remove button. Removal is
 * not done here but handed to OnRemoveListener, so the listener's owner updates the list and
 * refreshes it.
 */
package com.eltaria.live.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltaria.R;
import com.eltaria.bean.IslandBean;
import com.eltaria.bean.LiveGoodsBean;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;
import com.eltaria.widget.round.RoundRectImageView;

public class LiveAnchorPreparPackAdapter extends ListBaseAdapter<Object> {
    /**
     * Until this is set, remove taps do nothing.
     */
    private OnRemoveListener onRemoveListener;

    public void setOnRemoveListener(OnRemoveListener onRemoveListener) {
        this.onRemoveListener = onRemoveListener;
    }

    public LiveAnchorPreparPackAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemViewType(int position) {
        // IslandBean entries are type 2 and all others type 1. getLayoutId maps these to the group
        // and goods layouts.
        if (getDataList().get(position) instanceof IslandBean) {
            return 2;
        }
        return 1;
    }

    @Override
    public int getLayoutId(int viewType) {
        if (viewType == 2) {
            return R.layout.item_live_pack_group_v8900;
        }
        return R.layout.item_live_anchor_pack_goods_v8900;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        Object data = getDataList().get(position);
        if (data instanceof LiveGoodsBean) {
            LiveGoodsBean goodsBean = (LiveGoodsBean) data;
            RoundRectImageView coverIv = holder.getView(R.id.groupCoverIv);
            TextView titleTv = holder.getView(R.id.groupTitleTv);
            ImageView removeGroupIv = holder.getView(R.id.removeGroupIv);

            GlideMediaUtil.loadIcon(mContext, goodsBean.icon, coverIv);
            titleTv.setText(goodsBean.name);

            // The click captures this row's bean, so the callback gets the entry object rather
            // than a position.
            removeGroupIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onRemoveListener != null) {
                        onRemoveListener.onRemoveGoods(goodsBean);
                    }
                }
            });

        } else if (data instanceof IslandBean) {
            IslandBean islandBean = (IslandBean) data;
            ImageView coverIv = holder.getView(R.id.coverIv);
            TextView titleTv = holder.getView(R.id.titleTv);
            ImageView removeIv = holder.getView(R.id.removeIv);
            GlideUtil.loadIcon(mContext, islandBean.getAvatar(), coverIv);
            titleTv.setText(islandBean.getName());

            // Like goods rows, this passes the captured group entry to the listener and leaves the
            // adapter's list untouched.
            removeIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onRemoveListener != null) {
                        onRemoveListener.onRemoveGroup(islandBean);
                    }
                }
            });

        }
    }

    /**
     * Receives the entry the user asked to remove. This adapter never changes its own list on
     * removal, so the implementer must update the data and refresh it.
     */
    public interface OnRemoveListener {
        void onRemoveGroup(IslandBean islandBean);

        void onRemoveGoods(LiveGoodsBean goodsBean);
    }
}

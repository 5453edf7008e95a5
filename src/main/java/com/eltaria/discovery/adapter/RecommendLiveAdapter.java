/*
 * Shows live sessions as cards with a title, a cover image and a status icon chosen from the live
 * status. setDataList replaces the whole list and redraws every row.
 */
package com.eltaria.discovery.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltaria.R;
import com.eltaria.discovery.entity.RecommendLiveEntity;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

import java.util.List;

public class RecommendLiveAdapter extends ListBaseAdapter<RecommendLiveEntity> {

    public RecommendLiveAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_recommend_live_item;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        RecommendLiveEntity entity = getDataList().get(position);
        FrameLayout liveinfofl = holder.getView(R.id.liveinfoFl);
        ImageView ivImage = holder.getView(R.id.iv_image);
        ImageView liveStateIV = holder.getView(R.id.liveStateIV);
        TextView titleTV = holder.getView(R.id.titleTv);
        titleTV.setText(entity.title);
        // Status 2 picks the reserve_before icon and 3 the reserve_living icon. Any other value,
        // including unknown codes, picks reserve_after.
        if (entity.liveStatus == 2) {
            liveStateIV.setImageResource(R.mipmap.icon_reserve_before_6500);
        } else if (entity.liveStatus == 3) {
            liveStateIV.setImageResource(R.mipmap.icon_reserve_living_6500);
        } else {
            liveStateIV.setImageResource(R.mipmap.icon_reserve_after_6500);
        }
        // The cover is loaded only when coverPic is non-empty.
        if (!TextUtils.isEmpty(entity.coverPic)) {
            GlideMediaUtil.loadIcon(mContext, entity.coverPic, ivImage);
        }
    }

    /**
     * Clears the current items first, so null or an empty list leaves the adapter empty. Otherwise
     * the given items are appended with addAll, then notifyDataSetChanged redraws all rows.
     */
    public void setDataList(List<RecommendLiveEntity> data) {
        getDataList().clear();
        if (data != null && !data.isEmpty()) {
            getDataList().addAll(data);
        }
        notifyDataSetChanged();
    }


}

/*
 * Binds live-session entries into list rows. Each row shows a cover, an optional tag image and
 * mask, the title, start time, a popularity count, a status icon and a hidden marker. Long presses
 * go with the bound position to a listener set through setOnLongClickListener. The press is not
 * consumed.
 */
package com.eltaria.live.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltaria.R;
import com.eltaria.bean.LiveListBean;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

import java.text.SimpleDateFormat;
import java.util.Date;

public class LiveAdapter extends ListBaseAdapter<LiveListBean.ListsBean> {
    /**
     * Optional receiver for long presses. While it is null, long presses do nothing beyond
     * returning false.
     */
    OnLongClickListener longClickListener;

    public LiveAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_xiaoe_live_item;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        LiveListBean.ListsBean item = getDataList().get(position);
        ImageView ivImage = holder.getView(R.id.iv_image);
        ImageView ivMask = holder.getView(R.id.iv_mask);
        ImageView liveStateIV = holder.getView(R.id.liveStateIV);
        LinearLayout liveStateLl = holder.getView(R.id.liveStateLl);
        TextView titleTv = holder.getView(R.id.titleTv);
        TextView timeTv = holder.getView(R.id.timeTv);
        TextView countTv = holder.getView(R.id.countTv);
        ImageView liveTagIv = holder.getView(R.id.liveTagIv);
        TextView hideLiveTv = holder.getView(R.id.hideLiveTv);
        // The tag is shown only when tag info exists and its image URL is non-empty. Otherwise the
        // view is hidden so a recycled row drops an earlier tag.
        if (item.getTagInfo() != null && !TextUtils.isEmpty(item.getTagInfo().getImg())) {
            liveTagIv.setVisibility(View.VISIBLE);
            GlideMediaUtil.loadIcon(mContext, item.getTagInfo().getImg(), liveTagIv);
        } else {
            liveTagIv.setVisibility(View.GONE);
        }
        titleTv.setText(item.getTitle());
        // startTime is read as seconds and multiplied by 1000L into milliseconds in long
        // arithmetic. For example, 1,700,000,000 becomes 1,700,000,000,000 ms. The result is
        // formatted as month.day hour:minute in the device's default time zone.
        timeTv.setText(new SimpleDateFormat("MM.dd HH:mm").format(new Date(item.getStartTime()*1000L)));
        // The popularity number is followed by 观看.
        countTv.setText(item.getPopularity() + "观看");

        // Status values 1, 2 and 3 each select one icon. Other values set no icon here.
        switch (item.getLiveStatus()) {
            case 1:
                liveStateIV.setImageResource(R.mipmap.icon_reserve_after);
                break;
            case 2:
                liveStateIV.setImageResource(R.mipmap.icon_reserve_before);
                break;
            case 3:
                liveStateIV.setImageResource(R.mipmap.icon_reserve_living);
                break;
        }
        // No image load is started for an empty cover URL.
        if (!TextUtils.isEmpty(item.getCoverPic())) {
            GlideMediaUtil.loadIcon(mContext, item.getCoverPic(), ivImage);
        }

        // The mask works like the tag: it is loaded and shown for a non-empty URL and hidden
        // otherwise.
        if (!TextUtils.isEmpty(item.getMask())) {
            ivMask.setVisibility(View.VISIBLE);
            GlideMediaUtil.loadIcon(mContext, item.getMask(), ivMask);
        } else {
            ivMask.setVisibility(View.GONE);
        }

        // isHide returns an int. 1 shows the hidden marker, and any other value hides it.
        if (item.isHide() == 1) {
            hideLiveTv.setVisibility(View.VISIBLE);
        } else {
            hideLiveTv.setVisibility(View.GONE);
        }
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (longClickListener!=null){
                    longClickListener.onLongClick(position);
                }
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
    }

    public void setOnLongClickListener(OnLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    /**
     * Callback for long presses. It receives the position the row was bound with.
     */
    public interface OnLongClickListener {
        void onLongClick(int position);
    }
}

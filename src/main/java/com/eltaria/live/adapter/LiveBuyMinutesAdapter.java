/*
 * Lists purchasable broadcast-minute packages, each shown as minutes and coin price, and
 * highlights one selected package. The selection is held by object reference: onBindItemHolder
 * compares each item to selectBean with ==, and setSelectBean swaps the reference and redraws
 * every row so the old highlight clears.
 */
package com.eltaria.live.adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltaria.R;
import com.eltaria.live.bean.BuyMinutesBean;
import com.eltaria.util.ToolNumberFormatBigNum;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

public class LiveBuyMinutesAdapter extends ListBaseAdapter<BuyMinutesBean> {
    /**
     * Must be the same instance as an element of the data list to be highlighted, since an equal
     * but separate object fails the == check. It may be null, in which case no row is highlighted.
     */
    private BuyMinutesBean selectBean;

    public LiveBuyMinutesAdapter(Context context, BuyMinutesBean selectBean) {
        super(context);
        this.selectBean = selectBean;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_live_buy_minutes;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        ImageView bgIv = (ImageView) holder.getView(R.id.bgIv);
        ImageView selectIv = (ImageView) holder.getView(R.id.selectIv);
        TextView contentTv = (TextView) holder.getView(R.id.contentTv);
        BuyMinutesBean minutesBean = getDataList().get(position);

        // Both branches set the background, icon and text color, so a recycled row never keeps the
        // previous selection's look.
        if (minutesBean == selectBean) {
            bgIv.setBackgroundResource(R.drawable.shape_7c63fb_r8);
            selectIv.setImageResource(R.mipmap.icon_white_check);
            contentTv.setTextColor(Color.parseColor("#FFFFFF"));
        } else {
            bgIv.setBackgroundResource(R.drawable.border_white_979797_b1_r8);
            selectIv.setImageResource(R.mipmap.icon_uncheck_grey_20);
            contentTv.setTextColor(Color.parseColor("#ff4d4d4d"));
        }

        // With 30 minutes and the points formatted by ToolNumberFormatBigNum, the row reads
        // "30分钟/<points>金币".
        contentTv.setText(minutesBean.minutes + "分钟" + "/" + ToolNumberFormatBigNum.pointsFormatNum(minutesBean.points) + "金币");
    }

    public BuyMinutesBean getSelectBean() {
        return selectBean;
    }

    public void setSelectBean(BuyMinutesBean selectBean) {
        this.selectBean = selectBean;
        // A full refresh is used because both the newly selected row and the previously selected
        // row must be redrawn.
        notifyDataSetChanged();
    }
}

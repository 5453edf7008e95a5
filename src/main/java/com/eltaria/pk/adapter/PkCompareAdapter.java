package com.eltaria.pk.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.eltaria.R;
import com.eltaria.pk.bean.PkCompareBean;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

/**
 * PK 结果里一方的战力对比：每行是一项加成（礼物墙、守护礼物、至尊礼物、今日财富值）和它的数值
 */
public class PkCompareAdapter extends ListBaseAdapter<PkCompareBean> {

    /**
     * 1 胜方，2 败方；决定数值的颜色
     */
    private int recyclerViewColor = 1;
    private int giftWallLevel;

    public PkCompareAdapter(Context context) {
        super(context);
    }

    public void setRecyclerViewColor(int recyclerViewColor) {
        this.recyclerViewColor = recyclerViewColor;
        notifyDataSetChanged();
    }

    /**
     * 礼物墙等级，大于 0 时礼物墙那一行显示等级
     */
    public void setGiftWallLevel(int giftWallLevel) {
        this.giftWallLevel = giftWallLevel;
        notifyDataSetChanged();
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_pk_compare;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        PkCompareBean bean = mDataList.get(position);
        TextView titleTv = holder.getView(R.id.titleTv);
        TextView valueTv = holder.getView(R.id.valueTv);
        TextView levelTv = holder.getView(R.id.levelTv);

        titleTv.setText(bean.getTitle());
        valueTv.setText("+" + bean.getValue());
        valueTv.setTextColor(recyclerViewColor == 1 ? Color.parseColor("#FF4E6A") : Color.parseColor("#4E8BFF"));
        if (bean.getType() == 1 && giftWallLevel > 0) {
            levelTv.setVisibility(View.VISIBLE);
            levelTv.setText("Lv." + giftWallLevel);
        } else {
            levelTv.setVisibility(View.GONE);
        }
    }
}

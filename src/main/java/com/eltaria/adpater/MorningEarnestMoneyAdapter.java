/*
 * Shows deposit options as a single-choice list. The choice is stored in each bean's selected flag
 * and remembered by position in tempIndex. Binding styles each row from its flag. A tap moves the
 * flag, rebinds the old and new rows, then reports the index and bean to the optional callback.
 */
package com.eltaria.adpater;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.eltaria.base.R;
import com.eltaria.bean.MorningEarnestMoneyBean;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

/**
 * 早安打卡保证金列表
 */
public class MorningEarnestMoneyAdapter extends ListBaseAdapter<MorningEarnestMoneyBean> {
    private clickListener callback;
    /**
     * -1 means nothing has been selected yet. setIndex lines it up with a bean that is already
     * flagged.
     */
    private int tempIndex = -1;//选中标识位

    @Override
    public int getLayoutId() {
        return R.layout.item_morning_earnestmoney;
    }

    public MorningEarnestMoneyAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position) {
        final MorningEarnestMoneyBean bean = getDataList().get(position);
        final TextView earnestMoneyTv = holder.getView(R.id.earnestMoneyTv);
        earnestMoneyTv.setText(bean.getName());
        // The bean's flag drives the item's selected state and the text color, weight and
        // background. Rebinding after a flag change restyles the row.
        holder.itemView.setSelected(bean.isSelected());
        if (bean.isSelected()) {
            earnestMoneyTv.setTextColor(Color.parseColor("#FFFFFF"));
            earnestMoneyTv.setTypeface(Typeface.DEFAULT_BOLD);
            earnestMoneyTv.setBackgroundResource(R.drawable.shape_576b95_r);
        } else {
            earnestMoneyTv.setTextColor(Color.parseColor("#3D3D3D"));
            earnestMoneyTv.setTypeface(Typeface.DEFAULT);
            earnestMoneyTv.setBackgroundResource(R.drawable.shape_ffffff_r_stroke_979797);
        }


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Marks the text view selected at once. The full restyle comes from the rebinds
                // below.
                earnestMoneyTv.setSelected(true);
                // On the first tap only the new row is flagged and rebound. Later taps clear the
                // old bean, rebind its row, then flag and rebind the new one.
                if (tempIndex == -1) {
                    tempIndex = position;
                    bean.setSelected(true);
                    notifyItemChanged(tempIndex);
                } else {
                    // Tapping the row that is already selected returns before the callback.
                    if (tempIndex == position) return;
                    getDataList().get(tempIndex).setSelected(false);
                    notifyItemChanged(tempIndex);
                    tempIndex = position;
                    getDataList().get(tempIndex).setSelected(true);
                    notifyItemChanged(tempIndex);
                }
                if (null!=callback){
                    callback.clickEarnestMoney(position,bean);
                }
            }
        });
    }

    /**
     * Should be the position whose bean is already flagged selected, or -1. The next tap clears
     * the bean at this index.
     */
    public void setIndex(int index) {
        tempIndex = index;
    }

    public void setCallback(clickListener callback) {
        this.callback = callback;
    }

    public interface clickListener {
        public void clickEarnestMoney(int index,MorningEarnestMoneyBean bean);
    }
}

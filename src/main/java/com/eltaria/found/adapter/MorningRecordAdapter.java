/*
 * Shows a user's morning check-in history, one row per day with date, check-in time and reward.
 * Status 1 marks a check-in that counted, and its reward stays pending while the income is zero or
 * less.
 */
package com.eltaria.found.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.eltaria.R;
import com.eltaria.found.entity.MorningRecordBean;
import com.eltaria.util.DateUtil;
import com.eltaria.util.FontUtil;
import com.eltaria.util.ToolNumberFormatBigNum;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

public class MorningRecordAdapter extends ListBaseAdapter<MorningRecordBean.ListBean> {
    public MorningRecordAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.itme_morning_record;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        MorningRecordBean.ListBean bean = getDataList().get(position);
        TextView dateTv = (TextView) holder.getView(R.id.dateTv);
        TextView timeTv = (TextView) holder.getView(R.id.timeTv);
        TextView rewardTv = (TextView) holder.getView(R.id.rewardTv);
        TextView unitTv = (TextView) holder.getView(R.id.unitTv);

        // A row with status 0 and income 0 takes the else branch. It shows the formatted 0 with
        // "金币", and its time line reads "打卡失败". An income of 10000 or more gets the unit "万金币".
        if (bean.getStatus() == 1 && bean.getIncomePoint() <= 0){
            rewardTv.setText("等待结算");
            unitTv.setVisibility(View.GONE);
        }else {
            unitTv.setVisibility(View.VISIBLE);
            rewardTv.setTypeface(FontUtil.getInstance().getDinCondensedBoldTypeFace(mContext));
            rewardTv.setText(ToolNumberFormatBigNum.getTenThousandOfANumber(bean.getIncomePoint(), ""));
            unitTv.setText(String.format("%s金币", bean.getIncomePoint() >= 10000 ? "万" : ""));
        }
        // The date field is in seconds, so it is multiplied by 1000L to get milliseconds. The long
        // literal keeps the product in long arithmetic.
        dateTv.setText(DateUtil.getAppointDateNoLine(DateUtil.MM2DD3, bean.getDate() * 1000L));
        timeTv.setText(bean.getStatus() == 1 ? bean.getMorningTime() : "打卡失败");
    }
}

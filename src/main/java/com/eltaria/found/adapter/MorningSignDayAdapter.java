/*
 * Draws a strip of morning sign-in days. Each day shows its day of month and weekday, in a circle
 * whose fill depends on whether that day was signed. The date string is parsed with
 * DateUtil.YYYYMMDD, and the status picks the colours.
 */
package com.eltaria.found.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.eltaria.R;
import com.eltaria.found.entity.MorningEnrollInfoBean;
import com.eltaria.util.DateUtil;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

public class MorningSignDayAdapter extends ListBaseAdapter<MorningEnrollInfoBean.SignListBean> {

    public MorningSignDayAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_morning_sign_day;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        MorningEnrollInfoBean.SignListBean item = getDataList().get(position);
        View dayStatusView = holder.getView(R.id.dayStatusView);
        TextView singDayTv = (TextView) holder.getView(R.id.singDayTv);
        TextView weekTv = (TextView) holder.getView(R.id.weekTv);

        // If the date does not parse, the stack trace is printed and the day and week texts keep
        // whatever the row showed before.
        try {
            Date date = DateUtil.YYYYMMDD.parse(item.getDate());
            Calendar c = Calendar.getInstance();
            c.setTime(date);
            singDayTv.setText(String.valueOf(c.get(Calendar.DAY_OF_MONTH)));
            weekTv.setText(DateUtil.getWeekOfDate(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Status 1 draws white text on the shape_00a1a1_r fill. Any other status draws dark grey
        // text on the white shape.
        if (item.getStatus() == 1) {
            singDayTv.setTextColor(Color.parseColor("#FFFFFF"));
            dayStatusView.setBackgroundResource(R.drawable.shape_00a1a1_r);
        } else {
            singDayTv.setTextColor(Color.parseColor("#4D4D4D"));
            dayStatusView.setBackgroundResource(R.drawable.shape_white_r);
        }
    }
}

/*
 * Lists sleep-timer choices in minutes and highlights the selected row, showing a countdown beside
 * it while time remains. setSelectId redraws every row. updateTime stores the remaining
 * milliseconds and notifies only the selected row with an "updateTime" payload, which the payload
 * overload handles by touching only the timer text. Both bind paths read the same two fields, so
 * the shown countdown follows the latest updateTime call.
 */
package com.eltaria.found.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.utils.DateTimeUtil;
import com.eltaria.R;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

import java.util.List;

public class SleepClockAdapter extends ListBaseAdapter<Integer> {

    /**
     * Row index in the data list, 0 by default, so the first choice is highlighted until
     * setSelectId is called.
     */
    private int selectId;
    /**
     * Milliseconds left as of the last updateTime; zero or a negative value hides the timer.
     */
    private long millisUntilFinished;

    public SleepClockAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_sleep_clock;
    }

    @Override
    public void onBindItemHolder(final SuperViewHolder holder, final int position, List<Object> payloads) {
        super.onBindItemHolder(holder, position, payloads);

        // With a null or empty payload list, this method does nothing beyond the base call above.
        if (payloads == null || payloads.size() <= 0) return;
        // Only the first payload is read and it is cast to String, so every payload sent to this
        // adapter must be a String.
        String payload = (String) payloads.get(0);
        if ("updateTime".equals(payload)) {
            TextView timerTv = holder.getView(R.id.timerTv);

            if (millisUntilFinished > 0) {
                timerTv.setVisibility(View.VISIBLE);
                // millisUntilFinished / 1000 is long division, so seconds are cut before
                // Math.round sees them; for example 61999 ms gives 61 seconds.
                timerTv.setText(DateTimeUtil.formatSecondsNoUnit(Math.round(millisUntilFinished / 1000)));
            } else {
                timerTv.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onBindItemHolder(final SuperViewHolder holder, final int position) {
        Integer minutes = getDataList().get(position);

        ViewGroup rootView = holder.getView(R.id.rootView);
        TextView nameTv = holder.getView(R.id.nameTv);
        ImageView selectIv = holder.getView(R.id.selectIv);
        TextView timerTv = holder.getView(R.id.timerTv);

        if (selectId == position) {
            rootView.setBackgroundColor(Color.parseColor("#FFE9F2FF"));
            nameTv.setTextColor(Color.parseColor("#FF036EFD"));
            selectIv.setVisibility(View.VISIBLE);

            if (millisUntilFinished > 0) {
                timerTv.setVisibility(View.VISIBLE);
                timerTv.setText(DateTimeUtil.formatSecondsNoUnit(Math.round(millisUntilFinished / 1000)));
            } else {
                timerTv.setVisibility(View.GONE);
            }
        } else {
            rootView.setBackgroundColor(Color.parseColor("#00000000"));
            nameTv.setTextColor(Color.parseColor("#FFFFFFFF"));
            selectIv.setVisibility(View.GONE);
            timerTv.setVisibility(View.GONE);
        }

        // Zero minutes marks the "off" choice and gets a fixed label; other values are formatted
        // as the number plus a minutes suffix, e.g. 30.
        if (minutes == 0) {
            nameTv.setText("不开启");
        } else {
            nameTv.setText(String.format("%d分钟", minutes));
        }

    }

    public void setSelectId(int selectId) {
        this.selectId = selectId;
        notifyDataSetChanged();
    }

    public void updateTime(long millisUntilFinished) {
        this.millisUntilFinished = millisUntilFinished;
        // Only the selected row is notified, and the payload lets it refresh the timer without
        // rebinding colors and name.
        notifyItemChanged(selectId, "updateTime");
    }

}

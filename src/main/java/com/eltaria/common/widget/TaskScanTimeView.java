package com.eltaria.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.utils.DateTimeUtil;
import com.eltaria.R;

/**
 * 浏览计时view: shows how long the user still has to browse to finish a browse task, and hides
 * itself once the needed time is reached. The timer lives in the callers (DiscoveryUtils,
 * LiveScanTimerUtil), which call refresh once a second.
 */
public class TaskScanTimeView extends FrameLayout {

    //子view是否已初始化
    protected boolean isInit;
    private TextView titleTv;

    public TaskScanTimeView(Context context) {
        this(context, null);
    }

    public TaskScanTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        titleTv = new TextView(context);
        titleTv.setId(R.id.timerTitleTv);
        titleTv.setTextColor(Color.WHITE);
        titleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        titleTv.setGravity(Gravity.CENTER);
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        titleTv.setPadding(padding, padding / 2, padding, padding / 2);
        titleTv.setBackgroundColor(Color.parseColor("#99000000"));
        addView(titleTv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        isInit = true;
    }

    /**
     * @param scanSeconds 已浏览秒数
     * @param taskId      任务id
     * @param needSeconds 完成任务需要浏览的秒数
     */
    public void refresh(int scanSeconds, int taskId, int needSeconds) {
        if (scanSeconds >= needSeconds) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        String time = DateTimeUtil.formatSeconds(needSeconds - scanSeconds);
        titleTv.setText(String.format("继续浏览%s，即可完成任务", time));
    }
}

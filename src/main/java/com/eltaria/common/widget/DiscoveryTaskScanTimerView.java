/*
 * Extends TaskScanTimeView to show how much browsing time is left and the coin reward. refresh
 * makes the view visible, binds the title and its click on the first call, updates the text, and
 * hides the view once scanSeconds reaches needSeconds.
 */
package com.eltaria.common.widget;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.tencent.qcloud.tim.uikit.utils.DateTimeUtil;
import com.eltaria.R;
import com.eltaria.base.common.APPConfigs;
import com.eltaria.base.common.MobAgentUtils;

/**
 * 社区 浏览计时view
 */
public class DiscoveryTaskScanTimerView extends TaskScanTimeView {
    TextView timerTitleTv;

    public DiscoveryTaskScanTimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Cleared so that the first refresh performs the view lookup.
        isInit = false;
    }

    /**
     * Finds the title and makes a tap log an event and open the grade screen; it sets isInit so
     * this happens once.
     */
    private void init(int moneyNum){
        timerTitleTv = findViewById(R.id.timerTitleTv);
        isInit = true;
        timerTitleTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MobAgentUtils.addAgent(APPConfigs.getInstance().getAppContext(),"xqd_community_timer");
                ARouter.getInstance().build("/app/GradeActivity").navigation(getContext());
            }
        });
    }

    @Override
    public void refresh(int scanSeconds, int moneyNum, int needSeconds) {
        setVisibility(View.VISIBLE);
        if(!isInit){
            init(moneyNum);
        }
        // Remaining time, e.g. needSeconds 60 and scanSeconds 45 give 15 seconds, formatted by
        // DateTimeUtil.
        int second = needSeconds - scanSeconds;
        String time = DateTimeUtil.formatSeconds(second);
        String title = String.format("继续浏览%s，即可获得", time);
        // The amount shown is the constant 30, wrapped in a font color tag that Html.fromHtml
        // renders.
        String money = String.format("%s金币","<font color='#FFDD24'>" + 30 + "</font>");
       timerTitleTv.setText(Html.fromHtml(title + money));

        // Runs after the text is set, so the view hides as soon as the target time is reached.
        if(scanSeconds >= needSeconds ){
            setVisibility(View.GONE);
        }
    }
}

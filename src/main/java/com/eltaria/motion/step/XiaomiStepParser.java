/*
 * Sums today's steps from the app's stored step records and broadcasts the total once in
 * startRecord, then every minute until endTimeCount. Each instance owns its own timer, running sum
 * and last sent value.
 */
package com.eltaria.motion.step;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.Log;

import com.eltaria.base.common.APPConfigs;
import com.eltaria.broadcast.BroadcastManager;
import com.eltaria.motion.bean.Step;
import com.eltaria.motion.util.MotionUtils;
import com.eltaria.util.DateUtil;

import java.util.LinkedList;

public class XiaomiStepParser {
    /**
     * 60 * 1000 = 60000 ms between queries.
     */
    private final int duration = 60 * 1000;
    private TimeCount time;
    private int stepSum;
    private String currentDate;
    private String TAG = XiaomiStepParser.class.getSimpleName();
    private int lastStepCount;

    /**
     * This is an inner class so onFinish can reach this instance's fields; each finish re-queries,
     * broadcasts and restarts.
     */
    public class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {
            //计时完毕时触发
            time.cancel();
            queryData();
            sendStepData(stepSum);
            startTimeCount();
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }
    }


    /**
     * 查询今天步数信息
     **/
    private void queryData() {
        // The sum is reset so each query yields a fresh total rather than adding to the previous
        // one.
        stepSum = 0;
        // Keeps records whose _mode is 2 or 3 and whose _begin_time is not before today's midnight
        // time string.
        String selection = "(_mode=2 or _mode=3) and _begin_time>=" + "'" + DateUtil.getToDaySmallHoursTimeStr() + "'";
        Context appContext = APPConfigs.getInstance().getAppContext();
        LinkedList<Step> linkedList = MotionUtils.getAllSteps(appContext, selection, null);
        if (linkedList.size() > 0) {
            for (Step step : linkedList) {
                stepSum += step.getmSteps();
            }
        }
    }


    /**
     * 发送接口
     **/
    private void sendStepData(int step) {
        lastStepCount = step;
        Log.d(TAG, "upload step: " + lastStepCount);
        BroadcastManager.newBuilder(APPConfigs.getInstance().getAppContext(), ".step.count").withInt("stepNum", lastStepCount).sendBroadCast();
    }

    private void startTimeCount() {
        // Dropping any old timer first means a new countdown always starts from the full duration.
        endTimeCount();

        if (time == null) {
            time = new TimeCount(duration, 1000);
        }
        time.start();
    }

    /**
     * Public so callers can stop polling; a later startRecord starts it again.
     */
    public void endTimeCount() {
        if (time != null) {
            time.cancel();
            time = null;
        }
    }

    /**
     * Queries and broadcasts right away, then starts the one-minute cycle.
     */
    public void startRecord() {
        currentDate = DateUtil.getCurrentDate();
        //计算当天0点到执行这个方法的时间之间的步数
        queryData();

        sendStepData(stepSum);

        endTimeCount();
        startTimeCount();
    }

    public static XiaomiStepParser newInstance() {
        return new XiaomiStepParser();
    }

}

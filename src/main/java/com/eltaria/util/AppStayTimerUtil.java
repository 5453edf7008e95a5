/*
 * Counts seconds spent in the app in persistent storage and completes task 157 once the count
 * passes TOTAL_SCAN_TIME. startTimerWithScan asks the server about task 157 and, on status 0,
 * starts a Timer that adds one to the stored count each second; endTimerWithScan stops it. The
 * count lives in SpManager, not in the Timer, so it keeps growing across timer restarts.
 */
package com.eltaria.util;

import com.eltaria.base.common.APPConfigs;
import com.eltaria.base.common.IBaseApi;
import com.eltaria.base.common.sp.SpContants;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * APP在页面内停留时间计时工具
 */
public class AppStayTimerUtil {

    private static final String TAG = "AppStayTimerUtil";

    /**
     * Measured in one-second ticks, so completion fires on the tick where the stored count reaches
     * 1201.
     */
    public static final int TOTAL_SCAN_TIME = 1200;
    private static Timer timer;

    public static void endTimerWithScan() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private static void startTimer() {
        // Any previous timer is cancelled first so only one task increments the count.
        endTimerWithScan();
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's own background thread, first after one second and then every
                // 1000 ms, as a read, increment and write of the stored value.
                int time = SpManager.getUserInstance().getInt(SpContants.APP_TASK_TIMER_TOTAL_TIME);
                time++;
                SpManager.getUserInstance().putInt(SpContants.APP_TASK_TIMER_TOTAL_TIME, time);
                if (time > TOTAL_SCAN_TIME) {
                    // Cancelling from inside the task lets this run finish and prevents any
                    // further runs.
                    AppStayTimerUtil.endTimerWithScan();
                    TaskGuideManager.getInstance().completeTask(APPConfigs.getInstance()
                            .getAppContext(), 157, false);
                }
            }
        }, 1000, 1000);
    }

    public static void startTimerWithScan() {
        // The check runs on an io thread and its result is handled on the main thread, so
        // startTimer is called from there.
        RetrofitManager.getRetrofit().create(IBaseApi.class).checkTask(157)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(APPConfigs.getInstance().getAppContext()) {
                    @Override
                    public void onSuccess(String s) throws Exception {
                        JSONObject jsonObject = new JSONObject(s);
                        if (jsonObject.getInt("status") == 0) {
                            startTimer();
                        }
                    }
                }, new ThrowableConsumer(APPConfigs.getInstance().getAppContext()) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        if (code > 0) {
                            return true;
                        }
                        return false;
                    }
                });
    }
}

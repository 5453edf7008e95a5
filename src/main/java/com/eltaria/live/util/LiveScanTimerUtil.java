/*
 * Counts viewing time for a scan task and completes the task once 60 seconds have built up.
 * startTimerWithScan asks the server for the task's status, and startTimer then either hides the
 * view when the status is 1 or starts a one-second timer. Each tick adds one to a count kept in
 * user storage and refreshes the view on the main thread. At 60 the timer stops and the task is
 * completed together with task 117. All entry points share one static timer, and startTimer
 * cancels any running one before creating a new one.
 */
package com.eltaria.live.util;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.Pair;
import android.view.View;

import com.eltaria.base.common.APPConfigs;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.SpContants;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.common.widget.TaskScanTimeView;
import com.eltaria.discovery.net.IDiscoveryApi;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.TaskGuideManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class LiveScanTimerUtil {
    private static String TAG = LiveScanTimerUtil.class.getSimpleName();

    public static final int TOTAL_SCAN_TIME = 60;//总共扫描时间

    /**
     * The single shared timer, or null when none is running.
     */
    private static Timer timer;

    /**
     * 结束掉计时器
     */
    public static void endTimerWithScan() {
        if (null != timer) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * 扫描计时器
     *
     * @param status            status
     * @param taskScanTimeView 扫描View
     * @param taskId 任务id
     */
    private static void startTimer(int status, TaskScanTimeView taskScanTimeView, int taskId) {
        //status 为1时隐藏扫描View，不计时
        if (status == 1) {
            // Status 1 hides the view and returns without starting or cancelling a timer.
            taskScanTimeView.setVisibility(View.GONE);
            MobAgentUtils.addAgent(APPConfigs.getInstance().getAppContext(),"live_scan_timer",new Pair<>("type", "status == 1"));
            return;
        }

        endTimerWithScan();

        timer = new Timer();
        // The first tick comes after one second and then every second, on the timer's own
        // background thread.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                //加一了
                int sumTime = 0;
                if (taskId == 129) {
                    // The count is read from and written back to user storage on every tick, so
                    // progress carries over between sessions and pages.
                    sumTime = SpManager.getUserInstance().getInt(SpContants.LIVE_TASK_TIMER_TOTAL_TIME);
                    sumTime++;
                    SpManager.getUserInstance().putInt(SpContants.LIVE_TASK_TIMER_TOTAL_TIME, sumTime);
                }
                // Only the displayed value is capped; the stored count keeps growing, so a stored
                // 75 becomes 76 while the view shows 60.
                if (sumTime > TOTAL_SCAN_TIME) {
                    sumTime = TOTAL_SCAN_TIME;
                }
                //更新UI
                int finalScanTotalTime = sumTime;
                // Views can't be touched from the timer thread, so the refresh is posted to the
                // main looper.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        taskScanTimeView.refresh(finalScanTotalTime, taskId, TOTAL_SCAN_TIME);
                    }
                });

                // A stored 59 ticks to 60: the view shows 60 of 60, the timer is cancelled, and
                // both tasks are reported complete.
                if (sumTime >= TOTAL_SCAN_TIME) {
                    //计时器要取消掉
                    endTimerWithScan();

                    MobAgentUtils.addAgent(APPConfigs.getInstance().getAppContext(),"live_scan_timer",new Pair<>("type", "completeTask: "+taskId));
                    TaskGuideManager.getInstance().completeTask(APPConfigs.getInstance().getAppContext(),taskId, false);
                    TaskGuideManager.getInstance().completeTask(APPConfigs.getInstance().getAppContext(),117, false);
                }
            }
        }, 1000, 1000);
    }

    /**
     * 扫描计时器
     *
     * @param taskScanTimeView 扫描View
     * @param fromPage         页面
     * @param taskId 任务id
     */
    public static void startTimerWithScan(TaskScanTimeView taskScanTimeView, int taskId, int fromPage) {
        // Any running timer is cancelled before the null check, so even a null view stops the
        // previous count.
        endTimerWithScan();
        if (null == taskScanTimeView) {
            Log.d(TAG, "taskScanTimeView is null");
            MobAgentUtils.addAgent(APPConfigs.getInstance().getAppContext(),"live_scan_timer",new Pair<>("type", "taskScanTimeView fromPage is null"));
            return;
        }
        startTimerWithScan(taskScanTimeView, taskId);
    }

    /**
     * 扫描计时器
     *
     * @param taskScanTimeView 扫描View
     * @param taskId              任务id
     */
    public static void startTimerWithScan(TaskScanTimeView taskScanTimeView, int taskId) {
        if (null == taskScanTimeView) {
            Log.d(TAG, "taskScanTimeView is null");
            MobAgentUtils.addAgent(APPConfigs.getInstance().getAppContext(),"live_scan_timer",new Pair<>("type", "taskScanTimeView is null"));

            return;
        }
        // Only task 129 is handled; any other id does nothing after the null check.
        if (taskId == 129) {
            RetrofitManager.getRetrofit().create(IDiscoveryApi.class).checkTask(taskId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new JsonConsumer<String>(APPConfigs.getInstance().getAppContext()) {
                        @Override
                        public void onSuccess(String data) throws Exception {
                            JSONObject json = new JSONObject(data);
                            // getInt throws when status is missing, so startTimer isn't reached
                            // for such a response.
                            int status = json.getInt("status");
                            startTimer(status, taskScanTimeView, taskId);
                        }
                    }
                            , new ThrowableConsumer(APPConfigs.getInstance().getAppContext()) {
                                @Override
                                public boolean onErrorAll(int code, String msg) throws Exception {
                                    return code > 0;
                                }
                            });
        }
    }
}

package com.eltaria.live.util;

import android.content.Context;

import com.eltaria.base.common.APPConfigs;
import com.eltaria.bean.LiveTaskMainBean;
import com.eltaria.live.net.ILiveApi;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.TaskParserHelp;
import com.eltaria.util.log.LogUtil;

import java.util.Timer;
import java.util.TimerTask;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * describe:直播间超级任务（贵宾席任务）观看计时
 * <p>
 * 进入有任务的直播间开始计时，看满任务要求的分钟数（liveTaskNumber）后上报完成；
 * 离开直播间或收起悬浮窗时 cancelTimer。
 */
public class LiveSuperTaskTimerUtil {
    private static final String TAG = LiveSuperTaskTimerUtil.class.getSimpleName();

    private static Timer timer;

    /**
     * 从任务列表里取出的、还没上报的任务；离开直播间后再进同一间会接着用
     */
    private static LiveTaskMainBean.TaskBean pendingTask;

    public static void startSuperTaskTimer(final int liveId) {
        cancelTimer();
        final Context context = APPConfigs.getInstance().getAppContext();
        if (pendingTask == null || pendingTask.liveId != liveId) {
            if (!TaskParserHelp.getInstance().hasLiveTask(context, liveId)) {
                return;
            }
            pendingTask = TaskParserHelp.getInstance().doneLiveTask(liveId);
        }
        final LiveTaskMainBean.TaskBean task = pendingTask;
        if (task == null) {
            return;
        }
        LogUtil.d(TAG + " startSuperTaskTimer liveId=" + liveId);
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                pendingTask = null;
                doneSuperLiveTask(context, task.taskId, liveId);
            }
        }, 60000L * Math.max(1, task.liveTaskNumber));
    }

    public static void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
    }

    private static void doneSuperLiveTask(Context context, int taskId, int liveId) {
        RetrofitManager.getRetrofit().create(ILiveApi.class)
                .doneSuperLiveTask(taskId, liveId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(context) {
                    @Override
                    public void onSuccess(String data) throws Exception {
                        super.onSuccess(data);
                        LogUtil.d(TAG + " doneSuperLiveTask " + taskId);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        return true;
                    }
                });
    }
}

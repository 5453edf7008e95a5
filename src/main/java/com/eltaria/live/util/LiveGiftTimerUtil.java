/*
 * Notifies a listener on the main thread at fixed times after a gift timer starts: 1, 3, 4 and 8
 * minutes. startGiftTimer stores the listener and, only if no timer exists, schedules four
 * one-shot tasks on one java.util.Timer; each task posts its callback through a main-looper
 * Handler. The 8-minute task also sets the static flag that isShowGiftDialog reports. cancleTimer
 * clears that flag and cancels every pending task, while clearData resets only the flag.
 */
package com.eltaria.live.util;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.eltaria.util.log.LogUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * describe:直播礼物点击时长记录类
 */
public class LiveGiftTimerUtil {
    private static final String TAG = LiveGiftTimerUtil.class.getSimpleName();

    /**
     * Stays non-null even after all four tasks have fired, so a later startGiftTimer schedules
     * nothing new until cancleTimer has run.
     */
    private static Timer timer;
    /**
     * Replaced on every startGiftTimer, even while a timer is already running, so any pending
     * marks reach the latest listener.
     */
    private static OnGiftTimerListener mListener;
    private static boolean showGiftDialog;

    public interface OnGiftTimerListener {
        void onGiftTimerEnd(); //8分钟

        void on60SecondsEnd();

        void on3MinutesEnd();

        void on4MinutesEnd();
    }

    /**
     * The flag is cleared first; purge then drops the cancelled tasks, and nulling the timer lets
     * the next startGiftTimer build a fresh schedule.
     */
    public static void cancleTimer() {
        clearData();
        if (null != timer) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
    }

    public static void clearData() {
        showGiftDialog = false;
    }

    public static boolean isShowGiftDialog() {
        return showGiftDialog;
    }

    public static void startGiftTimer(@NonNull OnGiftTimerListener listener) {
        LogUtil.d(TAG + " startGiftTimer");
        mListener = listener;
        if (timer == null) {
            timer = new Timer();
            //1分钟的时候
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (null != mListener) {
                        Handler handler = new Handler(Looper.getMainLooper());
                        // The Timer runs its tasks on its own background thread, so the callback
                        // is posted to run on the main thread.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                mListener.on60SecondsEnd();
                            }
                        });
                    }
                }
            }, 60000);
            //3分钟
            timer.schedule(new TimerTask() {
                // All delays count from the moment of startGiftTimer: 60000 * 3 = 180000 ms here,
                // then 240000 ms for the 4-minute mark and 480000 ms for the 8-minute one.
                @Override
                public void run() {
                    if (null != mListener) {
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                mListener.on3MinutesEnd();
                            }
                        });
                    }
                }
            }, 60000 * 3);
            //4分钟
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (null != mListener) {
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                mListener.on4MinutesEnd();
                            }
                        });
                    }
                }
            }, 60000 * 4);
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    LogUtil.d(TAG + " endGiftTimer");
                    // Set before anything is posted, so isShowGiftDialog turns true at 8 minutes
                    // even when no listener is registered.
                    showGiftDialog = true;
                    if (mListener != null) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                LogUtil.d(TAG + " endGiftTimer callBack");
                                mListener.onGiftTimerEnd();
                            }
                        });
                    }
                }
            }, 60000 * 8);
        }
    }
}

/*
 * Runs one shared 30-second timer whose expiry raises a static flag and calls the latest listener
 * on the main thread. All state is static, so startGiftTimer, isShowGiftDialog and cancleTimer act
 * on one timer for the whole process.
 */
package com.eltaria.ktv.utils;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.eltaria.util.log.LogUtil;

import java.util.Timer;
import java.util.TimerTask;

public class KtvGiftTimerUtil {
    private static final String TAG = "KtvGiftTimerUtil";

    private static Timer timer;
    private static boolean showGiftDialog;
    private static OnGiftTimerListener mListener;

    /**
     * Each call replaces the listener, but a timer is scheduled only when none exists. After it
     * fires, timer stays set until cancleTimer, so later calls do not restart it.
     */
    public static void startGiftTimer(@NonNull OnGiftTimerListener listener) {
        LogUtil.d(TAG + " startGiftTimer");
        mListener = listener;
        if (timer == null) {
            timer = new Timer();
            timer.schedule(new TimerTask() {
                               @Override
                               public void run() {
                                   // Runs on the Timer's own thread, so the callback is posted to
                                   // the main looper. mListener is read again when the post runs,
                                   // so a listener swapped in between is the one called.
                                   LogUtil.d(TAG + " endGiftTimer");
                                   showGiftDialog = true;
                                   if (mListener != null) {
                                       Handler handler = new Handler(Looper.getMainLooper());
                                       handler.post(new Runnable() {
                                           @Override
                                           public void run() {
                                               LogUtil.d(TAG + " endGiftTimer callBack");
                                               mListener.onGiftTimerEnd();
                                           }
                                       });
                                   }
                               }
                           }
                    , 30 * 1000
            );
        }
    }

    /**
     * Resets only the flag and leaves the timer running or expired.
     */
    public static void clearData() {
        showGiftDialog = false;
    }

    public static boolean isShowGiftDialog() {
        return showGiftDialog;
    }

    /**
     * Clears the flag, then cancels and drops the timer so the next startGiftTimer schedules a
     * fresh one; the stored listener is kept.
     */
    public static void cancleTimer() {
        clearData();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public interface OnGiftTimerListener {
        void onGiftTimerEnd();
    }
}

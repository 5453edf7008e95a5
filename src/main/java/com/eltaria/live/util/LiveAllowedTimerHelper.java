/*
 * Runs a single one-shot countdown of the allowed live duration on a java.util.Timer and, when it
 * fires, marks the countdown as ended and posts the registered listener's callback to the main
 * looper. Callers take the shared instance, register a listener with setListener, which returns
 * the same instance for chaining, and then call startTimer. cancelTimer stops the countdown and
 * drops both the listener and the ended flag, so a later startTimer begins afresh.
 */
package com.eltaria.live.util;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.eltaria.util.log.LogUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 直播允许时长计时，到时后在主线程回调
 */
public class LiveAllowedTimerHelper {
    private static final String TAG = LiveAllowedTimerHelper.class.getSimpleName();

    /**
     * Static and shared by every caller; while it is non-null, further startTimer calls are
     * ignored.
     */
    private static Timer timer;
    private static final LiveAllowedTimerHelper instance = new LiveAllowedTimerHelper();
    private static OnLiveAllowedTimerListener mListener;
    private boolean isTimerEnd;

    public static LiveAllowedTimerHelper getInstance(){
        return instance;
    }

    public interface OnLiveAllowedTimerListener {
        void onAllowedTimerEnd();
    }

    public void cancelTimer(){
        LogUtil.d(TAG + " cancelTimer");
        if (timer != null){
            timer.cancel();
            timer.purge();
            timer = null;
        }
        mListener = null;
        isTimerEnd = false;
    }

    public boolean isTimerEnd() {
        return isTimerEnd;
    }

    public LiveAllowedTimerHelper setListener(@NonNull OnLiveAllowedTimerListener listener){
        this.mListener = listener;
        return instance;
    }

    public void startTimer(int second){
        LogUtil.d(TAG + " startTimer second: " + second);
        // A second start while a timer exists neither restarts nor extends the countdown; call
        // cancelTimer first.
        if (timer == null) {
            timer = new Timer();
            // Negative seconds are clamped to 0; for example, 90 seconds becomes a delay of 90000
            // ms.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Set on the timer thread before anything is posted, so isTimerEnd turns true
                    // even when no listener is registered.
                    isTimerEnd = true;
                    if (mListener != null){
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                LogUtil.d(TAG + " onAllowedTimerEnd ");
                                // The listener is read again on the main thread, so a cancelTimer
                                // that runs between posting and delivery suppresses the callback.
                                OnLiveAllowedTimerListener listener = mListener;
                                if (listener != null){
                                    listener.onAllowedTimerEnd();
                                }
                            }
                        });
                    }
                }
            }, second < 0 ? 0L : second * 1000L);
            isTimerEnd = false;
        }
    }
}

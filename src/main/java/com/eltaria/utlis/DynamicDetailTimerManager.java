/*
 * Runs a one-second-step countdown, ten seconds unless setTotalTime changes it, and saves the
 * number of completed runs in per-user preferences. startTimer starts no new run once that stored
 * count reaches the maximum, which is three by default. The shared instance holds one live timer:
 * startTimer replaces it, and stopTimer cancels it without counting the run.
 */
package com.eltaria.utlis;

import android.content.Context;
import android.os.CountDownTimer;

import com.eltaria.base.common.sp.SpContants;
import com.eltaria.base.common.sp.SpManager;

public class DynamicDetailTimerManager {

    public static final DynamicDetailTimerManager instance = new DynamicDetailTimerManager();

    private CountDownTimer mTimer;
    private int mTotalTime = 10;
    private int mMaxShowCount = 3;
    private int mTodayShowCount;

    public static DynamicDetailTimerManager getInstance() {
        return instance;
    }

    /**
     * Uses the count last loaded by startTimer, so before any start it returns the full maximum;
     * with a maximum of 3 and a stored count of 5 it returns 0 rather than -2.
     */
    public int getLeftShowCount() {
        return Math.max(0, mMaxShowCount - mTodayShowCount);
    }

    public void setMaxShowCount(int maxShowCount) {
        this.mMaxShowCount = maxShowCount;
    }

    public void setTotalTime(int totalTime) {
        this.mTotalTime = totalTime;
    }

    public void startTimer(Context context, OnTimerListener listener) {
        int todayShowCount = SpManager.getUserInstance().getInt(SpContants.V8300_DYNAMIC_DETAIL_TIMER_COUNT, 0);
        mTodayShowCount = todayShowCount;
        // This return comes before stopTimer, so a timer that is already running is left alone
        // when the limit has been reached.
        if (mTodayShowCount >= mMaxShowCount) return;
        stopTimer();
        mTimer = new CountDownTimer(mTotalTime * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (listener != null) {
                    // Integer division truncates, so 9500 ms left is reported as 9 seconds.
                    listener.onTimerTick(millisUntilFinished/1000);
                }
            }

            @Override
            public void onFinish() {
                // Only a run that reaches onFinish is counted and saved; a run cancelled through
                // stopTimer is not.
                mTodayShowCount += 1;
                SpManager.getUserInstance().putInt(SpContants.V8300_DYNAMIC_DETAIL_TIMER_COUNT, mTodayShowCount);
                if (listener != null) {
                    listener.onTimerFinish();
                }
            }
        };
        mTimer.start();
    }

    public void stopTimer() {
        if (mTimer!= null) {
            mTimer.cancel();
            mTimer = null;
        }
    }


    public interface OnTimerListener {
        void onTimerTick(long leftSecond);
        void onTimerFinish();
    }
}

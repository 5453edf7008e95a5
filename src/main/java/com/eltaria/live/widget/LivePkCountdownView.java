/*
 * Shows a PK countdown: first the seconds until the PK starts, then the remaining PK time as
 * mm:ss. startPkFlow takes the start time and the current time in seconds and picks the phase.
 * Ticks run on a dedicated HandlerThread that advances the stored nowTime by one each second and
 * recomputes the remaining seconds from the stored timestamps. All view updates and listener calls
 * are posted to the main thread. When the before-start phase reaches zero it switches to the
 * during-PK phase. When the during-PK phase reaches zero the listener is told and ticking stops.
 * stopCountdown, reset and detaching from the window all shut the thread down.
 */
package com.eltaria.live.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.eltaria.R;

public class LivePkCountdownView extends FrameLayout {

    private static final String TAG = "LivePkCountdownView";
    private TextView countdownTv;

    /**
     * Written on the countdown thread and read on the main thread in updateDisplay.
     */
    private int remainingSeconds;
    private int pkSeconds; //pk倒计时秒数
    private int currentType;

    /**
     * currentType holds 1, 2 or 4, or 0 after reset, in which case formatDisplay returns an empty
     * string.
     */
    public static final int TYPE_BEFORE_START = 1;
    public static final int TYPE_DURING_PK = 2;
    public static final int TYPE_ROUND_END = 4;

    private HandlerThread countdownThread;
    /**
     * Marked volatile because it is set and cleared on the main thread but read on the countdown
     * thread inside the runnable.
     */
    private volatile Handler countdownHandler;
    private Handler uiHandler = new Handler(Looper.getMainLooper());

    /**
     * The final-countdown callback fires when exactly this many seconds remain in the PK.
     */
    private static final int ENDING_SOON_SECONDS = 10;

    private int pkDurationMinutes; // PK时长（分钟）
    private long pkStartTime; // PK开始时间（秒时间戳）
    private long pkTimeStamp; //pk结束的时间戳
    private long nowTime;//当前系统时间
    private boolean isAnchor; // 是否为主播

    public interface OnCountdownListener {
        void onCountdownFinished(int type);
        void onEnteringFinalCountdown();
        void onPkStarted(); // PK开始后的阶段切换
    }

    private OnCountdownListener listener;

    private final Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            // Time advances by counting ticks, not by reading a clock, so all values stay relative
            // to the nowTime given to startPkFlow.
            nowTime = nowTime + 1;
            if (currentType == TYPE_BEFORE_START) {
                // Math.toIntExact throws ArithmeticException if the difference does not fit in an
                // int.
                remainingSeconds = Math.toIntExact(pkStartTime - nowTime);
            } else if (currentType == TYPE_DURING_PK) {
                remainingSeconds = Math.toIntExact(pkTimeStamp - nowTime);
            }
            // At zero the runnable does not reschedule itself. The phase change is handled on the
            // main thread.
            if (remainingSeconds <= 0) {
                remainingSeconds = 0;
                uiHandler.post(() -> handleCountdownFinished());
                return;
            }
            uiHandler.post(() -> updateDisplay());
            if (currentType == TYPE_DURING_PK) {
                // Because the value drops by one per tick, this matches at most once, and it never
                // matches when the PK starts with 10 or fewer seconds left.
                if (remainingSeconds == ENDING_SOON_SECONDS) {
                    uiHandler.post(() -> {
                        if (listener != null) {
                            listener.onEnteringFinalCountdown();
                        }
                    });
                }
            }
            // Reposts only while the handler is still set and belongs to this thread. Once
            // stopCountdown clears it, a tick already running ends the chain.
            Handler handler = countdownHandler;
            if (handler != null && handler.getLooper() == Looper.myLooper()) {
                handler.postDelayed(this, 1000);
            }
        }
    };


    public LivePkCountdownView(@NonNull Context context) {
        super(context);
        initView();
    }

    public LivePkCountdownView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        View.inflate(getContext(), R.layout.layout_live_pk_countdown, this);
        countdownTv = findViewById(R.id.countdownTv);
    }

    /**
     * Times are in seconds. For example, start 1000, now 990 and 5 minutes give a 10 second
     * before-start countdown and an end time of 1300.
     */
    public void startPkFlow(int pkDurationMinutes, long pkStartTime, long nowTime, boolean isAnchor) {
        this.pkDurationMinutes = pkDurationMinutes;
        this.pkStartTime = pkStartTime;
        this.nowTime = nowTime;
        this.isAnchor = isAnchor;
        startBeforeStartCountdown();
    }

    private void startBeforeStartCountdown() {
        Log.d(TAG, "startBeforeStartCountdown pkStartTime: " + pkStartTime + " nowTime: " + nowTime + " pkDurationMinutes: " + pkDurationMinutes);
        // The duration is computed in int and then widened. For example, 1000 + 5 * 60 gives 1300.
        pkTimeStamp = pkStartTime + pkDurationMinutes * 60;
        int secondsToStart = Math.toIntExact(pkStartTime - nowTime);
        if (secondsToStart > 0) {
            startCountdown(secondsToStart, TYPE_BEFORE_START);
        } else {
            // When the start time has already passed, onPkStarted fires at once, before the
            // during-PK countdown begins.
            if (listener != null) {
                listener.onPkStarted();
            }
            //PK开始后
            pkSeconds = Math.toIntExact(pkTimeStamp - nowTime);
            if (pkSeconds > 0) {
                startDuringPkCountdown();
            } else {
                setVisibility(GONE);
            }
        }
    }

    private void startDuringPkCountdown() {
        // When reached from handleCountdownFinished, nowTime has ticked up to pkStartTime, so this
        // covers the full duration.
        int secondsToStart = Math.toIntExact(pkTimeStamp - nowTime);
        pkSeconds = secondsToStart;
        if (pkSeconds <= 0) return;
        startCountdown(pkSeconds, TYPE_DURING_PK);
    }

    private void startCountdown(int seconds, int type) {
        // Stops any previous thread first, so only one countdown thread and handler exist at a
        // time.
        stopCountdown();
        this.remainingSeconds = seconds;
        this.currentType = type;
        // Visibility and the first text are set on the main thread. The first tick follows one
        // second later.
        uiHandler.post(() -> {
            setVisibility(VISIBLE);
            updateDisplay();
        });
        countdownThread = new HandlerThread("pk-countdown");
        countdownThread.start();
        countdownHandler = new Handler(countdownThread.getLooper());
        countdownHandler.postDelayed(countdownRunnable, 1000);
    }

    /**
     * Runs on the main thread. Here onPkStarted fires after the during-PK countdown has been
     * started, so the listener sees the new phase.
     */
    private void handleCountdownFinished() {
        switch (currentType) {
            case TYPE_BEFORE_START:
                startDuringPkCountdown();
                if (listener != null) {
                    listener.onPkStarted();
                }
                break;

            case TYPE_DURING_PK:
                //PK结束
                if (listener != null) {
                    listener.onCountdownFinished(currentType);
                }
                // The view stays visible with its last text. Only the ticking stops.
                stopCountdown();
                break;

            case TYPE_ROUND_END:
                if (listener != null) {
                    listener.onCountdownFinished(currentType);
                }
                stopCountdown();
                break;
        }
    }

    private void updateDisplay() {
        String formatted = formatDisplay(remainingSeconds, currentType);
        countdownTv.setText(formatted);
        updateTimerIcon();
    }

    private String formatDisplay(int seconds, int type) {
        switch (type) {
            case TYPE_BEFORE_START:
                return seconds + "s后PK开始";
            case TYPE_DURING_PK:
                // For example, 125 seconds gives 2 and 5, shown as "02:05".
                int minutes = seconds / 60;
                int secs = seconds % 60;
                return String.format("%02d:%02d", minutes, secs);
            case TYPE_ROUND_END:
                return "PK结束(" + seconds + "s)";

            default:
                return "";
        }
    }

    private void updateTimerIcon() {
        if (currentType == TYPE_DURING_PK) {
            Drawable wrapper = ContextCompat.getDrawable(getContext(), R.mipmap.icon_pk_timer);
            if (wrapper != null) {
                // setCompoundDrawables uses the drawable's bounds, so they are set to its
                // intrinsic size first.
                wrapper.setBounds(0, 0,
                        wrapper.getIntrinsicWidth(),
                        wrapper.getIntrinsicHeight());
                countdownTv.setCompoundDrawables(wrapper, null, null, null);
            }
        } else {
            countdownTv.setCompoundDrawables(null, null, null, null);
        }
    }

    public void stopCountdown() {
        if (countdownHandler != null) {
            // Removing the callback and clearing the handler before quitting makes any tick that
            // is still running skip its repost.
            countdownHandler.removeCallbacks(countdownRunnable);
            countdownHandler = null;
        }
        if (countdownThread != null) {
            // quitSafely still lets messages that are already due run before the looper stops.
            countdownThread.quitSafely();
            countdownThread = null;
        }
    }

    public void setOnCountdownListener(OnCountdownListener listener) {
        this.listener = listener;
    }

    public int getRemainingSeconds() {
        return remainingSeconds;
    }

    public int getCurrentType() {
        return currentType;
    }

    /**
     * Also hides the view and clears the phase and all timestamps, so a new startPkFlow starts
     * from scratch. The listener is kept.
     */
    public void reset() {
        stopCountdown();
        setVisibility(GONE);
        remainingSeconds = 0;
        currentType = 0;
        pkDurationMinutes = 0;
        pkStartTime = 0;
        nowTime = 0;
        pkSeconds = 0;
        pkTimeStamp = 0;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the countdown thread so it does not keep ticking and posting updates after the
        // view leaves the window.
        stopCountdown();
    }
}

/*
 * Drives periodic refresh of a RefreshableAdView: startTimer reads the placement's config and,
 * when auto refresh is on, runs a LoopTimer whose task asks the view to refresh itself.
 * setPlacementId must be called before startTimer, and the view is held weakly so that once it has
 * been collected the next tick stops the timer.
 */
package com.belrenor.ads;

import android.text.TextUtils;

import com.belrenor.config.PlacementConfigManager;
import com.belrenor.configdata.PlacementConfig;
import com.belrenor.timer.LoopTimer;

import java.lang.ref.WeakReference;

public class AutoRefreshController {

    WeakReference<RefreshableAdView> viewRef;

    String placementId;

    LoopTimer timer;
    private boolean mTimerEnabled = false;
    private Runnable timerTask;

    public AutoRefreshController(RefreshableAdView view) {
        this.viewRef = new WeakReference<>(view);
        timerTask = new Runnable() {
            @Override
            public void run() {
                // Cleared before the view is asked to refresh, so isTimerEnabled reads false from
                // this point on.
                mTimerEnabled = false;
                AutoRefreshController.this.onTimeUp();
            }
        };
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public boolean isTimerEnabled() {
        return mTimerEnabled;
    }

    private void onTimeUp() {
        RefreshableAdView adView = (null != viewRef) ? viewRef.get() : null;
        if (null != adView) {
            adView.timeUpRefreshView();
        } else {
            stopTimer();// 取消定时器
        }
    }

    public synchronized void stopTimer() {
        if (timer != null) {
            timer.cancel();
        }
        timer = null;
    }

    public synchronized void startTimer() {
        // Without a placement id no config can be looked up, so any running timer is left as it
        // is.
        if (TextUtils.isEmpty(placementId)) return;
        // 配置
        PlacementConfig config = PlacementConfigManager.getInstance().getPlacementConfig(placementId);
        // Any existing timer is cancelled first, so a restart replaces it rather than adding a
        // second one.
        if (timer != null) {
            stopTimer();
        }
        // Only an autoRefresh value of exactly 1 starts a timer; otherwise the old timer stays
        // stopped.
        if (null != config && 1 == config.getAutoRefresh()) {
            mTimerEnabled = true;
            long timeMs = config.getRefreshInterval();
            // 刷新间隔不低于2000ms
            timeMs = timeMs > 2000 ? timeMs : 2000;
            timer = new LoopTimer(timeMs, timerTask, false);
            timer.start();
        }
    }
}

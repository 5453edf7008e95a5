/*
 * Queues banner data objects and shows them one at a time as a view added to an activity's decor
 * view, removing each one after a per-item delay or a close tap. Message data goes to the front of
 * the queue and triggers an immediate show attempt, while notice data goes to the back and waits
 * for a later show. Showing runs through showTrumperDelay, a 2 s debounce, then showTumperView,
 * and hideHorn cancels both handlers and detaches the view. init clears the pause flag and starts
 * showing, goOnPause and clear stop it, and containsHorn records the page type that decides
 * whether the queue continues after a dismissal.
 */
package com.eltaria.trumpet;

import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.eltaria.base.R;
import com.eltaria.base.component.ActivityManager;
import com.eltaria.bean.AppConfigBean;
import com.eltaria.util.ABTestUtils;
import com.eltaria.util.DensityUtil;

import java.util.LinkedList;
import java.util.List;

public class V2TrumpetManager {
    private static V2TrumpetManager instance = new V2TrumpetManager();
    private final String TAG = V2TrumpetManager.class.getSimpleName();
    /**
     * Shared queue; both add methods skip items already present by equals, and a shown item is
     * removed only on dismissal, close or pause.
     */
    private LinkedList<Object> cacheList = new LinkedList<>();
    private V2TrumpetView v2TrumpetView;
    /**
     * True from the moment an item is attached until hideHorn or a dismissal, and blocks a second
     * concurrent show.
     */
    private boolean isShowing;
    ViewGroup windowView;

    public static V2TrumpetManager getInstance() {
        return instance;
    }

    Handler delayHandler = new Handler();
    /**
     * Set by goOnPause and cleared only by init; while true both show methods return early, so
     * queued items just wait.
     */
    boolean isPauseUI;
    private static final int SHOW_TIME = (int) Math.round(7.50 * 1000);

    /**
     * Builds the banner view and stretches its inner root to the full screen width.
     */
    private void initTrumpView(final AppCompatActivity activity) {
        v2TrumpetView = (V2TrumpetView) LayoutInflater.from(activity)
                .inflate(R.layout.layout_v2_trumper, null);
        final ViewGroup rootCl = v2TrumpetView.findViewById(R.id.rootCl);
        ImageView closeIv = v2TrumpetView.findViewById(R.id.closeIv);
        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "showTumperView close");
                // Same path as the timed dismissal: drop the shown item, hide, and continue with
                // the queue only if the recorded page type is still configured and items remain.
                cacheList.remove(v2TrumpetView.getData());
                isShowing = false;
                hideHorn();
                if (containsHorn(pageType) && cacheList.size() > 0) {
                    showTrumperDelay((AppCompatActivity) ActivityManager.getInstance().getLast());
                }
            }
        });
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) rootCl.getLayoutParams();
        int screenWidth = DensityUtil.getScreenWidth(activity);
        layoutParams.width = screenWidth;
        rootCl.setLayoutParams(layoutParams);
    }

    Handler showHandler = new Handler();

    private void showTrumperDelay(final AppCompatActivity activity) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed() || isPauseUI) {
            return;
        }
        Log.d(TAG, "showTrumperDelay activity: " + activity.getClass().getSimpleName());
        // Cancelling pending callbacks collapses repeated calls into one show 2000 ms after the
        // last call.
        delayHandler.removeCallbacksAndMessages(null);
        delayHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showTumperView(activity);
            }
        }, 2000);
    }

    private void showTumperView(final AppCompatActivity activity) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed() || isPauseUI) {
            return;
        }
        Log.d(TAG, "showTumperView activity: " + activity.getClass().getSimpleName()
                + " isShowing: " + isShowing + " size: " + cacheList.size());
        if (isShowing) {
            return;
        }
        windowView = (ViewGroup) activity.getWindow().getDecorView();
        if (cacheList.size() > 0) {
            // The head is read but not removed; removal happens later through getData on
            // dismissal.
            final Object data = cacheList.getFirst();
            isShowing = true;
            // hideHorn detaches the view, so after a dismissal the parent is null and a fresh view
            // is inflated; a still-attached view is detached here so it can be re-added.
            if (v2TrumpetView != null && v2TrumpetView.getParent() != null) {
                ((ViewGroup) v2TrumpetView.getParent()).removeView(v2TrumpetView);
            } else {
                initTrumpView(activity);
            }
            v2TrumpetView.setSourceId(sourceId);
            v2TrumpetView.init(data);
            showHandler.removeCallbacksAndMessages(null);
            // The display time comes from getTimeFromContent for this item, and the earlier timer
            // is cancelled first so only one dismissal is pending.
            showHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Log.d(TAG, "showTumperView onDismissed");
                    cacheList.remove(v2TrumpetView.getData());
                    isShowing = false;
                    hideHorn();
                    if (containsHorn(pageType) && cacheList.size() > 0) {
                        showTrumperDelay((AppCompatActivity) ActivityManager.getInstance().getLast());
                    }
                }
            }, V2TrumpetSpannableView.getTimeFromContent(data));
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtil.getScreenWidth(activity),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // Top margin is 25 times the scaled density, doubled on page type 1 in variant A; with
            // density 3 that gives 75 px, or 150 px.
            if (pageType == 1 && "A".equalsIgnoreCase(ABTestUtils.getV8500AB())) {
                layoutParams.topMargin = (int) (25 * DensityUtil.getScaledDensity(activity) * 2);
            } else {
                layoutParams.topMargin = (int) (25 * DensityUtil.getScaledDensity(activity));
            }
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            windowView.addView(v2TrumpetView, layoutParams);
            Log.d(TAG, "showTumperView Data: " + new Gson().toJson(data));
        }
    }

    /**
     * Front insertion puts messages ahead of queued notices; if a banner is already showing, the
     * show attempt returns and the message waits for the next dismissal.
     */
    public void addMsgData(Object data) {
        if (cacheList.contains(data)) {
            return;
        }
        Log.d(TAG, "addMsgData: " + new Gson().toJson(data));
        cacheList.addFirst(data);
        showTumperView((AppCompatActivity) ActivityManager.getInstance().getLast());
    }

    /**
     * Appended without a show attempt, so it appears only after a later init or dismissal.
     */
    public void addNoticeData(Object data) {
        if (cacheList.contains(data)) {
            return;
        }
        Log.d(TAG, "addNoticeData: " + new Gson().toJson(data));
        cacheList.addLast(data);
    }

    public void clear() {
        Log.d(TAG, "clear");
        // Pausing first cancels timers and hides the view, so nothing fires on the emptied queue.
        goOnPause();
        cacheList.clear();
    }

    int pageType;

    /**
     * Besides answering, stores the type in pageType, which the dismissal paths read; it returns
     * false when the config or its hornView list is missing.
     */
    public boolean containsHorn(int type) {
        Log.d(TAG, "containsHorn page: " + type);
        pageType = type;
        AppConfigBean bean = AppConfigBean.getData();
        if (bean != null && bean.appConfig != null && bean.appConfig.hornView != null) {
            List<Integer> list = bean.appConfig.hornView;
            boolean isContain = list.contains(type);
            Log.d(TAG, "containsHorn isContain: " + isContain);
            return isContain;
        }
        return false;
    }

    public void goOnPause() {
        Log.d(TAG, "goOnPause");
        if (v2TrumpetView != null) {
            // Removes the item on screen so it is not shown again after resuming.
            cacheList.remove(v2TrumpetView.getData());
        }
        hideHorn();
        isPauseUI = true;
        pageType = 0;
        sourceId = null;
    }

    private void hideHorn() {
        Log.d(TAG, "hideHorn");
        // Both handlers are cleared so no pending show or dismissal runs after hiding.
        delayHandler.removeCallbacksAndMessages(null);
        showHandler.removeCallbacksAndMessages(null);
        isShowing = false;
        if (v2TrumpetView != null) {
            v2TrumpetView.clear();
            v2TrumpetView.setVisibility(View.GONE);
            if (windowView != null) {
                windowView.removeView(v2TrumpetView);
            }
        }
    }

    /**
     * Required after goOnPause before anything shows again, since it clears isPauseUI.
     */
    public void init(final AppCompatActivity activity) {
        isPauseUI = false;
        isShowing = false;
        showTrumperDelay(activity);
    }

    String sourceId;
    /**
     * Returns this for chaining; the id is passed to the view on each show and reset to null by
     * goOnPause.
     */
    public V2TrumpetManager setSourceId(String sourceId) {
        this.sourceId = sourceId;
        return this;
    }
}

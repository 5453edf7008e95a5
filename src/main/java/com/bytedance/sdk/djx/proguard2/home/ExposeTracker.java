/*
 * Measures how long each RecyclerView row stays on screen and reports it through an
 * ExposeCallback. bind attaches a listener through the expose utility, and that listener calls
 * beginExpose when a row becomes visible and endExpose when it stops being visible. startExposure
 * and release run the same two steps over every row in the current visible range. Start times,
 * longest reported spans and row data sit in three maps keyed by adapter position, so they follow
 * positions rather than items.
 */
package com.bytedance.sdk.djx.proguard2.home;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bytedance.sdk.djx.core.business.view.rv.DJXRVExposeUtil;
import com.bytedance.sdk.djx.core.business.view.rv.adapter.MultiItemTypeAdapter;
import com.bytedance.sdk.nov.api.model.NovStory;

import java.util.HashMap;
import java.util.Map;

public class ExposeTracker {

    private final DJXRVExposeUtil exposeUtil = new DJXRVExposeUtil();
    /**
     * Start time per position. A value of 0 marks a row that is not being timed, and endExpose
     * writes 0 once a span is reported.
     */
    private final Map<Integer, Long> visibleStartTimes = new HashMap<>();
    /**
     * Longest span per position, passed to the callbacks as maxDuration.
     */
    private final Map<Integer, Long> exposeDurations = new HashMap<>();
    /**
     * Row data cached at first exposure so endExpose can report it. A null result is stored too,
     * but it is fetched again on the next exposure because the check only skips non-null entries.
     */
    private final Map<Integer, Object> itemData = new HashMap<>();

    private RecyclerView recyclerView;
    private ExposeCallback callback;
    /**
     * A span must be strictly greater than this many milliseconds before onItemExposed or
     * onStoryExposed fire.
     */
    private int thresholdMs = 1000;

    private final DJXRVExposeUtil.OnItemExposeListener itemListener = new DJXRVExposeUtil.OnItemExposeListener() {
        @Override
        public void onItemViewVisible(boolean visible, int position) {
            if (visible) {
                beginExpose(position);
            } else {
                endExpose(position);
            }
        }
    };

    private void beginVisibleExposure() {
        if (recyclerView == null || recyclerView.getLayoutManager() == null) {
            return;
        }
        int[] range = getVisibleRange();
        for (int i = range[0]; i <= range[1]; i++) {
            beginExpose(i);
        }
    }

    private void endVisibleExposure() {
        if (recyclerView == null || recyclerView.getLayoutManager() == null) {
            return;
        }
        int[] range = getVisibleRange();
        for (int i = range[0]; i <= range[1]; i++) {
            endExpose(i);
        }
    }

    private Object getCachedData(int position) {
        return itemData.get(position);
    }

    /**
     * Returns {first, last} visible positions. For a layout manager of any other type it returns
     * {-1, -2}, so the callers' loops from start to end run zero times.
     */
    private int[] getVisibleRange() {
        int start = -1;
        int end = -2;
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            GridLayoutManager layoutManager = (GridLayoutManager) manager;
            start = layoutManager.findFirstVisibleItemPosition();
            end = layoutManager.findLastVisibleItemPosition();
        } else if (manager instanceof LinearLayoutManager) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) manager;
            start = layoutManager.findFirstVisibleItemPosition();
            end = layoutManager.findLastVisibleItemPosition();
        } else if (manager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) manager;
            int[] range = DJXRVExposeUtil.findRangeStaggeredGrid(layoutManager);
            start = range[0];
            end = range[1];
        }
        return new int[]{start, end};
    }

    /**
     * Call before startExposure: the visible-range walks and data caching do nothing while
     * recyclerView is null.
     */
    public void bind(RecyclerView recyclerView, ExposeCallback callback) {
        this.recyclerView = recyclerView;
        this.callback = callback;
        registerExposeListener(recyclerView);
    }

    /**
     * Ends every visible row first, so spans over the threshold are reported before the maps are
     * emptied. The callback stays set.
     */
    public void release() {
        endVisibleExposure();
        itemData.clear();
        visibleStartTimes.clear();
        exposeDurations.clear();
    }

    /**
     * Fetches each position's data only once and reports it through onItemCached when it is first
     * stored.
     */
    private void cacheItemData(int position) {
        if (recyclerView != null && recyclerView.getLayoutManager() != null) {
            if (itemData.get(position) != null) {
                return;
            }
            Object data = fetchItemData(position);
            itemData.put(position, data);
            if (callback != null) {
                callback.onItemCached(data, position);
            }
        }
    }

    /**
     * Only a MultiItemTypeAdapter can supply row data. Any other adapter yields null, which then
     * reaches the callbacks as dataItem.
     */
    private Object fetchItemData(int position) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter instanceof MultiItemTypeAdapter) {
            return ((MultiItemTypeAdapter) adapter).getItemData(position);
        }
        return null;
    }

    public void onScrolled(RecyclerView view, int dx, int dy) {
        if (view == null) {
            return;
        }
        if (exposeUtil.getScrollListener() != null) {
            exposeUtil.getScrollListener().onScrolled(view, dx, dy);
        }
    }

    /**
     * Keeps an existing nonzero start time, so repeated visible signals for a row already being
     * timed do not restart its span.
     */
    private void beginExpose(int position) {
        Long begin = visibleStartTimes.get(position);
        if (begin == null || begin == 0) {
            visibleStartTimes.put(position, System.currentTimeMillis());
        }
        cacheItemData(position);
    }

    public void startExposure() {
        beginVisibleExposure();
    }

    private void registerExposeListener(RecyclerView recyclerView) {
        exposeUtil.setRecyclerItemExposeListener(recyclerView, itemListener);
    }

    /**
     * A row that ends with no start time gets one now, so its span is near 0 and usually only
     * onItemExposeEnd fires.
     */
    private void endExpose(int position) {
        Long begin = visibleStartTimes.get(position);
        if (begin == null || begin == 0) {
            begin = System.currentTimeMillis();
            visibleStartTimes.put(position, begin);
        }

        // For example, a start at 1000 and an end at 3500 gives currentDuration 2500. That is
        // above the 1000 threshold, so with a stored max of 1800 the reported maxDuration becomes
        // 2500.
        long currentDuration = System.currentTimeMillis() - begin;
        Long maxDuration = exposeDurations.get(position);
        // On the first end for a position, the current span is stored as its max even when it is
        // below the threshold.
        if (maxDuration == null) {
            maxDuration = currentDuration;
            exposeDurations.put(position, maxDuration);
        }
        Object dataItem = getCachedData(position);
        if (callback != null) {
            callback.onItemExposeEnd(dataItem, position);
        }
        if (currentDuration > thresholdMs) {
            maxDuration = Math.max(currentDuration, maxDuration);
            exposeDurations.put(position, maxDuration);
            if (callback != null) {
                // NovStory data goes to onStoryExposed instead of onItemExposed, never to both.
                if (dataItem instanceof NovStory) {
                    callback.onStoryExposed((NovStory) dataItem, position, currentDuration, maxDuration);
                } else {
                    callback.onItemExposed(dataItem, position, currentDuration, maxDuration);
                }
            }
        }

        // Resetting to 0 lets the next beginExpose start a fresh span.
        visibleStartTimes.put(position, 0L);
    }

    /**
     * Every method is empty by default, so subclasses override only the events they need.
     */
    public static abstract class ExposeCallback {
        public void onItemExposed(@Nullable Object dataItem, final int position,
                                  long duration, long maxDuration) {
        }

        public void onItemCached(@Nullable Object dataItem, final int position) {
        }

        public void onItemExposeEnd(@Nullable Object dataItem, final int position) {
        }

        public void onStoryExposed(@Nullable NovStory story, final int position,
                                   long duration, long maxDuration) {
        }
    }
}

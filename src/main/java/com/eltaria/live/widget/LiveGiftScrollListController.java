/*
 * Shows the items of a list one after another in a RecyclerView, MAX_COUNT at a time. init copies
 * the list and, after ANIM_DURATION, starts a NextTask. The task appends the next item, drops the
 * oldest when the limit is exceeded and reposts itself every CHANGE_DURATION. After the last item
 * it empties the adapter and calls detach. Adds and removals use LiveSlideInFadeOutAnimator with
 * 500 ms durations.
 */
package com.eltaria.live.widget;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltaria.widget.recyclerview.ListBaseAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 礼物自动滚动控制
 */
public class LiveGiftScrollListController<T> {

    /**
     * Delay in milliseconds between one item and the next.
     */
    private static final int CHANGE_DURATION = 3 * 1000;
    /**
     * Delay in milliseconds before the first item appears.
     */
    private static final int ANIM_DURATION = 500;
    /**
     * Most items left visible once the next one is added.
     */
    private static final int MAX_COUNT = 1;

    private RecyclerView recyclerView;
    private List<T> dataList = Collections.synchronizedList(new ArrayList<>());
    private NextTask nextTask;
    private ListBaseAdapter<Object> adapter;

    public LiveGiftScrollListController(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        LinearLayoutManager layoutManager = new LinearLayoutManager(recyclerView.getContext(), RecyclerView.VERTICAL, false) {
            @Override
            public void onMeasure(@NonNull RecyclerView.Recycler recycler, @NonNull RecyclerView.State state, int widthSpec, int heightSpec) {
                super.onMeasure(recycler, state, widthSpec, heightSpec);
            }
        };
        recyclerView.setLayoutManager(layoutManager);
        LiveSlideInFadeOutAnimator liveSlideInFadeOutAnimator = new LiveSlideInFadeOutAnimator();
        // Literal 500, the same value as ANIM_DURATION.
        liveSlideInFadeOutAnimator.setAddDuration(500);
        liveSlideInFadeOutAnimator.setRemoveDuration(500);
        this.recyclerView.setItemAnimator(liveSlideInFadeOutAnimator);
    }

    /**
     * Cancels the pending step and drops the task, so its position is lost; init must be called to
     * start again.
     */
    public void detach() {
        try {
            if (recyclerView != null) {
                recyclerView.removeCallbacks(nextTask);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        nextTask = null;
    }

    /**
     * Returns the live internal list, not a copy.
     */
    public List<T> getDataList() {
        return this.dataList;
    }

    /**
     * Empties the adapter and cancels any running task before copying the new list. A null or
     * empty list posts nothing and leaves the adapter empty. Exceptions are printed and end the
     * call early.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void init(List<T> dataList, ListBaseAdapter<Object> adapter) {
        try {
            this.adapter = adapter;
            if (!this.adapter.getDataList().isEmpty()) {
                this.adapter.getDataList().clear();
                this.adapter.notifyDataSetChanged();
            }
            recyclerView.removeCallbacks(nextTask);
            nextTask = new NextTask(0);
            this.dataList.clear();
            if (dataList == null || dataList.isEmpty()) {
                recyclerView.removeCallbacks(nextTask);
            } else {
                this.dataList.addAll(dataList);
                recyclerView.postDelayed(nextTask, ANIM_DURATION);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public class NextTask implements Runnable {

        private int index;

        public NextTask(int index) {
            this.index = index;
        }

        @Override
        public void run() {
            try {
                // One item of dataList is shown per run. Past the last one, the list is cleared
                // and the task stops.
                if (index < dataList.size()) {
                    // Each item is appended at the end of the adapter's list.
                    int nextIndex = adapter.getDataList().size();
                    adapter.getDataList().add(nextIndex, dataList.get(index));
                    adapter.notifyItemInserted(nextIndex);
                    // The limit is MAX_COUNT or the list size, whichever is smaller. For [A, B,
                    // C]: A appears at 0.5 s; B is added at 3.5 s and A removed; C replaces B at
                    // 6.5 s; at 9.5 s the index equals the size, so the adapter is cleared and the
                    // task stops.
                    if (adapter.getDataList().size() > Math.min(MAX_COUNT,dataList.size())) {
                        adapter.getDataList().remove(0);
                        adapter.notifyItemRemoved(0);
                    }
                    ++index;
                    // Reposts this same instance, so the incremented index carries into the next
                    // run.
                    recyclerView.postDelayed(this, CHANGE_DURATION);
                } else {
                    // The last item stays on screen for a full CHANGE_DURATION before this clear.
                    if (!adapter.getDataList().isEmpty()) {
                        adapter.getDataList().clear();
                        adapter.notifyDataSetChanged();
                    }
                    detach();
                }
            } catch (Exception e) {
                // An exception before the repost stops the rotation, because the task is not
                // posted again.
                e.printStackTrace();
            }
        }
    }

}

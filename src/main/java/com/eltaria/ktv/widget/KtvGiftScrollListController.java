/*
 * Plays a list through a RecyclerView as a ticker, one entry at a time. init clears the adapter,
 * copies the list into dataList and posts a NextTask after the animation time. Each run appends
 * the next entry to the adapter, drops the oldest one when too many are shown, and reposts itself
 * every CHANGE_DURATION ms. The item animator slides each entry in and fades the old one out. init
 * must run before any task, because the task reads the adapter, and detach removes the pending
 * task.
 */
package com.eltaria.ktv.widget;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltaria.live.widget.LiveSlideInFadeOutAnimator;
import com.eltaria.widget.recyclerview.ListBaseAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class KtvGiftScrollListController<T> {
    /**
     * The maximum number of entries on screen at once; the remove check compares against this and
     * the list length.
     */
    private final static int MAX_COUNT = 1;
    private static final int CHANGE_DURATION = 3000;
    private static final int ANIM_DURATION = 500;
    private RecyclerView recyclerView;
    private List<T> dataList = Collections.synchronizedList(new ArrayList<>());
    private ListBaseAdapter<T> adapter;
    private NextTask nextTask;

    public KtvGiftScrollListController(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        LinearLayoutManager layoutManager = new LinearLayoutManager(recyclerView.getContext(), LinearLayoutManager.VERTICAL, false) {
            @Override
            public void onMeasure(@NonNull RecyclerView.Recycler recycler, @NonNull RecyclerView.State state, int widthSpec, int heightSpec) {
                super.onMeasure(recycler, state, widthSpec, heightSpec);

            }
        };
        recyclerView.setLayoutManager(layoutManager);

        // Add and remove animations both last ANIM_DURATION, well within the CHANGE_DURATION gap,
        // so one transition finishes before the next starts.
        RecyclerView.ItemAnimator itemAnimator = new LiveSlideInFadeOutAnimator();
        itemAnimator.setAddDuration(ANIM_DURATION);
        itemAnimator.setRemoveDuration(ANIM_DURATION);
        this.recyclerView.setItemAnimator(itemAnimator);
    }

    /**
     * 拆除
     */
    public void detach() {
        if (null != recyclerView) {
            try {
                recyclerView.removeCallbacks(nextTask);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        nextTask = null;
    }

    public List<T> getDataList() {
        return dataList;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void init(List<T> list, ListBaseAdapter<T> adapter) {
        try {
            this.adapter = adapter;
            // The adapter's own list is emptied so a new run never shows entries left over from a
            // previous one.
            if (!adapter.getDataList().isEmpty()) {
                adapter.getDataList().clear();
                adapter.notifyDataSetChanged();
            }
            // A fresh task starting at index 0 replaces any earlier one; an earlier task still
            // posted is removed here.
            recyclerView.removeCallbacks(nextTask);
            nextTask = new NextTask(0);

            dataList.clear();
            if (list == null || list.isEmpty()) {
                // With an empty or null list no task is posted, so nothing is shown.
                recyclerView.removeCallbacks(nextTask);
            } else {
                dataList.addAll(list);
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
                // Items of dataList are shown one per run. After the last, the next run,
                // CHANGE_DURATION later, clears the list and detaches.
                if (index < dataList.size()) {
                    // This local index is the insert position, equal to the adapter's current
                    // size, so every entry is appended at the end; this.index is the position in
                    // dataList.
                    int index = adapter.getDataList().size();
                    //加入
                    adapter.getDataList().add(index, dataList.get(this.index));
                    adapter.notifyItemInserted(index);

                    //删除
                    if (adapter.getDataList().size() > Math.min(MAX_COUNT, dataList.size())) {
                        adapter.getDataList().remove(0);
                        adapter.notifyItemRemoved(0);
                    }

                    this.index++;

                    // The same task object is reposted, so the nextTask field still refers to it
                    // and detach or init can remove it.
                    recyclerView.postDelayed(this, CHANGE_DURATION);
                } else {
                    if (!adapter.getDataList().isEmpty()) {
                        adapter.getDataList().clear();
                        adapter.notifyDataSetChanged();
                    }
                    // After the final clear, nextTask is nulled; a later init creates a fresh
                    // task.
                    detach();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


}

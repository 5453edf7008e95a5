/*
 * Feeds a queue of join entries into a RecyclerView adapter one at a time. init copies the entries
 * into dataList and posts a NextTask. Each run of that task inserts the next entry, drops the
 * oldest so at most one stays shown, and reposts itself every three seconds. The item animator
 * slides additions in and fades removals out over 500 ms, and detach cancels the pending task,
 * ending the chain.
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
 * Shows join entries one at a time, with only MAX_COUNT on screen. After the last entry of the
 * list is shown, the next run clears the adapter and stops.
 */
public class LiveJoinScrollListController<T> {
    private static final int ANIM_DURATION = 500;//动画时长
    /**
     * 500 ms of animation plus 2500 ms on screen, so each entry is replaced 3000 ms after its run
     * begins.
     */
    private static final int CHANGE_DURATION = ANIM_DURATION + 2500;//数据变更时长（为动画时长+停留时间）
    private static final int MAX_COUNT = 1;//显示最大条数

    private RecyclerView recyclerView;
    private NextTask nextTask;
    /**
     * Supplied by init; NextTask adds to, removes from and clears its list directly.
     */
    private ListBaseAdapter<Object> adapter;

    //数据一次性写入，使用同步集合
    private List<T> dataList = Collections.synchronizedList(new ArrayList<>());

    public LiveJoinScrollListController(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), LinearLayoutManager.VERTICAL, false) {
            @Override
            public void onMeasure(@NonNull RecyclerView.Recycler recycler, @NonNull RecyclerView.State state, int widthSpec, int heightSpec) {
                super.onMeasure(recycler, state, widthSpec, heightSpec);
            }
        });

        // Add and remove animations both last ANIM_DURATION, which is also the delay before the
        // first entry in init.
        LiveJoinSlideInFadeOutAnimator animator = new LiveJoinSlideInFadeOutAnimator();
        animator.setAddDuration(ANIM_DURATION);
        animator.setRemoveDuration(ANIM_DURATION);
        recyclerView.setItemAnimator(animator);
    }

    public void detach() {
        if (recyclerView != null) {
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
    public void init(List<T> realDataList, ListBaseAdapter<Object> adapter) {
        try {
            this.adapter = adapter;
            // Clearing entries left from an earlier run makes the first insertion land at position
            // 0.
            if (!this.adapter.getDataList().isEmpty()) {
                this.adapter.getDataList().clear();
                this.adapter.notifyDataSetChanged();
            }
            // A new task replaces the old one, which is removed from the queue first.
            recyclerView.removeCallbacks(nextTask);
            nextTask = new NextTask(0);
            dataList.clear();
            //数据一次性添加
            if (realDataList != null && !realDataList.isEmpty()) {
                dataList.addAll(realDataList);
                recyclerView.postDelayed(nextTask, ANIM_DURATION);
            } else {
                // With no entries the new task is never posted, so nothing is shown.
                recyclerView.removeCallbacks(nextTask);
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
                if (index < dataList.size()) {
                    // Appending at the end and then removing position 0 makes the newest entry
                    // slide in while the oldest fades out.
                    int newIndex = adapter.getDataList().size();
                    adapter.getDataList().add(newIndex, dataList.get(index));
                    adapter.notifyItemInserted(newIndex);
                    // The limit is MAX_COUNT, or the list size if smaller; with 4 entries, the
                    // second run briefly holds 2 items and removes the first, leaving 1.
                    if (adapter.getDataList().size() > Math.min(MAX_COUNT, dataList.size())) {
                        adapter.getDataList().remove(0);
                        adapter.notifyItemRemoved(0);
                    }
                    index++;
                    // The same task is posted again with the next index; past the last entry it takes the clearing branch.
                    recyclerView.postDelayed(this, CHANGE_DURATION);
                } else {
                    //数据已结束，直接释放后销毁任务
                    if (!adapter.getDataList().isEmpty()) {
                        adapter.getDataList().clear();
                        adapter.notifyDataSetChanged();
                    }
                    // detach sets nextTask to null, so a later init builds a fresh task.
                    detach();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}

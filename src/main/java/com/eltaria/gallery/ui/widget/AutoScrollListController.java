/*
 * Shows a vertical RecyclerView as a rolling window of up to three items taken in turn from a
 * source list, adding one row every two seconds and dropping the oldest. init fills the source
 * list and schedules a NextTask, which re-posts itself on the view. add and remove edit the source
 * list and move the task's next index, preferring items not already on screen. init must run
 * before add or remove.
 */
package com.eltaria.gallery.ui.widget;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltaria.widget.recyclerview.ListBaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class AutoScrollListController<T> {

    /**
     * Times are in milliseconds: the gap between steps, and the add/remove animation length.
     * MAX_COUNT caps how many rows are visible.
     */
    private final static int CHANGE_DURATION = 2000, ANIM_DURATION = 500, MAX_COUNT = 3;
    /**
     * Full source list; the adapter's own list holds only the visible window.
     */
    private List<T> dataList = new ArrayList<T>();
    private ListBaseAdapter<T> adapter;
    private NextTask nextTask;
    private RecyclerView recyclerView;

    public AutoScrollListController(RecyclerView recyclerView) {

        this.recyclerView = recyclerView;

        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), RecyclerView.VERTICAL, false) {
            @Override
            public void onMeasure(@NonNull RecyclerView.Recycler recycler, @NonNull RecyclerView.State state, int widthSpec, int heightSpec) {
                super.onMeasure(recycler, state, widthSpec, heightSpec);
            }
        });
        RecyclerView.ItemAnimator itemAnimator = new SlideInFadeOutAnimator();
        itemAnimator.setAddDuration(ANIM_DURATION);
        itemAnimator.setRemoveDuration(ANIM_DURATION);
        // The 500 ms animations finish well inside each 2000 ms step.
        this.recyclerView.setItemAnimator(itemAnimator);
    }

    public void add(T data) {
        int index = dataList.size();
        dataList.add(index, data);
        // remove stops re-posting once the list is empty, so adding to an empty list restarts the
        // cycle at index 0 after 800 ms.
        if (dataList.size() == 1) {
            nextTask.index = 0;
            recyclerView.postDelayed(nextTask, 800);
        }
        int size = dataList.size();
        int nextIndex = (index + 1) % size;
        T tempData = dataList.get(nextIndex);
        int indexEnd = nextIndex;
        boolean contain;
        // if the next item is already shown, advance up to the newly added position
        do {
            if (!adapter.getDataList().contains(tempData)) {
                contain = false;
                break;
            }
            indexEnd++;
            indexEnd = indexEnd % size;
            contain = true;
        } while (indexEnd != index);

        if (contain) {
            nextTask.index = indexEnd % size;
        } else {
            nextTask.index = nextIndex;
        }
    }

    /**
     * nextTask becomes null here, so init must run again before add or remove is used.
     */
    public void detach() {
        if (recyclerView != null)
            recyclerView.removeCallbacks(nextTask);
        nextTask = null;
    }

    public List<T> getDataList() {
        return dataList;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void init(List<T> list, ListBaseAdapter<T> adapterNew) {
        adapter = adapterNew;
        // Clears the visible window so rows from an earlier list are not mixed with the new one.
        if (!adapter.getDataList().isEmpty()) {
            adapter.getDataList().clear();
            adapter.notifyDataSetChanged();
        }
        // A fresh task each call; a task posted by an earlier init is removed first.
        recyclerView.removeCallbacks(nextTask);
        nextTask = new NextTask(0);
        dataList.clear();
        // With no data, nothing is posted and the window stays empty.
        if (list == null || list.isEmpty()) {
            recyclerView.removeCallbacks(nextTask);
            return;
        }
        dataList.addAll(list);
        recyclerView.postDelayed(nextTask, 800);
    }

    public void remove(T data) {
        // The position is taken before removal, so it then points at the item that followed the
        // removed one.
        int position = dataList.indexOf(data);
        dataList.remove(data);
        // Cancels the pending step so the re-post below waits a full CHANGE_DURATION.
        recyclerView.removeCallbacks(nextTask);
        if (dataList.isEmpty()) {
            // The list is now empty, so the row is removed and no task is re-posted, which ends
            // the cycle.
            int lastIndex = adapter.getDataList().indexOf(data);
            if (lastIndex >= 0) {
                adapter.getDataList().remove(lastIndex);
                adapter.notifyItemRemoved(lastIndex);
            }
            return;
        }
        int size = dataList.size();
        // Wraps when the last item was removed, e.g. position 3 in a list now of size 3 becomes 0.
        position = position % size;
        T tempData = dataList.get(position);
        int index = position;
        boolean contain;
        do {
            if (!adapter.getDataList().contains(tempData)) {
                contain = false;
                break;
            }
            index++;
            index = index % size;
            tempData = dataList.get(index);
            contain = true;
        } while (index != position);

        // The removed item also leaves the visible window if it is shown.
        int indexData = adapter.getDataList().indexOf(data);
        if (indexData >= 0) {
            adapter.getDataList().remove(indexData);
            adapter.notifyItemRemoved(indexData);
        }
        // an item already on screen is skipped in favour of the following one
        if (contain) {
            nextTask.index = (position + 1) % size;
            recyclerView.postDelayed(nextTask, CHANGE_DURATION);
        } else {
            nextTask.index = index % size;
            recyclerView.postDelayed(nextTask, CHANGE_DURATION);
        }
    }

    public class NextTask implements Runnable {
        private int index;

        public NextTask(int index) {
            this.index = index;
        }

        @Override
        public void run() {
            // An empty source list ends the cycle because the task is not re-posted.
            if (dataList.size() > 0) {
                // Clamps an index that is stale after removals, e.g. index 5 with 3 items uses 2.
                int dataIndex = Math.max(0, index < dataList.size() ? index : dataList.size() - 1);
                int p = adapter.getDataList().size();
                adapter.getDataList().add(p, dataList.get(dataIndex));
                adapter.notifyItemInserted(p);
                // The window holds min(3, source size) rows, e.g. 2 rows for 2 items and 3 rows
                // for 5 items.
                if (adapter.getDataList().size() > Math.min(MAX_COUNT, dataList.size())) {
                    adapter.getDataList().remove(0);
                    adapter.notifyItemRemoved(0);
                }
                // Wraps to the start, e.g. index 2 of 3 items becomes 0.
                index = (index + 1) % dataList.size();
                recyclerView.postDelayed(this, CHANGE_DURATION);
            }
        }
    }
}

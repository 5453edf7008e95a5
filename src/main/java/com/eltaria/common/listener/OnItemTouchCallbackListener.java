package com.eltaria.common.listener;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Callback bridge for drag and swipe on a RecyclerView item: onMove reports whether the swap is
 * accepted, onMoved runs after it, and the enable checks decide which gestures start at all.
 */
public interface OnItemTouchCallbackListener {
    /**
     * 当某个Item被滑动删除的时候
     *
     * @param position 索引
     */
    void onSwiped(int position);

    /**
     * 当两个Item位置互换的时候
     *
     * @param fromPosition 拖拽前的索引
     * @param toPosition   拖拽后的索引
     * @return true：交换成功 false：交换失败
     */
    boolean onMove(int fromPosition, int toPosition);

    /**
     * 当两个Item位置互换完成之后,fromPosition -> toPosition
     *
     * @param recyclerView     当前操作的recyclerView
     * @param viewHolder       拖拽的ViewHolder
     * @param fromPos          拖拽前的索引
     * @param targetViewHolder 目标位置的ViewHolder
     * @param toPos            拖拽后的索引
     */
    void onMoved(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, int fromPos, RecyclerView.ViewHolder targetViewHolder, int toPos, int x, int y);

    /**
     * 当前Item是否可以长按拖拽
     *
     * @return true:可以 false:不可以
     */
    boolean isLongPressDragEnabled();

    /**
     * 当前Item是否可以滑动删除
     * 只有当isLongPressDragEnabled（）返回false
     * 并且当前Item允许滑动删除
     *
     * @return true:可以 false:不可以
     */
    boolean isItemViewSwipeEnabled();

    /**
     * 当前长按的Item是否是指定Item
     * 配合isLongPressDragEnabled（）使用 ，只要当isLongPressDragEnabled = true
     * 才会执行这里，可以动态的控制某些Item可以长按拖拽
     *
     * @return true:可以 false:不可以
     */
    boolean currentPositionLongPressEnabled(int position);
}

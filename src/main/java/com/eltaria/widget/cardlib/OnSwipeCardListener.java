package com.eltaria.widget.cardlib;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Card swipe events; directions are ItemTouchHelper.LEFT / RIGHT / UP / DOWN.
 */
public interface OnSwipeCardListener<T> {

    //拖动中, dx/dy from the card's place
    void onSwiping(RecyclerView.ViewHolder viewHolder, float dx, float dy, int direction);

    //卡片滑出, with the item it showed
    void onSwipedOut(RecyclerView.ViewHolder viewHolder, T o, int direction);

    //卡片全部滑完
    void onSwipedClear();
}

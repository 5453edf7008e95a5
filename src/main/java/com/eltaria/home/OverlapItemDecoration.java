/*
 * Pulls every item after the first left by overlapWidth pixels so neighbors overlap; with
 * overlapWidth 10, each item starts 10 pixels over the previous one.
 */
package com.eltaria.home;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class OverlapItemDecoration extends RecyclerView.ItemDecoration {
    private final int overlapWidth;

    public OverlapItemDecoration(int overlapWidth) {
        this.overlapWidth = overlapWidth;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Position 0 and views with no adapter position (-1) keep a zero offset.
        int position = parent.getChildAdapterPosition(view);

        // 如果不是第一项，则向左偏移
        if (position > 0) {
            outRect.left = -overlapWidth;
        }
    }
}

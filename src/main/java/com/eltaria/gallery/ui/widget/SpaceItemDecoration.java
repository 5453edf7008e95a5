package com.eltaria.gallery.ui.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Gaps between the items of a list or grid: every item gets space below it, and every item but
 * the first of its row gets space on its left. column is the span count of the grid (1 for a
 * plain list, which then only has gaps between rows).
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;
    private final int column;

    public SpaceItemDecoration(int space, int column) {
        this.space = space;
        this.column = column <= 0 ? 1 : column;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildLayoutPosition(view);
        outRect.bottom = space;
        outRect.left = position % column == 0 ? 0 : space;
    }
}

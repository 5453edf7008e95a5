package com.eltaria.mine.utils;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Horizontal spacing of marginDp between neighbouring columns, none at the outer edges. In a grid
 * the gap is shared out so that every column keeps the same width; in a single row it is split
 * between neighbouring items.
 */
public class HorizontalItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public HorizontalItemDecoration(int marginDp, Context context) {
        this.space = (int) (marginDp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int pos = parent.getChildAdapterPosition(view);
        if (pos == RecyclerView.NO_POSITION) {
            return;
        }
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        if (lm instanceof GridLayoutManager) {
            int spanCount = ((GridLayoutManager) lm).getSpanCount();
            int column = ((GridLayoutManager) lm).getSpanSizeLookup().getSpanIndex(pos, spanCount);
            outRect.left = column * space / spanCount;
            outRect.right = space - (column + 1) * space / spanCount;
        } else {
            int len = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
            outRect.left = pos == 0 ? 0 : space / 2;
            outRect.right = pos == len - 1 ? 0 : space / 2;
        }
    }
}

package com.eltaria.util;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Spacing for a horizontal strip: space pixels between items, and edge pixels before the first
 * and after the last item.
 */
public class CommonDecoration extends RecyclerView.ItemDecoration {
    private final int space;
    private final int edge;

    public CommonDecoration(int space, int edge) {
        this.space = space;
        this.edge = edge;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int pos = parent.getChildAdapterPosition(view);
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        outRect.left = pos == 0 ? edge : space;
        outRect.right = pos == count - 1 ? edge : 0;
    }
}

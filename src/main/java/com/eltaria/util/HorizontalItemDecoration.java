package com.eltaria.util;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Horizontal list spacing: marginDp between neighbouring items, none before the first or after
 * the last.
 */
public class HorizontalItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public HorizontalItemDecoration(int marginDp, Context context) {
        this.space = (int) (marginDp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int pos = parent.getChildAdapterPosition(view);
        int len = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        outRect.left = pos == 0 ? 0 : space / 2;
        outRect.right = pos == len - 1 ? 0 : space / 2;
    }
}

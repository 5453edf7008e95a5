/*
 * Gives every item in a RecyclerView a bottom gap of the given size, except the item at the
 * second-to-last layout position, which gets no gap.
 */
package com.eltaria.gallery.ui.widget;

import android.graphics.Rect;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class ArticleEditSpaceItemDecoration extends RecyclerView.ItemDecoration {
    private int space;
    private int columnCount;
    int spacingInPixels;

    public ArticleEditSpaceItemDecoration(int space, int columnCount) {
        this.space = space;
        this.columnCount = columnCount;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            // An adapter must be attached to the parent when offsets are computed, since its item
            // count is read directly.
            int count = parent.getAdapter().getItemCount();

            Log.d("ArticleEditSpace", "ArticleEditSpaceItemDecoration position: " + parent.getChildLayoutPosition(view)
                + " count: " + count);

            outRect.bottom = space;
        // Example: with 5 items, position 3 gets a bottom of 0 while positions 0 to 2 and 4 get
        // space.
        if (parent.getChildLayoutPosition(view) == count - 2) {
            outRect.bottom = 0;
        }
    }
}

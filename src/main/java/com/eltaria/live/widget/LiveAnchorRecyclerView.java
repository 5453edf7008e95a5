/*
 * A RecyclerView whose bottom fading edge never draws, because its strength is always 0, while the
 * top edge keeps RecyclerView's own strength. This matters only when vertical fading edges are
 * enabled.
 */
package com.eltaria.live.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class LiveAnchorRecyclerView extends RecyclerView {
    public LiveAnchorRecyclerView(@NonNull Context context) {
        super(context);
    }

    public LiveAnchorRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveAnchorRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public float getBottomFadingEdgeStrength() {
        return 0;
    }

    @Override
    public float getTopFadingEdgeStrength() {
        return super.getTopFadingEdgeStrength();
    }


}

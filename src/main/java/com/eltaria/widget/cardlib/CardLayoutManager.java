package com.eltaria.widget.cardlib;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.eltaria.widget.cardlib.utils.ReItemTouchHelper;

/**
 * Lays the first cards of the adapter on top of each other, centred: position 0 on top, each
 * card under it a little smaller and lower (CardSetting). Attaching it to a RecyclerView attaches
 * the ReItemTouchHelper too.
 */
public class CardLayoutManager extends RecyclerView.LayoutManager {
    private final ReItemTouchHelper itemTouchHelper;
    private final CardSetting setting;

    public CardLayoutManager(@NonNull ReItemTouchHelper itemTouchHelper, @NonNull CardSetting setting) {
        this.itemTouchHelper = itemTouchHelper;
        this.setting = setting;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        itemTouchHelper.attachToRecyclerView(view);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int itemCount = getItemCount();
        if (itemCount <= 0) {
            return;
        }
        int visibleCount = Math.min(setting.getShowCount(), itemCount);
        float density = 0;
        // the lowest card is added first, so the top card draws last
        for (int position = visibleCount - 1; position >= 0; position--) {
            View view = recycler.getViewForPosition(position);
            addView(view);
            measureChildWithMargins(view, 0, 0);
            int width = getDecoratedMeasuredWidth(view);
            int height = getDecoratedMeasuredHeight(view);
            int left = (getWidth() - width) / 2;
            int top = (getHeight() - height) / 2;
            layoutDecoratedWithMargins(view, left, top, left + width, top + height);
            if (density == 0) {
                density = view.getResources().getDisplayMetrics().density;
            }
            float scale = 1 - position * setting.getCardScale();
            view.setScaleX(scale);
            view.setScaleY(scale);
            view.setTranslationY(position * setting.getCardTranslateDistance() * density);
            view.setTranslationX(0f);
            view.setRotation(0f);
        }
    }
}

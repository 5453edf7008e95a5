package com.eltaria.mine;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.eltaria.R;
import com.google.android.material.appbar.AppBarLayout;

/**
 * After an app update is found, the mine page's head (which holds the new-version entry, the dot by
 * the settings button) may be taller than the visible part of the page. startCheck measures how far
 * the entry lies below the coordinator's bottom and, if it does, scrolls the app bar up by that much
 * (at most its whole scroll range) so the entry comes into view.
 */
public class HeightCheckHelper {

    private final Context context;
    private final AppBarLayout appBarLayout;
    private final CoordinatorLayout coordinatorLayout;

    public HeightCheckHelper(Context context, AppBarLayout appBarLayout, CoordinatorLayout coordinatorLayout) {
        this.context = context;
        this.appBarLayout = appBarLayout;
        this.coordinatorLayout = coordinatorLayout;
    }

    public void startCheck() {
        if (appBarLayout == null || coordinatorLayout == null) {
            return;
        }
        appBarLayout.post(this::check);
    }

    private void check() {
        ViewGroup.LayoutParams lp = appBarLayout.getLayoutParams();
        if (!(lp instanceof CoordinatorLayout.LayoutParams)) {
            return;
        }
        CoordinatorLayout.Behavior<?> behavior = ((CoordinatorLayout.LayoutParams) lp).getBehavior();
        if (!(behavior instanceof AppBarLayout.Behavior)) {
            return;
        }
        AppBarLayout.Behavior appBarBehavior = (AppBarLayout.Behavior) behavior;
        View entry = appBarLayout.findViewById(R.id.newVersionView);
        if (entry == null) {
            return;
        }
        Rect entryRect = new Rect(0, 0, entry.getWidth(), entry.getHeight());
        coordinatorLayout.offsetDescendantRectToMyCoords(entry, entryRect);
        int visibleHeight = coordinatorLayout.getHeight();
        int overflow = entryRect.bottom - visibleHeight;
        if (visibleHeight <= 0 || overflow <= 0) {
            return;
        }
        int from = appBarBehavior.getTopAndBottomOffset();
        // Offsets are negative when scrolled up; -totalScrollRange is fully collapsed.
        int to = Math.max(from - overflow, -appBarLayout.getTotalScrollRange());
        if (to == from) {
            return;
        }
        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.setDuration(300);
        animator.addUpdateListener(animation -> {
            appBarBehavior.setTopAndBottomOffset((int) animation.getAnimatedValue());
            coordinatorLayout.requestLayout();
        });
        animator.start();
    }
}

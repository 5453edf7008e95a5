package com.eltaria.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.google.android.material.snackbar.Snackbar;

/**
 * Chainable set-up of a Material Snackbar used as a custom toast: extra views inside it, its
 * background colour and its position on screen.
 */
public class SnackbarUtils {
    private final Snackbar snackbar;

    private SnackbarUtils(Snackbar snackbar) {
        this.snackbar = snackbar;
    }

    /** A snackbar on view's window with the given text, shown for duration milliseconds. */
    public static SnackbarUtils Custom(View view, String message, int duration) {
        Snackbar snackbar = Snackbar.make(view, message, Snackbar.LENGTH_SHORT);
        snackbar.setDuration(duration);
        return new SnackbarUtils(snackbar);
    }

    /** Adds a view to the snackbar's content at the given index. */
    public SnackbarUtils addView(View child, int index, LinearLayout.LayoutParams params) {
        View layout = snackbar.getView();
        if (layout instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) layout;
            ViewGroup content = group.getChildCount() > 0 && group.getChildAt(0) instanceof ViewGroup
                    ? (ViewGroup) group.getChildAt(0) : group;
            content.addView(child, Math.min(index, content.getChildCount()), params);
        }
        return this;
    }

    public SnackbarUtils backColor(int color) {
        snackbar.getView().setBackgroundColor(color);
        return this;
    }

    /** Places the snackbar by gravity when its parent is a FrameLayout. */
    public SnackbarUtils gravityFrameLayout(int gravity) {
        ViewGroup.LayoutParams lp = snackbar.getView().getLayoutParams();
        if (lp instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) lp).gravity = gravity;
            snackbar.getView().setLayoutParams(lp);
        }
        return this;
    }

    public Snackbar getSnackbar() {
        return snackbar;
    }
}

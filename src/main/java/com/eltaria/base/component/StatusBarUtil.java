package com.eltaria.base.component;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.ColorInt;

/**
 * Status and navigation bar helpers. The window always draws under a transparent status bar; a
 * fake status bar view (tagged "StatusBarFillView") at the top of the window's content column
 * keeps the content below it and paints the wanted colour. setTransparent hides that view, so the
 * page itself reaches the top of the screen.
 */
public class StatusBarUtil {
    private static final String FILL_VIEW_TAG = "StatusBarFillView";

    private StatusBarUtil() {
    }

    /**
     * @param fontDark       dark status bar icons and text (for light colours)
     * @param statusBarColor the bar's colour; 0 (transparent) lets the page reach the top
     */
    public static void setUi(Window window, boolean fontDark, @ColorInt int statusBarColor) {
        drawUnderStatusBar(window, fontDark);
        View fillView = getFillView(window);
        if (fillView != null) {
            fillView.setBackgroundColor(statusBarColor);
            fillView.setVisibility(statusBarColor == Color.TRANSPARENT ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * The page reaches the top of the screen under a transparent status bar; the icons keep
     * their current colour.
     */
    public static void setTransparent(Window window) {
        boolean fontDark = (window.getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0;
        drawUnderStatusBar(window, fontDark);
        View fillView = getFillView(window);
        if (fillView != null) {
            fillView.setVisibility(View.GONE);
        }
    }

    /**
     * The column that holds the window's content (the parent of android.R.id.content).
     */
    public static View getContentView(Window window) {
        View content = window.findViewById(android.R.id.content);
        if (content != null && content.getParent() instanceof ViewGroup) {
            return (View) content.getParent();
        }
        return content;
    }

    //状态栏高度
    public static int getHeight(Context context) {
        @SuppressLint({"InternalInsetResource", "DiscouragedApi"})
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return context.getResources().getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    /**
     * The page also draws under a transparent navigation bar.
     */
    public static void immersionNavigationBar(Window window) {
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setNavigationBarColor(Color.TRANSPARENT);
        View decorView = window.getDecorView();
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
    }

    /**
     * Hides the navigation bar; a swipe from the edge shows it for a moment.
     */
    public static void hideNavigation(Window window) {
        View decorView = window.getDecorView();
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    private static void drawUnderStatusBar(Window window, boolean fontDark) {
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window.setAttributes(lp);
        }
        View decorView = window.getDecorView();
        int flags = decorView.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        if (fontDark) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(flags);
    }

    /**
     * The fake status bar view, added at the top of the content column on first use.
     */
    private static View getFillView(Window window) {
        View contentView = getContentView(window);
        if (!(contentView instanceof ViewGroup)) {
            return null;
        }
        ViewGroup column = (ViewGroup) contentView;
        View fillView = column.findViewWithTag(FILL_VIEW_TAG);
        if (fillView == null) {
            fillView = new View(window.getContext());
            fillView.setTag(FILL_VIEW_TAG);
            fillView.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, getHeight(window.getContext())));
            column.addView(fillView, 0);
        }
        return fillView;
    }
}

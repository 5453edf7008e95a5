/*
 * Saves a window's status bar color, window flags, system UI visibility and fitsSystemWindows when
 * constructed, then switches the status bar between immersive and restored states. The window is
 * held through a WeakReference, so each instance method does nothing once it is gone. Static
 * helpers read system bar heights from framework dimension resources.
 */
package com.cyteno.dialog.base;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import java.lang.ref.WeakReference;

/**
 * 系统栏设置
 */
public class SysBarManager {

    private int initStatusBarColor;
    private int initWindowFlags;
    private int initSysUv;
    private boolean initFitsSystemWindows;
    private WeakReference<Window> windowWR;

    /**
     * Must be built before any change to the window, because reset and applyImmersed(false)
     * restore the values captured here.
     */
    public SysBarManager(Window window) {
        if (window == null) throw new RuntimeException("Window can not be null");

        this.windowWR = new WeakReference<>(window);
        this.initStatusBarColor = window.getStatusBarColor();
        this.initWindowFlags = window.getAttributes().flags;
        View decorView = window.getDecorView();
        this.initSysUv = decorView.getSystemUiVisibility();
        this.initFitsSystemWindows = decorView.getFitsSystemWindows();
    }

    /**
     * 获取导航栏高度
     *
     * @param context
     */
    public static int getNavigationHeight(Context context) {
        if (context == null) return 0;
        Resources resources = context.getResources();
        // Looks up the framework dimen by name; 0 when the context is null or the resource is
        // absent, and getStatusBarHeight does the same for the status bar.
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return resources.getDimensionPixelSize(resourceId);
        }
        return 0;
    }


    /**
     * 获取状态栏高度
     *
     * @param context
     */
    public static int getStatusBarHeight(Context context) {

        if (context == null) {
            return 0;
        }
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return resources.getDimensionPixelSize(resourceId);
        }

        return 0;
    }

    /**
     * 应用 沉浸式状态栏
     *
     * @param immersed 是否沉浸，null：恢复
     * @param darkFont 是否是白底黑字（图标），白底时设为true
     */
    public void applyImmersed(Boolean immersed, Boolean darkFont) {
        if (windowWR == null || windowWR.get() == null || windowWR.get().getDecorView() == null)
            return;
        // Null resets to the captured state. True clears translucent status, lets the window draw
        // bar backgrounds, lays content under a transparent status bar, and sets or clears
        // LIGHT_STATUS_BAR for darkFont true or false, keeping the captured bit when darkFont is
        // null. False restores captured flags and color but still sets fitsSystemWindows true.
        if (immersed == null) {
            reset();
            return;
        }
        Window window = windowWR.get();
        window.getDecorView().setFitsSystemWindows(true);
        // Starts from the captured visibility, not the current one, so repeated calls do not
        // accumulate bits.
        int uv = initSysUv;
        if (immersed) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //对应0x00000400
            uv = uv | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            window.setStatusBarColor(Color.TRANSPARENT);
            if (darkFont != null) {
                if (darkFont) {
                    uv &= ~0;
                    uv |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                } else {
                    uv &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                    uv |= 0;
                }
            }
        } else {
            window.setFlags(initWindowFlags, initWindowFlags);
            window.setStatusBarColor(initStatusBarColor);
        }

        window.getDecorView().setSystemUiVisibility(uv);
    }

    public View getContentView() {
        View view = null;
        // android.R.id.content is the frame holding the window's content; null once the window is
        // gone.
        if (windowWR != null && windowWR.get() != null)
            view = windowWR.get().getDecorView().findViewById(android.R.id.content);
        return view;
    }

    /**
     * 是否存在导航栏
     */
    public boolean navigationBarExists() {
        if (windowWR == null || windowWR.get() == null) return false;
        // Detects the navigation bar by scanning the decor view's direct children for the resource
        // entry name navigationBarBackground; children with no id are skipped.
        ViewGroup decorView = (ViewGroup) windowWR.get().getDecorView();

        if (decorView != null) {
            for (int i = 0; i < decorView.getChildCount(); i++) {
                final int id = decorView.getChildAt(i).getId();
                if (id != View.NO_ID) {
                    String resourceEntryName = decorView.getResources().getResourceEntryName(id);

                    if ("navigationBarBackground".equals(resourceEntryName)) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * 重置
     */
    public void reset() {
        // Restores all four captured values; here fitsSystemWindows goes back to its captured
        // value, unlike applyImmersed(false).
        if (windowWR != null && windowWR.get() != null) {
            Window window = windowWR.get();
            window.setFlags(initWindowFlags, initWindowFlags);
            window.setStatusBarColor(initStatusBarColor);
            window.getDecorView().setFitsSystemWindows(initFitsSystemWindows);
            window.getDecorView().setSystemUiVisibility(initSysUv);
        }
    }
}

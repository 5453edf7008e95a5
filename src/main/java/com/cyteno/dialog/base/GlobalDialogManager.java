/*
 * Process-wide registry of overlay dialogs added straight to the application's WindowManager and
 * keyed by their id. init must be called from the Application first, since both showDialog methods
 * return without effect while the WindowManager is null. A lifecycle callback counts started
 * activities. When the count drops to 0 the views are detached but kept in the map. When it rises
 * back to 1, each stored dialog is rebuilt from its builder and re-added with its saved layout
 * params, if overlay drawing is allowed.
 */
package com.cyteno.dialog.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.provider.Settings;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cyteno.dialog.common.GlobalDialog;

import java.util.HashMap;
import java.util.Map;

public class GlobalDialogManager {
    private static GlobalDialogManager INSTANCE;
    private WindowManager windowManager;
    /**
     * Maps dialog id to dialog; entries survive removeAllDialog so they can be restored, but not
     * dismissDialog or dismissAllDialog.
     */
    private Map<String, GlobalDialog> globalDialogs = new HashMap<>();


    private GlobalDialogManager() {
    }

    /**
     * 单例模式
     */
    public static GlobalDialogManager getInstance() {
        if (INSTANCE == null) {
            synchronized (GlobalDialogManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new GlobalDialogManager();
                }
            }
        }
        return INSTANCE;
    }

    public void dismissAllDialog() {
        for (GlobalDialog dialog : globalDialogs.values()) {
            // Only attached views are removed, because removeView on a view the WindowManager does
            // not hold throws; the map is cleared afterwards, skipped entries included.
            if (windowManager != null && dialog != null && dialog.getRootView() != null
                    && dialog.getRootView().isAttachedToWindow()) {
                windowManager.removeView(dialog.getRootView());
            }
        }
        globalDialogs.clear();
    }

    /**
     * 销毁
     */
    public void dismissDialog(String tag) {
        // The entry is dropped even when its view is detached, so a dialog hidden by backgrounding
        // will not be restored.
        GlobalDialog dialog = globalDialogs.remove(tag);
        if (windowManager != null && dialog != null && dialog.getRootView() != null
                && dialog.getRootView().isAttachedToWindow()) {
            windowManager.removeView(dialog.getRootView());
        }
    }

    public WindowManager getWindowManager() {
        return windowManager;
    }

    /**
     * 在Application 注册
     *
     * @param application
     */
    public void init(Application application) {
        if (windowManager == null) {
            // Taken from the application context, so the manager does not depend on any single
            // activity.
            windowManager = ((WindowManager) application.getApplicationContext().getSystemService(Context.WINDOW_SERVICE));
        }
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            // Counts activities between onStart and onStop; 0 means no activity of the app is
            // visible.
            private int startCount = 0;

            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
                startCount++;
                if (startCount == 1) {
                    // Without overlay permission nothing is re-added, but the stored entries stay
                    // for a later start.
                    if (Settings.canDrawOverlays(activity)) {
                        for (String tag : globalDialogs.keySet()) {
                            GlobalDialog dialog = globalDialogs.get(tag);
                            if (dialog == null) {
                                continue;
                            }
                            GlobalDialog.GBuilder builder = dialog.getgBuilder();
                            // A fresh GlobalDialog is built from the old builder and id because
                            // the old view was removed, then registered again through showDialog.
                            GlobalDialog globalDialog = new GlobalDialog(builder, dialog.getGlobalDialogId());
                            showDialog(globalDialog, dialog.getLayoutParams());
                        }
                    }
                }
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {

            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
                startCount--;
                if (startCount == 0) {
                    removeAllDialog();
                }
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
            }
        });
    }

    /**
     * Detaches views without clearing the map, which is what lets onActivityStarted restore them.
     */
    public void removeAllDialog() {
        for (GlobalDialog dialog : globalDialogs.values()) {
            if (windowManager != null && dialog != null && dialog.getRootView() != null
                    && dialog.getRootView().isAttachedToWindow()) {
                windowManager.removeView(dialog.getRootView());
            }
        }

    }

    public void showDialog(GlobalDialog dialog) {
        if (windowManager == null || dialog == null) return;
        windowManager.addView(dialog.getRootView(), dialog.getLayoutParams());
        globalDialogs.put(dialog.getGlobalDialogId(), dialog);
    }

    public void updateDialog(String tag, WindowManager.LayoutParams params) {
        GlobalDialog dialog = globalDialogs.get(tag);
        // Params are applied only to an attached view; for a detached dialog the call is ignored
        // and the params are not stored.
        if (dialog == null || dialog.getRootView() == null || params == null) return;

        if (dialog.getRootView().isAttachedToWindow()) {
            dialog.setLayoutParams(params);
            windowManager.updateViewLayout(dialog.getRootView(), dialog.getLayoutParams());
        }
    }

    /**
     * Stores layoutParams on the dialog before adding it, so a later restore reuses them.
     */
    public void showDialog(GlobalDialog dialog, WindowManager.LayoutParams layoutParams) {
        if (windowManager == null || dialog == null) return;
        dialog.setLayoutParams(layoutParams);
        windowManager.addView(dialog.getRootView(), dialog.getLayoutParams());
        globalDialogs.put(dialog.getGlobalDialogId(), dialog);
    }
}

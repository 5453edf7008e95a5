/*
 * An ARouter navigation callback that finishes the Activity that started the route. It does so
 * once the target arrives or the route is lost, and leaves the Activity open when the route is
 * found or interrupted.
 */
package com.eltaria;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavigationCallback;

public class FinishNavigationCallback implements NavigationCallback {
    /**
     * Stays null when the given context is not an Activity, which makes every callback a no-op.
     */
    private Activity activity;

    public FinishNavigationCallback(Context context) {
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
    }

    /**
     * Skips an Activity that is already finishing or destroyed. Clearing the field afterwards
     * means finish runs at most once and the callback stops holding the Activity.
     */
    private void finishActivity() {
        if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
            activity.finish();
        }
        activity = null;
    }

    @Override
    public void onFound(Postcard postcard) {

    }

    @Override
    public void onLost(Postcard postcard) {
        finishActivity();
    }

    @Override
    public void onArrival(Postcard postcard) {
        finishActivity();
    }

    @Override
    public void onInterrupt(Postcard postcard) {

    }
}

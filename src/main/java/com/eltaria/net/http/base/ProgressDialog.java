/*
 * Keeps at most one loading dialog for the whole app in a static field, with access synchronized
 * on the class. The counting show overloads increment showCount and build a dialog only when none
 * exists, so repeated calls reuse the one on screen. The showNoCount overloads cancel any existing
 * dialog first and build a fresh one. BaseObserver calls cancel, which dismisses the dialog and
 * clears the field, when a request ends.
 */
package com.eltaria.net.http.base;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.cyteno.dialog.base.OnDismissListener;
import com.cyteno.dialog.common.ADialog;
import com.eltaria.base.R;

public class ProgressDialog {

    private static ADialog loadingDialog;
    /**
     * Number of pending show requests. The counting show methods add one; a failed create, or the
     * dismiss listener set by the three-argument show, takes one back.
     */
    private static int showCount = 0;

    public static synchronized void cancel() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            // Clearing the field lets the next show build a new dialog instead of reusing a
            // dismissed one.
            loadingDialog = null;
        }
    }

    /** Same as cancel(). */
    public static void hideProgressDialog() {
        cancel();
    }

    public static boolean isShowing() {
        // Locks the same class monitor as the static synchronized methods, so this check cannot
        // interleave with show or cancel.
        synchronized (ProgressDialog.class)
        {
            if (loadingDialog == null) {
                return false;
            }

            return loadingDialog.isShowing();
        }

    }

    public static synchronized void show(Context context, boolean cancelAble) {
        show(context, cancelAble, null);
    }

    public static synchronized void showNoCount(final Context context, boolean cancelAble, String message) {
        // A dialog needs an Activity window, so any other context, including null, makes the call
        // a no-op.
        if (!(context instanceof Activity))
            return;
        cancel();
        // Always true after cancel(), so a new dialog with the given message is built every time
        // and showCount stays unchanged.
        if (loadingDialog == null) {
            loadingDialog = ADialog.newBuilder().with(context)
                    .layoutId(R.layout.dialog_loading)
                    .viewAnimation(R.id.iv_progress, R.anim.rotate_linear)
                    .viewText(R.id.tv_tips, message)
                    .viewVisible(R.id.tv_tips, TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE)
                    .withShadow(false)
                    .cancelable(cancelAble)
                    .outsideTouchable(cancelAble)
                    .create();
            if (loadingDialog != null)
                loadingDialog.show();


        }
    }


    public static synchronized void show(final Context context, boolean cancelAble, String message) {
        if (!(context instanceof Activity))
            return;
        showCount++;
        // If a dialog is already up, only the counter rises, and the new message and cancelAble
        // are ignored.
        if (loadingDialog == null) {
            loadingDialog = ADialog.newBuilder().with(context)
                    .layoutId(R.layout.dialog_loading)
                    .onDismissListener(new OnDismissListener() {
                        @Override
                        public void onDismiss(View view) {
                            --showCount;
                        }
                    })
                    .viewAnimation(R.id.iv_progress, R.anim.rotate_linear)
                    .viewText(R.id.tv_tips, message)
                    .viewVisible(R.id.tv_tips, TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE)
                    .withShadow(false)
                    .cancelable(cancelAble)
                    .outsideTouchable(cancelAble)
                    .create();
            // Undoes the increment when the builder produced no dialog.
            if (loadingDialog != null)
                loadingDialog.show();
            else
                --showCount;

        }
    }

    //调节Dialog大小
    public static synchronized void showNoCount(final Context context, boolean cancelAble, String message, int layoutId) {
        if (!(context instanceof Activity))
            return;
        cancel();
        if (loadingDialog == null) {
            // Unlike the default-layout variants, the layout decides whether the tip is visible,
            // and outside touches never cancel, whatever cancelAble is.
            loadingDialog = ADialog.newBuilder().with(context)
                    .layoutId(layoutId)
                    .viewAnimation(R.id.iv_progress, R.anim.rotate_linear)
                    .viewText(R.id.tv_tips, message)
                    .withShadow(false)
                    .cancelable(cancelAble)
                    .outsideTouchable(false)
                    .create();
            if (loadingDialog != null)
                loadingDialog.show();


        }
    }

    //调节Dialog大小
    public static synchronized void show(final Context context, boolean cancelAble, String message, int layoutId) {
        if (!(context instanceof Activity))
            return;
        showCount++;
        if (loadingDialog == null) {
            loadingDialog = ADialog.newBuilder().with(context)
                    .layoutId(layoutId)
                    .viewAnimation(R.id.iv_progress, R.anim.rotate_linear)
                    .viewText(R.id.tv_tips, message)
                    .withShadow(false)
                    .cancelable(cancelAble)
                    .outsideTouchable(false)
                    .create();
            if (loadingDialog != null)
                loadingDialog.show();
            else
                --showCount;

        }
    }


}

/*
 * Shows two real-name notices: a one-button alert carrying blockContent, and a reminder with
 * cancel and confirm buttons. Only the reminder's confirm tap is reported, through a listener
 * registered on the singleton.
 */
package com.eltaria.util;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.cyteno.dialog.base.DismissController;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.base.OnViewFetcher;
import com.cyteno.dialog.common.ADialog;
import com.eltaria.base.R;

public class DialogV8700Manage {
    /**
     * Shared instance. The confirm listener stored on it is kept until replaced and applies to
     * every reminder shown afterwards.
     */
    public static final DialogV8700Manage instance = new DialogV8700Manage();


    public static DialogV8700Manage getInstance() {
        return instance;
    }

    /**
     * The body text comes from blockContent. tvSure is registered with no callback, so the caller
     * is not told when the alert closes.
     */
    public void showRealNameBlockAlert(Context context, String blockContent) {
        ADialog.newBuilder()
                .with(context)
                .width(0.8f)
                .cancelable(false)
                .outsideTouchable(true)
                .gravity(Gravity.CENTER)
                .layoutId(R.layout.dialog_real_name_block_alert)
                .viewText(R.id.tvContent, blockContent)
                .viewOnClickDismissListener(R.id.tvSure, null)
                .show();
    }

    public interface OnSecondaryRealNameConfirmListener {
        void onSecondaryRealNameConfirmPayment();
    }

    private OnSecondaryRealNameConfirmListener onSecondaryRealNameConfirmListener;

    /**
     * Returns the singleton so registration can be chained with showSecondaryRealNameReminder.
     */
    public DialogV8700Manage setOnSecondaryRealNameConfirmListener(OnSecondaryRealNameConfirmListener onSecondaryRealNameConfirmListener) {
        this.onSecondaryRealNameConfirmListener = onSecondaryRealNameConfirmListener;
        return instance;
    }

    /**
     * tvCancel has no callback. Only tvSure runs the listener, and the call is skipped when none
     * is set.
     */
    public void showSecondaryRealNameReminder(Context context, String tipContent) {
        ADialog.newBuilder()
                .with(context)
                .width(0.8f)
                .cancelable(false)
                .outsideTouchable(true)
                .gravity(Gravity.CENTER)
                .layoutId(R.layout.dialog_secondary_real_name_reminder)
                .viewFetcher(new OnViewFetcher() {
                    @Override
                    public void onFetcher(View view, DismissController dismissController) {
                        TextView tvContent = view.findViewById(R.id.tvContent);
                        tvContent.setText(tipContent);
                    }
                })
                .viewOnClickDismissListener(R.id.tvCancel, null)
                .viewOnClickDismissListener(R.id.tvSure, new OnClickDismissListener() {
                    @Override
                    public void onClick(View view, View dialog) {
                        if (DialogV8700Manage.this.onSecondaryRealNameConfirmListener != null) {
                            DialogV8700Manage.this.onSecondaryRealNameConfirmListener.onSecondaryRealNameConfirmPayment();
                        }
                    }
                })
                .show();
    }
}

/*
 * Shows a tip dialog with a width factor of 0.85 from the dialog_warm_tips layout. Confirm passes
 * the given url to ActivityConTroller.toPage.
 */
package com.eltaria.home.trunk;

import android.content.Context;
import android.view.View;

import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.common.ADialog;
import com.eltaria.ActivityConTroller;
import com.eltaria.R;

public class HomeDialogUtils {

    public static void showWarmTipDialog(Context context, String url) {
        ADialog.newBuilder().with(context).width(0.85f).layoutId(R.layout.dialog_warm_tips)
                .viewOnClickDismissListener(R.id.tvConfirm, new OnClickDismissListener() {
                    @Override
                    public void onClick(View dialog, View v) {
                        ActivityConTroller.toPage(context, url);
                    }
                })
                .viewOnClickDismissListener(R.id.tvCancel, new OnClickDismissListener() {
                    // Cancel adds no action of its own to the click.
                    @Override
                    public void onClick(View dialog, View v) {
                    }
                })
                .show();
    }
}

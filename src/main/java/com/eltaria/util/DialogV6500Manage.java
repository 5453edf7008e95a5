/*
 * Shows a packet-receive tip dialog with the given text, through the same single-instance pattern
 * as the other dialog managers. Back, outside touch and cancel are disabled, so the dialog closes
 * only through its two buttons. Cancel just closes it, and agree closes it and calls the optional
 * listener.
 */
package com.eltaria.util;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cyteno.dialog.base.DismissController;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.base.OnViewFetcher;
import com.cyteno.dialog.common.ADialog;
import com.eltaria.base.R;

public class DialogV6500Manage {

    public static final DialogV6500Manage instance = new DialogV6500Manage();

    public static DialogV6500Manage getInstance() {
        return instance;
    }

    public void showPacketReceiveTipDialog(Context context, String tip, OnReceivePacketListener onReceivePacketListener){
        ADialog.newBuilder()
                .with(context)
                .cancelable(false)
                .outsideTouchable(false)
                .backCancelable(false)
                .layoutId(R.layout.dialog_packet_receive_tip)
                .width(0.8f)
                .viewFetcher(new OnViewFetcher() {
                    @Override
                    public void onFetcher(View view, DismissController controller) {
                        TextView contentTv = (TextView) view.findViewById(R.id.contentTv);
                        // The tip is set as given, with no empty check, so an empty or null tip
                        // leaves the content view without text.
                        contentTv.setText(tip);
                    }
                })
                .viewOnClickDismissListener(R.id.tvCancel, null)
                .viewOnClickDismissListener(R.id.agreeTv, new OnClickDismissListener() {
                    @Override
                    public void onClick(View dialog, View v) {
                        // With no listener, agree only closes the dialog.
                        if (onReceivePacketListener != null) {
                            onReceivePacketListener.onReceivePacketCallback();
                        }
                    }
                })
                .show();
    }

    /**
     * The callback is run when the user taps agree in the tip dialog.
     */
    public interface OnReceivePacketListener {
        void onReceivePacketCallback();
    }
}

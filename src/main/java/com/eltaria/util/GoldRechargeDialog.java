package com.eltaria.util;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.cyteno.dialog.base.dialog.BaseFDialog;
import com.eltaria.base.component.ActivityManager;

/**
 * Entry to the gold recharge from the gift panel, and the state of a recharge paid outside the
 * app: while isToPay is set and orderNo is known, the gift page checks the order on return.
 */
public class GoldRechargeDialog {
    /** A payment was started and its result is not known yet. */
    public static boolean isToPay;
    /** Order number of that payment. */
    public static String orderNo = "";
    /** The "payment not finished?" dialog shown while waiting, if any. */
    public static BaseFDialog payCancelDialog;

    /** Opens the recharge dialog on the top screen because the balance (points) is too low. */
    public static void buyGoldDialog(long points) {
        Activity top = ActivityManager.getInstance().getLast();
        if (!(top instanceof FragmentActivity) || top.isFinishing()) {
            return;
        }
        BaseGoldRechargeDialog dialog = new BaseGoldRechargeDialog();
        dialog.setGoldInsufficient(true);
        dialog.setPagename("礼物面板");
        dialog.show(((FragmentActivity) top).getSupportFragmentManager(), "dialog");
    }
}

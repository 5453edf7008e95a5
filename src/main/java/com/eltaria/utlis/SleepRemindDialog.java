package com.eltaria.utlis;

import android.content.Context;
import android.view.View;

import com.cyteno.dialog.common.ADialog;
import com.eltaria.R;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.util.DateUtil;

import java.util.Calendar;

/**
 * Late at night (23:00 to 05:00) reminds the user, once per night, not to stay up chatting.
 */
public class SleepRemindDialog {
    private static final String KEY_LAST_SHOWN = "SLEEP_REMIND_DIALOG_DATE";

    /** rootView is the screen's root; nothing is shown once it has left the window. */
    public static void showSleepRemindDialog(Context context, View rootView) {
        if (rootView == null || !rootView.isAttachedToWindow()) {
            return;
        }
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        if (hour >= 5 && hour < 23) {
            return;
        }
        // A night that started before midnight counts under the date it started on.
        Calendar night = Calendar.getInstance();
        if (hour < 5) {
            night.add(Calendar.DATE, -1);
        }
        String nightKey = DateUtil.YYYY_MM_DD.format(night.getTime());
        if (nightKey.equals(SpManager.getUserInstance().getString(KEY_LAST_SHOWN))) {
            return;
        }
        SpManager.getUserInstance().putString(KEY_LAST_SHOWN, nightKey);
        ADialog.newBuilder()
                .with(context)
                .layoutId(R.layout.dialog_cancel_confirm)
                .width(0.8f)
                .viewText(R.id.titleTv, "夜深了")
                .viewText(R.id.tvContent, "熬夜聊天伤身体，早点休息吧，明天再来找朋友们聊天～")
                .viewText(R.id.tvCancel, "再玩一会")
                .viewText(R.id.tvConfirm, "好的")
                .viewOnClickDismissListener(R.id.tvCancel, null)
                .viewOnClickDismissListener(R.id.tvConfirm, null)
                .create().show();
    }
}

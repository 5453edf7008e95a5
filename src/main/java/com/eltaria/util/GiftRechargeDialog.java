/*
 * Shows a "not enough coins" prompt before gifting, at most once per user preference store. The
 * first call shows the dialog and then stores the "show_gift_recharge" flag. Every later call
 * skips the dialog and reports false straight away. Each button logs its own analytics event, and
 * the confirm button opens the grade page instead of reporting back.
 */
package com.eltaria.util;

import android.content.Context;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.common.ADialog;
import com.eltaria.base.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.SpManager;

/**
 * 送礼物前 金币不足对话框
 */
public class GiftRechargeDialog {
    public static void showDialog(final Context context, OnGiftRechargeListener onResult) {
        // The flag defaults to false, so a user who has never seen the prompt gets the dialog.
        boolean showDialog = SpManager.getUserInstance().getBoolean("show_gift_recharge", false);
        if (!showDialog) {
            MobAgentUtils.addAgent(context, "xqd_coins_notice_exposure");
            ADialog.newBuilder()
                    .with(context)
                    .layoutId(R.layout.dialog_gift_recharge)
                    .viewOnClickDismissListener(R.id.tvCancel, new OnClickDismissListener() {
                        @Override
                        public void onClick(View view, View view1) {
                            MobAgentUtils.addAgent(context, "xqd_coins_notice_leveltask");
                            // Only the cancel button reports a result (always false); confirm
                            // navigates and the close icon just logs, so neither of them calls the
                            // listener.
                            if (onResult != null) {
                                onResult.onResult(false);
                            }

                        }
                    })
                    .viewOnClickDismissListener(R.id.tvConfirm, new OnClickDismissListener() {
                        @Override
                        public void onClick(View view, View view1) {
                            // 进入充值界面
                            MobAgentUtils.addAgent(context, "xqd_coins_notice_recharge");
                            ARouter.getInstance().build("/app/GradeActivity").navigation(context);
                        }
                    })
                    .viewOnClickDismissListener(R.id.dissDialogIv, new OnClickDismissListener() {
                        @Override
                        public void onClick(View view, View view1) {
                            MobAgentUtils.addAgent(context, "xqd_coins_notice_close");
                        }
                    })
                    .width(0.8f)
                    .show();

            // The flag is written right after show() rather than in any button handler, so the
            // prompt counts as seen however it is closed.
            SpManager.getUserInstance().putBoolean("show_gift_recharge", true);
        } else {
            // A null listener is allowed; the call is simply skipped.
            if (onResult != null) {
                onResult.onResult(false);
            }
        }
    }

    public interface OnGiftRechargeListener {

        void onResult(boolean result);

    }

}

/*
 * Static helpers that show the voice-call notice dialogs. Each builds an ADialog from the same
 * two-button layout at 85% width, fills the title, body and both button labels, gives the confirm
 * button a click listener and gives the cancel button a null one. They differ only in their text
 * and in what confirm does: contact support, run a listener the caller supplies, or open the
 * real-name verification screen.
 */
package com.tencent.qcloud.tim.uikit.utils;

import android.content.Context;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.common.ADialog;
import com.tencent.qcloud.tim.uikit.R;
import com.eltaria.ActivityConTroller;

public class AudioCallDialogUtil {


    /**
     * Shown when voice calls are turned off for the account; confirm leads to customer support.
     */
    public static void showCallAudioLimitDialog(Context context) {
        ADialog.newBuilder()
                .with(context)
                .width(0.85f)
                .layoutId(com.eltaria.base.R.layout.dialog_know_two)
                .viewText(R.id.titleTv, "语聊功能暂不可用")
                .viewText(R.id.tvContent, "您的账号存在异常风险，语音通话功能暂时关闭，如需恢复正常使用，轻联系客服核实处理。")
                .viewText(R.id.tvConfirm, "联系客服")
                .viewText(R.id.tvCancel, "我知道了")
                .viewOnClickDismissListener(R.id.tvConfirm, new OnClickDismissListener() {
                    @Override
                    public void onClick(View view, View layout) {
                        ActivityConTroller.toKefu(context);
                    }
                })
                .viewOnClickDismissListener(R.id.tvCancel, null)
                .show();
    }

    /**
     * Confirm runs the caller's listener, so that listener decides what follows; with null,
     * confirm has no handler of its own.
     */
    public static void showCallAudioTipsDialog(final Context context, OnClickDismissListener listener) {
        ADialog.newBuilder()
                .with(context)
                .width(0.85f)
                .layoutId(com.eltaria.base.R.layout.dialog_know_two)
                .viewText(R.id.titleTv, "温馨提示")
                .viewText(R.id.tvContent, "通话中请不要透露银行密码、验证码等私密信息。我们始终守护您的安全，祝您聊得开心～")
                .viewText(R.id.tvConfirm, "开启语音聊天")
                .viewText(R.id.tvCancel, "我知道了")
                .viewOnClickDismissListener(R.id.tvConfirm, listener)
                .viewOnClickDismissListener(R.id.tvCancel, null)
                .show();
    }

    /**
     * 显示去认证dialog
     *
     * @param context
     */
    public static void showCallRealAuthDialog(final Context context) {
        ADialog.newBuilder()
                .with(context)
                .width(0.85f)
                .layoutId(com.eltaria.base.R.layout.dialog_know_two)
                .viewText(R.id.titleTv, "完成实名认证，解锁语音功能")
                .viewText(R.id.tvContent, "为了保障您的账户安全和他人权益，使用语音通话前需要先完成实名认证")
                .viewText(R.id.tvConfirm, "去认证")
                .viewText(R.id.tvCancel, "我知道了")
                .viewOnClickDismissListener(R.id.tvConfirm, new OnClickDismissListener() {
                    @Override
                    public void onClick(View view, View layout) {
                        // Routes by path string, so the target screen only needs to be registered
                        // under "/app/IDCardActivity"; request_page_type 0 is passed through for
                        // that screen to read.
                        ARouter.getInstance().build("/app/IDCardActivity")
                                .withInt("request_page_type", 0)
                                .navigation(context);
                    }
                })
                .viewOnClickDismissListener(R.id.tvCancel, null)
                .show();
    }
}

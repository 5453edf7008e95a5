/*
 * Holds three centered prompts shown from one singleton: an avatar-verification prompt, a prompt
 * that routes to the friend-style edit screen, and an exit confirmation for that screen. The first
 * and third reuse dialog_confirm_cancel and differ only in the texts set through viewText. The two
 * listeners are read when a button is tapped, so the last one stored by any caller is the one
 * invoked.
 */
package com.eltaria.util;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.common.ADialog;
import com.eltaria.base.R;

public class DialogV7310Manage {

    public static final DialogV7310Manage instance = new DialogV7310Manage();

    /**
     * Invoked only when the confirm button of showAuthenticationTipDialog is tapped; while null,
     * that tap runs no code of this class.
     */
    private OnAuthenticationListener onAuthenticationListener;
    /**
     * This class's own OnDismissListener, not the dialog library's. It is invoked only from the
     * tvCancel button of showFriendStyleEditQuitDialog and not on other ways the dialog closes.
     */
    private OnDismissListener onDismissListener;

    public static DialogV7310Manage getInstance() {
        return instance;
    }

    public DialogV7310Manage setOnAuthenticationListener(OnAuthenticationListener onAuthenticationListener) {
        this.onAuthenticationListener = onAuthenticationListener;
        return instance;
    }

    public DialogV7310Manage setOnDismissListener(OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
        return instance;
    }

    /**
     * Confirm forwards to onAuthenticationListener; cancel has a null handler.
     */
    public void showAuthenticationTipDialog(Context mContext) {

        ADialog.newBuilder()
                .with(mContext)
                .width(0.8f)
                .cancelable(false)// 点击外部不可dismiss
                .outsideTouchable(true)// 点击触摸穿透
                .gravity(Gravity.CENTER)
                .layoutId(R.layout.dialog_confirm_cancel)
                .viewText(R.id.titleTv, "温馨提示")
                .viewText(R.id.tvContent, "进行头像认证后，您的资料才能提交审核哦~")
                .viewText(R.id.tvConfirm, "去认证")
                .viewText(R.id.tvCancel, "取消")
                .viewOnClickDismissListener(R.id.tvCancel, null)
                .viewOnClickDismissListener(R.id.tvConfirm, new OnClickDismissListener() {
                    @Override
                    public void onClick(View dialogView, View childView) {
                        if (onAuthenticationListener != null) {
                            onAuthenticationListener.onAuthentication();
                        }
                    }
                })
                .show();

    }

    /**
     * The submit button opens the friend-style edit screen through ARouter with mContext; the
     * close icon has no handler.
     */
    public void showDemeanourTipDialog(Context mContext) {
        ADialog.newBuilder()
                .with(mContext)
                .width(0.8f)
                .cancelable(false)// 点击外部不可dismiss
                .outsideTouchable(true)// 点击触摸穿透
                .gravity(Gravity.CENTER)
                .layoutId(R.layout.dialog_demeanour_tip)
                .viewOnClickDismissListener(R.id.submitTv, new OnClickDismissListener() {
                    @Override
                    public void onClick(View dialogView, View childView) {
                        ARouter.getInstance()
                                .build("/app/FriendStyleEditActivity")
                                .navigation(mContext);
                    }
                })
                .viewOnClickDismissListener(R.id.closeDialogIv, null)
                .show();

    }

    /**
     * Roles here are swapped compared with showAuthenticationTipDialog. tvCancel carries the exit
     * label and calls onDismissListener, while tvConfirm carries the keep-editing label and has no
     * handler. A caller that wants to leave the edit screen on exit must do it inside onDismiss.
     */
    public void showFriendStyleEditQuitDialog(Context mContext) {
        ADialog.newBuilder()
                .with(mContext)
                .width(0.8f)
                .cancelable(false)// 点击外部不可dismiss
                .outsideTouchable(true)// 点击触摸穿透
                .gravity(Gravity.CENTER)
                .layoutId(R.layout.dialog_confirm_cancel)
                .viewText(R.id.titleTv, "温馨提示")
                .viewText(R.id.tvContent, "您编辑的资料还没提交，退出后要重新编辑哦~")
                .viewText(R.id.tvConfirm, "继续编辑")
                .viewText(R.id.tvCancel, "退出")
                .viewOnClickDismissListener(R.id.tvCancel, new OnClickDismissListener() {
                    @Override
                    public void onClick(View dialogView, View childView) {

                        if (onDismissListener != null) {
                            onDismissListener.onDismiss();
                        }

                    }
                })
                .viewOnClickDismissListener(R.id.tvConfirm, null)
                .show();

    }


    public interface OnAuthenticationListener {
        void onAuthentication();
    }


    public interface OnDismissListener{
        void onDismiss();
    }
}

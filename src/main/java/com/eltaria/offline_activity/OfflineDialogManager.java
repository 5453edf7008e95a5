/*
 * Shows three dialogs for the offline activity screens through one shared instance: confirm
 * cancelling the activity, confirm leaving without publishing, and publish success. Callers
 * register one listener per dialog with the chainable add methods, and each call replaces the
 * previous listener. In each dialog the confirm button dismisses and then calls its listener, and
 * the cancel button only dismisses. Because the instance and its listeners live for the whole
 * process, a listener set by one screen stays in place until something replaces it.
 */
package com.eltaria.offline_activity;

import android.content.Context;
import android.view.View;

import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.common.ADialog;
import com.eltaria.R;

public class OfflineDialogManager {
    /**
     * Eagerly created single instance; getInstance returns this same object, which is also
     * reachable directly through the public field.
     */
    public static final OfflineDialogManager instance = new OfflineDialogManager();

    /**
     * These listener fields are shared by every caller of the singleton and may be null, in which
     * case confirming only dismisses the dialog.
     */
    private OnOfflineCancelListener onOfflineCancelListener;
    private OnPageCloseListener onPageCloseListener;
    private OnOfflinePublishSuccessListener onOfflinePublishSuccessListener;

    public static OfflineDialogManager getInstance() {
        return instance;
    }

    /**
     * Despite the name, this replaces any earlier listener rather than adding one; returning the
     * singleton lets registrations be chained.
     */
    public OfflineDialogManager addOnOfflineCancelListener(OnOfflineCancelListener onOfflineCancelListener) {
        this.onOfflineCancelListener = onOfflineCancelListener;
        return instance;
    }

    public OfflineDialogManager addOnOfflinePublishSuccessListener(OnOfflinePublishSuccessListener onOfflinePublishSuccessListener) {
        this.onOfflinePublishSuccessListener = onOfflinePublishSuccessListener;
        return instance;
    }

    public OfflineDialogManager addOnPageCloseListener(OnPageCloseListener onPageCloseListener) {
        this.onPageCloseListener = onPageCloseListener;
        return instance;
    }

    /**
     * 取消线下活动确认提示弹窗
     */
    public void showCanCelOfflineExitConfirmationDialog(Context context) {
        ADialog.newBuilder()
                .with(context)
                .width(0.8f)
                .layoutId(R.layout.dialog_offline_message_tip)
                .viewVisible(R.id.tvTitle, View.VISIBLE)
                .viewText(R.id.tvTitle, "温馨提示")
                .viewText(R.id.tvCancel, "取消")
                .viewText(R.id.tvSure, "确认")
                .viewText(R.id.tvContent, "您确认要取消此活动吗？")
                .viewOnClickDismissListener(R.id.tvSure, new OnClickDismissListener() {
                    @Override
                    public void onClick(View view, View anchorView) {
                        // The field is read when the button is tapped, not when the dialog is
                        // built, so a listener registered after show() still receives the
                        // callback.
                        if (onOfflineCancelListener != null) {
                            onOfflineCancelListener.onCancelOffline();
                        }
                    }
                })
                .viewOnClickDismissListener(R.id.tvCancel, null)
                .show();
    }

    /**
     * 弹出确认退出提示弹框
     */
    public void showExitConfirmationDialog(Context context) {
        // Uses the same layout and title as the cancel dialog; only the confirm label and message
        // differ, and confirming calls the page-close listener.
        ADialog.newBuilder()
                .with(context)
                .width(0.8f)
                .layoutId(R.layout.dialog_offline_message_tip)
                .viewVisible(R.id.tvTitle, View.VISIBLE)
                .viewText(R.id.tvTitle, "温馨提示")
                .viewText(R.id.tvCancel, "取消")
                .viewText(R.id.tvSure, "退出")
                .viewText(R.id.tvContent, "您还未发布\n如果退出下次需要重新填写")
                .viewOnClickDismissListener(R.id.tvSure, new OnClickDismissListener() {
                    @Override
                    public void onClick(View view, View anchorView) {
                        // A null listener means confirming only dismisses the dialog and the page
                        // stays open.
                        if (onPageCloseListener != null) {
                            onPageCloseListener.onCloseActivity();
                        }
                    }
                })
                .viewOnClickDismissListener(R.id.tvCancel, null)
                .show();
    }

    /**
     * 弹出发布成功提示弹框
     */
    public void showPublishSuccessDialog(Context context) {
        // Uses its own layout and sets no texts here, so the labels come from that layout;
        // confirming calls the share callback.
        ADialog.newBuilder()
                .with(context)
                .width(0.8f)
                .layoutId(R.layout.dialog_offline_publish_success)
                .viewOnClickDismissListener(R.id.tvSure, new OnClickDismissListener() {
                    @Override
                    public void onClick(View view, View anchorView) {
                        // As in the other dialogs, the listener is looked up at tap time and
                        // skipped when it is null.
                        if (onOfflinePublishSuccessListener != null) {
                            onOfflinePublishSuccessListener.onShareOffline();
                        }
                    }
                })
                .viewOnClickDismissListener(R.id.tvCancel, null)
                .show();
    }

    public interface OnPageCloseListener {
        void onCloseActivity();
    }

    public interface OnOfflineCancelListener {
        void onCancelOffline();
    }

    public interface OnOfflinePublishSuccessListener {
        void onShareOffline();
    }

}

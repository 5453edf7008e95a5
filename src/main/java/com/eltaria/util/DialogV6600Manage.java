/*
 * Builds and shows several fixed-layout pop-up dialogs through the ADialog builder, each sized to
 * 80% width and closable neither by the back key nor by touching outside. The app uses one shared
 * instance, so the two listener fields and the two dialog references are global state seen by
 * every caller. The blind-info and flower dialogs keep their current dialog in a field, ignore a
 * second show request while it is still showing, and clear the field in their dismiss listener so
 * the next request builds a new one. The other dialogs are not tracked, so repeated calls can
 * stack copies.
 */
package com.eltaria.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cyteno.dialog.base.DismissController;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.base.OnDismissListener;
import com.cyteno.dialog.base.OnViewFetcher;
import com.cyteno.dialog.common.ADialog;
import com.eltaria.base.R;
import com.eltaria.base.common.MobAgentUtils;

/**
 * Function: 6600 增加的弹窗
 */
public class DialogV6600Manage {

    /**
     * Eagerly created single instance; getInstance and the setters all hand back this same object,
     * so listeners set by one screen stay in place for the next caller until replaced.
     */
    public static final DialogV6600Manage instance = new DialogV6600Manage();
    private ADialog buyBlindDialog;
    private ADialog flowerDialog;

    public static DialogV6600Manage getInstance() {
        return instance;
    }

    //回掉事件
    private OnBuyBlindInfoDialogListener  blindInfoDialogListener;

    /**
     * Holds one listener only: a later call replaces the earlier one. The click handlers read the
     * field when clicked, not when the dialog is built, so the listener must be set before the
     * user taps a button.
     */
    public DialogV6600Manage setBuyBlindCallback(OnBuyBlindInfoDialogListener l) {
        this.blindInfoDialogListener = l;
        return instance;
    }

    //购买相亲资料弹窗
    public void showBuyBlindInfoDialog(Context context, int blindPrice) {
        // Skips the request while a dialog is already on screen, so a double tap does not open two
        // copies.
        if (buyBlindDialog != null && buyBlindDialog.isShowing()) {
            return;
        }
        buyBlindDialog = ADialog.newBuilder()
                .with(context)
                .cancelable(false)//false返回键不可取消，true返回键可以取消
                .outsideTouchable(false)//true点击区域外部可取消，false点击区域外部不可取消
                .backCancelable(false)//返回键是否可取消
                .layoutId(R.layout.dialog_buy_blind_info_tip)
                .width(0.8f)
                .viewFetcher(new OnViewFetcher() {
                    @Override
                    public void onFetcher(View root, DismissController dismissController) {
                        // Reports the exposure event each time the content view is filled.
                        MobAgentUtils.addAgent(context, "xqd_show_otherpage_blinddate_paypopup");
                        TextView titleTv = root.findViewById(R.id.titleTv);
                        TextView priceTv = root.findViewById(R.id.priceTv);
                        // The title shows the price after ToolNumberFormatBigNum formatting, while
                        // the line below shows the raw integer, so the two can differ for large
                        // prices.
                        titleTv.setText(String.format("相亲资料内容比较隐私\n需要支付%s金币解锁", ToolNumberFormatBigNum.getTenThousandOfANumber(blindPrice)));
                        priceTv.setText(String.format("消耗:%d", blindPrice));
                    }
                })
                .viewOnClickDismissListener(R.id.closeIv, new OnClickDismissListener() {
                    @Override
                    public void onClick(View root, View v) {
                        // The close icon reports onclickBlindInfoDialogListener, while the confirm
                        // button below reports onBuyBlindInfoListener; with no listener set,
                        // neither button does anything beyond the builder's own click handling.
                        if (blindInfoDialogListener != null) {
                            blindInfoDialogListener.onclickBlindInfoDialogListener();
                        }
                    }
                })
                .viewOnClickDismissListener(R.id.tvConfirm, new OnClickDismissListener() {
                    @Override
                    public void onClick(View root, View v) {
                        if (blindInfoDialogListener != null) {
                            blindInfoDialogListener.onBuyBlindInfoListener();
                        }
                    }
                })
                .onDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(View dialogRoot) {
                        // Clearing the reference here lets the guard at the top let the next
                        // request through.
                        buyBlindDialog = null;
                    }
                })
                .create();
        buyBlindDialog.show();
    }

    /**
     * Has no guard, so each call opens another dialog; its confirm button is registered with a
     * null listener, so no app code runs on that click.
     */
    public void showPkCloseDialog(Context context) {
        ADialog.newBuilder()
                .with(context)
                .cancelable(false)//false返回键不可取消，true返回键可以取消
                .outsideTouchable(false)//true点击区域外部可取消，false点击区域外部不可取消
                .backCancelable(false)//返回键是否可取消
                .layoutId(R.layout.dialog_pk_close_tip)
                .width(0.8f)
                //点击确定按钮
                .viewOnClickDismissListener(R.id.tvConfirm, null)
                .show();
    }

    /**
     * 签到提示弹窗
     */
    public void showSignTipDialog(Context context) {
        // The exposure event is reported before the dialog is built, once per call.
        MobAgentUtils.addAgent(context, "xqd_sig_notmore_notice_exposure");
        ADialog.newBuilder()
                .with(context)
                .cancelable(false)//false返回键不可取消，true返回键可以取消
                .outsideTouchable(false)//true点击区域外部可取消，false点击区域外部不可取消
                .backCancelable(false)//返回键是否可取消
                .layoutId(R.layout.dialog_sign_manual_tip)
                .width(0.8f)
                .viewOnClickDismissListener(R.id.closeTv, new OnClickDismissListener() {
                    @Override
                    public void onClick(View root, View v) {
                        MobAgentUtils.addAgent(context, "xqd_sig_notmore_notice_click");
                    }
                })
                .show();
    }

    /**
     * 身份证上传失败弹窗
     */
    public void showUpLoadIdCardErrorDialog(Context context) {
        // Both the close icon and the confirm button are registered with null listeners, so
        // neither runs app code when clicked.
        ADialog.newBuilder()
                .with(context)
                .cancelable(false)//false返回键不可取消，true返回键可以取消
                .outsideTouchable(false)//true点击区域外部可取消，false点击区域外部不可取消
                .backCancelable(false)//返回键是否可取消
                .layoutId(R.layout.dialog_upload_id_card_error)
                .width(0.8f)
                .viewOnClickDismissListener(R.id.closeIv, null)
                .viewOnClickDismissListener(R.id.tvConfirm, null)
                .show();
    }

    /***==================回礼鲜花弹窗=======================*/

    public static final int VERIFY_SEND_FLOWER = 1;
    /**
     * Only VERIFY_SEND_FLOWER is tested below; any other dialogType value, not just 2, gets the
     * one-button notice layout with the caller's content as its title.
     */
    public static final int FLOWER_INSUFFICIENT = 2;

    /**
     * 鲜花弹窗
     *
     * @param context
     * @param dialogType 1 确认弹窗 2 鲜花不足
     * @param content    非确认弹窗时显示的标题
     */
    public void showVerifySendFlowerTipDialog(Context context, final int dialogType, String content) {
        // Same single-copy guard as the blind-info dialog, using its own field, so a flower dialog
        // and a blind-info dialog can be shown at the same time.
        if (flowerDialog != null && flowerDialog.isShowing()) {
            return;
        }
        flowerDialog = ADialog.newBuilder()
                .with(context)
                .cancelable(false)//false返回键不可取消，true返回键可以取消
                .outsideTouchable(false)//true点击区域外部可取消，false点击区域外部不可取消
                .backCancelable(false)//返回键是否可取消
                .layoutId(R.layout.dialog_verify_send_flower_tip)
                .width(0.8f)
                .viewFetcher((root, dismissController) -> {
                    TextView topTitleTv = root.findViewById(R.id.topTitleTv);
                    TextView tvConfirm = root.findViewById(R.id.tvConfirm);
                    TextView tvCancel = root.findViewById(R.id.tvCancel);
                    // For example, dialogType 1 shows the fixed confirm question with a cancel
                    // button, while dialogType 2 shows content, hides cancel, relabels confirm and
                    // reports the popup event.
                    if (dialogType == VERIFY_SEND_FLOWER) {
                        topTitleTv.setText("确认对送您鲜花的岛友\n回礼鲜花吗？");
                        tvCancel.setText("取消");
                    } else {
                        topTitleTv.setText(content);
                        tvCancel.setVisibility(View.GONE);
                        tvConfirm.setText("好的");
                        MobAgentUtils.addAgent(context, "xqd_show_quickflower_popup");
                    }

                    tvConfirm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // In confirm mode the dialog is dismissed only after a listener is
                            // notified, so with no listener set the tap is counted but the dialog
                            // stays open.
                            if (dialogType == VERIFY_SEND_FLOWER) {
                                MobAgentUtils.addAgent(context, "xqd_click_quickflower_popup_yes");
                                if (onSendFlowerListener != null) {
                                    onSendFlowerListener.onBatchSendFlowerListener(dialogType);
                                    dismissController.dismissDialog();
                                }
                            } else {
                                // In notice mode confirm only closes the dialog; no listener is
                                // notified.
                                dismissController.dismissDialog();
                            }
                        }
                    });
                    tvCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Reachable only in confirm mode, because notice mode hides this
                            // button.
                            dismissController.dismissDialog();
                        }
                    });
                })
                .onDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(View dialogRoot) {
                        // Clears the reference so the guard at the top lets the next request
                        // through.
                        flowerDialog = null;
                    }
                })
                .create();
        flowerDialog.show();
    }

    private OnSendFlowerListener  onSendFlowerListener;

    /**
     * Single-slot and chainable like setBuyBlindCallback; the click handler reads it at click
     * time.
     */
    public DialogV6600Manage setOnSendFlowerListener(OnSendFlowerListener l) {
        this.onSendFlowerListener = l;
        return instance;
    }

    //鲜花回调
    public interface OnSendFlowerListener {
        /**
         * Receives the dialogType that was passed in, which is always VERIFY_SEND_FLOWER, since
         * only that branch calls it.
         */
        void onBatchSendFlowerListener(int type);
    }

    //金币回调
    public interface OnBuyBlindInfoDialogListener {
        void onBuyBlindInfoListener();
        void onclickBlindInfoDialogListener();
    }

}

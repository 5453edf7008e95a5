/*
 * Shows one centered dialog for a lucky bag the viewer has not joined yet. It fills in the bag's
 * prize mode, winner quota, a countdown to the draw, its gift list and a join button whose label
 * follows the participation way. show closes any earlier instance, builds the dialog and binds the
 * views once its root view is fetched. The join button closes the dialog, logs a click event and
 * hands an optional reply text to the caller. The dialog and its countdown timer sit in static
 * fields, so only one of each is tracked at a time.
 */
package com.eltaria.live.dialog;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.cyteno.dialog.base.DismissController;
import com.cyteno.dialog.base.OnDismissListener;
import com.cyteno.dialog.common.ADialog;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.bean.LiveDetailBean;
import com.eltaria.live.bean.LuckyBagDetailEntity;
import com.eltaria.mobagent.V9100Agent;

import java.util.Locale;

/**
 * 福袋未参与弹窗
 */
public class LuckyBagNotJoinedDialog {
    
    /**
     * Last dialog built by show; dismiss clears it only when it was still showing.
     */
    private static ADialog currentDialog;
    /**
     * Countdown to the draw, shared by bindData, cancelTimer and dismiss; null when no countdown
     * is tracked.
     */
    private static CountDownTimer countDownTimer;

    /**
     * 显示未参与弹窗
     *
     * @param context    上下文
     * @param data       福袋详情数据
     * @param onJoinClick 参与按钮点击回调
     */
    public static void show(Context context, LuckyBagDetailEntity data,
                            @Nullable OnJoinClickListener onJoinClick) {
        // Closing the previous dialog first keeps the static fields pointing at one dialog, so an
        // earlier instance is not left open with its timer untracked.
        dismiss();

        currentDialog = ADialog.newBuilder()
                .with(context)
                .gravity(Gravity.CENTER)
                .width(0.8F)
                .layoutId(R.layout.dialog_live_lucky_bag_join)
                .onDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(View rootView) {
                        // Runs on every dismissal path (close icon, outside touch, back, join
                        // button), so the countdown stops once the dialog is gone.
                        cancelTimer();
                    }
                })
                .viewFetcher((rootView, dismissController) -> {
                    if (rootView == null) return;
                    bindData(context, rootView, data, dismissController, onJoinClick);
                })
                .viewOnClickListener(R.id.closeIv, (rootView, view) -> view.dismissDialog())
                .outsideTouchable(true)
                .backCancelable(true)
                .cancelable(true)
                .create();

        currentDialog.showDialog(context);
    }

    private static void bindData(Context context, View rootView, LuckyBagDetailEntity data,
                                 DismissController dismissController, @Nullable OnJoinClickListener onJoinClick) {
        LiveDetailBean.LuckyBagInfo luckyBag = data.lucky;
        // Without lucky bag info nothing is bound, and the layout keeps its default texts.
        if (luckyBag == null) return;

        TextView titleTv = rootView.findViewById(R.id.titleTv);
        TextView quotaInfoTv = rootView.findViewById(R.id.quotaInfoTv);
        TextView countdownTv = rootView.findViewById(R.id.countdownTv);
        RecyclerView giftRecyclerView = rootView.findViewById(R.id.giftRecyclerView);
        TextView joinBtnTv = rootView.findViewById(R.id.joinBtnTv);

        // 标题：type=1 时获得全部礼物，否则随机获得礼物
        if (luckyBag.type == 1) {
            titleTv.setText("中奖后，将获得以下所有礼物");
        } else {
            titleTv.setText("中奖后，随机获得不同礼物");
        }
        
        // 中奖名额
        quotaInfoTv.setText(String.format(Locale.getDefault(), "%d个中奖名额", luckyBag.quota));
        
        // 开奖倒计时：开奖时间与当前时间之差
        long leftTime = luckyBag.openTime - luckyBag.nowTime;
        // Example: openTime 5000 and nowTime 2000 give leftTime 3000, in whatever unit both fields
        // share; the bag's own nowTime is used, not the device clock. The old timer is passed in,
        // and the returned one replaces it in the shared field so later cancels reach the running
        // countdown.
        countDownTimer = LuckyBagDialogHelper.startCountdown(countDownTimer, countdownTv, leftTime);
        
        // 礼物列表
        LuckyBagDialogHelper.setupGiftList(context, giftRecyclerView, luckyBag.giftConfig);
        
        // 参与按钮（始终展示）
        joinBtnTv.setVisibility(View.VISIBLE);
        // Computed once at bind time. Only way 2 with non-empty content passes the text on; way 2
        // with an empty string, or ways 1 and 3 with any content, yield null.
        final String replyContent = (luckyBag.participateWay == 2
                && luckyBag.participateContent != null && !luckyBag.participateContent.isEmpty())
                ? luckyBag.participateContent : null;
        setJoinButtonText(joinBtnTv, luckyBag.participateWay);
        joinBtnTv.setOnClickListener(v -> {
            // The timer is cancelled and the dialog closed before the analytics event and the
            // callback. The second cancel from the dismiss listener does nothing because the field
            // is already null.
            cancelTimer();
            dismissController.dismissDialog();
            MobAgentUtils.addAgent(context, V9100Agent.XQD_LIVE_LUCKYBAG_YHCYTC_CLICK);
            if (onJoinClick != null) {
                onJoinClick.onJoinClick(replyContent);
            }
        });
    }
    
    /**
     * Maps the participation way to the button label. Way 2 and any value outside 1 to 3, for
     * example 0, share the same comment label.
     */
    private static void setJoinButtonText(TextView joinBtnTv, int participateWay) {
        switch (participateWay) {
            case 1:
                joinBtnTv.setText("随意发表评论后参与");
                break;
            case 2:
                joinBtnTv.setText("发表评论后参与");
                break;
            case 3:
                joinBtnTv.setText("成为主播粉丝团后参与");
                break;
            default:
                joinBtnTv.setText("发表评论后参与");
                break;
        }
    }

    /**
     * Nulling the field after cancel turns repeated calls into no-ops.
     */
    private static void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Public close entry. It asks the helper to stop the countdown, then dismisses and forgets the
     * dialog only if it is showing.
     */
    public static void dismiss() {
        LuckyBagDialogHelper.cancelTimer(countDownTimer);
        if (currentDialog != null && currentDialog.isShowing()) {
            currentDialog.dismiss();
            currentDialog = null;
        }
    }
    
    /**
     * 参与按钮点击回调
     * @param replyContent 仅 participateWay==2 且内容非空时有值；否则为 null
     */
    public interface OnJoinClickListener {
        void onJoinClick(@Nullable String replyContent);
    }
}

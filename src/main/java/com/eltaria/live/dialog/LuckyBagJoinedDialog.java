/*
 * Shows one centered lucky-bag "already joined" dialog at a time, tracked in static fields
 * together with its countdown timer. show first dismisses any previous dialog, then builds an
 * ADialog whose view fetcher calls bindData to fill the title, quota text, countdown and gift list
 * from the entity's lucky info. The dialog's dismiss listener stops the countdown. Because the
 * state is static, only the latest dialog and timer are tracked across calls.
 */
package com.eltaria.live.dialog;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyteno.dialog.base.OnDismissListener;
import com.cyteno.dialog.common.ADialog;
import com.eltaria.R;
import com.eltaria.bean.LiveDetailBean;
import com.eltaria.live.bean.LuckyBagDetailEntity;

import java.util.Locale;

/**
 * 「本场福彩已参加」弹窗；倒计时与礼物列表逻辑见 {@link LuckyBagDialogHelper}。
 */
public class LuckyBagJoinedDialog {

    /**
     * Static and shared by every caller; the dialog keeps the Context passed to show.
     */
    private static ADialog currentDialog;
    private static CountDownTimer countDownTimer;

    public static void show(@NonNull final Context context, final LuckyBagDetailEntity bagEntity) {
        // Closes any earlier dialog and stops its timer before building a new one.
        dismiss();
        currentDialog = ADialog.newBuilder()
                .with(context)
                .gravity(Gravity.CENTER)
                .width(0.8f)
                .layoutId(R.layout.dialog_live_lucky_bag_joined)
                .onDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(View view) {
                        cancelTimer();
                    }
                })
                .viewFetcher((view, controller) -> {
                    // Binding is skipped when no view is supplied.
                    if (view == null) {
                        return;
                    }
                    bindData(context, view, bagEntity);
                })
                .viewOnClickListener(R.id.closeIv, (view, controller) -> controller.dismissDialog())
                .outsideTouchable(true)
                .backCancelable(true)
                .cancelable(true)
                .create();
        currentDialog.showDialog(context);
    }

    private static void bindData(final Context context, View view, LuckyBagDetailEntity bagEntity) {
        // bagEntity must be non-null. Missing lucky info leaves the layout's defaults, with no
        // countdown started.
        LiveDetailBean.LuckyBagInfo luckyBagInfo = bagEntity.lucky;
        if (luckyBagInfo == null) {
            return;
        }
        TextView titleTv = view.findViewById(R.id.titleTv);
        TextView quotaInfoTv = view.findViewById(R.id.quotaInfoTv);
        TextView countdownTv = view.findViewById(R.id.countdownTv);
        RecyclerView giftRecyclerView = view.findViewById(R.id.giftRecyclerView);

        // Type 1 shows text saying all listed gifts are won; any other value says a random gift is
        // won.
        if (luckyBagInfo.type == 1) {
            titleTv.setText("中奖后，将获得以下所有礼物");
        } else {
            titleTv.setText("中奖后，随机获得不同礼物");
        }

        int quota = luckyBagInfo.quota;
        int memberCount = luckyBagInfo.participateTotal;
        // The participant count is shown only when positive: quota 3 with 12 members gives "3个中奖名额
        // · 12人参与", and with 0 members "3个中奖名额".
        if (memberCount > 0) {
            quotaInfoTv.setText(String.format(Locale.getDefault(), "%d个中奖名额 · %d人参与", quota, memberCount));
        } else {
            quotaInfoTv.setText(String.format(Locale.getDefault(), "%d个中奖名额", quota));
        }

        // Both times come from the entity, and the difference is treated as seconds by
        // startCountdown; for example, 90 shows "01:30".
        long remain = luckyBagInfo.openTime - luckyBagInfo.nowTime;
        // The returned timer replaces the static field, which becomes null when remain is 0 or
        // less.
        countDownTimer = LuckyBagDialogHelper.startCountdown(countDownTimer, countdownTv, remain);
        LuckyBagDialogHelper.setupGiftList(context, giftRecyclerView, luckyBagInfo.giftConfig);
    }

    /**
     * Unlike the helper's cancelTimer, this also nulls the field.
     */
    private static void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * The timer is cancelled even when no dialog is showing. currentDialog is cleared only after a
     * showing dialog is dismissed.
     */
    public static void dismiss() {
        LuckyBagDialogHelper.cancelTimer(countDownTimer);
        if (currentDialog != null && currentDialog.isShowing()) {
            currentDialog.dismiss();
            currentDialog = null;
        }
    }
}

/*
 * Shows a temporary card at the top of the activity's window announcing a failed VIP purchase,
 * with close and buy-again buttons and a ten-second countdown. The card and its timer live in
 * static fields, so only the latest card is tracked; hideView is the single exit path and clears
 * both after the card slides away. Each show and click records an analytics event whose scene says
 * whether the failure was today or the previous day.
 */
package com.eltaria.util;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.os.CountDownTimer;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.eltaria.ActivityConTroller;
import com.eltaria.base.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.widget.DragCardView;
import com.eltaria.widget.MediumTextView;

import java.util.Locale;

public class VipUnpaidRemindNoticeUtil {
    private static CountDownTimer countdownTimer;
    private static DragCardView dragCardView;

    public static void showVipUnpaidNotice(final AppCompatActivity activity, final boolean isToday) {
        // A finishing or destroyed activity gets no card, since the view would be added to a
        // window that is going away.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) return;

        ViewGroup rootView = (ViewGroup) activity.getWindow().getDecorView();

        // Inflated without a parent; layout params are supplied when it is added to the decor view
        // below.
        dragCardView = (DragCardView) LayoutInflater.from(activity).inflate(R.layout.layout_top_vip_unpaid_tip_notice, null);
        MediumTextView titleTv = dragCardView.findViewById(R.id.titleTv);
        TextView timeTv = dragCardView.findViewById(R.id.timeTv);
        titleTv.setText(String.format("%s会员购买失败！", isToday ? "本次" : "上次"));
        MobAgentUtils.addAgent(activity, "xqd_show_vip_recallcard", new Pair<>("scene", isToday ? "当日" : "次日"));

        FrameLayout.LayoutParams cardViewLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The top margin is 20 times the scaled density from DensityUtil, e.g. a factor of 3 gives
        // 60 pixels.
        cardViewLp.topMargin = (int) (DensityUtil.getScaledDensity(activity) * 20);
        rootView.addView(dragCardView, cardViewLp);

        ImageView closeIv = dragCardView.findViewById(R.id.closeIv);
        ImageView buyAgainIv = dragCardView.findViewById(R.id.buyAgainIv);

        // Starts the card shifted up by its current height and animates translationY back to 0
        // over 500 ms.
        dragCardView.setTranslationY(-dragCardView.getHeight());
        // 向下移动
        ObjectAnimator moveDownAnim = ObjectAnimator.ofFloat(dragCardView, "translationY", -dragCardView.getHeight(), 0);
        moveDownAnim.setDuration(500);
        moveDownAnim.start();

        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 关闭按钮的点击处理逻辑
                MobAgentUtils.addAgent(activity, "xqd_click_vip_recallcard_close", new Pair<>("scene", isToday ? "当日" : "次日"));
                hideView();
            }
        });

        buyAgainIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 重新购买按钮的点击处理逻辑
                MobAgentUtils.addAgent(activity, "xqd_click_vip_recallcard_buy", new Pair<>("scene", isToday ? "当日" : "次日"));
                // 跳转会员页并隐藏通知视图
                ActivityConTroller.toVipExplainRoute(activity);
                // hideView runs after the route call; the countdown is stopped only when the hide
                // animation ends or is cancelled.
                hideView();
            }
        });

        // Ten seconds with one-second ticks; the label shows whole seconds by integer division,
        // e.g. 9500 ms left shows 9.
        countdownTimer = new CountDownTimer(10 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // 更新剩余秒数
                timeTv.setText(String.format(Locale.getDefault(),"%d秒后消失", (int) (millisUntilFinished / 1000)));
            }

            @Override
            public void onFinish() {
                // 倒计时结束后隐藏通知视图的操作
                hideView();
            }
        };

        countdownTimer.start();
    }

    /**
     * Returns at once if no card is tracked. Otherwise the card slides up, with the 500 ms
     * duration cut in proportion to how far it is already displaced: height 200 and translation 0
     * moves to -200 over 500 ms, while translation 50 targets -150 over 375 ms. Math.max keeps the
     * duration at 0 when the displacement exceeds the height.
     */
    private static void hideView() {
        if (dragCardView == null) return;
        float currentTranslation = dragCardView.getTranslationY();
        float absTranslation = Math.abs(currentTranslation);
        float targetTranslation = absTranslation - dragCardView.getHeight();

        ObjectAnimator moveUpAnim = ObjectAnimator.ofFloat(dragCardView, "translationY", currentTranslation, targetTranslation);
        moveUpAnim.setDuration(Math.max(0, 500 - (long) (absTranslation / dragCardView.getHeight() * 500)));
        moveUpAnim.start();

        // End and cancel run the same cleanup: remove the card from its parent, cancel and drop
        // the timer, and clear the static reference so a later hideView does nothing.
        moveUpAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (dragCardView != null) {
                    ViewGroup parentView = (ViewGroup) dragCardView.getParent();
                    if (parentView != null) parentView.removeView(dragCardView);
                }
                if (countdownTimer != null) {
                    countdownTimer.cancel();
                    countdownTimer = null;
                }
                dragCardView = null;
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                if (dragCardView != null) {
                    ViewGroup parentView = (ViewGroup) dragCardView.getParent();
                    if (parentView != null) parentView.removeView(dragCardView);
                }
                if (countdownTimer != null) {
                    countdownTimer.cancel();
                    countdownTimer = null;
                }
                dragCardView = null;
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
    }
}

/*
 * Shows the draw result of a lucky bag in one centered dialog, choosing a winner view or a loser
 * view from the result data. The viewer counts as a winner only when the win record exists and has
 * a non-empty gift list. In that case the view shows the current user's avatar and nickname, an
 * optional best tag, the won gifts, and a give button that broadcasts the gift list and closes the
 * dialog. Both views show the same line of winners out of participants, and a static field tracks
 * the open dialog so show replaces an earlier one.
 */
package com.eltaria.live.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.cyteno.dialog.common.ADialog;
import com.eltaria.R;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.bean.LiveDetailBean;
import com.eltaria.broadcast.BroadcastManager;
import com.eltaria.live.bean.LuckyBagDetailEntity;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.widget.MediumTextView;
import com.eltaria.widget.round.RoundRectImageView;

import java.io.Serializable;
import java.util.Locale;

/**
 * 福袋开奖结果弹窗
 * - 中奖：展示当前用户头像/昵称、获得的礼物列表和赠送按钮，点击时发送 .live.lucky.bag.send.gift 广播
 * - 未中奖：展示中奖人数及参与人数
 */
public class LuckyBagResultDialog {

    /**
     * Dialog opened by the last show call; dismiss resets it only if it was still showing.
     */
    private static ADialog currentDialog;

    public static void show(Context context, LuckyBagDetailEntity data) {
        // Closes any result dialog still on screen, so at most one is tracked.
        dismiss();

        currentDialog = ADialog.newBuilder()
                .with(context)
                .gravity(Gravity.CENTER)
                .width(0.8F)
                .layoutId(R.layout.dialog_live_lucky_bag_result)
                .viewFetcher((rootView, dismissController) -> {
                    if (rootView == null) return;
                    bindData(context, rootView, data);
                })
                .viewOnClickListener(R.id.closeIv, (rootView, view) -> view.dismissDialog())
                .outsideTouchable(true)
                .backCancelable(true)
                .cancelable(true)
                .create();

        currentDialog.showDialog(context);
    }

    private static void bindData(Context context, View rootView, LuckyBagDetailEntity data) {
        LiveDetailBean.LuckyBagInfo luckyBag = data.lucky;
        // Without lucky bag info neither state container is switched, so the layout's default
        // visibility stays.
        if (luckyBag == null) return;

        ConstraintLayout winStateCl = rootView.findViewById(R.id.winStateCl);
        ConstraintLayout loseStateLl = rootView.findViewById(R.id.loseStateLl);

        // A win record whose gift list is null or empty counts as a loss; for example, luckyWin
        // present with zero gifts shows the lose view.
        boolean isWinner = data.luckyWin != null
                && data.luckyWin.gifts != null
                && !data.luckyWin.gifts.isEmpty();
        if (isWinner) {
            // After binding, exactly one of the two state containers is visible.
            winStateCl.setVisibility(View.VISIBLE);
            loseStateLl.setVisibility(View.GONE);

            // These views are looked up inside the win container, so their ids must sit under
            // winStateCl.
            RecyclerView giftResultRv = winStateCl.findViewById(R.id.giftResultRv);
            MediumTextView gotoGiveBtnTv = winStateCl.findViewById(R.id.gotoGiveBtnTv);
            MediumTextView resultStatTv = winStateCl.findViewById(R.id.resultStatTv);
            RoundRectImageView winnerAvatarIv = winStateCl.findViewById(R.id.winnerAvatarIv);
            TextView winnerNameTv = winStateCl.findViewById(R.id.winnerNameTv);
            TextView winnerTagTv = winStateCl.findViewById(R.id.winnerTagTv);

            // 当前用户头像 + 昵称
            GlideMediaUtil.loadIcon(context, UserConfig.getInstance().getAvatar(), winnerAvatarIv);
            winnerNameTv.setText(UserConfig.getInstance().getNickName());

            // The best tag appears only when isBest equals 1; any other value hides it.
            if(data.luckyWin.isBest == 1) {
                winnerTagTv.setVisibility(View.VISIBLE);
            } else {
                winnerTagTv.setVisibility(View.GONE);
            }


            LuckyBagDialogHelper.setupGiftList(context, giftResultRv, data.luckyWin.gifts);

            gotoGiveBtnTv.setOnClickListener(v -> {
                // The gift list is cast to Serializable so it can travel as an extra under the key
                // gifts.
                BroadcastManager.newBuilder(context, ".live.lucky.bag.send.gift")
                        .withSerializable("gifts", (Serializable) data.luckyWin.gifts)
                        .sendBroadCast();
                // Closes through the static dismiss, which only acts on the dialog stored in
                // currentDialog.
                dismiss();
            });

             // Example: participateWin 3 and participateTotal 120 render as 3人中奖 · 共120人参与.
             int winnerCount = luckyBag.participateWin;
             int participantCount = luckyBag.participateTotal;
             resultStatTv.setText(String.format(Locale.getDefault(), "%d人中奖 · 共%d人参与", winnerCount, participantCount));
        } else {
            winStateCl.setVisibility(View.GONE);
            loseStateLl.setVisibility(View.VISIBLE);

            // The lose view shows only the counts, in the same format as the win view.
            MediumTextView loseStatTv = loseStateLl.findViewById(R.id.loseStatTv);
            int winnerCount = luckyBag.participateWin;
            int participantCount = luckyBag.participateTotal;
            loseStatTv.setText(String.format(Locale.getDefault(), "%d人中奖 · 共%d人参与", winnerCount, participantCount));
        }
    }

    /**
     * Public close entry; it does nothing when no dialog is tracked or the tracked one is no
     * longer showing.
     */
    public static void dismiss() {
        if (currentDialog != null && currentDialog.isShowing()) {
            currentDialog.dismiss();
            currentDialog = null;
        }
    }
}

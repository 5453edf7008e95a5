/*
 * Shows two centered reward dialogs from one shared singleton and passes their outcomes to
 * whichever listener is stored on it. Callers chain a setter, which returns the singleton, into a
 * show method. The lambdas read the listener fields only when an event fires, so the listener
 * stored at that moment is the one called, not the one stored when the dialog was shown. The
 * ad-reward result closes itself after a fixed delay, while the sign-in gold dialog waits for
 * taps.
 */
package com.eltaria.util;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.common.ADialog;
import com.eltaria.base.R;
import com.eltaria.net.glide.GlideMediaUtil;

public class DialogV700Manage {

    /**
     * The only instance: getInstance and both setters return it, so every caller shares the two
     * listener fields.
     */
    public static final DialogV700Manage instance = new DialogV700Manage();

    /**
     * Values for the dialogType argument of showAdRewardResult; any value other than
     * TYPE_SING_DOUBLE, including TYPE_GROUP_REWARD, takes the group branch.
     */
    public static final int TYPE_SING_DOUBLE = 1;
    public static final int TYPE_GROUP_REWARD = 2;

    /**
     * Read when the sign-in dialog is tapped; it stays stored until the next
     * addOnSignRandomGoldListener call replaces it, and while null a tap only dismisses.
     */
    private OnSignRandomGoldListener onSignRandomGoldListener;

    /**
     * 广告奖励结果回调
     */
    public interface OnAdRewardResultListener {
        void onAdRewardResult();
    }

    private OnAdRewardResultListener onAdRewardResultListener;

    /**
     * 签到随机金币弹窗的回调
     */
    public interface OnSignRandomGoldListener {
        void onSignRandomGold();
        void onSingRandomCloseListener();
    }

    public static DialogV700Manage getInstance() {

        return instance;

    }

    /**
     * Replaces the single stored listener rather than adding to a list, then returns the singleton
     * so showAdRewardResult can be chained.
     */
    public DialogV700Manage addOnAdRewardResultListener(OnAdRewardResultListener onAdRewardResultListener) {
        this.onAdRewardResultListener = onAdRewardResultListener;
        return instance;
    }

    public DialogV700Manage addOnSignRandomGoldListener(OnSignRandomGoldListener onSignRandomGoldListener) {
        this.onSignRandomGoldListener = onSignRandomGoldListener;
        return instance;
    }


    /**
     * coinNum goes through "x%d", so 50 shows "x50" for TYPE_SING_DOUBLE and "x50分" for any other
     * type. Only the TYPE_SING_DOUBLE branch sets the image, so other types keep the layout's own
     * image.
     */
    public void showAdRewardResult(Context context, int coinNum, int dialogType) {

        ADialog.newBuilder()
                .with(context)
                .width(0.5f)
                .cancelable(false)
                .outsideTouchable(true)
                .gravity(Gravity.CENTER)
                .layoutId(R.layout.dialog_ad_reward_result)
                .viewFetcher(
                        (view, controller) -> {
                            TextView titleTv = view.findViewById(R.id.titleTv);
                            ImageView rewardIv = view.findViewById(R.id.rewardIv);
                            TextView resultTv = view.findViewById(R.id.resultTv);

                            if (dialogType == TYPE_SING_DOUBLE) {
                                titleTv.setText("恭喜获得金币");
                                resultTv.setText(String.format("x%d", coinNum));
                                rewardIv.setImageResource(R.mipmap.icon_random_coin);
                            } else {
                                titleTv.setText("恭喜群活跃值");
                                resultTv.setText(String.format("x%d分", coinNum));
                            }

                            // The no-argument Handler binds to the looper of the thread running
                            // the fetcher. After 2000 ms the listener is notified first and the
                            // dialog is dismissed second, so the callback runs while the dialog is
                            // still on screen. The dialog closes with no user action.
                            new Handler().postDelayed(() -> {
                                if (onAdRewardResultListener != null) {
                                    onAdRewardResultListener.onAdRewardResult();
                                }
                                controller.dismissDialog();

                            }, 2000);
                        }
                )
                .show();
    }

    /**
     * giftUrl is loaded into the reward icon and giftNum is shown as "x%d", so 3 shows "x3". The
     * draw button and the background image both report onSignRandomGold and then dismiss; the
     * close icon reports onSingRandomCloseListener instead.
     */
    public void showSignRandomGoldDialog(Context mContext, String giftUrl, int giftNum) {

        ADialog.newBuilder()
                .with(mContext)
                .width(0.8f)
                .cancelable(false)
                .outsideTouchable(true)
                .gravity(Gravity.CENTER)
                .layoutId(R.layout.dialog_sign_random_gold)
                .viewFetcher((view, dismissController) -> {

                    ImageView rewardIv = view.findViewById(R.id.rewardIv);
                    TextView rewardCountTv = view.findViewById(R.id.rewardCountTv);
                    TextView drawCoinTv = view.findViewById(R.id.drawCoinTv);
                    ImageView bgIv = view.findViewById(R.id.bgIv);

                    GlideMediaUtil.loadIcon(mContext, giftUrl,rewardIv);

                    rewardCountTv.setText(String.format("x%d", giftNum));

                    // A plain click listener rather than a dismiss registration, so the dialog is
                    // closed explicitly after the callback runs.
                    drawCoinTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (onSignRandomGoldListener != null) {
                                onSignRandomGoldListener.onSignRandomGold();
                            }
                            dismissController.dismissDialog();
                        }
                    });

                    bgIv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (onSignRandomGoldListener != null) {
                                onSignRandomGoldListener.onSignRandomGold();
                            }
                            dismissController.dismissDialog();
                        }
                    });

                }).viewOnClickDismissListener(R.id.closeIv, new OnClickDismissListener() {
            @Override
            public void onClick(View accomplishView, View view) {
                // The close icon is registered through viewOnClickDismissListener. Only the close
                // callback fires here, never onSignRandomGold.
                if (onSignRandomGoldListener != null) {
                    onSignRandomGoldListener.onSingRandomCloseListener();
                }
            }
        }).show();

    }
}

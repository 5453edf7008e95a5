/*
 * Shows the group treasure-chest dialogs: a first-time tip that routes to the chest screen, a
 * prize dialog, a participation confirmation, and a prompt to open the box. Two listeners stored
 * on the singleton receive the open-box tap and the prize-action tap. Each setter replaces the
 * previous listener and returns the singleton for chaining. The prize dialog reads the reward's
 * type to choose its button label and whether the validity line is shown.
 */
package com.eltaria.util;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cyteno.dialog.base.DismissController;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.base.OnViewFetcher;
import com.cyteno.dialog.common.ADialog;
import com.eltaria.base.R;
import com.eltaria.bean.GroupBoxPrizeInfoBean;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.widget.round.RoundRectImageView;

public class DialogV7800Manage {

    public static final DialogV7800Manage instance = new DialogV7800Manage();

    public static DialogV7800Manage getInstance() {
        return instance;
    }


    /**
     * 开宝箱弹窗
     */
    private OnClickOpenBoxListener onClickOpenBoxListener;

    public interface OnClickOpenBoxListener {
        void OnClickGroupBoxSuccess();
    }


    public DialogV7800Manage addOnClickOpenBoxListener(OnClickOpenBoxListener onClickOpenBoxListener) {
        this.onClickOpenBoxListener = onClickOpenBoxListener;

        return instance;
    }

    /**
     * 开宝箱奖励去领取、送礼、查看、佩戴弹窗
     */
    private OnClickGroupBoxPrizeListener onClickGroupBoxPrizeListener;

    public interface OnClickGroupBoxPrizeListener {
        void OnClickGroupBoxPrizeSuccess(GroupBoxPrizeInfoBean groupBoxPrizeInfoBean);
    }

    public DialogV7800Manage setOnClickGroupBoxPrizeListener(OnClickGroupBoxPrizeListener onClickGroupBoxPrizeListener) {
        this.onClickGroupBoxPrizeListener = onClickGroupBoxPrizeListener;

        return instance;
    }

    /**
     * 首次开宝箱提示
     */
    public void showFirstGroupTreasureChestTip(Context mContext, String gid) {
        ADialog.newBuilder()
                .with(mContext)
                .width(0.8f)
                .cancelable(false)// 点击外部不可dismiss
                .outsideTouchable(true)// 点击触摸穿透
                .gravity(Gravity.CENTER)
                .layoutId(R.layout.dialog_group_box_first_tip)
                .viewOnClickDismissListener(R.id.cancelTv, new OnClickDismissListener() {
                    @Override
                    public void onClick(View dialogView, View childView) {

                        ARouter.getInstance()
                                .build("/app/GroupTreasureChestActivity")
                                .withString("GID", gid)
                                .navigation(mContext);

                    }
                })
                .show();

    }

    /**
     * 开宝箱获得的奖励弹窗
     */
    public void showGroupChestPrizeWonDialog(Context mContext, GroupBoxPrizeInfoBean groupBoxPrizeInfoBean) {

        ADialog.newBuilder()
                .with(mContext)
                .width(0.8f)
                .cancelable(false)// 点击外部不可dismiss
                .outsideTouchable(true)// 点击触摸穿透
                .gravity(Gravity.CENTER)
                .layoutId(R.layout.dialog_group_chest_prize_won)
                .viewFetcher(new OnViewFetcher() {
                    @Override
                    public void onFetcher(View dialogView, DismissController dismissController) {

                        RoundRectImageView prizeIv = dialogView.findViewById(R.id.prizeIv);
                        TextView prizeTitleTv = dialogView.findViewById(R.id.prizeTitleTv);
                        TextView prizeTimeTv = dialogView.findViewById(R.id.prizeTimeTv);
                        //去送礼、查看、领取
                        TextView sendTv = dialogView.findViewById(R.id.sendTv);

                        GroupBoxPrizeInfoBean.RewardBean reward = groupBoxPrizeInfoBean.getReward();
                        GlideMediaUtil.loadIcon(mContext, reward.getIcon(), prizeIv);

                        prizeTitleTv.setText(reward.getName());
                        // Types 1 and 3 hide the validity line. Any other type shows it from
                        // getDay, so a day of 7 gives "有效期：7天".
                        if (reward.getType() == 1 || reward.getType() == 3) {
                            prizeTimeTv.setVisibility(View.GONE);
                        } else {
                            prizeTimeTv.setVisibility(View.VISIBLE);
                            prizeTimeTv.setText(String.format("有效期：%d天", reward.getDay()));
                        }

                        // Types 1 to 5 each set a label. Any other type leaves the layout's own
                        // text on sendTv, while the click handler still works.
                        if (reward.getType() == 1) {
                            sendTv.setText("去领取");
                        } else if (reward.getType() == 2) {
                            sendTv.setText("去送礼");
                        } else if (reward.getType() == 3) {
                            sendTv.setText("去查看");
                        } else if (reward.getType() == 4 || reward.getType() == 5) {
                            sendTv.setText("去佩戴");
                        }

                        sendTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Dismissing and forwarding happen only when a listener is stored;
                                // with none, the tap leaves the dialog open. The dialog is
                                // dismissed before the callback receives the bean.
                                if (onClickGroupBoxPrizeListener != null) {
                                    dismissController.dismissDialog();
                                    onClickGroupBoxPrizeListener.OnClickGroupBoxPrizeSuccess(groupBoxPrizeInfoBean);
                                }
                            }
                        });
                    }
                })
                .show();
    }

    /**
     * 参与成功，明天开启宝箱弹窗
     */
    public void showGroupTreasureChestToOpenTomorrow(Context context) {
        // cancelTv is the only registered view, and it has a null handler.
        ADialog.newBuilder()
                .with(context)
                .width(0.8f)
                .cancelable(false)// 点击外部不可dismiss
                .outsideTouchable(true)// 点击触摸穿透
                .gravity(Gravity.CENTER)
                .layoutId(R.layout.dialog_group_box_participate_success)
                .viewOnClickDismissListener(R.id.cancelTv, null)
                .show();
    }

    /**
     * 开宝箱弹窗提示
     */
    public void showOpenGroupBoxDialog(Context mContext) {

        ADialog.newBuilder()
                .with(mContext)
                .width(0.8f)
                .cancelable(false)// 点击外部不可dismiss
                .outsideTouchable(true)// 点击触摸穿透
                .gravity(Gravity.CENTER)
                .layoutId(R.layout.dialog_open_group_box_tip)
                .viewOnClickDismissListener(R.id.openBoxTv, new OnClickDismissListener() {
                    @Override
                    public void onClick(View dialogView, View childView) {
                        // With no listener stored, tapping openBoxTv runs no code of this class.
                        if (onClickOpenBoxListener != null) {
                            onClickOpenBoxListener.OnClickGroupBoxSuccess();
                        }
                    }
                })
                .show();
    }

}

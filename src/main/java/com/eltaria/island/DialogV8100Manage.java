/*
 * Builds and shows the island-related dialogs: a pet adoption confirmation, a discounted or free
 * gift offer for group tasks, and a bottom sheet for sharing a group. All of them go through the
 * ADialog builder. Button clicks are routed to listener interfaces declared at the end of the
 * class. The adoption and island-share callbacks are read from fields on the single shared
 * instance, so whichever listener was set last receives clicks from any dialog shown afterwards.
 * The gift dialog's purchase path calls the chat gift API and reports the outcome through a
 * listener passed in per call.
 */
package com.eltaria.island;

import android.content.Context;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cyteno.dialog.base.DismissController;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.base.OnViewFetcher;
import com.cyteno.dialog.common.ADialog;
import com.tencent.api.IChatApi;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.bean.IslandBean;
import com.eltaria.island.bean.WelfareTaskGiftBean;
import com.eltaria.login.util.ShareUtils;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.util.AppToast;
import com.eltaria.util.CoinsRechargeErrorManage;
import com.eltaria.util.TaskGuideManager;
import com.eltaria.util.ToolNumberFormatBigNum;
import com.eltaria.widget.round.RoundRectImageView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class DialogV8100Manage {
    /**
     * The only instance is created eagerly. All callers share it, and with it the two listener
     * fields below.
     */
    public static final DialogV8100Manage instance = new DialogV8100Manage();
    /**
     * This field is read when a button is tapped, not when the dialog is built. Setting a new
     * listener while a dialog is open redirects that dialog's clicks. Nothing here ever clears it
     * back to null.
     */
    private OnClaimPetalListener onClaimPetalListener;
    private OnIslandInfoShareListener onIslandInfoShareListener;

    public static DialogV8100Manage getInstance() {
        return instance;
    }

    /**
     * Returns the shared instance so a call can be chained straight into a show method.
     */
    public DialogV8100Manage setOnClaimPetalListener(OnClaimPetalListener onClaimPetalListener) {
        this.onClaimPetalListener = onClaimPetalListener;
        return instance;
    }

    /**
     * Same chaining pattern as the adoption setter. The listener is used only by the "share
     * island" row of the group share sheet.
     */
    public DialogV8100Manage setOnIslandInfoShareListener(OnIslandInfoShareListener onIslandInfoShareListener) {
        this.onIslandInfoShareListener = onIslandInfoShareListener;
        return instance;
    }

    /*认养花确认*/
    public void showClaimPetalConfirmDialog(Context context, String title, long goldCoin) {
        // The title is embedded in the heading text. The price label is the coin amount after
        // ToolNumberFormatBigNum.getTenThousandOfANumber formats it.
        ADialog.newBuilder().with(context)
                .layoutId(R.layout.dialog_adopt_flower_confirm)
                .gravity(Gravity.CENTER)
                .width(0.8f)
                .viewText(R.id.titleTv, String.format("带“%s”回家吧", title))
                .viewText(R.id.buyFlowersTv, String.format(
                        "%s金币快速领养", ToolNumberFormatBigNum.getTenThousandOfANumber(goldCoin)))
                .viewOnClickDismissListener(R.id.closeIv, null)
                .viewOnClickDismissListener(R.id.closeTv, null)
                .viewFetcher(new OnViewFetcher() {
                    @Override
                    public void onFetcher(View view, DismissController dismissController) {
                        ImageView adoptGenderIv = view.findViewById(R.id.adoptGenderIv);
                        // The icon depends on an exact string comparison with one fixed pet name.
                        // Any other title, including null, gets the female icon.
                        if ("闲乐乐".equals(title)) {
                            adoptGenderIv.setImageResource(R.mipmap.icon_adopt_male_pet);
                        } else {
                            adoptGenderIv.setImageResource(R.mipmap.icon_adopt_female_pet);
                        }
                    }
                })
                .viewOnClickDismissListener(R.id.adFlowersTv, new OnClickDismissListener() {
                    @Override
                    public void onClick(View view, View dismissView) {
                        // A null listener makes both action buttons do nothing beyond what
                        // viewOnClickDismissListener itself does.
                        if (onClaimPetalListener != null) {
                            onClaimPetalListener.onAdFlowersClick();
                        }
                    }
                })
                .viewOnClickDismissListener(R.id.buyFlowersTv, new OnClickDismissListener() {
                    @Override
                    public void onClick(View view, View dismissView) {
                        if (onClaimPetalListener != null) {
                            onClaimPetalListener.onBuyFlowersClick();
                        }
                    }
                })
                .show();
    }

    /*群任务金币礼物*/
    public void showGroupTaskGiftDialog(Context mContext, int taskId,
                                        WelfareTaskGiftBean giftBean,
                                        OnGroupTaskGiftDismissListener onGroupTaskGiftDismissListener) {
        // Without a gift bean no dialog is shown and the listener is never called.
        if (giftBean == null) {
            return;
        }
        // The dialog is not cancelable, so it normally ends through the send button paths below,
        // which dismiss it only together with a listener callback.
        ADialog.newBuilder()
                .with(mContext)
                .width(0.8f)
                .cancelable(false)
                .outsideTouchable(true)
                .gravity(Gravity.CENTER)
                .layoutId(R.layout.dialog_group_task_gift)
                .viewFetcher(new OnViewFetcher() {
                    @Override
                    public void onFetcher(View view, final DismissController dismissController) {
                        ImageView titleIv = view.findViewById(R.id.titleIv);
                        TextView titleTv = view.findViewById(R.id.titleTv);
                        RoundRectImageView giftIv = view.findViewById(R.id.giftIv);
                        TextView coinTv = view.findViewById(R.id.coinTv);
                        TextView originalPriceTv = view.findViewById(R.id.originalPriceTv);
                        TextView discountTv = view.findViewById(R.id.discountTv);
                        TextView sendTv = view.findViewById(R.id.sendTv);
                        TextView tipTv = view.findViewById(R.id.tipTv);
                        // The layout changes for task ids 126 and 127 only. Any other id keeps the
                        // layout's default title, discount and tip views.
                        if (taskId == 126) {
                            titleIv.setImageResource(R.mipmap.icon_task_126_title);
                            titleTv.setText(Html.fromHtml("解锁【<font color='#FE0603'>1</font>折礼物】特权"));
                            discountTv.setVisibility(View.VISIBLE);
                            // The saving is the original price minus the current price. For
                            // example, originalMoney 100 and money 10 gives "省90金币".
                            discountTv.setText(String.format("省%d金币", giftBean.getOriginalMoney() - giftBean.getMoney()));
                            tipTv.setVisibility(View.GONE);
                        } else if (taskId == 127) {
                            titleIv.setImageResource(R.mipmap.icon_taks_127_title);
                            titleTv.setText(Html.fromHtml(String.format("白捡<font color='#FE0603'>%d</font>金币礼物，明日可继续领", giftBean.getOriginalMoney())));
                            // INVISIBLE rather than GONE keeps the discount label's space in the
                            // layout, while the tip row is shown instead.
                            discountTv.setVisibility(View.INVISIBLE);
                            tipTv.setVisibility(View.VISIBLE);
                        }

                        // Icon, current price and original price are filled in for every task id,
                        // after the per-task title setup.
                        GlideMediaUtil.loadIcon(mContext, giftBean.getIcon(), giftIv);
                        coinTv.setText(String.valueOf(giftBean.getMoney()));
                        originalPriceTv.setText(String.valueOf(giftBean.getOriginalMoney()));
                        sendTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Task 126 is a paid purchase, so the dialog stays open until
                                // buyGift gets a server reply. Task 127 reports true at once. Any
                                // other id reports false.
                                if (taskId == 126) {
                                    buyGift(mContext, String.valueOf(giftBean.getId()), dismissController, onGroupTaskGiftDismissListener);
                                } else if (taskId == 127){
                                    // With no listener, tapping send on task 127 or an unknown id
                                    // neither dismisses the dialog nor reports anything.
                                    if (onGroupTaskGiftDismissListener != null) {
                                        dismissController.dismissDialog();
                                        onGroupTaskGiftDismissListener.onDismiss(true);
                                    }
                                } else {
                                    if (onGroupTaskGiftDismissListener != null) {
                                        dismissController.dismissDialog();
                                        onGroupTaskGiftDismissListener.onDismiss(false);
                                    }
                                }
                            }
                        });
                    }
                })
                .show();
    }

    /*购买礼物*/
    private void buyGift(Context mContext, String giftId, DismissController dismissController,
                         OnGroupTaskGiftDismissListener onGroupTaskGiftDismissListener) {
        // The request always buys exactly one of the gift, identified by its id passed as a
        // string.
        Map<String, Object> body = new HashMap();
        body.put("giftId", giftId);
        body.put("number", 1);
        // The network call runs on the IO scheduler and its results arrive on the main thread, so
        // the callbacks can safely toast and dismiss the dialog.
        RetrofitManager.getRetrofit()
                .create(IChatApi.class)
                .giftBuy(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String s) throws Exception {
                        AppToast.showCustomText1(mContext, "购买成功");
                        // On success the listener gets true. As with the click paths, the dialog
                        // is only dismissed when a listener exists.
                        if (onGroupTaskGiftDismissListener != null) {
                            dismissController.dismissDialog();
                            onGroupTaskGiftDismissListener.onDismiss(true);
                        }
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String errorMsg) throws Exception {
                        // Error code 20002 opens the coin recharge dialog. This cast requires
                        // mContext to be an AppCompatActivity, or a ClassCastException is thrown
                        // here. Any other code just shows the server's message.
                        if (code == 20002) {
                            new CoinsRechargeErrorManage.Builder()
                                    .setContext(mContext)
                                    .setPageName("群任务1折购买礼物-金币不足")
                                    .setManager(((AppCompatActivity)mContext).getSupportFragmentManager())
                                    .showCoinRechargeDialog();
                        } else  {
                            AppToast.showCustomText1(mContext, errorMsg);
                        }
                        // Every error, including insufficient coins, reports false to the listener
                        // after the recharge dialog or toast.
                        if (onGroupTaskGiftDismissListener != null) {
                            dismissController.dismissDialog();
                            onGroupTaskGiftDismissListener.onDismiss(false);
                        }
                        // Returns true for any positive error code and false otherwise. The
                        // returned value is passed back to ThrowableConsumer.
                        return code > 0;
                    }
                });

    }

    /*群分享底部*/
    public void showShareGroupDialog(Context mContext, IslandBean islandBean) {
        // A full-width bottom sheet with three targets: in-app island share, WeChat, and new-user
        // invitation. Each of them closes the sheet after acting.
        ADialog.newBuilder()
                .with(mContext)
                .width(1f)
                .cancelable(false)
                .outsideTouchable(true)
                .gravity(Gravity.BOTTOM)
                .layoutId(R.layout.dialog_share_group)
                .viewFetcher(new OnViewFetcher() {
                    @Override
                    public void onFetcher(View view, final DismissController dismissController) {
                        final LinearLayout shareIslandLl = view.findViewById(R.id.shareIslandLl);
                        LinearLayout shareWxLl = view.findViewById(R.id.shareWxLl);
                        LinearLayout shareNewUserLl = view.findViewById(R.id.shareNewUserLl);
                        shareIslandLl.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The in-app share is delegated entirely to the shared listener.
                                // The sheet closes even when no listener is set.
                                if (onIslandInfoShareListener != null) {
                                    onIslandInfoShareListener.shareChat();
                                }
                                dismissController.dismissDialog();
                            }
                        });
                        shareWxLl.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                MobAgentUtils.addAgent(mContext, "xqd_group_share_wechat");
                                // Task 121 is completed only if the share callback reports true.
                                // The sheet is dismissed straight after starting the share,
                                // without waiting for that callback.
                                ShareUtils.shareUrlToWechat(mContext, islandBean.getShareUrl(), "", "来我的群聊天抢红包", islandBean.getIntroduction(), isShare -> {
                                    if (isShare) {
                                        TaskGuideManager.getInstance().completeTask(mContext, 121, false);
                                    }
                                });
                                dismissController.dismissDialog();
                            }
                        });
                        shareNewUserLl.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                MobAgentUtils.addAgent(mContext, "xqd_group_newuserinvitation");
                                //新用户邀请进群
                                ARouter.getInstance().build("/app/InviteGroupUserActivity")
                                        .withSerializable("islandBean", islandBean)
                                        .navigation(mContext);
                                dismissController.dismissDialog();
                            }
                        });
                    }
                })
                .show();
    }


    /*认养花LISTENER*/
    public interface OnClaimPetalListener{
        /**
         * Called when the quick-adopt coin button is tapped.
         */
        void onBuyFlowersClick();

        /**
         * Called when the adFlowersTv button is tapped.
         */
        void onAdFlowersClick();
    }

    public interface OnGroupTaskGiftDismissListener{
        /**
         * Receives true after a successful purchase or the free task 127 claim. Receives false
         * after a purchase error or a send tap on any other task id.
         */
        void onDismiss(boolean isShare);
    }

    public interface OnIslandInfoShareListener{
        /**
         * Called from the first row of the share sheet, just before the sheet is dismissed.
         */
        void shareChat();
    }
}

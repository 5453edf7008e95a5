/*
 * Builds and shows the app's modal prompts from static helpers, each one chaining an ADialog or
 * FragDialog builder with a layout, texts, a width, cancel rules and click handlers. Button
 * handlers follow a common path: record an analytics event through MobAgentUtils, then route with
 * ARouter, open a recharge fragment, or call IBaseApi through RetrofitManager, with the request
 * made on the io scheduler and results handled on the Android main thread. Some helpers read or
 * write persistent flags in UserConfig or SpManager before or after a request. The one piece of
 * shared state is the static treasure dialog, which keeps at most one treasure prize dialog on
 * screen. Callers get results back through the small listener interfaces declared here.
 */
package com.eltaria.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.opensource.svgaplayer.SVGADrawable;
import com.cyteno.dialog.base.DismissController;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.base.OnDismissListener;
import com.cyteno.dialog.base.OnViewFetcher;
import com.cyteno.dialog.base.builder.BaseBuilder;
import com.cyteno.dialog.common.ADialog;
import com.cyteno.dialog.common.FragDialog;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.eltaria.ActivityConTroller;
import com.eltaria.adpater.HomeHeatPromotionAdapter;
import com.eltaria.adpater.TreasurePrizeGiftAdapter;
import com.eltaria.base.R;
import com.eltaria.base.common.IBaseApi;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.SpContants;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.ActivityManager;
import com.eltaria.bean.HomeHeatPromotionBean;
import com.eltaria.bean.RewardBean;
import com.eltaria.bean.TreasureSuccessBean;
import com.eltaria.net.NetContants;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.widget.GiftMp4AnimView;
import com.eltaria.widget.edit.NestEditText;
import com.eltaria.widget.recyclerview.ListBaseAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

public class DialogUtil {
    /**
     * The treasure dialog currently on screen. showTreasurePrizeDialog assigns it and its dismiss
     * listener sets it back to null, so a non-null, showing value means a treasure dialog is
     * already visible.
     */
    private static ADialog treasureDialog;

    //显示绑定手机号弹窗 默认弹窗消失不做任何操作
    public static void showBindPhone(Context context) {
        // Passes a null listener, so the cancel button is registered with no extra action of its
        // own.
        showBindPhone(context, null);
    }

    /**
     * 进行绑定手机号弹窗
     *
     * @param context  上下文
     * @param listener 弹窗消失监听
     */
    public static void showBindPhone(Context context, @Nullable OnClickDismissListener listener) {
        // Reuses the dialog_success layout: the icon is hidden, and the title, body and both
        // button texts are overridden. Width is given as the float 0.8f, while height takes the
        // WRAP_CONTENT layout constant.
        ADialog.newBuilder()
                .with(context)
                .layoutId(R.layout.dialog_success)
                .viewVisible(R.id.iconIV, View.GONE)
                .viewText(R.id.titleTV, "绑定手机号")
                .viewText(R.id.contentTV, "应国家相关法律要求，需要进行身份信息验证，我们会保护您的隐私不会泄露。\n" +
                        "为保障您对相关服务功能正常使用，请您完成手机号绑定，感谢您的理解和支持。")
                .width(0.8f)
                .height(RelativeLayout.LayoutParams.WRAP_CONTENT)
                .viewText(R.id.cancelTV, "等一下")
                .viewText(R.id.confirmTV, "去绑定")
                .viewOnClickDismissListener(R.id.cancelTV, listener)
                .viewOnClickDismissListener(R.id.confirmTV, (view, dialogView) -> {
                    // The confirm button opens the phone update screen with bindType "1".
                    // Navigation uses the caller's context, so that context must be able to start
                    // an activity.
                    ARouter.getInstance().build("/app/UpdatePhoneActivity").withString("bindType", "1").navigation(context);
                })
                .outsideTouchable(false)
                .gravity(Gravity.CENTER)
                .create()
                .show();
    }

    //提示完善资料后才可提升人气
    public static void showPopularityCompleteInfoDialog(Context mContext) {
        // Cancel and outside touch are both turned off, so the dialog can only be left through one
        // of its two buttons. Each button logs its own analytics event.
        ADialog.newBuilder()
                .with(mContext)
                .width(0.8f)
                .cancelable(false)
                .outsideTouchable(false)
                .layoutId(R.layout.dialog_v2_cancel_confirm)
                .viewText(R.id.titleTv, "建议完善资料")
                .viewText(R.id.tvContent, "您的资料还未完善,完善资料后，才可提升人气")
                .viewText(R.id.tvCancel, "残忍拒绝")
                .viewText(R.id.tvConfirm, "去完善")
                .viewOnClickDismissListener(R.id.tvConfirm, new OnClickDismissListener() {
            @Override
            public void onClick(View v, View dialogView) {
                // The event is logged before the route call, so it is recorded even if navigation
                // does nothing.
                MobAgentUtils.addAgent(mContext, "xqd_click_popularity_page_information_popup_improve");
                ARouter.getInstance().build("/app/CompleteInfoActivity").navigation(mContext);
            }
        })
                .viewOnClickDismissListener(R.id.tvCancel, new OnClickDismissListener() {
            @Override
            public void onClick(View v, View dialogView) {
                MobAgentUtils.addAgent(mContext, "xqd_click_popularity_page_information_popup_refuse");
            }
        }).show();


    }


    /**
     * First turns the stored int USER_GAME_NOTICE_STATE into the boolean MESSAGE_SETTING_GAME: 0
     * (also the default when missing) writes false, and any other value writes true. The dialog
     * texts are then chosen from that boolean. Example: a stored state of 1 gives isOpen true, the
     * title about continuing to receive, and the confirm label "继续接收".
     */
    public static void closeGameMessageDialog(Context context) {
        if (UserConfig.getInstance().getInt("USER_GAME_NOTICE_STATE", 0) == 0) {
            UserConfig.getInstance().setBoolean(SpContants.MESSAGE_SETTING_GAME, false);
        } else {
            UserConfig.getInstance().setBoolean(SpContants.MESSAGE_SETTING_GAME, true);
        }
        // Reads back the value written just above, so isOpen always matches the int state mapping.
        boolean isOpen = UserConfig.getInstance().getBoolean(SpContants.MESSAGE_SETTING_GAME, false);
        ADialog.newBuilder()
                .cancelable(false)
                .outsideTouchable(false)
                .layoutId(R.layout.dialog_close_game_message)
                .backCancelable(false)
                .viewText(R.id.titleTv, isOpen ? "确认继续接收此类信息" : "确认不再接收此类信息")
                .viewText(R.id.tvCancel, "我知道了")
                .viewText(R.id.tvConfirm, isOpen ? "继续接收" : "不再接收")
                .viewOnClickDismissListener(R.id.tvCancel, null)
                .viewOnClickDismissListener(R.id.tvConfirm, new OnClickDismissListener() {
            @Override
            public void onClick(View v, View dialogView) {

                //修改游戏通知设置
                int gameNoticeValue = UserConfig.getInstance().getInt("USER_GAME_NOTICE_STATE") == 1 ? 0 : 1;

                // Sends config key 112 with the new value. Local settings change only in
                // onSuccess, so a failed request leaves both stored values as they were.
                RetrofitManager.getRetrofit()
                        .create(IBaseApi.class)
                        .setMemberConfig(112, gameNoticeValue)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new JsonConsumer<String>(context) {
                            @Override
                            public void onSuccess(String bean) throws Exception {

                                UserConfig.getInstance().setInt("USER_GAME_NOTICE_STATE", gameNoticeValue);
                                // Stores the sent int, then sets the boolean to true only when the
                                // sent value is 0. Example: sending 1 stores int 1 and boolean
                                // false, and the toast then shows the "no longer receive" text.
                                UserConfig.getInstance().setBoolean(SpContants.MESSAGE_SETTING_GAME, gameNoticeValue == 0);

                                // The toast text comes from the boolean just written, not from
                                // gameNoticeValue directly.
                                AppToast.showCustomText1(context, UserConfig.getInstance().getBoolean(SpContants.MESSAGE_SETTING_GAME, false) ? "正常接收系统消息" : "您将不再收到此类通知提醒");
                            }
                        }, new ThrowableConsumer(context) {
                            @Override
                            public boolean onErrorAll(int code, String msg) throws Exception {
                                // A positive error code is treated as a server message: it is
                                // shown as a toast and true is returned. A zero or negative code
                                // returns false, and ThrowableConsumer decides what that means.
                                if (code > 0) {
                                    AppToast.showShortText(context, msg);
                                    return true;
                                } else {
                                    return false;
                                }
                            }
                        });
            }
        }).with(context)
                .width(0.8f)
                .show();
    }

    @SuppressLint("DefaultLocale")
    public static void showGiveGroupDialog(Context mContext, String content, String id) {
        // Offers a group owner handover. Confirm calls acceptGroup with status 1 and decline calls
        // it with status 2, both for the same id. Leaving through back or an outside touch sends
        // no request.
        ADialog.newBuilder()
                .cancelable(true)
                .outsideTouchable(true)
                .layoutId(R.layout.dialog_two_button_honrital)
                .backCancelable(true)
                .viewText(R.id.tvTitle, "接受群主")
                .viewText(R.id.tvContent, content)
                .viewText(R.id.tvSure, "确认接受")
                .viewText(R.id.tvCancel, "不接受")
                .viewOnClickDismissListener(R.id.tvSure, new OnClickDismissListener() {
            @Override
            public void onClick(View v, View dialogView) {
                acceptGroup(mContext, id, 1);
            }
        })
                .viewOnClickDismissListener(R.id.tvCancel, new OnClickDismissListener() {
            @Override
            public void onClick(View v, View dialogView) {
                acceptGroup(mContext, id, 2);
            }
        })
                .with(mContext)
                .width(0.8f)
                .show();
    }


    /**
     * Shows a non-cancelable progress dialog before the request. Both the success and error
     * callbacks cancel it, so it never outlives the call. status 1 picks the acceptance toast; any
     * other value picks the decline toast.
     */
    private static void acceptGroup(Context mContext, String id, int status) {
        ProgressDialog.show(mContext, false);
        RetrofitManager.getRetrofit().create(IBaseApi.class)
                .acceptGroup(id, status)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String s) throws Exception {
                        ProgressDialog.cancel();
                        AppToast.showCustomText1(mContext, status == 1 ? "您已接受群主之位,请尽心尽责管理好群哦" : "您选择了不接受群主之位,您的身份没有任何变化");
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        ProgressDialog.cancel();
                        if (code > 0) {
                            // Error code 406 is consumed silently: it returns true like other
                            // positive codes, but shows no toast.
                            if (code != 406)
                                AppToast.showCustomText1(mContext, msg);
                            return true;
                        }
                        return false;
                    }
                });

    }


    /**
     * A gold shortage prompt shown before matching. Cancel and back are disabled, so only the two
     * buttons close it, and each logs a separate event.
     */
    public static void showMatchRechargeGoldDialog(Context context) {
        ADialog.newBuilder()
                .cancelable(false)
                .outsideTouchable(false)
                .layoutId(R.layout.dialog_cancel_confirm)
                .backCancelable(false)
                .viewText(R.id.titleTv, "温馨提升")
                .viewText(R.id.tvContent, "金币不足，充值金币后才能匹配志趣相投的人哦~")
                .viewText(R.id.tvCancel, "狠心放弃")
                .viewText(R.id.tvConfirm, "马上充值")
                .viewOnClickDismissListener(R.id.tvCancel, new OnClickDismissListener() {
            @Override
            public void onClick(View v, View dialogView) {
                MobAgentUtils.addAgent(context, "xqd_click_mate_page_recharge_popup_no");
            }
        })
                .viewOnClickDismissListener(R.id.tvConfirm, new OnClickDismissListener() {
            @Override
            public void onClick(View v, View dialogView) {
                MobAgentUtils.addAgent(context, "xqd_click_mate_page_recharge_popup_yes");
                // The recharge dialog is set with goldInsufficient false, a page name, and
                // skipFirstRushH5 true before it is shown.
                BaseGoldRechargeDialog baseGoldRechargeDialog = new BaseGoldRechargeDialog();
                baseGoldRechargeDialog.setGoldInsufficient(false);
                baseGoldRechargeDialog.setPagename("匹配好友");
                baseGoldRechargeDialog.setSkipFirstRushH5(true);
                // Casts context to FragmentActivity to get its fragment manager. Any other Context
                // type throws ClassCastException at this point.
                baseGoldRechargeDialog.show(((FragmentActivity) context).getSupportFragmentManager(), "dialog");
            }
        })
                .with(context)
                .width(0.9f)
                .show();
    }

    /**
     * 姓名身份证认证不能成功创建或者上麦语音聊天
     */
    public static void showIdcardVefiriDialog(Context context, int type) {
        // Uses FragDialog rather than ADialog. type 1 selects the voice chat room wording; any
        // other value selects the singing room wording.
        FragDialog.newBuilder()
                .cancelable(false)
                .outsideTouchable(false)
                .layoutId(R.layout.dialog_cancel_confirm)
                .backCancelable(false)
                .viewText(R.id.titleTv, "温馨提示")
                .viewText(R.id.tvContent, type == 1 ? "因中国网络实名制法律法规要求,需要您先进行实名认证,如未完成实名认证，抱歉您将无法创建语聊房，或者上麦参与语聊" : "因中国网络实名制法律法规要求,需要您先进行实名认证,如未完成实名认证，抱歉您将无法创建唱歌房，或者上麦参与唱歌")
                .viewText(R.id.tvCancel, "取消")
                .viewText(R.id.tvConfirm, "确定")
                .viewOnClickDismissListener(R.id.tvCancel, new OnClickDismissListener() {
            @Override
            public void onClick(View v, View dialogView) {
                MobAgentUtils.addAgent(context, "xqd_livehouse_certification_cancel");
            }
        })
                .viewOnClickDismissListener(R.id.tvConfirm, new OnClickDismissListener() {
            @Override
            public void onClick(View v, View dialogView) {
                MobAgentUtils.addAgent(context, "xqd_livehouse_certification_confirm");
                // Opens the ID card screen with request_page_type 3. The analytics event is logged
                // first.
                ARouter.getInstance().build("/app/IDCardActivity").withInt("request_page_type", 3).navigation(context);
            }
        })
                .with(context)
                .width(0.85f)
                .show();
    }

    /**
     * Receives the dialog's DismissController, so the caller decides whether and when to close the
     * reward dialog after handling the pick.
     */
    public interface OnMarketingRewardListener {
        void onPickReward(DismissController dismissController);
    }

    /**
     * 礼物播放
     */
    private static void playGiftSvg(Context context, SVGAImageView svgView, String url) {
        // Parses the SVGA file at url asynchronously. On completion it wraps the entity in an
        // SVGADrawable and starts playback. A parse error leaves the view unchanged, and a
        // malformed URL is only printed, so nothing plays in either case.
        SVGAParser parser = new SVGAParser(context);
        try {
            parser.decodeFromURL(new URL(url), new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(@NonNull SVGAVideoEntity videoItem) {
                    svgView.setImageDrawable(new SVGADrawable(videoItem));
                    svgView.startAnimation();
                }

                @Override
                public void onError() {
                }
            });
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }

    //显示活动奖励弹窗
    public static void showHomeActivityRewardDialog(Context mContext, RewardBean rewardBean, String pageFrom, OnMarketingRewardListener listener) {
        // A full-width reward preview. The pick button gets a plain click listener instead of a
        // dismiss listener, so the dialog stays open until the listener closes it through the
        // controller passed to it.
        ADialog.newBuilder()
                .with(mContext)
                .layoutId(R.layout.dialog_home_activity_preview)
                .width(1.0F)
                .viewFetcher(((view, dismissController) -> {
            GiftMp4AnimView giftMp4AnimView = view.findViewById(R.id.giftMp4AnimView);
            SVGAImageView svgGiftIv = view.findViewById(R.id.svgGiftIv);
            ImageView giftPreviewIv = view.findViewById(R.id.giftPreviewIv);
            TextView giftStateTv = view.findViewById(R.id.giftStateTv);
            TextView giftNameTitleTv = view.findViewById(R.id.giftNameTitleTv);
            TextView originalPriceTv = view.findViewById(R.id.originalPriceTv);
            TextView currentPriceTv = view.findViewById(R.id.currentPriceTv);
            TextView pickGiftTv = view.findViewById(R.id.pickGiftTv);
            LinearLayout valueLl = view.findViewById(R.id.valueLl);

            // Label choice: type 6 with cat 1 shows "立即充值", any other cat 1 shows "立即购买", and
            // everything else shows "立即领取". Example: type 5, cat 1 gives "立即购买".
            if (rewardBean.getType() == 6 && rewardBean.getCat() == 1) {
                pickGiftTv.setText("立即充值");
            } else if (rewardBean.getCat() == 1) {
                pickGiftTv.setText("立即购买");
            } else {
                pickGiftTv.setText("立即领取");
            }

            // The icon kind decides the renderer. Kind 1 plays as SVGA, kinds 2 to 4 load through
            // Glide, and any other value shows the static preview view with nothing loaded into
            // it. checkImageType is called again for each comparison on the same icon.
            if (ToolsUtils.checkImageType(rewardBean.getIcon()) == 1) {
                svgGiftIv.setVisibility(View.VISIBLE);
                giftPreviewIv.setVisibility(View.GONE);
                playGiftSvg(mContext, svgGiftIv, rewardBean.getIcon());
            } else if (ToolsUtils.checkImageType(rewardBean.getIcon()) == 2 ||
                    ToolsUtils.checkImageType(rewardBean.getIcon()) == 3 ||
                    ToolsUtils.checkImageType(rewardBean.getIcon()) == 4) {
                svgGiftIv.setVisibility(View.GONE);
                giftPreviewIv.setVisibility(View.VISIBLE);
                GlideMediaUtil.loadIcon(mContext,
                        rewardBean.getIcon(),
                        giftPreviewIv);
            } else {
                svgGiftIv.setVisibility(View.GONE);
                giftPreviewIv.setVisibility(View.VISIBLE);
            }

            giftStateTv.setText(rewardBean.getContent());
            giftNameTitleTv.setText(rewardBean.getName());

            // A positive discount shows the original price with strike-through above the current
            // price. Types 5 and 6 format both amounts with fen2yuanconvert and a 元 suffix, except
            // that cat 0 hides the whole row. Other types use getTenThousandOfANumber with a 金币
            // suffix.
            if (rewardBean.getDiscount_money() > 0) {
                originalPriceTv.setVisibility(View.VISIBLE);
                // OR-ing the flag adds strike-through while keeping the paint flags already set.
                originalPriceTv.setPaintFlags(originalPriceTv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                if (rewardBean.getType() == 5 || rewardBean.getType() == 6) {
                    if (rewardBean.getCat() == 0) {
                        // INVISIBLE, not GONE, so the row still takes up its space and the layout
                        // does not shift.
                        valueLl.setVisibility(View.INVISIBLE);
                    } else {
                        originalPriceTv.setText(String.format("价值：%s元", ToolNumberFormatBigNum.fen2yuanconvert(rewardBean.getValue())));
                        currentPriceTv.setText(String.format("现价：%s元", ToolNumberFormatBigNum.fen2yuanconvert(rewardBean.getDiscount_money())));
                    }
                } else {
                    originalPriceTv.setText(String.format("价值：%s金币", ToolNumberFormatBigNum.getTenThousandOfANumber(rewardBean.getValue())));
                    currentPriceTv.setText(String.format("现价：%s金币", ToolNumberFormatBigNum.getTenThousandOfANumber(rewardBean.getDiscount_money())));
                }
            } else {
                // With no discount, types 5 and 6 hide the row only for cat 0 and otherwise keep
                // the layout defaults. Other types show just the current price line, labelled 价值
                // and filled from getValue.
                if (rewardBean.getType() == 5 || rewardBean.getType() == 6) {
                    if (rewardBean.getCat() == 0) {
                        valueLl.setVisibility(View.INVISIBLE);
                    }
                } else {
                    valueLl.setVisibility(View.VISIBLE);
                    originalPriceTv.setVisibility(View.GONE);
                    currentPriceTv.setText(String.format("价值：%s金币", ToolNumberFormatBigNum.getTenThousandOfANumber(rewardBean.getValue())));
                }
            }

            // A null listener makes the button do nothing, not even log. With a listener, the pick
            // is handed over first and then the event is logged with the reward's type text and
            // pageFrom.
            pickGiftTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onPickReward(dismissController);
                        MobAgentUtils.addAgent(mContext,
                                "xqd_festival_activity_award_get",
                                new Pair<String, String>("type", ToolsUtils.marketingMobTypeText(rewardBean)),
                                new Pair<String, String>("pagename", pageFrom));
                    }
                }
            });
        }))
                .viewOnClickDismissListener(R.id.closeDialogIv, new OnClickDismissListener() {
                    @Override
                    public void onClick(View v, View dialogView) {
                        MobAgentUtils.addAgent(mContext,
                                "xqd_festival_activity_award_close",
                                new Pair<String, String>("type", ToolsUtils.marketingMobTypeText(rewardBean)),
                                new Pair<String, String>("pagename", pageFrom));
                    }
                }).show();
    }


    /**
     * Confirm launches the mini-program page. Cancel stores NOT_REMIND_WECHAT as true in user
     * preferences. Neither path can be skipped, because cancel and outside touch are off.
     */
    public static void followPublicAccountDialogShow(Context mContext) {
        ADialog.newBuilder()
                .with(mContext)
                .width(0.8f)
                .cancelable(false)
                .outsideTouchable(false)
                .layoutId(R.layout.dialog_follow_public_account)
                .viewOnClickDismissListener(R.id.tvConfirm, new OnClickDismissListener() {
            @Override
            public void onClick(View v, View dialogView) {
                MobAgentUtils.addAgent(mContext, "xqd_wechat_followwechat");
                launchBusinessMiniProgram(mContext, "/pages/toWXPublic/toWXPublic");
            }
        })
                .viewOnClickDismissListener(R.id.tvCancel, new OnClickDismissListener() {
            @Override
            public void onClick(View v, View dialogView) {
                MobAgentUtils.addAgent(mContext, "xqd_wechat_Donotremindagain");
                SpManager.getUserInstance().putBoolean(SpContants.NOT_REMIND_WECHAT, true);
            }
        }).show();
    }


    /**
     * 启动商家小程序
     */
    public static void launchBusinessMiniProgram(Context context, String path) {
        // The app id registers the IWXAPI instance, and the mini-program id is sent as the request
        // userName.
        String wx_appId = "YOUR_WECHAT_APP_ID";
        String appId_mini_shop = "YOUR_MINI_PROGRAM_ID";
        IWXAPI iwxapi = WXAPIFactory.createWXAPI(context, wx_appId);
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        // The current time in milliseconds serves as the request's transaction identifier.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.userName = appId_mini_shop;
        req.path = path;
        // Asks the client to open the release build of the mini program.
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
        // The boolean result of sendReq is not checked, so a failed launch gives no feedback here.
        iwxapi.sendReq(req);
    }

    /**
     * Fetches promotion options and shows the rank dialog only for a non-empty list. An empty list
     * or any error shows nothing and never calls the callback, because every error returns true.
     */
    public static void loadHeatGradeListData(Context context, ImproveRankInterfaceCallback improveRankInterfaceCallback) {

        RetrofitManager.getRetrofit()
                .create(IBaseApi.class)
                .getPromotionList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<HomeHeatPromotionBean>(context) {
                    @Override
                    public void onSuccess(List<HomeHeatPromotionBean> bean) throws Exception {
                        if (bean.size() > 0) {
                            improveRankDialogShow(context, bean, improveRankInterfaceCallback);
                        }
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        return true;
                    }
                });
    }

    /**
     * Not cancelable, but outside touch is enabled. The adapter tracks which option is selected,
     * and the confirm action checks the user's coins against that option before reporting it.
     */
    public static void improveRankDialogShow(Context mContext, List<HomeHeatPromotionBean> homeHeatPromotionBean, ImproveRankInterfaceCallback improveRankInterfaceCallback) {
        ADialog.newBuilder()
                .with(mContext)
                .width(0.8f)
                .cancelable(false)
                .outsideTouchable(true)
                .layoutId(R.layout.dialog_increase_friend_rank)
                .viewFetcher(new OnViewFetcher() {
                    @Override
                    public void onFetcher(View view, DismissController dismissController) {
                        TextView improveRankTv = view.findViewById(R.id.improveRankTv);
                        RecyclerView heatGradeRv = view.findViewById(R.id.heatGradeRv);
                        ImageView dissDialogIv = view.findViewById(R.id.dissDialogIv);
                        HomeHeatPromotionAdapter adapter = new HomeHeatPromotionAdapter(mContext);
                        heatGradeRv.setLayoutManager(new LinearLayoutManager(mContext));
                        adapter.setDataList(homeHeatPromotionBean);
                        heatGradeRv.setAdapter(adapter);
                        improveRankTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The balance comes from the POINTS key in UserConfig and is read
                                // at click time, so it reflects the latest stored value.
                                long points = UserConfig.getInstance().getLong("POINTS");
                                // Nothing happens if no option is selected or no callback was
                                // given.
                                if (adapter.getCurrentIndexBean() != null && improveRankInterfaceCallback != null) {
                                    // Example: with 50 points and an option costing 100 coins, a
                                    // toast appears and the recharge dialog opens while this
                                    // dialog stays up. With enough points, the dialog is dismissed
                                    // first and then the callback gets the selected bean.
                                    if (points < adapter.getCurrentIndexBean().getCoins()) {
                                        AppToast.makeToast(mContext, "金币不足，请先购买金币");
                                        // The recharge dialog is shown on the last tracked
                                        // activity, not on mContext. It is shown only when that
                                        // activity is alive, not finishing, and a
                                        // FragmentActivity, which avoids fragment transactions on
                                        // a dying host.
                                        Activity lastActivity = ActivityManager.getInstance().getLast();
                                        if (lastActivity != null && !lastActivity.isDestroyed() && !lastActivity.isFinishing() && lastActivity instanceof FragmentActivity) {
                                            BaseGoldRechargeDialog baseGoldRechargeDialog = new BaseGoldRechargeDialog();
                                            baseGoldRechargeDialog.setGoldInsufficient(false);
                                            baseGoldRechargeDialog.setPagename("提高交友排名");
                                            baseGoldRechargeDialog.show(((FragmentActivity) lastActivity).getSupportFragmentManager(), "dialog");
                                        }

                                    } else {
                                        dismissController.dismissDialog();
                                        improveRankInterfaceCallback.improveRankCallback(adapter.getCurrentIndexBean());
                                    }
                                }
                            }
                        });

                        // The close icon dismisses and then reports null, so callers can treat
                        // null as closed without a choice.
                        dissDialogIv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dismissController.dismissDialog();
                                if (improveRankInterfaceCallback != null) {
                                    improveRankInterfaceCallback.improveRankCallback(null);
                                }
                            }
                        });
                    }
                })
                .show();
    }

    public interface ImproveRankInterfaceCallback {
        /**
         * Gets the chosen promotion, or null when the dialog was closed with its close icon.
         */
        void improveRankCallback(HomeHeatPromotionBean improveRankBean);

    }

    /**
     * Tells the user the account being bound is banned from login. Both buttons log events, and
     * only the confirm button navigates.
     */
    public static void showBindAccountError(Context context) {
        ADialog.newBuilder()
                .with(context)
                .width(0.8f)
                .cancelable(false)
                .outsideTouchable(false)
                .layoutId(R.layout.dialog_bind_phone_error)
                .viewText(R.id.tv_desc, "您正在绑定的账号，因涉嫌违反乐游坊运营规范，被系统禁止登录，请更换一个新的账号进行绑定。\n\n\n\n如需申诉，请联系客服\n\n")
                .viewText(R.id.iv_confirm, "联系客服")
                .viewOnClickDismissListener(R.id.iv_confirm, new OnClickDismissListener() {
                    @Override
                    public void onClick(View v, View dialogView) {
                        MobAgentUtils.addAgent(context, "xqd_spam_limit_appeal");
                        // Opens the web screen with no transition animation, loading the KEFU_URL
                        // string from common preferences.
                        ARouter.getInstance().build("/app/WebActivity")
                                .withTransition(0, 0)
                                .withString("Web", SpManager.getCommonInstance().getString("KEFU_URL"))
                                .navigation(context);
                    }
                })
                .viewOnClickDismissListener(R.id.iv_know, new OnClickDismissListener() {
            @Override
            public void onClick(View v, View dialogView) {
                MobAgentUtils.addAgent(context, "xqd_spam_limit");
            }
        })
                .show();
    }

    /**
     * 礼物墙次数限制提示
     */

    public static void showGiftLimitTipDialog(Context context) {
        // A tip with a single confirm button that has no extra action. It uses the builder's
        // default cancel settings.
        ADialog.newBuilder()
                .with(context)
                .layoutId(R.layout.dialog_gift_wall_limit_tip)
                .width(0.8f)
                .gravity(Gravity.CENTER)
                .viewOnClickDismissListener(R.id.tvConfirm, null)
                .show();
    }

    /**
     * type 1 uses the sold-out title; any other value uses the generic notice title. The content
     * comes from the caller.
     */
    public static void sendLimitGiftErrorDialog(Context context, int type, String content) {
        ADialog.newBuilder()
                .cancelable(true)
                .outsideTouchable(true)
                .layoutId(R.layout.dialog_base_know)
                .backCancelable(true)
                .viewText(R.id.titleTv, type == 1 ? "手慢了，已售罄" : "温馨提示")
                .viewText(R.id.tvContent, content)
                .viewText(R.id.tvConfirm, "我知道了")
                .viewOnClickDismissListener(R.id.tvConfirm, null)
                .with(context)
                .width(0.8f)
                .show();
    }

    /**
     * The format fills in the gift name and the integer limit. Example: giftName "A" and
     * limitCount 3 give the text saying each user may buy only 3. Lint's DefaultLocale warning is
     * suppressed because no locale is passed to format.
     */
    @SuppressLint("DefaultLocale")
    public static void sendLimitGiftMaxErrorDialog(Context context, String giftName, int limitCount) {
        ADialog.newBuilder()
                .cancelable(true)
                .outsideTouchable(true)
                .layoutId(R.layout.dialog_base_know)
                .backCancelable(true)
                .viewText(R.id.titleTv, "限量礼物")
                .viewText(R.id.tvContent, String.format("%s为限量礼物，每位岛友只能限量购买%d个", giftName, limitCount))
                .viewText(R.id.tvConfirm, "我知道了")
                .viewOnClickDismissListener(R.id.tvConfirm, null)
                .with(context)
                .width(0.8f)
                .show();
    }

    //宝箱奖励弹窗，同一时间只显示一个
    public static void showTreasurePrizeDialog(Context mContext, List<TreasureSuccessBean> giftList) {
        // A call made while a treasure dialog is showing drops its giftList instead of merging it.
        // A stored dialog that is no longer showing is simply replaced.
        if (treasureDialog != null && treasureDialog.isShowing()) {
            return;
        }
        // Built with create() and shown separately, so the field already holds the instance before
        // it appears. The dismiss listener then resets the field so the next call can show again.
        treasureDialog = ADialog.newBuilder()
                .with(mContext)
                .layoutId(R.layout.dialog_show_treasure_prize)
                .viewFetcher(new OnViewFetcher() {
                    @Override
                    public void onFetcher(View view, DismissController controller) {
                        RecyclerView recyclerView = view.findViewById(R.id.recyclerview);
                        ListBaseAdapter adapter = new TreasurePrizeGiftAdapter(mContext);
                        // A horizontal, non-reversed list, so the prizes scroll sideways.
                        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
                        recyclerView.setAdapter(adapter);
                        // The data is set after the adapter is attached; setDataList is relied on
                        // to refresh the list.
                        adapter.setDataList(giftList);
                    }
                })
                .viewOnClickDismissListener(R.id.cancel, null)
                .width(0.8f)
                .height(RelativeLayout.LayoutParams.WRAP_CONTENT)
                .outsideTouchable(false)
                .gravity(Gravity.CENTER)
                .onDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(View view) {
                        treasureDialog = null;
                    }
                })
                .create();
        treasureDialog.show();
    }

    public static void showUploadSuccessTipDialog(Context mContext) {
        // The exposure event is logged as soon as the method is called, before the dialog is
        // built.
        MobAgentUtils.addAgent(mContext, "xqd_mine_changehead_succeed_exposure");
        ADialog.newBuilder()
                .with(mContext)
                .layoutId(R.layout.dialog_upload_avatar_success)
                .width(0.8f)
                .viewVisible(R.id.ivClose, View.VISIBLE)
                .viewOnClickDismissListener(R.id.tvConfirm, new OnClickDismissListener() {
                    @Override
                    public void onClick(View v, View dialogView) {
                        MobAgentUtils.addAgent(mContext, "xqd_mine_changehead_succeed_complete");
                    }
                })
                .viewOnClickDismissListener(R.id.ivClose, new OnClickDismissListener() {
                    @Override
                    public void onClick(View v, View dialogView) {
                        MobAgentUtils.addAgent(mContext, "xqd_mine_changehead_succeed_close");
                    }
                })
                .show();
    }

    public static void withdrawalGradeErrorDialog(Context context) {
        // Uses FragDialog with cancel and back disabled. Confirm opens the grade screen, and the
        // other button has no extra action.
        FragDialog.newBuilder()
                .cancelable(false)
                .outsideTouchable(false)
                .layoutId(R.layout.dialog_cancel_confirm)
                .backCancelable(false)
                .viewText(R.id.titleTv, "未达到黄金等级")
                .viewText(R.id.tvContent, "黄金等级以上才可提现，加油升级吧~")
                .viewText(R.id.tvCancel, "我知道了")
                .viewText(R.id.tvConfirm, "去升级")
                .viewOnClickDismissListener(R.id.tvCancel, null)
                .viewOnClickDismissListener(R.id.tvConfirm, new OnClickDismissListener() {
                    @Override
                    public void onClick(View v, View dialogView) {
                        ARouter.getInstance().build("/app/GradeActivity").navigation(context);
                    }
                })
                .with(context)
                .width(0.9f)
                .show();
    }

    /**
     * Shows caller-supplied text about withdrawal times. Cancel, back and outside touch are all
     * allowed.
     */
    public static void withdrawalTimeErrorDialog(Context context, String content) {
        ADialog.newBuilder()
                .cancelable(true)
                .outsideTouchable(true)
                .layoutId(R.layout.dialog_base_know)
                .backCancelable(true)
                .viewText(R.id.titleTv, "可提现时间")
                .viewText(R.id.tvContent, content)
                .viewText(R.id.tvConfirm, "我知道了")
                .viewOnClickDismissListener(R.id.tvConfirm, null)
                .with(context)
                .width(0.8f)
                .show();
    }

    public interface OnAdErrorListener {
         /**
          * Called when the user acknowledges the message that no ad is available.
          */
         void onAdError();
    }

    //无广告可播放时的提示
    public static void showNotAdErrorDialog(Context context, OnAdErrorListener listener) {
        // Back, cancel and outside touch are all off, so the confirm tap is the only exit. It
        // calls the listener only when one was given.
        ADialog.newBuilder()
            .with(context)
            .width(0.8f)
            .cancelable(false)
            .outsideTouchable(false)
            .backCancelable(false)
            .layoutId(R.layout.dialog_know_base)
            .viewText(R.id.titleTv, "温馨提示")
            .viewText(R.id.tvContent, "暂时没有广告了，稍后再试吧")
            .viewText(R.id.tvConfirm, "我知道了")
            .viewOnClickDismissListener(R.id.tvConfirm, (view, dialogView) -> {
                if (listener != null) listener.onAdError();
            })
            .show();
    }


    /**
     * The caller supplies both title and body. The view fetcher centers the body text after the
     * layout is inflated.
     */
    public static void showNotBindAccountError(Context context, String title, String content) {
        ADialog.newBuilder()
                .with(context)
                .width(0.8f)
                .cancelable(false)
                .outsideTouchable(false)
                .layoutId(R.layout.dialog_know_base)
                .viewText(R.id.titleTv, title)
                .viewText(R.id.tvContent, content)
                .viewText(R.id.tvConfirm, "我知道了")
                .viewFetcher(new OnViewFetcher() {
            @Override
            public void onFetcher(View view, DismissController dismissController) {
                TextView contentTv = (TextView) view.findViewById(R.id.tvContent);
                contentTv.setGravity(Gravity.CENTER);
            }
        }).viewOnClickDismissListener(R.id.tvConfirm, (view, dialogView) -> {

                })
                .show();
    }

    public static void showAdDisclaimersDialog(Context context) {
        // Passes a null callback, so confirming only records the flag.
        showAdDisclaimersDialog(context, null);
    }

    public static void showAdDisclaimersDialog(Context context, adVideoPlayCallback adVideoPlayCallback) {
        ADialog.newBuilder()
                .with(context)
                .width(0.9f)
                .cancelable(false)
                .outsideTouchable(false)
                .layoutId(R.layout.dialog_ad_disclaimers)
                .viewOnClickDismissListener(R.id.tvConfirm, (view, dialogView) -> {
                    // The flag is stored before the callback runs, so the callback already sees
                    // AD_OPEN_SHOW_DISCLAIMERS as true.
                    SpManager.getUserInstance().putBoolean(SpContants.AD_OPEN_SHOW_DISCLAIMERS, true);
                    if (adVideoPlayCallback != null) {
                        adVideoPlayCallback.adPlayCallback();
                    }
                })
                .show();
    }


    public interface adVideoPlayCallback {
        /**
         * Called after the user accepts the ad disclaimer.
         */
        void adPlayCallback();
    }

    public static void showGetGroupBonusErrorDialog(Context mContext, String desc, int signStatus) {
        ADialog.newBuilder()
                .with(mContext)
                .width(0.8f)
                .cancelable(false)
                .outsideTouchable(false)
                .layoutId(R.layout.dialog_v2_cancel_confirm)
                .viewFetcher(new OnViewFetcher() {
                    @Override
                    public void onFetcher(View view, DismissController controller) {
                        TextView contentTv = view.findViewById(R.id.tvContent);
                        TextView tvConfirm = view.findViewById(R.id.tvConfirm);
                        // The weight change is posted to run on the view's message queue, after
                        // the view is attached. Setting the params again applies weight 2.00f,
                        // which is measured against the weights of the other children in the same
                        // LinearLayout.
                        tvConfirm.post(() -> {
                            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tvConfirm.getLayoutParams();
                            layoutParams.weight = 2.00f;
                            tvConfirm.setLayoutParams(layoutParams);
                        });
                        tvConfirm.setText("去了解活跃值");
                        contentTv.setText(desc);
                    }
                })
                .viewOnClickDismissListener(R.id.tvConfirm, new OnClickDismissListener() {
                    @Override
                    public void onClick(View v, View dialogView) {
                        MobAgentUtils.addAgent(mContext, "xqd_click_lookactivescores_button");
                        // signStatus is appended as a query parameter to the H5 base URL. Example:
                        // signStatus 1 ends the URL with "activerd?signStatus=1".
                        ActivityConTroller.toPage(mContext, NetContants.getH5URL() + "/album/pages/island/activerd?signStatus=" + signStatus);
                    }
                })
                .viewOnClickDismissListener(R.id.tvCancel, new OnClickDismissListener() {
                    @Override
                    public void onClick(View v, View dialogView) {
                        MobAgentUtils.addAgent(mContext, "xqd_click_cancellation_button");
                    }
                })
                .show();
    }

    public static void showLoginUpLoadAvatarTypeDialog(Context mContext, OnUpLoadAvatarListener loadAvatarListener) {
        // A full-width sheet anchored to the bottom. Its exposure event is logged inside the view
        // fetcher, when the view is built rather than when the method is called.
        ADialog.newBuilder()
                .with(mContext)
                .layoutId(R.layout.dialog_login_upload_avatar)
                .width(1f)
                .gravity(Gravity.BOTTOM)
                .viewFetcher(new OnViewFetcher() {
                    @Override
                    public void onFetcher(View view, DismissController dismissController) {
                        MobAgentUtils.addAgent(mContext, "xqd_show_register_uploadphoto_popup");
                        ImageView cameraIv = view.findViewById(R.id.uploadCameraIv);
                        ImageView albumIv = view.findViewById(R.id.uploadAlbumIv);
                        cameraIv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                MobAgentUtils.addAgent(mContext, "xqd_click_uploadphoto_popup_photograph");
                                // Dismissal happens only inside the null check. With no listener,
                                // tapping camera or album logs the event but leaves the dialog
                                // open.
                                if (loadAvatarListener != null) {
                                    loadAvatarListener.onUpLoadCamera();
                                    dismissController.dismissDialog();
                                }
                            }
                        });

                        albumIv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                MobAgentUtils.addAgent(mContext, "xqd_click_uploadphoto_popup_album");
                                if (loadAvatarListener != null) {
                                    loadAvatarListener.onUpLoadAlbum();
                                    dismissController.dismissDialog();
                                }
                            }
                        });
                    }
                })
                .viewOnClickDismissListener(R.id.cancelTv, new OnClickDismissListener() {
                    @Override
                    public void onClick(View v, View dialogView) {
                        MobAgentUtils.addAgent(mContext, "xqd_click_uploadphoto_popup_close");
                    }
                })
                .show();
    }

    public interface OnUpLoadAvatarListener {
        //上传相机头像
        void onUpLoadCamera();

        //上传相册头像
        void onUpLoadAlbum();
    }

    /**
     * 缓存清理弹窗
     * <p>
     * cacheType 1-垃圾清理 2-存储空间清理
     * cacheSize
     * callback  清理成功的回调
     */
    public static void cancelCacheDialog(Context mContext, int cacheType, float cacheSize, updateCacheSuccessListener callback) {
        // Counts the displayed size down from cacheSize to zero over 4000 ms. When the animation
        // ends, it shows a toast chosen by cacheType (1 is junk cleanup, any other value is
        // storage cleanup), calls the callback if there is one, and dismisses. The dialog itself
        // only animates; callers act through clearCacheSuccess.
        ADialog.newBuilder()
                .with(mContext)
                .width(0.8f)
                .cancelable(false)
                .outsideTouchable(false)
                .gravity(Gravity.CENTER)
                .layoutId(R.layout.dialog_clear_cache)
                .viewFetcher(new OnViewFetcher() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onFetcher(View view, DismissController controller) {
                        ImageView clearCacheIv = view.findViewById(R.id.clearCacheIv);
                        TextView cacheSizeTv = view.findViewById(R.id.cacheSizeTv);
                        // The image URL is the remote file base plus a string resource, with a
                        // bundled mipmap as the default image.
                        GlideMediaUtil.loadIcon(mContext, NetContants.getRemoteFileUrl() + mContext.getString(R.string.remote_file_clear_cache_v2), R.mipmap.bg_clean_cache_default, clearCacheIv);

                        //属性动画
                        ValueAnimator valueAnimator = ValueAnimator.ofFloat(cacheSize, 0.00f);
                        valueAnimator.setDuration(4000);
                        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                        valueAnimator.addUpdateListener((animation) -> {
                            // Each frame formats the boxed float to two decimals. Example: 12.345
                            // shows as "12.35M", and the final frame shows "0.00M". Formatting
                            // uses the default locale.
                            cacheSizeTv.setText(String.format("%.2fM", animation.getAnimatedValue()));
                        });
                        valueAnimator.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                if (cacheType == 1) {
                                    AppToast.showCustomText1(mContext, "垃圾清理完成");
                                } else {
                                    AppToast.showCustomText1(mContext, "存储空间清理完成");
                                }
                                if (callback != null) {
                                    callback.clearCacheSuccess();
                                }
                                // Dismissal comes after the toast and the callback, so both run
                                // while the dialog is still attached.
                                controller.dismissDialog();
                            }
                        });
                        valueAnimator.start();
                    }
                }).show();

    }

    public interface updateCacheSuccessListener {
        /**
         * Called once the countdown animation has finished, just before the dialog closes.
         */
        void clearCacheSuccess();
    }


    public static void showC2CImproveInformationDialog(Context mContext, int uid) {
        // The builder is configured one call at a time rather than chained. Both buttons report
        // the exposure for uid, and only confirm goes on to the profile completion screen.
        BaseBuilder baseBuilder = ADialog.newBuilder();
        baseBuilder.with(mContext);
        baseBuilder.width(0.8f);
        baseBuilder.cancelable(false);
        baseBuilder.outsideTouchable(false);
        baseBuilder.layoutId(R.layout.dialog_v2_cancel_confirm);
        baseBuilder.viewText(R.id.titleTv, "建议完善资料");
        baseBuilder.viewText(R.id.tvContent, "您的个人资料还未完善，完善后可大幅度提高对方的回复率哦！");
        baseBuilder.viewText(R.id.tvCancel, "先聊天");
        baseBuilder.viewText(R.id.tvConfirm, "去完善");
        baseBuilder.viewOnClickDismissListener(R.id.tvConfirm, new OnClickDismissListener() {
            @Override
            public void onClick(View v, View dialogView) {
                MobAgentUtils.addAgent(mContext, "xqd_click_gofillin_newbutton");
                c2CInfoDialogExposure(mContext, uid);
                ARouter.getInstance().build("/app/CompleteInfoActivity").navigation(mContext);
            }
        });
        baseBuilder.viewOnClickDismissListener(R.id.tvCancel, new OnClickDismissListener() {
            @Override
            public void onClick(View v, View dialogView) {
                MobAgentUtils.addAgent(mContext, "xqd_click_chatfirst_newbutton");
                c2CInfoDialogExposure(mContext, uid);
            }
        });

        baseBuilder.show();
    }

    /**
     * Fire-and-forget report using closeVipTip with 2 and the uid. Success does nothing, and every
     * error is consumed by returning true, so the user never sees an outcome.
     */
    public static void c2CInfoDialogExposure(Context context, int uid) {
        RetrofitManager.getRetrofit()
                .create(IBaseApi.class)
                .closeVipTip(2, uid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(context) {
                    @Override
                    public void onSuccess(String bean) throws Exception {

                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        return true;
                    }
                });
    }

    /**
     * showLevel switches the dialog between two modes. When true, the cancel button is shown and
     * confirm reads "去升级" and opens the grade screen. When false, cancel is hidden and confirm
     * only acknowledges. text is a CharSequence, so styled spans are kept.
     */
    public static void showLevelLimitDialog(Context context, String clickPoint, CharSequence text, boolean showLevel) {
        ADialog.newBuilder()
                .with(context)
                .layoutId(R.layout.dialog_group_album_lock)
                .width(0.8f)
                .viewVisible(R.id.tv_cancel, showLevel ? View.VISIBLE : View.GONE)
                .viewText(R.id.tv_confirm, showLevel ? "去升级" : "我知道了")
                .viewText(R.id.contentTv, text)
                .viewOnClickDismissListener(R.id.tv_confirm, new OnClickDismissListener() {
                    @Override
                    public void onClick(View v, View dialogView) {
                        if (showLevel) ARouter.getInstance().build("/app/GradeActivity").navigation(context);
                    }
                })
                .viewOnClickDismissListener(R.id.tv_cancel, null)
                .show();
    }

    /**
     * 申请重启群组
     */
    public static void showGroupRestart(Context mContext, int gid, String from) {
        // Logs the exposure with the from value before the dialog is built.
        MobAgentUtils.addAgent(mContext, "xqd_show_restart_popup", new Pair<String, String>("from", from));
        ADialog.newBuilder()
                .with(mContext)
                .layoutId(R.layout.dialog_group_restart)
                .width(0.8f)
                .gravity(17)
                .viewFetcher(new OnViewFetcher() {
                    @Override
                    public void onFetcher(View view, DismissController dismissController) {
                        NestEditText editText = view.findViewById(R.id.editText);
                        ((TextView) view.findViewById(R.id.tvConfirm)).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Rejects empty input, then input longer than 200 UTF-16 chars.
                                // Example: 200 characters pass and 201 are rejected with a toast.
                                if (TextUtils.isEmpty(editText.getText().toString())) {
                                    AppToast.showCustomText1(mContext, "请输入重启群组理由");
                                } else if (editText.getText().toString().length() > 200) {
                                    AppToast.showCustomText1(mContext, "重启群组理由不可超过200字");
                                } else {
                                    MobAgentUtils.addAgent(mContext, "xqd_click_restart_popup_confirm", new Pair<String, String>("from", from));
                                    // Sends the group id with the trimmed-free raw text. A
                                    // successful reply closes the dialog.
                                    RetrofitManager.getRetrofit().create(IBaseApi.class)
                                            .applyLively(gid, editText.getText().toString())
                                            .subscribeOn(Schedulers.io())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(new JsonConsumer<String>(mContext) {
                                                @Override
                                                public void onSuccess(String s) throws Exception {
                                                    dismissController.dismissDialog();
                                                }
                                            }, new ThrowableConsumer(mContext) {
                                                @Override
                                                public boolean onErrorAll(int code, String msg) throws Exception {
                                                    // A positive error code shows the server message and
                                                    // keeps the dialog open for another try. Any other
                                                    // code dismisses the dialog and returns false,
                                                    // leaving further handling to ThrowableConsumer.
                                                    if (code > 0) {
                                                        AppToast.showShortText(mContext, msg);
                                                        return true;
                                                    } else {
                                                        dismissController.dismissDialog();
                                                        return false;
                                                    }
                                                }
                                            });
                                }
                            }
                        });
                    }
                })
                .viewOnClickDismissListener(R.id.tvCancel, new OnClickDismissListener() {
            @Override
            public void onClick(View v, View dialogView) {
                // Cancel logs its event with the same from value.
                MobAgentUtils.addAgent(mContext, "xqd_click_restart_popup_not", new Pair<String, String>("from", from));
            }
        })
                .show();
    }


}

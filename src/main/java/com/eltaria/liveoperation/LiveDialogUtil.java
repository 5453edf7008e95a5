/*
 * Builds and shows the live-room dialogs: bullet-comment entry and confirmation, hiding a stream,
 * gift sending, PK rules and results, interest and start-time pickers, mic-link prompts and minute
 * purchase, and playback, noise-reduction and floating-window settings. Most methods fill an
 * ADialog, ListFragDialog or PickerDialog builder with a layout, texts and click listeners, and
 * then show it. Requests run through RetrofitManager on the io scheduler and report back on the
 * main thread, where JsonConsumer and ThrowableConsumer update views, toasts and the progress
 * dialog. The static minutesAdialog and timerSecond allow one minute-purchase dialog and countdown
 * at a time, and per-user SpManager keys keep remembered choices between calls.
 */
package com.eltaria.liveoperation;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Pair;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cyteno.dialog.base.DismissController;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.base.OnConfirmResultListener;
import com.cyteno.dialog.base.OnDismissListener;
import com.cyteno.dialog.base.OnViewFetcher;
import com.cyteno.dialog.base.list.DataBinder;
import com.cyteno.dialog.base.list.GridDivider;
import com.cyteno.dialog.common.ADialog;
import com.cyteno.dialog.list.ListFragDialog;
import com.cyteno.dialog.picker.Callback;
import com.cyteno.dialog.picker.PickerDialog;
import com.cyteno.dialog.picker.wheel.WheelView;
import com.tencent.api.ChatViewModel;
import com.tencent.api.IChatApi;
import com.tencent.qcloud.tim.uikit.component.GiftContinuityView;
import com.tencent.qcloud.tim.uikit.component.SendGiftListener;
import com.tencent.qcloud.tim.uikit.component.SendGiftManager;
import com.tencent.qcloud.tim.uikit.modules.chat.C2CChatManagerKit;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageGift;
import com.eltaria.R;
import com.eltaria.base.common.IBaseApi;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.SpContants;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.bean.Gift;
import com.eltaria.bean.InterestingBean;
import com.eltaria.bean.IslandBean;
import com.eltaria.bean.LiveListBean;
import com.eltaria.bean.UserInfoBean;
import com.eltaria.common.entity.LiveQuickReplyEntity;
import com.eltaria.common.net.IAppApi;
import com.eltaria.gallery.ui.widget.SpaceItemDecoration;
import com.eltaria.home.datasource.IMainApi;
import com.eltaria.live.adapter.LiveBuyMinutesAdapter;
import com.eltaria.live.bean.BuyMinutesBean;
import com.eltaria.live.bean.LivePkDataBean;
import com.eltaria.live.bean.NoticeGroupBean;
import com.eltaria.live.dialog.LiveNoticeGroupDialog;
import com.eltaria.live.floatwindown.fwpermission.FloatWinPermissionCompat;
import com.eltaria.live.net.ILiveApi;
import com.eltaria.live.rtc.RtcLive;
import com.eltaria.live.util.LiveRoomManager;
import com.eltaria.live.viewmodel.LiveViewModel;
import com.eltaria.live.widget.LiveDanmuItemView;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.util.AppToast;
import com.eltaria.util.BaseGoldRechargeDialog;
import com.eltaria.util.CommonUtils;
import com.eltaria.util.DensityUtil;
import com.eltaria.util.FastlyDotsClickUtils;
import com.eltaria.util.LiveBaseUtil;
import com.eltaria.util.ToolNumberFormatBigNum;
import com.eltaria.util.UserPointsUtil;
import com.eltaria.util.log.LogUtil;
import com.eltaria.widget.RiskControlEditTextView;
import com.eltaria.widget.listener.OnItemClickListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * dialog工具类
 */
public class LiveDialogUtil {

    /**
     * Day-only format used for the day wheel items and for comparing days in showTimeDialog. Every
     * field is zero-padded and fixed-width, so two formatted days compare in calendar order as
     * plain strings.
     */
    public static final SimpleDateFormat sdfYMD = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA);
    /**
     * Day-plus-time format used to parse the selectTime passed to showTimeDialog. Its pattern
     * matches the string that dialog's confirm button builds ("day HH时mm分"), so a chosen time can
     * be passed back in later as the initial selection.
     */
    public static final SimpleDateFormat sdfYMD_Hm = new SimpleDateFormat("yyyy年MM月dd日 HH时mm分", Locale.CHINA);

    /** 时间选择起始时长 */
    private static final int DURATION_AFTER = 35;

    /**
     * 发送弹幕检查
     * @param inputTv
     * @param userPointsTv
     * @param comment
     */
    private static void checkSendDanmu(Context context, RiskControlEditTextView inputTv, TextView userPointsTv, String comment, RiskControlEditTextView.OnCheckingForbiddenWordsListener listener) {
        // Gate before a bullet comment is shown for confirmation. The forbidden-word check runs
        // first, then the point balance is fetched, and the caller's listener is called only when
        // both pass. The page name and source type are set on the input view before the check
        // starts so the risk-control view sends them with this request.
        inputTv.setPageFrom("发送直播弹幕");
        inputTv.setSourceType(22);
        // This inner listener replaces whatever listener the input view had and decides what
        // happens after the check. The caller's listener is held separately and is called only
        // from the balance branch below.
        inputTv.setOnCheckingForbiddenWords(new RiskControlEditTextView.OnCheckingForbiddenWordsListener() {
                    @Override
                    public void onCheckingForbiddenWordsError() {
                        super.onCheckingForbiddenWordsError();
                        AppToast.showCustomText1(context, "问题包含违禁字符，请修改");
                    }

                    @Override
                    public void onCheckingForbiddenWordsSuccess() {
                        super.onCheckingForbiddenWordsSuccess();
                        // The balance is fetched again at check time rather than reusing the value
                        // shown when the input opened, because a recharge made in between would
                        // leave that value stale.
                        UserPointsUtil.fetchUserPoints(context, true, new JsonConsumer<Long>(context) {
                            @Override
                            public void onSuccess(Long userPoints) throws Exception {
                                super.onSuccess(userPoints);
                                CommonUtils.hideSoftInput(context, inputTv);
                                userPointsTv.setText(String.format("钱包余额: %s", ToolNumberFormatBigNum.pointsFormatNum(userPoints)));
                                // A bullet comment needs at least 5000 points. For example, a
                                // balance of 4999 opens the recharge dialog marked as
                                // insufficient, and 5000 goes straight on. The cast means the
                                // context must be an AppCompatActivity; any other Context throws
                                // ClassCastException.
                                if (5000 > userPoints) {//点豆不足
                                    BaseGoldRechargeDialog infoDialog = new BaseGoldRechargeDialog();
                                    infoDialog.setPagename("购买直播弹幕");
                                    infoDialog.setGoldInsufficient(true);
                                    infoDialog.show(((AppCompatActivity) context).getSupportFragmentManager(), "dialog");
                                    // After a successful payment the whole check runs again with
                                    // the same text and listener, so the words are checked again
                                    // and the new balance must clear the 5000 threshold before the
                                    // confirmation dialog appears.
                                    infoDialog.setPayResultSuccessCallBack(() -> {
                                        checkSendDanmu(context, inputTv, userPointsTv, comment, listener);
                                    });
                                } else { //点豆足够
                                    // Only this branch reaches the caller. A forbidden-word error
                                    // or a balance below 5000 shows a toast or the recharge dialog
                                    // and stops here.
                                    listener.onCheckingForbiddenWordsSuccess();
                                }
                            }
                        });
                    }
                });
        // Starts the check with the text already trimmed by the caller. Nothing above runs until
        // the risk-control view reports a result through the listener set just before.
        inputTv.startCheckingForbiddenWords(comment);
    }

    /**
     * 弹幕发送确认弹窗
     * @param context
     * @param content
     * @param listener
     */
    private static void showDanmuConfirmDialog(Context context, String content, OnClickDismissListener listener) {
        // Centered preview-and-confirm dialog. The caller's listener is attached to the confirm
        // button as given, so sending happens in that listener. Cancel only records an analytics
        // event before the dialog closes.
        ADialog.newBuilder()
                .with(context)
                .gravity(Gravity.CENTER)
                .layoutId(R.layout.dialog_send_danmu_confirm)
                .viewFetcher(new OnViewFetcher() {
                    @Override
                    public void onFetcher(View dialogView, DismissController controller) {
                        MobAgentUtils.addAgent(context, "xqd_live_comment_danmu_besure_exposure");
                        LiveDanmuItemView liveDanmuView = dialogView.findViewById(R.id.liveDanmuView);
                        // The preview is drawn with the current user's role from LiveRoomManager,
                        // so it shows the comment as it will appear in the room for that role.
                        liveDanmuView.setData(LiveRoomManager.getInstance().getRole(), content);
                    }
                })
                .viewOnClickDismissListener(R.id.tvCancel, new OnClickDismissListener() {
                    @Override
                    public void onClick(View view, View dialogView) {
                        MobAgentUtils.addAgent(context, "xqd_live_comment_danmu_besure_cancel");
                    }
                })
                .viewOnClickDismissListener(R.id.tvConfirm, listener)
                .width(0.8f)
                .show();
    }

    /**
     * 弹幕输入弹窗
     * @param context
     */
    public static void showDanmuInputDialog(Context context) {
        // The balance is loaded before the sheet is built, so the dialog opens only after the
        // fetch succeeds and shows that balance at once. If the fetch fails, no input sheet is
        // shown.
        UserPointsUtil.fetchUserPoints(context, false, new JsonConsumer<Long>(context) {
            @Override
            public void onSuccess(Long userPoints) throws Exception {
                super.onSuccess(userPoints);
                ADialog.newBuilder()
                        .with(context)
                        .gravity(Gravity.BOTTOM)
                        .layoutId(R.layout.dialog_danmu_input)
                        .viewFetcher(new OnViewFetcher() {
                            @Override
                            public void onFetcher(View dialogView, DismissController dismissController) {
                                ViewGroup rechargeCl = dialogView.findViewById(R.id.rechargeCl);
                                TextView userPointsTv = dialogView.findViewById(R.id.userPointsTv);
                                TextView sendTv = dialogView.findViewById(R.id.sendTv);
                                RiskControlEditTextView inputTv = dialogView.findViewById(R.id.inputTv);
                                TextView numTv = dialogView.findViewById(R.id.numTv);
                                // Balance label in the form "钱包余额: <formatted points>". The number
                                // is formatted by ToolNumberFormatBigNum and written the same way
                                // in every place in this flow, so the label looks the same after a
                                // refresh.
                                userPointsTv.setText(String.format("钱包余额: %s", ToolNumberFormatBigNum.pointsFormatNum(userPoints)));
                                inputTv.addTextChangedListener(new TextWatcher() {
                                    @Override
                                    public void afterTextChanged(Editable editable) {
                                    }

                                    @Override
                                    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
                                    }

                                    @Override
                                    public void onTextChanged(CharSequence text, int start, int before, int count) {
                                        // Live character counter against a limit of 25. For
                                        // example, typing "你好" shows "2/25". The counter only
                                        // displays the length and does not cut the text.
                                        numTv.setText(String.format("%d/25", text.length()));
                                    }
                                });
                                // The keyboard request is delayed 200 ms so it comes after the
                                // bottom sheet has finished appearing and the input can take
                                // focus.
                                inputTv.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        CommonUtils.showSoftInput(context, inputTv);
                                    }
                                }, 200);
                                rechargeCl.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        MobAgentUtils.addAgent(context, "xqd_live_comment_danmu_recharge");
                                        CommonUtils.hideSoftInput(context, inputTv);
                                        BaseGoldRechargeDialog rechargeDialog = new BaseGoldRechargeDialog();
                                        rechargeDialog.setPagename("购买直播弹幕");
                                        rechargeDialog.setGoldInsufficient(false);
                                        // The recharge path casts to FragmentActivity, while the
                                        // insufficient-balance path casts to AppCompatActivity, so
                                        // a context that is at least a FragmentActivity works
                                        // here. This recharge is opened as a top-up and not as an
                                        // insufficient-balance prompt.
                                        rechargeDialog.show(((FragmentActivity) context).getSupportFragmentManager(), "dialog");
                                        //充值成功后刷新余额
                                        rechargeDialog.setPayResultSuccessCallBack(() -> {
                                            // After a successful top-up only the balance label is
                                            // refreshed. The typed text and the open input sheet
                                            // are left as they are.
                                            UserPointsUtil.fetchUserPoints(context, true, new JsonConsumer<Long>(context) {
                                                @Override
                                                public void onSuccess(Long points) throws Exception {
                                                    super.onSuccess(points);
                                                    userPointsTv.setText(String.format("钱包余额: %s", ToolNumberFormatBigNum.pointsFormatNum(points)));
                                                }
                                            });
                                        });
                                    }
                                });
                                sendTv.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Ignores a tap that FastlyDotsClickUtils reports as too
                                        // soon after the previous one, so one comment does not
                                        // start two checks and two confirmation dialogs.
                                        if (FastlyDotsClickUtils.isFastDoubleClick()) return;
                                        MobAgentUtils.addAgent(context, "xqd_live_comment_danmu_send");
                                        // Trims the text and removes every CR and LF, so a pasted
                                        // "hi\nthere" becomes "hithere". An input of only spaces
                                        // or line breaks becomes empty and is rejected below with
                                        // a toast.
                                        String comment = inputTv.getText().toString().trim().replaceAll("\r|\n", "");
                                        if (TextUtils.isEmpty(comment)) {
                                            AppToast.showCustomText1(context, "请输入弹幕");
                                            return;
                                        }
                                        // Checks the sanitized text. The listener passed here runs
                                        // only once the words pass and the balance is at least
                                        // 5000.
                                        checkSendDanmu(context, inputTv, userPointsTv, comment, new RiskControlEditTextView.OnCheckingForbiddenWordsListener() {
                                            @Override
                                            public void onCheckingForbiddenWordsSuccess() {
                                                super.onCheckingForbiddenWordsSuccess();
                                                // The input sheet is closed before the confirmation
                                                // appears, so the two dialogs are never open
                                                // together and the comment is sent from the
                                                // confirmation dialog.
                                                dismissController.dismissDialog();
                                                showDanmuConfirmDialog(context, comment, new OnClickDismissListener() {
                                                    @Override
                                                    public void onClick(View view, View confirmDialogView) {
                                                        MobAgentUtils.addAgent(context, "xqd_live_comment_danmu_besure_send");
                                                        // Sends through LiveRoomManager on confirm. The
                                                        // success override adds nothing beyond
                                                        // JsonConsumer's default handling, so any visible
                                                        // result of the send comes from LiveRoomManager or
                                                        // the room's message flow.
                                                        LiveRoomManager.getInstance().sendLiveDanmu(context, comment, new JsonConsumer<String>(context) {
                                                            @Override
                                                            public void onSuccess(String data) throws Exception {
                                                                super.onSuccess(data);
                                                            }
                                                        });
                                                    }
                                                });
                                            }
                                        });
                                    }
                                });
                            }
                        })
                        .show();
            }
        });
    }

    /**
     * Scores of 10000 and above are shown in units of ten thousand with a trailing "w" and at most
     * two decimals. For example, 12345 gives "1.23w", 15000 gives "1.5w", and 20000 gives "2.00",
     * then "2.", then "2w". Scores below 10000 are returned as plain digits, such as 9999.
     */
    private static String formatPkScore(int score) {
        if (score >= 10000) {
            String formattedScore = String.format("%.2f", score / 10000.0);
            // Zeros are stripped only when a decimal point is present, so the integer part is
            // never shortened. For example, 1000000 gives "100.00", then "100.", then "100", and
            // not "1".
            if (formattedScore.contains(".")) {
                // Remove trailing zeros and the '.' if it's the last character
                formattedScore = formattedScore.replaceAll("0+$", "");
                formattedScore = formattedScore.replaceAll("\\.$", "");
            }
            return formattedScore + "w";
        } else {
            return String.valueOf(score);
        }
    }

    /**
     * 直播隐藏
     * @param context
     * @param id
     * @param isHide
     * @param pageType
     * @param confirmListener
     */
    public static void hideLive(Context context, int id, boolean isHide, int pageType, OnClickDismissListener confirmListener) {
        // Hiding asks the user to confirm first and sends the request only on "确定设置". Unhiding
        // (isHide false) sends the request at once with no dialog.
        if (isHide) {
            // pageType only chooses the page label on the analytics event: 1 is the live room and
            // 2 is the user's own live list. Any other value sends no event but still shows the
            // dialog.
            if (pageType == 1) {
                MobAgentUtils.addAgent(context, "xqd_mclive_more_only_myself_can_see",
                        new Pair<>("page", "直播间"));
            } else if (pageType == 2){
                MobAgentUtils.addAgent(context, "xqd_mclive_more_only_myself_can_see",
                        new Pair<>("page", "我的直播列表"));
            }

            ADialog.newBuilder()
                    .with(context)
                    .layoutId(R.layout.dialog_cancel_confirm)
                    .width(0.8f)
                    .viewText(R.id.titleTv, "温馨提示")
                    .viewText(R.id.tvContent, "设置仅自己可见后，其他人都无法看到这次直播，您确定要设置吗？")
                    .viewText(R.id.tvCancel, "取消")
                    .viewText(R.id.tvConfirm, "确定设置")
                    .viewOnClickDismissListener(R.id.tvCancel, new OnClickDismissListener() {
                        @Override
                        public void onClick(View view, View dialogView) {
                            MobAgentUtils.addAgent(context, "xqd_mclive_notice_only_myself_can_see_cancel");
                        }
                    })
                    .viewOnClickDismissListener(R.id.tvConfirm, new OnClickDismissListener() {
                        @Override
                        public void onClick(View view, View dialogView) {
                            MobAgentUtils.addAgent(context, "xqd_mclive_notice_only_myself_can_see_done");
                            toHideLive(context, id, isHide, confirmListener);
                        }
                    })
                    .show();
        } else {
            // Unhiding skips both the event and the confirmation. The same toHideLive path handles
            // both directions.
            toHideLive(context, id, isHide, confirmListener);
        }
    }

    private static void toHideLive(Context context, int id, boolean isHide, OnClickDismissListener confirmListener) {
        // Shows a blocking progress dialog that both the success and the error handler below
        // cancel.
        ProgressDialog.showNoCount(context, false, "请等待...");
        RetrofitManager.getRetrofit()
                .create(IBaseApi.class)
                .hideLive(id, isHide?1:0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(context) {
                    @Override
                    public void onSuccess(String data) throws Exception {
                        super.onSuccess(data);
                        ProgressDialog.cancel();
                        // The success toast appears only for hiding and only when a listener is
                        // given. The listener is called with null for both views, so any listener
                        // passed to hideLive must not use its view arguments.
                        if (confirmListener != null) {
                            if (isHide) {
                                AppToast.showCustomText1(context, "此直播已仅自己可见");
                            }
                            confirmListener.onClick(null, null);
                        }
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        ProgressDialog.cancel();
                        if (!TextUtils.isEmpty(message)) {
                            AppToast.showShortText(context, message);
                        }
                        // Any non-empty server message is shown as a toast. The method reports
                        // true only for a positive error code.
                        return code > 0;
                    }
                });
    }

    /**
     * 聊天友情赠送礼物
     * @param context
     * @param params
     * @param gift
     */
    public static void sendLiveUserGift(Context context,
                                         HashMap<String, Object> params,
                                         Gift gift,
                                         UserInfoBean toUserInfo) {
        // Sends one gift in a private chat. The caller builds the request params, and this method
        // posts them, then on success mirrors the gift into the one-to-one conversation with the
        // recipient as a gift message.
        RetrofitManager.getRetrofit()
                .create(IChatApi.class)
                .giftSend(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(context) {
                    @Override
                    public void onSuccess(String data) throws Exception {
                        super.onSuccess(data);
                        AppToast.showShortText(context, "送礼成功");
                        // The gift message copies the gift's id, name, icons, animation and price,
                        // a fixed quantity of "1", and the recipient's uid, nickname and avatar.
                        MessageGift giftMessage = new MessageGift(gift.getId(), gift.getName(), gift.getIcon(), gift.getMoveIcon(), gift.getAnimation());
                        giftMessage.setAnim(gift.getMoveIcon());
                        giftMessage.setAnimation(gift.getAnimation());
                        giftMessage.setGiftNum("1");
                        giftMessage.setUid(String.valueOf(toUserInfo.getUid()));
                        giftMessage.setNickname(toUserInfo.getNickname());
                        giftMessage.setAvatar(toUserInfo.getAvatar());
                        giftMessage.setGiftPrice(String.valueOf(gift.getMoney()));
                        // The message is finished from the gift and then sent to the recipient's
                        // uid as a one-to-one chat message, so it appears in that conversation
                        // only after the server has accepted the gift.
                        giftMessage.buildGiftMessage(gift);
                        //单聊赠送
                        C2CChatManagerKit.sendMessage(MessageInfoUtil.buildGiftMsg(giftMessage), String.valueOf(toUserInfo.getUid()), toUserInfo.getNickname());
                    }

                    // This overload receives list-shaped success results. It only cancels the
                    // progress dialog; the toast and chat message come from the single-string
                    // overload above.
                    @Override
                    public void onSuccess(List<String> data) throws Exception {
                        super.onSuccess(data);
                        ProgressDialog.cancel();
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        ProgressDialog.cancel();
                        // The error toast appears only for a positive error code. Other codes
                        // cancel the progress dialog silently.
                        if (code > 0) {
                            AppToast.makeShortToast(context, message);
                        }
                        return code > 0;
                    }
                });

    }

    /**
     * 直播间快捷送礼
     * @param activity
     * @param quickReplyEntity
     * @param listBean
     * @param giftContinuityView
     */
    public static void sendQuickGifFromLive(Context activity, LiveQuickReplyEntity quickReplyEntity, LiveListBean.ListsBean listBean, GiftContinuityView giftContinuityView){
        // Quick gift from the live room. A Gift is built from the quick-reply entry,
        // SendGiftManager buys or sends it, and only after its success callback is the gift
        // recorded on the server, shown in the room and started in the combo view.
        Gift gift = new Gift();
        gift.setId(String.valueOf(quickReplyEntity.getGiftId()));
        gift.setName(quickReplyEntity.getName());
        gift.setIcon(quickReplyEntity.getIcon());
        gift.setMoney(quickReplyEntity.getMoney());
        gift.setAnimation(quickReplyEntity.getAnimation());
        // Fixed to one public (isPrivate 0) gift with source 3, tied to this live stream's id and
        // title. The same values are repeated in the params below so the server record matches
        // what SendGiftManager used.
        new SendGiftManager.Builder()
                .with(activity)
                .setGift(gift)
                .setGiftNumber(1)
                .setIsPrivateGift(0)
                .setSourceFrom(3)
                .setSourceId(String.valueOf(listBean.getId()))
                .setSourceTitle(listBean.getTitle())
                .setSendGiftListener(new SendGiftListener() {

                    @Override
                    public void sendUserGiftSuccess() {
                        // The recipient is the stream owner (listBean uid), and the request names
                        // the same gift, count, privacy flag and source as the builder above.
                        HashMap<String, Object> params = new HashMap<>();
                        params.put("uid", listBean.getUid());
                        params.put("giftId", gift.getId());
                        params.put("isPrivate", 0);
                        params.put("number", 1);
                        params.put("source", 3);
                        params.put("sourceId", String.valueOf(listBean.getId()));

                        // Titles over 100 characters are cut to their first 90. For example, a
                        // 120-character title is sent as 90 characters, while a title of exactly
                        // 100 is kept whole. A null or empty title becomes "".
                        String title = listBean.getTitle();
                        if (!TextUtils.isEmpty(title)) {
                            if (title.length() > 100) {
                                title = title.substring(0, 90);
                            }
                        } else {
                            title = "";
                        }
                        params.put("sourceTitle", title);
                        // The gift message text falls back to the gift name when the gift has no
                        // message of its own.
                        params.put("giftMessage", !TextUtils.isEmpty(gift.getMessage()) ? gift.getMessage() : gift.getName());
                        // The PK id is added only while LiveBaseUtil reports one, so a gift sent
                        // outside a PK carries no livePkId key.
                        String livePkId = LiveBaseUtil.getPkId();
                        if (!TextUtils.isEmpty(livePkId)) {
                            params.put("livePkId", livePkId);
                        }

                        // The anonymous success handler can capture only effectively final locals,
                        // and title may have been reassigned above, so this copy holds its final
                        // value.
                        String finalTitle = title;
                        RetrofitManager.getRetrofit()
                                .create(IChatApi.class)
                                .giftSend(params)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new JsonConsumer<String>(activity) {
                                    @Override
                                    public void onSuccess(String data) throws Exception {
                                        super.onSuccess(data);
                                        // The room message describes the sender from the logged-in
                                        // UserConfig (level, VIP, nickname, avatar, gender) and
                                        // the receiver from the live bean, together with the
                                        // gift's price, icons, animation and remaining count.
                                        MessageGift giftMessage = new MessageGift();
                                        UserConfig userConfig = UserConfig.getInstance();
                                        giftMessage.setLevelIcon(userConfig.getGradeLevelIcon());
                                        giftMessage.setIsvip(userConfig.getShowVip());
                                        giftMessage.setVipLevel(userConfig.getVipLevel());
                                        giftMessage.setNickname(userConfig.getNickName());
                                        giftMessage.setAvatar(userConfig.getAvatar());
                                        giftMessage.setGiftId(gift.getId());
                                        giftMessage.setGiftNum("1");
                                        giftMessage.setTitle(gift.getName());
                                        giftMessage.setTonickname(listBean.getNickname());
                                        giftMessage.setToAvatar(listBean.getAvatar());
                                        giftMessage.setTouid(String.valueOf(listBean.getUid()));
                                        giftMessage.setGiftPrice(String.valueOf(gift.getMoney()));
                                        giftMessage.setGiftSurplusNumBer(gift.getNumber());
                                        giftMessage.setIcon(gift.getIcon());
                                        giftMessage.setAnim(gift.getMoveIcon());
                                        giftMessage.setAnimation(gift.getAnimation());
                                        giftMessage.setGender(userConfig.getGender());
                                        giftMessage.setRole(listBean.getCurrentUserRole());
                                        giftMessage.setIsVip(userConfig.getIsVip() ? 1 : 0);
                                        giftMessage.setVipLevel(userConfig.getVipLevel());
                                        //设置支持连送
                                        giftMessage.setOpenComBo(true);
                                        // Combo is switched on first, then the message is finished
                                        // from the gift, so combo-send support is part of the
                                        // message when it is built.
                                        giftMessage.buildGiftMessage(gift);
                                        // Broadcasts the gift to the room under the "gift" type.
                                        // The true flag is passed to LiveChatManager as given.
                                        LiveChatManager.getInstance().sendCustomLiveMessage("gift", giftMessage, true);
                                        // Starts the combo view for this gift with the same source
                                        // 3, live id and truncated title that were sent to the
                                        // server, so repeated sends from the view keep the same
                                        // source data.
                                        giftContinuityView
                                                .setSource(3, String.valueOf(listBean.getId()), finalTitle)
                                                .init(giftMessage,giftMessage.getTouid(), "直播");


                                    }

                                    @Override
                                    public void onSuccess(List<String> data) throws Exception {
                                        super.onSuccess(data);
                                        ProgressDialog.cancel();
                                    }
                                }, new ThrowableConsumer(activity) {
                                    @Override
                                    public boolean onErrorAll(int code, String message) throws Exception {
                                        ProgressDialog.cancel();
                                        if (code > 0) {
                                            AppToast.makeShortToast(activity, message);
                                        }
                                        return code > 0;
                                    }
                                });
                    }
                }).buyOrSendGift();
    }


    /**
     * 是否应该打开pk规则弹窗
     * @return
     */
    public static boolean shouldShowPkRuleDialog() {
        //空不提示 false
        boolean pkRuleNoRemind = SpManager.getUserInstance().getBoolean(SpContants.PK_RULE_NO_REMIND, false);
        // Returns true until the user has chosen "不再提示" in showPkRuleDialog. The key is read with
        // a default of false, so a user who has never answered sees the rules.
        return !pkRuleNoRemind;
    }

    /**
     * 显示pk规则弹窗
     * @param context
     * @param day
     * @param callback
     */
    public static void showPkRuleDialog(Context context, int day, OnClickDismissListener callback) {
        // The day argument is printed as a count of minutes in the first rule, so passing 5 reads
        // "在5分钟内".
        String startTips = "1、在" + day + "分钟内，收到礼物最多的一方获胜。";
        String descTips = "2、失败的主播需要遵守惩罚，惩罚由获胜方PK贡献值最多的观众选择。";
        ADialog.newBuilder()
                .with(context)
                .width(0.85f)
                .layoutId(R.layout.dialog_know_two)
                .viewText(R.id.titleTv, "直播PK规则")
                .viewText(R.id.tvContent, startTips + "\n" + descTips)
                .viewText(R.id.tvConfirm, "我知道了")
                .viewText(R.id.tvCancel, "不再提示")
                .viewOnClickDismissListener(R.id.tvConfirm, callback)
                .viewOnClickDismissListener(R.id.tvCancel, new OnClickDismissListener() {
                    @Override
                    public void onClick(View view, View dialogView) {
                        // Stores the opt-out in the per-user preferences, so
                        // shouldShowPkRuleDialog returns false from now on for this user. The
                        // confirm button stores nothing and passes its tap to the callback.
                        SpManager.getUserInstance().putBoolean(SpContants.PK_RULE_NO_REMIND, true);
                    }
                })
                .show();
    }

    public static void showPkRuleDialog(Context context) {
        // Shows the rules with a 5-minute duration and no confirm callback, so both buttons only
        // close the dialog.
        showPkRuleDialog(context, 5, null);
    }

    /**
     * pk真人tips提示-关闭声音提示
     */
    public static void showPkCloseMicTipsDialog(Context context, String nickName, OnClickDismissListener listener) {
        // Full-width bottom sheet that cannot be closed by an outside tap or the back key, so the
        // user has to pick confirm or cancel. The nickname is quoted in the title.
        ADialog.newBuilder()
                .with(context)
                .width(1f)
                .outsideTouchable(false)
                .backCancelable(false)
                .gravity(Gravity.BOTTOM)
                .layoutId(R.layout.dialog_pk_close_mic_tips)
                .viewText(R.id.titleTv, String.format("是否关闭\"%s\"声音", nickName))
                .onDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(View dialogView) {
                        ImageView checkIv = dialogView.findViewById(R.id.checkIv);
                        // The checkbox state is saved on every dismissal, whichever button closed
                        // the sheet. The stored value is the checkbox's selected flag.
                        SpManager.getUserInstance().putBoolean("live_pk_close_mic_tips", checkIv.isSelected());
                    }
                })
                .viewFetcher(new OnViewFetcher() {
                    @Override
                    public void onFetcher(View dialogView, DismissController controller) {
                        ViewGroup checkLl = dialogView.findViewById(R.id.checkLl);
                        ImageView checkIv = dialogView.findViewById(R.id.checkIv);
                        checkIv.setSelected(false);
                        checkIv.setImageResource(R.mipmap.icon_check_v9200_unselected);
                        // The checkbox is a selected flag plus a matching icon. Each tap flips
                        // both together, starting from unselected each time the sheet opens.
                        checkLl.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (checkIv.isSelected()) {
                                    checkIv.setSelected(false);
                                    checkIv.setImageResource(R.mipmap.icon_check_v9200_unselected);
                                } else {
                                    checkIv.setSelected(true);
                                    checkIv.setImageResource(R.mipmap.icon_check_v9200_selected);
                                }
                            }
                        });
                    }
                })
                .viewOnClickDismissListener(R.id.confirmTv, listener)
                .viewOnClickDismissListener(R.id.cancelTv, null)
                .show();
    }

    public static void showPkRoundResultDialog(Context context, LivePkDataBean pkData, boolean isAnchor,
                                               OnClickDismissListener confirmListener) {
        // Same result dialog without a dismiss listener.
        showPkRoundResultDialog(context, pkData, isAnchor, confirmListener, null);
    }

    /**
     * pk结果弹窗
     * @param context
     * @param pkData
     * @param isAnchor
     * @param confirmListener
     * @param dismissListener
     */
    public static void showPkRoundResultDialog(Context context, LivePkDataBean pkData, boolean isAnchor,
                                               OnClickDismissListener confirmListener,
                                               OnDismissListener dismissListener) {
        // Nothing is shown unless both sides' data are present. The checks below read self and
        // other without further null checks.
        if (pkData == null || pkData.self == null || pkData.other == null) {
            return;
        }
        // Result dialog that cannot be cancelled or closed by an outside tap. Anchors see "know"
        // and, unless they lost (result 2), a retry button. Viewers see neither and the dialog
        // closes itself.
        ADialog.newBuilder()
                .with(context)
                .width(0.85f)
                .gravity(Gravity.CENTER)
                .dialogStyle(R.style.FullSreenDialogTheme)
                .outsideTouchable(false)
                .cancelable(false)
                .layoutId(R.layout.dialog_pk_round_result)
                .viewVisible(R.id.retryTv, isAnchor && pkData.self.result != 2 ? View.VISIBLE : View.GONE)
                .viewVisible(R.id.knowTv, isAnchor ? View.VISIBLE : View.GONE)
                .viewFetcher(new OnViewFetcher() {
                    @Override
                    public void onFetcher(View dialogView, DismissController controller) {
                        TextView selfPointsTv = dialogView.findViewById(R.id.selfPointsTv);
                        TextView otherPointsTv = dialogView.findViewById(R.id.otherPointsTv);
                        ImageView resultIconIv = dialogView.findViewById(R.id.resultIconIv);
                        // Both scores go through formatPkScore, so 15000 points read "1.5w".
                        selfPointsTv.setText(formatPkScore(pkData.self.giftPointNum));
                        otherPointsTv.setText(formatPkScore(pkData.other.giftPointNum));
                        //平局：3 输：2 赢：1
                        switch (pkData.self.result) {
                            // Result codes 1, 2 and 3 choose the win, lose and draw icons. Any
                            // other value leaves the layout's default image.
                            case 1:
                                resultIconIv.setImageResource(R.mipmap.icon_pk_win);
                                break;
                            case 2:
                                resultIconIv.setImageResource(R.mipmap.icon_pk_lose);
                                break;
                            case 3:
                                resultIconIv.setImageResource(R.mipmap.icon_pk_draw);
                                break;
                        }
                        // Viewers get a 3-second auto-close. The Handler is bound to the thread
                        // running this fetcher. The posted call is not removed if the dialog
                        // closes earlier.
                        if (!isAnchor) {
                            //观众显示，则3秒后自动消失
                            new Handler().postDelayed(()-> controller.dismissDialog(), 3000);
                        }
                    }
                })
                .viewOnClickDismissListener(R.id.retryTv, new OnClickDismissListener() {
                    @Override
                    public void onClick(View view, View dialogView) {
                        // Retry is delivered only when a confirm listener was given, and the
                        // dialog closes in either case.
                        if (confirmListener != null) {
                            confirmListener.onClick(view, dialogView);
                        }
                    }
                })
                .viewOnClickDismissListener(R.id.knowTv, null)
                .onDismissListener(dismissListener)
                .show();
    }

    /**
     * 显示兴趣选择弹窗
     * @param context
     * @param selectedInteresting
     * @param callback
     */
    public static void showInterestDialog(Context context, InterestingBean selectedInteresting, Callback<InterestingBean> callback) {
        // Loads the interest list behind a progress dialog, then opens the picker with a default
        // selection.
        ProgressDialog.show(context, true);

        RetrofitManager.getRetrofit()
                .create(IMainApi.class)
                .getInterestList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<InterestingBean>(context) {
                    @Override
                    public void onSuccess(List<InterestingBean> data) {
                        ProgressDialog.cancel();
                        // The default is the caller's selection when given. Otherwise it is the
                        // item with id "102" if the list has one, and null entries are skipped.
                        InterestingBean defaultInterest = selectedInteresting;
                        for (InterestingBean item: data) {
                            if (item == null) {
                                continue;
                            }
                            if ("102".equals(item.getId()) && defaultInterest == null) {
                                defaultInterest = item;
                            }
                        }
                        // With no selection and no "102" item, the first element is used, so the
                        // list must not be empty in that case or get(0) throws.
                        showInterestDialog(context, data,
                                defaultInterest == null ? data.get(0) : defaultInterest, callback);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        // Errors cancel the progress dialog. A toast appears only for a positive
                        // code, and no picker is shown.
                        ProgressDialog.cancel();
                        if (code > 0) {
                            AppToast.showShortText(context, message);
                        }

                        return code > 0;
                    }
                });
    }

    public static void showInterestDialog(Context context, List<InterestingBean> data, InterestingBean defaultInterest, Callback<InterestingBean> callback) {
        // Converts 5 dp to pixels for the grid spacing. For example, at a density of 3 it gives 15
        // px.
        int margins = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f, context.getResources().getDisplayMetrics());
        // Bottom sheet with a three-column grid, at most four visible rows and single selection.
        // Items show only the interest name, and defaultInterest is preselected.
        ListFragDialog
                .newBuilder(InterestingBean.class)
                .with(context)
                .gravity(Gravity.BOTTOM)
                .layoutId(R.layout.dialog_interest_choose)
                .recyclerViewId(R.id.rvList)
                .itemDecoration(new GridDivider(margins, Color.TRANSPARENT))
                .maxSelectedCount(1)
                .spanCount(3)
                .maxRowsShow(4)
                .selectedData(defaultInterest)
                .fillDatas(data)
                .bindItem(R.layout.item_adapter_select_interest, new DataBinder<InterestingBean>() {
                    @Override
                    public void bind(RecyclerView.ViewHolder holder, InterestingBean item) {
                        TextView tvInterest = holder.itemView.findViewById(R.id.contentTV);
                        tvInterest.setText(item.getName());
                    }
                })
                .viewOnClickDismissListener(R.id.tvCancel, null)
                .confirmResultListener(R.id.tvConfirm, new OnConfirmResultListener<InterestingBean>() {
                    @Override
                    public void onClick(View view, View dialogView,
                                        DismissController controller,
                                        List<InterestingBean> dataList) {
                        // Without a selection a toast is shown and the method returns before the
                        // dismiss call, so the sheet stays open.
                        if (dataList == null || dataList.isEmpty()) {
                            AppToast.showCustomText1(context, "请选择兴趣");
                            return;
                        }
                        if (callback != null) {
                            // The single selected interest is passed with position 0, because the
                            // position is not tracked here. The sheet closes after the callback.
                            callback.callback(dataList.get(0), 0);
                        }
                        controller.dismissDialog();
                    }
                })
                .show();
    }

    /**
     * 显示时间选择弹窗
     * @param context
     * @param callback
     */
    public static void showTimeDialog(Context context, String selectTime, Callback<String> callback) {
        // The earliest offered time is now plus DURATION_AFTER minutes. For example, at 10:50 the
        // start is 11:25, and at 23:40 it rolls to the next day's 00:15.
        final Calendar startCalendar = Calendar.getInstance();
        //可选的最早时间为当前时间加 DURATION_AFTER 分钟
        startCalendar.add(Calendar.MINUTE, DURATION_AFTER);

        // Initial wheel values: with no selectTime they come from the start time, so the example
        // above opens on today, 11 and 25.
        int hourOfDay;
        int minute;
        String dayOfYear = "";
        //设置日期、时、分的初始值
        if (TextUtils.isEmpty(selectTime)) {
            dayOfYear = sdfYMD.format(startCalendar.getTime());
            hourOfDay = startCalendar.get(Calendar.HOUR_OF_DAY);
            minute = startCalendar.get(Calendar.MINUTE);
        } else {
            try {
                // A selectTime in the "day HH时mm分" format gives the initial day, hour and minute.
                // The clone keeps the start calendar's time zone while taking the parsed instant.
                Date date = sdfYMD_Hm.parse(selectTime);
                dayOfYear = sdfYMD.format(date);
                Calendar selectCalendar = (Calendar) startCalendar.clone();
                selectCalendar.setTime(date);
                hourOfDay = selectCalendar.get(Calendar.HOUR_OF_DAY);
                minute = selectCalendar.get(Calendar.MINUTE);
            } catch (ParseException e) {
                e.printStackTrace();
                // On a parse failure the hour and minute start at 0 and the day stays an empty
                // string, which no day item matches.
                hourOfDay = 0;
                minute = 0;
            }
        }

        // Three chained wheels: day, hour and minute. The ids listed after each listener are the
        // wheels whose lists read this wheel's selection in their own listeners: the hour list
        // reads the day, and the minute list reads the day and the hour. Initial hour and minute
        // labels are zero-padded, so 9 becomes "09时".
        PickerDialog.newBuilder(context, String.class)
                .withDataBinderForId(R.id.pickerFirst, dayOfYear, new PickerDialog.SelectedChangedListener<String>() {
                    @Override
                    public int onChanged(List<String> currentDataList,
                                         SparseArray<String> allSelectedData) {
                        /* 当DataBinder原始数据为空时，由用户将全部数据添加进原始数据集合中*/
                        if (currentDataList.isEmpty()) {
                            // The day list is filled only when it is empty, so it is built once.
                            Calendar calendar = Calendar.getInstance();
                            // endCalendar is now plus 3 days, because Calendar is lenient by
                            // default and a day of 31 + 3 rolls into the next month. The strict
                            // before() stops after three entries: today and the next two days.
                            Calendar endCalendar = (Calendar) calendar.clone();
                            //先设置endCalendar为结束日期，用于while循环判断
                            endCalendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + 3);
                            //逐个添加从当天起3天内的日期
                            while (calendar.before(endCalendar)) {
                                String item = sdfYMD.format(calendar.getTime());
                                LogUtil.d(item);
                                currentDataList.add(item);
                                calendar.add(Calendar.DAY_OF_MONTH, 1);
                            }
                        }
                        // Returns the position of the selected day in the list, or -1 when it is
                        // not among the three days.
                        return currentDataList.indexOf(allSelectedData.get(R.id.pickerFirst));
                    }
                }, R.id.pickerSecond, R.id.pickerThird)
                .withDataBinderForId(R.id.pickerSecond, (hourOfDay < 10 ? "0" : "") + hourOfDay + "时", new PickerDialog.SelectedChangedListener<String>() {
                    @Override
                    public int onChanged(List<String> currentDataList,
                                         SparseArray<String> allSelectedData) {
                        if (!currentDataList.isEmpty()) {
                            // The hour list is rebuilt on every call, because its range depends on
                            // the selected day.
                            currentDataList.clear();
                        }
                        int begin = 0; //小时从0开始，到23结束
                        final String startDayOfYear = sdfYMD.format(startCalendar.getTime());
                        // Days compare as strings because the format is zero-padded and
                        // fixed-width. On or before the start day the hours begin at the start
                        // hour; for a start of 11:25 that gives 11时 to 23时. Later days offer 00时
                        // to 23时.
                        if (allSelectedData.get(R.id.pickerFirst).compareTo(startDayOfYear) <= 0) {
                            //开始日期
                            begin = startCalendar.get(Calendar.HOUR_OF_DAY);
                        }
                        //小时起始时间
                        for (int i = begin; i < 24; i++) {
                            //小时小于10（即0~9时）时，转为00~09时
                            String sf = (i < 10 ? "0" : "") + i + "时";
                            currentDataList.add(sf);
                        }
                        // Returns the index of the previous hour in the new list, or -1 when that
                        // hour is now excluded.
                        return currentDataList.indexOf(allSelectedData.get(R.id.pickerSecond));
                    }
                }, R.id.pickerThird)
                .withDataBinderForId(R.id.pickerThird, (minute < 10 ? "0" : "") + minute + "分", new PickerDialog.SelectedChangedListener<String>() {
                    @Override
                    public int onChanged(List<String> currentDataList,
                                         SparseArray<String> allSelectedData) {
                        if (!currentDataList.isEmpty()) {
                            currentDataList.clear();
                        }
                        int begin = 0; //分钟从0开始
                        final String startDayOfYear = sdfYMD.format(startCalendar.getTime());
                        // Minutes are limited only when both the day and the hour match the start.
                        // For a start of 11:25, choosing "11时" gives 25分 to 59分 and "12时" gives
                        // 00分 to 59分. The hour number is parsed after removing "时", so "11时" gives
                        // 11.
                        if (allSelectedData.get(R.id.pickerFirst).compareTo(startDayOfYear) <= 0 &&
                                startCalendar.get(Calendar.HOUR_OF_DAY) == Integer.parseInt(allSelectedData.get(R.id.pickerSecond).replace("时", ""))) {
                            //开始日期
                            begin = startCalendar.get(Calendar.MINUTE);
                        }
                        //分钟起始时间
                        for (int i = begin; i < 60; i++) {
                            //分钟小于10时，转为00~09分
                            String sf = (i < 10 ? "0" : "") + i + "分";
                            currentDataList.add(sf);
                        }

                        // Returns the index of the previous minute, or -1 when the new range
                        // excludes it.
                        return currentDataList.indexOf(allSelectedData.get(R.id.pickerThird));
                    }
                })
                .layoutId(R.layout.dialog_ymdhm_date_picker)
                .statusBarDarkMode(false)
                .gravity(Gravity.BOTTOM)
                .viewOnClickDismissListener(R.id.tvCancel, null)
                .viewOnClickDismissListener(R.id.tvConfirm, new OnClickDismissListener() {
                    @Override
                    public void onClick(View view, View dialogView) {
                        // Reads each wheel's current item straight from its adapter, so the result
                        // is what is on screen rather than the listeners' stored selections.
                        WheelView pickerFirst = view.findViewById(R.id.pickerFirst);
                        String text1 = (String) pickerFirst.getAdapter().getItem(pickerFirst.getCurrentItem());
                        WheelView pickerSecond = view.findViewById(R.id.pickerSecond);
                        String text2 = (String) pickerSecond.getAdapter().getItem(pickerSecond.getCurrentItem());
                        WheelView pickerThird = view.findViewById(R.id.pickerThird);
                        String text3 = (String) pickerThird.getAdapter().getItem(pickerThird.getCurrentItem());
                        // Joins the values as "day HH时mm分", the sdfYMD_Hm pattern, so the result
                        // can be passed back as selectTime. The position argument is always 0.
                        callback.callback(String.format("%s %s%s",text1, text2, text3), 0);
                    }
                })
                .show();
    }

    /**
     * 正在连麦
     * @param context
     * @param nickName
     * @param confirmListener
     */
    public static void showDownMicDialog(Context context, String nickName, OnClickDismissListener confirmListener) {
        // Records an exposure event, then asks whether to end the mic link with nickName. Cancel
        // and confirm each send their own event. The caller's listener, if any, runs only on
        // confirm.
        MobAgentUtils.addAgent(context, "xqd_mclive_invitemic_end_notice");
        ADialog.newBuilder()
                .with(context)
                .gravity(Gravity.CENTER)
                .layoutId(R.layout.dialog_cancel_confirm)
                .viewText(R.id.titleTv, "正在连麦中")
                .viewText(R.id.tvContent, String.format("是否结束与 %s 的连麦", nickName))
                .viewText(R.id.tvCancel, "取消")
                .viewText(R.id.tvConfirm, "确定结束")
                .viewOnClickDismissListener(R.id.tvCancel, new OnClickDismissListener() {
                    @Override
                    public void onClick(View view, View dialogView) {
                        MobAgentUtils.addAgent(context, "xqd_mclive_invitemic_end_notice_cancel");
                    }
                })
                .viewOnClickDismissListener(R.id.tvConfirm, new OnClickDismissListener() {
                    @Override
                    public void onClick(View view, View dialogView) {
                        MobAgentUtils.addAgent(context, "xqd_mclive_invitemic_end_notice_end");
                        if (confirmListener != null) {
                            confirmListener.onClick(view, dialogView);
                        }
                    }
                })
                .width(0.8f)
                .show();
    }

    /**
     * 显示已申请连麦弹窗
     * @param context
     */
    public static void showAskDoneDialog(Context context) {
        // Plain notice that the mic request was sent. The confirm button only closes it.
        ADialog.newBuilder()
                .with(context)
                .gravity(Gravity.CENTER)
                .layoutId(R.layout.dialog_base_know)
                .viewText(R.id.titleTv, "已发送连麦申请")
                .viewText(R.id.tvContent, "等待主播处理")
                .viewText(R.id.tvConfirm, "我知道了")
                .viewOnClickDismissListener(R.id.tvConfirm, null)
                .width(0.8f)
                .show();
    }
    /**
     * 显示重复申请连麦弹窗
     * @param context
     */
    public static void showRepeatAskDoneDialog(Context context) {
        // Notice for a repeated mic request. It records an exposure event on show and a separate
        // event when dismissed with confirm.
        MobAgentUtils.addAgent(context, "xqd_live_more_invitemic_send_notice");
        ADialog.newBuilder()
                .with(context)
                .gravity(Gravity.CENTER)
                .layoutId(R.layout.dialog_base_know)
                .viewText(R.id.titleTv, "已经向主播申请上麦")
                .viewText(R.id.tvContent, "等待主播确认中，请稍后再试吧")
                .viewText(R.id.tvConfirm, "我知道了")
                .viewOnClickDismissListener(R.id.tvConfirm, new OnClickDismissListener() {
                    @Override
                    public void onClick(View view, View dialogView) {
                        MobAgentUtils.addAgent(context, "xqd_live_more_invitemic_send_notice_done");
                    }
                })
                .width(0.8f)
                .show();
    }

    /**
     * 显示连麦询问弹窗
     * @param context
     * @param cancelListener
     * @param confirmListener
     */
    public static void showMickAskDialog(Context context,
                                         OnClickDismissListener cancelListener,
                                         OnClickDismissListener confirmListener) {
        // The analytics event carries the remaining mic minutes. The remaining-minutes line is
        // shown only when the minute limit is on, and it reads the count at show time. The cancel
        // and confirm listeners are attached as given.
        MobAgentUtils.addAgent(context, "xqd_live_more_invitemic_choose_video", new Pair<>("time", LiveRoomManager.getInstance().getMicMinutes() + ""));
        ADialog.newBuilder()
                .with(context)
                .gravity(Gravity.CENTER)
                .layoutId(R.layout.dialog_live_mic_up)
                .viewOnClickDismissListener(R.id.tvCancel, cancelListener)
                .viewOnClickDismissListener(R.id.tvConfirm, confirmListener)
                .viewVisible(R.id.micTimeTv, LiveRoomManager.getInstance().isOpenMinutesLimit() ? View.VISIBLE : View.GONE)
                .viewText(R.id.micTimeTv, String.format("视频连麦剩余%d分钟", LiveRoomManager.getInstance().getMicMinutes()))
                .viewOnClickDismissListener(R.id.ivClose, new OnClickDismissListener() {
                    @Override
                    public void onClick(View view, View dialogView) {
                        MobAgentUtils.addAgent(context, "xqd_live_more_invitemic_choose_cancel");
                    }
                })
                .width(0.8f)
                .show();
    }

    /**
     * The single minute-purchase dialog. It is set before show and cleared in onDismiss, so while
     * it is non-null any new request is ignored.
     */
    private static ADialog minutesAdialog;
    /**
     * Countdown value shared by every purchase dialog. It is reset to 60 on each new dialog, and
     * the guard above means only one countdown uses it at a time.
     */
    private static int timerSecond;

    /**
     * 显示视频连麦分钟列表弹窗
     * @param context
     * @param buyMinutesBeans
     */
    public static void showBuyMinutesListDialog(Context context, List<BuyMinutesBean> buyMinutesBeans, boolean isEndMick) {
        // A null or empty list shows nothing. The adapter below also reads the second entry, so
        // fewer than two entries throws IndexOutOfBoundsException.
        if (buyMinutesBeans == null || buyMinutesBeans.size() == 0) {
            return;
        }
        // Another purchase dialog is still open, so this call does nothing rather than stacking a
        // second dialog and a second countdown.
        if (minutesAdialog != null) {
            return;
        }
        // Created per dialog so onDismiss can remove just this dialog's pending countdown ticks.
        Handler timerHandler = new Handler();
        timerSecond = 60;
        // Built with create() and shown afterwards, so the field holds the dialog before it
        // appears. The dialog cannot be closed by the back key or an outside tap.
        minutesAdialog = ADialog.newBuilder()
                .with(context)
                .gravity(Gravity.CENTER)
                .layoutId(R.layout.dialog_live_buy_minutes)
                .backCancelable(false)
                .outsideTouchable(false)
                .width(0.8f)
                .onDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(View dialogView) {
                        // Stops the countdown and clears the field, so the next call can open a
                        // new dialog.
                        timerHandler.removeCallbacksAndMessages(null);
                        minutesAdialog = null;
                    }
                })
                .viewFetcher(new OnViewFetcher() {
                    @Override
                    public void onFetcher(View dialogView, DismissController controller) {
                        MobAgentUtils.addAgent(context, "xqd_live_more_invitemic_choose_video_buy_exposure");
                        TextView titleTv = dialogView.findViewById(R.id.titleTv);
                        TextView contentTv = dialogView.findViewById(R.id.contentTv);
                        RecyclerView recyclerView = dialogView.findViewById(R.id.recyclerView);
                        TextView tvConfirm = dialogView.findViewById(R.id.tvConfirm);
                        recyclerView.setLayoutManager(new LinearLayoutManager(context));
                        recyclerView.addItemDecoration(new SpaceItemDecoration((int) (DensityUtil.getScaledDensity(context) * 10f), RecyclerView.VERTICAL));
                        // The second entry is handed to the adapter, presumably as the initial
                        // choice that the confirm button reads through getSelectBean.
                        LiveBuyMinutesAdapter adapter = new LiveBuyMinutesAdapter(context, buyMinutesBeans.get(1));
                        recyclerView.setAdapter(adapter);
                        adapter.setDataList(buyMinutesBeans);

                        //需要显示倒计时时走以下逻辑
                        if (isEndMick) {
                            contentTv.setText("延长连麦时长请购买");
                            //每隔一秒刷新60秒倒计时
                            timerHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // The first tick runs at once and shows 59, not 60, then ticks
                                    // every 1000 ms. Values below 10 are padded, so 9 shows
                                    // "00:09". The ticks stop after 0.
                                    timerSecond--;
                                    titleTv.setText(String.format("连麦即将结束 00:%s", timerSecond < 10 ? "0" + timerSecond : timerSecond));
                                    if (timerSecond > 0) {
                                        timerHandler.postDelayed(this, 1000);
                                    } else {
                                        // When the count reaches 0 the title changes to "ended",
                                        // but the dialog stays open for a purchase or close.
                                        titleTv.setText("连麦已结束");
                                    }
                                }
                            });
                        } else {
                            contentTv.setText("视频连麦时长已用完，延长请购买");
                            titleTv.setText("连麦分钟购买");
                        }

                        //选择点击监听
                        adapter.setOnItemClickListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                BuyMinutesBean buyMinutesBean = adapter.getDataList().get(position);
                                // A tap changes only the adapter's selection. Buying waits for the
                                // confirm button.
                                adapter.setSelectBean(buyMinutesBean);
                            }
                        });

                        tvConfirm.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Taps within 1000 ms of the last one are ignored, so a single
                                // purchase is not sent twice.
                                if (FastlyDotsClickUtils.isFastDoubleClick(1000)) return;
                                MobAgentUtils.addAgent(context, "xqd_live_more_invitemic_choose_video_buy", new Pair<>("time", adapter.getSelectBean().minutes+""));
                                // The purchase is delegated to LiveRoomManager with the dialog's
                                // controller, so closing the dialog after buying is left to it.
                                LiveRoomManager.getInstance().buyMinutes(context, adapter.getSelectBean(), controller);
                            }
                        });
                    }
                })
                .viewOnClickDismissListener(R.id.ivClose, new OnClickDismissListener() {
                    @Override
                    public void onClick(View view, View dialogView) {
                        MobAgentUtils.addAgent(context, "xqd_live_more_invitemic_choose_video_cancel");
                    }
                })
                .create();
        // Shows the dialog that was just stored in minutesAdialog.
        minutesAdialog.show();
    }

    /**
     * 展示购买成功
     * @param context
     */
    public static void showBuyMinutesSuccessDialog(Context context) {
        // Shows the remaining mic minutes read from LiveRoomManager at the moment this is called,
        // so the caller should update the count before showing it.
        MobAgentUtils.addAgent(context, "xqd_live_more_invitemic_choose_video_buy_success");
        ADialog.newBuilder()
                .with(context)
                .gravity(Gravity.CENTER)
                .layoutId(R.layout.dialog_v3_base_know)
                .viewText(R.id.titleTv, "购买成功")
                .viewText(R.id.tvContent, String.format("视频连麦时长剩余%d分钟", LiveRoomManager.getInstance().getMicMinutes()))
                .viewText(R.id.tvConfirm, "我知道了")
                .viewOnClickDismissListener(R.id.tvConfirm, new OnClickDismissListener() {
                    @Override
                    public void onClick(View view, View dialogView) {
                        MobAgentUtils.addAgent(context, "xqd_live_more_invitemic_choose_video_buy_success_done");
                    }
                })
                .width(0.8f)
                .show();

    }

    /**
     * 查看自己粉丝团成员弹窗
     */
    public static void showFanClubBySelf(Context context, UserInfoBean userInfoBean, String liveId) {
        // Bottom sheet with the user's avatar, name and "follows / fans" counts, and a button that
        // opens the fan-club manager.
        ADialog.newBuilder()
                .with(context)
                .layoutId(R.layout.dialog_fanclub_self)
                .gravity(Gravity.BOTTOM)
                .viewFetcher(new OnViewFetcher() {
                    @Override
                    public void onFetcher(View dialogView, DismissController controller) {
                        ImageView avatarIv = dialogView.findViewById(R.id.avatarIv);
                        TextView nameTv = dialogView.findViewById(R.id.nameTv);
                        TextView extraInfoTv = dialogView.findViewById(R.id.extraInfoTv);
                        TextView managerTv = dialogView.findViewById(R.id.managerTv);
                        GlideUtil.loadIcon(context, userInfoBean.getAvatar(), avatarIv);
                        nameTv.setText(userInfoBean.getNickname());
                        extraInfoTv.setText(String.format("%s 关注  %s 粉丝", userInfoBean.getFollows(), userInfoBean.getFans()));
                        managerTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                controller.dismissDialog();
                                // The sheet closes before navigation. liveId is parsed as an int
                                // for the route extra, so a non-numeric liveId throws
                                // NumberFormatException.
                                ARouter.getInstance().build("/app/LiveFanClubManagerActivity").withInt("liveId", Integer.parseInt(liveId)).navigation(context);
                            }
                        });
                    }
                })
                .viewOnClickDismissListener(R.id.closeTv, null)
                .show();
    }

    /**
     * 直播设置-设置动画播放
     *
     */
    public static void showLiveAnimSetDialog(Context context, LiveListBean.ListsBean bean) {
        // Two switches for car and gift animations. A flag value of 0 means the animation is on,
        // so the switch is selected and reads "已开启动画".
        ADialog.newBuilder()
                .with(context)
                .layoutId(R.layout.layout_live_anim_set)
                .width(1f)
                .gravity(Gravity.BOTTOM)
                .viewFetcher(new OnViewFetcher() {
                    @Override
                    public void onFetcher(View dialogView, DismissController controller) {
                        TextView carStatusTv = dialogView.findViewById(R.id.carStatusTv);
                        ImageView carAnimSwitcher = dialogView.findViewById(R.id.carAnimSwitcher);
                        TextView giftStatusTv = dialogView.findViewById(R.id.giftStatusTv);
                        ImageView giftAnimSwitcher = dialogView.findViewById(R.id.giftAnimSwitcher);
                        carAnimSwitcher.setSelected(bean.isCarPlay == 0 ? true : false);
                        giftAnimSwitcher.setSelected(bean.isGiftPlay == 0 ? true : false);
                        carStatusTv.setText(bean.isCarPlay == 0 ? "已开启动画" : "已关闭动画");
                        giftStatusTv.setText(bean.isGiftPlay == 0 ? "已开启动画" : "已关闭动画");
                        // A one-element array, because the lambdas below must write a value that
                        // the shared success handler later reads, and captured locals cannot be
                        // reassigned.
                        int[] settingId = new int[1]; //当前设置项：1 座驾（配置ID 127），2 礼物（配置ID 128）
                        JsonConsumer jsonConsumer = new JsonConsumer(context) {
                            @Override
                            public void accept(Object o) throws Exception {
                                if (settingId[0] == 1) {
                                    // Only after the server accepts the change is the local flag
                                    // flipped, then the switch, label, toast and event updated, so
                                    // the bean matches the server.
                                    bean.isCarPlay = bean.isCarPlay == 0 ? 1 : 0;
                                    carAnimSwitcher.setSelected(bean.isCarPlay == 0 ? true : false);
                                    carStatusTv.setText(bean.isCarPlay == 0 ? "已开启动画" : "已关闭动画");
                                    AppToast.showCustomText1(context, bean.isCarPlay == 0 ? "直播间座驾已开启" : "直播间座驾已关闭");
                                    MobAgentUtils.addAgent(context, "xqd_live_more_playset_car", new Pair<String, String>("type", bean.isCarPlay == 0 ? "开启" : "关闭"));

                                } else if (settingId[0] == 2) {
                                    bean.isGiftPlay = bean.isGiftPlay == 0 ? 1 : 0;
                                    giftAnimSwitcher.setSelected(bean.isGiftPlay == 0 ? true : false);
                                    giftStatusTv.setText(bean.isGiftPlay == 0 ? "已开启动画" : "已关闭动画");
                                    AppToast.showCustomText1(context, bean.isGiftPlay == 0 ? "礼物动画已开启" : "礼物动画已关闭");
                                    MobAgentUtils.addAgent(context, "xqd_live_more_playset_gift", new Pair<String, String>("type", bean.isGiftPlay == 0 ? "开启" : "关闭"));
                                }
                            }
                        };
                        // Shared error handler: a toast appears for a positive code, and the
                        // switch is left unchanged in every error case.
                        ThrowableConsumer throwableConsumer = new ThrowableConsumer(context) {
                            @Override
                            public boolean onErrorAll(int code, String message) throws Exception {
                                if (code > 0) {
                                    AppToast.showShortText(context, message);
                                    return true;
                                } else {
                                    return false;
                                }
                            }
                        };

                        // Requests config 127 (car) with the opposite of the current flag. For
                        // example, when isCarPlay is 0 it sends 1, which turns the animation off.
                        carAnimSwitcher.setOnClickListener(v -> {
                            settingId[0] = 1;
                            RetrofitManager.getRetrofit()
                                    .create(IAppApi.class)
                                    .setMemberConfig(127, bean.isCarPlay == 0 ? 1 : 0)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(jsonConsumer, throwableConsumer);
                        });

                        // Requests config 128 (gift) the same way.
                        giftAnimSwitcher.setOnClickListener(v -> {
                            settingId[0] = 2;
                            RetrofitManager.getRetrofit()
                                    .create(IAppApi.class)
                                    .setMemberConfig(128, bean.isGiftPlay == 0 ? 1 : 0)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(jsonConsumer, throwableConsumer);
                        });
                    }
                })
                .viewOnClickDismissListener(R.id.closeTv, null)
                .show();
    }

    /**
     * 显示分辨率选择弹窗
     * @param context
     */
    public static void showResolutionDialog(Context context, int selectPos, Callback<String> callback) {
        // Resolution picker that cannot be closed by the back key or an outside tap. Cancel only
        // records an event before closing.
        ADialog.newBuilder()
                .with(context)
                .width(0.8f)
                .outsideTouchable(false)
                .backCancelable(false)
                .layoutId(R.layout.dialog_live_resolution)
                .viewFetcher(new OnViewFetcher() {
                    @Override
                    public void onFetcher(View dialogView, DismissController dismissController) {
                        TextView tvConfirm = dialogView.findViewById(R.id.tvConfirm);
                        LiveResolutionAdapter adapter = new LiveResolutionAdapter(context);
                        RecyclerView recyclerView = dialogView.findViewById(R.id.recyclerView);
                        recyclerView.setLayoutManager(new LinearLayoutManager(context));
                        recyclerView.setAdapter(adapter);
                        List<String> list1 = new ArrayList<>();
                        // The two offered values, at positions 0 and 1. selectPos indexes this
                        // list.
                        list1.add("480");
                        list1.add("720");
                        adapter.setDataList(list1);
                        adapter.setSelectPos(selectPos);

                        adapter.setOnItemClickListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                // A tap changes only the adapter's selection. The callback is
                                // called on confirm.
                                adapter.setSelectPos(position);
                            }
                        });

                        tvConfirm.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                MobAgentUtils.addAgent(context, "xqd_mclive_settings_quality_done", new Pair<>("type", adapter.getSelectValue()));
                                // Closes the dialog, then reports the chosen value and its
                                // position, such as "720" and 1, when a callback is given.
                                dismissController.dismissDialog();
                                if (callback != null) {
                                    callback.callback(adapter.getSelectValue(), adapter.getSelectPos());
                                }
                            }
                        });
                    }
                })
                .viewOnClickDismissListener(R.id.tvCancel, new OnClickDismissListener() {
                    @Override
                    public void onClick(View view, View dialogView) {
                        MobAgentUtils.addAgent(context, "xqd_mclive_settings_quality_cancel");
                    }
                })
                .show();
    }

    /**
     * 直播3a降噪设置
     */
    public static void showLive3ASetDialog(Context context, RtcLive rtcLive) {
        // Noise-reduction switch. The stored value "live_3a_status" is 0 when on and 1 when off,
        // and the switch is shown selected for 0.
        ADialog.newBuilder()
                .with(context)
                .layoutId(R.layout.layout_live_3a_set)
                .width(1f)
                .gravity(Gravity.BOTTOM)
                .viewFetcher(new OnViewFetcher() {
                    @Override
                    public void onFetcher(View dialogView, DismissController controller) {
                        ImageView setSwitcher = dialogView.findViewById(R.id.setSwitcher);
                        setSwitcher.setSelected(SpManager.getUserInstance().getInt("live_3a_status") == 0 ? true : false);
                        setSwitcher.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                setSwitcher.setSelected(!setSwitcher.isSelected());
                                // The new state is saved before it is applied, so the choice
                                // persists even without an RTC instance.
                                SpManager.getUserInstance().putInt("live_3a_status", setSwitcher.isSelected() ? 0 :1);
                                AppToast.showCustomText1(context, setSwitcher.isSelected() ? "智能降噪已打开" : "智能降噪已关闭");
                                if (rtcLive != null) {
                                    // Passes the same 0/1 value to a running RTC instance, if any.
                                    rtcLive.update3aParams(setSwitcher.isSelected() ? 0 :1);
                                }
                            }
                        });
                    }
                })
                .viewOnClickDismissListener(R.id.closeTv, null)
                .show();
    }

    /**
     * 直播后台小窗设置弹窗
     * @param context
     */

    public static void showLiveFloatSetDialog(Context context) {
        // Bottom sheet with the background floating-window switch.
        ADialog.newBuilder()
                .with(context)
                .layoutId(R.layout.dialog_live_float_set)
                .gravity(Gravity.BOTTOM)
                .viewFetcher(new OnViewFetcher() {
                    @Override
                    public void onFetcher(View dialogView, DismissController dismissController) {
                        ImageView switchFloatIv = dialogView.findViewById(R.id.switchFloatIv);
                        // The switch reads on only when the stored flag is 0 and the overlay
                        // permission is currently granted, so a revoked permission shows off.
                        switchFloatIv.setSelected(UserConfig.getInstance().getInt(SpContants.V8400_IS_SHOW_LIVE_FLOAT) == 0 && FloatWinPermissionCompat.getInstance().check(context));
                        // Turning off always goes to the server. Turning on needs the permission
                        // first; without it a system dialog offers to open the permission and this
                        // sheet closes.
                        switchFloatIv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //先判断是否有悬浮窗权限
                                if (switchFloatIv.isSelected() || FloatWinPermissionCompat.getInstance().check(context)) {
                                    ProgressDialog.show(context, false);
                                    RetrofitManager.getRetrofit()
                                        .create(IAppApi.class)
                                        .setMemberConfig(132, switchFloatIv.isSelected() ? 1 : 0)
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new JsonConsumer<String>(context) {
                                        @Override
                                        public void onSuccess(String data) throws Exception {
                                            super.onSuccess(data);
                                            ProgressDialog.cancel();
                                            // After the server accepts the change, the switch is
                                            // flipped and stored with 0 meaning on. The request
                                            // used config 132 with 1 when switching off and 0 when
                                            // switching on.
                                            switchFloatIv.setSelected(!switchFloatIv.isSelected());
                                            UserConfig.getInstance().setInt(SpContants.V8400_IS_SHOW_LIVE_FLOAT, switchFloatIv.isSelected()?0:1);
                                            AppToast.showCustomText1(context, switchFloatIv.isSelected() ? "后台小窗已开启" : "后台小窗已关闭");
                                        }
                                        }, new ThrowableConsumer(context) {
                                            @Override
                                            public boolean onErrorAll(int code, String message) throws Exception {
                                                ProgressDialog.cancel();
                                                if (!TextUtils.isEmpty(message)) {
                                                    AppToast.showCustomText1(context, message);
                                                }
                                            return code > 0;
                                        }
                                    });
                                } else {
                                    //没有权限提示开启悬浮窗
                                    AlertDialog alertDialog = new AlertDialog.Builder(context)
                                            .setTitle("悬浮窗权限未开启")
                                            .setMessage("你的手机没有授权青柚获得悬浮窗权限，视频悬浮窗功能将无法正常使用")
                                            .setPositiveButton("开启", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                try {
                                                    // The permission request is wrapped so that an
                                                    // exception from it is printed and does not crash
                                                    // the click.
                                                    FloatWinPermissionCompat.getInstance().apply(context);
                                                } catch (Exception e) {
                                                e.printStackTrace();
                                                }
                                            }
                                        })
                                        .setNegativeButton("取消", null)
                                        .show();
                                    // The settings sheet closes while the permission dialog stays,
                                    // so it shows the switch state again when reopened after the
                                    // permission is granted.
                                    dismissController.dismissDialog();
                                }
                            }
                        });
                    }
                })
                .show();
    }

    public static void showLiveLightDialog(Context context,
                                           String title, String content) {
        // Simple informational dialog with a title and content. The close button has an empty
        // listener and only closes the dialog.
        ADialog.newBuilder()
                .with(context)
                .width(0.8f)
                .layoutId(R.layout.dialog_live_light)
                .viewText(R.id.titleTv, title)
                .viewText(R.id.tvContent, content)
                .viewFetcher(new OnViewFetcher() {
                    @Override
                    public void onFetcher(View dialogView, DismissController controller) {

                    }
                })
                .viewOnClickDismissListener(R.id.ivClose, new OnClickDismissListener() {
                    @Override
                    public void onClick(View view, View dialogView) {

                    }
                })
                .show();
    }

    /**
     * 风险警告弹窗
     * @param context
     * @param params
     * @param listener
     */
    public static void showLimitFinishDialog(Context context,
                                             Map<String, Object> params,
                                             OnClickDismissListener listener) {
        ADialog.newBuilder()
                .with(context)
                .width(0.8f)
                .outsideTouchable(false)
                .backCancelable(false)
                .layoutId(R.layout.dialog_live_limit_finish)
                .viewFetcher(new OnViewFetcher() {
                    @Override
                    public void onFetcher(View dialogView, DismissController controller) {
                        MobAgentUtils.addAgent(context, "xqd_livedetails_notice_risk_exposure");
                        TextView tvContent = dialogView.findViewById(R.id.tvContent);
                        ImageView bgIv = dialogView.findViewById(R.id.bgIv);
                        TextView memberTv = dialogView.findViewById(R.id.memberTv);
                        TextView activeTv = dialogView.findViewById(R.id.activeTv);
                        // Optional values are written only when present. "stopDesc" and "title"
                        // are shown with toString.
                        if (params.get("stopDesc") != null) {
                            tvContent.setText(params.get("stopDesc").toString());
                        }
                        // "popularity" is cast to Integer, so the map must hold an Integer under
                        // that key, otherwise a ClassCastException is thrown.
                        activeTv.setText(ToolNumberFormatBigNum.getTenThousandOfANumber((Integer) params.get("popularity")));
                        if (params.get("coverPic") != null) {
                            // The cover is loaded only when "coverPic" is present.
                            GlideMediaUtil.loadIcon(context, params.get("coverPic"), bgIv);
                        }
                        if (params.get("title") != null) {
                            memberTv.setText(params.get("title").toString());
                        }
                    }
                })
                .viewOnClickDismissListener(R.id.tvConfirm, new OnClickDismissListener() {
                    @Override
                    public void onClick(View view, View dialogView) {
                        MobAgentUtils.addAgent(context, "xqd_livedetails_notice_risk_iknow");
                        if (listener != null) {
                            listener.onClick(view, dialogView);
                        }
                    }
                })
                .show();
    }

    /**
     * 直播通知分组选择弹窗
     * @param context
     */
    public static void showLiveNoticeDialog(Context context, NoticeGroupBean group, Callback<List<IslandBean>> callback) {
        // Opens the notice-group dialog for the given group and passes the selected islands to the
        // callback with position 0. The callback must not be null, and the context must be an
        // AppCompatActivity for the cast.
        LiveNoticeGroupDialog dialog = LiveNoticeGroupDialog.newInstance(group);
        dialog.setListener(new LiveNoticeGroupDialog.OnDialogListener() {
            @Override
            public void onSelectGroup(List<IslandBean> selectedIslandList) {
                callback.callback(selectedIslandList, 0);
            }
        });
        dialog.show(((AppCompatActivity) context).getSupportFragmentManager(), "dialog");
    }

    /**
     * 展示主播上麦对话框
     * @param context
     * @param cancelListener
     * @param confirmListener
     */
    public static void showMickInviteDialog(Context context,
                                            OnClickDismissListener cancelListener,
                                            OnClickDismissListener confirmListener) {
        ADialog.newBuilder()
                .with(context)
                .gravity(Gravity.CENTER)
                .layoutId(R.layout.dialog_live_mic_up)
                .viewText(R.id.tvContent, "选择连麦方式")
                .viewFetcher(new OnViewFetcher() {
                    @Override
                    public void onFetcher(View dialogView, DismissController controller) {
                        TextView tvContent = dialogView.findViewById(R.id.tvContent);
                        // Reuses the mic-request layout with its content centered and set to 24
                        // (sp for TextView.setTextSize). The close button is registered with no
                        // callback.
                        tvContent.setGravity(Gravity.CENTER);
                        tvContent.setTextSize(24);
                    }
                })
                .viewVisible(R.id.micTimeTv, LiveRoomManager.getInstance().isOpenMinutesLimit() ? View.VISIBLE : View.GONE)
                .viewText(R.id.micTimeTv, String.format("视频连麦剩余%d分钟", LiveRoomManager.getInstance().getMicMinutes()))
                .viewOnClickDismissListener(R.id.tvCancel, cancelListener)
                .viewOnClickDismissListener(R.id.tvConfirm, confirmListener)
                .viewOnClickDismissListener(R.id.ivClose, null)
                .width(0.8f)
                .show();
    }

    /**
     * 用户信息弹窗，先查询与该用户相关的礼物数据
     */
    public static void showUserInfoDialog(Context context, LiveViewModel liveViewModel, ChatViewModel chatViewModel,
                                          UserInfoBean userInfo, boolean showOper, boolean optionFlag, boolean extraFlag,
                                          int type, String extra, int extraType) {
        LogUtil.d("showOper" + showOper);
        // The card itself (LiveUserCardLoader) opens on the friend-gift answer: showOper is whether
        // muting shows, optionFlag whether the user is muted, extraFlag whether they may be put
        // out, type the live id, extra its title, extraType the viewer's role. Every error is
        // marked handled without being shown.
        RetrofitManager.getRetrofit()
                .create(ILiveApi.class)
                .getFriendGift(String.valueOf(userInfo.getUid()), 3)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LiveUserCardLoader(context, context, extraFlag, userInfo, extraType, type, extra,
                        showOper, chatViewModel, liveViewModel, optionFlag), new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        return true;
                    }
                });
    }
}

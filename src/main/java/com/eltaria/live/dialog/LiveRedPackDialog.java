/*
 * Runs the live-room red packet flows as a chain of dialogs. To create a packet, the coin balance
 * is fetched, anchors also load their comment library, and then a bottom sheet collects the total,
 * the count, the delay and the broadcast and fan-club options and posts them to the create
 * endpoint. A viewer gets a waiting dialog that counts down to the opening time; tapping open
 * either sends fan-club-only packets to a join prompt or claims the packet, and the result picks
 * between a "missed it" dialog and the record list. Static fields carry state between these steps:
 * the balance the create sheet checks, the chosen delay, the create dialog kept for hide and
 * re-show, and the timer and handler that the waiting dialog's dismiss listener stops. Requests
 * run on the RxJava io scheduler and report on the Android main thread, and where a blocking
 * progress dialog is shown, both the success and the error callbacks cancel it.
 */
package com.eltaria.live.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyteno.dialog.base.DismissController;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.base.OnClickListener;
import com.cyteno.dialog.base.OnDismissListener;
import com.cyteno.dialog.base.OnViewFetcher;
import com.cyteno.dialog.common.ADialog;
import com.cyteno.dialog.picker.Callback;
import com.tencent.api.IChatApi;
import com.tencent.bean.BonusBean;
import com.eltaria.R;
import com.eltaria.base.bean.TrumpetQueueBean;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.bean.LiveDetailBean;
import com.eltaria.broadcast.BroadcastManager;
import com.eltaria.common.net.IAppApi;
import com.eltaria.discovery.entity.FollowResultEntity;
import com.eltaria.discovery.net.IDiscoveryApi;
import com.eltaria.live.adapter.BonusLiveListAdapter;
import com.eltaria.live.bean.LiveCommentBean;
import com.eltaria.live.net.ILiveApi;
import com.eltaria.live.util.LiveRoomManager;
import com.eltaria.liveoperation.LiveChatManager;
import com.eltaria.matchmaking.PickerDialogUtil;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.tim.utils.MaxTextWatcher;
import com.eltaria.util.AppToast;
import com.eltaria.util.BaseGoldRechargeDialog;
import com.eltaria.util.DateUtil;
import com.eltaria.util.DensityUtil;
import com.eltaria.util.FastlyDotsClickUtils;
import com.eltaria.util.ToolNumberFormatBigNum;
import com.eltaria.util.UserPointsUtil;
import com.eltaria.widget.CircularProgressBar;
import com.eltaria.widget.UserHeaderView;
import com.eltaria.widget.recyclerview.ListBaseAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 直播间内的红包
 *
 */
public class LiveRedPackDialog {
    /**
     * Coin balance set by showCreatePackDialog before the create sheet opens and set again after a
     * recharge from the send button. The send check compares the entered total against it, so a
     * stale value changes whether the recharge dialog appears.
     */
    private static long userPoints;
    /**
     * Countdown of the current waiting dialog. Both onFinish and the dismiss listener cancel it
     * and set it to null, and the dismiss listener only touches it when it is non-null.
     */
    private static CountDownTimer timer;
    /**
     * Delay in seconds sent as regularTime. Each build of the create sheet resets it to 10, and
     * the picker replaces it; for example, picking position 2 stores 600.
     */
    private static int regularTime = 10;
    /**
     * Label of the chosen delay, passed to the picker so it opens on the current choice. It is
     * reset together with regularTime.
     */
    private static String regularTimeString = "";
    /**
     * Last built create sheet. The comment library flow hides it and later shows this same
     * instance again, so the user's inputs survive the detour.
     */
    private static ADialog aDialog;
    //必须与dialog的生命周期一致
    private static Handler handler = new Handler();


    /**
     * 获取红包信息
     */
    public static void fetchLiveBonus(Context context, final LiveDetailBean.BonusInfo bonusInfo, boolean isOpenBonusInfo, final DismissController callback) {
        // Shows a progress dialog that both callbacks cancel, then claims the packet by sending
        // its secret with the fixed second argument 1.
        ProgressDialog.show(context, false, "");
        RetrofitManager.getRetrofit()
                .create(ILiveApi.class)
                .fetchLiveBonus(bonusInfo.secret, 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<BonusBean>(context) {
                    @Override
                    public void onSuccess(BonusBean bonusBean) throws Exception {
                        super.onSuccess(bonusBean);
                        ProgressDialog.cancel();
                        // Closes the dialog that started the claim, normally the waiting dialog,
                        // before a result dialog opens. A null callback just skips this step.
                        if (callback != null) {
                            callback.dismissDialog();
                        }
                        // A zero or negative amount counts as missed unless the caller asked for
                        // the record view. For example, amount 0 with isOpenBonusInfo false opens
                        // the missed dialog, while amount 0 with isOpenBonusInfo true opens the
                        // record list.
                        if (bonusBean.getAmount() <= 0 && !isOpenBonusInfo) {
                            //没有拿到
                            showFetchNoDialog(context, bonusBean, bonusInfo);
                        } else {
                            //拿到金币展示列表
                            showBonusRecordDialog(context, bonusBean, bonusInfo);
                        }
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        // Only the progress dialog is cleaned up here; the result and any message
                        // handling are left to the base ThrowableConsumer.
                        ProgressDialog.cancel();
                        return super.onErrorAll(code, msg);
                    }
                });
    }


    /**
     * 主播先加载评论库，再展示创建红包弹窗
     */
    public static void loadLiveCommentData(Context context, int liveId, boolean isAnchor, String liveTitle) {
        // Anchors open the create sheet only after the comment library loads, so a failed load
        // means no sheet. Viewers skip the request and pass null comment data, which leaves the
        // count label as laid out and keeps the comment picker from opening.
        if (isAnchor) {
            RetrofitManager
                    .getRetrofit()
                    .create(IAppApi.class)
                    .getLiveCommentList(liveId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new JsonConsumer<LiveCommentBean>(context) {
                        @Override
                        public void onSuccess(LiveCommentBean result) throws Exception {
                            showCreateDialog(context, liveId, isAnchor, liveTitle, result);
                        }
                    }, new ThrowableConsumer(context) {
                        @Override
                        public boolean onErrorAll(int code, String msg) throws Exception {
                            // A toast appears only for positive error codes, and the returned flag
                            // is that same code > 0 test.
                            if (code > 0) {
                                AppToast.showShortText(context, msg);
                            }
                            return code > 0;
                        }
                    });
        } else {
            showCreateDialog(context, liveId, isAnchor, liveTitle, null);
        }
    }


    /**
     * 创建红包
     */
    private static void createBonus(Context context, Map<String, Object> widgetMap, JsonConsumer<String> consumer) {
        // The blocking progress dialog is shown before the request starts. Adding "type" changes
        // the caller's map in place.
        ProgressDialog.show(context, false, "请等待...");
        widgetMap.put("type", 1);
        RetrofitManager
                .getRetrofit()
                .create(IChatApi.class)
                .createLiveBonus(widgetMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(context) {
                    @Override
                    public void onSuccess(String message) throws Exception {
                        // Progress is cancelled before the caller's handler runs. The caller's
                        // consumer is never subscribed itself; only its onSuccess is called from
                        // here, so errors are handled in this method alone.
                        super.onSuccess(message);
                        ProgressDialog.cancel();
                        consumer.onSuccess(message);
                        MobAgentUtils.addAgent(context, "xqd_click_livebroadcas_redenvelope_popup",
                                new Pair<>("state", "发放成功"));
                    }

                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        ProgressDialog.cancel();
                        MobAgentUtils.addAgent(context, "xqd_click_livebroadcas_redenvelope_popup",
                                new Pair<>("state", "发放失败"));
                        // Failures always log the "failed" analytics event, but a toast is shown
                        // only when the server sent a non-empty message.
                        if (!TextUtils.isEmpty(msg)) {
                            AppToast.showCustomText1(context, msg);
                        }
                        return code > 0;
                    }
                });

    }

    /**
     * 刷新开红包按钮的状态
     */
    private static void refreshFetchBonusOpen(CircularProgressBar timerProBar, TextView timerOpenTv, boolean isNext) {
        // Switches the open button between two states. With isNext true the ring is full and the
        // button is enabled with the large open glyph; with isNext false the button is disabled
        // and shrunk, and the caller writes the remaining-time text.
        if (isNext) {
            timerProBar.setProgress(100);
            timerProBar.setVisibility(View.VISIBLE);
            timerOpenTv.setClickable(true);
            timerOpenTv.setEnabled(true);
            // The ready state sets its own text, while the waiting branch leaves the text to the
            // caller.
            timerOpenTv.setText("開");
            timerOpenTv.setTextSize(60.f);
            timerOpenTv.setTextColor(Color.parseColor("#FF6A2903"));
        } else {
            timerProBar.setVisibility(View.VISIBLE);
            timerOpenTv.setClickable(false);
            timerOpenTv.setEnabled(false);
            timerOpenTv.setTextSize(18.f);
            timerOpenTv.setTextColor(Color.parseColor("#FF1E1E1E"));
        }
    }

    /**
     * 展示红包记录
     */
    public static void showBonusRecordDialog(Context context, BonusBean bonusBean, LiveDetailBean.BonusInfo bonusInfo) {
        // Builds the centered record dialog. The header names the sender, the describe text shows
        // what is left, the list shows the claims, and two actions lead either to gifting or to
        // creating a new packet.
        ADialog.newBuilder()
                .with(context)
                .layoutId(R.layout.dialog_live_bonus_record)
                .width(0.8f)
                .gravity(Gravity.CENTER)
                .viewFetcher(new OnViewFetcher() {
                    @Override
                    public void onFetcher(View view, final DismissController dismissController) {
                        MobAgentUtils.addAgent(context, "xqd_show_livebroadcas_redenvelope_open");
                        TextView surplusNumTv = view.findViewById(R.id.surplusNumTv);
                        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
                        recyclerView.setLayoutManager(new LinearLayoutManager(context));
                        ListBaseAdapter adapter = new BonusLiveListAdapter(context);
                        TextView sendGiftTv = view.findViewById(R.id.liveRedPackSendGiftTv);
                        TextView sendBonusTv = view.findViewById(R.id.liveRedPackSendBonusTv);
                        TextView titleTv = view.findViewById(R.id.titleTv);
                        String userNickName = bonusInfo.bonusNickname;
                        // Long nicknames are cut to six characters plus an ellipsis, so an
                        // eight-character name shows its first six followed by "...".
                        if (userNickName.length() > 6) {
                            userNickName = userNickName.substring(0, 6) + "...";
                        }
                        titleTv.setText(String.format("来自%s的红包", userNickName));
                        // The send-packet button appears only when sendBonus equals 1.
                        sendBonusTv.setVisibility(bonusInfo.sendBonus == 1 ? View.VISIBLE : View.GONE);
                        recyclerView.setAdapter(adapter);
                        surplusNumTv.setText(bonusBean.getDescribe());
                        adapter.setDataList(bonusBean.getList());
                        // The gift button shows only when the current user is not the packet's
                        // sender and the sender id in the response equals bonusInfo.uid. Every
                        // other case hides it and gives the packet button a fixed width.
                        if (!UserConfig.getInstance().getUid().equals(bonusBean.getBonusUid()) && bonusBean.getBonusUid().equals(String.valueOf(bonusInfo.uid))) {
                            sendGiftTv.setVisibility(View.VISIBLE);
                        } else {
                            //隐藏送礼按钮，发红包按钮改为固定宽度
                            sendGiftTv.setVisibility(View.GONE);
                            // Weight is set to 0 so the fixed width takes effect instead of
                            // sharing space with the hidden gift button. With a scaled density of
                            // 3, the width is 164 × 3 = 492 pixels.
                            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) sendBonusTv.getLayoutParams();
                            layoutParams.weight = 0;
                            layoutParams.width = (int) (164 * DensityUtil.getScaledDensity(context));
                            sendBonusTv.setLayoutParams(layoutParams);
                        }
                        sendGiftTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                MobAgentUtils.addAgent(context, "xqd_live_redpacket_detail_openlist_return");
                                // Asks listeners of this broadcast action to open gifting, then
                                // closes the record dialog.
                                BroadcastManager.newBuilder(context, ".live.red.pack.send.gift")
                                        .sendBroadCast();
                                dismissController.dismissDialog();

                            }
                        });

                        sendBonusTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                MobAgentUtils.addAgent(context, "xqd_click_livebroadcas_redenvelope_open_issue");
                                // Starts the create flow, which first fetches the balance
                                // asynchronously. The anchor flag is whether the current user id
                                // equals bonusInfo.uid, and the record dialog is closed right away
                                // rather than waiting for the new sheet.
                                showCreatePackDialog(context, bonusInfo.liveId, UserConfig.getInstance().getUid().equals(bonusInfo.uid), bonusInfo.liveTitle);
                                dismissController.dismissDialog();

                            }
                        });
                    }
                })
                .viewOnClickDismissListener(R.id.closeIv, new OnClickDismissListener() {
                    @Override
                    public void onClick(View view, View v) {

                    }
                })
                .show();
    }


    /**
     * 展示未抢到红包的弹窗
     */
    public static void showFetchNoDialog(Context context, BonusBean listBean, LiveDetailBean.BonusInfo bonusInfo) {
        // Shows the sender's avatar with three actions. The details action opens the record list
        // with the same BonusBean, and the other two only log analytics or do nothing extra.
        ADialog.newBuilder()
                .with(context)
                .layoutId(R.layout.dialog_live_bonus_no_info)
                .width(0.8f)
                .gravity(Gravity.CENTER)
                .viewFetcher(new OnViewFetcher() {
                    @Override
                    public void onFetcher(View view, DismissController dismissController) {
                        MobAgentUtils.addAgent(context, "xqd_live_redpacket_detail_none_exposure");
                        UserHeaderView avatarIv = view.findViewById(R.id.avatarIv);
                        avatarIv.with().setAvatar(bonusInfo.bonusAvatar).build();
                    }
                })
                .viewOnClickDismissListener(R.id.findBonusTv, new OnClickDismissListener() {
                    @Override
                    public void onClick(View view, View v) {
                        //查看详情
                        MobAgentUtils.addAgent(context, "xqd_live_redpacket_detail_none_openlist");
                        // Reuses the claim response already fetched, so viewing details sends no
                        // new request.
                        showBonusRecordDialog(context, listBean, bonusInfo);
                    }
                })
                .viewOnClickDismissListener(R.id.knowTv, new OnClickDismissListener() {
                    @Override
                    public void onClick(View view, View v) {
                        //知道了
                        MobAgentUtils.addAgent(context, "xqd_live_redpacket_detail_none_done");

                    }
                })
                .viewOnClickDismissListener(R.id.closeIv, new OnClickDismissListener() {
                    @Override
                    public void onClick(View view, View v) {

                    }
                })
                .show();
    }

    /**
     * 显示粉丝团红包提示框
     */
    public static void showBonusTipsDialog(final Context mContext, LiveDetailBean.BonusInfo bonusInfo, boolean isMyBonusInfo, DismissController mDismissController) {
        // Prompts the user to join the fan club before claiming a fan-club-only packet. Confirming
        // checks the balance, recharges if it is too low, and otherwise calls the join endpoint.
        ADialog.newBuilder()
                .with(mContext)
                .layoutId(R.layout.dialog_live_bonus_tips)
                .width(0.85f)
                .viewOnClickListener(R.id.tvConfirm, new OnClickListener() {
                    @Override
                    public void onClick(View view, DismissController dismissController) {
                        //确定去加入粉丝团
                        UserPointsUtil.fetchUserPoints(mContext, false, new JsonConsumer<Long>(mContext) {
                            @Override
                            public void onSuccess(Long userPoints) throws Exception {
                                super.onSuccess(userPoints);
                                // The join needs at least 10000 points: 9999 opens the recharge
                                // dialog, while 10000 goes straight to the join request.
                                if (10000 > userPoints) {
                                    BaseGoldRechargeDialog dialog = new BaseGoldRechargeDialog();
                                    dialog.setPagename("加入粉丝团");
                                    dialog.setGoldInsufficient(true);
                                    dialog.show(((FragmentActivity) mContext).getSupportFragmentManager(), "dialog");
                                    dialog.setPayResultSuccessCallBack(() -> {
                                        AppToast.makeToast(mContext, "充值成功");
                                        // After a successful recharge, the confirm button is
                                        // clicked again, which re-fetches the balance and re-runs
                                        // this whole check.
                                        view.findViewById(R.id.tvConfirm).performClick();
                                    });
                                } else {
                                    ProgressDialog.show(mContext, false);
                                    // The fan club is identified by parsing bonusInfo.uid as an
                                    // integer.
                                    RetrofitManager.getRetrofit().create(ILiveApi.class)
                                            .joinFanClub(Integer.parseInt(bonusInfo.uid))
                                            .subscribeOn(Schedulers.io())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(new JsonConsumer<String>(mContext) {
                                                @Override
                                                public void onSuccess(String message) throws Exception {
                                                    super.onSuccess(message);
                                                    MobAgentUtils.addAgent(mContext, "xqd_fanclub_join");
                                                    ProgressDialog.cancel();
                                                    AppToast.showCustomText1(mContext, "恭喜入团！专属红包已解锁，快下手！");
                                                    // Tells listeners that this live room's fan level is
                                                    // now 1, then posts a join notice into the live chat
                                                    // under the user's nickname.
                                                    BroadcastManager.newBuilder(mContext, ".live.room.audience.fan.club")
                                                            .withInt("liveId", bonusInfo.liveId)
                                                            .withInt("fandomLevel", 1)
                                                            .sendBroadCast();
                                                    LiveChatManager.getInstance().sendCustomLiveTips("Live_msg_tips", String.format("恭喜 %s 加入粉丝团", UserConfig.getInstance().getNickName()),true);
                                                    // Only a successful join closes the tips dialog. On
                                                    // error it stays open with the message shown, so the
                                                    // user can confirm again.
                                                    dismissController.dismissDialog();
                                                }
                                            }, new ThrowableConsumer(mContext) {
                                                @Override
                                                public boolean onErrorAll(int code, String msg) throws Exception {
                                                    ProgressDialog.cancel();
                                                    if (!TextUtils.isEmpty(msg)) {
                                                        AppToast.showCustomText1(mContext, msg);
                                                    }
                                                    return super.onErrorAll(code, msg);
                                                }
                                            });

                                }
                            }
                        });
                    }
                })
                .viewOnClickDismissListener(R.id.tvCancel, null)
                .show();

    }

    /**
     * 展示创建红包
     */
    private static void showCreateDialog(Context context, final int liveId, final boolean isAnchor, String liveTitle, LiveCommentBean liveCommentBean) {
        (aDialog = ADialog.newBuilder()
                .with(context)
                .width(1f)
                .layoutId(R.layout.dialog_create_red_pack)
                .gravity(Gravity.BOTTOM)
                .viewFetcher(new OnViewFetcher() {
                    // Wires up the whole create sheet. Two pairs of mutually exclusive toggles,
                    // two numeric inputs, a delay picker, a comment picker and the send button all
                    // read each other's state when clicked.
                    @Override
                    public void onFetcher(View view, DismissController dismissController) {
                        MobAgentUtils.addAgent(context, "xqd_show_livebroadcas_redenvelope_popup");
                        TextView redPackCoinTv = view.findViewById(R.id.redPackCoinTv);
                        TextView totalCoinTv = view.findViewById(R.id.totalCoinTv);
                        EditText packCoinsInput = view.findViewById(R.id.packCoinsInput);
                        TextView redPackNumTv = view.findViewById(R.id.redPackNumTv);
                        TextView totalNumTv = view.findViewById(R.id.totalNumTv);
                        EditText packNumInput = view.findViewById(R.id.packNumInput);
                        TextView packTimerTitleTv = view.findViewById(R.id.packTimerTitleTv);
                        TextView packTimerTv = view.findViewById(R.id.packTimerTv);
                        TextView sendPackTv = view.findViewById(R.id.sendPackTv);
                        ViewGroup bottomPickCl = view.findViewById(R.id.bottomPickCl);
                        TextView closeHornTv = view.findViewById(R.id.closeHornTv);
                        TextView openHornTv = view.findViewById(R.id.openHornTv);
                        //是否使用了广播 默认为否
                        closeHornTv.setSelected(true);
                        openHornTv.setSelected(false);

                        ViewGroup fanClubCl = view.findViewById(R.id.fanClubCl);
                        TextView closeFanClubTv = view.findViewById(R.id.closeFanClubTv);
                        TextView openFanClubTv = view.findViewById(R.id.openFanClubTv);
                        // The fan-club toggle starts from the choice saved by the last successful
                        // send, where 1 means fan-club only and any other value means open to
                        // everyone.
                        int isFanclubRedPack = SpManager.getUserInstance().getInt("isFanclubRedPack", 0);
                        if (isFanclubRedPack == 1) {
                            openFanClubTv.setSelected(true);
                            closeFanClubTv.setSelected(false);
                        } else {
                            closeFanClubTv.setSelected(true);
                            openFanClubTv.setSelected(false);
                        }
                        // Shows the raw balance here, while the refresh after a recharge shows it
                        // through ToolNumberFormatBigNum.
                        totalCoinTv.setText("您当前剩余" + userPoints + "金币");
                        TextView commentTv = view.findViewById(R.id.commentTv);
                        // The count label is set only when comment data exists, which is only on
                        // the anchor path.
                        if (liveCommentBean != null) {
                            commentTv.setText(String.format("已选%d个", liveCommentBean.getUseCount()));
                        }
                        // The broadcast and fan-club option area is visible only to anchors.
                        bottomPickCl.setVisibility(isAnchor ? View.VISIBLE : View.GONE);
                        // The hint depends on the state: with broadcast on it names a 500000
                        // minimum, anchors with broadcast off get a plain hint, and viewers get a
                        // hint naming 5000.
                        String hintString = openHornTv.isSelected() ? "请填写金额(最少为50万)" : (isAnchor ? "请填写金额" : "请填写金额（最小为5000）");
                        packCoinsInput.setHint(hintString);
                        // Caps the count input at 200 and reports each parsed value. The check
                        // below only compares it with the coin input and shows a toast; it does
                        // not block anything.
                        new MaxTextWatcher(packNumInput, "红包最多可发200个") {
                            @Override
                            public void currentValue(long value) {
                                String s = packCoinsInput.getText().toString();
                                if (TextUtils.isEmpty(s)) {
                                    return;
                                }
                                // For example, 100 coins with a count of 150 triggers the toast,
                                // while an empty coin field skips the check entirely.
                                if (value > Long.parseLong(s)) {
                                    AppToast.showCustomText1(context, "红包数不能超过金币数");
                                }
                            }

                            @Override
                            public long getMaxCount() {
                                return isAnchor ? 200 : 200;
                            }
                        }.attach();
                        packNumInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                            @Override
                            public void onFocusChange(View v, boolean hasFocus) {
                                if (hasFocus) {
                                    // The hint is cleared while the field has focus and restored
                                    // when focus leaves.
                                    packNumInput.setHint("");
                                } else {
                                    //失去焦点
                                    packNumInput.setHint("请填写红包个数");
                                }
                            }
                        });
                        packCoinsInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                            @Override
                            public void onFocusChange(View v, boolean hasFocus) {
                                if (hasFocus) {
                                    packCoinsInput.setHint("");
                                } else {
                                    //失去焦点
                                    String hintString = openHornTv.isSelected() ? "请填写金额(最少为50万)" : (isAnchor ? "请填写金额" : "请填写金额（最小为5000）");
                                    // On blur, the hint is recomputed with the same rule as at
                                    // setup, so it follows the current broadcast choice.
                                    packCoinsInput.setHint(hintString);
                                }
                            }
                        });
                        closeHornTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Selecting one broadcast option clears the other, then the coin
                                // hint is recomputed from the new selection.
                                closeHornTv.setSelected(true);
                                openHornTv.setSelected(false);
                                String hintString = openHornTv.isSelected() ? "请填写金额(最少为50万)" : (isAnchor ? "请填写金额" : "请填写金额（最小为5000）");
                                packCoinsInput.setHint(hintString);

                            }
                        });
                        openHornTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // This mirrors the off handler; the open option's selection is
                                // what the hint rule and the send checks read.
                                openHornTv.setSelected(true);
                                closeHornTv.setSelected(false);
                                String hintString = openHornTv.isSelected() ? "请填写金额(最少为50万)" : (isAnchor ? "请填写金额" : "请填写金额（最小为5000）");
                                packCoinsInput.setHint(hintString);

                            }
                        });
                        closeFanClubTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The fan-club pair works the same way. Only the open option's
                                // selection is sent and saved.
                                closeFanClubTv.setSelected(true);
                                openFanClubTv.setSelected(false);
                            }
                        });
                        openFanClubTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                openFanClubTv.setSelected(true);
                                closeFanClubTv.setSelected(false);
                            }
                        });

                        // The order of these options must match the seconds array in the picker
                        // callback, because the chosen position indexes both.
                        final List<String> timerList = new ArrayList<>();
                        timerList.add("10秒后");
                        timerList.add("5分钟后");
                        timerList.add("10分钟后");
                        timerList.add("15分钟后");
                        // Resets the static delay on every build, so a new sheet does not keep the
                        // previous sheet's choice.
                        regularTimeString = timerList.get(0);
                        regularTime = 10;
                        packTimerTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Opens the picker with the current label preselected, and the
                                // callback receives the chosen label and its position.
                                PickerDialogUtil.showLiveBonusDialog(context, "定时红包", regularTimeString, timerList, new Callback<String>() {
                                    @Override
                                    public void callback(String element, Integer position) {
                                        // Maps position to seconds: 10, 300, 600 or 900. For
                                        // example, position 1 gives 300 and stores the "5 minutes"
                                        // label.
                                        int[] regulars = new int[]{10, 5 * 60, 10 * 60, 15 * 60};
                                        regularTime = regulars[position];
                                        regularTimeString = timerList.get(position);
                                        packTimerTv.setText(element + "可抢");
                                    }
                                });
                            }
                        });
                        sendPackTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Ignores taps that come within 1000 ms of the previous one, so
                                // double taps don't send two create requests.
                                if (!FastlyDotsClickUtils.isFastDoubleClick(1000)) {
                                    MobAgentUtils.addAgent(context, "xqd_mclive_redpacket_set_send");
                                    String coinStr = packCoinsInput.getText().toString();
                                    // Checks run in this order: coin input empty, count input
                                    // empty, broadcast minimum, count above 200, balance too low.
                                    // The first one that fails shows its message or dialog and
                                    // stops the send.
                                    if (TextUtils.isEmpty(coinStr)) {
                                        AppToast.showCustomText1(context, "请输入金币");
                                        return;
                                    }
                                    String numStr = packNumInput.getText().toString();
                                    if (TextUtils.isEmpty(numStr)) {
                                        AppToast.showCustomText1(context, "请输入红包个数");
                                        return;
                                    }
                                    // When broadcast is on, totals below 500000 are rejected, so
                                    // 499999 fails and 500000 passes.
                                    if (openHornTv.isSelected() && Long.parseLong(coinStr) < 500000) {
                                        AppToast.showCustomText1(context, "招募红包最低为50万金币");
                                        return;
                                    }
                                    // This 200 limit matches the watcher's cap.
                                    if (Integer.parseInt(numStr) > 200) {
                                        AppToast.showCustomText1(context, "红包最多可发200份");
                                        return;
                                    }
                                    // A total above the cached balance opens the recharge dialog
                                    // instead of sending. A total equal to the balance passes.
                                    if (Long.parseLong(coinStr) > userPoints) {
                                        BaseGoldRechargeDialog dialog = new BaseGoldRechargeDialog();
                                        dialog.setPagename("直播红包");
                                        dialog.setGoldInsufficient(true);
                                        dialog.show(((FragmentActivity) context).getSupportFragmentManager(), "dialog");
                                        dialog.setPayResultSuccessCallBack(() -> {
                                            // After paying, the balance is fetched again and the
                                            // label updated. The user has to tap send again,
                                            // because this path returns before building the
                                            // request.
                                            UserPointsUtil.fetchUserPoints(context, true, new JsonConsumer<Long>(context) {
                                                @Override
                                                public void onSuccess(Long aLong) throws Exception {
                                                    super.onSuccess(aLong);
                                                    userPoints = aLong;
                                                    totalCoinTv.setText("您当前剩余" + ToolNumberFormatBigNum.getTenThousandOfANumber(userPoints) + "金币");
                                                }
                                            });
                                        });
                                        return;
                                    }

                                    // Request fields: live id, total coins, packet count, delay in
                                    // seconds, and 1 or 0 flags for broadcast and fan-club from
                                    // the current toggle states.
                                    Map<String, Object> widgetMap = new HashMap<>();
                                    widgetMap.put("lid", liveId);
                                    widgetMap.put("total", Long.parseLong(coinStr));
                                    widgetMap.put("number", Integer.parseInt(numStr));
                                    widgetMap.put("regularTime", regularTime);
                                    widgetMap.put("isRecruit", openHornTv.isSelected() ? 1 : 0);
                                    widgetMap.put("isFanclub", openFanClubTv.isSelected() ? 1 : 0);
                                    createBonus(context, widgetMap, new JsonConsumer<String>(context) {
                                        @Override
                                        public void onSuccess(String message) throws Exception {
                                            super.onSuccess(message);
                                            // Saves the fan-club choice only after a successful
                                            // create; the next sheet reads it when it opens.
                                            SpManager.getUserInstance().putInt("isFanclubRedPack", openFanClubTv.isSelected() ? 1 : 0);
                                            // With broadcast on, a horn message is also sent
                                            // through a local broadcast carrying the sender's
                                            // profile and the live id as the recruit target.
                                            if (openHornTv.isSelected()) {
                                                TrumpetQueueBean trumpetQueueBean = new TrumpetQueueBean();
                                                trumpetQueueBean.setReceiverType(1);
                                                // Totals above 1000000 get the "super packet"
                                                // wording, so exactly 1000000 still gets the "big
                                                // packet" text.
                                                if (Long.parseLong(coinStr) > 1000000) {
                                                    trumpetQueueBean.setContent("在" + liveTitle + "直播间发出一个超级红包，数量有限，抢完为止");
                                                } else {
                                                    trumpetQueueBean.setContent("在" + liveTitle + "直播间发出一个大红包，数量有限，抢完为止");
                                                }

                                                trumpetQueueBean.setRecruitType(1);
                                                trumpetQueueBean.setRecruitId(liveId);
                                                trumpetQueueBean.setAvatarType(1);
                                                trumpetQueueBean.setSenderUid(Integer.parseInt(UserConfig.getInstance().getUid()));
                                                trumpetQueueBean.setSenderAvatar(UserConfig.getInstance().getAvatar());
                                                trumpetQueueBean.setSenderNickname(UserConfig.getInstance().getNickName());
                                                trumpetQueueBean.setIsSecretSend(0);
                                                trumpetQueueBean.setRollTimes(2);
                                                BroadcastManager.newBuilder(context, ".main.horn.global_me")
                                                        .withSerializable("CONTENT", trumpetQueueBean)
                                                        .sendBroadCast();

                                            }
                                            // The sheet closes only after the server accepts the
                                            // packet. Validation failures and request errors leave
                                            // it open.
                                            dismissController.dismissDialog();
                                        }
                                    });


                                }
                            }
                        });

                        commentTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                //需要进入页面选择
                                MobAgentUtils.addAgent(context, "xqd_mclive_redpacket_set_commentscheck");
                                // The comment picker opens whenever the comment list was
                                // loaded, even an empty one, so a first comment can be added.
                                if (liveCommentBean != null) {
                                    // Hides rather than dismisses the sheet, so the back-press
                                    // callback can show the same instance with its inputs intact.
                                    aDialog.hide();
                                    LiveCommentLibraryDialog.getInstance()
                                            .setBackPressedCallback(new LiveCommentLibraryDialog.OnLiveCommentScanImp() {
                                                @Override
                                                public void onDialogBackPressedListener() {
                                                    // Going back from the comment library re-shows the
                                                    // hidden sheet through the static reference.
                                                    aDialog.show();
                                                }

                                                @Override
                                                public void onSaveLiveCommentIdsListener(List<Integer> longs) {
                                                    // Saving the selection updates only the count label;
                                                    // the chosen ids are not added to the create request
                                                    // here.
                                                    commentTv.setText(String.format("已选%d个", longs.size()));
                                                }
                                            })
                                            .loadLiveCommentData(context, liveId);
                                }
                            }
                        });
                    }
                })
                .viewOnClickDismissListener(R.id.closeIv, new OnClickDismissListener() {
                    @Override
                    public void onClick(View view, View v) {
                        // The close icon only logs a cancel event in addition to closing.
                        MobAgentUtils.addAgent(context, "xqd_mclive_redpacket_set_cancel");

                    }
                })
                .create()).show();
    }


    /**
     * Entry point for creating a packet. It stores the fresh balance in the static field before
     * any dialog reads it, then continues to the comment library step.
     */
    public static void showCreatePackDialog(Context context, int liveId, boolean isAnchor, String liveTitle) {
        UserPointsUtil.fetchUserPoints(context, true, new JsonConsumer<Long>(context) {
            @Override
            public void onSuccess(Long aLong) throws Exception {
                super.onSuccess(aLong);
                userPoints = aLong;
                loadLiveCommentData(context, liveId, isAnchor, liveTitle);
            }
        });
    }

    /**
     * 显示待开启的红包，倒计时结束前不可抢
     */
    public static void showFetchPackDialog(Context context, int time, LiveDetailBean.BonusInfo bonusInfo) {
        // Shows a claim dialog that cannot be cancelled by outside touches or the back key. With
        // time in seconds above 0, a handler loop animates the ring from server time and a
        // CountDownTimer updates the label each second until the open button becomes active.
        ADialog.newBuilder()
                .with(context)
                .layoutId(R.layout.dialog_live_bonus_info)
                .width(0.8f)
                .gravity(Gravity.CENTER)
                .onDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(View view) {
                        //销毁定时器
                        if (timer != null) {
                            // Stops the countdown so it no longer updates views of a dismissed
                            // dialog.
                            timer.cancel();
                            timer = null;
                        }
                        //控制Handle的onRun不执行
                        if (handler != null) {
                            // Removes every pending callback on the shared handler, which ends the
                            // 20 ms progress loop.
                            handler.removeCallbacksAndMessages(null);
                        }
                    }
                })
                .viewFetcher(new OnViewFetcher() {
                    @Override
                    public void onFetcher(View view, DismissController dismissController) {
                        MobAgentUtils.addAgent(context, "xqd_live_redpacket_detail_wait_exposure");

                        UserHeaderView avatarIv = view.findViewById(R.id.avatarIv);
                        TextView userNameTv = view.findViewById(R.id.userNameTv);
                        ImageView followIv = view.findViewById(R.id.followIv);
                        CircularProgressBar timerProBar = view.findViewById(R.id.timerProBar);
                        TextView timerOpenTv = view.findViewById(R.id.timerOpenTv);
                        TextView coinsTv = view.findViewById(R.id.coinsTv);
                        // The avatar is tied to the sender's uid, in addition to the picture.
                        avatarIv.with().setAvatar(bonusInfo.bonusAvatar).setUid(String.valueOf(bonusInfo.bonusUid)).build();
                        String useNameString = bonusInfo.bonusNickname;
                        // The name is cut to six characters without an ellipsis here, and the
                        // fan-club title uses the full, uncut name.
                        if (useNameString.length() > 6) {
                            useNameString = useNameString.substring(0, 6);
                        }
                        //是 粉丝团专属红包
                        if (bonusInfo.isFanclub == 1) {
                            userNameTv.setText(bonusInfo.bonusNickname + " 发出的粉丝团专属红包");
                        } else {
                            userNameTv.setText("一个来自" + useNameString + "的红包");
                        }

                        // The follow button is made invisible, keeping its space, when the viewer
                        // is the sender, already follows, or the sender differs from
                        // bonusInfo.uid. Otherwise it is visible.
                        followIv.setVisibility(UserConfig.getInstance().getUid().equals(String.valueOf(bonusInfo.bonusUid)) || bonusInfo.isFollow == 1 || !bonusInfo.bonusUid.equals(String.valueOf(bonusInfo.uid)) ? View.INVISIBLE : View.VISIBLE);
                        coinsTv.setText(String.valueOf(bonusInfo.getTotal()));
                        // Zero or negative time means the packet can be opened now, so no timer or
                        // handler loop is started.
                        if (time <= 0) {
                            refreshFetchBonusOpen(timerProBar, timerOpenTv, true);
                        } else {
                            refreshFetchBonusOpen(timerProBar, timerOpenTv, false);
                            timerOpenTv.setText(DateUtil.getTimeDiffString(time) + "\n后可抢");

                            // CountDownTimer takes milliseconds, so 300 seconds becomes 300000.
                            int milTime = time * 1000;
                            long startTimeStamp = bonusInfo.getCreatedAt();
                            // The opening time is the creation time plus regularTime, both
                            // compared below in the same unit as the server time in netTime.
                            long endTimeStamp = bonusInfo.getCreatedAt() + bonusInfo.getRegularTime();
                            // The local clock is captured together with the server time, so later
                            // elapsed local time can be added to the server time.
                            long localTimeStamp = System.currentTimeMillis();
                            long netTime = bonusInfo.getNetTime();
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Estimates the current server time as the server snapshot
                                    // plus the local milliseconds elapsed since the capture, then
                                    // divides by 1000 into whole seconds.
                                    long currentTime = netTime * 1000 + (System.currentTimeMillis() - localTimeStamp);
                                    currentTime = currentTime / 1000;
                                    //需要判断当前的时间点已经大于了endTime
                                    if (endTimeStamp <= currentTime) {
                                        //动画结束了
                                        Log.d("bonusPro", " pro end");
                                        // Once the estimated time reaches the opening time, the
                                        // loop stops by not reposting and clearing the handler.
                                        handler.removeCallbacksAndMessages(null);
                                    } else {
                                        // Progress is the elapsed share of the delay. For example,
                                        // start 1000, end 1300 and current 1150 give 150 / 300 ×
                                        // 100 = 50.
                                        double curTime = currentTime - startTimeStamp;
                                        timerProBar.setProgress(curTime / (endTimeStamp - startTimeStamp) * 100);
                                        // Reposts itself every 20 ms for a smooth ring; the
                                        // dismiss listener breaks this loop if it is still
                                        // running.
                                        handler.postDelayed(this, 20);
                                    }

                                }
                            });
                            timer = new CountDownTimer(milTime, 1000) {
                                @Override
                                public void onTick(long millisUntilFinished) {
                                    // Remaining whole seconds are truncated, so 4999 ms shows as
                                    // 4.
                                    int time = (int) (millisUntilFinished / 1000);
                                    refreshFetchBonusOpen(timerProBar, timerOpenTv, false);
                                    timerOpenTv.setText(DateUtil.getTimeDiffString(time) + "\n后可抢");
                                }

                                @Override
                                public void onFinish() {
                                    // When the countdown ends, the button switches to its ready
                                    // state. The timer is then released, so the dismiss listener
                                    // finds nothing to cancel.
                                    refreshFetchBonusOpen(timerProBar, timerOpenTv, true);
                                    if (timer != null) {
                                        timer.cancel();
                                        timer = null;
                                    }
                                }
                            };
                            timer.start();
                        }


                        // Before the countdown ends this button is disabled, so clicks arrive only
                        // in the ready state.
                        timerOpenTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                MobAgentUtils.addAgent(context, "xqd_live_redpacket_detail_open");
                                //如果是自己的直接领取。
                                if (!UserConfig.getInstance().getUid().equals(bonusInfo.uid)) {
                                    //判断当前是否为粉丝团仅限的
                                    if (bonusInfo.isFanclub == 1) {
                                        // A viewer with fandom level 0 who opens a fan-club-only
                                        // packet gets the join prompt instead of a claim. The
                                        // waiting dialog stays open behind it.
                                        if (LiveRoomManager.getInstance().getFandomLevel() == 0) {
                                            showBonusTipsDialog(context, bonusInfo, false, dismissController);
                                            return;
                                        }
                                    }
                                }
                                // All other cases claim directly and pass this dialog's
                                // controller, so the claim closes it on success.
                                fetchLiveBonus(context, bonusInfo, false, dismissController);

                            }
                        });

                        followIv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                MobAgentUtils.addAgent(context, "xqd_live_redpacket_detail_wait_follow");
                                // Calls the follow toggle endpoint with the sender's uid; the
                                // button hides only after the call succeeds.
                                RetrofitManager
                                        .getRetrofit()
                                        .create(IDiscoveryApi.class)
                                        .followAddOrCancel(String.valueOf(bonusInfo.bonusUid))
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new JsonConsumer<FollowResultEntity>(context) {
                                            @Override
                                            public void onSuccess(final FollowResultEntity followResultEntity) throws Exception {
                                                super.onSuccess(followResultEntity);
                                                followIv.setVisibility(View.INVISIBLE);
                                                // Tells listeners to refresh follow state for live
                                                // packets, so other views can update.
                                                BroadcastManager.newBuilder(context, ".refresh.follow.live.bonus")
                                                        .sendBroadCast();
                                                AppToast.showCustomText1(context, "关注成功");

                                            }
                                        }, new ThrowableConsumer(context) {
                                            @Override
                                            public boolean onErrorAll(int code, String msg) throws Exception {
                                                //错误码为423时不提示
                                                if (code != 423) {
                                                    AppToast.showCustomText1(context, msg);
                                                }
                                                // Every error returns true, whether or not a toast
                                                // was shown.
                                                return true;
                                            }
                                        });
                            }
                        });
                    }
                }).viewOnClickDismissListener(R.id.closeIv, new OnClickDismissListener() {
            // Outside touches and the back key cannot close this dialog. The close icon and the
            // claim's dismiss call are the paths that close it, and both go through the dismiss
            // listener that stops the timers.
            @Override
            public void onClick(View view, View v) {

            }
        }).outsideTouchable(false)
                .backCancelable(false)
                .show();

    }

}

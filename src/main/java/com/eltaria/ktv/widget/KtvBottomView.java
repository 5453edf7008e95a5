/*
 * Drives the bottom bar of a KTV room: a quick-gift button, a flower button and a mic toggle, plus
 * the network flows that buy and send gifts to another user. init looks up the child views and
 * wires the buttons to an OnKtvBottomListener, so it must run after the layout is inflated.
 * toSendGift sends a gift whose local count is at least one; otherwise it checks the cached POINTS
 * balance, buys the gift (or opens recharge dialogs first) and calls itself again once the
 * purchase raises the count. sendGift sends flowers (id "0" or empty) through sendFlower and other
 * gifts through giftSend, then builds a MessageGift and hands it to the listener's sendImGift.
 * Room data comes from the KTVRoomManager singleton, and user data and balances come from
 * UserConfig.
 */
package com.eltaria.ktv.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;


import com.google.gson.Gson;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.common.FragDialog;
import com.tencent.api.IChatApi;
import com.tencent.bean.ImBean;
import com.tencent.qcloud.tim.uikit.component.RechargeRemindManager;
import com.tencent.qcloud.tim.uikit.component.RtcGiftContinuityView;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageGift;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.eltaria.R;
import com.eltaria.base.common.APPConfigs;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.bean.Gift;
import com.eltaria.ktv.bean.RoomInfo;
import com.eltaria.ktv.bean.UserInfo;
import com.eltaria.ktv.manager.KTVRoomManager;
import com.eltaria.liveoperation.SingChatManager;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.util.AppToast;
import com.eltaria.util.BaseGoldRechargeDialog;
import com.eltaria.util.GiftRechargeDialog;
import com.eltaria.util.UserPointsUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Child views are resolved only in initView, so the public view fields stay null until init or
 * refreshMicView has run.
 */
public class KtvBottomView extends LinearLayout {

    /**
     * Set only by init; toSendGift's success callback dereferences it, so init has to run before
     * any gift is sent through toSendGift.
     */
    RtcGiftContinuityView continuityView;
    /**
     * Listener used by the quick-gift, flower and mic buttons; sendGift and sendFlower take their
     * own listener argument instead of this field.
     */
    OnKtvBottomListener listener;

    public KtvBottomView(Context context) {
        super(context);
    }

    public KtvBottomView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Every hook has an empty default, so callers override only what they need: sendGift for the
     * quick buttons, switchMic for the mic button, and sendImGift to receive the chat message
     * built after the server accepts a send.
     */
    public abstract static class OnKtvBottomListener {
        public void sendGift(Gift gift) {
        }

        public void switchMic() {
        }

        public void sendImGift(MessageGift messageGift) {

        }
    }

    /**
     * Uses findViewById on this layout, so it needs the children to be present already; called
     * lazily from refreshMicView as well as from init.
     */
    private void initView() {
        quickGiftLl = findViewById(R.id.quickGiftLl);
        quickGiftIv = findViewById(R.id.quickGiftIv);
        quickFlowerLl = findViewById(R.id.quickFlowerLl);
        quickFlowerIv = findViewById(R.id.quickFlowerIv);
        quickMicLl = findViewById(R.id.quickMicLl);
        quickMicIv = findViewById(R.id.quickMicIv);
    }

    /**
     * The quick buttons are shown only when the room supplies a default gift or flower. The click
     * handlers capture roomInfo and re-read its fields on each click, so they act on whatever gift
     * object it holds at that moment.
     */
    public void init(RoomInfo roomInfo, RtcGiftContinuityView continuityView, OnKtvBottomListener listener) {
        initView();
        this.continuityView = continuityView;
        this.listener = listener;
        if (roomInfo.defaultGift != null) {
            quickGiftLl.setVisibility(VISIBLE);
            GlideMediaUtil.loadIcon(getContext(), roomInfo.defaultGift.getIcon(), quickGiftIv);
            quickGiftLl.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (roomInfo.defaultGift == null)
                        return;
                    // Analytics label: room type 1 is reported as a voice-chat room, any other
                    // type as a singing room.
                    MobAgentUtils.addAgent(getContext(), "XQD_LIVEHOUSE_ROOM_QUICKGIFT", new Pair<>("room", KTVRoomManager.getInstance().getRoomInfo().type == 1 ? "语聊房" : "唱歌房"), new Pair<>("giftid", roomInfo.defaultGift.getId()));
                    // The confirmation dialog appears until the user confirms once; only the
                    // confirm path sets the first-send flag, so cancelling leaves it false and the
                    // dialog shows again on the next tap.
                    if (KTVRoomManager.getInstance().isFirstQuickGiftSend()) {
                        listener.sendGift(roomInfo.defaultGift);
                    } else {
                        showGiftConfirmDialog(getContext(), roomInfo.defaultGift, new OnClickDismissListener() {
                            @Override
                            public void onClick(View v, View dialogView) {
                                listener.sendGift(roomInfo.defaultGift);
                                KTVRoomManager.getInstance().setFirstQuickGiftSend(true);
                            }
                        });
                    }
                }
            });
        } else {
            quickGiftLl.setVisibility(GONE);
        }
        if (roomInfo.flower != null) {
            quickFlowerLl.setVisibility(VISIBLE);
            GlideMediaUtil.loadIcon(getContext(), roomInfo.flower.getIcon(), quickFlowerIv);
            quickFlowerLl.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (roomInfo.flower == null) {
                        return;
                    }
                    // Local check before any dialog or request: a flower count of 0 shows the
                    // shortage toast and sends nothing.
                    if (roomInfo.flower.getNumber() < 1) {
                        AppToast.showCustomText1(getContext(), "鲜花数量不足");
                        return;
                    }
                    MobAgentUtils.addAgent(getContext(), "XQD_LIVEHOUSE_ROOM_FLOWER", new Pair<>("room", KTVRoomManager.getInstance().getRoomInfo().type == 1 ? "语聊房" : "唱歌房"));
                    // Same pattern as the quick gift, but with a separate flag, so confirming a
                    // gift does not skip the flower confirmation.
                    if (KTVRoomManager.getInstance().isFirstQuickFlowerSend()) {
                        listener.sendGift(roomInfo.flower);
                    } else {
                        showGiftConfirmDialog(getContext(), roomInfo.flower, new OnClickDismissListener() {
                            @Override
                            public void onClick(View v, View dialogView) {
                                listener.sendGift(roomInfo.flower);
                                KTVRoomManager.getInstance().setFirstQuickFlowerSend(true);
                            }
                        });
                    }

                }
            });
        } else {
            quickFlowerLl.setVisibility(GONE);
        }
        // Set up whether or not the room has gifts; visibility of the mic button is handled
        // separately by refreshMicView.
        quickMicLl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.switchMic();
                }
            }
        });
    }

    /**
     * Delegates the balance refresh to UserPointsUtil; called after a successful recharge so the
     * cached POINTS value used by buySendGift is updated.
     */
    public void inquireGold() {
        UserPointsUtil.fetchUserPoints(getContext());
    }

    /**
     * Can be called before init, hence the lazy initView. The mic button shows only in KTV mode,
     * and isClose picks the closed or open mic icon.
     */
    public void refreshMicView(boolean isKtv, boolean isClose) {
        if (quickMicIv == null) {
            initView();
        }
        quickMicLl.setVisibility(isKtv ? VISIBLE : GONE);
        quickMicIv.setImageResource(isClose ? R.mipmap.icon_live_mic_close : R.mipmap.icon_live_mic_open);
    }

    /**
     * A gift id of "0" or an empty id marks a flower and goes through sendFlower; every other gift
     * is posted to giftSend with a count of 1, a non-private flag and the current room as source.
     */
    public void sendGift(Gift gift, String userId, OnKtvBottomListener listener) {
        if ("0".equals(gift.getId()) || com.alibaba.android.arouter.utils.TextUtils.isEmpty(gift.getId())) {
            sendFlower(gift, userId, listener);
        } else {
            ProgressDialog.show(getContext(), false);
            HashMap<String, Object> params = new HashMap<>();
            params.put("uid", userId);
            params.put("giftId", gift.getId());
            params.put("isPrivate", 0);
            params.put("number", 1);
            // Source code is 6 when the room type is 1 and 5 otherwise; the same mapping is used
            // by sendFlower, buyGiftAndSend, the recharge reminder and the continuity view.
            params.put("source", KTVRoomManager.getInstance().getRoomInfo().type == 1 ? 6 : 5);
            params.put("sourceId", KTVRoomManager.getInstance().getRoomInfo().getRoomId());
            params.put("sourceTitle", KTVRoomManager.getInstance().getRoomInfo().getSubject());
            // Falls back to the gift name when the gift has no message text.
            params.put("giftMessage", TextUtils.isEmpty(gift.getMessage()) ? gift.getName() : gift.getMessage());
            RetrofitManager.getRetrofit()
                    .create(IChatApi.class)
                    .giftSend(params)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new JsonConsumer<String>(getContext()) {
                        @Override
                        public void onSuccess(String s) throws Exception {
                            ProgressDialog.cancel();
                            // The local count drops only for gifts with a price; for example
                            // number 3 and money 10 becomes 2, while a gift with money 0 keeps its
                            // count.
                            if (gift.getNumber() > 0 && gift.getMoney() > 0) {
                                gift.setNumber(gift.getNumber() - 1);
                            }
                            try {
                                // Resets the selected amount to 1, matching the "number" of 1 sent
                                // to the server, so the chat message reports one item.
                                gift.setSelectNumber(1);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                // When the response carries a "gift" object, that server copy
                                // builds the message; without it, or if parsing fails, the local
                                // gift is used, so the listener still gets a message in each
                                // success case.
                                JSONObject object = new JSONObject(s);
                                if (object.has("gift")) {
                                    if (listener != null) {
                                        Gift giftNew = new Gson().fromJson(object.optString("gift"), Gift.class);
                                        giftNew.setSelectNumber(1);
                                        listener.sendImGift(createMessageGift(giftNew));
                                    }
                                } else {
                                    if (listener != null) {
                                        listener.sendImGift(createMessageGift(gift));
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                if (listener != null) {
                                    listener.sendImGift(createMessageGift(gift));
                                }
                            }
                        }
                    }, new ThrowableConsumer(getContext()) {
                        @Override
                        public boolean onErrorAll(int i, String s) throws Exception {
                            // The progress dialog is closed before the error toast so it does not
                            // stay on screen after a failed send.
                            ProgressDialog.cancel();
                            AppToast.showCustomText1(getContext(), s);
                            return i > 0;
                        }
                    });
        }
    }

    /**
     * Copies the sender's level, VIP, nickname and avatar from UserConfig and the gift's id,
     * amount, price, remaining count, scene and charm into a chat message. Price is set only when
     * positive, the mp4 only when non-empty, and icon and animations only when sendCostCoin is 0
     * or less. Gift types 2 and 8 turn combo off; every other type turns it on.
     */
    private MessageGift createMessageGift(Gift gift) {
        MessageGift messageGift = new MessageGift();
        messageGift.setLevelIcon(UserConfig.getInstance().getGradeLevelIcon());
        messageGift.setIsvip(UserConfig.getInstance().getShowVip());
        messageGift.setVipLevel(UserConfig.getInstance().getVipLevel());
        messageGift.setNickname(UserConfig.getInstance().getNickName());
        messageGift.setAvatar(UserConfig.getInstance().getAvatar());
        messageGift.setGiftId(gift.getId());
        messageGift.setGiftNum(String.valueOf(gift.getSelectNumber()));
        messageGift.setTitle(gift.getName());
        messageGift.setName(gift.getName());
        messageGift.setGiftPrice(String.valueOf(gift.getMoney()));
        messageGift.setGiftSurplusNumBer(gift.getNumber());
        messageGift.setSceneId(gift.getSceneId());
        messageGift.setGiftCharm(gift.getCharm());
        if (gift.getMoney() > 0) {
            messageGift.setMoney(gift.getMoney());
        }
        if (!TextUtils.isEmpty(gift.getMp4Cartoon())) {
            messageGift.setMp4Cartoon(gift.getMp4Cartoon());
        }
        if (gift.getSendCostCoin() <= 0) {
            messageGift.setIcon(gift.getIcon());
            messageGift.setAnim(gift.getMoveIcon());
            messageGift.setAnimation(gift.getAnimation());
        }
        if (gift.getGiftType() == 2 || gift.getGiftType() == 8) {
            messageGift.setOpenComBo(false);
        } else {
            messageGift.setOpenComBo(true);
        }
        return messageGift;
    }

    public ImageView quickGiftIv;
    public ViewGroup quickGiftLl;
    public ImageView quickFlowerIv;
    public ViewGroup quickFlowerLl;
    public ImageView quickMicIv;
    public ViewGroup quickMicLl;

    /**
     * Flower variant of sendGift: it posts "toUid" rather than "uid" and no gift id, and builds
     * its chat message with createFlowerMsg instead of createMessageGift.
     */
    private void sendFlower(Gift gift, String userId, OnKtvBottomListener listener) {
        ProgressDialog.show(getContext(), false);
        Map<String, Object> params = new HashMap<>();
        params.put("toUid", userId);
        params.put("isPrivate", 0);
        params.put("number", 1);
        params.put("source", KTVRoomManager.getInstance().getRoomInfo().type == 1 ? 6 : 5);
        params.put("sourceId", KTVRoomManager.getInstance().getRoomInfo().getRoomId());
        params.put("sourceTitle", KTVRoomManager.getInstance().getRoomInfo().getSubject());
        RetrofitManager.getRetrofit()
                .create(IChatApi.class)
                .sendFlower(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<ImBean>(getContext()) {
                    @Override
                    public void onSuccess(ImBean imBean) throws Exception {
                        ProgressDialog.cancel();
                        // A negative remaining count from the server means the send was refused;
                        // nothing local changes and no message is sent.
                        if (imBean.getSurplusNum() < 0) {
                            AppToast.showCustomText1(getContext(), "鲜花数量不足");
                        } else {
                            // The local count and the stored flower count are clamped at 0. The
                            // local broadcast, named from the package name plus a fixed suffix,
                            // tells other parts of the app that a flower was sent.
                            gift.setNumber(Math.max(0, gift.getNumber() - 1));
                            UserConfig.getInstance().setInt("FLOWER_LEFT_COUNT", Math.max(imBean.getSurplusNum(), 0));
                            UserConfig.getInstance().setInt("SURPLUS_AD_NUM", imBean.getSurplusAdNum());
                            LocalBroadcastManager.getInstance(APPConfigs.getInstance().getAppContext()).sendBroadcast(new Intent(APPConfigs.getInstance().getAppContext().getPackageName() + ".giftSendFlowerSuccess"));
                            MessageGift messageGift = new MessageGift();
                            createFlowerMsg(messageGift, gift.getIcon(), Math.max(imBean.getSurplusNum(), 0), gift.getName(), imBean.getMessage());
                            if (listener != null) {
                                listener.sendImGift(messageGift);
                            }
                        }
                    }
                }, new ThrowableConsumer(getContext()) {
                    @Override
                    public boolean onErrorAll(int i, String s) throws Exception {
                        ProgressDialog.cancel();
                        // A code of 0 or below shows a generic failure text; positive codes show
                        // the server's message.
                        ToastUtil.toastShortMessage(i <= 0 ? "送花失败" : s);
                        return true;
                    }
                });
    }

    /**
     * Fills the message passed in and returns the same object. Gift id "0" is the same flower
     * marker that sendGift tests. With an empty name the title falls back to the server message
     * and the name to the default flower label; the amount is fixed at "1".
     */
    private MessageGift createFlowerMsg(MessageGift messageGift, String icon, int num, String name, String message) {
        messageGift.setOpenComBo(true); // 打开连击标记
        messageGift.setGiftId("0");
        messageGift.setGiftSurplusNumBer(num);
        messageGift.setIsvip(UserConfig.getInstance().getShowVip());
        messageGift.setVipLevel(UserConfig.getInstance().getVipLevel());
        messageGift.setNickname(UserConfig.getInstance().getNickName());
        messageGift.setAvatar(UserConfig.getInstance().getAvatar());
        messageGift.setIcon(icon);
        messageGift.setTitle(com.alibaba.android.arouter.utils.TextUtils.isEmpty(name) ? message : name);
        messageGift.setName(com.alibaba.android.arouter.utils.TextUtils.isEmpty(name) ? "鲜花" : name);
        messageGift.setGiftNum("1");
        return messageGift;
    }

    /**
     * With at least one in stock it sends straight away. Otherwise flowers just show the shortage
     * toast, and other gifts are bought first; buyGiftAndSend raises the count by one before its
     * callback re-enters here. For example a count of 0 becomes 1 after buying, is sent, and drops
     * back to 0 on success when the gift has a price.
     */
    public void toSendGift(Gift gift, UserInfo bean) {
        if (gift.getNumber() >= 1) {
            sendGift(gift, String.valueOf(bean.getUserID()), new OnKtvBottomListener() {
                @Override
                public void sendImGift(MessageGift messageGift) {

                    // Adds the recipient's gender, id, nickname and avatar to the message before
                    // it goes out as a custom "gift" KTV message.
                    messageGift.setTogender(bean.getGender());
                    messageGift.setTouid(bean.getUserID() + "");
                    messageGift.setTonickname(bean.getNickName());
                    messageGift.setToAvatar(bean.getAvatar());
                    SingChatManager.getInstance().sendCustomKtvMessage("gift", messageGift, true);

                    // Starts the combo view with the same source code, room id and subject used
                    // for the send, plus the recipient id and room label.
                    continuityView.setSource(KTVRoomManager.getInstance().getRoomInfo().type == 1 ? 6 : 5, KTVRoomManager.getInstance().getRoomInfo().getRoomId(), KTVRoomManager.getInstance().getRoomInfo().getSubject()).init(messageGift, String.valueOf(bean.getUserID()), KTVRoomManager.getInstance().getRoomInfo().type == 1 ? "语聊房" : "唱歌房");
                }
            });
        } else {
            if ("0".equals(gift.getId()) || com.alibaba.android.arouter.utils.TextUtils.isEmpty(gift.getId())) {
                AppToast.showCustomText1(getContext(), "鲜花数量不足");
            } else {
                buySendGift(gift, new JsonConsumer<String>(getContext()) {
                    @Override
                    public void onSuccess(String s) throws Exception {
                        toSendGift(gift, bean);
                    }
                });
            }
        }
    }

    /**
     * Compares the price with the cached POINTS value only, with no network call: money 100
     * against points 80 opens the recharge dialog, while money equal to points goes on to buy.
     */
    private void buySendGift(Gift gift, JsonConsumer<String> jsonConsumer) {
        if (gift.getMoney() <= UserConfig.getInstance().getLong("POINTS")) {
            buyGiftAndSend(gift, jsonConsumer);
        } else {
            showRechargeDialog(gift, jsonConsumer);
        }
    }

    /**
     * Buys one unit of the gift for the current room, with scene id 0. On success it updates the
     * cached balance and then calls the given consumer, which in toSendGift retries the send.
     */
    private void buyGiftAndSend(Gift gift, JsonConsumer<String> jsonConsumer) {
        ProgressDialog.show(getContext(), false, "请稍等");
        Map<String, Object> params = new HashMap<>();
        params.put("giftId", gift.getId());
        params.put("number", 1);
        params.put("sceneId", 0);
        params.put("source", KTVRoomManager.getInstance().getRoomInfo().type == 1 ? 6 : 5);
        params.put("sourceId", KTVRoomManager.getInstance().getRoomInfo().getRoomId());
        params.put("sourceTitle", KTVRoomManager.getInstance().getRoomInfo().getSubject());
        RetrofitManager.getRetrofit().create(IChatApi.class).giftBuy(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(getContext()) {
                    @SuppressLint("DefaultLocale")
                    @Override
                    public void onSuccess(String s) throws Exception {
                        ProgressDialog.cancel();
                        // A positive wealth value in the response is announced with a toast; a
                        // missing field reads as 0 and shows nothing.
                        int wealth = new JSONObject(s).optInt("wealth");
                        if (wealth > 0) {
                            AppToast.showShortText(getContext(), String.format("恭喜您，获得%d财富值", wealth));
                        }
                        // Deducts the price from the cached balance without going below zero:
                        // points 500 and money 100 leave 400, while points 80 and money 100 leave
                        // 0. When the balance is already 0, nothing is written.
                        long points = UserConfig.getInstance().getLong("POINTS");
                        if (points > gift.getMoney()) {
                            UserConfig.getInstance().setLong("POINTS", points - gift.getMoney());
                        } else {
                            if (points != 0) {
                                UserConfig.getInstance().setLong("POINTS", 0);
                            }
                        }
                        // Raising the count is what lets the retried toSendGift take its send
                        // branch instead of buying again.
                        gift.setNumber(gift.getNumber() + 1);//购买后发送
                        jsonConsumer.onSuccess(s);
                    }
                }, new ThrowableConsumer(getContext()) {
                    @Override
                    public boolean onErrorAll(int i, String s) throws Exception {
                        // Either outcome first closes the progress dialog. On the balance error
                        // the recharge flow gets the same consumer, so a later top-up can still
                        // finish the purchase and send.
                        ProgressDialog.cancel();
                        //20002：余额不足
                        if (i == 20002) {
                            showRechargeDialog(gift, jsonConsumer);
                        } else {
                            AppToast.showCustomText1(getContext(), s);
                        }
                        return i > 0;
                    }
                });
    }

    /**
     * The full recharge dialog opens only when GiftRechargeDialog reports canUse as false. It
     * casts the context to AppCompatActivity, so the view must live in one. After payment it shows
     * a reminder whose confirm action calls buyGiftAndSend with the original consumer, closing the
     * loop back into toSendGift.
     */
    public void showRechargeDialog(Gift gift, JsonConsumer<String> jsonConsumer) {
        GiftRechargeDialog.showDialog(getContext(), new GiftRechargeDialog.OnGiftRechargeListener() {
            @Override
            public void onResult(boolean canUse) {
                if (!canUse) {
                    BaseGoldRechargeDialog rechargeDialog = new BaseGoldRechargeDialog();
                    rechargeDialog.setPagename("礼物充值");
                    rechargeDialog.show(((AppCompatActivity) getContext()).getSupportFragmentManager(), "dialog");
                    rechargeDialog.setPayResultSuccessCallBack(() -> {
                        AppToast.makeToast(getContext(), "充值成功");

                        new RechargeRemindManager.Builder()
                                .setContext(getContext())
                                .setGift(gift)
                                .setSourceFrom(KTVRoomManager.getInstance().getRoomInfo().type == 1 ? 6 : 5)
                                .setTargetTitle(String.format("现在赠送刚刚中意的【礼物：%s】吗？", gift.getName()))
                                .setOnRechargeTargetListener(targetId -> {
                                    buyGiftAndSend(gift, jsonConsumer);
                                }).showRechargeNextTipDialog(1);

                        // Refreshes the balance after payment; without it buySendGift would keep
                        // comparing against the stale cached POINTS.
                        inquireGold();

                    });
                }
            }
        });
    }

    /**
     * Builds a confirmation dialog that cannot be dismissed by back press or an outside touch, so
     * the user has to choose cancel or confirm. Ids other than "0" are logged as quick gifts and
     * "0" as flowers. Cancel only logs an analytics event, and confirm calls the listener only
     * when the gift is allowed to be sent.
     */
    private void showGiftConfirmDialog(Context context, Gift gift, OnClickDismissListener listener) {
        FragDialog.newBuilder()
                .cancelable(false)
                .outsideTouchable(false)
                .layoutId(R.layout.dialog_rtc_quick_gift_confirm)
                .backCancelable(false)
                .viewText(R.id.titleTv, "确定要送出礼物吗")
                .viewText(R.id.tvCancel, "取消")
                .viewText(R.id.tvConfirm, "确定赠送")
                .viewFetcher((fragDialog, dismissController) -> {
                    ImageView giftImg = fragDialog.findViewById(R.id.giftImg);
                    TextView giftNameTv = fragDialog.findViewById(R.id.giftNameTv);
                    TextView giftAllGoldTv = fragDialog.findViewById(R.id.giftAllGoldTv);
                    giftNameTv.setText(gift.getName());
                    if (!"0".equals(gift.getId())) {
                        MobAgentUtils.addAgent(getContext(), "xqd_livehouse_room_quickgift_notice_exposure", new Pair<>("room", KTVRoomManager.getInstance().getRoomInfo().type == 1 ? "语聊房" : "唱歌房"), new Pair<>("giftid", gift.getId()));
                        // Price label order: a gift with a positive send cost and a cover URL
                        // shows the cover and that coin total. Otherwise a type-2 gift for a VIP
                        // user reads as free for members, a gift still in stock reads as free, and
                        // anything else shows its money as the total.
                        if (gift.getSendCostCoin() > 0 && !com.alibaba.android.arouter.utils.TextUtils.isEmpty(gift.getCoverUrl())) {
                            GlideUtil.loadIcon(context, gift.getCoverUrl(), giftImg);
                            giftAllGoldTv.setText("共计 " + gift.getSendCostCoin() + "金币");
                        } else {
                            GlideUtil.loadIcon(context, gift.getIcon(), giftImg);
                            if (gift.getGiftType() == 2 && UserConfig.getInstance().getIsVip()) {
                                giftAllGoldTv.setText("会员免费");
                            } else {
                                if (gift.getNumber() > 0) {
                                    giftAllGoldTv.setText("免费赠送");
                                } else {
                                    giftAllGoldTv.setText("共计 " + gift.getMoney() + "金币");
                                }
                            }
                        }
                    } else {
                        // Flowers always show the free label here; the stock check happens on
                        // confirm.
                        MobAgentUtils.addAgent(getContext(), "xqd_livehouse_room_flower_notice_exposure", new Pair<>("room", KTVRoomManager.getInstance().getRoomInfo().type == 1 ? "语聊房" : "唱歌房"));
                        GlideUtil.loadIcon(context, gift.getIcon(), giftImg);
                        giftAllGoldTv.setText("免费赠送");
                    }
                })
                .viewOnClickDismissListener(R.id.tvCancel, (fragDialog, view) -> {
                    if (!"0".equals(gift.getId())) {
                        MobAgentUtils.addAgent(getContext(), "xqd_livehouse_room_quickgift_notice_cancel", new Pair<>("room", KTVRoomManager.getInstance().getRoomInfo().type == 1 ? "语聊房" : "唱歌房"), new Pair<>("giftid", gift.getId()));
                    } else {
                        MobAgentUtils.addAgent(getContext(), "xqd_livehouse_room_flower_notice_cancel", new Pair<>("room", KTVRoomManager.getInstance().getRoomInfo().type == 1 ? "语聊房" : "唱歌房"));
                    }
                })
                .viewOnClickDismissListener(R.id.tvConfirm, (fragDialog, view) -> {
                    // Confirm goes through only when the gift has a price or a positive count; for
                    // example a gift with money 0 and number 0 gets the shortage toast and the
                    // listener is not called.
                    if (gift.getMoney() != 0 || gift.getNumber() > 0) {
                        if (!"0".equals(gift.getId())) {
                            MobAgentUtils.addAgent(getContext(), "xqd_livehouse_room_quickgift_notice_send", new Pair<>("room", KTVRoomManager.getInstance().getRoomInfo().type == 1 ? "语聊房" : "唱歌房"), new Pair<>("giftid", gift.getId()));
                        } else {
                            MobAgentUtils.addAgent(getContext(), "xqd_livehouse_room_flower_notice_send", new Pair<>("room", KTVRoomManager.getInstance().getRoomInfo().type == 1 ? "语聊房" : "唱歌房"));
                        }
                        listener.onClick(fragDialog, view);
                    } else {
                        AppToast.showCustomText1(context, "鲜花数量不足");
                    }
                })
                .with(context)
                .width(0.8f)
                .show();
    }
}

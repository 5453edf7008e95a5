/*
 * Shows a horizontal strip of quick-send shortcuts for a one-to-one chat and turns each tap into
 * an action: opening a page, sending a flower, sending or buying a gift, posting a greeting
 * sticker, or broadcasting a request. The host sets the target uid, chat info and listener through
 * the chained setters, then supplies items with setDataList, while init builds the list once from
 * every constructor. A tap dispatches on the item's bean class. Flower taps go to sendFlower. Gift
 * taps go straight to sendGift when the user owns one, or through buyGiftAndSend when the cached
 * POINTS cover the price. Both network paths subscribe on the io scheduler and hand the finished
 * MessageGift to the listener on the main thread.
 */
package com.tencent.qcloud.tim.uikit.component;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.tencent.api.IChatApi;
import com.tencent.bean.ImBean;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.component.dialog.V6710LimitC2CDialog;
import com.tencent.qcloud.tim.uikit.component.face.AdCanObtainedFlowerDialog;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationDressUtil;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageGift;
import com.tencent.qcloud.tim.uikit.utils.C2CHonestDialogUtil;
import com.tencent.qcloud.tim.uikit.utils.QuickGiftDialogUtil;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.eltaria.ActivityConTroller;
import com.eltaria.adpater.C2CQuickGiftAdapter;
import com.eltaria.base.common.APPConfigs;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.RemoteLogUtil;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.bean.C2CQuickActivityBean;
import com.eltaria.bean.C2CQuickAnswerBean;
import com.eltaria.bean.C2CQuickBean;
import com.eltaria.bean.C2CQuickBirthdayBean;
import com.eltaria.bean.C2CQuickGreetingBean;
import com.eltaria.bean.C2CQuickPraiseBean;
import com.eltaria.bean.ChatInfo;
import com.eltaria.bean.Gift;
import com.eltaria.bean.GiftSeriesBean;
import com.eltaria.broadcast.BroadcastManager;
import com.eltaria.mobagent.V8900Agent;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.util.AppToast;
import com.eltaria.util.BaseGoldRechargeDialog;
import com.eltaria.util.CoinsRechargeErrorManage;
import com.eltaria.util.DialogV8200Manage;
import com.eltaria.util.DisplayUtil;
import com.eltaria.util.GiftRechargeDialog;
import com.eltaria.util.UserPointsUtil;
import com.eltaria.widget.listener.OnItemChildClickListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class C2CChatQuickGiftView extends FrameLayout {
    private RecyclerView recyclerView;
    private C2CQuickGiftAdapter c2CQuickGiftAdapter;
    /**
     * uid is the recipient sent with every gift and flower request, so setUid must be called
     * before any tap; chatName is stored but never read here.
     */
    private String uid, chatName;
    /**
     * Tips view handed in by setDataList; it may be null, and any tap on an item or touch on the
     * list hides it.
     */
    ViewGroup ipTipsCl;

    /**
     * Callbacks to the hosting chat: onC2CQuickGiftSend gets a gift message only after the server
     * accepts the send, and onC2CQuickGiftText gets a ready-built face message for the greeting
     * shortcut.
     */
    public interface OnC2CQuickGiftSendListener {
        void onC2CQuickGiftSend(MessageGift messageGift);

        void onC2CQuickGiftText(MessageInfo messageInfo);
    }

    /**
     * May be null; every callback site checks it first, so without a listener a send still reaches
     * the server but no chat message is produced.
     */
    private OnC2CQuickGiftSendListener listener;
    /**
     * Optional; when set, it can block all shortcuts through the limit check, and it supplies the
     * target gender and the chat id for the praise broadcast.
     */
    private ChatInfo chatInfo;

    /**
     * Every constructor calls init, so the list and adapter are ready whichever way the view is
     * created.
     */
    public C2CChatQuickGiftView(@NonNull Context context) {
        super(context);
        init();
    }

    public C2CChatQuickGiftView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public C2CChatQuickGiftView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public C2CChatQuickGiftView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Inflates the layout into this view, wires the tap dispatcher, the edge spacing and the touch
     * hook, and only then attaches the adapter.
     */
    private void init() {
        // Passing this as root attaches the inflated layout as a child, so the returned view is
        // this frame itself.
        View view = View.inflate(getContext(), R.layout.c2c_quick_gift, this);
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        c2CQuickGiftAdapter = new C2CQuickGiftAdapter(getContext());
        c2CQuickGiftAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemClick(View view, int position, int viewType) {
                // Captured before the tips view is hidden, because the free-flower branch below
                // logs an extra event only when the tip was showing at tap time.
                boolean isFirstTipsVisibility = false;
                if (ipTipsCl != null) {
                    isFirstTipsVisibility = ipTipsCl.getVisibility() == VISIBLE;
                    ipTipsCl.setVisibility(GONE);
                }
                // A limited chat blocks every shortcut: the dialog is shown and the method returns
                // before any analytics event or send.
                if (chatInfo != null && chatInfo.isV6710LimitChat()) {
                    new V6710LimitC2CDialog.Builder()
                            .setContext(getContext())
                            .setChatInfo(chatInfo)
                            .showDialog();
                    return;
                }
                // The position indexes the adapter's own list, and items are told apart by class;
                // anything matching none of the bean checks falls through to the final branch and
                // is cast to Gift.
                Object obj = c2CQuickGiftAdapter.getDataList().get(position);
                if (obj instanceof C2CQuickActivityBean) {
                    C2CQuickActivityBean activityBean = (C2CQuickActivityBean) obj;
                    MobAgentUtils.addAgent(getContext(), "xqd_privatechat_quickaccess_click", new Pair<>("type", "活动"));
                    // An empty jump URL still logs the click but opens nothing.
                    if (!TextUtils.isEmpty(activityBean.getJumpUrl())) {
                        ActivityConTroller.toPage(getContext(), activityBean.getJumpUrl());
                    }
                } else if (obj instanceof C2CQuickBirthdayBean) {
                    MobAgentUtils.addAgent(getContext(), "xqd_privatechat_quickaccess_click", new Pair<>("type", "生日"));
                    C2CQuickBirthdayBean c2CQuickBirthdayBean = (C2CQuickBirthdayBean) obj;
                    // Only the first gift of the birthday bean is used; a null gift makes the tap
                    // do nothing beyond logging.
                    Gift firstGift = c2CQuickBirthdayBean.getFirstGift();
                    if (firstGift != null) {
                        sendBirthdayGift(firstGift);
                    }
                } else if (obj instanceof C2CQuickAnswerBean) {
                    MobAgentUtils.addAgent(getContext(), "xqd_privatechat_quickaccess_click", new Pair<>("type", "交换答案"));
                    // The click is logged before this check, so an empty uid records the event but
                    // starts nothing.
                    if (TextUtils.isEmpty(uid)) {
                        return;
                    }
                    // The question flow opens only when the status equals 1; other values ignore
                    // the tap.
                    if (ConversationDressUtil.INSTANCE.getSincereStatus() == 1) {
                        C2CHonestDialogUtil.INSTANCE.getHonestQuestionFirst(getContext(), uid);
                    }
                } else if (obj instanceof C2CQuickPraiseBean) {
                    MobAgentUtils.addAgent(getContext(), "xqd_privatechat_quickaccess_click", new Pair<>("type", "夸夸卡"));
                    MobAgentUtils.addAgent(getContext(), V8900Agent.XQD_PRIVATECHAT_QUICKKKT_CLICK);
                    // Sends an app broadcast for the praise feature; chatId falls back to an empty
                    // string when no chat info was set.
                    BroadcastManager.newBuilder(getContext(), ".chat.kuakua")
                            .withString("chatType", "C2C")
                            .withString("chatId", chatInfo != null ? chatInfo.getId() : "")
                            .sendBroadCast();
                } else if (obj instanceof C2CQuickGreetingBean) {
                    MobAgentUtils.addAgent(getContext(), "xqd_privatechat_quickaccess_click", new Pair<>("type", "快捷问好"));
                    C2CQuickGreetingBean greetingBean = (C2CQuickGreetingBean) obj;
                    // Default face name used when the greeting bean supplies none or an empty one.
                    String customFaceName = "dy00@2x";
                    if (!TextUtils.isEmpty(greetingBean.getCustomFaceName())) {
                        customFaceName = greetingBean.getCustomFaceName();
                    }
                    // The message is built even without a listener, but then it goes nowhere and
                    // the second greeting event is not logged.
                    MessageInfo messageInfo = MessageInfoUtil.buildCustomFaceMessage(2, customFaceName);
                    if (listener != null) {
                        MobAgentUtils.addAgent(getContext(), V8900Agent.XQD_PRIVATECHAT_QUICKGREETINGS_CLICK);
                        listener.onC2CQuickGiftText(messageInfo);
                    }
                } else if (obj instanceof C2CQuickBean) {
                    MobAgentUtils.addAgent(getContext(), "xqd_privatechat_quickaccess_click", new Pair<>("type", "送花"));
                    C2CQuickBean c2CQuickBean = (C2CQuickBean) obj;
                    Gift flower = c2CQuickBean.getFlower();
                    // Only a flower whose id is "0" acts; a null flower or any other id makes this
                    // shortcut log the click and stop.
                    if (flower != null && "0".equals(flower.getId())) {
                        // With zero flowers left the ad dialog is offered instead, and this tap
                        // returns without sending; on success the local count is raised by one, so
                        // the next tap goes through sendFlower.
                        if (flower.getNumber() == 0) {
                            // 没有花了，需要看广告领花
                            AdCanObtainedFlowerDialog.getInstance().checkCanObtainedFlowers(getContext(), false, new AdCanObtainedFlowerDialog.OnScanFlowerListener() {
                                @Override
                                public void onError() {
                                }

                                @Override
                                public void onSuccess() {
                                    flower.setNumber(flower.getNumber() + 1);
                                }
                            });
                            return;
                        }
                        MobAgentUtils.addAgent(getContext(), "xqd_chatgift_new2_flower");
                        sendFlower(flower, flower.getName(), 0, 1, flower.getIcon());
                    }
                } else {
                    // Items that are none of the bean types are expected to be Gift objects; an id
                    // of "0" marks the flower gift.
                    Gift gift = (Gift) obj;
                    if ("0".equals(gift.getId())) {
                        // Same zero-count rule as the flower bean above: the ad flow can add one
                        // flower locally, and only a later tap sends it.
                        if (gift.getNumber() == 0) {
                            // 没有花了，需要看广告领花
                            AdCanObtainedFlowerDialog.getInstance().checkCanObtainedFlowers(getContext(), false, new AdCanObtainedFlowerDialog.OnScanFlowerListener() {
                                @Override
                                public void onError() {
                                }

                                @Override
                                public void onSuccess() {
                                    gift.setNumber(gift.getNumber() + 1);
                                }
                            });
                            return;
                        }
                        MobAgentUtils.addAgent(getContext(), "xqd_chatgift_new1_flower");
                        // isFirstTipsVisibility was taken before the tips view was hidden, so this
                        // event counts sends made while the new-user tip was on screen.
                        if (isFirstTipsVisibility) {
                            MobAgentUtils.addAgent(getContext(), "xqd_newuser_task_notice_freeflower_send");
                        }
                        sendFlower(gift, gift.getName(), 0, 1, gift.getIcon());
                    } else {
                        // Event choice only: an owned item counts as a box click and an unowned
                        // one as a gift click, before the send path is chosen below.
                        if (gift.getNumber() > 0){
                            MobAgentUtils.addAgent(getContext(),"xqd_chatgift_new1_box");
                        }else {
                            MobAgentUtils.addAgent(getContext(),"xqd_chatgift_new1_gift");
                        }
                        // An owned gift is sent from stock without charging; otherwise the cached
                        // POINTS value decides between buying it and asking for a recharge.
                        if (gift.getNumber() >= 1) {
                            // 道具数量>0
                            sendGift(gift);
                        } else {
                            // For example, POINTS 100 against a price of 100 buys and sends, while
                            // a price of 120 opens the coin dialog; the server still checks the
                            // balance during the purchase.
                            if (UserConfig.getInstance().getLong("POINTS") >= gift.getMoney()) {
                                buyGiftAndSend(gift);
                            } else {
                                // 金币不足弹框
                                DialogV8200Manage.getInstance().setOnCoinErrorDialogListener(() -> {
                                    BaseGoldRechargeDialog baseGoldRechargeDialog = new BaseGoldRechargeDialog();
                                    baseGoldRechargeDialog.setPagename("礼物充值");
                                    baseGoldRechargeDialog.show(((AppCompatActivity) getContext()).getSupportFragmentManager(), "dialog");
                                    baseGoldRechargeDialog.setNewRechargeReminder(true);
                                    baseGoldRechargeDialog.setPayResultSuccessCallBack(() -> {
                                        AppToast.makeToast(getContext(), "充值成功");
                                        new RechargeRemindManager.Builder()
                                                .setContext(getContext())
                                                .setGift(gift)
                                                .setTargetTitle(String.format("现在赠送刚刚中意的【礼物：%s】吗？", gift.getName()))
                                                .setOnRechargeTargetListener(new RechargeRemindManager.OnRechargeTargetListener() {
                                                    @Override
                                                    public void onSendRechargeTipBtnClick(int type) {
                                                        buyGiftAndSend(gift);
                                                    }
                                                })
                                                .showRechargeNextTipDialog(1);
                                        UserPointsUtil.fetchUserPoints(getContext());
                                    });
                                }).showCoinErrorDialog(getContext());
                            }

                        }
                    }
                }
            }

        });
        // Edge spacing: with five items, item 0 gets 16dp left and 0 right, items 1 to 3 get 6dp
        // left, and item 4 gets 6dp left and 16dp right; a single item gets 16dp on both sides.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                int itemPos = parent.getChildAdapterPosition(view);
                outRect.left = DisplayUtil.dip2px(getContext(), itemPos == 0 ? 16 : 6);
                outRect.right = DisplayUtil.dip2px(getContext(), itemPos == c2CQuickGiftAdapter.getDataList().size() - 1 ? 16 : 0);
            }
        });
        recyclerView.setAdapter(c2CQuickGiftAdapter);
        // Any touch on the list hides the tips view; returning false leaves the event to the
        // RecyclerView, so scrolling and clicks still work.
        recyclerView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (ipTipsCl != null) {
                    ipTipsCl.setVisibility(GONE);
                }
                return false;
            }
        });
    }

    /**
     * Fills a flower message from the server reply: gift id "0", combo off, count and remaining
     * flowers stored, title from the reply message, and the name defaulting to the flower label
     * when empty. The formatted title is built from that final name, so the default must be set
     * first.
     */
    private void createFlowerMsg(MessageGift messageGift, String icon, int num, String text, String msg, int surplusNum) {
        messageGift.setOpenComBo(false);
        messageGift.setGiftId("0");
        messageGift.setGiftSurplusNumBer(surplusNum);
        messageGift.setTitle(msg);
        messageGift.setGiftNum(String.valueOf(num));
        messageGift.setIcon(icon);
        messageGift.setTouid(uid);
        if (TextUtils.isEmpty(messageGift.getName())) {
            messageGift.setName("鲜花");
        }
        messageGift.setV6220Title(MessageGift.formatV6220Title(messageGift.getName(), null, false));
    }

    /**
     * Turns a Gift into a chat gift message. The title is the gift's message, or its name when the
     * message is empty, and the count comes from selectNumber, which the send path sets to 1
     * beforehand.
     */
    private MessageGift createMessageGift(Gift gift) {
        MessageGift messageGift = new MessageGift(gift.getId(), gift.getMessage(), gift.getIcon(), gift.getMoveIcon(), gift.getAnimation());
        messageGift.setAnim(gift.getMoveIcon());
        messageGift.setTransitionsAnimation(gift.getTransitionsAnimation());
        messageGift.setGiftNum(String.valueOf(gift.getSelectNumber()));
        if (TextUtils.isEmpty(gift.getMessage())) {
            messageGift.setTitle(gift.getName());
        } else {
            messageGift.setTitle(gift.getMessage());
        }
        messageGift.setName(gift.getName());
        messageGift.setMoney(gift.getMoney());
        messageGift.setGiftCharm(gift.getCharm());
        messageGift.setV6220Title(MessageGift.formatV6220Title(messageGift.getName(), null, false));
        messageGift.buildGiftMessage(gift);
        return messageGift;
    }

    /**
     * Asks the server to send one non-private gift to uid. On success the local item is updated
     * from the reply and the listener gets a message; on failure the server text is shown and
     * logged.
     */
    private void sendGift(Gift gift) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        map.put("giftId", gift.getId());
        map.put("isPrivate", 0);
        map.put("number", 1);
        RetrofitManager.getRetrofit().create(IChatApi.class)
                .giftSend(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(getContext()) {
                    @Override
                    public void onSuccess(String s) throws Exception {
                        // Local stock drops by one only when the gift is both owned and priced; a
                        // gift with money 0 keeps its count here.
                        if (gift.getNumber() > 0 && gift.getMoney() > 0) {
                            gift.setNumber(gift.getNumber() - 1);
                        }
                        try {
                            // Resets the selection to one so the message built below reports a
                            // single gift.
                            gift.setSelectNumber(1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Optional reply fields (income, VIP tag, series) are copied onto the
                        // local gift only when present, so missing keys keep the old values.
                        try {
                            JSONObject object = new JSONObject(s);

                            if (object.has("giftIncome")) {
                                String income = object.optString("giftIncome");
                                gift.setGiftIncome(income);
                            }
                            if (object.has("isVipTag")) {
                                int isVipTag = object.optInt("isVipTag");
                                gift.setIsVipTag(isVipTag);
                            }
                            GiftSeriesBean series = null;
                            if (object.has("series")) {
                                String jsonSeries = object.optString("series");
                                series = new Gson().fromJson(jsonSeries, GiftSeriesBean.class);
                            }
                            if (null != series) {
                                gift.setSeries(series);
                            }
                            // When the reply carries a gift object, the message is built from that
                            // server copy, with the parsed series attached; otherwise it is built
                            // from the local gift.
                            if (object.has("gift")) {
                                if (listener != null) {
                                    String jsonGift = object.optString("gift");
                                    Gson gson = new Gson();
                                    Gift sendSuccessGift = gson.fromJson(jsonGift, Gift.class);
                                    if (null != series) {
                                        sendSuccessGift.setSeries(series);
                                    }
                                    sendSuccessGift.setSelectNumber(1);
                                    listener.onC2CQuickGiftSend(createMessageGift(sendSuccessGift));

                                }
                            } else {
                                if (listener != null) {
                                    listener.onC2CQuickGiftSend(createMessageGift(gift));
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (listener != null) {
                                listener.onC2CQuickGiftSend(createMessageGift(gift));
                            }
                        }
                    }
                }, new ThrowableConsumer(getContext()) {
                    @Override
                    public boolean onErrorAll(int code, String eMsg) throws Exception {
                        AppToast.showCustomText1(getContext(), eMsg);
                        RemoteLogUtil.log(3, code, eMsg);
                        return code > 0;
                    }
                });
    }

    /**
     * Sends num flowers to uid through the flower endpoint; the gift argument serves only to
     * update the shown local count, while name and icon are put into the chat message.
     */
    private void sendFlower(Gift gift, String name, int isPrivate, int num, String icon) {
        Map<String, Object> map = new HashMap<>();
        map.put("toUid", uid);
        map.put("isPrivate", isPrivate);
        map.put("number", num);
        RetrofitManager.getRetrofit().create(IChatApi.class)
                .sendFlower(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<ImBean>(getContext()) {
                    @Override
                    public void onSuccess(ImBean imBean) throws Exception {
                        // Clamped at zero, so a reply arriving when the local count is already 0
                        // cannot make it negative.
                        gift.setNumber(Math.max(0, gift.getNumber() - 1));
                        // Stores the server's remaining flower count, clamped so a negative value
                        // is stored as 0, and the remaining ad count as sent.
                        UserConfig.getInstance().setInt("FLOWER_LEFT_COUNT", Math.max(imBean.getSurplusNum(), 0));
                        UserConfig.getInstance().setInt("SURPLUS_AD_NUM", imBean.getSurplusAdNum());
                        // App-wide local broadcast, built from the package name, so other screens
                        // can refresh after a flower is sent.
                        LocalBroadcastManager.getInstance(APPConfigs.getInstance().getAppContext()).sendBroadcast(new Intent(APPConfigs.getInstance().getAppContext().getPackageName() + ".giftSendFlowerSuccess"));
                        MessageGift messageGift = new MessageGift();
                        createFlowerMsg(messageGift, icon, num, name, imBean.getMessage(), Math.max(imBean.getSurplusNum(), 0));
                        if (listener != null) {
                            listener.onC2CQuickGiftSend(messageGift);
                        }
                    }
                }, new ThrowableConsumer(getContext()) {
                    @Override
                    public boolean onErrorAll(int code, String eMsg) throws Exception {
                        // Codes of zero or below show a generic failure text instead of the server
                        // message; the handler always returns true.
                        ToastUtil.toastShortMessage(code <= 0 ? "送花失败" : eMsg);
                        return true;
                    }
                });
    }

    /**
     * Birthday send: a flower with id "0" is sent directly, or with none left opens the ad dialog
     * variant that does not raise the local count. Any other gift first goes through a
     * confirmation dialog, then follows the same owned, affordable or recharge decision as a
     * normal tap.
     */
    private void sendBirthdayGift(Gift gift) {
        if ("0".equals(gift.getId())) {
            if (gift.getNumber() == 0) {
                AdCanObtainedFlowerDialog.getInstance().checkCanObtainedFlowersDialog(getContext());
                return;
            }
            sendFlower(gift, gift.getName(), 0, 1, gift.getIcon());
        } else {
            QuickGiftDialogUtil.INSTANCE.showQuickGiftDialog(getContext(), gift, new QuickGiftDialogUtil.OnQuickGiftSendListener() {
                @Override
                public void onQuickGiftSend(@NonNull Gift quickGift) {
                    if (quickGift.getNumber() >= 1) {
                        // 道具数量>0
                        sendGift(quickGift);
                    } else {
                        if (UserConfig.getInstance().getLong("POINTS") >= quickGift.getMoney()) {
                            buyGiftAndSend(quickGift);
                        } else {
                            // 金币不足弹框
                            GiftRechargeDialog.showDialog(getContext(), isSkip -> {
                                if (!isSkip) {
                                    BaseGoldRechargeDialog baseGoldRechargeDialog = new BaseGoldRechargeDialog();
                                    baseGoldRechargeDialog.setPagename("礼物充值");
                                    baseGoldRechargeDialog.show(((AppCompatActivity) getContext()).getSupportFragmentManager(), "dialog");
                                    baseGoldRechargeDialog.setPayResultSuccessCallBack(() -> {
                                        AppToast.makeToast(getContext(), "充值成功");
                                        UserPointsUtil.fetchUserPoints(getContext());
                                    });
                                }
                            });
                        }

                    }
                }
            });
        }
    }

    /**
     * Buys one gift with the coin balance, behind a blocking progress dialog, then calls sendGift
     * with the same item, so each successful purchase is followed by exactly one send request.
     */
    private void buyGiftAndSend(Gift gift) {
        ProgressDialog.show(getContext(), false, "请稍等");
        RetrofitManager.getRetrofit().create(IChatApi.class)
                .giftBuy(gift.getId(), 1, 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(getContext()) {
                    @SuppressLint("DefaultLocale")
                    @Override
                    public void onSuccess(String str) throws Exception {
                        // The progress dialog is cancelled first on both success and error, so it
                        // never stays open after the request ends.
                        ProgressDialog.cancel();
                        JSONObject jsonObject = new JSONObject(str);
                        int wealth = jsonObject.optInt("wealth");
                        // The wealth reward is announced only when the reply reports a positive
                        // value.
                        if (wealth > 0) {
                            AppToast.showShortText(getContext(), String.format("恭喜您，获得%d财富值", wealth));
                        }
                        // Keeps the cached balance in step without a fetch: 150 points and a price
                        // of 100 leave 50; a price of 150 or more sets it to 0; a balance already
                        // at 0 is not written.
                        long points = UserConfig.getInstance().getLong("POINTS");
                        if (points > gift.getMoney()) {
                            points = points - gift.getMoney();
                            UserConfig.getInstance().setLong("POINTS", points);
                        } else if (points != 0) {
                            UserConfig.getInstance().setLong("POINTS", 0);
                        }
                        sendGift(gift);
                    }
                }, new ThrowableConsumer(getContext()) {
                    @Override
                    public boolean onErrorAll(int code, String eMsg) throws Exception {
                        ProgressDialog.cancel();
                        // Error code 20002 opens the coin recharge flow, which needs an
                        // AppCompatActivity context for its fragment manager; any other code shows
                        // the server message.
                        if (code == 20002) {
                            new CoinsRechargeErrorManage.Builder()
                                    .setContext(getContext())
                                    .setPageName("单聊-快捷送礼-金币不足")
                                    .setManager(((AppCompatActivity) getContext()).getSupportFragmentManager())
                                    .showCoinRechargeDialog();
                        } else {
                            AppToast.showCustomText1(getContext(), eMsg);
                        }
                        return code > 0;
                    }
                });

    }

    /**
     * Must be set before setDataList for the target gender to reach the adapter; it is also
     * consulted on every tap for the limit check.
     */
    public C2CChatQuickGiftView setChatInfo(ChatInfo chatInfo) {
        this.chatInfo = chatInfo;
        return this;
    }

    public C2CChatQuickGiftView setChatName(String chatName) {
        this.chatName = chatName;
        return this;
    }

    /**
     * Keeps the tips view for later hiding and passes the target gender to the adapter before the
     * new list, so items bind with the gender already set; without chat info the gender is left
     * unchanged.
     */
    public void setDataList(ViewGroup ipTipsCl, List<Object> dataList) {
        this.ipTipsCl = ipTipsCl;
        if (chatInfo != null) {
            c2CQuickGiftAdapter.setTargetGender(chatInfo.getToGender());
        }
        c2CQuickGiftAdapter.setDataList(dataList);
    }

    /**
     * Returns the adapter's list, the same one the tap dispatcher indexes by position.
     */
    public List<Object> getDataList() {
        return c2CQuickGiftAdapter.getDataList();
    }

    /**
     * Replaces any earlier listener; passing null makes later sends reach the server without
     * producing chat messages.
     */
    public C2CChatQuickGiftView setOnC2CQuickGiftSendListener(OnC2CQuickGiftSendListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Recipient for every request made from this view; it should be set before the user can tap.
     */
    public C2CChatQuickGiftView setUid(String uid) {
        this.uid = uid;
        return this;
    }
}

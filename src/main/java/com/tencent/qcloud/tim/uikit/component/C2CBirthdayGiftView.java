/*
 * Shows the first gift of a list as a tappable birthday-gift card in a one-to-one chat and sends
 * it to the user set through setUid. A tap routes by gift. The flower gift (id "0") either opens
 * the flower-obtaining dialog or calls sendFlower. Any other gift goes through a quick-gift dialog
 * and then to sendGift, buyGiftAndSend or a recharge dialog, depending on stock and the stored
 * POINTS balance. Each successful send builds a MessageGift and passes it to the optional
 * listener. The setters return this for chaining and should run before the user taps, since uid
 * and listener are read at send time.
 */
package com.tencent.qcloud.tim.uikit.component;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.tencent.api.IChatApi;
import com.tencent.bean.ImBean;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.component.face.AdCanObtainedFlowerDialog;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageGift;
import com.tencent.qcloud.tim.uikit.utils.QuickGiftDialogUtil;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.eltaria.base.common.APPConfigs;
import com.eltaria.base.common.RemoteLogUtil;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.bean.Gift;
import com.eltaria.bean.GiftSeriesBean;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.util.AppToast;
import com.eltaria.util.BaseGoldRechargeDialog;
import com.eltaria.util.CoinsRechargeErrorManage;
import com.eltaria.util.GiftRechargeDialog;
import com.eltaria.util.UserPointsUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 单聊礼物
 */
public class C2CBirthdayGiftView extends FrameLayout {
    /**
     * Recipient id: sent as uid to giftSend and as toUid to sendFlower, and written into flower
     * messages.
     */
    private String uid;
    private String chatName;
    /**
     * May stay null; each send path checks it before delivering the built message.
     */
    private OnC2CBirthdayGiftSendListener listener;

    public C2CBirthdayGiftView(@NonNull Context context) {
        super(context);
        inflate(getContext(), R.layout.layout_c2c_birthday_gift, this);
    }

    public C2CBirthdayGiftView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Both constructors inflate the layout, so findViewById in setData finds the views.
        inflate(getContext(), R.layout.layout_c2c_birthday_gift, this);
    }

    public C2CBirthdayGiftView setUid(String uid) {
        this.uid = uid;
        return this;
    }

    public C2CBirthdayGiftView setChatName(String chatName) {
        this.chatName = chatName;
        return this;
    }

    public C2CBirthdayGiftView setOnC2CQuickGiftSendListener(OnC2CBirthdayGiftSendListener listener) {
        this.listener = listener;
        return this;
    }


    /**
     * Only the first gift is shown and sent, so the list must hold at least one item, since
     * list.get(0) throws on an empty list. The click handler keeps that same gift object, so count
     * changes made by the send paths are seen on the next tap.
     */
    public void setData(List<Gift> list) {
        Gift gift = list.get(0);
        ImageView imageView = findViewById(R.id.ivCover);
        TextView tvName = findViewById(R.id.tvName);
        TextView tvPrice = findViewById(R.id.tvPrice);
        ImageView imageViewLucky = findViewById(R.id.ivLucky);
        TextView tvSend = findViewById(R.id.tvSend);
        TextView giftNumber = findViewById(R.id.giftNumberTv);
        GlideMediaUtil.loadIcon(getContext(), gift.getIcon(), imageView);

        tvName.setText(gift.getName());
        tvSend.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Gift id "0" marks the flower gift, the same id that createFlowerMsg writes into
                // flower messages.
                if ("0".equals(gift.getId())) {
                    // With a flower count of 0, the dialog for obtaining flowers opens and no
                    // request is made; otherwise one flower is sent with isPrivate 0 and number 1.
                    if (gift.getNumber() == 0) {
                        AdCanObtainedFlowerDialog.getInstance().checkCanObtainedFlowersDialog(getContext());
                    } else {
                        sendFlower(gift, gift.getName(), 0, 1, gift.getIcon());
                    }
                } else {
                    QuickGiftDialogUtil.INSTANCE.showQuickGiftDialog(getContext(), gift, new QuickGiftDialogUtil.OnQuickGiftSendListener() {
                        @Override
                        public void onQuickGiftSend(@NonNull Gift gift) {
                            // A gift already owned (count 1 or more) is sent from stock without
                            // buying.
                            if (gift.getNumber() >= 1) {
                                sendGift(gift);
                            } else {
                                // The locally stored POINTS balance decides between buying and
                                // recharging. For example, a balance of 50 against a price of 30
                                // buys the gift, while a balance of 20 opens the recharge dialog.
                                Long pot = Long.valueOf(UserConfig.getInstance().getLong("POINTS"));
                                if (pot >= gift.getMoney()) {
                                    buyGiftAndSend(gift);
                                } else {
                                    GiftRechargeDialog.showDialog(getContext(), new GiftRechargeDialog.OnGiftRechargeListener() {
                                        @Override
                                        public void onResult(boolean rechargeSuccess) {
                                            // Only a recharge result of false opens the gold
                                            // recharge dialog. After that payment succeeds the
                                            // balance is refreshed through inquireGold, and
                                            // nothing is sent here.
                                            if (!rechargeSuccess) {
                                                BaseGoldRechargeDialog baseGoldRechargeDialog = new BaseGoldRechargeDialog();
                                                baseGoldRechargeDialog.setPagename("礼物充值");
                                                baseGoldRechargeDialog.show(((AppCompatActivity) getContext()).getSupportFragmentManager(), "dialog");
                                                baseGoldRechargeDialog.setPayResultSuccessCallBack(() -> {
                                                    AppToast.makeToast(getContext(), "充值成功");
                                                    inquireGold();
                                                });
                                            }
                                        }
                                    });
                                }
                            }
                        }
                    });
                }
            }
        });
    }


    /**
     * Delegates the points refresh to UserPointsUtil.fetchUserPoints.
     */
    public void inquireGold() {
        UserPointsUtil.fetchUserPoints(getContext());
    }

    /**
     * 购买
     *
     * @param gift
     */
    private void buyGiftAndSend(Gift gift) {
        // A progress dialog covers the purchase; both the success handler and the error handler
        // cancel it.
        ProgressDialog.show(getContext(), false, "请稍等");
        // Requests one unit of the gift on an IO thread and handles the result on the main thread.
        RetrofitManager.getRetrofit().create(IChatApi.class).giftBuy(gift.getId(), 1, 0).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(getContext()) { //通知发送购买成功
                    @Override
                    @SuppressLint("DefaultLocale")
                    public void onSuccess(String s) throws Exception {
                        ProgressDialog.cancel();
                        JSONObject responseObject = new JSONObject(s);
                        // A positive wealth value in the reply is shown in a toast; a missing
                        // field reads as 0 and shows nothing.
                        int wealth = responseObject.optInt("wealth");
                        if (wealth > 0) {
                            AppToast.showShortText(getContext(), String.format("恭喜您，获得%d财富值", wealth));
                        }
                        // Lowers the local balance by the price without a refetch. For example,
                        // 100 points with a price of 30 leave 70, while a price at or above the
                        // balance sets it to 0; that write is skipped when the balance is already
                        // 0.
                        long pot = UserConfig.getInstance().getLong("POINTS");
                        if (pot > gift.getMoney()) {
                            UserConfig.getInstance().setLong("POINTS", pot - gift.getMoney());
                        } else if (pot != 0) {
                            UserConfig.getInstance().setLong("POINTS", 0);
                        }
                        // Sending happens only after a successful purchase; a failed purchase
                        // sends nothing.
                        sendGift(gift);
                    }
                }, new ThrowableConsumer(getContext()) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        ProgressDialog.cancel();
                        // Code 20002 opens the coin recharge flow, tagged with this page name; any
                        // other code shows the server message as a toast.
                        if (code == 20002) {
                            new CoinsRechargeErrorManage.Builder()
                                    .setContext(getContext())
                                    .setPageName("单聊-生日礼物-金币不足")
                                    .setManager(((AppCompatActivity) getContext()).getSupportFragmentManager())
                                    .showCoinRechargeDialog();
                        } else {
                            AppToast.showCustomText1(getContext(), msg);
                        }
                        // Returns whether the code is positive, the same as the send error
                        // handler.
                        return code > 0;
                    }
                });
    }

    /**
     * Builds the chat message from a gift. The title is the gift's message, or its name when the
     * message is empty, and the count comes from selectNumber, which the send paths set to 1
     * before calling here.
     */
    private MessageGift createMessageGift(Gift gift) {
        MessageGift messageGift = new MessageGift(gift.getId(), gift.getMessage(), gift.getIcon(), gift.getMoveIcon(), gift.getAnimation());
        messageGift.setAnim(gift.getMoveIcon());//礼物动画
        messageGift.setTransitionsAnimation(gift.getTransitionsAnimation());//底部的动画
        messageGift.setGiftNum(String.valueOf(gift.getSelectNumber()));
        if (TextUtils.isEmpty(gift.getMessage())) {
            messageGift.setTitle(gift.getName());
        } else {
            messageGift.setTitle(gift.getMessage());
        }
        messageGift.setName(gift.getName());
        messageGift.setMoney(gift.getMoney());
        messageGift.setGiftCharm(gift.getCharm());
        // The formatted title is derived from the name set just above, so setName must stay before
        // this call.
        messageGift.setV6220Title(MessageGift.formatV6220Title(messageGift.getName(), null, false));
        // buildGiftMessage runs last, after every field above has been copied from the gift.
        messageGift.buildGiftMessage(gift);
        return messageGift;
    }

    /**
     * Sends one unit of the gift publicly to uid, then builds the chat message from the server's
     * reply and hands it on.
     */
    private void sendGift(Gift gift) {
        HashMap<String, Object> data = new HashMap<>();//创建一个Map集合
        data.put("uid", uid);
        data.put("giftId", gift.getId());
        data.put("isPrivate", 0);
        data.put("number", 1);
        RetrofitManager.getRetrofit().create(IChatApi.class).giftSend(data).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(getContext()) {
                    @Override
                    public void onSuccess(String s) throws Exception {
                        // Only a paid gift with stock loses one unit locally. A count of 3 at
                        // price 10 becomes 2, while a gift priced 0 or with count 0 keeps its
                        // count.
                        if (gift.getNumber() > 0 && gift.getMoney() > 0) {
                            gift.setNumber(gift.getNumber() - 1);
                        }
                        try {
                            gift.setSelectNumber(1);// 设置数量
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            // The reply fields giftIncome, isVipTag and series are copied onto the
                            // local gift when present; series is parsed from its JSON text with
                            // Gson.
                            JSONObject responseObject = new JSONObject(s);
                            if (responseObject.has("giftIncome")) {
                                String cek = responseObject.optString("giftIncome");
                                gift.setGiftIncome(cek);
                            }
                            if (responseObject.has("isVipTag")) {
                                int temp = responseObject.optInt("isVipTag");
                                gift.setIsVipTag(temp);
                            }
                            GiftSeriesBean giftSeriesBean = null;
                            if (responseObject.has("series")) {
                                String series = responseObject.optString("series");
                                Gson gson = new Gson();
                                GiftSeriesBean sereisTemp = gson.fromJson(series, GiftSeriesBean.class);
                                giftSeriesBean = sereisTemp;
                            }
                            if (giftSeriesBean != null) gift.setSeries(giftSeriesBean);
                            // When the reply carries its own gift object, the message is built
                            // from that parsed copy instead of the local gift.
                            if (responseObject.has("gift")) {
                                if (listener != null) {
                                    String giftTemp = responseObject.optString("gift");
                                    Gson gson = new Gson();
                                    Gift giftNew = gson.fromJson(giftTemp, Gift.class);
                                    if (giftSeriesBean != null) giftNew.setSeries(giftSeriesBean);
                                    // The message is built from giftNew, so the series set on
                                    // giftNew and a select count of 1 are carried into it.
                                    giftNew.setSelectNumber(1);
                                    listener.onC2CQuickGiftSend(createMessageGift(giftNew));
                                }
                            } else {
                                if (listener != null) {
                                    listener.onC2CQuickGiftSend(createMessageGift(gift));
                                }
                            }
                        } catch (Exception e) {
                            // Any exception while reading the reply falls back to a message built
                            // from the local gift.
                            e.printStackTrace();
                            if (listener != null) {
                                listener.onC2CQuickGiftSend(createMessageGift(gift));
                            }
                        }
                    }
                }, new ThrowableConsumer(getContext()) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        // Each send error is shown as a toast and passed, with its code and
                        // message, to RemoteLogUtil.log.
                        AppToast.showCustomText1(getContext(), msg);
                        //上报服务器日志
                        RemoteLogUtil.log(3, code, msg);
                        return code > 0;
                    }
                });
    }

    /**
     * Sends flowers to uid. giftName and giftIcon are used only for the resulting message, and the
     * gift object only for its local count.
     */
    private void sendFlower(Gift gift, String giftName, int isPrivate, int number, String giftIcon) {
        Map<String, Object> data = new HashMap<>();
        data.put("toUid", uid);
        data.put("isPrivate", isPrivate);
        data.put("number", number);
        RetrofitManager.getRetrofit().create(IChatApi.class).sendFlower(data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<ImBean>(getContext()) {
                    @Override
                    public void onSuccess(ImBean imBean) throws Exception {
                        // The local flower count drops by one but not below 0, so a count of 0
                        // stays 0.
                        gift.setNumber(Math.max(0, gift.getNumber() - 1));
                        //赠送花赠送成功
                        UserConfig.getInstance().setInt("FLOWER_LEFT_COUNT", Math.max(imBean.getSurplusNum(), 0));
                        //设置广告相关广告剩余次数
                        UserConfig.getInstance().setInt("SURPLUS_AD_NUM", imBean.getSurplusAdNum());
                        //发送送花成功的广播
                        LocalBroadcastManager.getInstance(APPConfigs.getInstance().getAppContext()).sendBroadcast(
                                new Intent(APPConfigs.getInstance().getAppContext().getPackageName() + ".giftSendFlowerSuccess"));
                        //构建礼物消息列表
                        MessageGift messageGift = new MessageGift();
                        // The server's remaining flower count, clamped to 0 or more, is stored as
                        // FLOWER_LEFT_COUNT and also written into the message; the ad count above
                        // is stored without clamping.
                        createFlowerMsg(messageGift, giftIcon, number, giftName, imBean.getMessage(), Math.max(imBean.getSurplusNum(), 0));
                        if (listener != null) listener.onC2CQuickGiftSend(messageGift);
                    }
                }, new ThrowableConsumer(getContext()) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        String message;
                        // A positive code shows the server message, and zero or a negative code
                        // shows a fixed failure text; this handler returns true in both cases.
                        if (code > 0) {
                            message = msg;
                        } else {
                            message = "送花失败";
                        }
                        ToastUtil.toastShortMessage(message);
                        return true;
                    }
                });
    }

    /**
     * Fills a flower message: id "0" matches the flower check in setData, combo is turned off, and
     * the given count, icon, server message, remaining count and uid are copied in.
     */
    private void createFlowerMsg(MessageGift messageGift, String iconUrl, int selectNumber
            , String flowerName, String message, int surplusNum) {
        messageGift.setOpenComBo(false);//互动礼物没有连击
        messageGift.setGiftId("0");
        messageGift.setGiftSurplusNumBer(surplusNum);
        messageGift.setTitle(message);
        messageGift.setGiftNum(String.valueOf(selectNumber));//礼物数量
        messageGift.setIcon(iconUrl);
        messageGift.setTouid(uid);
        // A message with no name yet gets a fixed flower name, which the formatted title below is
        // then built from.
        if (TextUtils.isEmpty(messageGift.getName())) {
            messageGift.setName("鲜花");
        }
        messageGift.setV6220Title(MessageGift.formatV6220Title(messageGift.getName(), null, false));
    }

    /**
     * Receives each built MessageGift after a successful gift or flower send.
     */
    public interface OnC2CBirthdayGiftSendListener {
        void onC2CQuickGiftSend(MessageGift messageGift);
    }
}

/*
 * Shows a praise-card gift dialog for one recipient in a group. It fetches a praise config for a
 * group id and user id, then shows the configured gift in the dialog. On confirm it either sends a
 * gift the user already owns, buys and then sends one, or routes the user to a recharge flow. A
 * successful send builds a chat MessageGift and hands it to a listener kept in a static field.
 * That field is overwritten by every showDialog call, and the locally cached "POINTS" balance is
 * read to choose the path and lowered after a purchase.
 */
package com.tencent.qcloud.tim.uikit.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.cyteno.dialog.base.DismissController;
import com.cyteno.dialog.base.OnViewFetcher;
import com.cyteno.dialog.common.ADialog;
import com.tencent.api.IChatApi;
import com.tencent.bean.PraiseConfigBean;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageGift;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.RemoteLogUtil;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.bean.Gift;
import com.eltaria.bean.GiftSeriesBean;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.util.AppToast;
import com.eltaria.util.BaseGoldRechargeDialog;
import com.eltaria.util.CoinsRechargeErrorManage;
import com.eltaria.util.FastlyDotsClickUtils;
import com.eltaria.util.GiftRechargeDialog;
import com.eltaria.util.ToolNumberFormatBigNum;
import com.eltaria.util.UserPointsUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 夸夸送礼物弹窗
 */
public class KuakuaGiftDialogUtil {

    /**
     * Shared by every dialog: each showDialog replaces it, and sendGift reads it only when a send
     * response arrives, so the latest registered listener receives the message.
     */
    private static KuakuaGiftDialogUtil.OnKuaKuaGiftSendListener sListener;

    /**
     * Nothing is shown until the config request succeeds. If it fails, fetchData only toasts a
     * non-empty error message and no dialog appears.
     */
    public static void showDialog(Context context, KuakuaSourceBean bean, KuakuaGiftDialogUtil.OnKuaKuaGiftSendListener listener) {
        sListener = listener;
        // The dialog is built inside the success callback, which runs on the Android main thread
        // because fetchData observes on AndroidSchedulers.mainThread().
        fetchData(context, bean.gid, bean.uid, new JsonConsumer<PraiseConfigBean>(context) {
            @Override
            public void onSuccess(PraiseConfigBean bean1) throws Exception {
                super.onSuccess(bean1);
                ADialog.newBuilder()
                        .with(context)
                        .width(0.84F)
                        .layoutId(R.layout.dialog_kuakua_gift)
                        .viewFetcher(new OnViewFetcher() {
                            @Override
                            public void onFetcher(View view, DismissController dismissController) {
                                // A gid of "0" selects the chat-window analytics event names, and
                                // any other gid selects the general ones; the click handler below
                                // repeats the same split.
                                if ("0".equals(bean.gid)) {
                                    MobAgentUtils.addAgent(view.getContext(), "xqd_show_chatwindow_praise_card_rewardpopup");
                                } else {
                                    MobAgentUtils.addAgent(view.getContext(), "xqd_show_praise_card_rewardpopup");
                                }
                                ImageView iconIv = view.findViewById(R.id.giftIconIv);
                                TextView titleTv = view.findViewById(R.id.giftTitleTv);
                                TextView priceTv = view.findViewById(R.id.giftPriceTv);
                                TextView sendGiftTv = view.findViewById(R.id.sendGiftTv);
                                Gift mGift = bean1.giftInfo;
                                // When the config carries no giftInfo, the dialog still opens, but
                                // the views stay unfilled and the send button gets no click
                                // listener.
                                if (mGift != null) {
                                    GlideUtil.loadIcon(iconIv.getContext(), mGift.getMoveIcon(), iconIv);
                                    titleTv.setText(mGift.getName());
                                    // The price is the gift money passed through the ten-thousand
                                    // formatter, followed by the coin unit text.
                                    priceTv.setText(String.format("%s金币", ToolNumberFormatBigNum.getTenThousandOfANumber(mGift.getMoney())));
                                    sendGiftTv.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // A click within 1000 ms of the previous one is
                                            // ignored, so a double tap cannot start two buy or
                                            // send requests.
                                            if (!FastlyDotsClickUtils.isFastDoubleClick(1000)) {
                                                if ("0".equals(bean.gid)) {
                                                    MobAgentUtils.addAgent(view.getContext(), "xqd_click_chatwindow_praise_card_rewardpopup_confirm");
                                                } else {
                                                    MobAgentUtils.addAgent(view.getContext(), "xqd_click_praise_card_rewardpopup_confirm");
                                                }
                                                // A count of at least one means the user already
                                                // holds this gift, so it is sent directly with no
                                                // purchase request.
                                                if (mGift.getNumber() >= 1) {
                                                    sendGift(sendGiftTv.getContext(), mGift, bean, dismissController);
                                                } else {
                                                    // The decision uses the locally cached balance, not
                                                    // a fresh server value. A stale cache can therefore
                                                    // still lead to a server refusal, which
                                                    // buyGiftAndSend handles as error code 20002.
                                                    long points = Long.valueOf(UserConfig.getInstance().getLong("POINTS"));//我的积分
                                                    // Equality counts as affordable: with 500 points and
                                                    // a price of 500 the gift is bought.
                                                    if (points >= mGift.getMoney()) {//此礼物能够购买
                                                        buyGiftAndSend(sendGiftTv.getContext(), mGift, bean, dismissController);
                                                    } else {
                                                        // A recharge dialog is opened only when the callback
                                                        // reports that gold is not available; a true result
                                                        // does nothing further here.
                                                        GiftRechargeDialog.showDialog(sendGiftTv.getContext(), new GiftRechargeDialog.OnGiftRechargeListener() {
                                                            @Override
                                                            public void onResult(boolean isGoldAvail) {
                                                                if (!isGoldAvail) {
                                                                    //弹出购买金币弹窗
                                                                    BaseGoldRechargeDialog baseGoldRechargeDialog = new BaseGoldRechargeDialog();
                                                                    baseGoldRechargeDialog.setPagename("礼物充值");
                                                                    // The cast requires the button's context to be an
                                                                    // AppCompatActivity; any other context throws
                                                                    // ClassCastException here.
                                                                    baseGoldRechargeDialog.show(((AppCompatActivity) sendGiftTv.getContext()).getSupportFragmentManager(), "dialog");
                                                                    baseGoldRechargeDialog.setNewRechargeReminder(true);
                                                                    // After a successful payment, the buy is retried
                                                                    // with the same gift, source and dialog controller,
                                                                    // and the balance is then refreshed through
                                                                    // UserPointsUtil.
                                                                    baseGoldRechargeDialog.setPayResultSuccessCallBack(() -> {
                                                                        //充值成功，弹出充值提示
                                                                        AppToast.makeToast(sendGiftTv.getContext(), "充值成功");
                                                                        //充值成功后去买礼物
                                                                        buyGiftAndSend(sendGiftTv.getContext(), mGift, bean, dismissController);
                                                                        //查询余额
                                                                        inquireGold(sendGiftTv.getContext());

                                                                    });

                                                                }
                                                            }
                                                        });
                                                    }
                                                }
                                            }
                                        }
                                    });
                                }

                            }
                        })
                        .viewOnClickDismissListener(R.id.closeIv, null)
                        .show();
            }
        });
    }

    /**
     * Delegates the balance refresh entirely to UserPointsUtil.fetchUserPoints.
     */
    private static void inquireGold(Context context) {
        UserPointsUtil.fetchUserPoints(context);
    }

    /**
     * 购买礼物后发送
     */
    private static void buyGiftAndSend(Context context, Gift mGift, KuakuaSourceBean bean, DismissController dismissController) {
        // The progress dialog is cancelled in both the success and the error callback, so every
        // outcome of the buy request removes it.
        ProgressDialog.show(context, false, "请稍等");
        // Buys exactly one unit; the purchase is always followed by sendGift on success.
        RetrofitManager.getRetrofit().create(IChatApi.class)
                .giftBuy(mGift.getId(), 1, 0)//数量默认1
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(context) {
                    @SuppressLint("DefaultLocale")
                    @Override
                    public void onSuccess(String data) throws Exception {
                        ProgressDialog.cancel();
                        JSONObject jsonObject = new JSONObject(data);
                        int wealth = jsonObject.optInt("wealth");
                        // optInt returns 0 when "wealth" is missing, so the reward toast appears
                        // only for a positive value.
                        if (wealth > 0) {
                            AppToast.showShortText(context, String.format("恭喜您，获得%d财富值", wealth));
                        }
                        // The cached balance is adjusted without waiting for a server refresh. For
                        // example, 800 points and a price of 500 give 300; 500 and 500 give 0
                        // through the else branch; a cached 0 is left untouched.
                        long points = UserConfig.getInstance().getLong("POINTS");//我的积分
                        //本地金币处理
                        if (points > mGift.getMoney()) {
                            UserConfig.getInstance().setLong("POINTS", points - mGift.getMoney());
                        } else if (points != 0) {
                            UserConfig.getInstance().setLong("POINTS", 0);
                        }
                        //发送礼物
                        sendGift(context, mGift, bean, dismissController);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        ProgressDialog.cancel();
                        // Code 20002 opens the coin recharge dialog for this page, which again
                        // requires an AppCompatActivity context. Every other code shows the server
                        // message as a toast.
                        if (code == 20002) {
                            CoinsRechargeErrorManage.Builder builder = new CoinsRechargeErrorManage.Builder();
                            builder.setContext(context)
                                    .setPageName("夸夸-快捷送礼-金币不足")
                                    .setManager(((AppCompatActivity) context).getSupportFragmentManager())
                                    .showCoinRechargeDialog();
                        } else {
                            AppToast.showCustomText1(context, msg);
                        }
                        // The boolean is returned to ThrowableConsumer: true for positive codes,
                        // false for zero or negative ones.
                        return code > 0;
                    }
                });
    }

    /**
     * 需要转换成object发出去
     */
    private static MessageGift createMessageGift(Gift gift, KuakuaSourceBean bean) {
        // Builds the outgoing gift message for the recipient in bean, copying display, animation
        // and price fields from the gift.
        MessageGift messageGift = new MessageGift(gift.getId(), gift.getMessage(), gift.getIcon(), gift.getMoveIcon(), gift.getAnimation());
        messageGift.setAnim(gift.getMoveIcon());
        //设置mp4
        if (!TextUtils.isEmpty(gift.getMp4Cartoon())) {
            messageGift.setMp4Cartoon(gift.getMp4Cartoon());
        }
        //设置过渡动画
        messageGift.setTransitionsAnimation(gift.getTransitionsAnimation());
        // Both callers set the select number to 1 before this runs, so the gift count is "1" in
        // every message built here.
        messageGift.setGiftNum(String.valueOf(gift.getSelectNumber()));
        // The title is the gift message, or the gift name when the message is empty; a later line
        // prefixes it with the recipient mention.
        if (TextUtils.isEmpty(gift.getMessage())) {
            messageGift.setTitle(gift.getName());
        } else {
            messageGift.setTitle(gift.getMessage());
        }
        messageGift.setUid(bean.uid);
        messageGift.setNickname(bean.nickName);
        messageGift.setToAvatar(bean.avatar);
        messageGift.setName(gift.getName());
        messageGift.setMoney(gift.getMoney());
        messageGift.setGiftCharm(gift.getCharm());
        messageGift.setTitle(String.format("@%s\u2005", bean.nickName) + messageGift.getTitle());
        // The separate title is produced by MessageGift's formatter from the gift name and the
        // recipient nickname.
        messageGift.setV6220Title(MessageGift.formatV6220Title(messageGift.getName(), bean.nickName, false));
        messageGift.buildGiftMessage(gift);

        return messageGift;
    }

    /**
     * Sends one gift to bean.uid, tagged with the group gid and group name as its source. The
     * server response then drives the local count update, the message build and the dialog
     * dismissal.
     */
    private static void sendGift(Context context, Gift gift, KuakuaSourceBean bean, DismissController dismissController) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("uid", bean.uid);
        map.put("giftId", gift.getId());
        map.put("isPrivate", 0);
        map.put("number", 1);

        map.put("source", 4);
        map.put("sourceId", bean.gid);//群gid
        map.put("sourceTitle", bean.name);//群名

        // The gift message falls back to the gift name when empty, matching the title rule in
        // createMessageGift.
        if (!TextUtils.isEmpty(gift.getMessage())) {
            map.put("giftMessage", gift.getMessage());
        } else {
            map.put("giftMessage", gift.getName());
        }
        RetrofitManager.getRetrofit().create(IChatApi.class)
                .giftSend(map)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(context) {
                    @Override
                    public void onSuccess(String data) throws Exception {
                        // The local count drops by one only when stock remains and the gift has a
                        // price. For example, a count of 2 with money 100 becomes 1, while a free
                        // gift keeps its count and a count of 0 is left as is.
                        if (gift.getNumber() > 0 && gift.getMoney() > 0) {
                            gift.setNumber(gift.getNumber() - 1);
                        }
                        try {
                            gift.setSelectNumber(1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            /**
                             *             "giftIncome": "75%",
                             *             "isVipTag": 0,
                             *             "series":"连击次数和内容"
                             */
                            GiftSeriesBean series = null;
                            // giftIncome and isVipTag are copied onto the local gift only when the
                            // response carries those keys.
                            if (jsonObject.has("giftIncome")) {
                                String percentage = jsonObject.optString("giftIncome");
                                gift.setGiftIncome(percentage);
                            }
                            if (jsonObject.has("isVipTag")) {
                                int isVipTag = jsonObject.optInt("isVipTag");
                                gift.setIsVipTag(isVipTag);
                            }
                            // The series JSON text is parsed with Gson into a GiftSeriesBean and
                            // then attached to whichever gift the message is built from.
                            if (jsonObject.has("series")) {
                                series = new Gson().fromJson(jsonObject.optString("series"), GiftSeriesBean.class);
                            }
                            //服务端返回了连击信息
                            if (series != null) {
                                gift.setSeries(series);
                            }

                            // When the response includes a "gift" object, the message is built
                            // from that server copy; otherwise the local gift is used. In either
                            // case nothing is built when no listener is set.
                            if (jsonObject.has("gift")) {
                                if (sListener != null) {
                                    Gift giftNew = new Gson().fromJson(jsonObject.optString("gift"), Gift.class);
                                    if (series != null) {
                                        giftNew.setSeries(series);
                                    }
                                    // giftNew, with its series and a select count of 1, is turned
                                    // into the message.
                                    giftNew.setSelectNumber(1);
                                    MessageGift messageGift = createMessageGift(giftNew, bean);
                                    sListener.onKuaKuaGiftSend(messageGift);
                                }

                            } else {
                                if (sListener != null) {
                                    MessageGift messageGift = createMessageGift(gift, bean);
                                    sListener.onKuaKuaGiftSend(messageGift);
                                }
                            }
                        } catch (Exception e) {
                            // Any parsing failure falls back to a message built from the local
                            // gift, so the listener is still notified after a successful send.
                            e.printStackTrace();
                            if (sListener != null) {
                                MessageGift messageGift = createMessageGift(gift, bean);
                                sListener.onKuaKuaGiftSend(messageGift);
                            }
                        }
                        // The dialog closes after every successful send, whatever the parse
                        // outcome; on error it stays open so the user can retry.
                        if (dismissController != null) {
                            dismissController.dismissDialog();
                        }

                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        // A failed send shows the server message and logs the code and message
                        // remotely; the dialog is not dismissed.
                        AppToast.showCustomText1(context, msg);
                        RemoteLogUtil.log(3, code, msg);
                        return code > 0;
                    }
                });
    }


    /**
     * The caller's consumer handles success; errors toast only a non-empty message and then fall
     * through to the default handling in ThrowableConsumer.
     */
    private static void fetchData(Context context, String gid, String uid, final JsonConsumer<PraiseConfigBean> consumer) {
        RetrofitManager.getRetrofit().create(IChatApi.class)
                .fetchPraiseConfig(gid, uid)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(consumer, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        if (!TextUtils.isEmpty(msg)) {
                            AppToast.showCustomText1(context, msg);
                        }
                        return super.onErrorAll(code, msg);
                    }
                });
    }

    /**
     * Receives the built gift message on the main thread after a successful send.
     */
    public interface OnKuaKuaGiftSendListener {
        void onKuaKuaGiftSend(MessageGift messageGift);
    }

    /**
     * Describes the send target: gid becomes sourceId and chooses the analytics names, name
     * becomes sourceTitle, uid is both the config key and the recipient, and nickName and avatar
     * go into the message.
     */
    public static class KuakuaSourceBean {
        public String gid;
        public String name;//群名
        public String uid;
        public String nickName;
        public String avatar;

        public KuakuaSourceBean(String gid, String name, String uid, String nickName, String avatar) {
            this.gid = gid;
            this.name = name;
            this.uid = uid;
            this.nickName = nickName;
            this.avatar = avatar;
        }
    }
}

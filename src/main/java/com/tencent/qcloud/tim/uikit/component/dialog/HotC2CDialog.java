/*
 * Shows a bottom dialog that prompts the user to either send a gift to a popular chat partner or
 * buy SVIP, and carries out the gift path. showDialog takes the first gift from ChatInfo, and its
 * send button goes through SendGiftManager. On success it calls sendGift, which posts the gift to
 * the server, updates the local Gift from the response and sends a gift chat message. If the
 * ChatInfo flag is set, sendGift then calls greet, which posts a one-key greeting and sends a
 * hello message.
 */
package com.tencent.qcloud.tim.uikit.component.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.cyteno.dialog.base.DismissController;
import com.cyteno.dialog.base.OnClickListener;
import com.cyteno.dialog.base.OnViewFetcher;
import com.cyteno.dialog.common.ADialog;
import com.tencent.api.IChatApi;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.component.SendGiftListener;
import com.tencent.qcloud.tim.uikit.component.SendGiftManager;
import com.tencent.qcloud.tim.uikit.modules.chat.C2CChatManagerKit;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationDressUtil;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageGift;
import com.eltaria.IHelloCallback;
import com.eltaria.base.common.IBaseApi;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.RemoteLogUtil;
import com.eltaria.bean.ChatInfo;
import com.eltaria.bean.Gift;
import com.eltaria.bean.GiftSeriesBean;
import com.eltaria.mobagent.V8600Agent;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.util.AppToast;
import com.eltaria.util.FastlyDotsClickUtils;
import com.eltaria.util.ToolNumberFormatBigNum;
import com.eltaria.util.VipPayManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 热门用户私聊引导弹窗
 */
public class HotC2CDialog {

    /**
     * Copies a Gift into the MessageGift shown in chat. The gift count comes from getSelectNumber,
     * which both callers set to 1 first, giving "1". The title is the gift's message when that is
     * non-empty, otherwise its name: a gift with message "" and name "Rose" gets the title "Rose".
     * buildGiftMessage runs last, after every field is set.
     */
    private static MessageGift createMessageGift(Gift gift) {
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
        messageGift.setV6220Title(
                MessageGift.formatV6220Title(messageGift.getName(), null, false));
        messageGift.buildGiftMessage(gift);
        return messageGift;
    }

    /**
     * Posts a greeting to a single uid, wrapped as a one-element array under "toUids". When the
     * response reports remaining quota, it sends the server's greeting text as a chat message and
     * fires the pending hello callback.
     */
    private static void greet(Context context, String uid, String name) {
        Map<String, Object> map = new HashMap<>();
        map.put("toUids", new String[]{uid});
        RetrofitManager.getRetrofit().create(
                IBaseApi.class).greetFriendOneKey(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new JsonConsumer<String>(context) {
            @Override
            public void onSuccess(String bean) throws Exception {
                JSONObject jsonObject = new JSONObject(bean);
                // getInt throws when "surplus" is missing, so no message is sent in that case. A
                // surplus of 0 or less also stops here without sending.
                int surplus = jsonObject.getInt("surplus");
                if (surplus <= 0) {
                    return;
                }

                // Unlike sendGift, this uses the static sendMessage overload, which takes the
                // target uid and name explicitly.
                C2CChatManagerKit.sendMessage(MessageInfoUtil.buildHelloMsg(
                        jsonObject.optString("message"), "热门用户送礼打招呼"), uid, name);
                ConversationDressUtil s = ConversationDressUtil.INSTANCE;
                IHelloCallback helloCallback = s.getHelloCallback();
                if (helloCallback != null) {
                    helloCallback.onCallback(1);
                    // The callback is cleared right after it fires, so it runs at most once per
                    // registration.
                    s.setHelloCallback(null);

                }
            }
        }, new ThrowableConsumer(context) {
            @Override
            public boolean onErrorAll(int code, String msg) throws Exception {
                // Only positive error codes make this return true; zero or negative codes return
                // false.
                return code > 0;
            }
        });
    }

    /**
     * Records one public gift to chatInfo's user on the server. On success it adjusts the local
     * Gift and sends one gift message built from the response or from the local gift. Errors are
     * shown as a toast and logged remotely.
     */
    static void sendGift(Context context, ChatInfo chatInfo, Gift gift) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("uid", chatInfo.getId());
        map.put("giftId", gift.getId());
        // These values match setIsPrivateGift(0) and setGiftNumber(1) given to SendGiftManager in
        // showDialog.
        map.put("isPrivate", 0);
        map.put("number", 1);
        RetrofitManager.getRetrofit().create(
                IChatApi.class).giftSend(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new JsonConsumer<String>(context) {
            @Override
            public void onSuccess(String response) throws Exception {
                // Stock is reduced only for gifts with both stock and a price. A gift with number
                // 3 and money 10 drops to 2, while a gift with money 0 keeps its number.
                if (gift.getNumber() > 0 && gift.getMoney() > 0) {
                    gift.setNumber(gift.getNumber() - 1);
                }
                // Resets the selection to 1 so that createMessageGift writes a gift count of "1"
                // whatever was selected before.
                gift.setSelectNumber(1);
                try {
                    JSONObject object = new JSONObject(response);
                    // Each field is set only when its key is present. An absent key leaves the
                    // Gift's earlier value unchanged.
                    if (object.has("giftIncome")) {
                        String giftIncome = object.optString("giftIncome");
                        gift.setGiftIncome(giftIncome);
                    }

                    if (object.has("isVipTag")) {
                        int isVipTag = object.optInt("isVipTag");
                        gift.setIsVipTag(isVipTag);
                    }
                    GiftSeriesBean seriesBean = null;
                    if (object.has("series")) {
                        seriesBean = new Gson().fromJson(object.optString("series"), GiftSeriesBean.class);
                    }
                    // The series is applied only when parsing yields a non-null bean, so an
                    // existing series is not replaced with null.
                    if (seriesBean != null) {
                        gift.setSeries(seriesBean);
                    }
                    if (object.has("gift")) {
                        // When the server returns its own gift object, the chat message is built
                        // from that copy rather than the local one, so server-side fields win;
                        // its select count is set to the 1 sent.
                        Gift giftNew = new Gson().fromJson(object.optString("gift"), Gift.class);
                        giftNew.setSelectNumber(1);
                        MessageGift messageGift = createMessageGift(giftNew);
                        C2CChatManagerKit.getInstance().sendMessage(MessageInfoUtil
                                .buildGiftMsg(messageGift), false, new IUIKitCallBack() {
                            @Override
                            public void onSuccess(Object data) {
                            }

                            @Override
                            public void onError(String module, int errCode, String errMsg) {
                                AppToast.showCustomText1(context, "发送失败");
                            }
                        });
                    } else {
                        // Without a "gift" key, the message is built from the local gift as
                        // updated above.
                        MessageGift messageGift = createMessageGift(gift);
                        C2CChatManagerKit.getInstance().sendMessage(MessageInfoUtil
                                .buildGiftMsg(messageGift), false, new IUIKitCallBack() {
                            @Override
                            public void onSuccess(Object data) {
                            }

                            @Override
                            public void onError(String module, int errCode, String errMsg) {
                                AppToast.showCustomText1(context, "发送失败");
                            }
                        });
                    }

                } catch (Exception e) {
                    // Any exception in the try block, such as a malformed response or Gson
                    // failure, falls back to a message built from the local gift, so the chat
                    // still gets a gift message.
                    MessageGift messageGift = createMessageGift(gift);
                    C2CChatManagerKit.getInstance().sendMessage(MessageInfoUtil
                            .buildGiftMsg(messageGift), false, new IUIKitCallBack() {
                        @Override
                        public void onSuccess(Object data) {
                        }

                        @Override
                        public void onError(String module, int errCode, String errMsg) {
                            AppToast.showCustomText1(context, "发送失败");
                        }
                    });
                }

                // The greeting is sent after whichever message branch ran, and only for chats
                // flagged this way.
                if (chatInfo.isHotC2CUserHello()) {
                    greet(context, chatInfo.getId(), chatInfo.getChatName());
                }

            }
        }, new ThrowableConsumer(context) {
            @Override
            public boolean onErrorAll(int code, String msg) throws Exception {
                // The server's error text is shown to the user as given, then logged with level 3,
                // the code and the message.
                AppToast.showCustomText1(context, msg);
                RemoteLogUtil.log(3, code, msg);
                return code > 0;
            }
        });


    }

    /**
     * Does nothing when the chat has no gifts. Otherwise it shows a full-width dialog pinned to
     * the bottom that can't be closed by an outside touch or by back. It offers only the first
     * gift in the list.
     */
    public static void showDialog(Context context, ChatInfo info) {
        if (info.getGifts() == null || info.getGifts().size() == 0) {
            return;
        }
        ADialog.newBuilder().with(context)
                .width(1f)
                .gravity(Gravity.BOTTOM)
                .outsideTouchable(false)
                .backCancelable(false)
                .layoutId(R.layout.dialog_hot_c2c)
                .viewText(R.id.titleTv, String.format("今日%s很受欢迎", info.getToGender() == 2 ? "她" : "他"))
                .viewText(R.id.contentTv, String.format("送礼物给%s或者开通SVIP，避免信息被淹没", info.getToGender() == 2 ? "她" : "他"))
                .viewFetcher(new OnViewFetcher() {
                    @Override
                    public void onFetcher(View view, DismissController dismissController) {
                        // Both exposure events are recorded when the dialog's view is fetched,
                        // before any user action.
                        MobAgentUtils.addAgent(context, "xqd_show_hotsendgifts_popup");
                        MobAgentUtils.addAgent(context, V8600Agent.XQD_PRIVATECHAT_ZDTC_EXPOSURE);
                        ViewGroup sendGiftLayout = view.findViewById(R.id.sendGiftCl);
                        ImageView giftIconIv = view.findViewById(R.id.giftIconIv);
                        TextView giftNameTv = view.findViewById(R.id.giftNameTv);
                        TextView giftPriceTv = view.findViewById(R.id.giftPriceTv);

                        ViewGroup svipChargeLayout = view.findViewById(R.id.svipChargeCl);
                        // If the first entry is null, the send-gift row keeps its layout defaults
                        // and gets no click listener. The SVIP row is still wired.
                        Gift gift = info.getGifts().get(0);
                        if (gift != null) {
                            GlideUtil.loadIcon(context, gift.getIcon(), giftIconIv);
                            giftNameTv.setText(gift.getName());
                            // The price is formatted with getTenThousandOfANumber and shown with
                            // the coin suffix.
                            giftPriceTv.setText(String.format("%s金币", ToolNumberFormatBigNum.getTenThousandOfANumber(gift.getMoney())));
                            sendGiftLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Taps within 1000 ms of the previous one are ignored, which
                                    // avoids starting two purchases.
                                    if (FastlyDotsClickUtils.isFastDoubleClick(1000)) {
                                        return;
                                    }

                                    MobAgentUtils.addAgent(context, V8600Agent.XQD_PRIVATECHAT_SHYSLKL_CLICK);
                                    MobAgentUtils.addAgent(context, "xqd_click_hotsendgifts_popup_starttalking");
                                    // SendGiftManager handles buying or sending a single public
                                    // gift. Only after it reports success does sendGift post the
                                    // gift and send the chat message, and the dialog closes after
                                    // that.
                                    new SendGiftManager.Builder()
                                            .with(context)
                                            .setIsPrivateGift(0)
                                            .setGiftNumber(1)
                                            .setGift(gift)
                                            .setPageFrom("热门用户送礼弹窗")
                                            .setSendGiftListener(new SendGiftListener() {
                                                @Override
                                                public void sendUserGiftSuccess() {
                                                    sendGift(context, info, gift);
                                                    dismissController.dismissDialog();
                                                }
                                            }).buyOrSendGift();
                                }
                            });
                        }

                        svipChargeLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                MobAgentUtils.addAgent(context, V8600Agent.XQD_PRIVATECHAT_SHYZDSHY_CLICK);
                                // The context is cast to AppCompatActivity for its fragment
                                // manager, so showDialog requires an AppCompatActivity context.
                                new VipPayManager.Builder().setDefaultPrivilegeIndex(18)
                                        .setPageFromName("热门用户付费弹窗")
                                        .setMainOpenMember(true)
                                        .setFragmentManager(((AppCompatActivity) context).getSupportFragmentManager())
                                        .addPaymentSuccessListener(new VipPayManager.OnPaymentSuccessListener() {
                                            @Override
                                            public void onPaymentSuccess() {
                                                AppToast.showCustomText1(context, "已开通SVIP会员");
                                                // The dialog closes only on a successful payment.
                                                // Closing the VIP dialog without paying leaves this
                                                // one open.
                                                dismissController.dismissDialog();
                                            }
                                        }).showVipDialog();
                            }
                        });
                    }
                })
                .viewOnClickListener(R.id.cancelIv, new OnClickListener() {
                    @Override
                    public void onClick(View view, DismissController controller) {
                        // Closing goes through the activity's onBackPressed rather than
                        // controller.dismissDialog, so this button also requires an
                        // AppCompatActivity context.
                        MobAgentUtils.addAgent(context, "xqd_click_hotsendgifts_popup_stoptalking");
                        ((AppCompatActivity) context).onBackPressed();
                    }
                })
                .show();
    }
}

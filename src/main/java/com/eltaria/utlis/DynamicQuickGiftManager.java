/*
 * Sends one gift to the author of a feed post from the quick-gift control beneath it. The Builder
 * collects the context, the gift entry and the post. sendDynamicQuickGift then picks a path: if
 * the entry's count is positive it calls sendGift directly, otherwise buyGift buys one and calls
 * sendGift when the purchase succeeds. A successful send stores the new count, plays the gift
 * animation, sends a gift chat message to the author, reports the send to tracking and broadcasts
 * a local success intent. Failures show a toast or the coin-recharge dialogs.
 */
package com.eltaria.utlis;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.cyteno.dialog.base.DismissController;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.modules.chat.C2CChatManagerKit;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageGift;
import com.eltaria.base.bean.SvgaBean;
import com.eltaria.base.common.APPConfigs;
import com.eltaria.base.common.IBaseApi;
import com.eltaria.base.common.V2RecAgentUtils;
import com.eltaria.bean.DynamicQuickGiftBean;
import com.eltaria.discovery.entity.DiscoveryDynamicEntity;
import com.eltaria.discovery.upload.DynamicParamsHelper;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.util.AppToast;
import com.eltaria.util.CoinsRechargeErrorManage;
import com.eltaria.util.DialogV8200Manage;
import com.eltaria.widget.SvgaUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 动态底部快捷送礼
 */
public class DynamicQuickGiftManager {

    /**
     * Each add method returns the builder for chaining and checks nothing, so the post entity must
     * be set before a gift with a count or a purchase is attempted, or building the request
     * parameters throws on null.
     */
    public static class Builder {
        private Context mContext;
        private DynamicQuickGiftBean.ListBean quickGiftBean;
        private DiscoveryDynamicEntity dynamicEntity;
        /**
         * Chooses the coin-shortage flow in buyGift: true shows the recharge dialog at once, false
         * shows the coin error dialog first.
         */
        private boolean isTimeGiftSend;
        /**
         * When non-null, it is dismissed after a successful send and after any error other than
         * code 20002.
         */
        private DismissController dismDialogController;

        public Builder addContext(Context context) {
            mContext = context;
            return this;
        }

        public Builder addQuickGiftBean(DynamicQuickGiftBean.ListBean quickGiftBean) {
            this.quickGiftBean = quickGiftBean;
            return this;
        }

        public Builder addDynamicEntity(DiscoveryDynamicEntity dynamicEntity) {
            this.dynamicEntity = dynamicEntity;
            return this;
        }

        public Builder addIsTimeGiftSend(boolean isTimeGiftSend) {
            this.isTimeGiftSend = isTimeGiftSend;
            return this;
        }

        /**
         * Buys exactly one of this gift for the post (source 2, the post id, and the title when
         * present) and chains into sendGift on success. ProgressDialog.cancel is not called on
         * this success path, only once the send finishes or fails.
         */
        private void buyGift() {
            Map<String, Object> params = new HashMap<>();
            params.put("giftId", quickGiftBean.getGiftId());
            params.put("number", 1);
            params.put("sceneId", 0);
            params.put("source", 2);
            params.put("sourceId", dynamicEntity.getId());
            if (!TextUtils.isEmpty(dynamicEntity.getTitle())) {
                params.put("sourceTitle", dynamicEntity.getTitle());
            }
            RetrofitManager.getRetrofit()
                    .create(IBaseApi.class)
                    .giftBuy(params)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new JsonConsumer<String>(mContext) {
                        @Override
                        public void onSuccess(String s) throws Exception {
                            sendGift();
                        }
                    }, new ThrowableConsumer(mContext) {
                        @Override
                        public boolean onErrorAll(int code, String error) throws Exception {
                            ProgressDialog.cancel();
                            // Code 20002 leads to the recharge flow instead of a toast; both
                            // branches cast mContext to AppCompatActivity to reach its fragment
                            // manager, so this path needs an activity context.
                            if (code == 20002) {
                                if (isTimeGiftSend) {
                                    new CoinsRechargeErrorManage.Builder()
                                            .setContext(mContext)
                                            .setPageName("动态定时礼物-金币不足")
                                            .setManager(((AppCompatActivity)mContext).getSupportFragmentManager())
                                            .showCoinRechargeDialog();
                                } else {
                                    // The recharge dialog is shown from the listener registered on
                                    // the coin error dialog, not straight away.
                                    DialogV8200Manage.getInstance().setOnCoinErrorDialogListener(
                                            () -> {
                                                new CoinsRechargeErrorManage.Builder()
                                                        .setContext(mContext)
                                                        .setPageName("动态底部快捷送礼-金币不足")
                                                        .setManager(((AppCompatActivity)mContext).getSupportFragmentManager())
                                                        .showCoinRechargeDialog();
                                            }
                                    ).showCoinErrorDialog(mContext);
                                }
                            } else {
                                AppToast.showCustomText1(mContext, error);
                                if (dismDialogController != null) {
                                    dismDialogController.dismissDialog();
                                }
                            }
                            return code > 0;
                        }
                    });
        }

        /**
         * Sends one public gift to the post author, whose id is taken from the post; sourceId is
         * added only for a positive post id, while buyGift always includes it.
         */
        private void sendGift() {
            HashMap<String, Object> params = new HashMap<>();
            params.put("uid", dynamicEntity.getUid());
            params.put("giftId", quickGiftBean.getGiftId());
            params.put("isPrivate", 0);
            params.put("number", 1);
            params.put("sceneId", 0);
            params.put("source", 2);
            if (dynamicEntity.getId() > 0) {
                params.put("sourceId", dynamicEntity.getId());
            }
            if (!TextUtils.isEmpty(dynamicEntity.getTitle())) {
                params.put("sourceTitle", dynamicEntity.getTitle());
            }
            RetrofitManager.getRetrofit()
                    .create(IBaseApi.class)
                    .giftSend(params)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new JsonConsumer<String>(mContext) {
                        @Override
                        public void onSuccess(String s) throws Exception {
                            ProgressDialog.cancel();
                            JSONObject jsonObject = new JSONObject(s);
                            // The count from the reply is stored back with a floor of zero, and
                            // the next sendDynamicQuickGift picks send or buy from it; a missing
                            // field reads as 0, and a reply of -1 also becomes 0, so the next tap
                            // goes through buyGift.
                            int number = jsonObject.optInt("number");
                            quickGiftBean.setNumber(Math.max(0, number));
                            if (!TextUtils.isEmpty(quickGiftBean.getAnimation())) {
                                SvgaUtil.displaySvg(mContext, new SvgaBean(quickGiftBean.getAnimation(), ""));
                            }

                            // The result of the chat message is ignored, so a failed message does
                            // not affect the gift already sent or the steps that follow.
                            IUIKitCallBack callBack = new IUIKitCallBack() {
                                @Override
                                public void onSuccess(Object data) {

                                }

                                @Override
                                public void onError(String module, int errCode, String errMsg) {

                                }
                            };
                            C2CChatManagerKit.sendMessage(MessageInfoUtil.buildGiftMsg(createMessageGift(), "社区动态送礼"),
                                    dynamicEntity.getUid(), dynamicEntity.getNickName(), callBack);

                            // The quantity is reported as "1", matching the single gift sent.
                            V2RecAgentUtils.trackSendGift(dynamicEntity.getRequest_id(), dynamicEntity.getUid(),
                                    String.valueOf(quickGiftBean.getGiftId()), "1", "community");
                            LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(APPConfigs.getInstance().getAppContext());
                            // The action is the app package name plus ".dynamicGiftSendSuccess",
                            // sent through LocalBroadcastManager so only receivers registered
                            // inside this process receive it.
                            Intent intent = new Intent(APPConfigs.getInstance().getAppContext().getPackageName() + ".dynamicGiftSendSuccess");
                            localBroadcastManager.sendBroadcast(intent);
                            if (dismDialogController != null) {
                                dismDialogController.dismissDialog();
                            }
                        }
                    }, new ThrowableConsumer(mContext) {
                        @Override
                        public boolean onErrorAll(int code, String error) throws Exception {
                            ProgressDialog.cancel();
                            AppToast.showCustomText1(mContext, error);
                            if (dismDialogController != null) {
                                dismDialogController.dismissDialog();
                            }
                            return code > 0;
                        }
                    });
        }

        /**
         * Builds the chat payload from the gift entry: price and money both come from getMoney,
         * the count is fixed at "1" and combo is off. The post is attached through
         * DynamicParamsHelper so the message points back to it.
         */
        private MessageGift createMessageGift() {
            MessageGift messageGift = new MessageGift("" + quickGiftBean.getGiftId(),
                    quickGiftBean.getMessage(), quickGiftBean.getIcon(), quickGiftBean.getMoveIcon(),
                    quickGiftBean.getAnimation());
            messageGift.setAnim(quickGiftBean.getMoveIcon());
            messageGift.setGiftPrice("" + quickGiftBean.getMoney());
            messageGift.setMoney(quickGiftBean.getMoney());
            messageGift.setGiftCharm(quickGiftBean.getCharm());
            // The title embeds the gift name in a short line telling the author a gift was given
            // for their post.
            messageGift.setTitle(String.format("我给你的作品送出[%s]", quickGiftBean.getName()));
            messageGift.setName(quickGiftBean.getName());
            messageGift.setGiftNum("1");
            messageGift.setOpenComBo(false);

            messageGift.setMessageDynamic(DynamicParamsHelper.createMessageDynamic(dynamicEntity));
            return messageGift;
        }

        public void sendDynamicQuickGift() {
            // Without a gift entry the call does nothing and shows no feedback.
            if (quickGiftBean == null) return;
            // A positive count skips the purchase; a count of 0 or below runs buyGift first, which
            // then calls sendGift.
            if (quickGiftBean.getNumber()>0) {
                sendGift();
            } else {
                buyGift();
            }
        }
    }
}

/*
 * Runs the send-gift flow: callers fill a Builder through chained setters, then call
 * buyOrSendGift, which checks VIP-only and single-only rules, compares the gift count the user
 * owns with the count requested, and either sends at once, buys the shortfall first or opens a
 * recharge dialog. buyThenSendGift posts the purchase, and its success callback updates the cached
 * gold under "POINTS", adds the bought count to the gift and then calls sendGift. The state shared
 * across these steps sits in the Builder's fields, above all giftNumber, users, haveMoney and
 * newGiftSize. Every dialog path casts mContext to AppCompatActivity, so the context must be one.
 */
package com.tencent.qcloud.tim.uikit.component;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.tencent.api.IChatApi;
import com.tencent.qcloud.tim.uikit.component.face.GiftManager;
import com.tencent.qcloud.tim.uikit.component.face.OnGiftClickInterface;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.bean.Gift;
import com.eltaria.bean.UserSimple;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.AppToast;
import com.eltaria.util.BaseGoldRechargeDialog;
import com.eltaria.util.DialogUtil;
import com.eltaria.util.UserPointsUtil;
import com.eltaria.util.VipPayManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 用来处理礼物的
 * 展示流程：
 * 1、首先判断是否是会员专属礼物或限定数量的礼物。
 * 2、礼物数量和金币都不足时弹出充值。
 * 3、购买礼物。
 * 4、发送礼物
 */
public class SendGiftManager {

    /**
     * Holds all send parameters plus the working state of one send attempt; the same instance is
     * reused by recharge callbacks, which later call buyOrSendGift or buyThenSendGift again with
     * whatever the fields hold then.
     */
    public static class Builder {

        /**
         * Cast to AppCompatActivity whenever a dialog is shown, so passing any other Context fails
         * at that point.
         */
        private Context mContext;
        private Gift gift;
        /**
         * Count across all recipients, not per recipient: with users selected it is split by
         * integer division before sending.
         */
        private int giftNumber;//总数
        /**
         * Starts empty; a non-empty list switches sending to the batch callbacks, and setUsers
         * with null would make the size checks throw.
         */
        private List<UserSimple> users = new ArrayList<>();//选中要送礼物的人
        /**
         * Zero or below makes buyOrSendGift read the locally cached "POINTS" value instead.
         */
        private long haveMoney;//金币数
        private String pageFrom;//来源页面名称
        private String sourceId;//来源id
        private String sourceTitle;//来源title
        private String toUid;//来源为100时传给接口的用户id
        /**
         * Picks both the batch-or-single branch and which source fields go into the purchase
         * request.
         */
        public int sourceFrom;//礼物来源
        private int sceneId = 0;
        private int isPrivateGift = 0;//是否私密赠送
        /**
         * Written by buyThenSendGift before the request and read again in its success callback to
         * add the bought count to the gift.
         */
        private int newGiftSize = 0;//需要购买的礼物数量
        private int useCard = 0;//是否使用增送卡购买
        //充值成功后是否自动调起购买
        private boolean isAutoBuyGift;
        /**
         * When set, it takes precedence over sendGiftListener in sendGift, so sendGiftListener
         * only hears of success when no listener is set.
         */
        private OnGiftClickInterface listener;
        private SendGiftListener sendGiftListener;

        public Builder with(Context context) {
            this.mContext = context;
            return this;
        }

        public Builder setGift(Gift gift) {
            this.gift = gift;
            return this;
        }

        public Builder setGiftNumber(int giftNumber) {
            this.giftNumber = giftNumber;
            return this;
        }

        public Builder setUsers(List<UserSimple> users) {
            this.users = users;
            return this;
        }

        public Builder setHaveMoney(long haveMoney) {
            this.haveMoney = haveMoney;
            return this;
        }

        public Builder setPageFrom(String fromPageName) {
            this.pageFrom = fromPageName;
            return this;
        }

        public Builder setSourceFrom(int sourceFrom) {
            this.sourceFrom = sourceFrom;
            return this;
        }

        public Builder setSourceId(String sourceId) {
            this.sourceId = sourceId;
            return this;
        }

        public Builder setSourceTitle(String sourceTitle) {
            this.sourceTitle = sourceTitle;
            return this;
        }

        public Builder setToUid(String toUid) {
            this.toUid = toUid;
            return this;
        }

        public Builder setSceneId(int sceneId) {
            this.sceneId = sceneId;
            return this;
        }

        public Builder setIsPrivateGift(int isPrivateGift) {
            this.isPrivateGift = isPrivateGift;
            return this;
        }

        public Builder setAutoBuyGift(boolean autoBuyGift) {
            isAutoBuyGift = autoBuyGift;
            return this;
        }

        public Builder setListener(OnGiftClickInterface onGiftClickInterface) {
            this.listener = onGiftClickInterface;
            return this;
        }

        public Builder setSendGiftListener(SendGiftListener sendGiftListener) {
            this.sendGiftListener = sendGiftListener;
            return this;
        }

        public Builder addUseCard(int useCard) {
            this.useCard = useCard;
            return this;
        }

        /**
         * Refreshes the user's gold through UserPointsUtil; the recharge callbacks pass null when
         * they need no result.
         */
        public void inquireGold(JsonConsumer<Long> consumer) {
            UserPointsUtil.fetchUserPoints(mContext, false, consumer);
        }

        /**
         * 发送礼物
         */
        @SuppressLint("CheckResult")
        private void sendGift() {
            // With recipients, each one gets giftNumber / users.size(): 6 gifts to 3 users sends 2
            // each, while 7 to 3 also sends 2 each, because the remainder is dropped.
            if (listener != null) {
                if (users.size() > 0) {
                    listener.onBatchSendGift(gift, isPrivateGift, giftNumber / users.size(), users);
                } else {
                    listener.onGiftSend(gift, isPrivateGift, giftNumber);
                }
            } else if (sendGiftListener != null) sendGiftListener.sendUserGiftSuccess();
        }

        /**
         * 购买并且发送
         */
        @SuppressLint("CheckResult")
        private void buyThenSendGift() {
            // Both branches compute the shortfall to buy: owning 3 and asking for 5 buys 2, while
            // owning none buys all 5.
            if (isGroupOrProfileBatch(sourceFrom)) {
                if (gift.getNumber() > 0) {
                    newGiftSize = giftNumber - gift.getNumber();
                } else {
                    newGiftSize = giftNumber;
                }
            } else {
                if (gift.getNumber() > 0) {
                    newGiftSize = giftNumber - gift.getNumber();
                } else {
                    newGiftSize = giftNumber;
                }
            }
            // Request body for giftBuy; sceneId and useCard default to 0 unless set through the
            // Builder.
            Map<String, Object> map = new HashMap<>();
            map.put("giftId", gift.getId());
            map.put("number", newGiftSize);
            map.put("sceneId", sceneId);
            map.put("useCard", useCard);
            // The source fields are only sent when GiftManager accepts sourceFrom as a container
            // source, and empty id or title values are left out.
            if (GiftManager.isContainerSource(sourceFrom)) {
                map.put("source", sourceFrom);
                if (!TextUtils.isEmpty(sourceId)) map.put("sourceId", sourceId);
                if (!TextUtils.isEmpty(sourceTitle))
                    map.put("sourceTitle", sourceTitle);
            }
            // toUid is attached only for source 100 and only when it is non-empty.
            if (sourceFrom == 100 && !TextUtils.isEmpty(toUid)) {
                map.put("toUid", toUid);
            }
            // Runs the request on the IO scheduler and delivers the result on the main thread, so
            // the toasts and dialogs in the callbacks run on the UI thread.
            RetrofitManager.getRetrofit().create(IChatApi.class).giftBuy(map)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new JsonConsumer<String>(mContext) {
                        @SuppressLint("DefaultLocale")
                        @Override
                        public void onSuccess(String string) throws Exception {
                            JSONObject jsonObject = new JSONObject(string);
                            // A positive "wealth" in the response only triggers a toast; a missing
                            // key reads as 0 and shows nothing.
                            int wealth = jsonObject.optInt("wealth");
                            if (wealth > 0) {
                                AppToast.showCustomText1(mContext, String.format("恭喜您，获得%d财富值", wealth));
                            }
                            // Deducts one gift price from the cached gold: 100 with a price of 30
                            // leaves 70, 20 with a price of 30 becomes 0, and a cached 0 is left
                            // unchanged.
                            long myGolds = UserConfig.getInstance().getLong("POINTS");
                            //更新用户剩余金币数
                            if (myGolds > gift.getMoney()) {
                                UserConfig.getInstance().setLong("POINTS",
                                        myGolds - gift.getMoney());
                            } else if (myGolds != 0) {
                                UserConfig.getInstance().setLong("POINTS", 0L);
                            }
                            // The gift's owned count is raised by the bought amount before
                            // onGiftBuy, so the listener sees the new count, and sendGift then
                            // sends the full giftNumber.
                            if (listener != null) {
                                gift.setNumber(gift.getNumber() + newGiftSize);
                                listener.onGiftBuy(gift);
                            }
                            sendGift();
                        }
                    }, new ThrowableConsumer(mContext) {
                        @Override
                        public boolean onErrorAll(int code, String msg) throws Exception {
                            // Any purchase error resets the requested count to 1, so a later retry
                            // on this Builder asks for a single gift.
                            giftNumber = 1;
                            // Codes 397 and 396 open the limit-gift dialog with mode 1 or 2, code
                            // 20002 leads to recharge, and any other code only shows the server
                            // message.
                            if (code == 397) {
                                DialogUtil.sendLimitGiftErrorDialog(mContext, 1, msg);
                            } else if (code == 396) {
                                DialogUtil.sendLimitGiftErrorDialog(mContext, 2, msg);
                            } else if (code == 20002) {
                                // With code 20002 the gift dialog is closed and recharge offered
                                // only when a listener is set; otherwise nothing is shown for it.
                                if (listener != null) {
                                    listener.onCloseDialog();
                                    showRechargeDialog();
                                }
                            } else {
                                AppToast.showCustomText1(mContext, msg);
                            }
                            // Reports the error as handled to ThrowableConsumer only for positive
                            // codes.
                            return code > 0;
                        }
                    });
        }

        /**
         * 判断是否批量赠送：来源为4或0且选中了要送礼物的人
         */
        public boolean isGroupOrProfileBatch(int sourceFrom) {
            // Sources 4 and 0 count as batch only when at least one recipient is selected; any
            // other source always takes the single-send branch.
            return (sourceFrom == 4
                    || sourceFrom == 0) && users.size() > 0;
        }


        /**
         * 送礼逻辑
         */
        public void buyOrSendGift() {
            // VIP-only gifts are blocked only when the user owns none of them and is not VIP;
            // owned copies can still be sent.
            if (gift.getNumber() <= 0 && gift.getIsVip() == 1 && !UserConfig.getInstance().getIsVip()) {
                MobAgentUtils.addAgent(mContext, "xqd_gift_clickgift_notice_vip_buy");
                new VipPayManager.Builder().setDefaultPrivilegeIndex(22)
                        .setPageFromName("会员专属礼物")
                        .setMainOpenMember(true)
                        .setFragmentManager(((AppCompatActivity) mContext)
                                .getSupportFragmentManager())
                        .showVipDialog();
                return;
            }
            //该类礼物只能赠送1个
            if (gift.getGiftType() == 8 && giftNumber > 1) {
                // Gift type 8 may only be sent one at a time, so any count above 1 stops here with
                // a dialog.
                DialogUtil.sendLimitGiftMaxErrorDialog(mContext, gift.getName(), 1);
                return;
            }

            // Id "0" is handed to the flower callbacks with no purchase and no gold check, and
            // nothing happens without a listener.
            if ("0".equals(gift.getId())) {
                if (listener != null) {
                    if (!users.isEmpty())
                        listener.onBatchSendFlow(gift.getName(), gift.getNumber(), isPrivateGift, giftNumber / users.size(), gift.getIcon(), users);
                    else
                        listener.onFlowerSend(gift.getName(), gift.getNumber(), isPrivateGift, giftNumber, gift.getIcon());
                }
                return;
            }

            if (gift != null) {
                if (haveMoney <= 0) {//未传入金币数时读取本地金币数
                    // The cached gold is narrowed to int before being stored in the long field.
                    haveMoney = Long.valueOf(UserConfig.getInstance().getLong("POINTS")).intValue();
                }
                if (isGroupOrProfileBatch(sourceFrom)) {
                    // Buying is needed only when the owned count is below the request and the gift
                    // has a price; a zero-price gift is always sent directly.
                    if (gift.getNumber() < giftNumber && gift.getMoney() != 0) {//礼物数量不足
                        // Compares gold against the full count's price: price 10 for 5 gifts needs
                        // 50, so 40 gold falls through to the next check.
                        if (haveMoney >= gift.getMoney() * giftNumber) {
                            buyThenSendGift();
                        } else if (gift.getGiftType() == 2 && UserConfig.getInstance().getIsVip()) {
                            buyThenSendGift();
                        } else if (listener != null) {
                            BaseGoldRechargeDialog dialogRecharge = new BaseGoldRechargeDialog();
                            dialogRecharge.setPagename(TextUtils.isEmpty(pageFrom) ? "礼物充值" : pageFrom);
                            dialogRecharge.setNewRechargeReminder(true);
                            dialogRecharge.show(((AppCompatActivity) mContext).getSupportFragmentManager(), "dialog");
                            dialogRecharge.setPayResultSuccessCallBack(() -> {
                                AppToast.makeToast(mContext, "充值成功");
                                inquireGold(null);
                                String targetTitle;
                                // Source 4 with a title names the target in the prompt; otherwise
                                // a generic prompt is used.
                                if (sourceFrom == 4 && !TextUtils.isEmpty(sourceTitle)) {
                                    targetTitle = String.format("现在购买刚刚中意的【礼物：%s给%s】吗？", gift.getName(), sourceTitle);
                                } else {
                                    targetTitle = String.format("现在赠送刚刚中意的【礼物：%s】吗？", gift.getName());
                                }
                                //送礼充值引导 4
                                new RechargeRemindManager.Builder()
                                        .setContext(mContext)
                                        .setSourceFrom(sourceFrom)
                                        .setPageFrom(pageFrom)
                                        .setGift(gift)
                                        .setGiftNumber(giftNumber)
                                        .setTargetTitle(targetTitle)
                                        .setOnRechargeTargetListener(new RechargeRemindManager.OnRechargeTargetListener() {
                                            @Override
                                            public void onSendRechargeTipBtnClick(int type) {
                                                buyThenSendGift();
                                            }
                                        })
                                        .showRechargeNextTipDialog(4);
                            });
                        }
                    } else {//礼物够直接赠送
                        // Enough gifts are already owned, so nothing is bought.
                        sendGift();
                    }
                } else {
                    // The single path checks in a different order from the batch path: VIP type 2
                    // first, then the full price, then for label 3 the card price times the count.
                    if (gift.getNumber() < giftNumber && gift.getMoney() != 0) {
                        if (gift.getGiftType() == 2 && UserConfig.getInstance().getIsVip()) {
                            buyThenSendGift();
                        } else if (haveMoney >= gift.getMoney() * giftNumber) {//金币足够可以送礼
                            buyThenSendGift();
                        } else if (gift.getLabel() == 3
                                && haveMoney >= gift.getCardMoney() * giftNumber) {
                            buyThenSendGift();
                        } else {
                            //充值
                            if (gift.getGiftType() == 8 && giftNumber > 1) {
                                // Repeats the type 8 single-count rule before recharge, although
                                // the same rule already returned earlier in this method.
                                DialogUtil.sendLimitGiftMaxErrorDialog(mContext, gift.getName(), 1);
                            } else {
                                // With a listener the gift dialog is closed before recharge opens;
                                // with only sendGiftListener recharge opens directly, and with
                                // neither nothing is shown.
                                if (listener != null) {
                                    listener.onCloseDialog();
                                    showRechargeDialog();
                                } else if (sendGiftListener != null) {
                                    showRechargeDialog();
                                }
                            }
                        }
                    } else {
                        // Owned count covers the request, so the gift is sent without buying.
                        sendGift();
                    }
                }
            }
        }

        /**
         * The "热门用户送礼弹窗" page gets a plain recharge dialog with a toast; every other page gets the
         * reminder variant, whose success path can resume the purchase.
         */
        public void showRechargeDialog() {
            if ("热门用户送礼弹窗".equals(pageFrom)) {
                BaseGoldRechargeDialog dialogRecharge = new BaseGoldRechargeDialog();
                dialogRecharge.setPagename(pageFrom != null ? pageFrom : "礼物充值");
                dialogRecharge.setPayResultSuccessCallBack(() -> {
                    AppToast.makeToast(mContext, "充值成功");
                    inquireGold(null);
                });
                dialogRecharge.show(((AppCompatActivity) mContext).getSupportFragmentManager(), "dialog");
                // Shown together with the dialog, using a 3000 duration.
                AppToast.showCustomText1(mContext, "金币不足，请充值", 3000);
            } else {
                BaseGoldRechargeDialog dialogRecharge = new BaseGoldRechargeDialog();
                dialogRecharge.setPagename(pageFrom != null ? pageFrom : "礼物充值");
                dialogRecharge.setNewRechargeReminder(true);
                dialogRecharge.setPayResultSuccessCallBack(() -> {
                    AppToast.makeToast(mContext, "充值成功");
                    // Waits for the refreshed gold before acting, so the retry sees the new
                    // balance.
                    inquireGold(new JsonConsumer<Long>(mContext) {
                        @Override
                        public void onSuccess(Long aLong) throws Exception {
                            super.onSuccess(aLong);
                            // With auto-buy the whole flow re-runs through buyOrSendGift using the
                            // refreshed local gold; otherwise a type 1 reminder asks first and its
                            // button buys directly.
                            if (isAutoBuyGift) {
                                haveMoney = Long.valueOf(UserConfig.getInstance().getLong("POINTS")).intValue();
                                buyOrSendGift();
                            } else {
                                //送礼充值引导 1
                                new RechargeRemindManager.Builder()
                                        .setContext(mContext)
                                        .setGift(gift)
                                        .setGiftNumber(giftNumber)
                                        .setTargetTitle(String.format("现在赠送刚刚中意的【礼物：%s】吗？", gift.getName()))
                                        .setOnRechargeTargetListener(new RechargeRemindManager.OnRechargeTargetListener() {
                                            @Override
                                            public void onSendRechargeTipBtnClick(int type) {
                                                buyThenSendGift();
                                            }
                                        })
                                        .showRechargeNextTipDialog(1);
                            }
                        }
                    });
                });
                // The dialog is shown only after its success callback is set, unlike the batch
                // path, which sets the callback after showing it.
                dialogRecharge.show(((AppCompatActivity) mContext).getSupportFragmentManager(), "dialog");
            }
        }
    }
}

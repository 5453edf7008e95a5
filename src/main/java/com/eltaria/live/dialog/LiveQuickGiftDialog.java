/*
 * Runs a one-tap gift flow in a live room. fetchLiveQuickGift asks the server for a quick gift
 * and, depending on its popStatus, either shows a confirmation dialog or buys the gift at once. A
 * purchase goes through buyGift, which on success lowers the locally cached POINTS balance and
 * calls sendUserGift. sendUserGift posts the gift to the seat user and, once the server accepts
 * it, sends a custom "gift" live chat message. The Builder's context, live info and seat user are
 * used across these steps, so all three setters should be called before fetchLiveQuickGift. Each
 * request runs on the io scheduler and delivers its result on the main thread.
 */
package com.eltaria.live.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;


import com.cyteno.dialog.base.DismissController;
import com.cyteno.dialog.base.OnViewFetcher;
import com.cyteno.dialog.common.ADialog;
import com.tencent.api.IChatApi;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageGift;
import com.eltaria.R;
import com.eltaria.base.common.IBaseApi;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.bean.Gift;
import com.eltaria.bean.LiveListBean;
import com.eltaria.bean.SeatUserBean;
import com.eltaria.live.bean.LiveQuickGiftBean;
import com.eltaria.liveoperation.LiveChatManager;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.util.AppToast;
import com.eltaria.util.BaseGoldRechargeDialog;
import com.eltaria.util.LiveBaseUtil;
import com.eltaria.util.ToolNumberFormatBigNum;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

/**
 * 直播间快捷送礼
 */
public class LiveQuickGiftDialog {

    public static class Builder {

        /**
         * Used by every consumer, toast, dialog and image load here; buyGift's error path casts it
         * to AppCompatActivity, so it must be one there.
         */
        private Context mContext;
        /**
         * Read only in sendUserGift, for the source id and title sent with the gift and the
         * current user role put in the chat message.
         */
        private LiveListBean.ListsBean liveInfoBean;
        /**
         * The gift's recipient: its uid goes into the send request, and its uid, avatar, nickname
         * and gender go into the chat message.
         */
        private SeatUserBean liveUserInfo;

        public Builder setContext(Context context) {
            mContext = context;
            return this;
        }

        public Builder setLiveInfoBean(LiveListBean.ListsBean liveInfoBean) {
            this.liveInfoBean = liveInfoBean;
            return this;
        }

        public Builder setLiveUserInfo(SeatUserBean liveUserInfo) {
            this.liveUserInfo = liveUserInfo;
            return this;
        }

        /**
         * Passes the fixed value 3 to the quick-gift endpoint; what comes back decides whether the
         * dialog or the direct purchase runs.
         */
        public void fetchLiveQuickGift() {
            RetrofitManager.getRetrofit().create(IBaseApi.class).fetchLiveQuickGiftData(3)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new JsonConsumer<LiveQuickGiftBean>(mContext) {
                        @Override
                        public void onSuccess(LiveQuickGiftBean liveQuickGiftBean) throws Exception {
                            // Without a gift there is nothing to show or buy, so the response is
                            // dropped with no message.
                            if (liveQuickGiftBean.getGift() == null) return;
                            // popStatus 1 shows the confirmation dialog; any other value, for
                            // example 0, buys immediately with no prompt.
                            if (liveQuickGiftBean.getPopStatus() == 1) {
                                showQuickGiftDialog(liveQuickGiftBean.getGift());
                            } else {
                                buyGift(liveQuickGiftBean.getGift());
                            }
                        }
                    }, new ThrowableConsumer(mContext) {
                        @Override
                        public boolean onErrorAll(int errCode, String errMsg) throws Exception {
                            // Only positive codes get a toast and a true return; zero or negative
                            // codes return false with nothing shown.
                            if (errCode > 0) {
                                AppToast.showShortText(mContext, errMsg);
                                return true;
                            }
                            return false;
                        }
                    });
        }

        /**
         * Builds an 80%-width centred dialog with the gift's icon, name and value; both send
         * buttons buy the gift and close the dialog, while closeTv closes it with no purchase.
         */
        private void showQuickGiftDialog(Gift gift) {
            ADialog.newBuilder()
                    .with(mContext)
                    .layoutId(R.layout.dialog_live_quick_gift)
                    .width(0.8f)
                    .gravity(Gravity.CENTER)
                    .viewFetcher(new OnViewFetcher() {
                        @Override
                        public void onFetcher(View view, DismissController dismissController) {
                            ImageView giftIconIv = view.findViewById(R.id.giftIconIv);
                            TextView giftTitleTv = view.findViewById(R.id.giftTitleTv);
                            TextView giftCoinsTv = view.findViewById(R.id.giftCoinsTv);
                            TextView sendRemindTv = view.findViewById(R.id.sendRemindTv);
                            TextView sendDontRemindTv = view.findViewById(R.id.sendDontRemindTv);
                            GlideMediaUtil.loadIcon(mContext, gift.getIcon(), giftIconIv);
                            giftTitleTv.setText(gift.getName());
                            // Shows the gift's money, passed through getTenThousandOfANumber,
                            // inside a coin-value label.
                            giftCoinsTv.setText(String.format("价值%s金币", ToolNumberFormatBigNum.getTenThousandOfANumber(gift.getMoney())));
                            sendRemindTv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Only this button calls closeDialogPop before buying; the
                                    // other send button skips it. The two requests start
                                    // independently, so neither waits for the other to finish.
                                    setClosePop();
                                    buyGift(gift);
                                    dismissController.dismissDialog();
                                }
                            });
                            sendDontRemindTv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    buyGift(gift);
                                    dismissController.dismissDialog();
                                }
                            });
                        }

                    })
                    .viewOnClickDismissListener(R.id.closeTv, null)
                    .show();
        }

        /**
         * Buys one unit of the gift; only a successful purchase leads on to sendUserGift, so a
         * failed buy sends no gift and no chat message.
         */
        private void buyGift(Gift gift) {
            RetrofitManager.getRetrofit().create(IChatApi.class).giftBuy(gift.getId(), 1, 3)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new JsonConsumer<String>(mContext) {
                        @Override
                        public void onSuccess(String s) throws Exception {
                            // Keeps the cached balance from going negative: with 500 points and a
                            // 200-coin gift it becomes 300; with 100 points it is set to 0; a
                            // balance already at 0 is not written again.
                            long points = UserConfig.getInstance().getLong("POINTS");
                            if (points > gift.getMoney()) {
                                UserConfig.getInstance().setLong("POINTS", points - gift.getMoney());
                            } else if (points != 0) {
                                UserConfig.getInstance().setLong("POINTS", 0L);
                            }
                            sendUserGift(gift);
                        }

                    }, new ThrowableConsumer(mContext) {
                        @Override
                        public boolean onErrorAll(int errCode, String errMsg) throws Exception {
                            // Code 20002 gets the insufficient-coins toast and opens the recharge
                            // dialog; the cast to AppCompatActivity for its fragment manager
                            // requires mContext to be an activity of that type.
                            if (errCode == 20002) {
                                AppToast.showCustomText1(mContext, "金币不足~");
                                BaseGoldRechargeDialog myDialogActivityL = new BaseGoldRechargeDialog();
                                myDialogActivityL.setGoldInsufficient(true);
                                myDialogActivityL.setPagename("直播间快捷送礼");
                                myDialogActivityL.show(((AppCompatActivity) mContext).getSupportFragmentManager(), "dialog");
                            } else {
                                AppToast.showCustomText1(mContext, errMsg);
                            }
                            // The message has already been shown for every code; the return value
                            // only reports whether the code was positive.
                            return errCode > 0;
                        }
                    });
        }

        /**
         * Sends closeDialogPop with 16; success simply defers to the base consumer, and positive
         * error codes become a short toast.
         */
        private void setClosePop() {
            RetrofitManager.getRetrofit().create(IBaseApi.class).closeDialogPop(16)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new JsonConsumer<String>(mContext) {
                        @Override
                        public void onSuccess(String s) throws Exception {
                            super.onSuccess(s);
                        }
                    }, new ThrowableConsumer(mContext) {
                        @Override
                        public boolean onErrorAll(int errCode, String errMsg) throws Exception {
                            if (errCode > 0) {
                                AppToast.showShortText(mContext, errMsg);
                                return true;
                            }
                            return false;
                        }
                    });
        }

        /**
         * Sends one unit of the gift to liveUserInfo's uid, tagged with the room's id and title;
         * liveUserInfo and liveInfoBean must be set, or the first lookup throws a
         * NullPointerException.
         */
        public void sendUserGift(Gift gift) {
            HashMap<String, Object> requestBody = new HashMap<>();
            requestBody.put("uid", liveUserInfo.getUid());
            requestBody.put("giftId", gift.getId());
            requestBody.put("number", 1);
            requestBody.put("source", 3);
            requestBody.put("sourceId", liveInfoBean.getId());
            requestBody.put("sourceTitle", liveInfoBean.getTitle());
            String pkId = LiveBaseUtil.getPkId();
            // When the pk id is null or empty the livePkId key is left out of the request entirely
            // rather than sent empty.
            if (!TextUtils.isEmpty(pkId)) requestBody.put("livePkId", pkId);
            RetrofitManager.getRetrofit()
                    .create(IBaseApi.class)
                    .giftSend(requestBody)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new JsonConsumer<String>(mContext) {
                        @Override
                        public void onSuccess(String s) throws Exception {
                            // The chat message is built only after the server accepted the send,
                            // so the broadcast follows accepted gifts only.
                            MessageGift messageGift = new MessageGift(gift.getId(), gift.getMessage(), gift.getIcon(), gift.getMoveIcon(), gift.getAnimation());
                            messageGift.setAnim(gift.getMoveIcon());
                            // The title falls back to the gift name when the gift's message is
                            // null or empty.
                            if (com.alibaba.android.arouter.utils.TextUtils.isEmpty(gift.getMessage())) {
                                messageGift.setTitle(gift.getName());
                            } else {
                                messageGift.setTitle(gift.getMessage());
                            }
                            // Sender fields come from the current user's UserConfig, recipient
                            // fields from liveUserInfo, and gift fields from the gift.
                            messageGift.setLevelIcon(UserConfig.getInstance().getGradeLevelIcon());
                            messageGift.setIsvip(UserConfig.getInstance().getShowVip());
                            messageGift.setVipLevel(UserConfig.getInstance().getVipLevel());
                            messageGift.setNickname(UserConfig.getInstance().getNickName());
                            messageGift.setAvatar(UserConfig.getInstance().getAvatar());
                            messageGift.setGiftNum("1");
                            messageGift.setToAvatar(liveUserInfo.getAvatar());
                            messageGift.setTonickname(liveUserInfo.getNickname());
                            messageGift.setTouid(liveUserInfo.getUid());
                            messageGift.setName(gift.getName());
                            messageGift.setMoney(gift.getMoney());
                            messageGift.setGender(UserConfig.getInstance().getGender());
                            messageGift.setRole(liveInfoBean.getCurrentUserRole());
                            // isVip is sent as 1 or 0, separately from the showVip value set
                            // above.
                            messageGift.setIsVip(UserConfig.getInstance().getIsVip() ? 1 : 0);
                            messageGift.setTogender(liveUserInfo.getGender());
                            LiveChatManager.getInstance().sendCustomLiveMessage("gift", messageGift, true);
                        }
                    }, new ThrowableConsumer(mContext) {
                        @Override
                        public boolean onErrorAll(int errCode, String errMsg) throws Exception {
                            // Every failure shows its message; the return again reports only
                            // whether the code is positive.
                            AppToast.showCustomText1(mContext, errMsg);
                            return errCode > 0;
                        }
                    });
        }

    }
}

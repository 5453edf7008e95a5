/*
 * Looks up the birthday gift for a live room and, if one is configured, shows a full-width dialog
 * addressed to a seat user with the gift's icon and price. Tapping send fetches the viewer's
 * current points and hands them to sendGift, which runs the purchase or send through
 * SendGiftManager. Only after that step reports success does sendGift post the gift to the server.
 * A confirmed post then broadcasts a gift chat message into the live room. No state is kept
 * between calls, since the room bean, seat user and gift are captured by the nested callbacks.
 */
package com.eltaria.live.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyteno.dialog.base.DismissController;
import com.cyteno.dialog.base.OnViewFetcher;
import com.cyteno.dialog.common.ADialog;
import com.tencent.api.IChatApi;
import com.tencent.qcloud.tim.uikit.component.SendGiftListener;
import com.tencent.qcloud.tim.uikit.component.SendGiftManager;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageGift;
import com.eltaria.R;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.bean.Gift;
import com.eltaria.bean.LiveListBean;
import com.eltaria.bean.SeatUserBean;
import com.eltaria.live.net.ILiveApi;
import com.eltaria.liveoperation.LiveChatManager;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.util.AppToast;
import com.eltaria.util.UserPointsUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;

public class LiveBirthdayGiftDialog {

    /**
     * Requests the birthday gift by room id on the io scheduler and handles the reply on the main
     * thread. No dialog appears when the reply carries no gift or a gift with an empty id, and
     * request errors go to the default ThrowableConsumer handling.
     */
    public static void showGiftDialog(Context context, LiveListBean.ListsBean bean, SeatUserBean seatUserBean) {
        RetrofitManager.getRetrofit().create(ILiveApi.class)
                .fetchBirthdayLiveTag(bean.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<BirthdayGiftBean>(context) {
                    @Override
                    public void onSuccess(BirthdayGiftBean giftBean) throws Exception {
                        super.onSuccess(giftBean);
                        // This guard keeps every later giftBean.gift access in the dialog from
                        // hitting null, since the views read its id, price and icons.
                        if (giftBean != null && giftBean.gift != null && !TextUtils.isEmpty(giftBean.gift.getId())) {
                            // The dialog spans the full width and cannot be dismissed by back or
                            // outside touch, so it closes only through the close view or the send
                            // button.
                            ADialog.newBuilder()
                                    .with(context)
                                    .width(1.F)
                                    .cancelable(false)
                                    .outsideTouchable(false)
                                    .layoutId(R.layout.dialog_live_gift_birthday)
                                    .viewFetcher(new OnViewFetcher() {
                                        @Override
                                        public void onFetcher(View view, DismissController controller) {
                                            ImageView iconIv = view.findViewById(R.id.giftIconIv);
                                            TextView nameTv = view.findViewById(R.id.nameTv);
                                            TextView descTv = view.findViewById(R.id.giftDescTv);
                                            TextView countTv = view.findViewById(R.id.giftCountTv);
                                            ViewGroup sendGiftLl = view.findViewById(R.id.sendGiftLl);
                                            nameTv.setText("@" + seatUserBean.getNickname());
                                            // The count field shows the gift's money value, its
                                            // price, rather than a quantity.
                                            countTv.setText(String.valueOf(giftBean.gift.getMoney()));
                                            // The pronoun comes from the room bean's gender, not
                                            // the seat user's: 2 picks 她 and every other value,
                                            // including 0, picks 他.
                                            descTv.setText(String.format("今天是%s的生日，送出蛋糕和生日祝福",
                                                    bean.getGender() == 2 ? "她" : "他"));
                                            // The animated icon is preferred, and the static icon
                                            // is used only when the animated one is null or empty.
                                            GlideMediaUtil.loadIcon(context, TextUtils.isEmpty(giftBean.gift.getMoveIcon()) ? giftBean.gift.getIcon() : giftBean.gift.getMoveIcon(), iconIv);
                                            sendGiftLl.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    // Points are fetched fresh on each tap, and sendGift
                                                    // runs only inside the success callback, so a failed
                                                    // points request sends nothing.
                                                    UserPointsUtil.fetchUserPoints(context, false, new JsonConsumer<Long>(context) {
                                                        @Override
                                                        public void onSuccess(Long userPoints) throws Exception {
                                                            super.onSuccess(userPoints);
                                                            sendGift(context, bean, giftBean.gift, userPoints, seatUserBean);
                                                        }
                                                    });
                                                    // The dialog closes right after the points request
                                                    // starts, without waiting for it. The later send
                                                    // steps use the captured context rather than the
                                                    // dialog's views.
                                                    controller.dismissDialog();
                                                }
                                            });
                                        }
                                    })
                                    .viewOnClickDismissListener(R.id.close, null)
                                    .show();
                        }
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        // Only delegates to the base handler, so error reporting for the
                        // birthday-tag request is whatever ThrowableConsumer does by default.
                        return super.onErrorAll(code, message);
                    }
                });
    }


    /**
     * Sends exactly one non-private gift with auto-buy enabled, passing coins as the viewer's
     * known balance. The server post and chat broadcast happen only in the listener's success
     * callback, so if SendGiftManager never reports success, neither step runs.
     */
    public static void sendGift(final Context context, final LiveListBean.ListsBean bean, final Gift gift,  long coins, final SeatUserBean seatUserBean) {
        new SendGiftManager.Builder()
                .with(context)
                .setIsPrivateGift(0)
                .setGiftNumber(1)
                .setGift(gift)
                .setPageFrom("直播间生日礼物")
                .setAutoBuyGift(true)
                .setHaveMoney(coins)
                .setSendGiftListener(new SendGiftListener() {
                    @Override
                    public void sendUserGiftSuccess() {
                        // The progress dialog opened here is cancelled in each of the three result
                        // callbacks below, so every outcome of the request closes it.
                        ProgressDialog.showNoCount(context, false, "请等待...");
                        HashMap<String, Object> map = new HashMap<>();
                        // The request targets the seat user by uid and nickname, with isPrivate 0
                        // and number 1 matching the builder settings above.
                        map.put("uid", seatUserBean.getUid());
                        map.put("giftId", gift.getId());
                        map.put("nickname", seatUserBean.getNickname());
                        map.put("isPrivate", 0);
                        map.put("number", 1);
                        map.put("source", 3);
                        // The room id is sent as a string under sourceId, alongside the fixed
                        // source value 3.
                        map.put("sourceId", String.valueOf(bean.getId()));
                        String titleCache = bean.getTitle();
                        if (!TextUtils.isEmpty(titleCache)) {
                            // Titles longer than 100 characters are cut to their first 90. For
                            // example, a 101-character title becomes 90 characters, while a
                            // 100-character title is kept whole.
                            if (titleCache.length() > 100) {
                                titleCache = titleCache.substring(0, 90);
                            }
                        } else {
                            // A null or empty title is sent as an empty string, so sourceTitle is
                            // never null.
                            titleCache = "";
                        }
                        map.put("sourceTitle", titleCache);
                        // The gift's own message is used when present, otherwise its name.
                        map.put("giftMessage", !TextUtils.isEmpty(gift.getMessage()) ? gift.getMessage() : gift.getName());
                        RetrofitManager.getRetrofit().create(IChatApi.class)
                                .giftSend(map)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(
                                        new JsonConsumer<String>(context) {
                                            @Override
                                            public void onSuccess(String response) throws Exception {
                                                super.onSuccess(response);
                                                ProgressDialog.cancel();
                                                // The chat message is built only after the server
                                                // accepts the send. Sender fields come from the
                                                // local user config, and gift fields come from the
                                                // same Gift that was sent.
                                                MessageGift messageGift = new MessageGift();
                                                messageGift.setLevelIcon(UserConfig.getInstance().getGradeLevelIcon());
                                                messageGift.setIsvip(UserConfig.getInstance().getShowVip());
                                                messageGift.setVipLevel(UserConfig.getInstance().getVipLevel());
                                                messageGift.setNickname(UserConfig.getInstance().getNickName());
                                                messageGift.setAvatar(UserConfig.getInstance().getAvatar());
                                                messageGift.setGiftId(gift.getId());
                                                // The count "1" matches the number 1 sent in the
                                                // request.
                                                messageGift.setGiftNum("1");
                                                messageGift.setTitle(gift.getName());
                                                // The recipient fields of the chat message come from
                                                // the seat user, matching the server request above.
                                                messageGift.setToAvatar(seatUserBean.getAvatar());
                                                messageGift.setTonickname(seatUserBean.getNickname());
                                                messageGift.setTouid(String.valueOf(seatUserBean.getUid()));
                                                messageGift.setGiftPrice(String.valueOf(gift.getMoney()));
                                                // The gift's remaining count comes from
                                                // gift.getNumber() as it stood when the gift was
                                                // passed in.
                                                messageGift.setGiftSurplusNumBer(gift.getNumber());
                                                messageGift.setIcon(gift.getIcon());
                                                messageGift.setAnim(gift.getMoveIcon());
                                                messageGift.setAnimation(gift.getAnimation());
                                                messageGift.setMp4Cartoon(gift.getMp4Cartoon());
                                                messageGift.setGender(UserConfig.getInstance().getGender());
                                                // The role comes from the room bean's current-user
                                                // role, not from the local user config.
                                                messageGift.setRole(bean.getCurrentUserRole());
                                                // The boolean VIP flag is converted to 1 or 0 here,
                                                // apart from setIsvip above, which takes getShowVip.
                                                messageGift.setIsVip(UserConfig.getInstance().getIsVip() ? 1 : 0);
                                                messageGift.setOpenComBo(false);
                                                messageGift.setMoney(gift.getMoney());
                                                messageGift.setGiftCharm(gift.getCharm());
                                                // Runs after every field is set, with the gift
                                                // passed in as well.
                                                messageGift.buildGiftMessage(gift);
                                                // Sent under the custom message type "gift" into the
                                                // current live chat.
                                                LiveChatManager.getInstance().sendCustomLiveMessage("gift", messageGift, true);
                                            }

                                            @Override
                                            public void onSuccess(List<String> list) throws Exception {
                                                super.onSuccess(list);
                                                ProgressDialog.cancel();
                                            }
                                        }, new ThrowableConsumer(context) {
                                            @Override
                                            public boolean onErrorAll(int code, String message) throws Exception {
                                                ProgressDialog.cancel();
                                                // A toast with the server message is shown only for
                                                // positive codes. Zero and negative codes close the
                                                // progress dialog silently.
                                                if (code > 0) {
                                                    AppToast.makeShortToast(context, message);
                                                }
                                                // Returns true exactly when the toast above was
                                                // shown.
                                                return code > 0;
                                            }
                                        }
                                );

                    }
                }).buyOrSendGift();
    }

    /**
     * Holds the birthday-tag reply. The dialog requires gift to be non-null with a non-empty id.
     */
    public static class BirthdayGiftBean{
        public  Gift gift;
        public long userCoin;
    }
}

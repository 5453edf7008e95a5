/*
 * Keeps process-wide state for the live room currently open, in one instance created when the
 * class loads and returned by getInstance. That state covers the room id, anchor, the viewer's
 * role, fan-club data, paid mic minutes, a uid-to-stream-uid map, the lucky bag, wish progress and
 * tycoon identity. Setters return the instance so room setup can chain them. The network methods
 * read liveId from this state, so setLiveId must run before checkMicMinutes, downMic or
 * sendLiveDanmu. checkMicMinutes can lead to downMic and fetchBuyMinutesDialog, and buyMinutes
 * writes micMinutes back and fires the registered purchase listener once.
 */
package com.eltaria.live.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.cyteno.dialog.base.DismissController;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.live.bean.BuyMinutesBean;
import com.eltaria.live.bean.LiveDanmuBean;
import com.eltaria.live.bean.LiveWishDetailBean;
import com.eltaria.live.net.ILiveApi;
import com.eltaria.liveoperation.LiveChatManager;
import com.eltaria.liveoperation.LiveDialogUtil;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.util.AppToast;
import com.eltaria.util.BaseGoldRechargeDialog;
import com.eltaria.util.UserPointsUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class LiveRoomManager {

    /**
     * 0表示没有限制，1表示有限制。
     */
    private int micMinutesLimit = 1;
    private boolean showFandom;
    private int fandomLevel;
    private String fandomName;
    private int liveId;
    private int anchorUid;
    private String anchorName;
    /**
     * Maps an app uid to the uid used on the stream side; entries come only from saveRtcmpUid and
     * are dropped by clearRtmpData or leaveRoom.
     */
    private HashMap<Integer, Integer> rtmpKeySet = new HashMap<>();
    private boolean isFromRecommendLive = false;
    private String setFandomName;
    private int role;
    /**
     * Remaining paid mic minutes, replaced rather than added to by each successful purchase and by
     * every checkMicMinutes response.
     */
    private int micMinutes;
    /**
     * 0 means no lucky bag; hasActiveLuckyBag treats any positive id as active.
     */
    private int currentLuckyBagId = 0;
    private boolean isFanClubSendGift;
    private LiveWishDetailBean wishDetailBean;
    private boolean showPKRuleDialog = true;
    /**
     * One-shot callback: buyMinutes calls it after a successful purchase and then clears it, so it
     * has to be set again before each purchase that should notify someone.
     */
    private OnBuyMinutesListener buyMinutesListener;
    private int tycoonIdentity;

    /**
     * Built at class load, so every caller reads and writes the same fields for the life of the
     * process.
     */
    private static final LiveRoomManager instance = new LiveRoomManager();

    /**
     * Private so the static instance is the only one.
     */
    private LiveRoomManager() { }

    public static LiveRoomManager getInstance() {
        return instance;
    }

    /**
     * Any positive limit value counts as limited here, while checkMicMinutes only prompts to buy
     * when the value is exactly 1.
     */
    public boolean isOpenMinutesLimit() {
        return micMinutesLimit > 0;
    }

    /**
     * True when unlimited or when minutes remain; limit 1 with 0 minutes gives false, limit 0 with
     * 0 minutes gives true.
     */
    public boolean hasMicMinutes() {
        return micMinutesLimit == 0 || micMinutes > 0;
    }

    public boolean hasActiveLuckyBag() {
        return this.currentLuckyBagId > 0;
    }

    public LiveRoomManager setCurrentLuckyBagId(int currentLuckyBagId) {
        this.currentLuckyBagId = currentLuckyBagId;
        return this;
    }

    public int getCurrentLuckyBagId() {
        return currentLuckyBagId;
    }

    public void clearLuckyBagId() {
        this.currentLuckyBagId = 0;
    }

    public String getSetFandomName() {
        return setFandomName;
    }

    public LiveRoomManager setSetFandomName(String setFandomName) {
        this.setFandomName = setFandomName;
        return this;
    }

    /**
     * Returns the given name unless it is null or empty, in which case a fixed default label is
     * returned.
     */
    public String getFormatFandomName(String fan) {
        return (TextUtils.isEmpty(fan)) ? "粉丝团" : fan;
    }

    public int getRtmpUid(int uid) {
        // Falls back to the given uid when no mapping exists, so the result can always be used as
        // a stream uid.
        return rtmpKeySet.containsKey(uid) ? rtmpKeySet.get(uid) : uid;
    }

    public void saveRtcmpUid(int uid, int rtmpUid) {
        // Non-positive stream uids are ignored, so an earlier mapping for the same uid stays in
        // place.
        if (rtmpUid > 0) {
            rtmpKeySet.put(uid, rtmpUid);
        }
    }

    public void clearRtmpData() {
        this.rtmpKeySet.clear();
    }

    public boolean isFromRecommendLive() {
        return isFromRecommendLive;
    }

    public LiveRoomManager setFromRecommendLive(boolean fromRecommendLive) {
        isFromRecommendLive = fromRecommendLive;
        return this;
    }

    public boolean isShowFandom() {
        return showFandom;
    }

    public LiveRoomManager setShowFandom(boolean showFandom) {
        this.showFandom = showFandom;
        return this;
    }

    public LiveRoomManager setFandomData(int level, String fandomName) {
        // Sets level and name through the two setters; showFandom is left unchanged.
        setFandomLevel(level);
        setFandomName(fandomName);
        return this;
    }

    public int getFandomLevel() {
        return fandomLevel;
    }

    public LiveRoomManager setFandomLevel(int fandomLevel) {
        this.fandomLevel = fandomLevel;
        return this;
    }

    public String getFandomName() {
        return fandomName;
    }

    public LiveRoomManager setFandomName(String fandomName) {
        this.fandomName = fandomName;
        return this;
    }

    public LiveRoomManager setLiveId(int liveId) {
        this.liveId = liveId;
        return this;
    }

    public int getLiveId() {
        return liveId;
    }

    public LiveRoomManager setMicTimeStatus(int minuteStatus) {
        // Stores the server's limit status: 0 means no limit, 1 means limited.
        this.micMinutesLimit = minuteStatus;
        return this;
    }

    public LiveRoomManager setMicMinutes(int micMinutes) {
        this.micMinutes = micMinutes;

        return this;
    }

    public LiveRoomManager setRole(int role) {
        this.role = role;
        return this;
    }

    public int getRole() {
        return role;
    }

    public LiveRoomManager setAnchorName(String anchorName) {
        this.anchorName = anchorName;
        return this;
    }

    public LiveRoomManager setAnchorUid(int anchorUid) {
        this.anchorUid = anchorUid;
        return this;
    }

    public LiveRoomManager setBuyMinutesListener(OnBuyMinutesListener buyMinutesListener) {
        this.buyMinutesListener = buyMinutesListener;
        return this;
    }

    public LiveRoomManager setTycoonIdentity(int identity) {
        this.tycoonIdentity = identity;

        return this;
    }

    public int getTycoonIdentity() {
        return tycoonIdentity;
    }

    public int getMicMinutes() {
        return micMinutes;
    }

    public boolean isFanClubSendGift() {
        return isFanClubSendGift;
    }

    public void setFanClubSendGift(boolean fanClubSendGift) {
        isFanClubSendGift = fanClubSendGift;
    }

    public boolean isShowPKRuleDialog() {
        return showPKRuleDialog;
    }

    public void setShowPKRuleDialog(boolean showPKRuleDialog) {
        this.showPKRuleDialog = showPKRuleDialog;
    }

    public String getAnchorName() {
        return anchorName;
    }

    public int getAnchorUid() {
        return anchorUid;
    }

    /**
     * Shows a blocking progress dialog, fetches the current points balance, and buys only when the
     * balance covers the price; otherwise a recharge dialog opens instead of the purchase.
     */
    public void buyMinutes(Context context, BuyMinutesBean buyMinutesBean, DismissController dismissController) {
        ProgressDialog.show(context, false, "请等待...");
        UserPointsUtil.fetchUserPoints(context, true, new JsonConsumer<Long>(context) {
            @Override
            public void onSuccess(Long pointsNum) throws Exception {
                super.onSuccess(pointsNum);
                // The price must be strictly greater than the balance to count as insufficient:
                // price 100 with balance 80 opens the recharge dialog, while price 80 with balance
                // 80 goes on to the purchase.
                if (buyMinutesBean.points > pointsNum) {
                    ProgressDialog.cancel();
                    //金币不足
                    BaseGoldRechargeDialog dialog = new BaseGoldRechargeDialog();
                    dialog.setPagename(String.format("视频连麦%d分钟", buyMinutesBean.minutes));
                    dialog.setGoldInsufficient(true);
                    // The context must be a FragmentActivity here, otherwise the cast throws.
                    dialog.show(((FragmentActivity)context).getSupportFragmentManager(), "dialog");
                    // After a successful payment the method calls itself with the same arguments,
                    // so the balance is fetched again before the purchase is attempted.
                    dialog.setPayResultSuccessCallBack(() -> {
                        //支付成功后重新购买连麦时长
                        buyMinutes(context, buyMinutesBean, dismissController);
                    });
                }else {
                    // The purchase runs on the IO scheduler and its result is handled on the main
                    // thread, where the dialogs are touched.
                    RetrofitManager.getRetrofit().create(ILiveApi.class).buyMicMinutes(buyMinutesBean.id)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new JsonConsumer<String>(context) {
                                @Override
                                public void onSuccess(String s) throws Exception {
                                    super.onSuccess(s);
                                    // The purchase dialog is closed, and micMinutes is set to the
                                    // bought package size instead of being added to the earlier
                                    // balance.
                                    dismissController.dismissDialog();
                                    ProgressDialog.cancel();
                                    micMinutes = buyMinutesBean.minutes;
                                    LiveDialogUtil.showBuyMinutesSuccessDialog(context);
                                    if(buyMinutesListener != null){
                                        buyMinutesListener.onBuyMinutesSuccess();
                                        // Cleared after one call, so a second purchase notifies
                                        // nobody unless a listener is set again.
                                        buyMinutesListener = null;
                                    }
                                }
                            }, new ThrowableConsumer(context) {
                                @Override
                                public boolean onErrorAll(int code, String message) throws Exception {
                                    // The progress dialog is cancelled before the default error
                                    // handling runs, so a failed purchase doesn't leave it on
                                    // screen.
                                    ProgressDialog.cancel();
                                    return super.onErrorAll(code, message);
                                }
                            });

                }
            }
        });
    }

    /**
     * 查看用户连麦时间
     */
    public void checkMicMinutes(Context context) {
        // Queries the remaining minutes for the current liveId.
        RetrofitManager.getRetrofit().create(ILiveApi.class).checkMicMinutes(liveId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(context) {
                               @Override
                               public void onSuccess(String s) throws Exception {
                                   super.onSuccess(s);
                                   if (!TextUtils.isEmpty(s)) {
                                       JSONObject jsonObject = new JSONObject(s);
                                       // optInt gives 0 when the key is missing, so a response
                                       // without mic_minutes counts as no minutes left.
                                       int minutes = jsonObject.optInt("mic_minutes");
                                       micMinutes = minutes;

                                       // Prompts only when the limit is exactly 1, no minutes
                                       // remain, and the context is an Activity that is neither
                                       // finishing nor destroyed; the list is then requested with
                                       // the countdown shown.
                                       if (micMinutesLimit == 1 && micMinutes == 0 && context instanceof Activity && !((Activity) context).isFinishing() && !((Activity) context).isDestroyed()) {
                                           LiveRoomManager.getInstance().fetchBuyMinutesDialog(context, true);
                                       }
                                   }
                               }
                           }
                        , new ThrowableConsumer(context) {
                            @Override
                            public boolean onErrorAll(int code, String msg) throws Exception {
                                // Code 21000 takes the current user off the mic and then requests
                                // the purchase list without the countdown, before the default
                                // error handling runs.
                                if (code == 21000) {
                                    //用户连麦时间结束
                                    LiveRoomManager.getInstance().downMic(context, UserConfig.getInstance().getUid());
                                    LiveRoomManager.getInstance().fetchBuyMinutesDialog(context, false);
                                }
                                return super.onErrorAll(code, msg);
                            }
                        });
    }

    /**
     * 观众连麦下麦接口
     *
     * @param context context
     * @param uid     uid
     */
    public void downMic(Context context, String uid) {
        // The request still runs on IO even though observeOn is written first, because RxJava's
        // subscribeOn acts on the source wherever it sits in the chain; a successful response
        // needs no further action.
        RetrofitManager.getRetrofit().create(ILiveApi.class).downMic(liveId, uid)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new JsonConsumer<String>(context) {
                               @Override
                               public void onSuccess(String s) throws Exception {
                               }
                           }
                        , new ThrowableConsumer(context) {
                            @Override
                            public boolean onErrorAll(int code, String msg) throws Exception {
                                // Positive codes show the server message and return true; zero or
                                // negative codes return false without a toast.
                                if (code > 0) {
                                    AppToast.showShortText(context, msg);
                                    return true;
                                } else {
                                    return false;
                                }
                            }
                        });
    }

    /**
     * 直播间发送弹幕
     */
    public void sendLiveDanmu(Context context, String danmuText, JsonConsumer<String> jsonConsumer) {
        // This progress dialog is cancelled in both the success and the error callback.
        ProgressDialog.show(context, false);
        RetrofitManager.getRetrofit().create(ILiveApi.class).sendLiveBarrage(liveId, danmuText)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new JsonConsumer<String>(context) {
                               @Override
                               public void onSuccess(String data) throws Exception {
                                   ProgressDialog.cancel();
                                   if(jsonConsumer != null){
                                       // The caller's consumer receives the raw response before
                                       // the toast and the chat broadcast.
                                       jsonConsumer.onSuccess(data);
                                   }
                                   AppToast.showCustomText1(context, "发送成功");
                                   // The chat message takes the current role and tycoon identity,
                                   // so both must already be set for this room.
                                   LiveDanmuBean bean = new LiveDanmuBean();
                                   bean.role = role;
                                   bean.text = danmuText;
                                   bean.tycoonIdentity = tycoonIdentity;
                                   // The id is read only when the response parses as JSON; on a
                                   // parse failure the error is printed and the message is still
                                   // broadcast without an id.
                                   if(!TextUtils.isEmpty(data)){
                                       try {
                                           JSONObject json = new JSONObject(data);
                                           bean.id = json.optString("id");
                                       }catch (Exception e){
                                           e.printStackTrace();
                                       }
                                   }

                                   // Broadcasts the barrage to the room chat as a custom message
                                   // of type live_danmu.
                                   LiveChatManager.getInstance().sendCustomLiveDanmu("live_danmu", bean, false);

                               }
                           }
                        , new ThrowableConsumer(context) {
                            @Override
                            public boolean onErrorAll(int code, String msg) throws Exception {
                                ProgressDialog.cancel();
                                if (!TextUtils.isEmpty(msg)) {
                                    AppToast.showCustomText1(context, msg);
                                }
                                // A non-empty message is shown in either case; the result is true
                                // only for positive codes.
                                return code > 0;
                            }
                        });
    }

    /**
     * 拉取限时主播刷新弹窗列表数据
     *
     * @param context       context
     * @param isShowTimeout 是否显示倒计时
     */
    public void fetchBuyMinutesDialog(Context context, boolean isShowTimeout) {
        // Fetches the purchasable minute packages; isShowTimeout is passed unchanged to the list
        // dialog.
        RetrofitManager.getRetrofit().create(ILiveApi.class).fetchMicMinutesList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<BuyMinutesBean>(context) {
                               @Override
                               public void onSuccess(List<BuyMinutesBean> buyMinutesBeans) throws Exception {
                                   super.onSuccess(buyMinutesBeans);
                                   // A null or empty list shows nothing and gives the user no
                                   // feedback.
                                   if (buyMinutesBeans != null && buyMinutesBeans.size() > 0) {
                                       LiveDialogUtil.showBuyMinutesListDialog(context, buyMinutesBeans, isShowTimeout);
                                   }
                               }
                           }
                        , new ThrowableConsumer(context) {
                            @Override
                            public boolean onErrorAll(int code, String msg) throws Exception {
                                if (!TextUtils.isEmpty(msg)) {
                                    AppToast.showCustomText1(context, msg);
                                }
                                return code > 0;
                            }
                        });
    }

    public void setWishDetailBean(LiveWishDetailBean wishDetailBean) {
        this.wishDetailBean = wishDetailBean;
    }

    /**
     * 若当前礼物满足愿望需求，则返回愿望id
     * 否则返回0
     */
    public int getWishGiftId(String giftId) {
        // Needs a wish and a non-empty gift list, otherwise 0 is returned at once.
        if (wishDetailBean != null && wishDetailBean.wish != null && wishDetailBean.gifts != null && !wishDetailBean.gifts.isEmpty()) {
            for (LiveWishDetailBean.WishGift gift : wishDetailBean.gifts) {
                // The first gift with a matching id that is still below its target wins: with a
                // target of 5, a count of 5 is skipped and a count of 4 returns the wish id.
                if (gift.getId().equals(giftId) && gift.currentCount < gift.num) //小于完成数量才可以增长
                    return wishDetailBean.wish.id;
            }
        }
        return 0;
    }

    /**
     * Resets only per-visit data; liveId, anchor, role, fandom fields, mic minutes and the
     * purchase listener keep their values until set again.
     */
    public void leaveRoom() {
        isFromRecommendLive = false;
        wishDetailBean = null;
        rtmpKeySet.clear();
        currentLuckyBagId = 0;
        tycoonIdentity = 0;
    }

    /**
     * Abstract with an empty default method, so a subclass overrides it only when it needs the
     * event; it is registered through setBuyMinutesListener.
     */
    public static abstract class OnBuyMinutesListener{
        public void onBuyMinutesSuccess(){

        }
    }
}

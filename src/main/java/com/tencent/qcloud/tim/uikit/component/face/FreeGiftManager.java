/*
 * Claims a free gift on the server, then sends it to one user or to a list of users, reporting
 * results through the static sendGiftCallBack. sendFreeGift and sendBatchFreeGift first store the
 * callback, then call fetchGiftData, and sendGift or sendBatchGift starts only from that claim's
 * consumer. sendGift posts one gift request and routes the success to a discovery broadcast, a C2C
 * chat gift message or the callback, depending on the bean. sendBatchGift builds one request per
 * user on a single-thread executor and zips them, so one toast and one analytics event follow once
 * all of them succeed. Each new call replaces the stored callback, which may be null.
 */
package com.tencent.qcloud.tim.uikit.component.face;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tencent.qcloud.tim.uikit.modules.chat.C2CChatManagerKit;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageGift;
import com.eltaria.base.common.APPConfigs;
import com.eltaria.base.common.IBaseApi;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.bean.FreeGiftBean;
import com.eltaria.bean.GiftSendResultBean;
import com.eltaria.bean.UserSimple;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.util.AppToast;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.ResponseBody;

public class FreeGiftManager {
    /**
     * Shared by every request in flight, and each public send call overwrites it. A result
     * arriving after a newer call therefore reaches the newer caller's callback. Every use checks
     * it for null.
     */
    private static OnSendGiftCallbackImp sendGiftCallBack;
    public static final FreeGiftManager instance = new FreeGiftManager();
    /**
     * The single thread on which batchSendGift subscribes each per-user request, so the requests
     * of a batch are subscribed one after another on one thread.
     */
    final static ExecutorService executor = Executors.newFixedThreadPool(1);

    public interface OnSendGiftCallback {

        //扩圈来源送礼回调
        void onSendGiftFromDiscovery(FreeGiftBean giftBean, String uid);

        //普通送礼回调
        void sendGiftCallBack(FreeGiftBean giftBean, UserSimple sendUser);

        //免费礼物发送批量回调
        void sendBatchGiftFreeGift(FreeGiftBean giftBean, List<UserSimple> sendUsers);
    }

    /**
     * No-op defaults, so callers override only the callbacks they need. The public send methods
     * accept this class rather than the interface.
     */
    public static abstract class OnSendGiftCallbackImp implements OnSendGiftCallback {
        @Override
        public void onSendGiftFromDiscovery(FreeGiftBean giftBean, String uid) {
        }

        @Override
        public void sendBatchGiftFreeGift(FreeGiftBean giftBean, List<UserSimple> sendUsers) {
        }

        @Override
        public void sendGiftCallBack(FreeGiftBean giftBean, UserSimple sendUser) {
        }
    }

    /**
     * Builds, without subscribing, one gift request for userSimple that carries only uid and
     * giftId, with no source fields unlike sendGift. No observeOn precedes doOnNext, so the
     * callback is posted to the main looper. It gets a one-element list, which gives one
     * sendBatchGiftFreeGift call per successful user rather than one for the whole batch.
     */
    private static Observable<ResponseBody> batchSendGift(final Context context, final FreeGiftBean giftBean, final UserSimple userSimple) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("uid", userSimple.getUid());
        hashMap.put("giftId", giftBean.getGiftId());
        return RetrofitManager.getRetrofit().create(IBaseApi.class)
                .giftSend(hashMap)
                .subscribeOn(Schedulers.from(executor))
                .doOnNext(new JsonConsumer<String>(context) {
                    @Override
                    public void onSuccess(String s) throws Exception {
                        if (sendGiftCallBack != null) {
                            List<UserSimple> sendUsers = new ArrayList<>();
                            sendUsers.add(userSimple);
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    sendGiftCallBack.sendBatchGiftFreeGift(giftBean, sendUsers);
                                }
                            });
                        }
                    }
                });
    }

    /**
     * Claims the free gift identified by logId; jsonConsumer receives the response on the main
     * thread and is where the actual send is chained. A null bean returns without any request. On
     * error, a positive code shows str as a toast and returns true, while zero or negative codes
     * return false without a toast.
     */
    private void fetchGiftData(final Context context, final FreeGiftBean giftBean, final JsonConsumer jsonConsumer) {
        if (giftBean == null) {
            return;
        }
        RetrofitManager.getRetrofit().create(IBaseApi.class)
                .receiveFreeGift(giftBean.getLogId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(jsonConsumer, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int i, String str) throws Exception {
                        if (i > 0) {
                            AppToast.showShortText(context, str);
                            return true;
                        }
                        return false;
                    }
                });
    }

    public static FreeGiftManager getInstance() {
        return instance;
    }

    /**
     * Shows a progress dialog, then zips one batchSendGift request per user. zip emits only after
     * every request has emitted, so the success toast and the xqd_freegift_group_send event happen
     * once per batch. The first failure goes to the error handler, which cancels the progress
     * dialog and toasts a non-empty message. An empty user list starts no request.
     */
    private void sendBatchGift(final Context context, final List<UserSimple> userSimples, final FreeGiftBean giftBean) {
        ProgressDialog.showNoCount(context, false, "请等待...");
        List list = new ArrayList();
        for (UserSimple simple : userSimples) {
            list.add(batchSendGift(context, giftBean, simple));
        }
        if (list.size() > 0) {
            // The combiner returns the raw response array unchanged, and the success handler
            // ignores it.
            Observable.zip(list, new Function<Object[], Object>() {

                @Override
                public Object apply(Object[] objects) throws Exception {
                    return objects;
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object -> {
                ProgressDialog.cancel();
                AppToast.showCustomText1(context, "送礼物成功");
                MobAgentUtils.addAgent(context, "xqd_freegift_group_send");
            }, new ThrowableConsumer(context) {
                @Override
                public boolean onErrorAll(int i, String str) throws Exception {
                    ProgressDialog.cancel();
                    if (!TextUtils.isEmpty(str))
                        AppToast.showCustomText1(context, str);
                    return i > 0;
                }
            });
        }
    }

    /**
     * Sends one gift to userSimple. sourceId is added only when non-empty and source only when
     * above 0, so e.g. source 0 with an empty sourceId sends just uid and giftId. On success the
     * send event is recorded with addSendGiftBuried(true), and the result goes to one of three
     * branches.
     */
    private void sendGift(final Context context, final FreeGiftBean giftBean, final UserSimple userSimple) {
        if (giftBean == null) {
            return;
        }
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("uid", userSimple.getUid());
        hashMap.put("giftId", giftBean.getGiftId());
        if (!TextUtils.isEmpty(giftBean.getSourceId())) {
            hashMap.put("sourceId", giftBean.getSourceId());
        }
        if (giftBean.getSource() > 0) {
            hashMap.put("source", Integer.valueOf(giftBean.getSource()));
        }
        RetrofitManager.getRetrofit().create(IBaseApi.class)
                .giftSend(hashMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<GiftSendResultBean>(context) {
                    @Override
                    public void onSuccess(GiftSendResultBean giftSendResultBean) throws Exception {
                        AppToast.showShortText(context, "赠送成功");
                        FreeGiftDialogBuilder.addSendGiftBuried(context, giftBean, true);
                        boolean fromDiscoveryCommunity = true;
                        boolean isC2c = giftBean.getLogType() == FreeGiftDialogBuilder.FREE_GIFT_C2C;
                        boolean isCommunity = (giftBean.getLogType() == FreeGiftDialogBuilder.FREE_GIFT_COMMUNITY_LIKE
                                || giftBean.getLogType() == FreeGiftDialogBuilder.FREE_GIFT_COMMUNITY_COMMENT
                                || giftBean.getLogType() == FreeGiftDialogBuilder.FREE_GIFT_COMMUNITY_DETAILS
                                || giftBean.getLogType() == FreeGiftDialogBuilder.FREE_GIFT_COMMUNITY_FOLLOW);

                        // fromDiscoveryCommunity stays true only when the bean comes from
                        // discovery and logType is 200–203. For example, logType 201 from
                        // discovery goes to createMessageDynamic, while logType 201 from elsewhere
                        // falls through to the callback branch.
                        if (!giftBean.isDiscoverySource() || !isCommunity) {
                            fromDiscoveryCommunity = false;
                        }

                        if (fromDiscoveryCommunity) {
                            createMessageDynamic(giftBean, String.valueOf(userSimple.getUid()));
                        } else if (isC2c) {
                            MessageGift messageGift = new MessageGift(giftBean.getGiftId() + "", giftBean.getGiftMessage(), giftBean.getGiftIcon(), giftBean.getGiftMoveIcon(), giftBean.getGiftAnimation());
                            messageGift.setAnim(giftBean.getGiftMoveIcon());
                            messageGift.setGiftNum(String.valueOf(giftBean.getNumber()));
                            if (TextUtils.isEmpty(giftBean.getGiftMessage())) {
                                messageGift.setTitle(giftBean.getGiftName());
                            } else {
                                messageGift.setTitle(giftBean.getGiftMessage());
                            }
                            messageGift.setName(giftBean.getGiftName());
                            messageGift.setMoney(giftBean.getMoney());
                            messageGift.setGiftCharm(giftBean.getCharm());
                            messageGift.setV6220Title(MessageGift.formatV6220Title(messageGift.getName(), null, false));
                            if (giftSendResultBean.series != null) {
                                messageGift.setSeries(giftSendResultBean.series);
                            }
                            C2CChatManagerKit.sendMessage(MessageInfoUtil.buildGiftMsg(messageGift), String.valueOf(userSimple.getUid()), "");
                        } else if (sendGiftCallBack != null) {
                            // Posted rather than called directly, so the callback runs after
                            // onSuccess returns. With a null callback nothing is reported.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    sendGiftCallBack.sendGiftCallBack(giftBean, userSimple);
                                }
                            });
                        }
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int i, String str) throws Exception {
                        AppToast.showCustomText1(context, str);
                        return i > 0;
                    }
                });
    }

    //扩圈来源送礼成功：发送广播并回调
    public void createMessageDynamic(FreeGiftBean giftBean, String uid) {
        // Broadcasts locally on the application context with the action made of the package name
        // plus .dynamicGiftSendSuccess. It then calls the discovery callback directly on the
        // calling thread.
        LocalBroadcastManager.getInstance(APPConfigs.getInstance().getAppContext()).sendBroadcast(new Intent(APPConfigs.getInstance().getAppContext().getPackageName() + ".dynamicGiftSendSuccess"));
        if (sendGiftCallBack != null) {
            sendGiftCallBack.onSendGiftFromDiscovery(giftBean, uid);
        }
    }

    /**
     * Stores the callback, then claims the gift; the batch starts only from accept of the claim
     * consumer. accept is overridden directly instead of onSuccess, so the batch starts on
     * whatever item the claim request emits.
     */
    public void sendBatchFreeGift(final Context context, final FreeGiftBean giftBean, final List<UserSimple> sendUsers, @Nullable OnSendGiftCallbackImp onSendGiftCallback) {
        this.sendGiftCallBack = onSendGiftCallback;
        fetchGiftData(context, giftBean, new JsonConsumer(context) {
            @Override
            public void accept(Object o) throws Exception {
                sendBatchGift(context, sendUsers, giftBean);
            }
        });
    }

    /**
     * Single-recipient counterpart of sendBatchFreeGift: it stores the callback, claims the gift
     * by logId, then calls sendGift from the claim consumer's accept.
     */
    public void sendFreeGift(final Context context, final FreeGiftBean giftBean, final UserSimple userSimple, @Nullable OnSendGiftCallbackImp onSendGiftCallback) {
        this.sendGiftCallBack = onSendGiftCallback;
        fetchGiftData(context, giftBean, new JsonConsumer(context) {
            @Override
            public void accept(Object o) throws Exception {
                sendGift(context, giftBean, userSimple);
            }
        });
    }
}

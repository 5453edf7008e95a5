/*
 * Wraps the live-room HTTP calls behind one ViewModel: the request methods build a Retrofit
 * service from RetrofitManager, run the request on the io scheduler and handle the result on the
 * Android main thread. Results reach the UI in one of two ways: setValue on one of the
 * MediatorLiveData fields, which screens observe through the getters, or hand-off to a
 * JsonConsumer or IRoomBaseCallback that the caller passes in. Many calls show the shared
 * ProgressDialog before the request and cancel it in their success and error handlers, so a show
 * needs a matching cancel on every path. Errors with a positive code are usually toasted here.
 * Sharing a room to chat groups goes through the chat UI kit instead of HTTP and sends to one
 * group at a time.
 */
package com.eltaria.live.viewmodel;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.tencent.api.IChatApi;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.modules.chat.GroupChatManagerKit;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageLiveNative;
import com.eltaria.bean.IslandBean;
import com.eltaria.bean.LiveDetailBean;
import com.eltaria.bean.SeatUserBean;
import com.eltaria.bean.UserInfoBean;
import com.eltaria.common.net.IAppApi;
import com.eltaria.discovery.entity.DiscoveryAnnexEntity;
import com.eltaria.discovery.net.IDiscoveryApi;
import com.eltaria.discovery.upload.ParamsBuilder;
import com.eltaria.discovery.upload.UploadFileProxy;
import com.eltaria.ktv.protocol.IRoomBaseCallback;
import com.eltaria.live.bean.CreateLiveBean;
import com.eltaria.live.bean.LiveBgBean;
import com.eltaria.live.bean.LiveGoodsMainBean;
import com.eltaria.live.bean.LiveGoodsRequestBean;
import com.eltaria.live.bean.LivePkDataBean;
import com.eltaria.live.bean.NoticeGroupBean;
import com.eltaria.live.bean.OnlineUserMainBean;
import com.eltaria.live.bean.StopLiveBean;
import com.eltaria.live.net.ILiveApi;
import com.eltaria.live.util.LiveSeatHelper;
import com.eltaria.liveoperation.LiveDialogUtil;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.util.AppToast;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

/**
 * The only per-instance state is the LiveData fields. Every request result is observed on the main
 * thread, which LiveData.setValue requires, so the handlers below can call setValue directly
 * instead of postValue.
 */
public class LiveViewModel extends ViewModel {

    /**
     * Set by both createLive and editLiveWhenNoStart, so the value alone does not tell an observer
     * which of the two requests produced it.
     */
    private final MediatorLiveData<CreateLiveBean> mCreateLiveObservable = new MediatorLiveData<>();    //发起直播
    private final MediatorLiveData<StopLiveBean> stopLiveObservable = new MediatorLiveData<>();    //结束直播
    /**
     * Written by fetchLiveDetail in both its showLoading and ThrowableConsumer forms.
     * refreshLiveDetail writes refreshDetailObservable instead, so the same response lands on one
     * field or the other depending on the method called.
     */
    private final MediatorLiveData<LiveDetailBean> liveDetailObservable = new MediatorLiveData<>();     //直播详情
    private final MediatorLiveData<LiveDetailBean> refreshDetailObservable = new MediatorLiveData<>();  //刷新直播详情

    /**
     * Carries a random integer below 1000 rather than data. Only the fact that a value was set
     * after a successful kick matters, and two kicks may emit the same number.
     */
    private final MediatorLiveData<Integer> kickOutObservable = new MediatorLiveData<>();  //踢出房间
    private final MediatorLiveData<List<LiveBgBean>> liveBgObservable = new MediatorLiveData<>(); //直播背景列表
    /**
     * Receives "true" after a successful editLive and an empty string after a failed one, so
     * observers compare the text rather than testing for null.
     */
    private final MediatorLiveData<String> editLiveObservable = new MediatorLiveData<>();
    /**
     * upMic sets a locally built seat on success and null on failure, so observers must check for
     * null before reading the seat.
     */
    private final MediatorLiveData<SeatUserBean> upMicObservable = new MediatorLiveData<>(); //上麦
    /**
     * downMic sets the seat looked up through LiveSeatHelper on success and null on failure.
     */
    private final MediatorLiveData<SeatUserBean> downMicObservable = new MediatorLiveData<>();  //下麦
    /**
     * updateMic follows the same rule as downMic: the LiveSeatHelper seat on success, null on
     * failure.
     */
    private final MediatorLiveData<SeatUserBean> updateMicObservable = new MediatorLiveData<>();   //更新麦
    /**
     * Filled only by the three-argument fetchLiveGoods. The four-argument overload bypasses it and
     * gives each page to the caller's consumer.
     */
    private final MediatorLiveData<LiveGoodsMainBean> goodsMainObservable = new MediatorLiveData<>();

    /**
     * Receives the raw response string from setExplainGoods; nothing is set on failure.
     */
    private final MediatorLiveData<String> explainGoodsObservable = new MediatorLiveData<>();

    /**
     * Receives the raw response string from sendLiveDataThanksMsg; a failure only cancels the
     * dialog and may toast.
     */
    private final MediatorLiveData<String> liveDataSendThanksObservable = new MediatorLiveData<>();

    public LiveViewModel(@NonNull Application application) {
    }

    /**
     * Second step of getUserInfo. It fetches the room-specific fields for uid in liveId, copies
     * them onto the bean already filled by the first request, and passes that same bean to the
     * callback. On error the callback is never called, so a caller waiting on it gets no signal.
     */
    private void getLiveUserInfo(Context context, String uid, String liveId, UserInfoBean userInfoBean, boolean needLoading, IRoomBaseCallback<UserInfoBean> callback) {
        if (context == null) {
            return;
        }
        RetrofitManager.getRetrofit().create(IChatApi.class).getLiveUserInfo(uid, liveId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<UserInfoBean>(context) {
                    @Override
                    public void onSuccess(UserInfoBean userInfoBean2) throws Exception {
                        // Cancelled here rather than in getUserInfo because the dialog has to stay
                        // up across both chained requests.
                        if (needLoading) {
                            ProgressDialog.cancel();
                        }
                        // Only role, talk ban, fandom level and fandom name are copied. Every
                        // other field keeps the value from the first request, and userInfoBean2
                        // itself is then dropped.
                        userInfoBean.setRole(userInfoBean2.getRole());
                        userInfoBean.setForbiddenTalk(userInfoBean2.getForbiddenTalk());
                        userInfoBean.setFandomLevel(userInfoBean2.getFandomLevel());
                        userInfoBean.setFandomName(userInfoBean2.getFandomName());
                        if (null != callback) {
                            callback.loadSuccess(userInfoBean);
                        }
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int errCode, String errMsg) throws Exception {
                        if (needLoading) {
                            ProgressDialog.cancel();
                        }
                        // Returns true without a toast, so a failure here is silent apart from
                        // dismissing the dialog.
                        return true;
                    }
                });
    }


    /**
     * Sends message to the group at index 0, removes that entry and recurses on the rest once the
     * send reports back, so groups are messaged one at a time in list order. Example: [A, B, C]
     * sends to A, then B, then C, and each send starts only after the previous callback. The list
     * passed in is consumed and is empty after the last callback. get(0) fails on an empty list,
     * which is why toShareChat checks the size first.
     */
    private void toSendLiveMsg(MessageInfo message, List<IslandBean> noticeGroupList) {
        IslandBean temp = noticeGroupList.get(0);
        GroupChatManagerKit.sendMessage(message, temp.getGid(), temp.getName(),
                new IUIKitCallBack() {
                    @Override
                    public void onError(String module, int errCode, String errMsg) {
                        Log.d("toShareChat", "errCode: " + errCode + " errMsg: " + errMsg);
                        // A failed group does not stop the chain. It is dropped exactly as on
                        // success, so the remaining groups still get the message.
                        noticeGroupList.remove(0);
                        if (noticeGroupList.size() > 0) {
                            toSendLiveMsg(message, noticeGroupList);
                        }
                    }

                    @Override
                    public void onSuccess(Object data) {
                        Log.d("toShareChat", "onSuccess" + data);
                        // Removal comes before the size check so the recursive call finds the next
                        // group at index 0.
                        noticeGroupList.remove(0);
                        if (noticeGroupList.size() > 0) {
                            toSendLiveMsg(message, noticeGroupList);
                        }
                    }
                });
    }


    /**
     * Gives ViewModelProvider a LiveViewModel for whatever modelClass is requested. The raw Class
     * parameter is the reason unchecked warnings are suppressed.
     */
    @SuppressWarnings({"unchecked", "NullableProblems"})
    public static class Factory implements ViewModelProvider.Factory {

        private Application application;

        public Factory(Application application) {
            this.application = application;
        }

        @NonNull
        @Override
        public ViewModel create(@NonNull Class modelClass) {
            // ViewModelProvider caches the created instance per owner and key, so this runs on the
            // first lookup for that owner, not on every lookup.
            return new LiveViewModel(application);
        }
    }

    /**
     * Creates a live room from params and publishes the CreateLiveBean on mCreateLiveObservable.
     * The wait dialog is cancelled on both paths.
     */
    public void createLive(Context context, Map<String,Object> params) {
        ProgressDialog.showNoCount(context, false, "请等待...");
        RetrofitManager.getRetrofit().create(ILiveApi.class).createLive(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<CreateLiveBean>(context) {
                    @Override
                    public void onSuccess(CreateLiveBean createLiveBean) throws Exception {
                        super.onSuccess(createLiveBean);
                        ProgressDialog.cancel();
                        // setValue is allowed here because observeOn moved this callback to the
                        // main thread.
                        mCreateLiveObservable.setValue(createLiveBean);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int errCode, String errMsg) throws Exception {
                        ProgressDialog.cancel();
                        if (errCode > 0) {
                            AppToast.showShortText(context, errMsg);
                        }
                        // The return value matches whether the message was toasted here; codes of
                        // zero or below return false without a toast.
                        return errCode > 0;
                    }
                });
    }



    /**
     * Removes one goods item from the room and forwards the response string to jsonConsumer when
     * it is non-null. The dialog is cancelled before that callback runs.
     */
    public void deleteLiveGoods(Context context, int liveId, int goodsId, JsonConsumer<String> jsonConsumer) {
        ProgressDialog.show(context, true);
        RetrofitManager.getRetrofit().create(ILiveApi.class).deleteLiveGoods(liveId, goodsId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(context) {
                    @Override
                    public void onSuccess(String str) throws Exception {
                        ProgressDialog.cancel();
                        if (null != jsonConsumer) {
                            jsonConsumer.onSuccess(str);
                        }
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int errCode, String errMsg) throws Exception {
                        ProgressDialog.cancel();
                        if (errCode > 0) {
                            AppToast.showShortText(context, errMsg);
                        }
                        return errCode > 0;
                    }
                });
    }

    /**
     * Shortcut for downMic with showLoading set to true.
     */
    public void downMic(Context context, int liveId, String targetId) {
        downMic(context, liveId, targetId, true);
    }

    /**
     * Edits the room background and like setting. id and type are always sent, while bg_img is
     * added only for a non-empty imgUrl. The outcome is reported through editLiveObservable as
     * "true" or "".
     */
    public void editLive(Context context, int liveId, String imgUrl, int showLike) {
        ProgressDialog.show(context, false);
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", liveId);
        // A null or empty imgUrl leaves the bg_img key out of the request entirely instead of
        // sending an empty value.
        if (imgUrl != null && !TextUtils.isEmpty(imgUrl)) {
            params.put("bg_img", imgUrl);
        }
        params.put("type", showLike);
        RetrofitManager.getRetrofit().create(ILiveApi.class).editLive(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(context) {
                    @Override
                    public void onSuccess(String result) throws Exception {
                        ProgressDialog.cancel();
                        // The literal "true" is the success flag; the response body itself is
                        // discarded.
                        editLiveObservable.setValue("true");
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int errCode, String errMsg) throws Exception {
                        ProgressDialog.cancel();
                        // The empty string marks failure. It is set before the error-code check,
                        // so observers are notified even when errCode is zero or below and no
                        // toast appears.
                        editLiveObservable.setValue("");
                        if (errCode > 0) {
                            AppToast.showShortText(context, errMsg);
                            return true;
                        }
                        return false;
                    }
                });
    }

    /**
     * Same flow as createLive but calls editLiveStreamInfo. The result goes to the same
     * mCreateLiveObservable, so screens observing creation also receive the edited room.
     */
    public void editLiveWhenNoStart(Context context, Map<String,Object> params) {
        ProgressDialog.showNoCount(context, false, "请等待...");
        RetrofitManager.getRetrofit().create(ILiveApi.class).editLiveStreamInfo(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<CreateLiveBean>(context) {
                    @Override
                    public void onSuccess(CreateLiveBean createLiveBean) throws Exception {
                        super.onSuccess(createLiveBean);
                        ProgressDialog.cancel();
                        mCreateLiveObservable.setValue(createLiveBean);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int errCode, String errMsg) throws Exception {
                        ProgressDialog.cancel();
                        if (errCode > 0) {
                            AppToast.showShortText(context, errMsg);
                        }
                        return errCode > 0;
                    }
                });
    }

    /**
     * Changes the seat type of targetUid without touching any LiveData. Success only dismisses the
     * optional dialog, so nothing is reported back to the caller.
     */
    public void editMic(Context context, int liveId, String targetUid, int blindFriend, boolean showLoading) {
        if (showLoading) {
            ProgressDialog.show(context, true);
        }
        RetrofitManager.getRetrofit().create(ILiveApi.class)
                .editMic(liveId, targetUid, blindFriend)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(context) {
                    @Override
                    public void onSuccess(String nothing) throws Exception {
                        if (showLoading) {
                            ProgressDialog.cancel();
                        }
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int errCode, String errMsg) throws Exception {
                        if (showLoading) {
                            ProgressDialog.cancel();
                        }
                        if (errCode > 0) {
                            AppToast.showShortText(context, errMsg);
                        }
                        return errCode > 0;
                    }
                });
    }

    /**
     * Loads the available backgrounds without a dialog. The List overload of onSuccess is the one
     * overridden, and the list is set on liveBgObservable as received.
     */
    public void fetchLiveBgList(Context context) {
        RetrofitManager.getRetrofit().create(ILiveApi.class).fetchLiveBgList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<LiveBgBean>(context) {
                    @Override
                    public void onSuccess(List<LiveBgBean> list) throws Exception {
                        liveBgObservable.setValue(list);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int errCode, String errMsg) throws Exception {
                        if (errCode > 0) {
                            AppToast.showShortText(context, errMsg);
                            return true;
                        }
                        return false;
                    }
                });
    }

    /**
     * Shortcut for fetchLiveDetail without the loading dialog.
     */
    public void fetchLiveDetail(Context context, int liveId) {
        fetchLiveDetail(context, liveId, false);
    }

    /**
     * Default goods loader that wraps fetchLiveGoods with a consumer pushing each page into
     * goodsMainObservable. Each page replaces the previous value, so observers see only the latest
     * page, not an accumulated list.
     */
    public void fetchLiveGoods(Context context, int liveId, int page) {
        fetchLiveGoods(context, liveId, page, new JsonConsumer<LiveGoodsMainBean>(context) {
            @Override
            public void onSuccess(LiveGoodsMainBean liveGoodsMainBean) throws Exception {
                goodsMainObservable.setValue(liveGoodsMainBean);
            }
        });
    }

    /**
     * Loads PK data for the room. On any error, successConsumer still receives a LivePkDataBean,
     * so callers handle both outcomes in one place. No toast is shown here, even for positive
     * codes.
     */
    public void fetchLivingPkData(Context context, int liveId, JsonConsumer<LivePkDataBean> successConsumer){
        RetrofitManager.getRetrofit().create(ILiveApi.class).fetchLivingPkData(liveId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(successConsumer, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int errCode, String errMsg) throws Exception {
                        if(null != successConsumer){
                            // The fresh bean carries only whatever LivePkDataBean's constructor
                            // sets, so the success path sees default values instead of server
                            // data.
                            successConsumer.onSuccess(new LivePkDataBean());
                        }
                        return errCode > 0;
                    }
                });
    }

    /**
     * Loads one page of notice groups with a fixed page size of 20, so each page step moves by 20
     * entries.
     */
    public void fetchNoticeGroupData(Context context, int page, JsonConsumer<NoticeGroupBean> consumer) {
        RetrofitManager.getRetrofit().create(ILiveApi.class).fetchNoticeGroupData(page, 20)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(consumer, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int errCode, String errMsg) throws Exception {
                        if (errCode > 0) {
                            AppToast.showShortText(context, errMsg);
                        }
                        return errCode > 0;
                    }
                });
    }


    /**
     * Follows uid. The dialog shown here is cancelled only in the error handler; on success the
     * caller's consumer runs directly, so that consumer must cancel ProgressDialog itself.
     */
    public void follow(Context context, int uid, JsonConsumer<String> consumer) {
        ProgressDialog.showNoCount(context, false, "请等待...");
        RetrofitManager.getRetrofit().create(IAppApi.class).follow(uid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(consumer, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int errCode, String errMsg) throws Exception {
                        ProgressDialog.cancel();
                        if (errCode > 0) {
                            AppToast.showShortText(context, errMsg);
                        }
                        return errCode > 0;
                    }
                });
    }

    /**
     * Same as follow, but the request is tagged with the "live" source and the isFollowWithLive
     * flag. The success consumer again has to cancel the dialog.
     */
    public void followWithLive(Context context, int uid, int isFollowWithLive, JsonConsumer<String> consumer) {
        ProgressDialog.showNoCount(context, false, "请等待...");
        RetrofitManager.getRetrofit().create(IAppApi.class).followWithLive(uid, "live", isFollowWithLive)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(consumer, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int errCode, String errMsg) throws Exception {
                        ProgressDialog.cancel();
                        if (errCode > 0) {
                            AppToast.showShortText(context, errMsg);
                        }
                        return errCode > 0;
                    }
                });
    }

    /**
     * The getters return the MediatorLiveData instances themselves, so callers can observe them
     * and could also set values or add sources on them.
     */
    public MediatorLiveData<CreateLiveBean> getCreateLiveObservable() {
        return mCreateLiveObservable;
    }

    public MediatorLiveData<SeatUserBean> getDownMicObservable() {
        return downMicObservable;
    }

    public MediatorLiveData<String> getEditLiveObservable() {
        return editLiveObservable;
    }

    public MediatorLiveData<String> getExplainGoodsObservable() {
        return explainGoodsObservable;
    }

    public MediatorLiveData<LiveGoodsMainBean> getGoodsMainObservable() {
        return goodsMainObservable;
    }

    public MediatorLiveData<Integer> getKickOutObservable() {
        return kickOutObservable;
    }

    public MediatorLiveData<List<LiveBgBean>> getLiveBgObservable() {
        return liveBgObservable;
    }

    public MediatorLiveData<String> getLiveDataSendThanksObservable() {
        return liveDataSendThanksObservable;
    }

    public MediatorLiveData<LiveDetailBean> getLiveDetailObservable() {
        return liveDetailObservable;
    }

    /**
     * Loads one page of online users and passes it to callback when it is non-null. A null context
     * returns before any request is made. Errors are swallowed with true, so the callback is never
     * called on failure.
     */
    public void getOlineUserFromLive(Context context, int liveId, int page, IRoomBaseCallback<OnlineUserMainBean> callback) {
        if (context == null) {
            return;
        }
        RetrofitManager.getRetrofit().create(ILiveApi.class).fetchOnlineUserFromLive(liveId, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<OnlineUserMainBean>(context) {
                    @Override
                    public void onSuccess(OnlineUserMainBean onlineUserMainBean) throws Exception {
                        if (null != callback) {
                            callback.loadSuccess(onlineUserMainBean);
                        }
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int errCode, String errMsg) throws Exception {
                        return true;
                    }
                });
    }

    public MediatorLiveData<LiveDetailBean> getRefeshDetailObservable() {
        return refreshDetailObservable;
    }

    /**
     * Fetches an RTC token for the room. The response string goes straight to consumer, and only
     * the error side is handled here.
     */
    public void getRtcToken(Context context, int liveId, JsonConsumer<String> consumer) {
        RetrofitManager.getRetrofit().create(ILiveApi.class).getRtcToken(liveId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(consumer, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int errCode, String errMsg) throws Exception {
                        if (errCode > 0) {
                            AppToast.showShortText(context, errMsg);
                        }
                        return errCode > 0;
                    }
                });
    }

    public MediatorLiveData<StopLiveBean> getStopLiveObservable() {
        return stopLiveObservable;
    }

    public MediatorLiveData<SeatUserBean> getUpMicObservable() {
        return upMicObservable;
    }

    public MediatorLiveData<SeatUserBean> getUpdateMicObservable() {
        return updateMicObservable;
    }

    /**
     * Two-step user lookup: the general profile is fetched first, and onSuccess then hands that
     * bean to getLiveUserInfo, which adds the room fields and calls callback. When needLoading is
     * true, the dialog stays up until the second request finishes or either request fails.
     */
    public void getUserInfo(Context context, String uid, String liveId, boolean needLoading, IRoomBaseCallback<UserInfoBean> callback) {
        if (context == null) {
            return;
        }
        if (needLoading) {
            ProgressDialog.show(context, true);
        }
        RetrofitManager.getRetrofit().create(IChatApi.class).getUserInfo(uid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<UserInfoBean>(context) {
                    @Override
                    public void onSuccess(UserInfoBean bean) throws Exception {
                        // Chaining the requests rather than firing both at once guarantees the
                        // room fields are merged onto a bean that is already loaded.
                        getLiveUserInfo(context, uid, liveId, bean, needLoading, callback);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int errCode, String errMsg) throws Exception {
                        if (needLoading) {
                            ProgressDialog.cancel();
                        }
                        // A failure of the first request ends the chain: getLiveUserInfo is not
                        // called and callback never fires.
                        return true;
                    }
                });
    }

    /**
     * Sends a PK invitation to landowner_id with the third argument fixed at 0. Both result
     * handlers come from the caller, so dialog and toast handling are entirely up to it.
     */
    public void invitePkRematch(Context context, int liveId, int landowner_id,
                                JsonConsumer<Object> consumer, ThrowableConsumer throwable) {
        RetrofitManager.getRetrofit().create(ILiveApi.class).invitePk(liveId, landowner_id, 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(consumer, throwable);
    }


    /**
     * Removes fromUid from the room with the given type. On success it signals kickOutObservable
     * and shows its own confirmation toast.
     */
    public void kickUserOut(Context context, int liveId, int fromUid, int type) {
        ProgressDialog.show(context, true);
        RetrofitManager.getRetrofit().create(ILiveApi.class).kickUserOut(liveId, fromUid, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(context) {
                    @Override
                    public void onSuccess(String nothing) throws Exception {
                        super.onSuccess(nothing);
                        ProgressDialog.cancel();
                        // A new Random is created per call. The number only acts as a trigger and
                        // may repeat, which does not matter because LiveData dispatches to active
                        // observers on every setValue, even with an equal value.
                        kickOutObservable.setValue(new Random().nextInt(1000));
                        AppToast.showShortText(context, "踢出成功");
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int errCode, String errMsg) throws Exception {
                        ProgressDialog.cancel();
                        if (errCode > 0) {
                            AppToast.showShortText(context, errMsg);
                        }
                        return errCode > 0;
                    }
                });
    }

    /**
     * Changes the talk ban for uid in the room; operate equal to 1 selects the first text of each
     * message pair, and any other value selects the second. Both onSuccess overloads are
     * overridden, so the confirmation appears whether the body arrives as a single string or a
     * list.
     */
    public void muteLiveMember(Context context, String uid, int liveId, int operate) {
        ProgressDialog.show(context, false);
        RetrofitManager.getRetrofit().create(ILiveApi.class).muteLiveMember(uid, liveId, operate)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(context) {

                    @Override
                    public void onSuccess(String nothing) throws Exception {
                        ProgressDialog.cancel();
                        AppToast.showCustomText1(context, operate == 1 ? "禁言成功" : "解除禁言成功");
                    }

                    @Override
                    public void onSuccess(List<String> nothing) throws Exception {
                        ProgressDialog.cancel();
                        // Same handling as the String overload, reached when the response is
                        // delivered in list form.
                        AppToast.showCustomText1(context, operate == 1 ? "禁言成功" : "解除禁言成功");
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int errCode, String errMsg) throws Exception {
                        ProgressDialog.cancel();
                        // The failure toast uses a fixed text chosen by operate and ignores
                        // errMsg, and true is returned for every code.
                        AppToast.showCustomText1(context, operate == 1 ? "禁言失败" : "解除禁言失败");
                        return true;
                    }
                });
    }

    /**
     * Sends a room notice built from jsonNotice to targetId. On success the same JSON is parsed
     * again to read businessID, which picks the follow-up UI. A missing id becomes an empty string
     * through optString and shows nothing.
     */
    public void noticeLiveMsg(Context context, String liveId, String targetId, String jsonNotice, boolean needLoading) {
        if (needLoading) {
            ProgressDialog.show(context, true);
        }
        RetrofitManager.getRetrofit().create(ILiveApi.class).noticeLiveMsg(liveId, targetId, jsonNotice)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(context) {
                    @Override
                    public void onSuccess(String nothing) throws Exception {
                        if (needLoading) {
                            ProgressDialog.cancel();
                        }
                        // new JSONObject throws JSONException if jsonNotice is not a JSON object;
                        // the exception leaves this onSuccess after the dialog has already been
                        // cancelled.
                        JSONObject obj = new JSONObject(jsonNotice);
                        String businessIDjson = obj.optString("businessID");
                        if ("live_mic_ask".equals(businessIDjson)) {
                            LiveDialogUtil.showAskDoneDialog(context);
                        }

                        // This is a separate if rather than else-if, but one string cannot equal
                        // both ids, so at most one branch runs.
                        if ("live_mic_invite".equals(businessIDjson)) {
                            AppToast.showCustomText1(context, "已发送连麦邀请");
                        }

                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int errCode, String errMsg) throws Exception {
                        if (needLoading) {
                            ProgressDialog.cancel();
                        }
                        if (errCode > 0) {
                            AppToast.showShortText(context, errMsg);
                        }
                        return errCode > 0;
                    }
                });
    }


    /**
     * Sends count likes for the room. The returned LiveDetailBean goes only to the base
     * JsonConsumer and is not pushed into any LiveData.
     */
    public void praiseLive(Context context, int liveId, int count) {
        RetrofitManager.getRetrofit().create(ILiveApi.class).praiseLive(liveId, count)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<LiveDetailBean>(context) {
                    @Override
                    public void onSuccess(LiveDetailBean bean) throws Exception {
                        super.onSuccess(bean);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int errCode, String errMsg) throws Exception {
                        if (errCode > 0) {
                            AppToast.showShortText(context, errMsg);
                        }
                        return errCode > 0;
                    }
                });
    }

    /**
     * Publishes a feed post pointing at the live room. One annex entity carries the room id as a
     * string, type 11 and the cover image, and the text is the room name plus a fixed suffix.
     * ParamsBuilder and UploadFileProxy turn these and the island into the request map, and
     * somewhere 2 is added before the call. Both result handlers defer to the base classes.
     */
    public void publishDynamic(Context context, int id, String coverImg,
                               String name, IslandBean island) {

        ArrayList<DiscoveryAnnexEntity> list = new ArrayList<>();
        DiscoveryAnnexEntity entity = new DiscoveryAnnexEntity();
        entity.id = String.valueOf(id);
        entity.type = String.valueOf(11);
        entity.cover = coverImg;

        list.add(entity);


        // %s takes name unchanged; a null name is formatted as the text "null" by String.format.
        String content = String.format("%s，快来看看吧！", name);
        ParamsBuilder paramsBuilder = new ParamsBuilder();
        paramsBuilder.setContent(content);
        paramsBuilder.setAnnexIds(list);
        paramsBuilder.setIslandBean(island);
        paramsBuilder.setItemType(5);
        paramsBuilder.setUnType(10);
        // The map returned here has to be mutable, because put is called on it next.
        Map<String, Object> params = UploadFileProxy.getInstance().createPublishDynamicParams(island, false, paramsBuilder);
        params.put("somewhere", 2);
        RetrofitManager.getRetrofit().create(IDiscoveryApi.class).publish(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(context) {
                    @Override
                    public void onSuccess(String nothing) throws Exception {
                        super.onSuccess(nothing);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int errCode, String errMsg) throws Exception {

                        return super.onErrorAll(errCode, errMsg);
                    }
                });

    }


    /**
     * Same request as fetchLiveDetail, but the result is published on refreshDetailObservable, so
     * observers of liveDetailObservable are not notified. Errors go to the caller's
     * ThrowableConsumer unchanged.
     */
    public void refreshLiveDetail(Context context, int liveId, ThrowableConsumer consumer) {
        RetrofitManager.getRetrofit().create(ILiveApi.class).fetchLiveDetail(liveId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<LiveDetailBean>(context) {
                    @Override
                    public void onSuccess(LiveDetailBean liveDetailBean) throws Exception {
                        super.onSuccess(liveDetailBean);
                        refreshDetailObservable.setValue(liveDetailBean);
                    }
                }, consumer);
    }

    /**
     * Reports the end of a PK round. An empty or null roundId returns before any request, and the
     * success result is ignored.
     */
    public void roundPkEnd(Context context, String roundId) {
        if (TextUtils.isEmpty(roundId)){
            return;
        }
        RetrofitManager.getRetrofit().create(ILiveApi.class).roundPkEnd(roundId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<Object>(context) {
                    @Override
                    public void onSuccess(Object object) {
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int errCode, String errMsg) {
                        return errCode > 0;
                    }
                });
    }

    /**
     * Sends a thanks message with content for the room and pushes the raw response onto
     * liveDataSendThanksObservable. Errors only cancel the dialog and toast positive codes.
     */
    public void sendLiveDataThanksMsg(Context context, int liveId, String content) {
        ProgressDialog.show(context, true);
        RetrofitManager.getRetrofit().create(ILiveApi.class).liveThanks(liveId, content)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(context) {
                    @Override
                    public void onSuccess(String nothing) throws Exception {
                        ProgressDialog.cancel();
                        liveDataSendThanksObservable.setValue(nothing);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int errCode, String errMsg) throws Exception {
                        ProgressDialog.cancel();
                        if (errCode > 0) {
                            AppToast.showShortText(context, errMsg);
                        }
                        return errCode > 0;
                    }
                });
    }

    /**
     * Marks goodsId as the item explained in the room and forwards the response string to
     * explainGoodsObservable.
     */
    public void setExplainGoods(Context context, int liveId, int goodsId) {
        ProgressDialog.show(context, true);
        RetrofitManager.getRetrofit().create(ILiveApi.class).setExplainGoods(liveId, goodsId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(context) {
                    @Override
                    public void onSuccess(String nothing) throws Exception {
                        ProgressDialog.cancel();
                        explainGoodsObservable.setValue(nothing);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int errCode, String errMsg) throws Exception {
                        ProgressDialog.cancel();
                        if (errCode > 0) {
                            AppToast.showShortText(context, errMsg);
                        }
                        return errCode > 0;
                    }
                });
    }

    /**
     * Sends the goods ids for the room in one request body, not as separate parameters. The bean
     * holds the same gIds list object that was passed in, not a copy.
     */
    public void setLiveGoods(Context context, int liveId, List<String> gIds, JsonConsumer<String> jsonConsumer) {
        ProgressDialog.show(context, true);
        LiveGoodsRequestBean requestBean = new LiveGoodsRequestBean();
        requestBean.liveId = liveId;
        requestBean.goodsIds = gIds;
        RetrofitManager.getRetrofit().create(ILiveApi.class).setLiveGoods(requestBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(context) {
                    @Override
                    public void onSuccess(String str) throws Exception {
                        ProgressDialog.cancel();
                        if (null != jsonConsumer) {
                            jsonConsumer.onSuccess(str);
                        }
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int errCode, String errMsg) throws Exception {
                        ProgressDialog.cancel();
                        if (errCode > 0) {
                            AppToast.showShortText(context, errMsg);
                        }
                        return errCode > 0;
                    }
                });
    }

    /**
     * Links gid to the room, then forwards the response string to jsonConsumer when it is
     * non-null, after cancelling the dialog.
     */
    public void setLiveGroup(Context context, int liveId, String gid, JsonConsumer<String> jsonConsumer) {
        ProgressDialog.showNoCount(context, false, "请等待...");
        RetrofitManager.getRetrofit().create(ILiveApi.class).setLiveGroup(liveId, gid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(context) {
                    @Override
                    public void onSuccess(String str) throws Exception {
                        ProgressDialog.cancel();
                        if (null != jsonConsumer) {
                            jsonConsumer.onSuccess(str);
                        }
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int errCode, String errMsg) throws Exception {
                        ProgressDialog.cancel();
                        if (errCode > 0) {
                            AppToast.showShortText(context, errMsg);
                        }
                        return errCode > 0;
                    }
                });
    }

    /**
     * Shortcut whose consumer only calls the base onSuccess, so the response is not used. The
     * liveId and streamId guard in the four-argument startLive still applies.
     */
    public void startLive(Context context, int liveId, String streamId) {
        startLive(context, liveId, streamId, new JsonConsumer<String>(context) {
            @Override
            public void onSuccess(String s) throws Exception {
                super.onSuccess(s);
            }
        });
    }

    /**
     * Ends the room and publishes the StopLiveBean on stopLiveObservable. The dialog is skipped
     * for an Activity that is finishing or destroyed, because a dialog cannot be attached to such
     * a window, and other contexts show it. ProgressDialog.cancel still runs on both result paths.
     */
    public void stopLive(Context context, int liveId) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                ProgressDialog.showNoCount(context, false, "请等待...");
            }
        } else {
            ProgressDialog.showNoCount(context, false, "请等待...");
        }
        RetrofitManager.getRetrofit().create(ILiveApi.class).stopLive(liveId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<StopLiveBean>(context) {
                    @Override
                    public void onSuccess(StopLiveBean nothing) throws Exception {
                        super.onSuccess(nothing);
                        ProgressDialog.cancel();
                        stopLiveObservable.setValue(nothing);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int errCode, String errMsg) throws Exception {
                        ProgressDialog.cancel();
                        if (errCode > 0) {
                            AppToast.showShortText(context, errMsg);
                        }
                        return errCode > 0;
                    }
                });
    }

    /**
     * Shares the room into chat groups. A MessageLiveNative is filled from liveBean's cover, id
     * and title, turned into a MessageInfo and sent to each group in turn by toSendLiveMsg. Null
     * or empty inputs return without sending. mIslandBeanList is emptied as the sends complete, so
     * pass a copy if the list is still needed.
     */
    public void toShareChat(CreateLiveBean liveBean, List<IslandBean> mIslandBeanList) {
        if (liveBean == null || mIslandBeanList == null || mIslandBeanList.size() == 0) {
            return;
        }
        MessageLiveNative liveNative = new MessageLiveNative();
        liveNative.setIcon(liveBean.coverPic);
        liveNative.setLiveId(String.valueOf(liveBean.id));
        liveNative.setTitle(liveBean.title);
        toSendLiveMsg(MessageInfoUtil.buildLiveMessage(liveNative), mIslandBeanList);
    }

    /**
     * Puts targetId on a seat. On success the response is not read; a SeatUserBean is built
     * locally from targetId and blindFriend with fixed role and live status values. On failure
     * null is published.
     */
    public void upMic(Context context, int liveId, String targetId, int blindFriend) {
        ProgressDialog.show(context, false);
        RetrofitManager.getRetrofit().create(ILiveApi.class).upMic(liveId, targetId, blindFriend)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(context) {
                    @Override
                    public void onSuccess(String nothing) throws Exception {
                        ProgressDialog.cancel();
                        SeatUserBean seatUserBean = new SeatUserBean();
                        seatUserBean.setUid(targetId);
                        seatUserBean.setType(blindFriend);
                        seatUserBean.setRole(2);
                        seatUserBean.setLiveStatus(3);
                        upMicObservable.setValue(seatUserBean);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int errCode, String errMsg) throws Exception {
                        ProgressDialog.cancel();
                        upMicObservable.setValue(null);
                        if (errCode > 0) {
                            AppToast.showShortText(context, errMsg);
                            return true;
                        }
                        return false;
                    }
                });
    }

    /**
     * Changes the seat type of targetId. On success the seat is read from LiveSeatHelper by uid
     * rather than from the response, so it reflects whatever that helper holds for targetId at
     * that moment. Failure publishes null.
     */
    public void updateMic(Context context, int liveId, String targetId, int blindFriend, boolean showLoading) {
        if (showLoading) {
            ProgressDialog.show(context, false);
        }
        // observeOn comes before subscribeOn here, unlike most other methods. The effect is the
        // same: subscribeOn applies upstream wherever it sits, and observeOn still moves the
        // callbacks to the main thread.
        RetrofitManager.getRetrofit().create(ILiveApi.class).updateMic(liveId, targetId, blindFriend)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new JsonConsumer<String>(context) {
                    @Override
                    public void onSuccess(String nothing) throws Exception {
                        if (showLoading) {
                            ProgressDialog.cancel();
                        }
                        SeatUserBean seatUserBean = LiveSeatHelper.getSeatUserByUid(targetId);
                        updateMicObservable.setValue(seatUserBean);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int errCode, String errMsg) throws Exception {
                        if (showLoading) {
                            ProgressDialog.cancel();
                        }
                        updateMicObservable.setValue(null);
                        if (errCode > 0) {
                            AppToast.showShortText(context, errMsg);
                            return true;
                        }
                        return false;
                    }
                });
    }


    /**
     * Takes targetId off its seat. Like updateMic, it publishes the seat found by LiveSeatHelper
     * for that uid, looked up only after the server call returns, or null on failure.
     */
    public void downMic(Context context, int liveId, String targetId, boolean showLoading) {
        if (showLoading) {
            ProgressDialog.show(context, false);
        }
        RetrofitManager.getRetrofit().create(ILiveApi.class).downMic(liveId, targetId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new JsonConsumer<String>(context) {
                    @Override
                    public void onSuccess(String nothing) throws Exception {
                        if (showLoading) {
                            ProgressDialog.cancel();
                        }
                        SeatUserBean seatUserBean = LiveSeatHelper.getSeatUserByUid(targetId);
                        downMicObservable.setValue(seatUserBean);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int errCode, String errMsg) throws Exception {
                        if (showLoading) {
                            ProgressDialog.cancel();
                        }
                        downMicObservable.setValue(null);
                        if (errCode > 0) {
                            AppToast.showShortText(context, errMsg);
                            return true;
                        }
                        return false;
                    }
                });
    }

    /**
     * Loads the room detail, optionally behind a dialog, and publishes it on liveDetailObservable.
     * Positive error codes are toasted, and nothing is published on failure.
     */
    public void fetchLiveDetail(Context context, int liveId, boolean showLoading) {
        if (showLoading) {
            ProgressDialog.show(context, true);
        }
        RetrofitManager.getRetrofit().create(ILiveApi.class).fetchLiveDetail(liveId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<LiveDetailBean>(context) {
                    @Override
                    public void onSuccess(LiveDetailBean nothing) throws Exception {
                        super.onSuccess(nothing);
                        if (showLoading) {
                            ProgressDialog.cancel();
                        }
                        liveDetailObservable.setValue(nothing);

                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int errCode, String errMsg) throws Exception {
                        if (showLoading) {
                            ProgressDialog.cancel();
                        }
                        if (errCode > 0) {
                            AppToast.showShortText(context, errMsg);
                        }
                        return errCode > 0;
                    }
                });
    }

    /**
     * Loads one goods page for the room and hands it to consumer; the three-argument overload
     * supplies a consumer that writes goodsMainObservable.
     */
    public void fetchLiveGoods(Context context, int liveId, int page, JsonConsumer<LiveGoodsMainBean> consumer) {
        RetrofitManager.getRetrofit().create(ILiveApi.class).fetchLiveGoodsList(liveId, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(consumer, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int errCode, String errMsg) throws Exception {
                        if (errCode > 0) {
                            AppToast.showShortText(context, errMsg);
                        }
                        return errCode > 0;
                    }
                });
    }

    /**
     * Starts the stream for an existing room. liveId 0 or an empty streamId returns silently, and
     * consumer is not called in that case. Otherwise the response goes straight to consumer.
     */
    public void startLive(Context context, int liveId, String streamId, JsonConsumer<String> consumer) {
        if (liveId == 0 || TextUtils.isEmpty(streamId)) {
            return;
        }
        RetrofitManager.getRetrofit().create(ILiveApi.class).startLive(liveId, streamId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(consumer, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int errCode, String errMsg) throws Exception {
                        if (errCode > 0) {
                            AppToast.showShortText(context, errMsg);
                        }
                        return errCode > 0;
                    }
                });
    }

    /**
     * Variant of getRtcToken that requests a token for a given uid through getRtcTokenByUid; error
     * handling is the same.
     */
    public void getRtcToken(Context context, int liveId, int uid, JsonConsumer<String> consumer) {
        RetrofitManager.getRetrofit().create(ILiveApi.class).getRtcTokenByUid(liveId, uid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(consumer, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int errCode, String errMsg) throws Exception {
                        if (errCode > 0) {
                            AppToast.showShortText(context, errMsg);
                        }
                        return errCode > 0;
                    }
                });
    }

    /**
     * Same request and target LiveData as fetchLiveDetail without a dialog, except that errors are
     * handled entirely by the caller's ThrowableConsumer.
     */
    public void fetchLiveDetail(Context context, int liveId,  ThrowableConsumer consumer) {
        RetrofitManager.getRetrofit().create(ILiveApi.class).fetchLiveDetail(liveId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<LiveDetailBean>(context) {
                    @Override
                    public void onSuccess(LiveDetailBean nothing) throws Exception {
                        super.onSuccess(nothing);
                        liveDetailObservable.setValue(nothing);
                    }
                }, consumer);
    }
}

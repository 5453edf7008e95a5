/*
 * Wraps the server calls for medals, dress-up decorations, wealth and charm rankings and records,
 * gift walls, gift sending and partner settings in one Android view model. Each action method
 * creates a Retrofit API from RetrofitManager, runs the request on the IO scheduler and switches
 * back to the main thread. It then writes the outcome into a private MediatorLiveData that a
 * matching getter exposes to observers. Success posts the parsed bean or a marker string; failure
 * goes through ThrowableConsumer.onErrorAll, which usually toasts the message for positive codes,
 * sometimes closes the shared ProgressDialog, and mostly posts null. applyDress also writes the
 * applied decoration into UserConfig or SpManager user storage, and instances are built through
 * the nested Factory.
 */
package com.eltaria.mine.viewmodel;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.arouter.utils.TextUtils;
import com.tencent.api.IChatApi;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageGift;
import com.eltaria.base.bean.CharmRecordEntity;
import com.eltaria.base.common.IBaseApi;
import com.eltaria.base.common.sp.SpContants;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.bean.AvatarDecoration;
import com.eltaria.bean.DressDetailsBean;
import com.eltaria.bean.GiftSendResultBean;
import com.eltaria.bean.MedalHomeBean;
import com.eltaria.bean.UserInfoBean;
import com.eltaria.common.net.IAppApi;
import com.eltaria.mine.entity.DressBean;
import com.eltaria.mine.entity.InteractionCharmBean;
import com.eltaria.mine.entity.UserGiftWallBean;
import com.eltaria.mine.entity.UserGiftWallInfoBean;
import com.eltaria.mine.entity.UserGiftWallTopInfoBean;
import com.eltaria.mine.entity.UserPartnerBean;
import com.eltaria.mine.entity.WealthCharmTopBean;
import com.eltaria.mine.entity.WealthRecordBean;
import com.eltaria.mine.entity.WealthTopInfoBean;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.util.AppToast;
import com.eltaria.util.CoinsRechargeErrorManage;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Holds one MediatorLiveData per kind of request, and every request method overwrites the latest
 * value of its own field. Observers therefore see only the most recent result. If the same request
 * is started twice before the first returns, whichever response arrives last decides the value.
 */
public class MineViewModel extends AndroidViewModel {

    /**
     * Builds MineViewModel instances for ViewModelProvider from the stored Application. create
     * ignores modelClass and always returns a MineViewModel cast to T, so this factory fits only
     * requests for MineViewModel.class.
     */
    public static class Factory implements ViewModelProvider.Factory {

        /**
         * Application handed to every view model this factory creates.
         */
        private Application application;

        public Factory(Application application) {
            this.application = application;
        }

        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            return (T) new MineViewModel(application);
        }
    }

    /**
     * The Application goes only to the AndroidViewModel base. Every request method instead takes
     * its own Context, which is used for the consumers, the toasts and the recharge dialog.
     */
    public MineViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Medal home data loaded by getMedalData; set to null after any failure.
     */
    private final MediatorLiveData<MedalHomeBean> mMedalHome = new MediatorLiveData<>();
    /**
     * Outcome of addMedal, either "success" or "err", exposed through getMedalStatus.
     */
    private final MediatorLiveData<String> mMedalAdd = new MediatorLiveData<>();
    /**
     * Decoration list from getDecorationList. It is set to null only when the failure code is
     * positive; other failures leave the previous DressBean in place.
     */
    private final MediatorLiveData<DressBean> mDressHome = new MediatorLiveData<>();
    /**
     * Purchase outcome from buyDress: "success", or the positive error code as text. Non-positive
     * failure codes post nothing here.
     */
    private final MediatorLiveData<String> mBuyDress = new MediatorLiveData<>();
    /**
     * Only ever set to "success" by applyDress. Failures show a toast and leave this value
     * untouched.
     */
    private final MediatorLiveData<String> mApplyDress = new MediatorLiveData<>();
    /**
     * Outcome of freeDress: "success" on success, null on every failure.
     */
    private final MediatorLiveData<String> mFreeDressState = new MediatorLiveData<>();

    //财富
    private final MediatorLiveData<WealthTopInfoBean> mWealthTopInfoObservable = new MediatorLiveData();
    /**
     * Record list from getWealthRecord, posted as received; null marks a failed load.
     */
    private final MediatorLiveData<List<WealthRecordBean>> mWealthRecordObservable = new MediatorLiveData();
    //亲密值
    private final MediatorLiveData<List<CharmRecordEntity>> mCharmRecordObservable = new MediatorLiveData();
    /**
     * Filled by getCharmDetailedData and reset to null before any error toast is shown.
     */
    private final MediatorLiveData<InteractionCharmBean> mCharmDetailedObservable = new MediatorLiveData();

    //礼物墙
    private final MediatorLiveData<UserGiftWallBean> mUserGiftWallObservable = new MediatorLiveData();
    //购买礼物
    private final MediatorLiveData<String> buyGiftObservable = new MediatorLiveData();
    //发送用户礼物
    private final MediatorLiveData<MessageGift> mSendUserGiftObservable = new MediatorLiveData<>();


    //个人设置修改结果
    private final MediatorLiveData<String> mMemberModifyObservable = new MediatorLiveData<>();
    //他人信息
    private final MediatorLiveData<UserInfoBean> mUserDataObservable = new MediatorLiveData<>();


    /**
     * Ranking data from getWealthCharmTopData. It shares its bean type with the privilege field
     * below but is kept apart, so the two requests never overwrite each other.
     */
    private final MediatorLiveData<WealthCharmTopBean> mWealthCharmTopBeanObservable = new MediatorLiveData<>();
    /**
     * Privilege data from getWealthCharmPrivilegeData, null after a failure.
     */
    private final MediatorLiveData<WealthCharmTopBean> mWealthCharmPrivilegeObservable = new MediatorLiveData<>();
    /**
     * The raw result string returned by receiveCharmBonus, or null after a failure.
     */
    private final MediatorLiveData<String> mReceiveCharmBonusObservable = new MediatorLiveData<>();


    //礼物墙
    private final MediatorLiveData<UserGiftWallTopInfoBean> mUserGiftWallTopInfoObservable = new MediatorLiveData<>();
    /**
     * Gift wall list from fetchGiftWallList, null after a failure.
     */
    private final MediatorLiveData<UserGiftWallInfoBean> mUserGiftWallListObservable = new MediatorLiveData<>();
    //搭档
    private final MediatorLiveData<UserPartnerBean> mGetUserPartnerModeListObservable = new MediatorLiveData<>();
    /**
     * Written by setMineIntimacyChum: "success" on success, and on failure an empty string rather
     * than null.
     */
    private final MediatorLiveData<String> mSetUserPartnerModeObservable = new MediatorLiveData<>();


    /**
     * Sends beanStr unchanged as a JSON request body, so the caller must pass an already
     * serialized JSON string. The CheckResult suppression covers the Disposable returned by
     * subscribe, which is not kept here, as in the other request methods.
     */
    @SuppressLint("CheckResult")
    public void addMedal(Context mContext, String beanStr) {
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), beanStr);
        // subscribeOn(io) keeps the network call off the main thread. observeOn(mainThread) is
        // required because LiveData.setValue may only be called on the main thread.
        RetrofitManager.getRetrofit().create(IAppApi.class).addMedal(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String result) throws Exception {
                        mMedalAdd.setValue("success");
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int ecode, String msg) throws Exception {
                        // Only positive codes get a toast, but every failure still posts "err", so
                        // the observer always hears back.
                        if (ecode > 0) {
                            AppToast.showShortText(mContext, msg);
                        }
                        mMedalAdd.setValue("err");
                        // Returns true only for a positive code, the same rule every error handler
                        // in this class follows.
                        return ecode > 0;
                    }
                });
    }

    /**
     * Buys the decoration with the given id. On a positive error code it closes the shared
     * ProgressDialog, posts the code and shows the server message. For zero or negative codes this
     * handler posts nothing.
     */
    @SuppressLint("CheckResult")
    public void buyDress(Context mContext, int decorationId) {
        RetrofitManager.getRetrofit().create(IAppApi.class).buyDecoration(decorationId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String result) throws Exception {
                        mBuyDress.setValue("success");
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int ecode, String msg) throws Exception {
                        if (ecode > 0) {
                            ProgressDialog.cancel();
                            // Posts the code as text so the observer can tell it apart from
                            // "success"; for example, code 7 is posted as "7".
                            mBuyDress.setValue(String.valueOf(ecode));
                            AppToast.showShortText(mContext, msg);
                        }
                        return ecode > 0;
                    }
                });
    }

    /**
     * Applies a decoration and then mirrors it into local storage according to source. Source 1
     * copies icon, png9 and vip_status into UserConfig as the avatar decoration. Source 2 stores
     * the chat bubble left and right icons, their iOS variants and the font color in SpManager
     * user storage. Any other value stores nothing. A null dressBean returns at once, with no
     * request and no posted value.
     */
    @SuppressLint("CheckResult")
    public void applyDress(Context mContext, DressDetailsBean dressBean, int source) {
        if (dressBean == null) {
            return;
        }
        RetrofitManager.getRetrofit().create(IAppApi.class).applyDecoration(dressBean.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String result) throws Exception {
                        // Local state is written before mApplyDress fires, so observers that read
                        // UserConfig or the stored bubble values already see the new decoration.
                        if (source == 1) {
                            AvatarDecoration avatarDecoration = new AvatarDecoration();
                            avatarDecoration.icon = dressBean.getIcon();
                            avatarDecoration.png9 = dressBean.getPng9();
                            avatarDecoration.vip_status = dressBean.getVip_status();
                            UserConfig.getInstance().setAvatarDecoration(avatarDecoration);
                        } else if (source == 2) {
                            // All five values are read through dressBean.getConfig(), so source 2
                            // needs a bean whose config is set.
                            SpManager.getUserInstance().putString(SpContants.DRESS_BUBBLE_LEFT, dressBean.getConfig().getLeft_icon());
                            SpManager.getUserInstance().putString(SpContants.DRESS_BUBBLE_RIGHT, dressBean.getConfig().getRight_icon());
                            SpManager.getUserInstance().putString(SpContants.DRESS_BUBBLE_IOS_LEFT, dressBean.getConfig().getIos_left_icon());
                            SpManager.getUserInstance().putString(SpContants.DRESS_BUBBLE_IOS_RIGHT, dressBean.getConfig().getIos_right_icon());
                            SpManager.getUserInstance().putString(SpContants.DRESS_BUBBLE_FONT_COLOR, dressBean.getConfig().getBubble_font_color());
                        }
                        mApplyDress.setValue("success");
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int ecode, String msg) throws Exception {
                        if (ecode > 0) {
                            ProgressDialog.cancel();
                            // Shows a fixed text instead of the server message, and posts no
                            // LiveData value on failure.
                            AppToast.showShortText(mContext, "装扮失败");
                        }
                        return ecode > 0;
                    }
                });
    }

    /**
     * Requests the free decoration with the given id. Success posts "success"; every failure posts
     * null after an optional toast, so null is the failure signal for this field.
     */
    @SuppressLint("CheckResult")
    public void freeDress(Context mContext, int decorationId) {
        RetrofitManager.getRetrofit().create(IAppApi.class).freeDress(decorationId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String result) {
                        mFreeDressState.setValue("success");
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int ecode, String msg) {
                        if (ecode > 0) {
                            ProgressDialog.cancel();
                            AppToast.showShortText(mContext, msg);
                        }
                        mFreeDressState.setValue(null);
                        return ecode > 0;
                    }
                });
    }

    /**
     * Loads charm details for userId. Null is posted before the code is checked, so even
     * non-positive failures clear stale data, while the toast and the ProgressDialog close happen
     * only for positive codes.
     */
    @SuppressLint("CheckResult")
    public void getCharmDetailedData(Context mContext, long userId) {
        RetrofitManager.getRetrofit().create(IAppApi.class).getCharmDetailed(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<InteractionCharmBean>(mContext) {
                    @Override
                    public void onSuccess(InteractionCharmBean bean) throws Exception {
                        mCharmDetailedObservable.setValue(bean);
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int ecode, String msg) throws Exception {
                        mCharmDetailedObservable.setValue(null);
                        if (ecode > 0) {
                            ProgressDialog.cancel();
                            AppToast.showShortText(mContext, msg);
                        }
                        return ecode > 0;
                    }
                });
    }

    /**
     * Passes param unchanged to getCharmRecord, so the caller builds every key, including any
     * paging values. Success posts the list as received.
     */
    @SuppressLint("CheckResult")
    public void getCharmRecordData(Context mContext, Map<String, Object> param) {
        RetrofitManager.getRetrofit().create(IAppApi.class).getCharmRecord(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<CharmRecordEntity>(mContext) {
                    @Override
                    public void onSuccess(List<CharmRecordEntity> list) throws Exception {
                        mCharmRecordObservable.setValue(list);
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int ecode, String msg) throws Exception {
                        mCharmRecordObservable.setValue(null);
                        if (ecode > 0) {
                            ProgressDialog.cancel();
                            AppToast.showShortText(mContext, msg);
                        }
                        return ecode > 0;
                    }
                });
    }

    /**
     * Forwards type unchanged. Unlike most loaders here, it posts null only for positive codes, so
     * a non-positive failure leaves the earlier DressBean for observers.
     */
    @SuppressLint("CheckResult")
    public void getDecorationList(Context mContext, int type) {
        RetrofitManager.getRetrofit().create(IAppApi.class).getDecorationList(type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<DressBean>(mContext) {
                    @Override
                    public void onSuccess(DressBean bean) throws Exception {
                        mDressHome.setValue(bean);
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int ecode, String msg) throws Exception {
                        if (ecode > 0) {
                            ProgressDialog.cancel();
                            mDressHome.setValue(null);
                            AppToast.showShortText(mContext, msg);
                        }
                        return ecode > 0;
                    }
                });
    }

    /**
     * Puts uid into params only when it is non-empty. An empty uid sends an empty map: uid ""
     * gives {}, and uid "1001" gives {uid=1001}. Every failure posts null, and a toast is shown
     * only for positive codes.
     */
    @SuppressLint("CheckResult")
    public void getMedalData(Context mContext, String uid) {
        Map<String, Object> params = new HashMap<>();
        if (!TextUtils.isEmpty(uid)) {
            params.put("uid", uid);
        }
        RetrofitManager.getRetrofit().create(IAppApi.class).getMedalHome(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<MedalHomeBean>(mContext) {
                    @Override
                    public void onSuccess(MedalHomeBean bean) throws Exception {
                        mMedalHome.setValue(bean);
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int ecode, String msg) throws Exception {
                        if (ecode > 0) {
                            AppToast.showShortText(mContext, msg);
                        }
                        mMedalHome.setValue(null);
                        return ecode > 0;
                    }
                });
    }

    /**
     * Sends page, number and uid straight to the API. Each response replaces the previous value,
     * so pages are not merged here.
     */
    @SuppressLint("CheckResult")
    public void getUserGiftWallData(Context mContext, int page, int number, String uid) {
        RetrofitManager.getRetrofit().create(IAppApi.class).getUserGiftWallData(page, number, uid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<UserGiftWallBean>(mContext) {
                    @Override
                    public void onSuccess(UserGiftWallBean bean) throws Exception {
                        mUserGiftWallObservable.setValue(bean);
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int ecode, String msg) throws Exception {
                        mUserGiftWallObservable.setValue(null);
                        if (ecode > 0) {
                            ProgressDialog.cancel();
                            AppToast.showShortText(mContext, msg);
                        }
                        return ecode > 0;
                    }
                });
    }

    /**
     * Loads the partner mode list from the caller's params. Null is posted on every failure, and a
     * toast only for positive codes. The matching setter call is setMineIntimacyChum.
     */
    @SuppressLint("CheckResult")
    public void fetchUserPartnerModeList(Context mContext, Map<String, Object> params) {
        RetrofitManager.getRetrofit().create(IAppApi.class).getUserPartner(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<UserPartnerBean>(mContext) {
                    @Override
                    public void onSuccess(UserPartnerBean bean) throws Exception {
                        mGetUserPartnerModeListObservable.setValue(bean);
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int ecode, String msg) throws Exception {
                        mGetUserPartnerModeListObservable.setValue(null);
                        if (ecode > 0) {
                            AppToast.showShortText(mContext, msg);
                        }
                        return ecode > 0;
                    }
                });
    }

    /**
     * Sends a gift through IBaseApi.giftSend with params built by the caller. It then builds a
     * MessageGift from the local sendGiftBean, not from the response; only series comes from the
     * server result.
     */
    @SuppressLint("CheckResult")
    public void sendUserGift(Context mContext, UserGiftWallBean.ListBean sendGiftBean, HashMap<String, Object> params) {
        RetrofitManager.getRetrofit().create(IBaseApi.class).giftSend(params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new JsonConsumer<GiftSendResultBean>(mContext) {
                    @Override
                    public void onSuccess(GiftSendResultBean bean) throws Exception {
                        // The numeric id becomes text by concatenation with an empty string; for
                        // example, id 12 becomes "12".
                        MessageGift messageGift = new MessageGift(sendGiftBean.getId() + "", sendGiftBean.getMessage(), sendGiftBean.getIcon(), sendGiftBean.getMoveIcon(), sendGiftBean.getAnimation());
                        messageGift.setAnim(sendGiftBean.getMoveIcon());
                        // The title falls back to the gift name when the message is empty. Message
                        // "" with name "Rose" gives the title "Rose"; message "Thanks" gives
                        // "Thanks".
                        if (TextUtils.isEmpty(sendGiftBean.getMessage())) {
                            messageGift.setTitle(sendGiftBean.getName());
                        } else {
                            messageGift.setTitle(sendGiftBean.getMessage());
                        }
                        messageGift.setName(sendGiftBean.getName());
                        messageGift.setMoney(sendGiftBean.getMoney());
                        messageGift.setGiftCharm(sendGiftBean.getCharm());
                        // The formatted title is derived from the name set just above, so setName
                        // must stay before this call.
                        messageGift.setV6220Title(MessageGift.formatV6220Title(messageGift.getName(), null, false));
                        // series is copied only when the server sent one; otherwise MessageGift
                        // keeps the value it was built with.
                        if (bean.series != null) {
                            messageGift.setSeries(bean.series);
                        }
                        mSendUserGiftObservable.setValue(messageGift);
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int ecode, String msg) throws Exception {
                        mSendUserGiftObservable.setValue(null);
                        // Unlike most handlers here, the toast is shown for every failure code,
                        // including zero and negative ones.
                        AppToast.showCustomText1(mContext, msg);
                        return ecode > 0;
                    }
                });
    }

    /**
     * Buys giftId for userId. Success posts "success"; every failure posts null after either the
     * recharge dialog or a toast.
     */
    @SuppressLint("CheckResult")
    public void giftWallBuy(Context mContext, String giftId, int userId) {
        RetrofitManager.getRetrofit().create(IAppApi.class).giftBuy(giftId, userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    @SuppressLint("DefaultLocale")
                    public void onSuccess(String resultData) throws Exception {
                        buyGiftObservable.setValue("success");
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int ecode, String msg) throws Exception {
                        // Code 20002 opens the coin recharge dialog instead of a toast. That path
                        // casts mContext to AppCompatActivity to get its fragment manager, so the
                        // caller's context has to be such an activity.
                        if (ecode == 20002) {
                            new CoinsRechargeErrorManage
                                    .Builder()
                                    .setContext(mContext)
                                    .setPageName("金币不足")
                                    .setManager(((AppCompatActivity) mContext).getSupportFragmentManager())
                                    .showCoinRechargeDialog();
                        } else {
                            AppToast.showCustomText1(mContext, msg);
                        }
                        buyGiftObservable.setValue(null);
                        return ecode > 0;
                    }
                });
    }

    /**
     * Loads user info for uid. Null is posted on every failure, and a toast only for positive
     * codes.
     */
    @SuppressLint("CheckResult")
    public void getUserinfo(Context mContext, String uid) {
        RetrofitManager.getRetrofit().create(IAppApi.class).getUserInfo(uid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<UserInfoBean>(mContext) {
                    @Override
                    public void onSuccess(UserInfoBean resultData) throws Exception {
                        mUserDataObservable.setValue(resultData);
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int ecode, String msg) throws Exception {
                        mUserDataObservable.setValue(null);
                        if (ecode > 0) {
                            AppToast.showShortText(mContext, msg);
                        }
                        return ecode > 0;
                    }
                });
    }

    /**
     * Submits the caller's settings map. The field receives "success" on success and null on any
     * failure, with a toast only for positive codes.
     */
    @SuppressLint("CheckResult")
    public void setMemberModify(Context mContext, Map<String, Object> params) {
        RetrofitManager.getRetrofit().create(IAppApi.class).setMemberSetUp(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String result) {
                        mMemberModifyObservable.setValue("success");
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int ecode, String msg) {
                        mMemberModifyObservable.setValue(null);
                        if (ecode > 0) {
                            AppToast.showShortText(mContext, msg);
                        }
                        return ecode > 0;
                    }
                });
    }

    /**
     * Loads ranking data with the caller's params into its own field. Null is posted on every
     * failure, and a toast only for positive codes.
     */
    @SuppressLint("CheckResult")
    public void getWealthCharmTopData(Context mContext, Map<String, Object> params) {
        RetrofitManager.getRetrofit().create(IAppApi.class).charmAndWealthTopData(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<WealthCharmTopBean>(mContext) {
                    @Override
                    public void onSuccess(WealthCharmTopBean resultData) throws Exception {
                        mWealthCharmTopBeanObservable.setValue(resultData);
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int ecode, String msg) throws Exception {
                        mWealthCharmTopBeanObservable.setValue(null);
                        if (ecode > 0) {
                            AppToast.showShortText(mContext, msg);
                        }
                        return ecode > 0;
                    }
                });
    }

    /**
     * Same flow as getWealthCharmTopData but posts to the privilege field, so both results can be
     * observed separately.
     */
    @SuppressLint("CheckResult")
    public void getWealthCharmPrivilegeData(Context mContext, Map<String, Object> params) {
        RetrofitManager.getRetrofit().create(IAppApi.class).charmAndWealthPrivilege(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<WealthCharmTopBean>(mContext) {
                    @Override
                    public void onSuccess(WealthCharmTopBean resultData) throws Exception {
                        mWealthCharmPrivilegeObservable.setValue(resultData);
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int ecode, String msg) throws Exception {
                        mWealthCharmPrivilegeObservable.setValue(null);
                        if (ecode > 0) {
                            AppToast.showShortText(mContext, msg);
                        }
                        return ecode > 0;
                    }
                });
    }

    /**
     * Sets the chum type for uId through IChatApi and reports on the field exposed by
     * getUserPartnerModeStateObservable. Failure posts an empty string, and a toast only for
     * positive codes.
     */
    @SuppressLint("CheckResult")
    public void setMineIntimacyChum(Context mContext, int chumType, String uId) {
        RetrofitManager.getRetrofit().create(IChatApi.class).setIntimacyChum(chumType, uId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String value) throws Exception {
                        mSetUserPartnerModeObservable.setValue("success");
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int ecode, String msg) throws Exception {
                        mSetUserPartnerModeObservable.setValue("");
                        if (ecode > 0)
                            AppToast.showCustomText1(mContext, msg);
                        return ecode > 0;
                    }
                });
    }

    /**
     * Posts the received record list, or null on any failure. The ProgressDialog is closed and the
     * message shown only for positive codes.
     */
    @SuppressLint("CheckResult")
    public void getWealthRecord(Context mContext, Map<String, Object> params) {
        RetrofitManager.getRetrofit().create(IAppApi.class).getWealthRecordData(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<WealthRecordBean>(mContext) {
                    @Override
                    public void onSuccess(List<WealthRecordBean> resultData) throws Exception {
                        mWealthRecordObservable.setValue(resultData);
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int ecode, String msg) throws Exception {
                        mWealthRecordObservable.setValue(null);
                        if (ecode > 0) {
                            ProgressDialog.cancel();
                            AppToast.showShortText(mContext, msg);
                        }
                        return ecode > 0;
                    }
                });
    }

    /**
     * Claims the bonus for level. The server's result string itself is posted, not a fixed marker;
     * null is posted on failure.
     */
    @SuppressLint("CheckResult")
    public void receiveCharmBonus(Context mContext, int level) {
        RetrofitManager.getRetrofit().create(IAppApi.class).receiveCharmBonus(level)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String result) throws Exception {
                        mReceiveCharmBonusObservable.setValue(result);
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int ecode, String msg) throws Exception {
                        mReceiveCharmBonusObservable.setValue(null);
                        if (ecode > 0) {
                            AppToast.showShortText(mContext, msg);
                        }
                        return ecode > 0;
                    }
                });
    }

    /**
     * Forwards type and data unchanged. Null is posted on every failure; the ProgressDialog close
     * and the toast happen only for positive codes.
     */
    @SuppressLint("CheckResult")
    public void getWealthTopInfo(Context mContext, String type, String data) {
        RetrofitManager.getRetrofit().create(IAppApi.class).getWealthTopInfoData(type, data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<WealthTopInfoBean>(mContext) {
                    @Override
                    public void onSuccess(WealthTopInfoBean resultData) throws Exception {
                        mWealthTopInfoObservable.setValue(resultData);
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int ecode, String msg) throws Exception {
                        mWealthTopInfoObservable.setValue(null);
                        if (ecode > 0) {
                            ProgressDialog.cancel();
                            AppToast.showShortText(mContext, msg);
                        }
                        return ecode > 0;
                    }
                });
    }


    /**
     * These getters hand out the MediatorLiveData itself, not a read-only view. Each returns the
     * field fed by the matching request method.
     */
    public MediatorLiveData<MedalHomeBean> getMedalHomeData() {
        return mMedalHome;
    }

    /**
     * Fed by addMedal.
     */
    public MediatorLiveData<String> getMedalStatus() {
        return mMedalAdd;
    }

    /**
     * Fed by getDecorationList.
     */
    public MediatorLiveData<DressBean> getDressData() {
        return mDressHome;
    }

    /**
     * Fed by freeDress.
     */
    public MediatorLiveData<String> getFreeDressState() {
        return mFreeDressState;
    }

    /**
     * Fed by buyDress.
     */
    public MediatorLiveData<String> getBuyDressState() {
        return mBuyDress;
    }

    /**
     * Fed by applyDress, success only.
     */
    public MediatorLiveData<String> getApplyDressState() {
        return mApplyDress;
    }

    /**
     * Fed by getWealthRecord.
     */
    public MediatorLiveData<List<WealthRecordBean>> getWealthRecordObservable() {
        return mWealthRecordObservable;
    }

    /**
     * Fed by getWealthTopInfo.
     */
    public MediatorLiveData<WealthTopInfoBean> getWealthTopInfoObservable() {
        return mWealthTopInfoObservable;
    }

    /**
     * Fed by getCharmRecordData.
     */
    public MediatorLiveData<List<CharmRecordEntity>> getCharmRecordObservable() {
        return mCharmRecordObservable;
    }

    /**
     * Fed by getUserGiftWallData.
     */
    public MediatorLiveData<UserGiftWallBean> getUserGiftWallObservable() {
        return mUserGiftWallObservable;
    }

    /**
     * Fed by getCharmDetailedData.
     */
    public MediatorLiveData<InteractionCharmBean> getCharmDetailedObservable() {
        return mCharmDetailedObservable;
    }

    /**
     * Fed by both sendUserGift overloads.
     */
    public MediatorLiveData<MessageGift> getSendUserGiftObservable() {
        return mSendUserGiftObservable;
    }

    /**
     * Fed by giftWallBuy.
     */
    public MediatorLiveData<String> getGiftWallBuyStatus() {
        return buyGiftObservable;
    }

    /**
     * Fed by setMemberModify.
     */
    public MediatorLiveData<String> getMemberModifyObservable() {
        return mMemberModifyObservable;
    }

    /**
     * Fed by getUserinfo.
     */
    public MediatorLiveData<UserInfoBean> getUserInfoObservable() {
        return mUserDataObservable;
    }

    /**
     * Fed by getWealthCharmTopData.
     */
    public MediatorLiveData<WealthCharmTopBean> getWealthCharmTopBeanObservable() {
        return mWealthCharmTopBeanObservable;
    }

    /**
     * Fed by receiveCharmBonus.
     */
    public MediatorLiveData<String> getReceiveCharmBonusObservable() {
        return mReceiveCharmBonusObservable;
    }

    /**
     * Fed by getWealthCharmPrivilegeData.
     */
    public MediatorLiveData<WealthCharmTopBean> getWealthCharmPrivilegeObservable() {
        return mWealthCharmPrivilegeObservable;
    }

    /**
     * Fed by fetchGiftWallHeader.
     */
    public MediatorLiveData<UserGiftWallTopInfoBean> getUserGiftWallTopInfoObservable() {
        return mUserGiftWallTopInfoObservable;
    }

    /**
     * Loads the gift wall header for id. Null is posted on every failure and a toast shown only
     * for positive codes; this handler does not touch the ProgressDialog.
     */
    public void fetchGiftWallHeader(Context mContext, int id) {
        RetrofitManager.getRetrofit().create(IAppApi.class).getGiftWallHeader(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<UserGiftWallTopInfoBean>(mContext) {
                    @Override
                    public void onSuccess(UserGiftWallTopInfoBean bean) throws Exception {
                        mUserGiftWallTopInfoObservable.setValue(bean);
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int ecode, String msg) throws Exception {
                        mUserGiftWallTopInfoObservable.setValue(null);
                        if (ecode > 0) {
                            AppToast.showShortText(mContext, msg);
                        }
                        return ecode > 0;
                    }
                });
    }

    /**
     * Loads a gift wall list page with the caller's params. It follows the same null-on-failure
     * and positive-code toast rules as fetchGiftWallHeader.
     */
    public void fetchGiftWallList(Context mContext, Map<String, Object> params) {
        RetrofitManager.getRetrofit().create(IAppApi.class).getGiftWallList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<UserGiftWallInfoBean>(mContext) {
                    @Override
                    public void onSuccess(UserGiftWallInfoBean bean) throws Exception {
                        mUserGiftWallListObservable.setValue(bean);
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int ecode, String msg) throws Exception {
                        mUserGiftWallListObservable.setValue(null);
                        if (ecode > 0) {
                            AppToast.showShortText(mContext, msg);
                        }
                        return ecode > 0;
                    }
                });
    }

    /**
     * Fed by fetchGiftWallList.
     */
    public MediatorLiveData<UserGiftWallInfoBean> getUserGiftWallListObservable() {
        return mUserGiftWallListObservable;
    }


    /**
     * Fed by fetchUserPartnerModeList.
     */
    public MediatorLiveData<UserPartnerBean> getUserPartnerModeListObservable() {
        return mGetUserPartnerModeListObservable;
    }

    /**
     * Fed by setMineIntimacyChum, where an empty string marks failure.
     */
    public MediatorLiveData<String> getUserPartnerModeStateObservable() {
        return mSetUserPartnerModeObservable;
    }

    /**
     * Same flow as the other sendUserGift overload, but for list items from UserGiftWallInfoBean.
     * Both post to mSendUserGiftObservable, so a single observer receives gifts sent from either
     * list.
     */
    public void sendUserGift(Context mContext, UserGiftWallInfoBean.ListBean sendGiftBean, HashMap<String, Object> params) {
        RetrofitManager.getRetrofit().create(IBaseApi.class).giftSend(params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new JsonConsumer<GiftSendResultBean>(mContext) {
                    @Override
                    public void onSuccess(GiftSendResultBean bean) throws Exception {
                        // Builds the message from the local item: id as text, message, icon, move
                        // icon and animation. The title is then chosen in the same way as in the
                        // other overload.
                        MessageGift messageGift = new MessageGift(sendGiftBean.getId() + "", sendGiftBean.getMessage(), sendGiftBean.getIcon(), sendGiftBean.getMoveIcon(), sendGiftBean.getAnimation());
                        messageGift.setAnim(sendGiftBean.getMoveIcon());
                        if (TextUtils.isEmpty(sendGiftBean.getMessage())) {
                            messageGift.setTitle(sendGiftBean.getName());
                        } else {
                            messageGift.setTitle(sendGiftBean.getMessage());
                        }
                        messageGift.setName(sendGiftBean.getName());
                        messageGift.setMoney(sendGiftBean.getMoney());
                        messageGift.setGiftCharm(sendGiftBean.getCharm());
                        messageGift.setV6220Title(MessageGift.formatV6220Title(messageGift.getName(), null, false));
                        if (bean.series != null) {
                            messageGift.setSeries(bean.series);
                        }
                        mSendUserGiftObservable.setValue(messageGift);
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int ecode, String msg) throws Exception {
                        mSendUserGiftObservable.setValue(null);
                        // Shows the server message for every failure code, after posting null.
                        AppToast.showCustomText1(mContext, msg);
                        return ecode > 0;
                    }
                });
    }


}

/*
 * Wraps the matchmaking and interest-list HTTP calls for screens. Each action method can show a
 * progress dialog, runs its Retrofit call on the IO scheduler and hands the result back on the
 * main thread, where it is pushed into one of the MediatorLiveData fields. Screens read those
 * fields through the matching getters, and LiveData hands a late observer the latest value. Errors
 * reach a ThrowableConsumer whose onErrorAll closes the dialog, shows the message when the code is
 * positive and, for most calls, publishes null or a marker value. fillDataRecommend and
 * getBlindList share one list LiveData, sendBlossom also feeds the integer LiveData, and
 * saveBlindInfo, getBlindEditInfo and getBlindConfig also write into the UserConfig store.
 */
package com.eltaria.matchmaking.api;

import android.content.Context;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.ViewModel;

import com.eltaria.base.common.sp.SpContants;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.island.bean.InterestingBeanList;
import com.eltaria.island.datasource.IIslandApi;
import com.eltaria.matchmaking.bean.BlindEditInfoBean;
import com.eltaria.matchmaking.bean.BlindExposureInfoBean;
import com.eltaria.matchmaking.bean.BlindInfoBean;
import com.eltaria.matchmaking.bean.BlindListResult;
import com.eltaria.matchmaking.bean.BlindSaveBean;
import com.eltaria.matchmaking.bean.BuyBlindExposureBean;
import com.eltaria.matchmaking.bean.ConditionBean;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.util.AppToast;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import org.json.JSONObject;

public class MatchMakingViewModel extends ViewModel {

    /**
     * One LiveData per kind of result. Each is written only from main-thread callbacks, because
     * observeOn(AndroidSchedulers.mainThread()) comes before every subscribe, and
     * LiveData.setValue must run on the main thread.
     */
    private final MediatorLiveData<BlindListResult> mBlindListObservable = new MediatorLiveData<>();
    private final MediatorLiveData<BlindInfoBean> mBlindDetailObservable = new MediatorLiveData<>();
    private final MediatorLiveData<ConditionBean> mBlindConditionObservable = new MediatorLiveData<>();
    private final MediatorLiveData<String> mBlindSaveConditionObservable = new MediatorLiveData<>();
    private final MediatorLiveData<InterestingBeanList> mInterestObservable = new MediatorLiveData<>();
    private final MediatorLiveData<BlindSaveBean> mBlindSaveInfoObservable = new MediatorLiveData<>();
    /**
     * Holds the isAdd flag the caller passed to blindCollect, not anything parsed from the
     * response.
     */
    private final MediatorLiveData<Boolean> mBlindCollectObservable = new MediatorLiveData<>();
    /**
     * Holds only the sendFlowerMsg field of the blossom response, or null after an error code of
     * 417.
     */
    private final MediatorLiveData<String> mBlindBlossomObservable = new MediatorLiveData<>();
    private final MediatorLiveData<BlindEditInfoBean> mBlindEditInfoObservable = new MediatorLiveData<>();
    private final MediatorLiveData<BlindListResult> mBlindRelationObservable = new MediatorLiveData<>();
    /**
     * Set only by sendBlossom's error path, and only to 407 or 408.
     */
    private final MediatorLiveData<Integer> mBlindRealObservable = new MediatorLiveData<>();
    private final MediatorLiveData<BuyBlindExposureBean> mBuyBlindExposureObservable =  new MediatorLiveData<>();
    private final MediatorLiveData<String> mSaveBlindExposureObservable =  new MediatorLiveData<>();
    /**
     * On success holds the purchase response. On error 405 it holds a bean whose code is "405",
     * and on other positive codes it holds null.
     */
    private final MediatorLiveData<BlindExposureInfoBean> mBuyExposureObservable =  new MediatorLiveData<>();

    /**
     * Loads one page of recommended entries into mBlindListObservable, the same LiveData that
     * getBlindList fills, so observers see whichever of the two responses arrives last and cannot
     * tell which call produced it.
     */
    public void fillDataRecommend(Context context, int pageNum, boolean needLoading) {
        if (needLoading) {
            // The dialog opens before the request. Both callbacks read the same needLoading value,
            // so a dialog opened here is cancelled on success and on failure alike.
            ProgressDialog.show(context, true, "数据加载中");
        }
        // A new service proxy is created for each call. subscribeOn moves the network work to the
        // IO pool, and observeOn brings the callbacks back to the main thread for setValue and the
        // dialog.
        RetrofitManager.getRetrofit().create(IMatchMakingApi.class)
                .fillDataRecommend(pageNum).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<BlindListResult>(context) {
                    @Override
                    public void onSuccess(BlindListResult blindListResult) throws Exception {
                        if (needLoading) {
                            ProgressDialog.cancel();
                        }
                        // Publishes the response object as received, with no paging or merging.
                        // Appending pages is left to the observer, which knows pageNum.
                        mBlindListObservable.setValue(blindListResult);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        if (needLoading) {
                            ProgressDialog.cancel();
                        }
                        // Null is published for every error code, zero and negative included, so
                        // list observers must read null as a failed load.
                        mBlindListObservable.setValue(null);
                        // Only positive codes reach the user as a message. The value handed back
                        // to ThrowableConsumer is the same code > 0 test.
                        if (code > 0) {
                            AppToast.showCustomText1(context, message);
                        }
                        return code > 0;
                    }
                });
    }
    /**
     * Shared by fillDataRecommend and getBlindList.
     */
    public MediatorLiveData<BlindListResult> getBlindListObservable() {
        return mBlindListObservable;
    }

    /**
     * Fetches the exposure purchase data. Unlike the list loaders, it shows the error message
     * before publishing null.
     */
    public void getBuyBlindExposureData(Context mContext, boolean needLoading) {
        if (needLoading) {
            ProgressDialog.show(mContext, true, "数据加载中");
        }

        // Takes no parameters, so each call asks for the same data again.
        RetrofitManager.getRetrofit().create(IMatchMakingApi.class).getBuyBlindExposure()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<BuyBlindExposureBean>(mContext) {
                    @Override
                    public void onSuccess(BuyBlindExposureBean buyBlindExposureBean) throws Exception {
                        if (needLoading) {
                            ProgressDialog.cancel();
                        }

                        mBuyBlindExposureObservable.setValue(buyBlindExposureBean);
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        if (needLoading) {
                            ProgressDialog.cancel();
                        }

                        if (code > 0) {
                            AppToast.makeShortToast(mContext, message);
                        }
                        // Null is published for every failure, whatever the code, after any
                        // message has been shown.
                        mBuyBlindExposureObservable.setValue(null);

                        return code > 0;
                    }
                });
    }
    public MediatorLiveData<BuyBlindExposureBean> getBuyBlindExposureObservable() {
        return mBuyBlindExposureObservable;
    }

    /**
     * The three ints go to the server unchanged. No range is checked here, so a zero or negative
     * count or day value is sent as given.
     */
    public void getSaveBlindExposure(Context mContext, int exposureType, int exposureNum, int exposureDays, boolean needLoading) {
        if (needLoading) {
            ProgressDialog.show(mContext, true, "数据加载中");
        }

        RetrofitManager.getRetrofit().create(IMatchMakingApi.class).saveBlindExposure(exposureType, exposureNum, exposureDays)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String s) throws Exception {
                        if (needLoading) {
                            ProgressDialog.cancel();
                        }

                        // The raw response string is published as is, with no parsing.
                        mSaveBlindExposureObservable.setValue(s);
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        if (needLoading) {
                            ProgressDialog.cancel();
                        }

                        if (code > 0) {
                            AppToast.makeShortToast(mContext, message);
                        }
                        // Observers get null on failure. A successful call that returns a null
                        // body could look the same if JsonConsumer passes it through.
                        mSaveBlindExposureObservable.setValue(null);

                        return code > 0;
                    }
                });
    }
    public MediatorLiveData<String> getSaveBlindExposureObservable() {
        return mSaveBlindExposureObservable;
    }

    /**
     * Sends the caller's map unchanged as the purchase body. Its result is told apart by the
     * bean's code field, not only by null.
     */
    public void buyExposure(Context mContext, Map<String, Object> exposureInfo, boolean needLoading) {
        if (needLoading) {
            ProgressDialog.show(mContext, true, "数据加载中");
        }

        RetrofitManager.getRetrofit().create(IMatchMakingApi.class).buyBlindExposure(exposureInfo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<BlindExposureInfoBean>(mContext) {
                    @Override
                    public void onSuccess(BlindExposureInfoBean blindExposureInfoBean) throws Exception {
                        if (needLoading) {
                            ProgressDialog.cancel();
                        }

                        mBuyExposureObservable.setValue(blindExposureInfoBean);
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        if (needLoading) {
                            ProgressDialog.cancel();
                        }

                        if (code > 0) {
                            // Error 405 suppresses the message and publishes a fresh bean whose
                            // only set field is code "405". For example, code 405 yields bean.code
                            // "405", while code 500 yields null plus a message.
                            if (code == 405) {
                                BlindExposureInfoBean blindExposureInfoBean = new BlindExposureInfoBean();
                                blindExposureInfoBean.setCode("405");

                                mBuyExposureObservable.setValue(blindExposureInfoBean);
                            } else {
                                mBuyExposureObservable.setValue(null);
                                AppToast.makeShortToast(mContext, message);
                            }
                        }


                        // A code of zero or below publishes nothing and shows no message, so an
                        // observer waiting for a purchase result stays on its previous value.
                        return code > 0;
                    }
                });
    }
    public MediatorLiveData<BlindExposureInfoBean> getBuyExposureObservable() {
        return mBuyExposureObservable;
    }

    /**
     * Uses IIslandApi rather than IMatchMakingApi, so the interest list comes from the island
     * service and lands in mInterestObservable.
     */
    public void getInterestList(final Context context, boolean needLoading) {
        if (needLoading) {
            ProgressDialog.show(context, true, "数据加载中");
        }

        RetrofitManager.getRetrofit().create(IIslandApi.class).getInterestedList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<InterestingBeanList>(context) {
                    @Override
                    public void onSuccess(InterestingBeanList data) throws Exception {
                        if (needLoading) {
                            ProgressDialog.cancel();
                        }

                        mInterestObservable.setValue(data);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        if (needLoading) {
                            ProgressDialog.cancel();
                        }

                        // Null is published before any message, for every error code.
                        mInterestObservable.setValue(null);
                        if (code > 0) {
                            AppToast.makeShortToast(context, message);
                        }

                        return code > 0;
                    }
                });
    }
    public MediatorLiveData<InterestingBeanList> getInterestObservable() {
        return mInterestObservable;
    }


    /**
     * Loads the profile for destUserId. Only error code 417 clears the detail LiveData.
     */
    public void getBlindInfo(Context context, String destUserId, boolean needLoading) {
        if (needLoading) {
            ProgressDialog.show(context, true, "数据加载中");
        }

        RetrofitManager.getRetrofit().create(IMatchMakingApi.class)
                .getBlindDateInfo(destUserId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<BlindInfoBean>(context) {
                    @Override
                    public void onSuccess(BlindInfoBean blindInfoBean) throws Exception {
                        if (needLoading) {
                            ProgressDialog.cancel();
                        }
                        mBlindDetailObservable.setValue(blindInfoBean);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        if (needLoading) {
                            ProgressDialog.cancel();
                        }
                        if (code > 0) {
                            AppToast.showCustomText1(context, message);
                        }

                        // Other failures leave the previously published profile in place, so a
                        // screen keeps its old data unless the code is exactly 417.
                        if(code == 417){
                            mBlindDetailObservable.setValue(null);
                        }
                        return code > 0;
                    }
                });
    }
    public MediatorLiveData<BlindInfoBean> getBlindInfoObservable() {
        return mBlindDetailObservable;
    }

    /**
     * Searches the list for the given page and shares mBlindListObservable with fillDataRecommend.
     * A screen that calls both cannot tell the sources apart.
     */
    public void getBlindList(Context context, int page, boolean needLoading) {
        if (needLoading) {
            ProgressDialog.show(context, true, "数据加载中");
        }

        RetrofitManager.getRetrofit().create(IMatchMakingApi.class)
                .searchBlindList(page).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<BlindListResult>(context) {
                    @Override
                    public void onSuccess(BlindListResult blindListResult) throws Exception {
                        if (needLoading) {
                            ProgressDialog.cancel();
                        }
                        mBlindListObservable.setValue(blindListResult);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        if (needLoading) {
                            ProgressDialog.cancel();
                        }
                        mBlindListObservable.setValue(null);
                        if (code > 0) {
                            AppToast.showCustomText1(context, message);
                        }
                        return code > 0;
                    }
                });
    }


    /**
     * Fetches the related-users list with explicit paging into its own LiveData, separate from the
     * search and recommend lists.
     */
    public void getBlindRelationList(Context context, int pageNum, int pageSize, boolean needLoading) {
        if (needLoading) {
            ProgressDialog.show(context, true, "数据加载中");
        }

        RetrofitManager.getRetrofit().create(IMatchMakingApi.class).getRelationUsers(pageNum, pageSize).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<BlindListResult>(context) {
                    @Override
                    public void onSuccess(BlindListResult blindListResult) throws Exception {
                        if (needLoading) {
                            ProgressDialog.cancel();
                        }
                        mBlindRelationObservable.setValue(blindListResult);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        if (needLoading) {
                            ProgressDialog.cancel();
                        }
                        mBlindRelationObservable.setValue(null);
                        if (code > 0) {
                            AppToast.showCustomText1(context, message);
                        }
                        return code > 0;
                    }
                });
    }

    public MediatorLiveData<BlindListResult> getBlindRelationObservable() {
        return mBlindRelationObservable;
    }

    /**
     * Returns the LiveData that receives 407 or 408 from sendBlossom errors.
     */
    public MediatorLiveData<Integer> getmBlindRealObservable(){
        return mBlindRealObservable;
    }

    /**
     * Saves the profile card. The caller's map is changed: two keys are taken out before sending
     * and kept for local storage.
     */
    public void saveBlindInfo(final Context context, final Map<String, Object> paramsBody, boolean needLoading) {
        if (needLoading) {
            ProgressDialog.show(context, true, "数据加载中");
        }

        // Both values are removed from paramsBody, so they are not sent to saveBlindInfo and the
        // caller's map no longer holds them. Both must be Strings, or null if absent, or the cast
        // fails.
        final String currentCityName = (String) paramsBody.remove("currentCityName");
        final String interestList = (String) paramsBody.remove("interestList");
        RetrofitManager.getRetrofit().create(IMatchMakingApi.class).saveBlindInfo(paramsBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<BlindSaveBean>(context) {
                    @Override
                    public void onSuccess(BlindSaveBean blindSaveBean) throws Exception {
                        // Local copies are written only after the server accepts the save.
                        // currentCityName and interestList come from the removed values, and the
                        // rest are read from the sent map.
                        UserConfig.getInstance().setString("CURRENTCITYNAME", currentCityName);
                        UserConfig.getInstance().setString("INTERESTLIST", interestList);
                        UserConfig.getInstance().setString("CITYNAME", (String)paramsBody.get("cityName"));
                        UserConfig.getInstance().setString("NICKNAME", (String)paramsBody.get("nickname"));
                        // The cast to int requires "gender" to hold an Integer. A missing key or
                        // another numeric type throws here.
                        UserConfig.getInstance().setInt("GENDER", (int)paramsBody.get("gender"));
                        UserConfig.getInstance().setString("BIRTHDAY", (String) paramsBody.get("birthday"));
                        // Both adcodes must be decimal strings: for example "110105" is stored as
                        // the int 110105, while a missing key or non-numeric text throws.
                        UserConfig.getInstance().setInt("CURRENTCITYCODE", Integer.parseInt((String)paramsBody.get("currentCityAdcode")));
                        UserConfig.getInstance().setInt("CITYCODE", Integer.parseInt((String)paramsBody.get("cityAdcode")));
                        if (needLoading){
                            ProgressDialog.cancel();
                        }
                        mBlindSaveInfoObservable.setValue(blindSaveBean);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        if (needLoading) {
                            ProgressDialog.cancel();
                        }
                        // A failed save publishes nothing, so the save LiveData keeps its last
                        // value and only the message tells the user.
                        if (code > 0) {
                            AppToast.showCustomText1(context, message);
                        }
                        return code > 0;
                    }
                });
    }

    public MediatorLiveData<BlindSaveBean> getBlindSaveInfoObservable() {
        return mBlindSaveInfoObservable;
    }

    /**
     * Fetches the saved match conditions. Errors publish nothing, so observers keep any earlier
     * ConditionBean.
     */
    public void getBlindCondition(Context context, boolean needLoading) {
        if (needLoading) {
            ProgressDialog.show(context, true, "数据加载中");
        }
        RetrofitManager.getRetrofit().create(IMatchMakingApi.class).getBlindCondition().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<ConditionBean>(context) {
                    @Override
                    public void onSuccess(ConditionBean conditionBean) throws Exception {
                        if (needLoading) {
                            ProgressDialog.cancel();
                        }

                        mBlindConditionObservable.setValue(conditionBean);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        if (needLoading) {
                            ProgressDialog.cancel();
                        }
                        if (code > 0) {
                            AppToast.showCustomText1(context, message);
                        }
                        return code > 0;
                    }
                });
    }

    public MediatorLiveData<ConditionBean> getBlindConditionObservable() {
        return mBlindConditionObservable;
    }

    /**
     * Sends the caller's condition map unchanged. The raw response string goes to observers on
     * success and null on any failure.
     */
    public void saveBlindCondition(Context context, final Map<String, Object> paramsBody, boolean needLoading) {
        if (needLoading) {
            ProgressDialog.show(context, true, "数据加载中");
        }

        RetrofitManager.getRetrofit().create(IMatchMakingApi.class)
                .saveBlindCondition(paramsBody).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(context) {
                    @Override
                    public void onSuccess(String blindSaveConditionBean) throws Exception {
                        if (needLoading) {
                            ProgressDialog.cancel();
                        }

                        mBlindSaveConditionObservable.setValue(blindSaveConditionBean);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        if (needLoading) {
                            ProgressDialog.cancel();
                        }
                        // Null is published before any message, whatever the code.
                        mBlindSaveConditionObservable.setValue(null);
                        if (code > 0) {
                            AppToast.showCustomText1(context, message);
                        }
                        return code > 0;
                    }
                });
    }

    public MediatorLiveData<String> getBlindSaveConditionObservable() {
        return mBlindSaveConditionObservable;
    }

    /**
     * Calls the same collectOrNot endpoint whatever isAdd is. isAdd is sent nowhere and is only
     * echoed to observers on success.
     */
    public void blindCollect(Context context, String friendId, boolean isAdd, boolean needLoading) {
        if (needLoading) {
            ProgressDialog.show(context, true, "数据加载中");
        }
        // The first argument is a fixed literal, and friendId is passed through untouched.
        RetrofitManager.getRetrofit().create(IMatchMakingApi.class).collectOrNot("5",friendId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(context) {
                    @Override
                    public void onSuccess(String s) throws Exception {
                        if (needLoading) {
                            ProgressDialog.cancel();
                        }
                        // Observers learn the caller's intended state, true for add and false for
                        // remove, only after the server call succeeds.
                        mBlindCollectObservable.setValue(isAdd);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        if (needLoading) {
                            ProgressDialog.cancel();
                        }

                        // A failure publishes nothing, so the collect LiveData keeps its previous
                        // flag.
                        if (code > 0) {
                            AppToast.makeShortToast(context, message);
                        }
                        return code > 0;
                    }
                });
    }

    public MediatorLiveData<Boolean> getBlindCollectObservable() {
        return mBlindCollectObservable;
    }


    /**
     * Sends a blossom to receiveId. The success message and the error codes go to two different
     * LiveData.
     */
    public void sendBlossom(final Context context, final String receiveId, boolean needLoading) {
        if (needLoading) {
            ProgressDialog.show(context, true, "数据加载中");
        }

        RetrofitManager.getRetrofit().create(IMatchMakingApi.class).sendBlossom(receiveId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(context) {
                    @Override
                    public void onSuccess(String s) throws Exception {
                        if (needLoading) {
                            ProgressDialog.cancel();
                        }
                        // The response string must be a JSON object, or the JSONObject constructor
                        // throws. optString gives an empty string when sendFlowerMsg is missing,
                        // so observers get "" rather than null in that case.
                        JSONObject object = new JSONObject(s);
                        mBlindBlossomObservable.setValue(object.optString("sendFlowerMsg"));
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        if (needLoading) {
                            ProgressDialog.cancel();
                        }

                        // The message is shown for every positive code, including 417, 407 and
                        // 408, before those codes are routed.
                        if (code > 0) {
                            AppToast.makeShortToast(context, message);
                        }
                        // 417 publishes null to the blossom LiveData. 407 and 408 go as their
                        // value to mBlindRealObservable, for example code 408 gives 408. Any other
                        // code publishes nothing.
                        if (code == 417) {
                            mBlindBlossomObservable.setValue(null);
                        }else if(code == 407 || code ==408){
                            mBlindRealObservable.setValue(code);
                        }
                        return code > 0;
                    }
                });
    }


    public MediatorLiveData<String> getBlindBlossomObservable() {
        return mBlindBlossomObservable;
    }

    /**
     * Loads the editable profile, stores the head image URL locally, then publishes the bean.
     */
    public void getBlindEditInfo(Context context, boolean needLoading) {
        if (needLoading) {
            ProgressDialog.show(context, true, "数据加载中");
        }
        RetrofitManager.getRetrofit().create(IMatchMakingApi.class).getBlindEditInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<BlindEditInfoBean>(context) {
                    @Override
                    public void onSuccess(BlindEditInfoBean blindEditInfoBean) throws Exception {
                        if (needLoading) {
                            ProgressDialog.cancel();
                        }

                        // The try block keeps a failure while storing the avatar from stopping the
                        // bean from being published below.
                        try {
                            // Writes REAL_AVATAR only when both the bean and its head image are
                            // present. A null URL is stored as an empty string, so the key never
                            // holds null from this path.
                            if (blindEditInfoBean!=null && blindEditInfoBean.getHeadImg()!=null)
                                UserConfig.getInstance().setString("REAL_AVATAR", blindEditInfoBean.getHeadImg().getUrl()==null?"":blindEditInfoBean.getHeadImg().getUrl());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        mBlindEditInfoObservable.setValue(blindEditInfoBean);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        if (needLoading) {
                            ProgressDialog.cancel();
                        }
                        // Errors publish nothing, so the edit screen keeps any earlier bean.
                        if (code > 0) {
                            AppToast.showCustomText1(context, message);
                        }
                        return code > 0;
                    }
                });
    }

    public MediatorLiveData<BlindEditInfoBean> getBlindEditInfoObservable() {
        return mBlindEditInfoObservable;
    }

    /**
     * Keeps the server's option lists (BlindConfigBean) under BLIND_CONFIG, where the card editor
     * and the condition page read them.
     */
    public void getBlindConfig(Context context) {
        // Runs with no dialog and no LiveData. The only result is the UserConfig entry written
        // below.
        RetrofitManager.getRetrofit().create(IMatchMakingApi.class).getBlindDateConfig()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(context) {
                    @Override
                    public void onSuccess(String config) throws Exception {
                        // The raw response string is stored under BLIND_CONFIG unparsed, replacing
                        // any earlier copy. Readers must parse it themselves.
                        UserConfig.getInstance().setString(SpContants.BLIND_CONFIG, config);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        // Shows no message and stores nothing on failure, so an earlier stored
                        // config stays in place.
                        return code > 0;
                    }
                });
    }

}

/*
 * Fetches and submits the withdrawal, coin, gift and flower data of the gold pages over HTTP and
 * publishes each result to the UI through its own MediatorLiveData. Every action method builds a
 * Retrofit service from RetrofitManager, runs the request on the io scheduler, switches to the
 * main thread and then calls setValue on the matching field; the paired getter hands that field to
 * observers. Failures reach ThrowableConsumer.onErrorAll, where a positive code comes with a
 * server message; String results encode failures as a prefix plus that message, so observers tell
 * outcomes apart by prefix. Factory builds the model from an Application.
 */
package com.eltaria.gold.datasource;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.tencent.api.IChatApi;
import com.tencent.bean.ImBean;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.eltaria.bean.GiftScenesBean;
import com.eltaria.common.net.IAppApi;
import com.eltaria.gold.bean.EarningsRecordBean;
import com.eltaria.gold.bean.GoldActivityBean;
import com.eltaria.gold.bean.NewGoldBean;
import com.eltaria.gold.bean.WithdrawHomeBean;
import com.eltaria.gold.bean.WithdrawalsRecordBean;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.util.AppToast;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public class GoldViewModel extends AndroidViewModel {

    /**
     * Each field belongs to one request: its action method writes it and its getter exposes it.
     * LiveData keeps the last value and hands it to every new observer at once, so an observer
     * added later still sees the result of an earlier call, failure strings included.
     */
    private final MediatorLiveData<WithdrawHomeBean> mWithdrawHome = new MediatorLiveData<>();
    private final MediatorLiveData<String> mbindAliAccount = new MediatorLiveData<>();
    private final MediatorLiveData<String> mBindPassword = new MediatorLiveData<>();
    private final MediatorLiveData<String> mWithdraw = new MediatorLiveData<>();
    private final MediatorLiveData<WithdrawalsRecordBean> mWithdrawalsRecordList = new MediatorLiveData<>();
    private final MediatorLiveData<String> mExchangeGold = new MediatorLiveData<>();
    private final MediatorLiveData<EarningsRecordBean> mWithdrawalsEarningsRecordList = new MediatorLiveData<>();
    private final MediatorLiveData<String> mBindWeChatAccount = new MediatorLiveData<>();
    private final MediatorLiveData<String> mCheckOldPassword = new MediatorLiveData<>();
    private final MediatorLiveData<GoldActivityBean> mGoldActivity = new MediatorLiveData<>();
    private final MediatorLiveData<NewGoldBean> newGoldData = new MediatorLiveData<>();
    private final MediatorLiveData<GiftScenesBean> giftScenesData = new MediatorLiveData<>();
    private final MediatorLiveData<String> sendGift = new MediatorLiveData<>();
    private final MediatorLiveData<ImBean> sendFlower = new MediatorLiveData<>();
    private final MediatorLiveData<String> checkWithdrawQualificationsObservation = new MediatorLiveData<>();

    /**
     * AndroidViewModel requires the Application; Factory supplies it.
     */
    public GoldViewModel(@NonNull Application application) {
        super(application);
    }

    //检测提现资格
    public void checkWithdrawalQualification(final Context context) {
        // The request runs on the io scheduler and is delivered on the main thread; that switch is
        // what lets the handlers below call setValue, which LiveData accepts only on the main
        // thread. Every request method in this class uses the same chain.
        RetrofitManager.getRetrofit().create(IChatApi.class)
                .checkWithdrawalQualification()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(context) {
                    @Override
                    public void onSuccess(String result) throws Exception {
                        // A plain "success" marks a pass; the server's body is ignored.
                        checkWithdrawQualificationsObservation.setValue("success");
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        // Every error ends in exactly one value: code 457 gives "timeError"+msg,
                        // 456 gives "gradeError"+msg, 458 gives just "highRiskAlert" with no
                        // message, and any other code, including 0 or negative ones, gives
                        // "withdrawalError"+msg. For example, code 456 with msg "X" yields
                        // "gradeErrorX".
                        if (code == 457) {
                            checkWithdrawQualificationsObservation.setValue("timeError" + msg);
                        } else if (code == 456) {
                            checkWithdrawQualificationsObservation.setValue("gradeError" + msg);
                        } else if (code == 458) {
                            checkWithdrawQualificationsObservation.setValue("highRiskAlert");
                        } else {
                            checkWithdrawQualificationsObservation.setValue("withdrawalError" + msg);
                        }
                        // True is returned for every code here, unlike the handlers that return
                        // false for codes of 0 or below.
                        return true;
                    }
                });
    }

    /**
     * Observers get the returned ImBean after a sent flower, or null after any failure.
     */
    public MediatorLiveData<ImBean> getSendFlowerState() {
        return sendFlower;
    }

    /**
     * Sends params unchanged to sendFlower and publishes the returned ImBean, or null on any
     * failure.
     */
    public void sendFlower(final Context context, final Map<String, Object> params) {
        RetrofitManager.getRetrofit().create(IChatApi.class)
                .sendFlower(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<ImBean>(context) {
                    @Override
                    public void onSuccess(ImBean gold) throws Exception {
                        sendFlower.setValue(gold);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        // Codes of 0 or below show the fixed failure text; positive codes show the
                        // server's msg.
                        ToastUtil.toastShortMessage(code <= 0 ? "送花失败" : msg);
                        // Publishing null signals the failure to observers of getSendFlowerState.
                        sendFlower.setValue(null);
                        return true;
                    }
                });
    }

    /**
     * Shares its name with the fetch method below; this no-argument overload only returns the
     * LiveData.
     */
    public MediatorLiveData<GiftScenesBean> getGiftScenes() {
        return giftScenesData;
    }

    public void getGiftScenes(final Context context) {
        // Always requests with the fixed argument 0; callers cannot choose another value.
        RetrofitManager.getRetrofit().create(IChatApi.class)
                .getGiftScenes(0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<GiftScenesBean>(context) {
                    @Override
                    public void onSuccess(GiftScenesBean data) throws Exception {
                        giftScenesData.setValue(data);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        // Positive codes only toast msg and leave giftScenesData unchanged; null
                        // is published only for codes of 0 or below, for which false is then
                        // returned to ThrowableConsumer.
                        if (code > 0) {
                            AppToast.showShortText(context, msg);
                            return true;
                        }
                        giftScenesData.setValue(null);
                        return false;
                    }
                });

    }

    public MediatorLiveData<NewGoldBean> getNewGoldData() {
        return newGoldData;
    }

    /**
     * Same handling as the gift scenes fetch: the data on success, a toast for positive codes, and
     * null only for codes of 0 or below.
     */
    public void getNewGoldHome(final Context mContext) {
        RetrofitManager.getRetrofit().create(IAppApi.class)
                .getNewGoldHome()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<NewGoldBean>(mContext) {
                    @Override
                    public void onSuccess(NewGoldBean data) throws Exception {
                        newGoldData.setValue(data);
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        if (code > 0) {
                            AppToast.showShortText(mContext, msg);
                            return true;
                        }
                        newGoldData.setValue(null);
                        return false;
                    }
                });
    }

    /**
     * Null in this LiveData means the last load failed, whatever the error code.
     */
    public MediatorLiveData<WithdrawHomeBean> getWithdrawHomeData() {
        return mWithdrawHome;
    }

    public void getWithdrawHome(Context mContext) {
        // The loading dialog opened here is closed on success after the data is set, and on error
        // only when the code is positive.
        ProgressDialog.show(mContext, true, "加载中...");
        RetrofitManager.getRetrofit().create(IAppApi.class)
                .getWithdrawInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<WithdrawHomeBean>(mContext) {
                    @Override
                    public void onSuccess(WithdrawHomeBean data) throws Exception {
                        mWithdrawHome.setValue(data);
                        ProgressDialog.cancel();
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        // Null is set before the code check, so every failure, whatever its code,
                        // reaches observers as null.
                        mWithdrawHome.setValue(null);
                        if (code > 0) {
                            ProgressDialog.cancel();
                            AppToast.showShortText(mContext, msg);
                            return true;
                        }
                        return false;
                    }
                });
    }

    public MediatorLiveData<String> getBindAliAccount() {
        return mbindAliAccount;
    }

    /**
     * Posts params to bindAliAccount; observers of getBindAliAccount see only the success body,
     * since failures with a positive code only toast msg and set nothing.
     */
    public void bindAliAccount(Context mContext, Map<String, Object> params) {
        RetrofitManager.getRetrofit().create(IAppApi.class)
                .bindAliAccount(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String data) throws Exception {
                        mbindAliAccount.setValue(data);
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        if (code > 0) {
                            AppToast.showShortText(mContext, msg);
                            return true;
                        }
                        return false;
                    }
                });
    }

    public MediatorLiveData<String> getBindPassword() {
        return mBindPassword;
    }

    /**
     * Same flow as bindAliAccount: the success body goes to mBindPassword, and positive error
     * codes only raise a toast.
     */
    public void bindWithdrawPassword(Context mContext, Map<String, Object> params) {
        RetrofitManager.getRetrofit().create(IAppApi.class)
                .bindWithdrawPassword(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String data) throws Exception {
                        mBindPassword.setValue(data);
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        if (code > 0) {
                            AppToast.showShortText(mContext, msg);
                            return true;
                        }
                        return false;
                    }
                });
    }

    public MediatorLiveData<String> getBindWeChatAccount() {
        return mBindWeChatAccount;
    }

    /**
     * Same flow for the WeChat binding, writing mBindWeChatAccount.
     */
    public void bindWeChatAccountData(Context mContext, Map<String, Object> params) {
        RetrofitManager.getRetrofit().create(IAppApi.class)
                .bindWeChatAccount(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String data) throws Exception {
                        mBindWeChatAccount.setValue(data);
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        if (code > 0) {
                            AppToast.showShortText(mContext, msg);
                            return true;
                        }
                        return false;
                    }
                });
    }

    public MediatorLiveData<String> getOldPassword() {
        return mCheckOldPassword;
    }

    /**
     * params is the typed password, passed straight to checkOldPassword.
     */
    public void checkOldPassword(Context mContext, String params) {
        RetrofitManager.getRetrofit().create(IAppApi.class)
                .checkOldPassword(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String data) throws Exception {
                        mCheckOldPassword.setValue(data);
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        if (code > 0) {
                            // Only code 455 reaches observers, as "pwdError"+msg; other positive
                            // codes are swallowed with no toast and no value, and codes of 0 or
                            // below return false.
                            if (code == 455) {
                                mCheckOldPassword.setValue("pwdError" + msg);
                            }
                            return true;
                        }
                        return false;
                    }
                });
    }

    public MediatorLiveData<String> getWithdraw() {
        return mWithdraw;
    }

    public void withdraw(Context mContext, Map<String, Object> params) {
        RetrofitManager.getRetrofit().create(IAppApi.class)
                .withdraw(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String data) throws Exception {
                        // The success body is published unchanged, so observers must tell it apart
                        // from the failure strings below by prefix.
                        mWithdraw.setValue(data);
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        if (code > 0) {
                            // Maps each positive code to a prefix plus msg: 455 gives "pwdError",
                            // 398 "ageLimit", 457 "timeError", 456 "gradeError", and every other
                            // positive code "maxLimit". For example, code 500 with msg "m" gives
                            // "maxLimitm". timeError and gradeError are the same prefixes
                            // checkWithdrawalQualification uses for 457 and 456.
                            if (code == 455) {
                                mWithdraw.setValue("pwdError" + msg);
                            } else if (code == 398) {
                                mWithdraw.setValue("ageLimit" + msg);
                            } else if (code == 457) {
                                mWithdraw.setValue("timeError" + msg);
                            } else if (code == 456) {
                                mWithdraw.setValue("gradeError" + msg);
                            } else {
                                mWithdraw.setValue("maxLimit" + msg);
                            }
                            return true;
                        }
                        // Codes of 0 or below set nothing here and return false to
                        // ThrowableConsumer.
                        return false;
                    }
                });
    }

    public MediatorLiveData<WithdrawalsRecordBean> getWithdrawalsRecordList() {
        return mWithdrawalsRecordList;
    }

    /**
     * Sends params to the withdrawlog endpoint; positive error codes toast msg and leave the list
     * LiveData unchanged.
     */
    public void withdrawalsRecordData(Context mContext, Map<String, Object> params) {
        RetrofitManager.getRetrofit().create(IAppApi.class)
                .withdrawlog(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<WithdrawalsRecordBean>(mContext) {
                    @Override
                    public void onSuccess(WithdrawalsRecordBean data) throws Exception {
                        // The whole WithdrawalsRecordBean replaces the previous value; earlier
                        // results are not kept.
                        mWithdrawalsRecordList.setValue(data);
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        if (code > 0) {
                            AppToast.showShortText(mContext, msg);
                            return true;
                        }
                        return false;
                    }
                });
    }

    public MediatorLiveData<GoldActivityBean> getGoldActivity() {
        return mGoldActivity;
    }

    /**
     * Fetches the gold activity data with the same toast-only error handling.
     */
    public void getGoldActivityData(Context mContext) {
        RetrofitManager.getRetrofit().create(IAppApi.class)
                .getGoldActivity()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<GoldActivityBean>(mContext) {
                    @Override
                    public void onSuccess(GoldActivityBean data) throws Exception {
                        mGoldActivity.setValue(data);
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        if (code > 0) {
                            AppToast.showShortText(mContext, msg);
                            return true;
                        }
                        return false;
                    }
                });
    }

    public MediatorLiveData<String> getExchangeGold() {
        return mExchangeGold;
    }

    /**
     * The int argument goes to exchangeGold as is.
     */
    public void getExchangeGoldData(Context mContext, int params) {
        RetrofitManager.getRetrofit().create(IAppApi.class)
                .exchangeGold(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String data) throws Exception {
                        mExchangeGold.setValue(data);
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        if (code > 0) {
                            // Every positive code, not just one, becomes "maxError"+msg with no
                            // toast; a string starting with that prefix is the only failure signal
                            // this LiveData carries.
                            mExchangeGold.setValue("maxError" + msg);
                            return true;
                        }
                        return false;
                    }
                });
    }

    public MediatorLiveData<EarningsRecordBean> getWithdrawalsEarningsRecordList() {
        return mWithdrawalsEarningsRecordList;
    }

    /**
     * Fetches earnings records for params, with the same toast-only handling for positive error
     * codes; nothing is published on failure.
     */
    public void getWithdrawalsEarningsRecordData(Context mContext, Map<String, Object> params) {
        RetrofitManager.getRetrofit().create(IAppApi.class)
                .getEarningsRecordData(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<EarningsRecordBean>(mContext) {
                    @Override
                    public void onSuccess(EarningsRecordBean data) throws Exception {
                        // The new EarningsRecordBean replaces the previous one outright.
                        mWithdrawalsEarningsRecordList.setValue(data);
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        if (code > 0) {
                            AppToast.showShortText(mContext, msg);
                            return true;
                        }
                        return false;
                    }
                });
    }

    /**
     * Lets ViewModelProvider build a GoldViewModel with the Application passed in here.
     */
    public static class Factory implements ViewModelProvider.Factory {

        /**
         * Held so that every create call builds its model with the same Application.
         */
        private Application application;

        public Factory(Application application) {
            this.application = application;
        }

        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            // modelClass is ignored and the result is cast unchecked, so this factory works only
            // when asked for GoldViewModel; any other class fails with a ClassCastException where
            // the caller uses the result.
            return (T) new GoldViewModel(this.application);
        }
    }

    /**
     * Exposes the result of checkWithdrawalQualification: "success" or one of its error strings.
     */
    public MediatorLiveData<String> getWithdrawalQualificationObservation() {
        return checkWithdrawQualificationsObservation;
    }
}

/*
 * Runs the phone-number login screen's network work: SMS code login, sending the SMS code, and
 * changing the bound phone number. Each method builds a Retrofit call on ILoginApi and runs it on
 * the io scheduler. Results come back on the main thread and are pushed into one of three
 * MediatorLiveData holders that the screen observes. Login success also writes the uid, token and
 * bind flag into UserConfig and SpManager. Login then waits for the DevicesUtil activation
 * callback before it reports "success". The static Factory lets ViewModelProvider build the model
 * with the Application it needs.
 */
package com.eltaria.login.net;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.eltaria.INetCallBack;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.AppToast;
import com.eltaria.util.DevicesUtil;
import com.eltaria.util.StringUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Arrays;

import org.json.JSONObject;

public class LoginViewModel extends AndroidViewModel {

    public LoginViewModel(@NonNull Application application) {
        super(application);

    }

    /**
     * The screen hears back only through these holders: the SMS request posts the returned
     * limitExpire number, login posts a status string, and a phone update posts true. They are
     * filled with setValue, which LiveData allows only on the main thread, so every request chain
     * below ends with observeOn(AndroidSchedulers.mainThread()).
     */
    private final MediatorLiveData<Integer> mSendShortMsgObservable = new MediatorLiveData<>();
    private final MediatorLiveData<String> mLoginObservable = new MediatorLiveData<>();
    private final MediatorLiveData<Boolean> mUpdatePhoneObservable = new MediatorLiveData<>();

    public MediatorLiveData<String> getLoginObservable() {
        return mLoginObservable;
    }

    public MediatorLiveData<Integer> getSendShortMsgObservable() {
        return mSendShortMsgObservable;
    }

    public MediatorLiveData<Boolean> getUpdatePhoneObservable() {
        return mUpdatePhoneObservable;
    }

    /**
     * 验证码登录
     */
    public void loginByVerifyCode(final Context context, String mobile, String code) {
        // A new ILoginApi proxy is created on each call, and the request itself runs on the io
        // scheduler.
        RetrofitManager.getRetrofit().create(ILoginApi.class)
                .loginByVerifyCode(mobile, code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(context) {
                    @Override
                    public void onSuccess(String responseData) throws Exception {
                        // optString and optInt return "" and 0 for a missing key, so a reply
                        // without isBindPhone stores 0 for ISBANDPHONE rather than failing.
                        JSONObject jsonObject = new JSONObject(responseData);
                        final String loginUid = jsonObject.optString("uid");
                        final String token = jsonObject.optString("token");
                        final int bandPhone = jsonObject.optInt("isBindPhone");
                        UserConfig.getInstance().setString("UID", loginUid);
                        UserConfig.getInstance().setString("TOKEN", token);
                        // The token is saved both in UserConfig and in the common SpManager store,
                        // so code that reads either store sees the new session.
                        SpManager.getCommonInstance().putString("TOKEN", token);
                        UserConfig.getInstance().setInt("ISBANDPHONE", bandPhone);
                        // "success" is posted only from this activation callback, and its boolean
                        // result is ignored, so the observer is told about a successful login even
                        // when activation reports false.
                        DevicesUtil.getActivateData(new INetCallBack() {
                            @Override
                            public void onResult(boolean result) {
                                mLoginObservable.setValue("success");
                            }
                        });
                        // This write happens right after getActivateData returns and does not wait
                        // for the callback above.
                        SpManager.getCommonInstance().putString("lastLoginType", "phone");
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        // Server codes become status strings for the observer: 402 gives
                        // "codeFailed", 423 gives "accountFailed" followed by the message, and 432
                        // only shows a toast. Any other code posts nothing.
                        if (code == 402) {//验证码错误
                            mLoginObservable.setValue("codeFailed");
                        }else if (code == 423) {
                            // The message is joined with no separator, so a message of "xyz"
                            // arrives as "accountFailedxyz" and the observer must match on the
                            // prefix.
                            mLoginObservable.setValue("accountFailed" + message);
                        } else if (code == 432) {//请求次数过多
                            AppToast.showShortText(context, "次数过多，请稍后再试");
                        }
                        // Returns true for every positive code, whether or not one of the branches
                        // above matched it.
                        return code > 0;
                    }

                    @Override
                    public boolean onErrorAll(int code, String message, String data) throws Exception {
                        // When this overload carries a non-empty data payload, that raw string is
                        // posted as the login value, so observers can receive text other than the
                        // fixed status words.
                        if (!TextUtils.isEmpty(data)) {
                            mLoginObservable.setValue(data);
                        }

                        return code > 0;
                    }
                });
    }

    /**
     * 发送短信
     */
    public void sendShortMsg(Context context, String mobile, String type) {
        // The request is signed with the keys phone, time and mid, which are sorted alphabetically
        // into mid, phone, time. They are joined as key=value pairs.
        long currentTime = System.currentTimeMillis();
        String mid = MobAgentUtils.getDeviceId();
        String[] strings = {"phone", "time", "mid"};
        // After sorting, the array is always {"mid", "phone", "time"}, so the loop emits mid first
        // regardless of the literal order above.
        Arrays.sort(strings);
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < strings.length; i++) {
            String key = strings[i];
            if (key.equals("phone")) {
                builder.append(key + "=" + mobile);
            } else if (key.equals("time")) {
                builder.append(key + "=" + currentTime);
            } else if (key.equals("mid")) {
                builder.append(key + "=" + mid);
            }
            // An "&" goes after the first two pairs only. With mid "abc", phone "123" and time
            // 1000, the builder yields "mid=abc&phone=123&time=1000".
            if (i != 2) {
                builder.append("&");
            }
        }
        String encrypt = builder.toString();
        Log.d("codeEncrypt", "encrypt: " + encrypt);
        // A fixed suffix is appended to the joined pairs, and the MD5 of the whole string becomes
        // the sign parameter. The same timestamp and device id are also sent in the clear, so the
        // server can rebuild the string.
        encrypt = encrypt + "fuxing";
        String sign = StringUtil.getMD5String(encrypt);
        Log.d("codeEncrypt", "sign: " + sign);
        RetrofitManager.getRetrofit().create(ILoginApi.class)
                .sendShortMsg(mobile, type, currentTime, mid, sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(context) {
                    @Override
                    public void onSuccess(String responseData) throws Exception {
                        JSONObject jsonObject = new JSONObject(responseData);
                        // limitExpire defaults to 0 when the reply lacks it, and the observer
                        // receives that 0.
                        final int limitExpire = jsonObject.optInt("limitExpire");
                        mSendShortMsgObservable.setValue(limitExpire);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        // Positive server codes show the server's message as a toast. Nothing is
                        // posted to mSendShortMsgObservable on failure.
                        if (code > 0) {
                            AppToast.showShortText(context, message);
                        }
                        return code > 0;
                    }
                });
    }


    /**
     * Sends the new number together with its SMS code. On success it posts true, and on failure it
     * only shows the server message for positive codes.
     */
    public void updateUserPhone(final Context context, String mobile, String code) {
        RetrofitManager.getRetrofit().create(ILoginApi.class)
                .updateUserPhone(mobile, code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(context) {
                    @Override
                    public void onSuccess(String responseData) throws Exception {
                        mUpdatePhoneObservable.setValue(true);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        if (code > 0) {
                            AppToast.showShortText(context, message);
                        }
                        return code > 0;
                    }
                });
    }


    /**
     * Supplies LoginViewModel instances to ViewModelProvider, passing in the Application captured
     * at construction.
     */
    public static class Factory implements ViewModelProvider.Factory {
        private Application mApplication;

        public Factory(Application application) {
            mApplication = application;
        }

        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            // The requested modelClass is not consulted, so every request from this factory yields
            // a LoginViewModel cast to T.
            return (T) new LoginViewModel(mApplication);
        }
    }
}

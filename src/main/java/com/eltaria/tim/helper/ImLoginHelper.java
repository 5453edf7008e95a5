/*
 * Logs the current user into Tencent IM and out of it, reporting results through the Callback
 * interface. The three-argument loginIm starts a login at once when a signature is given, then
 * calls the activate API. That call refreshes stored service URLs and the official-news flag; when
 * no signature was given, it also stores the returned one under USERSIGN plus the uid and logs in
 * with it. The retrying loginIm skips the SDK call when already logged in or logging in, and the
 * one-argument form uses only a stored signature.
 */
package com.eltaria.tim.helper;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.broadcast.BroadcastManager;
import com.eltaria.bean.ActivateBean;
import com.eltaria.login.net.ILoginApi;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.AppToast;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ImLoginHelper {

    public interface Callback {
        void complete(boolean success);
    }

    /**
     * count is the attempt number, starting at 1; each failure retries with count + 1 until count
     * exceeds 3, so attempts 1 through 4 run before complete(false). Each retry re-checks the
     * login status first.
     */
    public static void loginIm(Context context, String sign, int count, Callback callback) {
        int status = V2TIMManager.getInstance().getLoginStatus();
        if (status != V2TIMManager.V2TIM_STATUS_LOGINED && status != V2TIMManager.V2TIM_STATUS_LOGINING) {
            TUIKit.login(UserConfig.getInstance().getUid(), sign, new IUIKitCallBack() {
                @Override
                public void onSuccess(Object data) {
                    if (callback != null) {
                        callback.complete(true);
                    }
                    // Sent after the callback runs, so listeners on ".im.login.success" hear of
                    // every successful SDK login, including ones made with no callback.
                    BroadcastManager.newBuilder(context, ".im.login.success").sendBroadCast();
                }

                @Override
                public void onError(String module, int code, String desc) {
                    if (count > 3) {
                        if (callback != null) {
                            callback.complete(false);
                        }
                    } else {
                        loginIm(context, sign, count + 1,  callback);
                    }
                }
            });
        } else if (callback != null) {
            callback.complete(true);
        }
    }

    // Logs in with the given signature if present; always refreshes the config,
    // and fetches and stores a new signature when none was given.
    public static void loginIm(final Context context, final String sign, final Callback callback) {
        if (!TextUtils.isEmpty(sign)) {
            loginIm(context, sign, 1, callback);
        }
        RetrofitManager.getRetrofit().create(ILoginApi.class)
                .activate()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<ActivateBean>(context) {
                    @Override
                    public void onSuccess(ActivateBean data) throws Exception {
                        if (TextUtils.isEmpty(sign)) {
                            final String userSign = data.getImConfig().getUserSig();
                            SpManager.getUserInstance().putString("USERSIGN" + UserConfig.getInstance().getUid(), userSign);
                            loginIm(context, userSign, 1, callback);
                        }
                        // These values are refreshed on every successful activation, whether or
                        // not a signature was passed in.
                        SpManager.getCommonInstance().putString("KEFU_URL", data.getUrlConfig().getKefuUrl());
                        SpManager.getCommonInstance().putString("XIAOE_HOME_URL", data.getUrlConfig().getHomeXiaoe());
                        SpManager.getCommonInstance().putString("FISSION_URL", data.getUrlConfig().getFissionUrl());
                        SpManager.getUserInstance().putBoolean("HAS_PROMOTION_NEW_FLAG",data.isHasOfficialNews());
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        // When activation fails the callback reports false only when no sign was
                        // given; with a given sign the login already running reports the result.
                        if (callback != null && TextUtils.isEmpty(sign)) {
                            callback.complete(false);
                        }
                        if (code > 0) {
                            AppToast.showShortText(context, message);
                        }
                        // Returns true only for positive codes, after showing their message.
                        return code > 0;
                    }
                });
    }

    public static void loginIm(Context context) {
        if (TextUtils.isEmpty(UserConfig.getInstance().getUid())) {
            return;
        }
        // Signatures are kept per user under USERSIGN followed by the uid, as written in the
        // activation handler; with no uid or no stored signature nothing happens and no request is
        // made.
        String sign = SpManager.getUserInstance().getString("USERSIGN" + UserConfig.getInstance().getUid());
        if (TextUtils.isEmpty(sign)) {
            return;
        }

        loginIm(context, sign, 1, null);
    }


    public  static  void loginOut(){
        loginOut(null);
    }

    /**
     * The callback, if any, gets false on a logout error and true on success.
     */
    public static void loginOut(Callback callback){
        TUIKit.logout(new IUIKitCallBack() {
            @Override
            public void onError(String module, int errCode, String errMsg) {
                if(callback!=null){
                    callback.complete(false);
                }
            }

            @Override
            public void onSuccess(Object data) {
                if(callback!=null){
                    callback.complete(true);
                }
            }
        });
    }
}

/*
 * Logs the app into the IM service with a user signature taken from cached activation data,
 * retries failed attempts, and can log out again. The public loginIm entry points check both the
 * SDK's login status and the static isLogin flag, and they only try to log in when neither shows a
 * session. The private overload makes each attempt and, on failure, calls itself again with a
 * higher count. The final result goes to an optional Callback and also out as a ".im.login"
 * broadcast with a RESULT flag.
 */
package com.tencent.qcloud.tim.uikit;

import android.content.Context;

import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.liteav.AVCallManager;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.eltaria.base.common.APPConfigs;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.bean.ActivateBean;
import com.eltaria.broadcast.BroadcastManager;
import com.eltaria.util.log.LogToFile;

/**
 * 登录IM
 */
public class ImLoginHelper {
    /**
     * Shared local record of a successful login. It is set on login success and cleared on login
     * error, on logout success and by resetStatusWhenDisconnect. Both this flag and the SDK status
     * must show no session before a login is tried, so a stale true here blocks logins until it is
     * cleared.
     */
    private static boolean isLogin;

    public interface Callback {
        void complete(boolean login);
    }

    /**
     * Uses the application context and no callback, so the result is seen only through the
     * ".im.login" broadcast.
     */
    public static void loginIm() {
        LogToFile.log("ImloginHelper.loginIm()");
        loginIm(APPConfigs.getInstance().getAppContext(),null);
    }

    public static void loginOut(){
        loginOut(null);
    }

    /**
     * Clears only the local flag; the SDK's own status is left alone, and the next loginIm still
     * checks it.
     */
    public static void resetStatusWhenDisconnect() {
        isLogin=false;
    }

    /**
     * A logout error leaves isLogin unchanged, so the helper still treats the session as present.
     */
    public static void loginOut(final Callback callback){
        LogToFile.log("ImloginHelper.loginOut()");
        TUIKit.logout(new IUIKitCallBack() {
            @Override
            public void onError(String module, int errCode, String errMsg) {
                if (callback != null) {
                    callback.complete(false);
                }
            }

            @Override
            public void onSuccess(Object data) {
                isLogin=false;
                if (callback != null) {
                    callback.complete(true);
                }
            }
        });
    }

    public static void loginIm(final Context context,final Callback callback) {
        final V2TIMManager mgr = V2TIMManager.getInstance();
        final int loginStatus = mgr.getLoginStatus();
        LogToFile.log("ImloginHelper.loginIm(final Context context,final Callback callback)----------loginStatus="+loginStatus+" isLogin="+isLogin) ;
        // If either check shows a session, success is reported at once, without reading the cache
        // or calling the SDK.
        if (loginStatus != V2TIMManager.V2TIM_STATUS_LOGINED && !isLogin) {

            ActivateBean activateBean = SpManager.getUserInstance().getObject("ACTIVATE_CACHE_DATA", ActivateBean.class);
            if (activateBean != null) {
                final String userSig = activateBean.getImConfig().getUserSig();
                LogToFile.log("ImloginHelper.loginIm(final Context context,final Callback callback)----------activate onSuccess") ;
                // The first attempt starts at count 1. The URL and flag values below are stored
                // right after this call, whatever the login outcome.
                loginIm(userSig,1,callback);
                SpManager.getCommonInstance().putString("KEFU_URL", activateBean.getUrlConfig().getKefuUrl());
                SpManager.getCommonInstance().putString("XIAOE_HOME_URL", activateBean.getUrlConfig().getHomeXiaoe());
                SpManager.getCommonInstance().putString("FISSION_URL", activateBean.getUrlConfig().getFissionUrl());
                SpManager.getUserInstance().putBoolean("HAS_PROMOTION_NEW_FLAG", activateBean.isHasOfficialNews());
            }else{
                LogToFile.log("ImloginHelper.loginIm(final Context context,final Callback callback)----------activateBean is null") ;
            }
        }else{
            if (callback != null) {
                callback.complete(true);
            }
        }
    }

    /**
     * count is the attempt number. With the limit check below, attempts run at counts 1, 2, 3 and
     * 4, and the fourth failure (4 > 3) ends the chain with false.
     */
    private static void loginIm(final String userSig , final int count, final Callback callback){
        final V2TIMManager mgr = V2TIMManager.getInstance();
        final int loginStatus = mgr.getLoginStatus();
        LogToFile.log("ImloginHelper.loginIm(final String userSig, final int count, final Callback callback) "+count+" | "+loginStatus + " | " + mgr.getLoginUser());
        // Checked again on every retry, so if a session appears between attempts the chain stops
        // and reports success.
        if (loginStatus != V2TIMManager.V2TIM_STATUS_LOGINED && !isLogin) {
            TUIKit.login(UserConfig.getInstance().getUid(), userSig, new IUIKitCallBack() {
                @Override
                public void onError(String module, int errCode, String errMsg) {
                    LogToFile.log("ImloginHelper.loginIm(final String userSig, final int count, final Callback callback)  onError "+errCode+" | "+errMsg);
                    isLogin = false;

                    if (count > 3) {
                        if (callback != null) {
                            callback.complete(false);
                        }
                        BroadcastManager.newBuilder(APPConfigs.getInstance().getAppContext(), ".im.login")
                                .withBoolean("RESULT",false)
                                .sendBroadCast();
                    } else {
                        // Retries straight from the error handler with no delay, reusing the same
                        // signature and callback.
                        loginIm(userSig, count + 1, callback);
                    }


                }

                @Override
                public void onSuccess(Object data) {
                    LogToFile.log("ImloginHelper.loginIm(final String userSig, final int count, final Callback callback)  onSuccess "+count);
                    isLogin=true;
                    // The callback fires before the broadcast, and the broadcast also carries the
                    // signature for its receivers.
                    if (callback != null) {
                        callback.complete(true);
                    }
                    BroadcastManager.newBuilder(APPConfigs.getInstance().getAppContext(), ".im.login")
                            .withBoolean("RESULT",true)
                            .withString("userSig",userSig)
                            .sendBroadCast();
                    // IM SDK app id placeholder
                    AVCallManager.getInstance().init(APPConfigs.getInstance().getAppContext(), Integer.parseInt("0"), userSig);
                }
            });
        } else {
            if (callback != null) {
                callback.complete(true);
            }
        }
    }
}

/*
 * Runs the one-tap phone login and phone binding screen on top of the QuickLogin SDK. loadData
 * initialises the SDK and prefetches the carrier number. If that succeeds, it opens the SDK's
 * authorization page on the UI thread. The token returned from that page goes either to bindPhone
 * or to toLogin, chosen by the isBand intent extra. A prefetch failure, a token failure or a user
 * cancel falls back to the SMS code screens through toPhoneVerifyCodeActivity. A successful login
 * saves the session, waits for device activation and then loads the user profile before it moves
 * to the main screen.
 */
package com.eltaria.login.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.netease.nis.quicklogin.QuickLogin;
import com.netease.nis.quicklogin.listener.QuickLoginPreMobileListener;
import com.netease.nis.quicklogin.listener.QuickLoginTokenListener;
import com.umeng.analytics.MobclickAgent;
import com.eltaria.ActivityConTroller;
import com.eltaria.FinishNavigationCallback;
import com.eltaria.INetCallBack;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.bean.LoginUserRegisterVersionsBean;
import com.eltaria.bean.UserInfoBean;
import com.eltaria.login.common.QuickLoginUiConfig;
import com.eltaria.login.net.ILoginApi;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.AppToast;
import com.eltaria.util.DevicesUtil;
import com.eltaria.util.ForcedUpdateDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

@Route(path = "/login/FetchPhoneActivity")
public class FetchPhoneActivity extends BaseActivity {
    private static final String TAG = "FetchPhoneActivity";
    /**
     * The SDK singleton is kept here so that getUserInfo can later call quitActivity on it to
     * close the authorization page.
     */
    private QuickLogin login;
    /**
     * Read from the "isBand" extra (default false). True means the user is binding a phone to an
     * existing account rather than logging in.
     */
    private boolean isBand;
    /**
     * Number delivered by the prefetch callback. It is sent again in bindPhone, so it must be set
     * before a bind token arrives, which the callback order guarantees.
     */
    private String mobileNumber;
    private FrameLayout rootView;

    @Override
    public void initViews(View view) {
        isBand = getIntent().getBooleanExtra("isBand", false);
    }

    @Override
    public Object layout() {
        // The layout is an empty full-screen FrameLayout built in code rather than a resource id,
        // and the activity shows only the loading view over it.
        rootView = new FrameLayout(this);
        rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return rootView;
    }

    @Override
    public void loadData() {
        // The SDK is initialised and given its UI configuration before prefetchNumber runs,
        // because the authorization page opened later uses that configuration.
        login = QuickLogin.getInstance();
        // 初始化SDK
        login.init(this, "YOUR_QUICK_LOGIN_BUSINESS_ID");
        // 配置授权页UI参数
        login.setUnifyUiConfig(QuickLoginUiConfig.getUiConfig(this));
        Log.d(TAG, "quickLoginVersion: " + login.getSDKVersion());
        prefetchNumber();
    }

    /**************************1.统一预取号接口  *****************************/
    private void prefetchNumber() {
        // The loading view stays up until a token arrives, onExtendMsg fires, or the fallback
        // navigation hides it.
        getTitleBarHelper().showLoadingView(mContext);
        login.prefetchMobileNumber(new QuickLoginPreMobileListener() {
            /**************************认证失败通知*****************************
             * @param data 获取失败后的返回信息
             ***************************************************************/
            @Override
            public void onGetMobileNumberError(String accessCode, String data) {
                Log.e(TAG, "[onGetMobileNumberError]callback error msg is:" + data);
                // When no carrier number is available, the user goes straight to the SMS code
                // flow.
                toPhoneVerifyCodeActivity();
            }

            /**************************认证成功通知*****************************
             * 开启授权页页面
             ***************************************************************/
            @Override
            public void onGetMobileNumberSuccess(String accessCode, String number) {
                Log.d(TAG, "[onGetMobileNumberSuccess]callback mobileNumber is:" + number);
                mobileNumber = number;
                // onePass opens the authorization page, so it is posted with runOnUiThread to run
                // on the main thread whatever thread delivered this callback.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        login.onePass(new QuickLoginTokenListener() {
                            /**************************获取运营商token通知*****************************
                             * @param token 易盾token
                             * @param accessCode 运营商授权码
                             ***************************************************************/
                            @Override
                            public void onGetTokenSuccess(String token, String accessCode) {
                                MobAgentUtils.addAgent(mContext, "xqd_new_mobile_phone_binding_one_click_login");
                                getTitleBarHelper().hideLoadingView();
                                Log.d(TAG, String.format("yd token is:%s accessCode is:%s", token, accessCode));
                                // The same token and accessCode pair is sent to a different
                                // endpoint depending on the isBand extra: binding updates the
                                // phone of the logged-in account, otherwise it logs in.
                                if (isBand) {
                                    bindPhone(token, accessCode);
                                } else {
                                    toLogin(token, accessCode);
                                }
                            }

                            /**************************获取运营商token失败通知*****************************
                             * @param accessCode 运营商错误码
                             * @param data 包含了运营商错误描述
                             ***************************************************************/
                            @Override
                            public void onGetTokenError(String accessCode, String data) {
                                Log.d(TAG, "获取运营商token失败:" + data);
                                // A token failure and a user cancel both end in the SMS fallback,
                                // so leaving the authorization page never leaves the user on this
                                // empty screen.
                                toPhoneVerifyCodeActivity();
                            }

                            /**************************用户取消登录通知*****************************/
                            @Override
                            public void onCancelGetToken() {
                                Log.d(TAG, "用户取消登录");
                                toPhoneVerifyCodeActivity();
                            }

                            @Override
                            public boolean onExtendMsg(JSONObject data) {
                                // The loading view is hidden here before the listener's default
                                // handling runs.
                                getTitleBarHelper().hideLoadingView();
                                return super.onExtendMsg(data);
                            }
                        });
                    }
                });

            }
        });
    }

    private void bindPhone(String token, String accesscode) {
        // The bind request sends the carrier token, the access code and the prefetched
        // mobileNumber.
        RetrofitManager.getRetrofit().create(ILoginApi.class)
                .updateUserPhoneByQuickLogin(token, accesscode, mobileNumber)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(this) {
                    @Override
                    public void onSuccess(String responseData) throws Exception {
                        // The local bind flag is set to 1 without reading the reply body, and then
                        // the main screen opens.
                        UserConfig.getInstance().setInt("ISBANDPHONE", 1);
                        ActivityConTroller.loginToMain(FetchPhoneActivity.this, "login_join");
                    }
                }, new ThrowableConsumer(this) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        if (code > 0) {
                            AppToast.showShortText(FetchPhoneActivity.this, message);
                        }
                        return code > 0;
                    }
                });
    }

    /**
     * Logs in with the carrier token. On success it saves the session, records the login analytics
     * event, waits for device activation and then fetches the profile through getUserInfo.
     */
    private void toLogin(String token, String accesscode) {
        RetrofitManager.getRetrofit().create(ILoginApi.class)
                .loginByOnePass(token, accesscode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(this) {
                    @Override
                    public void onSuccess(String responseData) throws Exception {
                        AppToast.showShortText(FetchPhoneActivity.this,"登录成功");
                        JSONObject jsonObject = new JSONObject(responseData);
                        String loginUid = jsonObject.optString("uid");
                        // 统计登录事件
                        Map<String, String> map = new HashMap<>();
                        map.put("userid", loginUid);
                        // The login event carries the returned uid under "userid". If the reply
                        // has no uid, optString makes it an empty string.
                        MobclickAgent.onEvent(mContext, "__login", map);

                        final String token = jsonObject.optString("token");
                        final int bandPhone = jsonObject.optInt("isBindPhone");
                        UserConfig.getInstance().setString("UID", loginUid);
                        UserConfig.getInstance().setString("TOKEN", token);
                        SpManager.getCommonInstance().putString("TOKEN", token);
                        UserConfig.getInstance().setInt("ISBANDPHONE", bandPhone);
                        // The profile fetch starts only from the activation callback, whatever
                        // result it reports. lastLoginType below is written without waiting for
                        // it.
                        DevicesUtil.getActivateData(new INetCallBack() {
                            @Override
                            public void onResult(boolean result) {
                                // The token saved above is already in UserConfig and SpManager
                                // before getUserInfo reads UID, because the activation call is
                                // started after those writes.
                                getUserInfo(FetchPhoneActivity.this);
                            }
                        });
                        SpManager.getCommonInstance().putString("lastLoginType", "phone");
                    }
                }, new ThrowableConsumer(this) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        if (code > 0) {
                            AppToast.showShortText(FetchPhoneActivity.this, message);
                        }
                        return code > 0;
                    }

                    @Override
                    public boolean onErrorAll(int code, String message, String data) throws Exception {
                        // A non-empty data payload on the error path is parsed with Gson as
                        // LoginUserRegisterVersionsBean and shown in ForcedUpdateDialog. If
                        // parsing yields null, no dialog appears.
                        if (!TextUtils.isEmpty(data)) {
                            LoginUserRegisterVersionsBean updataBean = new Gson().fromJson(data, LoginUserRegisterVersionsBean.class);
                            if (updataBean != null) ForcedUpdateDialog.getInstance().showUpDataDialog(mContext, updataBean);
                        }
                        return code > 0;
                    }
                });
    }
    /**
     * Loads the profile for the stored UID and loads it into UserConfig. Only after that does it
     * close the SDK page, open the main screen and finish this activity.
     */
    private void getUserInfo(Context context) {
        RetrofitManager.getRetrofit().create(ILoginApi.class)
                .getUserInfo(UserConfig.getInstance().getString("UID"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<UserInfoBean>(context) {
                    @Override
                    public void onSuccess(UserInfoBean responseData) throws Exception {
                        UserConfig.init(responseData);
                        login.quitActivity();
                        ActivityConTroller.loginToMain(FetchPhoneActivity.this, "login_join");
                        finish();
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        // Returns true only for positive codes, which also get a toast. For other
                        // codes it returns false with no toast.
                        if (code > 0) {
                            AppToast.showShortText(context, message);
                            return true;
                        }
                        return false;
                    }
                });
    }

    /**
     * Fallback when one-tap login cannot finish. It hides the loading view and then opens the SMS
     * screen for the current mode with no transition animation.
     */
    private void toPhoneVerifyCodeActivity() {
        getTitleBarHelper().hideLoadingView();
        // Binding goes to PhoneVerifyCodeActivity and passes isBand on. Plain login goes to
        // LoginPhoneActivity without extras.
        if (isBand) {
            ARouter.getInstance().build("/login/PhoneVerifyCodeActivity")
                    .withTransition(0, 0)
                    .withBoolean("isBand", isBand)
                    .navigation(FetchPhoneActivity.this, new FinishNavigationCallback(this));
        } else {
            ARouter.getInstance().build("/login/LoginPhoneActivity")
                    .withTransition(0, 0)
                    .navigation(FetchPhoneActivity.this, new FinishNavigationCallback(this));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Page analytics are recorded for leaving this screen on pause, entering it on resume, and
        // going back on destroy, each tagged with the inherited pageId.
        MobAgentUtils.addPageAgent(mContext, "xqd_new_leftpage_one_click_login", pageId);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobAgentUtils.addPageAgent(mContext, "xqd_new_page_one_click_login", pageId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MobAgentUtils.addPageAgent(mContext, "xqd_new_mobile_phone_binding_one_click_login_goback", pageId);
    }
}

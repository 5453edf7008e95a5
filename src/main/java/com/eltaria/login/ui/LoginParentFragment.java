/*
 * Base fragment for the login screens. It decides between an old and a new phone-login flow, opens
 * the matching phone-login screens, and turns WeChat authorization codes into either a WeChat bind
 * or a WeChat login. installApp sets the shared isOldLogin flag from cached app config or a server
 * reply, and showAgreePrivacy and loginPhone then read that flag, so installApp should finish
 * before either is used. A WeChat login stores the token and uid, loads device activation data,
 * then getUserInfo loads the profile and routes to the next screen. A handler re-enables the
 * WeChat button five seconds after each resume, and the delay is dropped on pause.
 */
package com.eltaria.login.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bytedance.sdk.commonsdk.biz.proguard.ra.CompletionListener;
import com.bytedance.sdk.commonsdk.biz.proguard.ra.PermissionRequest;
import com.google.gson.Gson;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.common.ADialog;
import com.umeng.analytics.MobclickAgent;
import com.eltaria.ActivityConTroller;
import com.eltaria.INetCallBack;
import com.eltaria.base.common.APPConfigs;
import com.eltaria.base.common.sp.SpContants;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.BaseFragment;
import com.eltaria.bean.AppConfigBean;
import com.eltaria.bean.LoginUserRegisterVersionsBean;
import com.eltaria.bean.UserInfoBean;
import com.eltaria.broadcast.BroadcastManager;
import com.eltaria.broadcast.XReceiver;
import com.eltaria.login.R;
import com.eltaria.login.net.ILoginApi;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.util.ABTestUtils;
import com.eltaria.util.ABUtils;
import com.eltaria.util.AppToast;
import com.eltaria.util.DevicesUtil;
import com.eltaria.util.ForcedUpdateDialog;
import com.eltaria.util.log.LogUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Abstract because subclasses provide the actual layout. This class only supplies shared flow
 * logic and reads views that subclasses assign.
 */
public abstract class LoginParentFragment extends BaseFragment {

    /**
     * Defaults to false until installApp runs. It is saved under "isOldLogin" in the common
     * preferences each time installApp gets a reply.
     */
    public boolean isOldLogin;

    /**
     * Only ever read here, null-checked, so the delayed re-enable in onResume does nothing unless
     * a subclass assigns this view.
     */
    View WXLoginBtnLL;

    /**
     * Created without a Looper argument, so it posts to the thread that constructed the fragment.
     * It is used only for the delayed button re-enable.
     */
    final Handler handler = new Handler();

    @Override
    public void onPause() {
        super.onPause();
        // Clearing every pending callback stops a queued re-enable from running while the fragment
        // is paused. Because onResume schedules a new one, each resume waits the full 5000 ms
        // again.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Re-enables the WeChat button 5000 ms after resume, setting both the enabled and
        // clickable flags.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (null != WXLoginBtnLL) {
                    WXLoginBtnLL.setEnabled(true);
                    WXLoginBtnLL.setClickable(true);
                }
            }
        }, 5000);
    }

    /**
     * Loads the profile for the UID in UserConfig, so the UID must be stored first; the WeChat
     * login path does this before calling here. On success the bean seeds UserConfig. If the
     * bind-phone test is on and the profile has no phone, the phone-fetch screen opens with isBand
     * and isRegisterBind set to true. Otherwise loginToMain runs with the "login_join" tag.
     */
    public void getUserInfo(final Context context) {
        RetrofitManager.getRetrofit()
                .create(ILoginApi.class)
                .getUserInfo(UserConfig.getInstance().getString("UID"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<UserInfoBean>(context) {
                    @Override
                    public void onSuccess(UserInfoBean userInfoBean) throws Exception {
                        UserConfig.init(userInfoBean);
                        String sourceVersion = userInfoBean.getSourceVersion();
                        if (!TextUtils.isEmpty(sourceVersion)) {
                            // Dots are removed before parsing, so "2.1.0" becomes 210. Any other
                            // non-digit character makes parseInt throw inside onSuccess.
                            int source_version = Integer.parseInt((sourceVersion.replace(".", "")));
                        }
                        if (ABTestUtils.isRegisterBindPhoneTest() && TextUtils.isEmpty(userInfoBean.getPhone())) {
                            ARouter.getInstance().build("/login/NewFetchPhoneActivity").withBoolean("isBand", true).withBoolean("isRegisterBind", true).navigation(context);
                        } else {
                            ActivityConTroller.loginToMain(LoginParentFragment.this.getActivity(), "login_join");
                        }
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String ex) throws Exception {
                        // Only positive codes show their message as a toast and return true. Zero
                        // or negative codes return false with no toast.
                        if (code > 0) {
                            AppToast.showShortText(context, ex);
                            return true;
                        }
                        return false;
                    }
                });
    }

    @Override
    public void initParams() {

        // The receiver listens for ".wx.login" broadcasts whose "code" extra carries the WeChat
        // authorization code. Intents with a missing or empty code are ignored. The manager is
        // kept in the broadcastManager field inherited from BaseFragment.
        broadcastManager = new BroadcastManager(mContext);
        broadcastManager.register(new XReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String code = intent.getStringExtra("code");
                if (TextUtils.isEmpty(code)) {
                    return;
                }
                wxLoginBusiness(code);
            }
        }, ".wx.login");
    }

    /**
     * Posts to the main looper so it can be called from any thread, and the progress dialog opens
     * on the UI thread. On success the cached AppConfigBean takes priority: appRegisterWay 1 means
     * old login (AB value 11) and 2 means new login (AB value 12). For any other value the reply's
     * "type" field decides: 1 means new, anything else means old. For example, appRegisterWay 0
     * with reply {"type":1} gives the new flow and value 12. An empty reply leaves isOldLogin
     * unchanged, but it is still saved and the listener is still notified.
     */
    public void installApp(final Context context, final ILoginListener listener) {

        Handler handler = new Handler(Looper.getMainLooper());

        handler.post(new Runnable() {
            @Override
            public void run() {
                ProgressDialog.show(mContext, false);
                RetrofitManager.getRetrofit().create(ILoginApi.class).installApp().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new JsonConsumer<String>(context) {
                    @Override
                    public void onSuccess(String s) throws Exception {
                        ProgressDialog.cancel();
                        AppConfigBean appConfigData = AppConfigBean.getData();
                        if (appConfigData != null && appConfigData.appConfig != null) {
                            int appRegisterWay = appConfigData.appConfig.appRegisterWay;
                            if (appRegisterWay == 1 || appRegisterWay == 2) {
                                if (appRegisterWay == 1) {
                                    isOldLogin = true;
                                    ABUtils.setAbValue(11);
                                } else if (appRegisterWay == 2) {
                                    isOldLogin = false;
                                    ABUtils.setAbValue(12);
                                }
                                SpManager.getCommonInstance().putBoolean("isOldLogin", isOldLogin);
                                if(listener!=null){
                                    listener.onInstallAppSuccess();
                                }
                                return;
                            }
                        }
                        if (!TextUtils.isEmpty(s)) {
                            JSONObject object = new JSONObject(s);
                            int type = object.optInt("type");
                            if (type == 1) {
                                isOldLogin = false;
                                ABUtils.setAbValue(12);
                            } else {
                                isOldLogin = true;
                                ABUtils.setAbValue(11);
                            }
                        }
                        SpManager.getCommonInstance().putBoolean("isOldLogin", isOldLogin);
                        if(listener!=null){
                            listener.onInstallAppSuccess();
                        }
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String ex) throws Exception {
                        // The progress dialog closes on failure as well. The listener is not
                        // called, so isOldLogin and the saved flag keep their earlier values.
                        ProgressDialog.cancel();
                        return code > 0;
                    }
                });
            }
        });
    }

    /**
     * Called after isOldLogin has been decided and saved by installApp, on either of its two
     * success paths.
     */
    public interface ILoginListener {
        void onInstallAppSuccess();
    }

    /**
     * Returns true when the privacy box is unchecked, so the caller should stop, and false when it
     * is already checked. In the old flow an unchecked box only shows a toast asking for
     * agreement. In the new flow a privacy dialog opens with onStr. Agreeing ticks the box and
     * passes privacyClick(true) on so the caller can carry on, while declining leaves the box
     * unticked and tells the caller nothing. A null listener in the new flow returns false even
     * though the box is unchecked.
     */
    public boolean showAgreePrivacy(CheckBox cbPrivacyLogin, String onStr, PrivacyDialog.PrivacyInterface listener) {
        boolean isChecked = false;
        if (!cbPrivacyLogin.isChecked()) {
            isChecked = true;
            if (isOldLogin) {
                AppToast.showShortText(mContext, "请先同意服务协议!");
            } else {
                if (listener == null) {
                    return false;
                }
                PrivacyDialog.PrivacyInterface privacyListener = new PrivacyDialog.PrivacyInterface() {
                    @Override
                    public void privacyClick(boolean isPrivacy) {
                        if (isPrivacy) {
                            cbPrivacyLogin.setChecked(true);
                            listener.privacyClick(true);
                        } else {
                            cbPrivacyLogin.setChecked(false);
                        }
                    }
                };
                PrivacyDialog dialog = new PrivacyDialog(mContext, privacyListener);
                dialog.pickInfoLoginPrivacyDialog(mContext, onStr);

            }
        }
        return isChecked;
    }

    /**
     * Picks the flow from isOldLogin, which installApp sets.
     */
    public void loginPhone() {
        if (isOldLogin) {
            oldLoginPhone();
        } else {
            newLoginPhone();
        }
    }

    /**
     * Opens the new phone-fetch screen with no transition animation and no extras, unlike the
     * register-bind route in getUserInfo.
     */
    public void newLoginPhone() {
        ARouter.getInstance()
                .build("/login/NewFetchPhoneActivity")
                .withTransition(0, 0)
                .navigation(mContext);
    }

    /**
     * The channel string comes from the common preferences. If it contains either of two markers,
     * a chooser dialog offers quick login or code login. Quick login first shows an explanation
     * dialog before the system permission prompt, and declining there goes straight to code login
     * without asking. Any other channel requests READ_PHONE_STATE directly.
     */
    public void oldLoginPhone() {

        String channel = SpManager.getCommonInstance().getString("CHANNEL");
        if (!TextUtils.isEmpty(channel) && (channel.contains("douyin") || channel.contains("yingyongbao"))) {
            ADialog.newBuilder().with(mContext)
                    .layoutId(R.layout.dialog_select_login)
                    .outsideTouchable(false)
                    .backCancelable(false)
                    .width(0.8f)
                    .viewOnClickDismissListener(R.id.tvQuickLogin, new OnClickDismissListener() {
                        @Override
                        public void onClick(View dialog, View view) {
                            ADialog.newBuilder().with(mContext)
                                    .layoutId(R.layout.dialog_cancel_confirm)
                                    .outsideTouchable(false)
                                    .backCancelable(false)
                                    .width(.8f)
                                    .viewText(R.id.titleTv, "权限申请说明")
                                    .viewText(R.id.tvContent, "为了识别您的手机号，用来快捷登录，需要获取您的手机号权限。")
                                    .viewText(R.id.tvCancel, "不同意")
                                    .viewText(R.id.tvConfirm, "同意")
                                    .viewOnClickDismissListener(R.id.tvCancel, new OnClickDismissListener() {
                                        @Override
                                        public void onClick(View dialog1, View view1) {
                                            // DevicesUtil.init runs before every route into a
                                            // login screen in this method. initIMEI runs only on
                                            // the granted branch.
                                            DevicesUtil.init(APPConfigs.getInstance().getAppContext());
                                            ARouter.getInstance().build("/login/LoginPhoneActivity")
                                                    .withTransition(0, 0)
                                                    .navigation(getActivity());
                                        }
                                    }).viewOnClickDismissListener(R.id.tvConfirm, new OnClickDismissListener() {
                                        @Override
                                        public void onClick(View dialog2, View view2) {
                                            PermissionRequest.requestPermissions(new CompletionListener() {
                                                @Override
                                                public void onComplete(boolean b, String s) {
                                                    DevicesUtil.init(APPConfigs.getInstance().getAppContext());

                                                    // A false result flag sends the user to code login.
                                                    // A true flag also initialises IMEI data and opens
                                                    // the quick phone-fetch screen.
                                                    if (!b) {
                                                        //跳转手机验证码登陆界面
                                                        ARouter.getInstance().build("/login/LoginPhoneActivity")
                                                                .withTransition(0, 0)
                                                                .navigation(getActivity());
                                                    } else {
                                                        DevicesUtil.initIMEI(APPConfigs.getInstance().getAppContext());
                                                        ARouter.getInstance().build("/login/FetchPhoneActivity")
                                                                .withTransition(0, 0)
                                                                .navigation(mContext);
                                                    }
                                                }
                                            }, getActivity(), Manifest.permission.READ_PHONE_STATE);
                                        }
                                    })
                                    .show();
                        }
                    })
                    .viewOnClickDismissListener(R.id.tvLogin, new OnClickDismissListener() {
                        @Override
                        public void onClick(View dialog, View view) {
                            DevicesUtil.init(APPConfigs.getInstance().getAppContext());
                            ARouter.getInstance().build("/login/LoginPhoneActivity")
                                    .withTransition(0, 0)
                                    .navigation(getActivity());
                        }
                    })
                    .show();
        } else {
            if (!TextUtils.isEmpty(channel) && channel.contains("kuaishou")) {
                // For a third channel marker, two static PermissionRequest flags are changed
                // before the request. The completion callback sets sRationaleEnabled back to true,
                // but sAwaitingStateChange is left as set here.
                PermissionRequest.sRationaleEnabled = false;
                PermissionRequest.sAwaitingStateChange = true;
            }
            PermissionRequest.requestPermissions(new CompletionListener() {
                @Override
                public void onComplete(boolean b, String s) {
                    // Logs the raw permission result flag before routing.
                    Log.d("login", "login onComplete: " + b);
                    PermissionRequest.sRationaleEnabled = true;
                    DevicesUtil.init(APPConfigs.getInstance().getAppContext());
                    if (!b) {
                        //跳转手机验证码登陆界面
                        ARouter.getInstance().build("/login/LoginPhoneActivity")
                                .withTransition(0, 0)
                                .navigation(getActivity());
                    } else {
                        DevicesUtil.initIMEI(APPConfigs.getInstance().getAppContext());
                        ARouter.getInstance().build("/login/FetchPhoneActivity")
                                .withTransition(0, 0)
                                .navigation(mContext);
                    }
                }
            }, getActivity(), Manifest.permission.READ_PHONE_STATE);
        }
    }

    /**
     * The analytics event is recorded before anything else. The isBandWeChat flag on the
     * SpContants singleton picks binding over login, and it is reset before the request so the
     * next code is treated as a login. The try block also catches a NullPointerException from
     * getActivity() when the fragment is detached while building the request. Failures inside the
     * asynchronous callbacks are not caught here.
     */
    public void wxLoginBusiness(String code) {
        MobclickAgent.onEvent(mContext, "weixin_auth_success");
        try {
            LogUtil.d("wx login code received");
            if (SpContants.getInstance().isBandWeChat) {//isBandWeChat---true--绑定微信
                SpContants.getInstance().isBandWeChat = false;
                RetrofitManager.getRetrofit()
                        .create(ILoginApi.class)
                        .bindWeChat(code)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new JsonConsumer<String>(getActivity().getApplicationContext()) {
                            @Override
                            public void onSuccess(String s) throws Exception {
                                AppToast.showShortText(mContext, "微信绑定成功");
                                // The hosting activity closes after a bind, both on success and on
                                // every error, whatever the code.
                                getActivity().finish();
                            }
                        }, new ThrowableConsumer(getActivity().getApplicationContext()) {
                            @Override
                            public boolean onErrorAll(int code, String ex) throws Exception {
                                if (code > 0) {
                                    LogUtil.e(ex);
                                    AppToast.showShortText(mContext, ex);
                                }
                                getActivity().finish();
                                return code > 0;
                            }
                        });
            } else {
                RetrofitManager.getRetrofit()
                        .create(ILoginApi.class)
                        .loginByWX(code)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new JsonConsumer<String>(getActivity().getApplicationContext()) {
                            @Override
                            public void onSuccess(String s) throws Exception {
                                // Records WeChat as the last login type. Missing "uid", "token" or
                                // "isBindPhone" fields become an empty string or 0 through
                                // optString and optInt.
                                SpManager.getCommonInstance().putString("lastLoginType", "weChat");
                                AppToast.showShortText(mContext, "登录成功");
                                JSONObject object = new JSONObject(s);
                                String uid = object.optString("uid");
                                HashMap<String, String> map = new HashMap<>();
                                map.put("userid", uid);

                                String token = object.optString("token");
                                int isBindPhone = object.optInt("isBindPhone");
                                // UID and TOKEN must be stored before getUserInfo runs, because it
                                // reads UID from UserConfig. The token is written both to
                                // UserConfig and to the common preferences.
                                UserConfig.getInstance().setString("UID", uid);
                                UserConfig.getInstance().setString("TOKEN", token);
                                SpManager.getCommonInstance().putString("TOKEN", token);
                                UserConfig.getInstance().setInt("ISBANDPHONE", isBindPhone);

                                DevicesUtil.getActivateData(new INetCallBack() {
                                    @Override
                                    public void onResult(boolean success) {
                                        // The activation result flag is ignored, so the profile is
                                        // fetched whether or not activation data loaded.
                                        getUserInfo(mContext);
                                    }
                                });
                            }
                        }, new ThrowableConsumer(getActivity().getApplicationContext()) {

                            // Positive codes are logged and return true. The toast shown in the
                            // bind path is not shown for login errors.
                            @Override
                            public boolean onErrorAll(int code, String ex) throws Exception {
                                if (code > 0) {
                                    LogUtil.e(ex);
                                }

                                return code > 0;
                            }

                            @Override
                            public boolean onErrorAll(int code, String ex, String result) throws Exception {
                                if (!TextUtils.isEmpty(result)) {
                                    Gson gson = new Gson();
                                    LoginUserRegisterVersionsBean registerVersionsBean = gson.fromJson(result, LoginUserRegisterVersionsBean.class);
                                    if(registerVersionsBean!=null){
                                        ForcedUpdateDialog.getInstance().showUpDataDialog(mContext,registerVersionsBean);
                                    }

                                }
                                return code > 0;
                            }
                        });
            }
        } catch (Exception e) {
            // Only the exception message is logged. No toast is shown and no screen is opened.
            LogUtil.e(e.getMessage());
        }
    }
}

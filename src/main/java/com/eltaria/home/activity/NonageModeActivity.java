/*
 * Teenager-mode settings screen: it shows whether the mode is on and drives enabling, disabling
 * and password changes through password dialogs and chained server calls. Each dialog callback
 * first stores a flow code in nonAgeType, then calls setNonAgePwd or checkNonAgePwd. Their success
 * handlers read that code to pick the next step, which may end in setStatusValue; setStatusValue
 * writes the new mode and refetches user info. The user-info observer refreshes the cached flags
 * and the screen text, and onResume triggers that fetch each time the screen is shown.
 */
package com.eltaria.home.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.tencent.qcloud.tim.uikit.TUIKitImpl;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.eltaria.R;
import com.eltaria.base.common.IBaseApi;
import com.eltaria.base.common.sp.SpContants;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.broadcast.XActions;
import com.eltaria.broadcast.XReceiver;
import com.eltaria.common.net.IAppApi;
import com.eltaria.home.datasource.MainViewModel;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.AppToast;
import com.eltaria.util.NonAgeManage;
import com.eltaria.util.ToolsUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 青少年模式
 */
@Route(path = "/app/NonageModeActivity")
public class NonageModeActivity extends BaseActivity {
    private TextView openNonageModeTv, updatePsdTv, tipTv1, tipTv2;
    private MainViewModel mainViewModel;

    /**
     * Caches from the latest user info. isSetTeenagerPwd is 1 once a password exists, and is also
     * set locally after a successful setNonAgePwd. teenagerMode is 1 while the mode is on. Both
     * stay 0 until the first fetch returns.
     */
    private int isSetTeenagerPwd = 0;
    private int teenagerMode = 0;
    /**
     * Code of the pending password flow, read by the success handlers: dialog-supplied types, 1001
     * for a password change or reset, and 1002 for first-time set-then-enable. The initial -1
     * makes setNonAgePwd's success do nothing.
     */
    private int nonAgeType = -1;


    /**
     * 验证青少年密码
     */
    public void checkNonAgePwd(String pwdStr) {
        // Verifies the password on the server. On success it shows a toast per flow; for type 2 it
        // opens a new-password dialog instead of toggling the mode.
        RetrofitManager.getRetrofit().create(IAppApi.class).checkNonAgePwd(pwdStr)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String result) throws Exception {
                        // Code 1002 and any other unlisted value match no case, so only the toggle
                        // below runs; with teenagerMode 0 this ends in setStatusValue(1).
                        switch (nonAgeType) {
                            case 1://开启青少年
                                AppToast.showCustomText1(mContext, "已开启青少年模式");
                                break;
                            case 2://修改密码
                                new NonAgeManage.Builder()
                                        .addContext(mContext)
                                        .addNonAgePwdCallback((type, newPwd) -> {
                                            // Setting 1001 makes setNonAgePwd's success show the
                                            // changed-password toast and stop, with no verify and
                                            // no toggle.
                                            NonageModeActivity.this.nonAgeType = 1001;
                                            setNonAgePwd(newPwd);
                                        })
                                        .showNonAgePwdDialog(1);
                                break;
                            case 3://已开启青少年模式
                                AppToast.showCustomText1(mContext, "已开启青少年模式");
                                break;
                            case 4://关闭青少年模式
                                AppToast.showCustomText1(mContext, "已关闭青少年模式");
                                break;
                        }

                        // Runs for every verified type except 2, a password change. That flips
                        // the mode to the opposite of the cached teenagerMode (1 to 0, otherwise
                        // 1).
                        if (nonAgeType != 2) {
                            setStatusValue(teenagerMode == 1 ? 0 : 1);
                        }
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        // A positive code shows the server's message and reports the error
                        // handled. Zero or a negative code returns false, so it is not marked
                        // handled here.
                        if (code > 0) {
                            AppToast.showShortText(mContext, message);
                            return true;
                        }
                        return false;
                    }
                });
    }


    @Override
    public void initParams() {
        super.initParams();

        // The ".nonage.compare.realname" broadcast opens the set-password dialog, and nonAgeType
        // takes the dialog's type. With type 1 or 2, setNonAgePwd's success only records that a
        // password exists; other types continue to verify and toggle.
        broadcastManager.register(new XReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action1 = intent.getAction();

                if (XActions.equals(mContext, ".nonage.compare.realname", action1)) {
                    new NonAgeManage.Builder()
                            .addContext(mContext)
                            .addNonAgePwdCallback((nonAgeType, psd) -> {
                                NonageModeActivity.this.nonAgeType = nonAgeType;
                                setNonAgePwd(psd);
                            }).showNonAgePwdDialog(1);
                }
            }
        }, ".nonage.compare.realname");

    }


    @Override
    public void initViews(View view) {

        // The activity-scoped ViewModel whose user-info LiveData feeds the observer below.
        mainViewModel = new ViewModelProvider(this, new MainViewModel.Factory(getApplication())).get(MainViewModel.class);

        openNonageModeTv = findViewById(R.id.openNonageModeTv);
        updatePsdTv = findViewById(R.id.updatePsdTv);

        tipTv1 = findViewById(R.id.tipTv1);
        tipTv2 = findViewById(R.id.tipTv2);

        // Runs on every user-info result, including the refetch after setStatusValue; a null
        // result leaves caches and views unchanged.
        mainViewModel.getUserInfoObservable().observe(this, value -> {

            if (value == null) {
                return;
            }

            isSetTeenagerPwd = value.getIsSetTeenagerPwd();
            teenagerMode = value.getTeenagerMode();

            // Persists the mode under NONAGE_IS_OPEN, and the real-name auth flag under
            // FRIEND_REAL_AUTH, in UserConfig.
            UserConfig.getInstance().setInt("NONAGE_IS_OPEN", teenagerMode);

            UserConfig.getInstance().setInt(SpContants.FRIEND_REAL_AUTH, value.getDataRealNameAuth());

            if (value.getTeenagerMode() == 0) {
                getTitleBarHelper().setTitle("未开启青少年模式");

                tipTv1.setText("开启青少年模式需要设置独立密码。");
                tipTv2.setVisibility(View.VISIBLE);
                tipTv2.setText("开启青少年模式后，闲趣岛APP将限制以下功能：");
            } else {
                getTitleBarHelper().setTitle("已开启青少年模式");
                tipTv1.setText("已开启青少年模式，闲趣岛APP将自动限制以下功能：");
                tipTv2.setVisibility(View.GONE);
            }

            openNonageModeTv.setText(teenagerMode == 1 ? "关闭青少年模式" : "开启青少年模式");

            // The change-password entry shows only once a password exists.
            updatePsdTv.setVisibility(isSetTeenagerPwd == 1 ? View.VISIBLE : View.GONE);

        });

        openNonageModeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Three flows. With no password, the user sets one and the mode is then enabled
                // (1002). With a password set, dialog mode 3 verifies it, and its forgot-password
                // link resets the password (1001) without enabling. With the mode on, dialog mode
                // 4 verifies the password and then disables the mode.
                if (teenagerMode == 0) {//未开启

                    if (isSetTeenagerPwd == 0) {//未设置密码，则设置
                        new NonAgeManage.Builder()
                                .addContext(mContext)
                                .addNonAgePwdCallback((nonAgeType, setPwd) -> {
                                    // How 1002 plays out: setNonAgePwd succeeds, so
                                    // isSetTeenagerPwd becomes 1. Since 1002 is not 1001, 1 or 2,
                                    // checkNonAgePwd runs with the same password. No switch case
                                    // matches, so setStatusValue(1) follows.
                                    NonageModeActivity.this.nonAgeType = 1002;
                                    setNonAgePwd(setPwd);
                                }).showNonAgePwdDialog(1);
                    } else {//已经设置密码，则验证密码，并开启

                        new NonAgeManage.Builder()
                                .addContext(mContext)
                                .addNonAgePwdCallback((nonAgeType, pwdStr) -> {
                                    NonageModeActivity.this.nonAgeType = nonAgeType;
                                    checkNonAgePwd(pwdStr);
                                }).addForgotPwdCallBack(() -> {

                            new NonAgeManage.Builder()
                                    .addContext(mContext)
                                    .addNonAgePwdCallback((nonAgeType, pwdStr) -> {
                                        NonageModeActivity.this.nonAgeType = 1001;
                                        setNonAgePwd(pwdStr);
                                    }).showNonAgePwdDialog(1);

                        }).showNonAgePwdDialog(3);

                    }

                } else {//已开启
                    new NonAgeManage.Builder()
                            .addContext(mContext)
                            .addNonAgePwdCallback((nonAgeType, pwdStr) -> {
                                NonageModeActivity.this.nonAgeType = nonAgeType;
                                checkNonAgePwd(pwdStr);
                            }).showNonAgePwdDialog(4);
                }
            }
        });

        updatePsdTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dialog mode 2 verifies the current password; when the callback's type is 2,
                // checkNonAgePwd's success then asks for the new one.
                new NonAgeManage.Builder()
                        .addContext(mContext)
                        .addNonAgePwdCallback((nonAgeType, pwdStr) -> {
                            NonageModeActivity.this.nonAgeType = nonAgeType;
                            checkNonAgePwd(pwdStr);
                        }).showNonAgePwdDialog(2);
            }
        });

    }


    @Override
    public Object layout() {
        return R.layout.activity_nonage_mode;
    }


    @Override
    public void loadData() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // When the cached mode is on and ToolsUtils.checkOpenNonAgeStatus() returns true, IM is
        // shut down and logged out on leaving. Both logout callbacks are empty, so a failed logout
        // goes unreported.
        if (teenagerMode == 1 && ToolsUtils.checkOpenNonAgeStatus()) {
            //退出IM
            TUIKitImpl.unInit();
            TUIKitImpl.logout(new IUIKitCallBack() {
                @Override
                public void onSuccess(Object data) {

                }

                @Override
                public void onError(String module, int errCode, String errMsg) {

                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Refetches on every resume so the observer redraws from the server's current state.
        mainViewModel.getUserInfo(mContext);
    }

    /**
     * 设置青少年密码
     */
    public void setNonAgePwd(String pwdStr) {
        RetrofitManager.getRetrofit().create(IAppApi.class).setNonAgePwd(pwdStr)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String result) throws Exception {
                        // -1 means no flow was started, and 1001 is a pure password change. 1 and
                        // 2 only record that a password now exists. Any other code, such as 1002
                        // or a broadcast-supplied type, goes on to verify and toggle.
                        if (nonAgeType != -1) {
                            if (nonAgeType == 1001) {
                                AppToast.showCustomText1(mContext, "已修改青少年模式密码");
                                return;
                            }
                            isSetTeenagerPwd = 1;
                            if (nonAgeType == 2 || nonAgeType == 1) {
                                return;
                            }

                            // The just-set password is verified so that checkNonAgePwd's success
                            // reaches the mode toggle.
                            checkNonAgePwd(pwdStr);
                        }
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        if (code > 0) {
                            AppToast.showShortText(mContext, message);
                            return true;
                        }
                        return false;
                    }
                });
    }

    public void setStatusValue(int value) {
        // Sends value under member-config key 126. Only on success is NONAGE_IS_OPEN updated
        // locally and user info refetched, which redraws the screen through the observer; on
        // failure the local state is left as it was.
        RetrofitManager.getRetrofit().create(IBaseApi.class).setMemberConfig(126, value)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String result) throws Exception {
                        UserConfig.getInstance().setInt("NONAGE_IS_OPEN", value);
                        mainViewModel.getUserInfo(mContext);
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        if (code > 0) {
                            AppToast.showShortText(mContext, message);
                            return true;
                        }
                        return false;
                    }
                });
    }


}

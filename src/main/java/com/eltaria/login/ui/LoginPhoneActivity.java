/*
 * Runs a two-step phone login screen: a phone panel whose confirm button is enabled only at
 * exactly 11 characters, and a code panel shown once an SMS code is requested. Code requests and
 * login go through LoginViewModel, and its login result "success" starts a user-info request
 * through ILoginApi that stores the profile in UserConfig and opens the main screen. A Handler
 * countdown and the click handler share countSeconds, where 60 means idle, to limit resends.
 * viewModel is assigned in loadData, so the code listener set in initViews needs loadData to have
 * run before a code is finished.
 */
package com.eltaria.login.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.umeng.analytics.MobclickAgent;
import com.eltaria.ActivityConTroller;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.bean.UserInfoBean;
import com.eltaria.broadcast.BroadcastManager;
import com.eltaria.broadcast.XReceiver;
import com.eltaria.login.R;
import com.eltaria.login.net.ILoginApi;
import com.eltaria.login.net.LoginViewModel;
import com.eltaria.login.util.SMSReceiver;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.AppToast;
import com.eltaria.util.log.LogUtil;
import com.eltaria.widget.textview.CodeEditText;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

@Route(path = "/login/LoginPhoneActivity")
public class LoginPhoneActivity extends BaseActivity implements View.OnClickListener {

    private LoginViewModel viewModel;

    private CodeEditText codeEditText;
    private EditText etPhone;
    private TextView confirmBtn;
    private LinearLayout confirmLL;
    private TextView phoneTV;
    private LinearLayout phoneLL;
    private LinearLayout codeLL;
    private TextView verifyCodeTV, codeFailedTV;
    private SMSReceiver mSmsReceiver;
    /**
     * Seconds left before a code can be requested again; 60 means no countdown is running, and
     * both click branches test against that value.
     */
    private int countSeconds = 60;// 倒数读秒

    /**
     * True while the code panel is shown; the back key and the SMS listener check it.
     */
    private boolean isCodeTab = false;
    /**
     * Number the last code was sent to from the confirm button; the resend limit compares new
     * input against it.
     */
    private String currentPhone;

    @SuppressLint("HandlerLeak")
    private Handler mCountHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (countSeconds > 1) {
                --countSeconds;
                verifyCodeTV.setText(countSeconds + "秒后重新获取验证码");
                verifyCodeTV.setTextColor(Color.parseColor("#8F939B"));
                mCountHandler.sendEmptyMessageDelayed(0, 1000);
            } else {
                countSeconds = 60;
                verifyCodeTV.setEnabled(true);
                verifyCodeTV.setTextColor(Color.parseColor("#3A88FE"));
                verifyCodeTV.setText("点击重新获取验证码");
            }
        }
    };

    @Override
    public void initViews(View rootView) {
        getTitleBarHelper().setTitle("");
        etPhone = (EditText) findViewById(R.id.et_phone);
        confirmBtn = (TextView) findViewById(R.id.btn_confirm);
        codeEditText = (CodeEditText) findViewById(R.id.codeEditText);
        codeFailedTV = (TextView) findViewById(R.id.codeFailedTV);
        verifyCodeTV = (TextView) findViewById(R.id.verifyCodeTV);
        phoneTV = (TextView) findViewById(R.id.phoneTV);
        confirmLL = (LinearLayout) findViewById(R.id.confirmLL);
        phoneLL = (LinearLayout) findViewById(R.id.phoneLL);
        codeLL = (LinearLayout) findViewById(R.id.codeLL);

        confirmBtn.setOnClickListener(this);
        verifyCodeTV.setOnClickListener(this);
        confirmBtn.setEnabled(false);

        // On the broadcast named by the package name plus ".login.hide.code", the screen goes back
        // to the phone panel, clears the code and stops the countdown so a new code can be
        // requested at once.
        broadcastManager = new BroadcastManager(mContext);
        broadcastManager.register(new XReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if ((mContext.getPackageName() + ".login.hide.code").equals(action)) {
                    if (phoneLL != null && codeLL != null) {
                        phoneLL.setVisibility(View.VISIBLE);
                        codeLL.setVisibility(View.GONE);
                        codeEditText.setText("");
                        countSeconds = 60;
                        mCountHandler.removeMessages(0);
                    }
                }
            }
        }, ".login.hide.code");

        // Called by CodeEditText when code entry is complete; login runs only when both phone and
        // code are non-empty, and obtainPhone shows its own toast when the phone is empty.
        codeEditText.setOnTextFinishListener(new CodeEditText.OnTextFinishListener() {
            @Override
            public void onTextChange(CharSequence s) {

            }

            @Override
            public void onTextFinish(CharSequence s, int state) {
                LogUtil.printStamp(getClass(), "onTextFinish");
                String phone = obtainPhone();
                if (TextUtils.isEmpty(phone)) return;

                String code = s.toString();
                if (TextUtils.isEmpty(code)) return;

                MobAgentUtils.addAgent(mContext, "xqd_new_verification_code_input");
                viewModel.loginByVerifyCode(mContext, phone, code);
            }
        });
    }

    @Override
    public Object layout() {
        return R.layout.activity_login_phone;
    }

    @Override
    public void loadData() {
        etPhone.setOnFocusChangeListener(new MyEditFocusChangeListener());
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the length is checked, so any 11 characters enable the button; other
                // lengths disable it and restore the grey style.
                if (etPhone.getText().length() == 11) {
                    MobAgentUtils.addAgent(mContext, "xqd_new_input_phone_number_inpu");
                    confirmBtn.setEnabled(true);
                    confirmBtn.setTextColor(0xffffffff);
                    confirmLL.setBackgroundResource(R.mipmap.bg_login_confirm_btn);
                } else {
                    confirmBtn.setEnabled(false);
                    confirmBtn.setTextColor(Color.parseColor("#1E1E1E"));
                    confirmLL.setBackgroundResource(R.mipmap.bg_login_unconfirm_btn);
                }
            }
        });

        // The factory receives the Application, so the model is built without an Activity
        // reference.
        viewModel = new ViewModelProvider(this, new LoginViewModel.Factory(getApplication())).get(LoginViewModel.class);

        viewModel.getSendShortMsgObservable().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer integer) {
                LogUtil.d(String.valueOf(integer));
            }
        });

        // The login result is a string: "success" continues to the user-info request and
        // "codeFailed" shows the error hint. The hint is hidden first so an old failure does not
        // stay visible after a later result.
        viewModel.getLoginObservable().observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                LogUtil.printStamp(getClass(), "getLoginObservable onChanged");
                codeFailedTV.setVisibility(View.INVISIBLE);
                if ("success".equals(s)) {
                    Map<String, String> maps = new HashMap<String, String>();
                    // The event map carries the UID currently held in UserConfig under the key
                    // "userid".
                    maps.put("userid", UserConfig.getInstance().getString("UID"));
                    MobclickAgent.onEvent(mContext, "__login", maps);

                    AppToast.showShortText(LoginPhoneActivity.this, "登录成功");
                    getUserInfo(mContext);
                } else if ("codeFailed".equals(s)) {
                    codeFailedTV.setVisibility(View.VISIBLE);
                } else {
                    s.contains("accountFailed");
                }
            }
        });

        etPhone.requestFocus();
    }

    /**
     * On the code panel, back returns to the phone panel instead of closing the screen. The
     * countdown keeps running, so the resend limit still applies to the same number.
     */
    @Override
    public void onBackPressed() {
        if (isCodeTab) {
            codeEditText.setText("");
            phoneLL.setVisibility(View.VISIBLE);
            codeLL.setVisibility(View.GONE);
            isCodeTab = false;
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        // Example: a code was sent to number A and 20 seconds have passed, so countSeconds is 40.
        // Confirming A again shows a toast telling the user to retry in 40 seconds. Confirming a
        // different number B sends a new code and restarts the countdown at 60.
        if (viewId == R.id.btn_confirm) {
            String phone = obtainPhone();
            if (TextUtils.isEmpty(phone)) {
                return;
            }
            MobAgentUtils.addAgent(mContext, "xqd_new_input_phone_number_verification_code");
            if (countSeconds != 60 && currentPhone.equals(phone)) { //60秒内再次发送，且手机号码和上次一致
                AppToast.showShortText(mContext, "验证码发送过于频繁，请" + countSeconds + "秒后重试");
                return;
            }
            currentPhone = phone;
            phoneLL.setVisibility(View.GONE);
            codeLL.setVisibility(View.VISIBLE);
            isCodeTab = true;
            verifyCodeTV.setEnabled(false);
            codeEditText.requestFocus();
            phoneTV.setText("验证码已发送至：" + obtainPhone());
            // The country code is always "+86" here.
            viewModel.sendShortMsg(this, phone, "+86");
            startCountBack();
        } else if (viewId == R.id.verifyCodeTV) {
            String phone = obtainPhone();
            if (TextUtils.isEmpty(phone)) {
                return;
            }

            // A resend is only possible when no countdown is running; verifyCodeTV is also
            // disabled while counting.
            if (countSeconds == 60) {
                verifyCodeTV.setEnabled(false);
                viewModel.sendShortMsg(this, phone, "+86");
                startCountBack();
            }
        }
    }

    /**
     * Switches the phone field between a bordered background when focused and a plain one when
     * not.
     */
    public class MyEditFocusChangeListener implements View.OnFocusChangeListener {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                v.setBackgroundResource(R.drawable.border_f5f7fa_1896ff_b2_r10);
            } else {
                v.setBackgroundResource(R.drawable.shape_f5f7fa_r10);
            }
        }
    }

    /**
     * The request runs on the io scheduler and its callbacks run on the main thread, so the UI
     * work in them is allowed. On success the profile is stored through UserConfig.init before
     * navigation, which is what later screens read.
     */
    private void getUserInfo(final Context context) {
        LogUtil.printStamp(getClass(), "getUserInfo");
        ILoginApi iLoginApi = RetrofitManager.getRetrofit().create(ILoginApi.class);
        iLoginApi.getUserInfo(UserConfig.getInstance().getString("UID"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<UserInfoBean>(context) {
                               @Override
                               public void onSuccess(UserInfoBean userInfoBean) throws Exception {
                                   LogUtil.printStamp(getClass(), "getUserInfo onSuccess");
                                   UserConfig.init(userInfoBean);
                                   ActivityConTroller.loginToMain(LoginPhoneActivity.this, "login_join");
                               }
                           },
                        new ThrowableConsumer(context) {
                            @Override
                            public boolean onErrorAll(int errorType, String message) throws Exception {
                                LogUtil.printStamp(getClass(), "getUserInfo onErrorAll");
                                if (errorType > 0) {
                                    AppToast.showShortText(context, message);
                                    return true;
                                }
                                return false;
                            }
                        });
    }

    /**
     * Returns null, after a toast, when the field is empty. Callers stop on an empty result, so no
     * request is sent without a number.
     */
    private String obtainPhone() {
        if (TextUtils.isEmpty(etPhone.getText())) {
            AppToast.showShortText(this, "请输入手机号码");
            return null;
        }
        etPhone.getText().toString();
        return etPhone.getText().toString();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobAgentUtils.addPageAgent(mContext, "xqd_new_leftpage_input_phone_number", pageId);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobAgentUtils.addPageAgent(mContext, "xqd_new_page_input_phone_number", pageId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        MobAgentUtils.addAgent(mContext, "xqd_new_input_phone_number_goback");

        // Unregisters only if registSmsReciver ran; clearing the field keeps a repeated call from
        // unregistering twice.
        if (mSmsReceiver != null) {
            unregisterReceiver(mSmsReceiver);
            mSmsReceiver = null;
        }
    }

    private void registSmsReciver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.provider.Telephony.SMS_RECEIVED");
        // The highest priority puts this receiver ahead of lower-priority ones for SMS_RECEIVED.
        intentFilter.setPriority(Integer.MAX_VALUE);
        mSmsReceiver = new SMSReceiver();
        this.registerReceiver(mSmsReceiver, intentFilter);

        mSmsReceiver.setMessageListener(new SMSReceiver.MessageListener() {
            @Override
            public void onReceived(String code) {
                LogUtil.e("smsReceiver: code received");

                // The received code fills the input only while the code panel is visible. The
                // cursor then moves to the end of the text.
                if (isCodeTab) {
                    codeEditText.setText(code);

                    codeEditText.setSelection(code.length());
                }
            }
        });
    }

    private void startCountBack() {
        // Runs on the UI thread because it touches views and the counter. Pending ticks are
        // removed first; otherwise two tick chains could run at once and count down twice as fast.
        // It then resets to 60 and sends an immediate tick, which shows 59.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mCountHandler.removeMessages(0);
                countSeconds = 60;
                verifyCodeTV.setText(countSeconds + "秒后重新获取验证码");
                mCountHandler.sendEmptyMessage(0);
            }
        });
    }
}

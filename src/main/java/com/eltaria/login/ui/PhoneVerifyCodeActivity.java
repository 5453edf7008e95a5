/*
 * Screen where the user enters a phone number and a four-digit SMS code, either to log in or, when
 * the "isBand" intent extra is true, to bind the phone to the account. The fetch button asks the
 * view model to send an SMS and starts a countdown driven by a Handler that reposts itself each
 * second; the shared field countSeconds also decides whether another SMS may be requested. Confirm
 * checks both inputs and calls login or phone update on the view model. Its LiveData results then
 * either fetch the user profile before opening the main screen, or store the bound phone and open
 * the main screen.
 */
package com.eltaria.login.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;
import com.eltaria.ActivityConTroller;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.bean.UserInfoBean;
import com.eltaria.login.R;
import com.eltaria.login.net.ILoginApi;
import com.eltaria.login.net.LoginViewModel;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.AppToast;
import com.eltaria.util.log.LogUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

@Route(path = "/login/PhoneVerifyCodeActivity")
public class PhoneVerifyCodeActivity extends BaseActivity implements View.OnClickListener {

    private EditText etPhone;
    private EditText etVerificationCode;
    private Button getVerifyBtn;
    private TextView confirmBtn;
    private LinearLayout confirmLL;
    /**
     * Holds 60 while no countdown runs; any other value means a countdown is in progress, so
     * onClick refuses to request another SMS until the handler resets it.
     */
    private int countSeconds = 60;
    private Gson gson = new Gson();
    private LoginViewModel viewModel;
    private boolean isBand;

    @SuppressLint("HandlerLeak")
    private Handler mCountHandler = new Handler() {
        // Each message lowers the count by one and reposts itself one second later. Starting from
        // 60, the button shows 59(s) down to 1(s); the message that finds countSeconds at 1 resets
        // it to 60 and restores the blue retry style instead of reposting.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (countSeconds > 1) {
                countSeconds--;
                getVerifyBtn.setBackgroundResource(R.drawable.border_white_8f939b_r10);
                getVerifyBtn.setText(countSeconds + "(s)");
                getVerifyBtn.setTextColor(Color.parseColor("#8F939B"));
                mCountHandler.sendEmptyMessageDelayed(0, 1000);
            } else {
                countSeconds = 60;
                getVerifyBtn.setBackgroundResource(R.drawable.border_white_1896ff_r10);
                getVerifyBtn.setTextColor(Color.parseColor("#1896FF"));
                getVerifyBtn.setText("重新获取验证码");
            }
        }
    };

    /**
     * Fetches the profile for the UID stored in UserConfig on the io scheduler and handles the
     * result on the main thread. On success it saves the profile, opens the main screen and closes
     * this one.
     */
    private void getUserInfo(Context context) {
        ILoginApi api = RetrofitManager.getRetrofit().create(ILoginApi.class);
        api.getUserInfo(UserConfig.getInstance().getString("UID"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<UserInfoBean>(context) {
                    @Override
                    public void onSuccess(UserInfoBean userInfoBean) throws Exception {
                        UserConfig.init(userInfoBean);
                        ActivityConTroller.loginToMain(PhoneVerifyCodeActivity.this, "login_join");
                        finish();
                    }
                }, new ThrowableConsumer(context){
                    @Override
                    public boolean onErrorAll(int code, String errMsg) throws Exception {
                        // Only positive error codes show their message and return true; any other
                        // code returns false with no toast here.
                        if (code > 0) {
                            AppToast.showShortText(context, errMsg);
                            return true;
                        }
                        return false;
                    }
                });
    }

    /**
     * Returns the field's raw text with no format check, or null after a toast when the field is
     * empty.
     */
    private String obtainPhone() {
        if (TextUtils.isEmpty(etPhone.getText())) {
            AppToast.showShortText(this, "请输入手机号码");
            return null;
        } else {
            String phone = etPhone.getText().toString();
            String text = etPhone.getText().toString();
            return text;
        }
    }

    /**
     * Accepts exactly four digits: "1234" is returned, while "12a4" or "12345" shows an error
     * toast and yields null, as does an empty field.
     */
    private String obtainVerifyCode() {
        if (TextUtils.isEmpty(etVerificationCode.getText())) {
            AppToast.showShortText(this, "请输入验证码");
            return null;
        } else {
            String s = etVerificationCode.getText().toString();
            if (s.length() == 4 && TextUtils.isDigitsOnly(s)) {
                return s;
            } else {
                AppToast.showShortText(this, "验证码错误");
                return null;
            }
        }
    }

    /**
     * Shows "60" at once, then the first message is sent without delay, so the first decrement
     * happens right away.
     */
    private void startCountBack() {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                getVerifyBtn.setText(countSeconds + "");
                mCountHandler.sendEmptyMessage(0);
            }
        });
    }

    @Override
    public void initViews(View rootView) {
        getTitleBarHelper().setTitle("");
        // Chooses between binding and logging in when confirm is pressed.
        isBand = getIntent().getBooleanExtra("isBand", false);
        etPhone = findViewById(R.id.et_phone);
        etVerificationCode = findViewById(R.id.et_verification_code);
        getVerifyBtn = findViewById(R.id.btn_fetch_verification_code);
        getVerifyBtn.setOnClickListener(this);
        confirmBtn = findViewById(R.id.btn_confirm);
        confirmLL = findViewById(R.id.confirmLL);
        confirmBtn.setOnClickListener(this);
        // Stays disabled until the first SMS request enables it in onClick.
        confirmBtn.setEnabled(false);
    }

    @Override
    public Object layout() {
        return R.layout.activity_login_verify_phone;
    }

    @Override
    public void loadData() {
        etVerificationCode.setOnFocusChangeListener(new MyEditFocusChangeListener());
        etPhone.setOnFocusChangeListener(new MyEditFocusChangeListener());

        // The factory supplies the application to the view model, which is scoped to this
        // activity.
        viewModel = new ViewModelProvider(this, new LoginViewModel.Factory(getApplication())).get(LoginViewModel.class);

        // The SMS send result is only logged; the countdown has already started regardless of it.
        viewModel.getSendShortMsgObservable().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer integer) {
                LogUtil.d(String.valueOf(integer));
            }
        });

        viewModel.getLoginObservable().observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                // Only the exact string "success" continues to the profile fetch; any other value
                // is ignored here.
                if ("success".equals(s)) {
                    AppToast.showShortText(PhoneVerifyCodeActivity.this, "登录成功");
                    getUserInfo(mContext);
                }
            }
        });

        viewModel.getUpdatePhoneObservable().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean aBoolean) {
                AppToast.showShortText(PhoneVerifyCodeActivity.this, "手机号码绑定成功");
                // Reads the phone field again at this moment, so it stores whatever the field
                // holds when the result arrives.
                UserConfig.getInstance().setString("PHONE", obtainPhone());
                UserConfig.getInstance().setInt("ISBANDPHONE", 1);
                ActivityConTroller.loginToMain(PhoneVerifyCodeActivity.this, "login_join");
            }
        });

        etPhone.requestFocus();
    }

    /**
     * Does not call super, so back always leads to the login screen instead of simply closing this
     * one.
     */
    @Override
    public void onBackPressed() {
        ActivityConTroller.toLogin(mContext);
    }

    @Override
    public void onClick(View v) {
        // library module R ids are not constants, so no switch here
        int id = v.getId();
        if (id == R.id.btn_fetch_verification_code) {
            String phone = obtainPhone();
            if (TextUtils.isEmpty(phone)) {
                return;
            }
            // A new SMS is sent only when no countdown is running; taps during the countdown do
            // nothing.
            if (countSeconds == 60) {
                confirmBtn.setEnabled(true);
                confirmBtn.setTextColor(Color.WHITE);
                confirmLL.setBackgroundResource(R.mipmap.bg_login_confirm_btn);
                // The country code is fixed to +86 for every request.
                viewModel.sendShortMsg(this, phone, "+86");
                startCountBack();
            }
        } else if (id == R.id.btn_confirm) {
            String phone2 = obtainPhone();
            if (TextUtils.isEmpty(phone2)) {
                // Clears the code field when the phone number is missing.
                etVerificationCode.setText("");
                return;
            }
            String verifyCode = obtainVerifyCode();
            if (TextUtils.isEmpty(verifyCode)) {
                return;
            }
            // Both calls hand the same validated phone and code to the view model; only the one
            // chosen by isBand runs.
            if (isBand) {
                viewModel.updateUserPhone(mContext, phone2, verifyCode);
            } else {
                viewModel.loginByVerifyCode(mContext, phone2, verifyCode);
            }
        }
    }

    /**
     * Both input fields share this listener, which gives the focused field a highlighted border
     * and returns it to the plain shape when focus leaves.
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
}

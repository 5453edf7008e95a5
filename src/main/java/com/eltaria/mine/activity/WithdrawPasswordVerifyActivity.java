/*
 * Checks a code typed into a fixed-length password field before the withdrawal password is set
 * again. When the field reports full input, the code is sent to the server. On success the screen
 * opens the set-password screen, passing on the code and the isWithdrawProcess flag from its own
 * intent. On a server error it shows an inline error line and a toast. Start and stop each log an
 * analytics event.
 */
package com.eltaria.mine.activity;

import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.common.net.IAppApi;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.AppToast;
import com.eltaria.widget.PasswordEditText;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

@Route(path = "/app/WithdrawPasswordVerifyActivity")
public class WithdrawPasswordVerifyActivity extends BaseActivity {
    private PasswordEditText passwordEt;
    private TextView errorTv;
    /**
     * Read from the intent and only forwarded to the next screen. It defaults to false when the
     * extra is absent.
     */
    private boolean isWithdrawProcess;

    @Override
    public void initParams() {
        super.initParams();
        isWithdrawProcess = getIntent().getBooleanExtra("isWithdrawProcess", isWithdrawProcess);
    }

    @Override
    public void initViews(View view) {
        getTitleBarHelper().setTitle("忘记密码");
        passwordEt = findViewById(R.id.passwordEt);
        errorTv = findViewById(R.id.errorTv);
        passwordEt.setOnTextChangeListener(new PasswordEditText.OnTextChangeListener() {
            @Override
            public void onTextChange(String text, boolean inputOver) {
                // Partial input is ignored, so one request is made each time the field becomes
                // full.
                if (inputOver) {
                    checkPhoneCode(text);
                }
            }
        });
    }

    /**
     * The code is kept final so both the request and the success callback use the exact string
     * that was typed.
     */
    private void checkPhoneCode(final String code) {
        RetrofitManager.getRetrofit().create(IAppApi.class).checkPhoneCodeFromPassword(code).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String data) throws Exception {
                        errorTv.setVisibility(View.GONE);
                        // The verified code is passed on as typed so the next screen can
                        // authorise the password change. The error line is hidden only when
                        // verification succeeds.
                        ARouter.getInstance().build("/app/SetWithdrawPasswordActivity").withBoolean("isWithdrawProcess", isWithdrawProcess).withString("updatePwdCode", code).navigation(mContext);
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String errorMsg) throws Exception {
                        // Only positive codes are treated as rejections with a message to show.
                        // Other codes return false to ThrowableConsumer, and the error line stays
                        // as it was.
                        if (code > 0) {
                            errorTv.setVisibility(View.VISIBLE);
                            AppToast.showShortText(mContext, errorMsg);
                            return true;
                        } else {
                            return false;
                        }
                    }
                });
    }

    @Override
    public Object layout() {
        return R.layout.activity_retrieve_password_verify;
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onStart() {
        // Logs entry to the forgot-code step each time the screen starts; onStop logs the matching
        // leave event.
        super.onStart();
        MobAgentUtils.addAgent(mContext, "xqd_page_set_withdraw_password_forgot_code");

    }

    @Override
    public void onStop() {
        super.onStop();
        MobAgentUtils.addAgent(mContext, "xqd_leftpage_set_withdraw_password_forgot_code");
    }
}

package com.eltaria.mine.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.common.net.IAppApi;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.util.AppToast;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 忘记提现密码：向绑定的手机号发送验证码，发送成功后进入输入验证码页（WithdrawPasswordVerifyActivity）。
 * isWithdrawProcess 原样传下去，表示是从提现流程里进来的。
 */
@Route(path = "/app/RetrieveWithdrawPasswordActivity")
public class RetrieveWithdrawPasswordActivity extends BaseActivity {

    private boolean isWithdrawProcess;
    private TextView sendCodeTv;

    @Override
    public void initParams() {
        super.initParams();
        isWithdrawProcess = getIntent().getBooleanExtra("isWithdrawProcess", false);
    }

    @Override
    public Object layout() {
        return R.layout.activity_retrieve_withdraw_password;
    }

    @Override
    public void initViews(View rootView) {
        getTitleBarHelper().setTitle("忘记密码");
        TextView phoneTv = findViewById(R.id.phoneTv);
        sendCodeTv = findViewById(R.id.sendCodeTv);
        phoneTv.setText(String.format("验证码将发送至绑定手机 %s", maskPhone(UserConfig.getInstance().getString("PHONE"))));
        sendCodeTv.setOnClickListener(v -> sendCode());
    }

    @Override
    public void loadData() {
    }

    /** 13812345678 -> 138****5678; anything too short to mask is shown as it is. */
    private static String maskPhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return "";
        }
        if (phone.length() < 7) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }

    private void sendCode() {
        sendCodeTv.setEnabled(false);
        ProgressDialog.show(mContext, false, "");
        RetrofitManager.getRetrofit().create(IAppApi.class).sendPhoneCodeFromPassword()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String data) {
                        ProgressDialog.cancel();
                        sendCodeTv.setEnabled(true);
                        AppToast.showShortText(mContext, "验证码已发送");
                        ARouter.getInstance().build("/app/WithdrawPasswordVerifyActivity")
                                .withBoolean("isWithdrawProcess", isWithdrawProcess)
                                .navigation(mContext);
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String msg) {
                        ProgressDialog.cancel();
                        sendCodeTv.setEnabled(true);
                        if (code > 0) {
                            AppToast.showShortText(mContext, msg);
                        }
                        return code > 0;
                    }
                });
    }

    @Override
    public void onStart() {
        super.onStart();
        MobAgentUtils.addAgent(mContext, "xqd_page_set_withdraw_password_forgot");
    }
}

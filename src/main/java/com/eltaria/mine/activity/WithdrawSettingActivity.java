package com.eltaria.mine.activity;

import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.common.net.IAppApi;
import com.eltaria.gold.bean.WithdrawHomeBean;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.AppToast;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 设置-提现设置：提现密码（未设置时去设置，已设置时去修改）、忘记提现密码、支付宝提现账号绑定。
 * 每次回到本页都重新读取提现信息，显示最新的设置状态。
 */
@Route(path = "/app/WithdrawSettingActivity")
public class WithdrawSettingActivity extends BaseActivity implements View.OnClickListener {

    private TextView passwordTitleTv;
    private TextView passwordStateTv;
    private TextView aliPayStateTv;
    private View forgetPasswordCl;
    /** Null until the withdraw info has loaded; the rows do nothing before that. */
    private WithdrawHomeBean withdrawHomeBean;

    @Override
    public Object layout() {
        return R.layout.activity_withdraw_setting;
    }

    @Override
    public void initViews(View rootView) {
        getTitleBarHelper().setTitle("提现设置");
        passwordTitleTv = findViewById(R.id.passwordTitleTv);
        passwordStateTv = findViewById(R.id.passwordStateTv);
        aliPayStateTv = findViewById(R.id.aliPayStateTv);
        forgetPasswordCl = findViewById(R.id.forgetPasswordCl);
        findViewById(R.id.passwordCl).setOnClickListener(this);
        forgetPasswordCl.setOnClickListener(this);
        findViewById(R.id.aliPayCl).setOnClickListener(this);
    }

    @Override
    public void loadData() {
    }

    @Override
    public void onResume() {
        super.onResume();
        loadWithdrawInfo();
    }

    private void loadWithdrawInfo() {
        RetrofitManager.getRetrofit().create(IAppApi.class)
                .getWithdrawInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<WithdrawHomeBean>(mContext) {
                    @Override
                    public void onSuccess(WithdrawHomeBean bean) {
                        withdrawHomeBean = bean;
                        boolean hasPassword = bean.getIsSetPayPassword() == 1;
                        passwordTitleTv.setText(hasPassword ? "修改提现密码" : "设置提现密码");
                        passwordStateTv.setText(hasPassword ? "已设置" : "未设置");
                        // Forgetting a password only makes sense once one is set.
                        forgetPasswordCl.setVisibility(hasPassword ? View.VISIBLE : View.GONE);
                        aliPayStateTv.setText(bean.getIsBindAliPay() == 1 ? "已绑定" : "未绑定");
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String msg) {
                        if (code > 0) {
                            AppToast.showShortText(mContext, msg);
                        }
                        return code > 0;
                    }
                });
    }

    @Override
    public void onClick(View v) {
        if (withdrawHomeBean == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.passwordCl) {
            if (withdrawHomeBean.getIsSetPayPassword() == 1) {
                MobAgentUtils.addAgent(mContext, "xqd_mine_set_withdraw_password");
                ARouter.getInstance().build("/app/UpdateWithdrawPasswordActivity").navigation(mContext);
            } else {
                ARouter.getInstance().build("/app/SetWithdrawPasswordActivity").navigation(mContext);
            }
        } else if (id == R.id.forgetPasswordCl) {
            MobAgentUtils.addAgent(mContext, "xqd_mine_set_withdraw_password_forgot");
            ARouter.getInstance().build("/app/RetrieveWithdrawPasswordActivity").navigation(mContext);
        } else if (id == R.id.aliPayCl) {
            ARouter.getInstance().build("/app/BindAliInfoActivity").navigation(mContext);
        }
    }
}

package com.eltaria.gold;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cyteno.dialog.base.CommonUtil;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.component.ActivityManager;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.gold.datasource.GoldViewModel;
import com.eltaria.mine.activity.RetrieveWithdrawPasswordActivity;
import com.eltaria.mine.activity.WithdrawPasswordVerifyActivity;
import com.eltaria.util.AppToast;
import com.eltaria.widget.PasswordEditText;

import java.util.HashMap;
import java.util.Map;

/**
 * 设置提现密码：输入两次，一致后提交。
 * <ul>
 * <li>从提现页首次设置（extra "withdrawType"，startActivityForResult）：成功后把 withdrawType 作为
 * "setPasswordType" 返回，提现页据此继续提现；</li>
 * <li>忘记密码流程（extra "updatePwdCode" 为已校验的短信验证码）：验证码随新密码提交，成功后关掉
 * 找回密码的几页，isWithdrawProcess 时回到提现页。</li>
 * </ul>
 */
@Route(path = "/app/SetWithdrawPasswordActivity")
public class SetWithdrawPasswordActivity extends BaseActivity {

    private int withdrawType;
    private boolean isWithdrawProcess;
    private String updatePwdCode;
    private PasswordEditText passwordEt;
    private TextView tipTv;
    /** The first entry, kept while the user types it a second time; null while on the first entry. */
    private String firstInput;
    private GoldViewModel goldViewModel;

    @Override
    public void initParams() {
        super.initParams();
        withdrawType = getIntent().getIntExtra("withdrawType", 0);
        isWithdrawProcess = getIntent().getBooleanExtra("isWithdrawProcess", false);
        updatePwdCode = getIntent().getStringExtra("updatePwdCode");
    }

    @Override
    public Object layout() {
        return R.layout.activity_set_withdraw_password;
    }

    @Override
    public void initViews(View rootView) {
        getTitleBarHelper().setTitle(!TextUtils.isEmpty(updatePwdCode) ? "重置提现密码" : "设置提现密码");
        goldViewModel = new ViewModelProvider(this, new GoldViewModel.Factory(getApplication())).get(GoldViewModel.class);
        passwordEt = findViewById(R.id.passwordEt);
        tipTv = findViewById(R.id.tipTv);
        tipTv.setText("请设置6位数字提现密码");
        if (!CommonUtil.isShowSoftInput(mContext)) {
            CommonUtil.showSoftInput(mContext, passwordEt);
        }
        passwordEt.setOnTextChangeListener((content, isComplete) -> {
            if (!isComplete) {
                return;
            }
            if (firstInput == null) {
                firstInput = content;
                tipTv.setText("请再次输入提现密码");
                passwordEt.setText(null);
            } else if (TextUtils.equals(firstInput, content)) {
                Map<String, Object> params = new HashMap<>();
                params.put("password", content);
                if (!TextUtils.isEmpty(updatePwdCode)) {
                    params.put("code", updatePwdCode);
                }
                goldViewModel.bindWithdrawPassword(mContext, params);
            } else {
                AppToast.showShortText(mContext, "两次输入的密码不一致，请重新输入");
                firstInput = null;
                tipTv.setText("请设置6位数字提现密码");
                passwordEt.setText(null);
            }
        });
        goldViewModel.getBindPassword().observe(this, s -> {
            if (s == null) {
                return;
            }
            AppToast.showShortText(mContext, "提现密码设置成功");
            if (!TextUtils.isEmpty(updatePwdCode)) {
                ActivityManager.getInstance().finish(WithdrawPasswordVerifyActivity.class.getCanonicalName());
                ActivityManager.getInstance().finish(RetrieveWithdrawPasswordActivity.class.getCanonicalName());
            }
            if (withdrawType > 0) {
                Intent data = new Intent();
                data.putExtra("setPasswordType", withdrawType);
                setResult(RESULT_OK, data);
            }
            finish();
        });
    }

    @Override
    public void loadData() {
    }

    @Override
    public void onStart() {
        super.onStart();
        MobAgentUtils.addAgent(mContext, isWithdrawProcess ? "xqd_page_withdraw_set_password" : "xqd_page_set_withdraw_password");
    }
}

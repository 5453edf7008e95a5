package com.eltaria.mine.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cyteno.dialog.base.CommonUtil;
import com.eltaria.R;
import com.eltaria.base.component.ActivityManager;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.gold.datasource.GoldViewModel;
import com.eltaria.util.AppToast;
import com.eltaria.widget.PasswordEditText;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改提现密码第二步：输入两次新密码，一致后连同已校验的旧密码（extra "oldPassword"）提交；
 * 成功后关掉修改密码的两页。
 */
@Route(path = "/app/UpdateWithdrawPasswordConfirmActivity")
public class UpdateWithdrawPasswordConfirmActivity extends BaseActivity {

    private String oldPassword;
    private PasswordEditText newPasswordEt;
    private TextView tipTv;
    /** The first entry, kept while the user types it a second time; null while on the first entry. */
    private String firstInput;
    private GoldViewModel goldViewModel;

    @Override
    public void initParams() {
        super.initParams();
        oldPassword = getIntent().getStringExtra("oldPassword");
    }

    @Override
    public Object layout() {
        return R.layout.activity_update_withdraw_password_confirm;
    }

    @Override
    public void initViews(View rootView) {
        getTitleBarHelper().setTitle("修改提现密码");
        goldViewModel = new ViewModelProvider(this, new GoldViewModel.Factory(getApplication())).get(GoldViewModel.class);
        newPasswordEt = findViewById(R.id.newPasswordEt);
        tipTv = findViewById(R.id.tipTv);
        tipTv.setText("请输入新的提现密码");
        if (!CommonUtil.isShowSoftInput(mContext)) {
            CommonUtil.showSoftInput(mContext, newPasswordEt);
        }
        newPasswordEt.setOnTextChangeListener((content, isComplete) -> {
            if (!isComplete) {
                return;
            }
            if (firstInput == null) {
                firstInput = content;
                tipTv.setText("请再次输入新的提现密码");
                newPasswordEt.setText(null);
            } else if (TextUtils.equals(firstInput, content)) {
                Map<String, Object> params = new HashMap<>();
                params.put("oldPassword", oldPassword);
                params.put("password", content);
                goldViewModel.bindWithdrawPassword(mContext, params);
            } else {
                AppToast.showShortText(mContext, "两次输入的密码不一致，请重新输入");
                firstInput = null;
                tipTv.setText("请输入新的提现密码");
                newPasswordEt.setText(null);
            }
        });
        goldViewModel.getBindPassword().observe(this, s -> {
            if (s == null) {
                return;
            }
            AppToast.showShortText(mContext, "提现密码修改成功");
            ActivityManager.getInstance().finish(UpdateWithdrawPasswordActivity.class.getCanonicalName());
            finish();
        });
    }

    @Override
    public void loadData() {
    }
}

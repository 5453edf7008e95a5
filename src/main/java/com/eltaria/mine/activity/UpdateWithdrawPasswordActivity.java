/*
 * Asks for the current withdrawal password and, once the check passes, opens the confirm screen
 * with that password. When the PasswordEditText reports complete input, the text is kept in
 * oldPassword and passed to GoldViewModel.checkOldPassword. The result comes back through the
 * getOldPassword LiveData observed in initViews. A result containing pwdError opens a dialog
 * offering password retrieval or a retry, and any other non-empty result moves on. A title-bar
 * button also opens the retrieval screen.
 */
package com.eltaria.mine.activity;

import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.cyteno.dialog.base.CommonUtil;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.common.FragDialog;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.gold.datasource.GoldViewModel;
import com.eltaria.widget.PasswordEditText;
import com.eltaria.widget.ViewFactory;

@Route(path = "/app/UpdateWithdrawPasswordActivity")
public class UpdateWithdrawPasswordActivity extends BaseActivity {

    private PasswordEditText updatePasswordEt;

    private GoldViewModel goldViewModel;
    /**
     * The old password as typed, which the next screen receives.
     */
    private String oldPassword;


    @Override
    public Object layout() {
        return R.layout.activity_update_withdraw_password;
    }

    @Override
    public void initViews(View initView) {
        getTitleBarHelper().setTitle("修改提现密码");
        // The activity is the ViewModelProvider owner, so the same GoldViewModel instance is kept
        // across configuration changes of this activity.
        goldViewModel = new ViewModelProvider(this, new GoldViewModel.Factory(this.getApplication())).get(GoldViewModel.class);
        getTitleBarHelper().addView(ViewFactory.createBlueR6TextView(mContext, "忘记密码"), true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs the forgot-password event before navigating to the retrieval screen.
                MobAgentUtils.addAgent(mContext,"xqd_mine_set_withdraw_password_forgot");
                ARouter.getInstance()
                        .build("/app/RetrieveWithdrawPasswordActivity")
                        .navigation(mContext);
            }
        });
        updatePasswordEt = findViewById(R.id.updatePasswordEt);
        // Opens the keyboard on the password field unless CommonUtil reports that it is already
        // showing.
        if (!CommonUtil.isShowSoftInput(mContext))
            CommonUtil.showSoftInput(mContext, updatePasswordEt);
        updatePasswordEt.setOnTextChangeListener(new PasswordEditText.OnTextChangeListener() {
            @Override
            public void onTextChange(String content, boolean isComplete) {
                // Acts only once the input is complete.
                if (isComplete) {
                    // Stored before the check starts because the observer receives only the result
                    // string and needs the typed password to pass it on.
                    oldPassword = content;
                    //检查原始密码
                    goldViewModel.checkOldPassword(mContext, content);
                }
            }
        });
        //原始密码校验结果
        goldViewModel.getOldPassword().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                // Null or empty results are ignored. The observer is tied to this activity's
                // lifecycle, so results arrive only while it is at least started.
                if (!TextUtils.isEmpty(s)) {
                    //输入错误
                    if (s.contains("pwdError")) {
                        // Every "pwdError" marker is removed and the rest becomes the dialog text;
                        // for example, "pwdErrorWrong password" is shown as "Wrong password".
                        passwordErrDialog(s.replace("pwdError", ""));
                    } else {
                        //输入正确，跳转页面
                        ARouter.getInstance()
                                .build("/app/UpdateWithdrawPasswordConfirmActivity")
                                .withString("oldPassword", oldPassword)
                                .navigation(mContext);
                    }
                }
            }
        });
    }

    @Override
    public void loadData() {

    }

    /**
     * 输入错误
     * 点击“忘记密码”跳转，点击重试，文案置空
     */
    private void passwordErrDialog(String message) {
        // Back presses, outside touches and cancel are all turned off, so the dialog can only be
        // answered through its two buttons.
        FragDialog.newBuilder()
                .cancelable(false)
                .outsideTouchable(false)
                .layoutId(R.layout.dialog_cancel_confirm)
                .backCancelable(false)
                .viewText(R.id.titleTv, "温馨提示")
                .viewText(R.id.tvContent, message)
                .viewText(R.id.tvCancel, "忘记密码")
                .viewText(R.id.tvConfirm, "重试")
                .viewOnClickDismissListener(R.id.tvCancel, new OnClickDismissListener() {
                    @Override
                    public void onClick(View v, View dialog) {
                        ARouter.getInstance()
                                .build("/app/RetrieveWithdrawPasswordActivity")
                                .navigation(mContext);
                    }
                })
                .viewOnClickDismissListener(R.id.tvConfirm, (v, dialog) -> {
                    // Clearing the input lets the user type the full password again from empty,
                    // which raises a new complete event and a new check.
                    updatePasswordEt.setText(null);
                }).with(mContext)
                .width(0.8f)
                .show();
    }

    @Override
    public void onStart() {
        super.onStart();
        MobAgentUtils.addAgent(mContext,"xqd_mine_set_withdraw_password_forgot");
    }

    @Override
    public void onStop() {
        super.onStop();
        // Logs a leave-page event each time the activity stops, including when it goes to the
        // background.
        MobAgentUtils.addAgent(mContext,"xqd_mine_leftpage_set_withdraw_password");
    }
}

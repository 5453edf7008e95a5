/*
 * Optional invitation-code step at the end of login. The skip button opens the main screen and
 * finishes. Confirm does the same when the field is empty; otherwise it sends the code through
 * bindInvited, which opens the main screen only after the server accepts it. A focus listener
 * swaps the field's background between focused and unfocused drawables.
 */
package com.eltaria.login.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.eltaria.ActivityConTroller;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.login.R;
import com.eltaria.login.net.ILoginApi;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.AppToast;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Description:邀请码
 */
@Route(path = "/login/LoginInvitedActivity")
public class LoginInvitedActivity extends BaseActivity implements View.OnClickListener {

    private EditText invitedET;

    /**
     * Shows the title-bar loading view and hides it on both success and error. A rejected code
     * keeps the user on this screen with a toast for positive error codes.
     */
    private void bindInvited(String code) {
        getTitleBarHelper().showLoadingView(mContext);
        RetrofitManager.getRetrofit()
                .create(ILoginApi.class)
                .bindInvited(code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String object) throws Exception {
                        getTitleBarHelper().hideLoadingView();
                        ActivityConTroller.toMain(LoginInvitedActivity.this, true);
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        getTitleBarHelper().hideLoadingView();
                        if (code > 0) {
                            AppToast.showShortText(mContext, message);
                        }
                        return code > 0;
                    }
                });
    }

    @Override
    public void initViews(View view) {
        setStatusBar(true, 0);
        getTitleBarHelper().hideTitleBar();
        invitedET = findViewById(R.id.invitedET);
        findViewById(R.id.jumpBtn).setOnClickListener(this);
        findViewById(R.id.confirmBtn).setOnClickListener(this);
    }

    @Override
    public Object layout() {
        return R.layout.activity_login_invited;
    }

    @Override
    public void loadData() {
        // Attached in loadData, which relies on initViews having already looked up `invitedET`.
        invitedET.setOnFocusChangeListener(new MyEditFocusChangeListener());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.backIV) {
            onBackPressed();
        } else if (id == R.id.jumpBtn) {
            ActivityConTroller.toMain(this, true);
            finish();
        } else if (id == R.id.confirmBtn) {
            // An empty field behaves exactly like skip, so no request is made without a code.
            if (TextUtils.isEmpty(invitedET.getText().toString())) {
                ActivityConTroller.toMain(this, true);
                finish();
            } else {
                bindInvited(invitedET.getText().toString());
            }
        }
    }

    /**
     * Non-static inner class; it only restyles the view it is attached to and uses no activity
     * state.
     */
    public class MyEditFocusChangeListener implements View.OnFocusChangeListener {
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            if (hasFocus) {
                view.setBackgroundResource(R.drawable.border_f5f7fa_1896ff_b2_r10);
            } else {
                view.setBackgroundResource(R.drawable.shape_f5f7fa_r10);
            }
        }
    }
}

/*
 * Shows the last confirmation step of account deletion, using a reason id received from the
 * previous screen. The confirm button sends that id to unLogoutAccount and, on success, opens
 * LogoutAccountCancelSuccessActivity. The cancel button logs the user out locally. A remote log
 * entry is written, LogoutManager.logout runs, and TOKEN and UID are removed from common
 * preferences. The title back button is hidden and the back key is ignored, so one of the two
 * buttons must be used.
 */
package com.eltaria.mine.activity;

import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.eltaria.R;
import com.eltaria.base.common.LogoutManager;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.RemoteLogUtil;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.login.net.ILoginApi;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.util.AppToast;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 用户注销确认
 */
@Route(path = "/app/LogoutAccountSuccessActivity")
public class LogoutAccountSuccessActivity extends BaseActivity implements View.OnClickListener {

    private TextView confirmBtn, cancelBtn;
    /**
     * Id returned by the reason-submission request; it is sent unchanged to unLogoutAccount.
     */
    private int reasonId;

    @Override
    public void initParams() {
        super.initParams();
        // Falls back to 0 when the launching intent carries no reasonId.
        reasonId = getIntent().getIntExtra("reasonId", 0);
    }

    @Override
    public void initViews(View view) {
        getTitleBarHelper().hideTitleBack();
        getTitleBarHelper().setTitle("账号注销");
        confirmBtn = findViewById(R.id.confirmBtn);
        cancelBtn = findViewById(R.id.cancelBtn);
        confirmBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
    }

    @Override
    public Object layout() {
        return R.layout.activity_logout_account_success;
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirmBtn:
                MobAgentUtils.addAgent(mContext, 3, "xqd_mine_logout_account_cancelled_return");
                confirmDialog();
                break;
            case R.id.cancelBtn:
                MobAgentUtils.addAgent(mContext, "xqd_mine_logout_determine");
                logout();
                break;
        }
    }

    /**
     * Writes the remote log first, then hands the activity to LogoutManager, then drops the stored
     * token and uid.
     */
    public void logout() {
        RemoteLogUtil.log(2, -102, "用户主动退出");
        LogoutManager.logout(LogoutAccountSuccessActivity.this);
        SpManager.getCommonInstance().remove("TOKEN");
        SpManager.getCommonInstance().remove("UID");
    }

    /**
     * The request runs on the io scheduler and results arrive on the main thread. Both the success
     * and error paths dismiss the progress dialog shown first.
     */
    private void confirmDialog() {
        ProgressDialog.show(mContext, false);
        RetrofitManager.getRetrofit()
                .create(ILoginApi.class)
                .unLogoutAccount(reasonId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String s) throws Exception {
                        ProgressDialog.cancel();
                        ARouter.getInstance().build("/app/LogoutAccountCancelSuccessActivity").navigation(mContext);
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int errorCode, String description) throws Exception {
                        ProgressDialog.cancel();
                        // Positive error codes show the server description as a toast and return
                        // true. Zero or negative codes return false without a toast.
                        if (errorCode > 0) {
                            AppToast.showShortText(mContext, description);
                            return true;
                        }
                        return false;
                    }
                });
    }

    /**
     * Empty override that swallows the back key.
     */
    @Override
    public void onBackPressed() {

    }
}

/*
 * Shows an account and security screen with the bound phone number and real-name verification
 * status, and opens the phone change, ID verification and account deletion flows. Each onResume
 * fetches the user's info again by the stored UID, keeps it in mUserInfoBean and updates both
 * labels. The verification and deletion clicks do nothing until one fetch has succeeded. The phone
 * change is opened for a result, and a returned result fetches the info again and marks the phone
 * as bound.
 */
package com.eltaria.mine.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.eltaria.R;
import com.eltaria.base.common.LogoutManager;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.bean.UserInfoBean;
import com.eltaria.login.net.ILoginApi;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.util.AppToast;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

@Route(path = "/app/AccountSecurityActivity")
public class AccountSecurityActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code sent with the UpdatePhoneActivity launch and checked in onActivityResult.
     */
    private static final int REQUEST_PHONE = 0x01;

    private TextView userPhoneTv, ktvCertificationStatus;

    /**
     * Null until the first successful fetch; click handlers test it before they act.
     */
    private UserInfoBean mUserInfoBean;


    /**
     * The network call runs on the io scheduler and its result is delivered on the main thread, so
     * the success callback can update the views directly.
     */
    public void getUserInfoData() {
        ProgressDialog.show(mContext, false, "请等待...");
        String mUid = UserConfig.getInstance().getString("UID");
        RetrofitManager.getRetrofit()
                .create(ILoginApi.class)
                .getUserInfo(mUid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<UserInfoBean>(mContext) {

                    @Override
                    public void onSuccess(UserInfoBean u) throws Exception {
                        ProgressDialog.cancel();
                        mUserInfoBean = u;
                        userPhoneTv.setText(u.getPhone());

                        // Either the server's real-name flag or the locally stored verified flag
                        // set to 1 counts as verified.
                        if (u.getRealNameAuth() == 1 || UserConfig.getInstance().getUserVerified() == 1) {
                            ktvCertificationStatus.setText("已认证");
                        }else{
                            ktvCertificationStatus.setText("未认证");
                        }
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        ProgressDialog.cancel();
                        if (code > 0) {
                            AppToast.showShortText(AccountSecurityActivity.this.mContext, msg);
                            return true;
                        }
                        return false;
                    }
                });
    }


    @Override
    public void initViews(View rootView) {
        getTitleBarHelper().setTitle("账号与安全");

        userPhoneTv = (TextView) findViewById(R.id.userPhoneTv);
        ktvCertificationStatus = (TextView) findViewById(R.id.ktvCertificationStatus);
        rootView.findViewById(R.id.userPhoneLl).setOnClickListener(this);
        rootView.findViewById(R.id.ktvCertificationLl).setOnClickListener(this);
        rootView.findViewById(R.id.userLogoutAccountLl).setOnClickListener(this);
    }

    @Override
    public void loadData() {
    }

    /**
     * Fetching on every resume lets the labels show changes made on screens opened from here, such
     * as ID verification.
     */
    @Override
    public void onResume() {
        super.onResume();
        getUserInfoData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with no intent data is ignored, so the info is not fetched again and the phone
        // is not marked as bound.
        if (data == null) {
            return;
        }
        switch (requestCode) {
            case REQUEST_PHONE:
                getUserInfoData();
                UserConfig.getInstance().setInt("ISBANDPHONE", 1);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.userPhoneLl:
                MobAgentUtils.addAgent(mContext, "xqd_mine_editprofile_phone");
                ARouter.getInstance().build("/app/UpdatePhoneActivity").navigation(this, REQUEST_PHONE);
                break;
            // Already verified users stay on this screen; otherwise the ID card screen opens.
            case R.id.ktvCertificationLl:
                if (mUserInfoBean == null) {
                    return;
                }
                if (mUserInfoBean.getRealNameAuth() == 1 || UserConfig.getInstance().getUserVerified() == 1) {
                    return;
                }
                ARouter.getInstance().build("/app/IDCardActivity").navigation(mContext);
                break;
            case R.id.userLogoutAccountLl:
                // The analytics event is logged before the null check, so it is recorded even when
                // the info has not loaded yet.
                MobAgentUtils.addAgent(mContext, 3, "xqd_mine_logout");
                if (mUserInfoBean == null) {
                    return;
                }
                // Status 1 opens the deletion success screen, status 2 logs out at once, and any
                // other status starts the deletion reason flow.
                if (mUserInfoBean.getStatus() == 1) {
                    ARouter.getInstance().build("/app/LogoutAccountSuccessActivity").navigation(mContext);
                    return;
                }
                if (mUserInfoBean.getStatus() == 2) {
                    LogoutManager.logout(this);
                    return;
                }

                ARouter.getInstance().build("/app/LogoutReasonParentActivity").navigation(mContext);
                break;
        }
    }

    @Override
    public Object layout() {
        return R.layout.activity_account_security;
    }
}

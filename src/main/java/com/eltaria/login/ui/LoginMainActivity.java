/*
 * Entry activity for login. It checks stored credentials and fills a fragment container with
 * LoginAgainFragment when both TOKEN and UID are stored, otherwise with LoginChannelFragment. On
 * pause it closes any live dialogs.
 */
package com.eltaria.login.ui;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.login.R;
import com.eltaria.util.DialogLiveWindowIntercept;

@Route(path = "/login/LoginMainActivity")
public class LoginMainActivity extends BaseActivity {

    @Override
    public void initViews(View view) {
        setStatusBar(true, 0);
        getTitleBarHelper().hideTitleBar();
    }

    @Override
    public Object layout() {
        return R.layout.activity_new_login;
    }

    @Override
    public void loadData() {
        SpManager.getCommonInstance().getString("CHANNEL");
        String token = SpManager.getCommonInstance().getString("TOKEN");
        String uid = SpManager.getCommonInstance().getString("UID");
        // Both values are required; a token without a uid, or a uid without a token, falls through
        // to the channel fragment.
        if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(uid)) {
            // commitAllowingStateLoss lets the replace go through even after state has been saved,
            // accepting that it may be lost on restore.
            getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContainer, LoginAgainFragment.newInstance()).commitAllowingStateLoss();
        } else {
            getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContainer, LoginChannelFragment.newInstance()).commitAllowingStateLoss();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Failures while closing the dialogs are printed and swallowed so onPause always
        // completes.
        try {
            DialogLiveWindowIntercept.closeDialogAllLive();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

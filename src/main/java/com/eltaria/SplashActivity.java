package com.eltaria;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.eltaria.base.common.APPConfigs;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.util.DevicesUtil;

/**
 * The launcher, also opened by logout and by a push click: it hands on to the main tabs when a
 * user is signed in (the token that sign-in keeps in the user store), else to sign-in, and closes.
 */
@Route(path = "/app/SplashActivity")
public class SplashActivity extends AppCompatActivity {

    static final String PATH_MAIN = "/app/MainActivity";
    static final String PATH_LOGIN = "/login/LoginMainActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // Screens opened after this one know the process went through the launch screen.
        APPConfigs.getInstance().setAppStatus(APPConfigs.APP_STATUS_NORMAL);
        boolean signedIn = !TextUtils.isEmpty(UserConfig.getInstance().getToken());
        if (signedIn) {
            // A kept sign-in: the app config and the activation (IM signature) are fetched again,
            // as the sign-in screens do, and IM logs in with it.
            DevicesUtil.getAppConfigData(getApplicationContext(), new JsonConsumer<String>(getApplicationContext()) {
            });
            DevicesUtil.getActivateData(null);
        }
        ARouter.getInstance().build(signedIn ? PATH_MAIN : PATH_LOGIN)
                .navigation(this, new FinishNavigationCallback(this));
    }
}

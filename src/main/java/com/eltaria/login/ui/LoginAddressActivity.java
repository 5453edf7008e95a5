/*
 * Asks the user for two cities: the current city, which can be filled from the device location,
 * and the home city, which is always picked by hand. loadData requests location permission and, if
 * all of it is granted, fills the current side from the located adcode. Either side can be picked
 * through LoginAddressChooseActivity, whose result comes back in onActivityResult under request
 * code 1 or 2. Confirm sends both adcodes through editUserInfo and, on success, saves both city
 * names in UserConfig and closes the screen.
 */
package com.eltaria.login.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bytedance.sdk.commonsdk.biz.proguard.ra.CompletionListener;
import com.bytedance.sdk.commonsdk.biz.proguard.ra.PermissionRequest;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.login.R;
import com.eltaria.login.net.ILoginApi;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.AppToast;
import com.eltaria.util.LocalManager;
import com.eltaria.util.log.LogUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

@Route(path = "/login/LoginAddressActivity")
public class LoginAddressActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The "new" fields hold the current city and the "old" fields hold the home city. Each
     * TextView shows the name and the matching adcode field holds the code that is sent to the
     * server.
     */
    private TextView newLocationTV, oldLocationTV;
    private ImageView newLocationIV, oldLocationIV;
    private LinearLayout newLocationLL, oldLocationLL;
    private String newAdcode, oldAdcode;
    @Override
    public void initViews(View view) {
        setStatusBar(true, 0);
        getTitleBarHelper().hideTitleBar();
        findViewById(R.id.backIV).setOnClickListener(this);
        findViewById(R.id.confirmBtn).setOnClickListener(this);
        findViewById(R.id.closeIV).setOnClickListener(this);
        newLocationLL = findViewById(R.id.newLocationLL);
        oldLocationLL = findViewById(R.id.oldLocationLL);
        newLocationIV = findViewById(R.id.newLocationIV);
        oldLocationIV = findViewById(R.id.oldLocationIV);
        newLocationTV = findViewById(R.id.newLocationTV);
        oldLocationTV = findViewById(R.id.oldLocationTV);
        newLocationLL.setOnClickListener(this);
        oldLocationLL.setOnClickListener(this);
    }

    @Override
    public Object layout() {
        return R.layout.activity_login_address;
    }

    @Override
    public void loadData() {
        // Asks for both coarse and fine location. The location lookup runs only when every
        // requested permission is granted; otherwise the current city stays empty until the user
        // picks one.
        PermissionRequest.requestPermissions(new CompletionListener() {
            @Override
            public void onComplete(boolean allGranted, String permission) {
                if (!allGranted) {
                    return;
                }
                LocalManager.getInstance().getCurrentLocation(new LocalManager.LocationListener() {
                    @Override
                    public void onResult(double latitude, double longitude, String[] str) {
                        // The location result array is read by position: index 3 is taken as the
                        // adcode and index 0 as the label shown. A result with an empty adcode
                        // leaves the current-city side unchanged.
                        if (!TextUtils.isEmpty(str[3])) {
                            newAdcode = str[3];
                            newLocationTV.setText(str[0]);
                            newLocationIV.setImageResource(R.mipmap.icon_login_location_selected);
                            LogUtil.e(str[0]+str[1]+str[2]);
                        }
                    }
                });
            }
        }, this, "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picker closed without returning an Intent leaves both sides as they were.
        if (data == null) return;
        // Request code 1 belongs to the current-city picker. Any other code with data fills the
        // home-city side, and request code 2 is the only other one sent from onClick.
        if (requestCode == 1) {
            newLocationTV.setText(data.getStringExtra("city"));
            newAdcode = data.getStringExtra("adcode");
            newLocationIV.setImageResource(R.mipmap.icon_login_location_selected);
        } else {
            oldLocationTV.setText(data.getStringExtra("city"));
            oldAdcode = data.getStringExtra("adcode");
            oldLocationIV.setImageResource(R.mipmap.icon_login_location_selected);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The back arrow records an analytics event before going back. The close icon only
        // finishes the screen.
        if (id == R.id.backIV) {
            MobAgentUtils.addAgent(mContext, 3, "xqd_date_city_close");
            onBackPressed();
        } else if (id == R.id.closeIV) {
            finish();
        } else if (id == R.id.newLocationLL) {
            // Each picker is started with its own request code so that onActivityResult can tell
            // which side the chosen city belongs to.
            ARouter.getInstance().build("/login/LoginAddressChooseActivity").navigation(this, 1);
        } else if (id == R.id.oldLocationLL) {
            MobAgentUtils.addAgent(mContext, 3, "xqd_date_city_choicehome");
            ARouter.getInstance().build("/login/LoginAddressChooseActivity").navigation(this, 2);
        } else if (id == R.id.confirmBtn) {
            // A side counts as chosen once its label has text, so both labels must be non-empty
            // before anything is sent.
            if (TextUtils.isEmpty(newLocationTV.getText()) || TextUtils.isEmpty(oldLocationTV.getText())) {
                AppToast.showShortText(mContext, "请选择地址");
                return;
            }
            MobAgentUtils.addAgent(mContext, 3, "xqd_date_city_complete");
            getTitleBarHelper().showLoadingView(mContext);
            // The home city goes under cityAdcode and the current city under currentCityAdcode.
            Map<String, String> map = new HashMap<>();
            map.put("cityAdcode", oldAdcode);
            map.put("currentCityAdcode", newAdcode);
            RetrofitManager.getRetrofit().create(ILoginApi.class)
                    .editUserInfo(map)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new JsonConsumer<String>(mContext) {
                        @Override
                        public void onSuccess(String responseData) throws Exception {
                            getTitleBarHelper().hideLoadingView();
                            // The displayed names, not the adcodes, are what is stored locally,
                            // and they are saved only after the server accepts the change.
                            UserConfig.getInstance().setString("CURRENTCITYNAME", newLocationTV.getText().toString());
                            UserConfig.getInstance().setString("CITYNAME", oldLocationTV.getText().toString());
                            finish();
                        }
                    }, new ThrowableConsumer(mContext) {
                        @Override
                        public boolean onErrorAll(int code, String message) throws Exception {
                            // The loading view is hidden on every error, while the toast appears
                            // only for positive server codes.
                            getTitleBarHelper().hideLoadingView();
                            if (code > 0) {
                                AppToast.showShortText(mContext, message);
                            }
                            return code > 0;
                        }
                    });
        }
    }
}

/*
 * Lets the user set their current residence and saves it to the server. The screen first shows the
 * stored city name and code. If no name is stored, it asks for location permission and fills in
 * the device's current location. Tapping the location row opens LoginCityChooseActivity with
 * request code 1, and its result replaces the shown city and newAdcode. Confirm sends newAdcode as
 * currentCityAdcode. On success it stores the name and code, then either goes on to the home
 * address screen or finishes.
 */
package com.eltaria.login.ui;

import android.Manifest;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bytedance.sdk.commonsdk.biz.proguard.ra.CompletionListener;
import com.bytedance.sdk.commonsdk.biz.proguard.ra.PermissionRequest;
import com.eltaria.FinishNavigationCallback;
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

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

@Route(path = "/login/LoginCurrentAddressActivity")
public class LoginCurrentAddressActivity extends BaseActivity implements View.OnClickListener {
    private TextView confirmBtn;
    private int currentCityCode;
    /**
     * Stored city name. Whether it is empty decides in loadData whether the device location is
     * looked up.
     */
    private String address;

    private LinearLayout newLocationLL;
    private ImageView newLocationIV;
    private TextView newLocationTV;
    private ProgressBar progressGold;
    private TextView tvSpeciesTip;
    /**
     * The adcode that confirm sends. It comes from the stored code, the location lookup or the
     * chooser result, whichever set it last.
     */
    private String newAdcode;


    @Override
    public void initViews(View view) {
        setStatusBar(true, 0);
        getTitleBarHelper().hideTitleBar();

        confirmBtn = findViewById(R.id.confirmBtn);
        confirmBtn.setOnClickListener(this);
        findViewById(R.id.backTv).setOnClickListener(this);
        findViewById(R.id.closeIV).setOnClickListener(this);

        newLocationLL = findViewById(R.id.newLocationLL);
        newLocationIV = findViewById(R.id.newLocationIV);
        newLocationTV = findViewById(R.id.newLocationTV);

        newLocationLL.setOnClickListener(this);

        progressGold = findViewById(R.id.progress_gold);
        tvSpeciesTip = findViewById(R.id.tv_species_tip);
        address = UserConfig.getInstance().getString("CURRENTCITYNAME");
        currentCityCode = UserConfig.getInstance().getInt("CURRENTCITYCODE");
        // The stored value is restored only when both a name and a non-zero code exist. Otherwise
        // the label stays empty and confirm is blocked until a city is picked.
        if (!TextUtils.isEmpty(address) && currentCityCode != 0) {
            newAdcode = String.valueOf(currentCityCode);
            newLocationTV.setText(address);
            newLocationIV.setImageResource(R.mipmap.icon_login_location_selected);
        }
    }

    @Override
    public Object layout() {
        return R.layout.activity_login_current_address;
    }

    @Override
    public void loadData() {
        // If permission is refused, onComplete returns early and the label stays empty.
        if (TextUtils.isEmpty(address)) {
            PermissionRequest.requestPermissions(new CompletionListener() {
                        @Override
                        public void onComplete(boolean result, String msg) {
                            if (!result) return;
                            LocalManager.getInstance().getCurrentLocation(new LocalManager.LocationListener() {
                                        @Override
                                        public void onResult(double latitude, double longitude, String[] locationInfo) {
                                            // Element 3 is used as the adcode and element 0 as the
                                            // label. An empty element 3 leaves the earlier
                                            // selection unchanged.
                                            if (!TextUtils.isEmpty(locationInfo[3])) {
                                                newAdcode = locationInfo[3];
                                                newLocationTV.setText(locationInfo[0]);
                                                newLocationIV.setImageResource(R.mipmap.icon_login_location_selected);
                                            }
                                        }
                                    }
                            );
                        }
                    }
                    , this, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null intent means the chooser finished without a result, so the current selection is
        // kept.
        if (null == data) return;
        if (requestCode == 1) {
            newLocationTV.setText(data.getStringExtra("city"));
            newAdcode = data.getStringExtra("adcode");
            newLocationIV.setImageResource(R.mipmap.icon_login_location_selected);
            // The stored code is written as soon as the chooser returns, before any confirm. An
            // empty adcode stores 0.
            UserConfig.getInstance().setInt("CURRENTCITYCODE", TextUtils.isEmpty(newAdcode) ? 0 : Integer.parseInt(newAdcode));
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The back listener is registered on backTv, so this branch matches that id.
        if (id == R.id.backTv) {
            MobAgentUtils.addAgent(mContext,"xqd_mine_leftpage_data_current_residence");
            this.onBackPressed();
        } else if (id == R.id.closeIV) {
            finish();
        } else if (id == R.id.newLocationLL) {
            // Request code 1 is the value onActivityResult checks.
            ARouter.getInstance().build("/login/LoginCityChooseActivity").navigation(this, 1);
        } else if (id == R.id.confirmBtn) {
            // The check is on the displayed label, not on newAdcode.
            if (TextUtils.isEmpty(newLocationTV.getText())) {
                AppToast.showShortText(mContext, "请选择地址");
                return;
            }
            MobAgentUtils.addAgent(mContext,"xqd_mine_data_current_residence_next");
            getTitleBarHelper().showLoadingView(mContext);
            Map<String, String> params = new HashMap<>();
            params.put("currentCityAdcode", newAdcode);

            RetrofitManager.getRetrofit().create(ILoginApi.class)
                    .editUserInfo(params)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new JsonConsumer<String>(mContext) {
                        @Override
                        public void onSuccess(String bean) throws Exception {
                            getTitleBarHelper().hideLoadingView();
                            // Name and code are saved locally only after the server accepts the
                            // change.
                            UserConfig.getInstance().setString("CURRENTCITYNAME", newLocationTV.getText().toString());
                            UserConfig.getInstance().setInt("CURRENTCITYCODE", TextUtils.isEmpty(newAdcode) ? 0 : Integer.parseInt(newAdcode));
                            // An empty CITYNAME sends the user on to the home address screen with
                            // no transition animation instead of finishing here.
                            if (TextUtils.isEmpty(UserConfig.getInstance().getString("CITYNAME"))) {
                                ARouter.getInstance().build("/login/LoginHomeAddressActivity").withTransition(0, 0).navigation(LoginCurrentAddressActivity.this.mContext, new FinishNavigationCallback(LoginCurrentAddressActivity.this.mContext));
                            } else {
                                finish();
                            }
                        }
                    }, new ThrowableConsumer(mContext) {
                        @Override
                        public boolean onErrorAll(int code, String msg) throws Exception {
                            getTitleBarHelper().hideLoadingView();
                            // The loading view always hides. A toast appears only for positive
                            // codes, and the same test is the return value.
                            if (code > 0)
                                AppToast.showShortText(LoginCurrentAddressActivity.this.mContext, msg);
                            return code > 0;
                        }
                    });
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Fires on every start, including when the screen returns from the city chooser.
        MobAgentUtils.addAgent(mContext,"xqd_mine_page_data_current_residence");
    }
}

/*
 * Lets the user pick a home town and save it to their profile. The screen first shows the city
 * stored in UserConfig. Tapping the location row opens a city chooser for a result. The returned
 * name and area code go into the label and `oldAdcode`. Confirm sends `oldAdcode` to
 * `editUserInfo`, and the displayed city name is stored under CITYNAME only after the server
 * accepts it.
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
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.login.R;
import com.eltaria.login.net.ILoginApi;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.AppToast;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * Description:家乡
 */
@Route(path = "/login/LoginHomeAddressActivity")
public class LoginHomeAddressActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout oldLocationLL;
    private ImageView oldLocationIV;
    private TextView oldLocationTV;
    private TextView confirmBtn;
    private String homeAddress;
    private String homeCityCode;
    /**
     * Area code that confirm sends to the server. It is seeded from HOME_CITY_CODE only when both
     * stored values exist, so it stays null until a city is picked from the chooser.
     */
    private String oldAdcode;

    @Override
    public void initViews(View view) {
        setStatusBar(true, 0);
        getTitleBarHelper().hideTitleBar();
        this.findViewById(R.id.backTv).setOnClickListener(this);
        this.findViewById(R.id.closeIV).setOnClickListener(this);
        oldLocationLL = this.findViewById(R.id.oldLocationLL);
        oldLocationIV = this.findViewById(R.id.oldLocationIV);
        oldLocationTV = this.findViewById(R.id.oldLocationTV);
        confirmBtn = this.findViewById(R.id.confirmBtn);
        confirmBtn.setOnClickListener(this);
        oldLocationLL.setOnClickListener(this);
        homeAddress = UserConfig.getInstance().getString("CITYNAME");
        homeCityCode=UserConfig.getInstance().getString("HOME_CITY_CODE");
        // Both values must be non-empty to preselect a city: a stored name without a code, or a
        // code without a name, leaves the row in its unselected state.
        if (!TextUtils.isEmpty(homeAddress)&&!TextUtils.isEmpty(homeCityCode)) {
            oldAdcode=homeCityCode;
            oldLocationTV.setText(homeAddress);
            oldLocationIV.setImageResource(R.mipmap.icon_login_location_selected);
        }

    }

    @Override
    public Object layout() {
        return R.layout.activity_login_home_address;
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A chooser that finishes without an Intent, such as the user backing out, leaves the
        // current label and code unchanged.
        if (data == null) {
            return;
        }
        // 1: result of the city chooser opened from oldLocationLL
        if (requestCode == 1) {
            oldLocationTV.setText(data.getStringExtra("city"));
            oldAdcode=data.getStringExtra("adcode");
            oldLocationIV.setImageResource(R.mipmap.icon_login_location_selected);
            // The area code is persisted as soon as it is picked. CITYNAME is written only after a
            // successful save, so until then the two keys can describe different cities.
            UserConfig.getInstance().setString("HOME_CITY_CODE",oldAdcode);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.backTv) {
            MobAgentUtils.addAgent(mContext,"xqd_mine_leftpage_data_hometowne");
            onBackPressed();
        } else if (id == R.id.closeIV) {
            finish();
        } else if (id == R.id.oldLocationLL) {
            MobAgentUtils.addAgent(mContext, 3, "xqd_date_city_choicehome");
            // Request code 1 must match the branch in onActivityResult that reads the "city" and
            // "adcode" extras.
            ARouter.getInstance().build("/login/LoginCityChooseActivity").navigation(this, 1);
        } else if (id == R.id.confirmBtn) {
            // The guard tests the label text, not `oldAdcode`, so a city shown from stored values
            // passes with the stored code.
            if (TextUtils.isEmpty(oldLocationTV.getText())) {
                AppToast.showShortText(mContext, "您还没有填写家乡");
                return;
            }
            MobAgentUtils.addAgent(mContext,"xqd_mine_data_hometowne_preserve");
            getTitleBarHelper().showLoadingView(mContext);
            Map<String, String> map = new HashMap<>();
            // Only the area code is sent; the city name is kept locally after the save succeeds.
            map.put("cityAdcode", oldAdcode);
            RetrofitManager.getRetrofit()
                    .create(ILoginApi.class)
                    .editUserInfo(map)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new JsonConsumer<String>(mContext) {
                        @Override
                        public void onSuccess(String object) throws Exception {
                            getTitleBarHelper().hideLoadingView();
                            // The name is read from the label at response time, so it is the city
                            // whose code was just sent.
                            UserConfig.getInstance().setString("CITYNAME", oldLocationTV.getText().toString());
                            finish();
                        }
                    }, new ThrowableConsumer(mContext) {
                        @Override
                        public boolean onErrorAll(int code, String message) throws Exception {
                            getTitleBarHelper().hideLoadingView();
                            // Only positive error codes show the server message. The same test is
                            // returned to ThrowableConsumer, and the loading view is hidden in
                            // both cases.
                            if (code > 0) {
                                AppToast.showShortText(mContext, message);
                            }
                            return code > 0;
                        }
                    });
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, including the return from the city chooser, so one visit can log
        // this page event more than once.
        MobAgentUtils.addAgent(mContext,"xqd_mine_page_data_hometowne");
    }
}

/*
 * Lets the user pick a city from a province list, or a country from a separate list, and either
 * returns the choice to the caller or sends it to the server. Province and country lists are
 * parsed from JSON assets in loadData. The province column drives which list the right-hand column
 * shows. initParams must run first so that the intent flags are set before loadData and selectCity
 * read them. initViews must also have found both RecyclerViews before loadData attaches layout
 * managers and adapters to them. Both city and country taps end in selectCity, which branches on
 * isUploadModifi.
 */
package com.eltaria.login.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.bean.Citys;
import com.eltaria.bean.CountryEntity;
import com.eltaria.bean.Provinces;
import com.eltaria.login.R;
import com.eltaria.login.adapter.SelectCityAdapter;
import com.eltaria.login.adapter.SelectCountryAdapter;
import com.eltaria.login.adapter.SelectProvinceAdapter;
import com.eltaria.login.net.ILoginApi;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.util.AppToast;
import com.eltaria.util.log.LogUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Route(path = "/login/LoginCityChooseActivity")
public class LoginCityChooseActivity extends BaseActivity implements SelectCityAdapter.OnItemClickListener, SelectProvinceAdapter.OnProvinceItemClickListener {
    /**
     * Parsed provinces plus, unless hidden, one extra trailing entry with adcode "0". The same
     * list is given to provinceAdapter, so click positions index straight into it.
     */
    private List<Provinces> provinces = new ArrayList<>();
    private List<CountryEntity> countryList = new ArrayList<>();
    private RecyclerView provinceList, cityList;
    private SelectProvinceAdapter provinceAdapter;
    private SelectCityAdapter cityAdapter;
    private SelectCountryAdapter countryAdapter;
    /**
     * Starts as the first province's name in loadData, is updated on every province click, and is
     * sent with every result intent.
     */
    private String currentProvincesName = "";
    private boolean hideOtherCountry = false;
    private boolean isHometownParam;
    /**
     * When true, a back press returns the first city of the current list instead of cancelling,
     * but only while no current city code is stored.
     */
    boolean defaultCity = false;
    private boolean isUploadModifi;

    @Override
    public void initParams() {
        super.initParams();
        defaultCity = getIntent().getBooleanExtra("defaultCity", false);
        isUploadModifi = getIntent().getBooleanExtra("isUploadModifi", false);
        hideOtherCountry = getIntent().getBooleanExtra("hideOtherCountry", false);
        isHometownParam = getIntent().getBooleanExtra("isHometownParam", false);
    }

    @Override
    public void initViews(View view) {
        setStatusBar(true, 0);
        getTitleBarHelper().hideTitleBar();
        findViewById(R.id.backIV).setOnClickListener(view1 -> {
            onBackPressed();
        });
        provinceList = (RecyclerView) findViewById(R.id.provinceList);
        cityList = (RecyclerView) findViewById(R.id.cityList);
    }

    @Override
    public Object layout() {
        return R.layout.activity_login_city_choose;
    }

    @Override
    public void loadData() {
        provinces = JSON.parseArray(getJson("province.json"), Provinces.class);
        countryList = JSON.parseArray(getJson("country.json"), CountryEntity.class);
        provinceAdapter = new SelectProvinceAdapter(mContext);
        cityAdapter = new SelectCityAdapter(mContext);
        countryAdapter = new SelectCountryAdapter(mContext);
        // A stored code of 0 means no current city yet. This is the same condition under which
        // finishThisActivity returns position 0, so the highlighted row matches what back will
        // return.
        if (SpManager.getUserInstance().getInt("CURRENTCITYCODE") == 0 && defaultCity) {
            cityAdapter.setSelectedPosition(0);
        }
        provinceList.setLayoutManager(new LinearLayoutManager(mContext));
        cityList.setLayoutManager(new LinearLayoutManager(mContext));
        provinceList.setAdapter(provinceAdapter);
        cityAdapter.setItemClickListener(this);
        cityList.setAdapter(cityAdapter);
        // Country taps reuse selectCity. The cast tells the lambda which adapter listener
        // interface it implements.
        countryAdapter.setOnItemClickListener((SelectCountryAdapter.OnItemClickListener) (view, position) -> selectCity(countryAdapter.getDataList().get(position)));
        // Appended after all parsed provinces. onProvinceItemClick recognises it by its adcode
        // "0", not by its position.
        if (!hideOtherCountry) {
            Provinces t = new Provinces();
            t.setAdcode("0");
            t.setName("其他国家");
            provinces.add(t);
        }
        provinceAdapter.setDataList(provinces);
        // get(0) needs the province list to be non-empty after the optional entry is added. The
        // right column starts out showing the first province's cities.
        cityAdapter.setDataList(provinces.get(0).getCitys());
        currentProvincesName = provinces.get(0).getName();
        provinceAdapter.setOnProvinceItemClickListener(this);
    }

    @Override
    public void onBackPressed() {
        // With defaultCity set, back behaves like tapping the first city.
        if (defaultCity)
            this.finishThisActivity(0);
        else
            super.onBackPressed();
    }

    /**
     * The position indexes cityAdapter's current list, which holds the cities of the last province
     * clicked.
     */
    public void onItemClick(View view, int position) {
        selectCity(cityAdapter.getDataList().get(position));
    }

    /**
     * A result is set only when the stored code is 0 and the city list has entries. Every other
     * path finishes without setResult, so the caller gets RESULT_CANCELED and null data.
     */
    private void finishThisActivity(int position) {
        if (SpManager.getUserInstance().getInt("CURRENTCITYCODE") == 0) {
            if (cityAdapter != null && cityAdapter.getDataList().size() > 0) {
                Intent intent = new Intent();
                intent.putExtra("currentProvincesName", currentProvincesName);
                intent.putExtra("city", cityAdapter.getDataList().get(position).getName());
                intent.putExtra("adcode", cityAdapter.getDataList().get(position).getAdcode());
                setResult(Activity.RESULT_OK, intent);
                finish();
            } else {
                this.finish();
            }
        } else {
            this.finish();
        }

    }

    /**
     * Lines are joined with no separators, which does not change JSON meaning. On an exception the
     * error is logged and whatever was read so far is returned.
     */
    private String getJson(String fileName) {
        StringBuilder stringBuilder = new StringBuilder();
        try {
            AssetManager assetManager = mContext.getAssets();
            BufferedReader bf = new BufferedReader(new InputStreamReader(assetManager.open(fileName)));
            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (Exception e) {
            LogUtil.e(e.getMessage());
        }
        return stringBuilder.toString();
    }

    @Override
    public void onProvinceItemClick(View view, int position) {
        Provinces provinces = this.provinces.get(position);
        // The adcode "0" entry swaps in the country adapter. Any other province reinstalls
        // cityAdapter, because an earlier click may have left the country adapter attached.
        if (provinces.getAdcode().equals("0")) {
            cityList.setAdapter(countryAdapter);
            countryAdapter.setDataList(countryList);
        } else {
            cityList.setAdapter(cityAdapter);
            cityAdapter.setDataList(provinces.getCitys());
        }
        currentProvincesName = this.provinces.get(position).getName();
    }

    /**
     * o is a Citys or a CountryEntity. Both are handled the same way through their adcode and
     * name.
     */
    private void selectCity(Object o) {
        // In upload mode, isHometownParam chooses the key. For example, a city with adcode A and
        // isHometownParam false sends {currentCityAdcode: A}.
        if (isUploadModifi) {
            ProgressDialog.showNoCount(mContext, false, "请等待...");
            Map<String, String> params = new HashMap<>();
            if (o instanceof Citys) {
                if (isHometownParam)
                    params.put("cityAdcode", ((Citys) o).getAdcode());
                else
                    params.put("currentCityAdcode", ((Citys) o).getAdcode());
            } else if (o instanceof CountryEntity) {
                if (isHometownParam)
                    params.put("cityAdcode", ((CountryEntity) o).getAdcode());
                else
                    params.put("currentCityAdcode", ((CountryEntity) o).getAdcode());
            }
            // The request runs on an IO thread. Callbacks run on the main thread, so cancelling
            // the dialog and finishing happen on the UI thread.
            RetrofitManager.getRetrofit().create(ILoginApi.class)
                    .editUserInfo(params)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new JsonConsumer<String>(mContext) {
                        @Override
                        public void onSuccess(String bean) throws Exception {
                            ProgressDialog.cancel();
                            LoginCityChooseActivity.this.finish();
                        }
                    }, new ThrowableConsumer(mContext) {
                        @Override
                        public boolean onErrorAll(int code, String msg) throws Exception {
                            ProgressDialog.cancel();
                            // The dialog closes on every error, but the message is shown only for
                            // positive codes. The same test is the return value.
                            if (code > 0)
                                AppToast.showShortText(LoginCityChooseActivity.this.mContext, msg);
                            return code > 0;
                        }
                    });
            // The early return skips the result intent, so upload mode finishes without setting a
            // result.
            return;
        }
        // The caller reads these extras. LoginCurrentAddressActivity takes city and adcode under
        // request code 1.
        Intent intent = new Intent();
        intent.putExtra("currentProvincesName", currentProvincesName);
        if (o instanceof Citys) {
            intent.putExtra("city", ((Citys) o).getName());
            intent.putExtra("adcode", ((Citys) o).getAdcode());
        } else if (o instanceof CountryEntity) {
            intent.putExtra("city", ((CountryEntity) o).getName());
            intent.putExtra("adcode", ((CountryEntity) o).getAdcode());
        }
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}

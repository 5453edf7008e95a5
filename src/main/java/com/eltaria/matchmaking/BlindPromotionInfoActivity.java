/*
 * Edits an active blind-date promotion: the age range, set with a two-thumb seek bar, and the
 * search area. The current settings come from a parcelable extra and prefill the slider, the age
 * text, the remaining time and the selected area. Listeners then keep ageStart, ageEnd and
 * districtType in step with the controls. Save checks those fields and calls the view model. A
 * non-empty result from the save observable shows a toast and goes to the matchmaking route with
 * clear-top. Without the extra the fields start at 0, 0 and -1, so save is refused until the user
 * changes both controls.
 */
package com.eltaria.matchmaking;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.eltaria.FinishNavigationCallback;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.matchmaking.adapter.BlindScreenCityRangeAdapter;
import com.eltaria.matchmaking.api.MatchMakingViewModel;
import com.eltaria.matchmaking.bean.BlindExposureInfoBean;
import com.eltaria.matchmaking.bean.BlindIncrementScreenBean;
import com.eltaria.util.AppToast;
import com.eltaria.widget.NoScrollRecycleView;
import com.eltaria.widget.SeekBarPressure;
import com.eltaria.widget.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Describe：修改相亲服务页面
 */

@Route(path = "/app/BlindPromotionInfoActivity")
public class BlindPromotionInfoActivity extends BaseActivity implements View.OnClickListener {
    private TextView backTv, surplusTimeTv, genderTv, saveTv, ageErrorTv, ageValueTV;
    private SeekBarPressure seekBarPressureAge;
    private NoScrollRecycleView screenCityRangeRv;
    private BlindScreenCityRangeAdapter blindScreenCityRangeAdapter;
    /**
     * Filled by addCityData; its order fixes the grid position of each area option.
     */
    private List<BlindIncrementScreenBean> cityList = new ArrayList<>();
    private BlindExposureInfoBean blindExposureInfoDataBean;
    private int ageStart, ageEnd;
    /**
     * -1 means no area has been chosen yet, and onClick refuses to save while it stays at -1.
     */
    private int districtType = -1;
    private MatchMakingViewModel viewModel;

    @Override
    public void initParams() {
        super.initParams();
        // This can be null when the extra is missing, in which case the whole prefill block in
        // initViews is skipped.
        blindExposureInfoDataBean = getIntent().getParcelableExtra("BlindExposureInfoData");
    }

    @Override
    public void initViews(View view) {
        setStatusBar(true,0);
        getTitleBarHelper().hideTitleBar();
        viewModel = new ViewModelProvider(this).get(MatchMakingViewModel.class);
        backTv = findViewById(R.id.backTv);
        surplusTimeTv = findViewById(R.id.surplusTimeTv);
        genderTv = findViewById(R.id.genderTv);
        screenCityRangeRv = findViewById(R.id.screenCityRangeRv);
        saveTv = findViewById(R.id.saveTv);
        seekBarPressureAge = findViewById(R.id.seekBarPressureAge);
        ageValueTV = findViewById(R.id.ageValueTV);
        ageErrorTv = findViewById(R.id.ageErrorTv);
        screenCityRangeRv.setLayoutManager(new GridLayoutManager(mContext, 3));
        blindScreenCityRangeAdapter = new BlindScreenCityRangeAdapter(mContext);
        screenCityRangeRv.setAdapter(blindScreenCityRangeAdapter);

        addCityData();

        blindScreenCityRangeAdapter.setDataList(cityList);
        backTv.setOnClickListener(this);
        saveTv.setOnClickListener(this);

        // Gender 1 is shown as female and any other value as male; the text says the value cannot
        // be changed.
        if (UserConfig.getInstance().getGender() == 1) {
            genderTv.setText("性别：女性（不可修改）");
        } else {
            genderTv.setText("性别：男性（不可修改）");
        }


        if (blindExposureInfoDataBean != null) {

            districtType = blindExposureInfoDataBean.getDistrictType();

            // Remaining hours: end time is in seconds
            long surplusTime = (blindExposureInfoDataBean.getEndTime() - (Calendar.getInstance().getTime().getTime() / 1000)) / 3600;
            // For example, an end time 100000 seconds ahead gives 27 whole hours by integer
            // division, so day is 1 and the text reads 1天3小时. An end time already past gives a
            // negative hour count, which falls into the hours-only branch.
            long day = surplusTime / 24;
            if (day > 0) {
                surplusTimeTv.setText(String.format("剩余服务时长：%d天%d小时", day, surplusTime % 24));
            } else {
                surplusTimeTv.setText(String.format("剩余服务时长：%d小时", surplusTime % 24));
            }

            // The fields are set along with the slider so that saving works even if the user never
            // drags it.
            seekBarPressureAge.setProgressLow(blindExposureInfoDataBean.getAgeStart());
            seekBarPressureAge.setProgressHigh(blindExposureInfoDataBean.getAgeEnd());
            ageStart = blindExposureInfoDataBean.getAgeStart();
            ageEnd = blindExposureInfoDataBean.getAgeEnd();

            ageValueTV.setText(String.format("%d-%d", ageStart, ageEnd));

            for (int i = 0; i < cityList.size(); i++) {
                // Matches the stored district type against each option's numeric screen value.
                // Only the first match is marked selected and given to the adapter as its index.
                if (blindExposureInfoDataBean.getDistrictType() == Integer.parseInt(cityList.get(i).getScreenValue())) {
                    cityList.get(i).setSelected(true);
                    blindScreenCityRangeAdapter.setIndex(i);
                    blindScreenCityRangeAdapter.setCallback(new BlindScreenCityRangeAdapter.BlindScreenCityRangeCallback() {
                        @Override
                        public void cityRangeCallback(int pos) {
                            districtType = pos;
                        }
                    });
                    break;
                }
            }

        }

        // The listener is attached after the prefill, so the slider setters above cannot call it.
        // ageStart and ageEnd keep the bean's values until the user drags.
        addOnSeekBarChangeListener();
        blindScreenCityRangeAdapter.setCallback(new BlindScreenCityRangeAdapter.BlindScreenCityRangeCallback() {
            @Override
            public void cityRangeCallback(int pos) {
                // districtType takes whatever value the adapter passes to this callback.
                districtType = pos;
            }
        });

        blindScreenCityRangeAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A tap only moves the adapter's selected index; districtType changes only through
                // the callback above.
                blindScreenCityRangeAdapter.setIndex(position);
            }
        });

        viewModel.getSaveBlindExposureObservable().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                // A null or empty result gives no toast and no navigation.
                if (!TextUtils.isEmpty(s)) {
                    AppToast.showCustomText1(mContext, "保存成功");
                    ARouter.getInstance().build("/app/MatchMakingActivity").addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).navigation(mContext, new FinishNavigationCallback(mContext));
                }
            }
        });
    }

    /**
     * Each option pairs a label with a screen value: position 0 has "0", position 1 has "2" and
     * position 2 has "1".
     */
    public void addCityData() {
        cityList.add(new BlindIncrementScreenBean("全部", "0"));
        cityList.add(new BlindIncrementScreenBean("同城", "2"));
        cityList.add(new BlindIncrementScreenBean("同省", "1"));
    }

    public void addOnSeekBarChangeListener() {
        seekBarPressureAge.setOnSeekBarChangeListener(new SeekBarPressure.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBarPressure seekBar, double progressLow, double progressHigh) {

                // When both thumbs sit at the slider's limits, the text shows 不限, but the two
                // limit values are still stored below.
                if (seekBarPressureAge.getProgressMin() == progressLow && progressHigh == seekBarPressureAge.getProgressMax()) {
                    ageValueTV.setText("不限");
                } else {
                    ageValueTV.setText(String.format("%d-%d", (int) progressLow, (int) progressHigh));
                }

                // The casts drop the fractional part, so 24.7 is stored as 24.
                ageStart = (int) progressLow;
                ageEnd = (int) progressHigh;
                // The hint appears when the span is under 4, but save needs at least 5. So a range
                // of 20-24 hides the hint yet is still refused when saving.
                if ((progressHigh - progressLow) < 4) {
                    ageErrorTv.setVisibility(View.VISIBLE);
                } else {
                    ageErrorTv.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onProgressBefore() {

            }

            @Override
            public void onProgressAfter() {

            }
        });
    }

    @Override
    public Object layout() {
        return R.layout.activity_blind_promotion_info;
    }

    @Override
    public void loadData() {
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == R.id.backTv) {
            onBackPressed();
        } else if (id == R.id.saveTv) {

            // For example, 22-26 gives 4 and is refused, while 22-27 gives 5 and passes.
            if (ageEnd - ageStart < 5) {
                AppToast.showCustomText1(mContext, "请调整年龄区间应当大于5岁");
                return;
            }

            if (districtType == -1) {
                AppToast.showCustomText1(mContext, "请选择查找范围");
                return;
            }

            // The analytics event is recorded before the save request is sent, so it is counted
            // even when the save fails.
            MobAgentUtils.addAgent(mContext, "xqd_datingpromotion_revise");
            viewModel.getSaveBlindExposure(mContext, ageStart, ageEnd, districtType, true);
        }
    }


}

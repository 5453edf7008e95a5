/*
 * Lets the user buy a paid matchmaking exposure. The screen shows a scrolling feed of other
 * members' results, a fixed gender line, an age-range slider, a search-range grid and a grid of
 * duration packages loaded from the view model. The slider, the range adapter's callback and the
 * package adapter's callback each write fields: ageStart/ageEnd, districtType, and
 * exposureId/exposureDay. onClick checks these fields before sending them to buyExposure. loadData
 * requests the package list, and its observer fills both the marquee and the package grid. The
 * purchase observer either opens a recharge dialog or returns to the matchmaking screen.
 */
package com.eltaria.matchmaking;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.cyteno.media.widget.MarqueeTextView;
import com.eltaria.FinishNavigationCallback;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.matchmaking.adapter.BlindIncrementBuyAdapter;
import com.eltaria.matchmaking.adapter.BlindScreenCityRangeAdapter;
import com.eltaria.matchmaking.api.MatchMakingViewModel;
import com.eltaria.matchmaking.bean.BlindExposureInfoBean;
import com.eltaria.matchmaking.bean.BlindIncrementScreenBean;
import com.eltaria.matchmaking.bean.BuyBlindExposureBean;
import com.eltaria.util.AppToast;
import com.eltaria.util.BaseGoldRechargeDialog;
import com.eltaria.util.ToolNumberFormatBigNum;
import com.eltaria.widget.NoScrollRecycleView;
import com.eltaria.widget.SeekBarPressure;
import com.eltaria.widget.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registered with ARouter under this path, so other screens open it by path string.
 */
@Route(path = "/app/BlindServiceSubscribeActivity")
public class BlindServiceSubscribeActivity extends BaseActivity implements View.OnClickListener {
    private MarqueeTextView rotationInfoTv;
    private TextView genderTv;
    private SeekBarPressure seekBarPressureAge;
    private TextView ageValueTV;
    private NoScrollRecycleView screenCityRangeRv;
    private NoScrollRecycleView blindIncrementRv;
    private TextView paymentGoldTv;
    private TextView paymentTv;
    private TextView ageErrorTv;
    private BlindScreenCityRangeAdapter blindScreenCityRangeAdapter;
    private BlindIncrementBuyAdapter blindIncrementBuyAdapter;

    private MatchMakingViewModel viewModel;

    private List<BlindIncrementScreenBean> cityList = new ArrayList<>();
    private List<BuyBlindExposureBean.BuyInfoBean> blinkDurationList= new ArrayList<>();
    private LinearLayout paymentGoldLl;
    /**
     * Id of the chosen duration package; -1 means none is chosen and blocks payment in onClick.
     */
    private int exposureId = -1;
    /**
     * Day count of the chosen package, used only as the analytics "type" value.
     */
    private int exposureDay = 0;

    /**
     * Age bounds, seeded from the slider's minimum and maximum in initViews and updated on every
     * drag.
     */
    private int ageStart;
    private int ageEnd;
    /**
     * Search range reported by the range adapter's callback; it stays -1 until one is picked,
     * which blocks payment.
     */
    private int districtType = -1;

    @Override
    public void initViews(View layout) {
        getTitleBarHelper().setTitle("");
        viewModel = new ViewModelProvider(this).get(MatchMakingViewModel.class);
        rotationInfoTv = findViewById(R.id.rotationInfoTv);
        genderTv = findViewById(R.id.genderTv);
        seekBarPressureAge = findViewById(R.id.seekBarPressureAge);
        ageValueTV = findViewById(R.id.ageValueTV);
        screenCityRangeRv = findViewById(R.id.screenCityRangeRv);
        blindIncrementRv = findViewById(R.id.blindIncrementRv);
        paymentGoldTv = findViewById(R.id.paymentGoldTv);
        paymentTv = findViewById(R.id.paymentTv);
        ageErrorTv = findViewById(R.id.ageErrorTv);

        paymentGoldLl = findViewById(R.id.paymentGoldLl);

        // Both grids lay their options out three per row.
        screenCityRangeRv.setLayoutManager(new GridLayoutManager(mContext, 3));
        blindIncrementRv.setLayoutManager(new GridLayoutManager(mContext, 3));

        blindScreenCityRangeAdapter = new BlindScreenCityRangeAdapter(mContext);
        blindIncrementBuyAdapter = new BlindIncrementBuyAdapter(mContext);

        screenCityRangeRv.setAdapter(blindScreenCityRangeAdapter);
        blindIncrementRv.setAdapter(blindIncrementBuyAdapter);

        rotationInfoTv.setMarquee(true);
        // The three range options are built locally, not fetched, and must be in cityList before
        // the adapter receives it.
        addCityData();
        blindScreenCityRangeAdapter.setDataList(cityList);
        paymentTv.setOnClickListener(this);
        // Starting from the slider's full bounds means an untouched slider counts as the widest
        // range in the payment check.
        ageStart = seekBarPressureAge.getProgressMin();
        ageEnd = seekBarPressureAge.getProgressMax();

        viewModel.getBuyBlindExposureObservable().observe(this, new Observer<BuyBlindExposureBean>() {
            @Override
            public void onChanged(BuyBlindExposureBean buyBlindExposureBean) {
                if (buyBlindExposureBean == null) {
                    return;
                }
                // Each entry becomes one sentence followed by wide spacing. The disclaimer is
                // appended after entries whose index is a multiple of 10, so with 12 entries it
                // follows the 1st and the 11th.
                if (buyBlindExposureBean.getList().size() > 0) {
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < buyBlindExposureBean.getList().size(); i++) {
                        BuyBlindExposureBean.ListBean bean = buyBlindExposureBean.getList().get(i);
                        sb.append(String.format("%s开通了%d天智能推荐，今天收获了%d个新会员问好", bean.getNickname()
                                , bean.getDayNum(), bean.getContactNum()));
                        sb.append("          ");
                        if (i % 10 == 0) {
                            sb.append("数据仅供参考，具体效果与用户条件及设置有关。");
                            sb.append("          ");
                        }
                    }
                    rotationInfoTv.setText(sb.toString());
                }
                // Each package is copied into blinkDurationList, which is then handed to the
                // package adapter.
                if (buyBlindExposureBean.getBuyInfo().size() > 0) {
                    for (int i = 0; i < buyBlindExposureBean.getBuyInfo().size(); i++) {
                        BuyBlindExposureBean.BuyInfoBean buyInfoBean = buyBlindExposureBean.getBuyInfo().get(i);
                        blinkDurationList.add(new BuyBlindExposureBean.BuyInfoBean(buyInfoBean.getId(),
                                buyInfoBean.getDay(), buyInfoBean.getCoin(), buyInfoBean.getText()));
                    }
                    blindIncrementBuyAdapter.setDataList(blinkDurationList);
                }
            }
        });

        // Gender 1 shows as female and any other value as male; the label states it cannot be
        // changed here.
        if (UserConfig.getInstance().getGender() == 1) {
            genderTv.setText("性别：女性（不可修改）");
        } else {
            genderTv.setText("性别：男性（不可修改）");
        }

        seekBarPressureAge.setOnSeekBarChangeListener(new SeekBarPressure.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBarPressure view, double minPresent, double maxPresent) {
                // When both thumbs sit at the slider's limits, the label shows the "no limit" text
                // instead of numbers.
                if (seekBarPressureAge.getProgressMin() == minPresent &&
                        maxPresent == seekBarPressureAge.getProgressMax()) {
                    ageValueTV.setText("不限");
                } else {
                    ageValueTV.setText(String.format("%d-%d", (int) minPresent,
                            (int) maxPresent));
                }
                ageStart = (int) minPresent;
                ageEnd = (int) maxPresent;
                // The warning label appears for spans under 4, e.g. 25 to 28 (span 3), and hides
                // otherwise.
                if (maxPresent - minPresent < 4) {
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

        // The adapter reports the chosen range through this callback; a click only moves its
        // selection with setIndex.
        blindScreenCityRangeAdapter.setCallback(index -> districtType = index);
        blindScreenCityRangeAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                blindScreenCityRangeAdapter.setIndex(position);
            }
        });
        blindIncrementBuyAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                blindIncrementBuyAdapter.setIndex(position);
            }
        });

        // Selecting a package reveals the price row and records the package's id and day count for
        // onClick.
        blindIncrementBuyAdapter.setCallback(data -> {
            paymentGoldLl.setVisibility(View.VISIBLE);
            paymentGoldTv.setText(ToolNumberFormatBigNum.getTenThousandOfANumber(data.getCoin()) + "金币");
            exposureId = data.getId();
            exposureDay = data.getDay();
        });

        viewModel.getBuyExposureObservable().observe(this, new Observer<BlindExposureInfoBean>() {
            @Override
            public void onChanged(BlindExposureInfoBean blindExposureInfoBean) {
                if (blindExposureInfoBean != null) {
                    // A "405" code opens the recharge dialog. Any other non-null result, including
                    // one with an empty code, is treated as a successful payment. A null result
                    // does nothing.
                    if (!TextUtils.isEmpty(blindExposureInfoBean.getCode()) &&
                            "405".equals(blindExposureInfoBean.getCode())) {
                        BaseGoldRechargeDialog baseGoldRechargeDialog = new BaseGoldRechargeDialog();
                        baseGoldRechargeDialog.setPagename("相亲曝光");
                        baseGoldRechargeDialog.show(getSupportFragmentManager(), "dialog");
                    } else {
                        AppToast.showCustomText1(mContext, "恭喜您，支付成功");
                        // CLEAR_TOP means that if the matchmaking screen is already in the task,
                        // the screens above it are closed.
                        ARouter.getInstance().build("/app/MatchMakingActivity")
                                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                .navigation(mContext, new FinishNavigationCallback(mContext));
                    }
                }
            }
        });
    }

    @Override
    public void loadData() {
        // Fetches the marquee entries and packages; the observer registered in initViews handles
        // the result.
        viewModel.getBuyBlindExposureData(mContext, true);
    }

    /**
     * Each option pairs a label with a code string; calling this again would append duplicate
     * options.
     */
    public void addCityData() {
        cityList.add(new BlindIncrementScreenBean("全部", "0"));
        cityList.add(new BlindIncrementScreenBean("同城", "2"));
        cityList.add(new BlindIncrementScreenBean("同省", "1"));
    }

    @Override
    public Object layout() {
        return R.layout.layout_blind_subscribe;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.paymentTv) {
            // Checks run in order, so only the first unmet one is reported: a span below 5 (e.g.
            // 20 to 24), then a missing range, then a missing package.
            if (ageEnd - ageStart < 5) {
                AppToast.showCustomText1(mContext, "请调整年龄区间应当大于5岁");
                return;
            } else if (districtType == -1) {
                AppToast.showCustomText1(mContext, "请选择查找范围");
                return;
            } else if (exposureId == -1) {
                AppToast.showCustomText1(mContext, "请选择开通时长");
                return;
            }
            // The analytics event is logged before the request, whatever the request's outcome.
            MobAgentUtils.addAgent(mContext, "xqd_datingpromotion_pay",
                    new Pair<String, String>("type", String.valueOf(exposureDay)));
            // Request body carries the package id, the age bounds and the range; the result
            // arrives through getBuyExposureObservable.
            Map<String, Object> params = new HashMap<>();
            params.put("id", exposureId);
            params.put("ageStart", ageStart);
            params.put("ageEnd", ageEnd);
            params.put("districtType", districtType);
            viewModel.buyExposure(mContext, params, true);
        }
    }

}

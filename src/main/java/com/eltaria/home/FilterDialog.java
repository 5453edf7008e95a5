/*
 * Shows a bottom-sheet filter dialog for the home feed and reports the user's choices. It lets the
 * user pick gender, interest, age bracket, region or distance, friend tendency and friend purpose.
 * The constructor stores the current filter values. showFilterDialog inflates the layout and,
 * inside the view fetcher, uses those values to preselect each control. It also loads a
 * chat-assistant switch from the server unless the type is TYPE_DOUFLOW_RECOMMEND. When the
 * confirm button is tapped, the widgets are read back into the fields, the friend purpose is
 * posted to the server, and everything is handed to the Callback in one call.
 */
package com.eltaria.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cyteno.dialog.base.DismissController;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.base.OnClickListener;
import com.cyteno.dialog.base.OnShowListener;
import com.cyteno.dialog.base.OnViewFetcher;
import com.cyteno.dialog.common.ADialog;
import com.eltaria.CommonUserInfoUtil;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.SpContants;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.chatAssistant.ChatAssistantBean;
import com.eltaria.common.net.IAppApi;
import com.eltaria.home.adapter.HomeFilterAdapter;
import com.eltaria.home.bean.HomeFilterBean;
import com.eltaria.home.bean.HomeScreenAgeBean;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.util.ABTestUtils;
import com.eltaria.util.AppToast;
import com.eltaria.widget.NoScrollRecycleView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 首页筛选弹窗
 *
 */
public class FilterDialog {
    /**
     * Type codes choose the layout variant: TYPE_SAME_CITY swaps the region radio group for the
     * distance slider, and TYPE_DOUFLOW_RECOMMEND hides the chat-assistant row without fetching
     * it.
     */
    public static final int TYPE_MAIN_RECOMMEND = 0;//主页推荐
    public static final int TYPE_SAME_CITY = 1;//同城
    public static final int TYPE_DOUFLOW_RECOMMEND = 2;//首页推荐导流
    private int type = TYPE_MAIN_RECOMMEND;

    private Context context;
    /**
     * Gender code: 0 means all, 1 means male and 2 means female, matching checkGender and the
     * confirm handler.
     */
    private int filterGender;//筛选的性别
    /**
     * Set to 1 when the "相同兴趣" item is tapped and to 0 when "都可以" is tapped. The adapter callback
     * writes it at tap time, so it changes even if the dialog is closed without confirming.
     */
    private int filterInterest;//筛选的兴趣
    /**
     * Comma-separated age codes as given to the constructor, such as "1,3"; empty means no limit.
     * Confirm does not write this field back, so getFilterYear returns the constructor value.
     */
    private String filterYear;//筛选的年纪
    private int sameRegion;//筛选的地域：0：不限，1：同城，2：同省
    /**
     * Kilometre radius where 0 means unlimited; any other value is expected to lie between
     * MIN_DISTANCE and MAX_DISTANCE for the slider mapping.
     */
    private int distance;
    /**
     * Not read or changed by any control here; it is passed unchanged to the callback.
     */
    private int genderIntention;
    private Callback filterCallback;
    /**
     * Friend purpose code 1, 2 or 3 from rgPurpose; -1 means none picked yet. Because it is a
     * field, a value picked earlier stays set for later confirms.
     */
    private int friend_purpose = -1;

    /**
     * Age options built by addAgeData; checkAge depends on index 3 being the "不限" entry with an
     * empty value.
     */
    private List<HomeScreenAgeBean> ageList = new ArrayList<>();
    /**
     * Age codes currently selected in the age grid, kept up to date by the grid callback and
     * joined with commas when confirm is tapped.
     */
    private List<String> filterAgeList = new ArrayList<>();

    /**
     * @param filterGender 筛选的性别
     * @param filterYear   筛选的年纪
     */
    public FilterDialog(Context context, int filterGender, int filterInterest, String filterYear, int sameRegion, Callback filterCallback) {
        // Defaults to the main-recommend type with distance 0, which means unlimited.
        this(context, TYPE_MAIN_RECOMMEND, filterGender, filterInterest, filterYear, sameRegion, 0, filterCallback);
    }

    /**
     * Delegates with genderIntention 0.
     */
    public FilterDialog(Context context, int type, int filterGender, int filterInterest, String filterYear, int sameRegion, int distance, Callback filterCallback) {
        this(context, type, filterGender, filterInterest, filterYear, sameRegion, distance, 0, filterCallback);
    }

    /**
     * Delegates with friend_intention 0.
     */
    public FilterDialog(Context context, int type, int filterGender, int filterInterest, String filterYear, int sameRegion, int distance, int genderIntention, Callback filterCallback) {
        this(context, type, filterGender, filterInterest, filterYear, sameRegion, distance, genderIntention, 0, filterCallback);
    }

    /**
     * @param filterGender 筛选的性别
     * @param filterYear   筛选的年纪
     */
    public FilterDialog(Context context, int type, int filterGender, int filterInterest, String filterYear, int sameRegion, int distance, int genderIntention, int friend_intention, Callback filterCallback) {
        // Only stores arguments; no view work happens until showFilterDialog.
        this.context = context;
        this.filterGender = filterGender;
        this.filterInterest = filterInterest;
        this.filterYear = filterYear;
        this.sameRegion = sameRegion;
        this.type = type;
        this.distance = distance;
        this.genderIntention = genderIntention;
        this.friend_intention = friend_intention;
        this.filterCallback = filterCallback;
    }

    /**
     * Appends the four age options with codes "1", "2", "3" and "" for no limit. Each call appends
     * four more entries, and checkAge reads the first four by position.
     */
    public void addAgeData() {
        ageList.add(new HomeScreenAgeBean("50岁以下", "1"));
        ageList.add(new HomeScreenAgeBean("50-59岁", "2"));
        ageList.add(new HomeScreenAgeBean("60岁以上", "3"));
        ageList.add(new HomeScreenAgeBean("不限", ""));
    }

    /**
     * Preselects one gender radio button. Codes other than 1 and 2, including 0, fall to the "all"
     * button.
     */
    private void checkGender(RadioButton rbGenderAll, RadioButton rbGenderMale, RadioButton rbGenderFemale) {
        switch (filterGender) {
            case 1:
                rbGenderMale.setChecked(true);
                break;
            case 2:
                rbGenderFemale.setChecked(true);
                break;
            case 0:
            default:
                rbGenderAll.setChecked(true);
                break;
        }
    }

    /**
     * Friend tendency code: 2 means same interest and 1 means appearance. Confirm overwrites it
     * only while the friend A/B test is open.
     */
    private int friend_intention;

    /**
     * Checks the same-interest button only for code 2; every other value, including the default 0,
     * checks the appearance button.
     */
    private void checkTendency(RadioButton rbAppearance, RadioButton rbSameInterest) {
        Log.d("FilterDialog", "checkTendency: friend_intention=" + friend_intention);
        if (friend_intention == 2) {
            rbSameInterest.setChecked(true);
        } else {
            rbAppearance.setChecked(true);
        }
    }

    /**
     * Maps codes "3" to "7" onto the five decade checkboxes. An empty filterYear checks only the
     * "all" box. Unknown codes are ignored, so "3,9" checks only the first decade box.
     */
    private void checkYear(CheckBox cbYearAll, CheckBox cbYear30, CheckBox cbYear40, CheckBox cbYear50, CheckBox cbYear60, CheckBox tvYear70) {
        if (TextUtils.isEmpty(filterYear)) {
            cbYearAll.setChecked(true);
        } else {
            cbYearAll.setChecked(false);
            String[] split = filterYear.split(",");
            for (String s : split) {
                switch (s) {
                    case "3":
                        cbYear30.setChecked(true);
                        break;
                    case "4":
                        cbYear40.setChecked(true);
                        break;
                    case "5":
                        cbYear50.setChecked(true);
                        break;
                    case "6":
                        cbYear60.setChecked(true);
                        break;
                    case "7":
                        tvYear70.setChecked(true);
                        break;
                }
            }
        }
    }

    /**
     * Builds a two-item interest grid: "相同兴趣" has value 1, and "都可以" has value 0 and is the all
     * item. An item is preselected when its value equals filterInterest. For example,
     * filterInterest 1 preselects the first item, and a value such as 5 preselects nothing.
     */
    private void checkInterest(View rootView) {
        final List<String> interestTitle = new ArrayList<>();
        interestTitle.add("相同兴趣");
        interestTitle.add("都可以");
        List<HomeFilterBean> datas = new ArrayList<>();
        List<HomeFilterBean> selectData = new ArrayList<>();
        for (int i = 0; i < interestTitle.size(); i++) {
            HomeFilterBean bean = new HomeFilterBean();
            bean.title = interestTitle.get(i);
            bean.value = i == 0 ? 1 : 0;
            bean.isAll = i == 1;
            datas.add(bean);
            if (filterInterest == (i == 0 ? 1 : 0)) {
                selectData.add(bean);
            }
        }
        final NoScrollRecycleView ageRv = rootView.findViewById(R.id.selectInterestRv);
        // Three columns so both interest items sit on one row.
        ageRv.setLayoutManager(new GridLayoutManager(context, 3));
        HomeFilterAdapter interestAdapter = new HomeFilterAdapter(context, selectData);
        interestAdapter.setCallback(new HomeFilterAdapter.OnFilterCheckCallback() {
            @Override
            public void onSelectData(HomeFilterBean data, boolean isCheck) {
                // value holds an Object, so it is cast back to the int code stored in the bean.
                filterInterest = (int) data.value;
            }
        }, false);
        ageRv.setAdapter(interestAdapter);
        // The data list is set after the adapter and callback are attached, matching the order
        // used for the age grid.
        interestAdapter.setDataList(datas);
    }

    /**
     * Builds the age grid from ageList and preselects from filterYear. Each preselected code is
     * also recorded in filterAgeList, so confirming without touching the grid reports the original
     * selection. For example, filterYear "1,3" selects items 0 and 2 and leaves filterAgeList as
     * ["1","3"].
     */
    private void checkAge(View rootView) {
        final List<HomeFilterBean> ageData = new ArrayList<>();
        List<HomeFilterBean> selectAgeData = new ArrayList<>();
        for (int i = 0; i < ageList.size(); i++) {
            HomeScreenAgeBean data = ageList.get(i);
            HomeFilterBean bean = new HomeFilterBean();
            // Only the fourth entry, "不限", acts as the all item.
            bean.isAll = i == 3;
            bean.title = data.title;
            bean.value = data.value;
            ageData.add(bean);
        }
        if (TextUtils.isEmpty(filterYear)) {
            selectAgeData.add(ageData.get(3));
            // An empty filterYear preselects "不限" and records its empty code, so the joined result
            // is "".
            filterAgeList.add(ageData.get(3).value.toString());
        } else {
            for (String s : filterYear.split(",")) {
                switch (s) {
                    case "1":
                        HomeFilterBean bean3 = ageData.get(0);
                        selectAgeData.add(bean3);
                        filterAgeList.add(bean3.value.toString());
                        break;
                    case "2":
                        HomeFilterBean bean4 = ageData.get(1);
                        selectAgeData.add(bean4);
                        filterAgeList.add(bean4.value.toString());
                        break;
                    case "3":
                        HomeFilterBean bean5 = ageData.get(2);
                        selectAgeData.add(bean5);
                        filterAgeList.add(bean5.value.toString());
                        break;
                }
            }
        }
        final NoScrollRecycleView ageRv = rootView.findViewById(R.id.screenAgeRv);
        HomeFilterAdapter ageAdapter = new HomeFilterAdapter(context, selectAgeData);
        ageRv.setLayoutManager(new GridLayoutManager(context, 4));
        ageAdapter.setCallback(new HomeFilterAdapter.OnFilterCheckCallback() {
            @Override
            public void onSelectData(HomeFilterBean data, boolean isCheck) {
                if (data.isAll) {
                    filterAgeList.clear();
                } else {
                    filterAgeList.remove("");
                }
                if (!isCheck) {
                    filterAgeList.add(data.value.toString());
                } else {
                    filterAgeList.remove(data.value);
                }
            }
        }, true);
        ageRv.setAdapter(ageAdapter);

        ageAdapter.setDataList(ageData);
    }

    /**
     * Reflects the value written by the last confirm, or the constructor value before any confirm.
     */
    public int getFilterGender() {
        return filterGender;
    }

    public int getFilterInterest() {
        return filterInterest;
    }

    public String getFilterYear() {
        return filterYear;
    }

    /**
     * The day-only pattern is zero-padded, so comparing two formatted strings as text orders them
     * by date.
     */
    private static final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");


    /**
     * 显示筛选弹窗
     */
    public void showFilterDialog(String search, final String from, boolean isCheckGender, OnShowListener onShowListener) {
        // The fill-profile tip stores the day it was closed. CommonUserInfoUtil.getState runs only
        // when no day is stored or the stored day is earlier than today, so closing the tip skips
        // the call for the rest of that day.
        String time = SpManager.getUserInstance().getString("TIPS_FILL_USER_INFO_FILTER_TIMESTAMP");
        if (TextUtils.isEmpty(time) || time.compareTo(sdf.format(new Date())) < 0) {
            CommonUserInfoUtil.getState();
        }
        // Builds a full-width bottom dialog. Its listeners below share this dialog's fields, so
        // the order of preselection in the view fetcher matters.
        ADialog.newBuilder()
                .with(context)
                .gravity(Gravity.BOTTOM)
                .width(1.0F)
                .layoutId(R.layout.dialog_filter_main)
                .viewVisible(R.id.llRegionRoot, type == TYPE_SAME_CITY ? View.GONE : View.VISIBLE)
                .viewVisible(R.id.llDistanceRoot, type == TYPE_SAME_CITY ? View.VISIBLE : View.GONE)
                .viewOnClickDismissListener(R.id.tvToFill, new OnClickDismissListener() {
                    @Override
                    public void onClick(@NonNull View rootView, @NonNull View viewAction) {
                        CommonUserInfoUtil.getInstance().hasUserInfo(context, new CommonUserInfoUtil.OnUserInfoListener() {
                            @Override
                            public void isFinished() {
                                rootView.findViewById(R.id.llFillTips).setVisibility(View.GONE);
                            }
                        });
                    }
                })
                .onShowListener(onShowListener)
                .viewOnClickListener(R.id.ivCloseToFill, new OnClickListener() {
                  @Override
                  public void onClick(@NonNull View viewAction, @NonNull DismissController dismiss) {
                    SpManager.getUserInstance().putString("TIPS_FILL_USER_INFO_FILTER_TIMESTAMP", sdf.format(new Date()));
                    ((ViewGroup) viewAction.getParent()).setVisibility(View.GONE);
                  }
                })
                .viewFetcher(new OnViewFetcher() {
                    @Override
                    public void onFetcher(@NonNull final View rootView, final DismissController dismissController) {
                        if (type != TYPE_DOUFLOW_RECOMMEND) {
                            // Fetches the assistant state on an IO thread and applies it on the
                            // main thread, because the callbacks touch views.
                            RetrofitManager.getRetrofit()
                                    .create(IAppApi.class)
                                    .getAssistantInfo()
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new JsonConsumer<ChatAssistantBean>(context) {
                                        @SuppressLint("DefaultLocale")
                                        @Override
                                        public void onSuccess(ChatAssistantBean chatAssistantBean) throws Exception {
                                            super.onSuccess(chatAssistantBean);
                                            if (chatAssistantBean != null) {
                                                View assistantCl = rootView.findViewById(R.id.assistantCl);
                                                final ImageView assistantSwitch = rootView.findViewById(R.id.assistantSwitch);
                                                // The switch shows as on only when status is 1.
                                                assistantSwitch.setSelected(chatAssistantBean.getStatus() == 1);
                                                assistantSwitch.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        // Turning the switch off posts status 0 behind a
                                                        // progress dialog and unselects it only after the
                                                        // server succeeds. Turning it on instead opens the
                                                        // assistant settings screen and closes this dialog.
                                                        if (assistantSwitch.isSelected()) {
                                                            MobAgentUtils.addAgent(context, "xqd_homefilter_closechatassistant_click");
                                                            ProgressDialog.show(context, false);
                                                            Map<String, Object> params = new HashMap<>();
                                                            params.put("status", 0);
                                                            RetrofitManager.getRetrofit()
                                                                    .create(IAppApi.class)
                                                                    .updateAssistantInfo(params)
                                                                    .subscribeOn(Schedulers.io())
                                                                    .observeOn(AndroidSchedulers.mainThread())
                                                                    .subscribe(new JsonConsumer<String>(context) {
                                                                        @Override
                                                                        public void onSuccess(String s) throws Exception {
                                                                            super.onSuccess(s);
                                                                            AppToast.showCustomText1(context, "小助手已关闭");
                                                                            ProgressDialog.cancel();
                                                                            assistantSwitch.setSelected(false);
                                                                        }
                                                                    }, new ThrowableConsumer(context) {
                                                                        @Override
                                                                        public boolean onErrorAll(int code, String msg) throws Exception {
                                                                            ProgressDialog.cancel();
                                                                            if (!TextUtils.isEmpty(msg)) {
                                                                                AppToast.showCustomText1(context, msg);
                                                                            }
                                                                            return code > 0;
                                                                        }
                                                                    });
                                                        } else {
                                                            MobAgentUtils.addAgent(context, "xqd_homefilter_openchatassistant_click");
                                                            ARouter.getInstance().build("/app/ChatAssistantSettingActivity").navigation(context);
                                                            dismissController.dismissDialog();
                                                        }
                                                    }
                                                });
                                                // The whole assistant row is shown only when the
                                                // server's ab field is 1.
                                                assistantCl.setVisibility(chatAssistantBean.getAb() == 1 ? View.VISIBLE : View.GONE);
                                            }
                                        }
                                    }, new ThrowableConsumer(context) {
                                        @Override
                                        public boolean onErrorAll(int code, String msg) throws Exception {
                                            return super.onErrorAll(code, msg);
                                        }
                                    });
                        } else {
                            rootView.findViewById(R.id.assistantCl).setVisibility(View.GONE);
                        }
                        // The age options must exist before checkAge runs further down.
                        addAgeData();
                        final SeekBar distanceSeekBar = rootView.findViewById(R.id.distanceSeekBar);
                        final TextView tvDistanceValue = rootView.findViewById(R.id.tvDistanceValue);
                        final TextView tvSearch = rootView.findViewById(R.id.tvSearch);
                        final EditText etSearch = rootView.findViewById(R.id.etSearch);
                        LinearLayout filterLl = rootView.findViewById(R.id.filterTendencyLl);
                        // The tendency group is visible, and its show event is logged, only while
                        // the friend A/B test is open; confirm reads the tendency under the same
                        // condition.
                        if (ABTestUtils.isOpenFriendTest()) {
                            filterLl.setVisibility(View.VISIBLE);
                            MobAgentUtils.addAgent(context,"xqd_show_filter_box");
                        } else {
                            filterLl.setVisibility(View.GONE);
                        }
                        tvSearch.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // An empty query shows a toast instead of opening the search
                                // screen.
                                if (TextUtils.isEmpty(etSearch.getText().toString())) {
                                    AppToast.showCustomText1(context, "请输入搜索的内容");
                                } else {
                                    MobAgentUtils.addAgent(context, "xqd_interest_search");
                                    ARouter.getInstance().build("/app/SearchActivity")
                                            .withString("pageFrom", "search_from_friends")
                                            .withString("searchContent", etSearch.getText().toString())
                                            .navigation(context);
                                }
                            }
                        });
                        // Distance 0 puts the slider at 100, which the labels treat as unlimited.
                        // Other distances map linearly from 3–50 km onto 0–100 and round up. For
                        // example, 10 km gives ceil(7 × 100 / 47) = ceil(14.89) = 15.
                        if (distance == 0) {
                            distanceSeekBar.setProgress(100);
                            tvDistanceValue.setText("不限");
                        } else {
                            distanceSeekBar.setProgress((int) Math.ceil((distance - MIN_DISTANCE) * 100.0f / (MAX_DISTANCE - MIN_DISTANCE)));
                            // MIN_DISTANCE itself is labelled as under 3 km rather than as a
                            // radius.
                            tvDistanceValue.setText(distance == MIN_DISTANCE ? "<3公里" : String.format(Locale.CHINESE, "%d公里以内", distance));
                        }
                        distanceSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                            @Override
                            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                                // The listener is removed while the label is updated and then
                                // reattached.
                                distanceSeekBar.setOnSeekBarChangeListener(null);
                                // Progress maps back with integer math: 47 × progress / 100 + 3.
                                // For example, 15 gives 705 / 100 = 7, plus 3, which is 10 km; 50
                                // gives 26 km. The labels use 0 for "<3公里" and 100 for "不限".
                                tvDistanceValue.setText(progress == 100 ? "不限" : progress == 0 ? "<3公里" : String.format(Locale.CHINESE, "%d公里以内", ((MAX_DISTANCE - MIN_DISTANCE) * progress / 100) + MIN_DISTANCE));
                                distanceSeekBar.setOnSeekBarChangeListener(this);
                            }

                            @Override
                            public void onStartTrackingTouch(SeekBar seekBar) {
                            }

                            @Override
                            public void onStopTrackingTouch(SeekBar seekBar) {
                            }
                        });
                        checkGender(rootView.findViewById(R.id.rbGenderAll), rootView.findViewById(R.id.rbGenderMale), rootView.findViewById(R.id.rbGenderFemale));
                        checkInterest(rootView);
                        checkTendency(rootView.findViewById(R.id.rbAppearance), rootView.findViewById(R.id.rbSameInterest));
                        ((RadioGroup) rootView.findViewById(R.id.rgRegion)).check(sameRegion == 1 ? R.id.rbSameCity : sameRegion == 2 ? R.id.rbSameProvince : R.id.rbRegionAll);

                        final CheckBox cbYearAll = rootView.findViewById(R.id.cbYearAll);
                        final CheckBox cbYear30 = rootView.findViewById(R.id.cbYear30);
                        final CheckBox cbYear40 = rootView.findViewById(R.id.cbYear40);
                        final CheckBox cbYear50 = rootView.findViewById(R.id.cbYear50);
                        final CheckBox cbYear60 = rootView.findViewById(R.id.cbYear60);
                        final CheckBox cbYear70 = rootView.findViewById(R.id.cbYear70);
                        // Year boxes are preselected before the change listener is attached, so
                        // this initial state does not trigger the exclusivity logic.
                        checkYear(cbYearAll, cbYear30, cbYear40, cbYear50, cbYear60, cbYear70);

                        checkAge(rootView);

                        CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(final CompoundButton buttonView, boolean isChecked) {
                                // Unchecks are ignored; only a box becoming checked enforces
                                // exclusivity.
                                if (!isChecked) return;
                                // The listener is cleared on the boxes passed here before changing
                                // states. It is then set on all six boxes again, so the setChecked
                                // calls made below are not reported back into this method for
                                // those boxes.
                                setOnCheckedChangeListener(null, cbYearAll, cbYear50, cbYear60, cbYear70);
                                // Checking "all" unchecks the five decade boxes. Checking any
                                // decade box unchecks "all" if it was checked.
                                if (buttonView.getId() == R.id.cbYearAll) {
                                    cbYear30.setChecked(false);
                                    cbYear40.setChecked(false);
                                    cbYear50.setChecked(false);
                                    cbYear60.setChecked(false);
                                    cbYear70.setChecked(false);
                                } else {
                                    if (((CheckBox) rootView.findViewById(R.id.cbYearAll)).isChecked()) {
                                        cbYearAll.setChecked(false);
                                    }
                                }
                                setOnCheckedChangeListener(this, cbYearAll, cbYear30, cbYear40, cbYear50, cbYear60, cbYear70);
                            }
                        };
                        setOnCheckedChangeListener(checkedChangeListener, cbYearAll, cbYear30, cbYear40, cbYear50, cbYear60, cbYear70);
                        RadioButton rbGenderAll = rootView.findViewById(R.id.rbGenderAll);
                        RadioButton rbGenderMale = rootView.findViewById(R.id.rbGenderMale);
                        RadioButton rbGenderFemale = rootView.findViewById(R.id.rbGenderFemale);
                        // When isCheckGender is false, the preselection follows the user's own
                        // gender instead of the stored filter. A user code of 1 checks female, 2
                        // checks male and 0 checks all; other codes keep checkGender's result.
                        if (!isCheckGender) {
                            switch (UserConfig.getInstance().getGender()) {
                                case 0:
                                    rbGenderAll.setChecked(true);
                                    break;
                                case 1:
                                    rbGenderFemale.setChecked(true);
                                    break;
                                case 2:
                                    rbGenderMale.setChecked(true);
                                    break;
                            }
                        }

                        RadioGroup rgPurpose = rootView.findViewById(R.id.rgPurpose);
                        // The purpose cached by editFriendPurpose after a successful save
                        // preselects the purpose group. The default -1 and any unknown code leave
                        // it unchecked.
                        int sp = SpManager.getUserInstance().getInt(SpContants.FRIEND_INTENTION_TYPE, -1);
                        switch (sp) {
                            case 1:
                                rgPurpose.check(R.id.rbMeetFriend);
                                break;
                            case 2:
                                rgPurpose.check(R.id.rbIntimacy);
                                break;
                            case 3:
                                rgPurpose.check(R.id.rbRandom);
                                break;
                        }
                    }
                })
                .viewOnClickDismissListener(R.id.iv_close, null)
                .viewOnClickDismissListener(R.id.tv_confirm, new OnClickDismissListener() {
                    @Override
                    public void onClick(@NonNull View view, @NonNull View view1) {
                        //性别
                        RadioGroup rg = view.findViewById(R.id.rgGender);
                        // Starts at 0 so that a missing selection or the "all" button both report
                        // 0.
                        filterGender = 0;
                        switch (rg.getCheckedRadioButtonId()) {
                            case R.id.rbGenderMale:
                                filterGender = 1;
                                break;
                            case R.id.rbGenderFemale:
                                filterGender = 2;
                                break;
                        }

                        int cityIndex = ((RadioGroup) view.findViewById(R.id.rgRegion)).getCheckedRadioButtonId();
                        // Same-city maps to 1, same-province to 2, and anything else to 0.
                        sameRegion = cityIndex == R.id.rbSameCity ? 1 : cityIndex == R.id.rbSameProvince ? 2 : 0;
                        int distanceProgress = ((SeekBar) view.findViewById(R.id.distanceSeekBar)).getProgress();
                        // This local distance, not the field, is what the callback receives. It
                        // uses the same progress mapping as the label: 100 gives 0 (unlimited),
                        // and 0 gives 3.
                        int distance = distanceProgress == 100 ? 0 : ((MAX_DISTANCE - MIN_DISTANCE) * distanceProgress / 100) + MIN_DISTANCE;

                        //交友倾向
                        if (ABTestUtils.isOpenFriendTest()) {
                            RadioGroup tendencyRg = view.findViewById(R.id.rgTendency);
                            // Reset to 0 so that an unchecked tendency group reports 0. When the
                            // test is off, the constructor value is kept.
                            friend_intention = 0;
                            int tendencyId = tendencyRg.getCheckedRadioButtonId();
                            switch (tendencyId) {
                                case R.id.rbAppearance:
                                    friend_intention = 1;
                                    MobAgentUtils.addAgent(context,"xqd_click_filter_appearance_option");
                                    break;
                                case R.id.rbSameInterest:
                                    friend_intention = 2;
                                    MobAgentUtils.addAgent(context,"xqd_click_filter_samehobbies_option");
                                    break;
                            }
                        }

                        //交友目的
                        int purposeId = ((RadioGroup) view.findViewById(R.id.rgPurpose)).getCheckedRadioButtonId();
                        switch (purposeId) {
                            case R.id.rbMeetFriend:
                                MobAgentUtils.addAgent(context, "xqd_click_filterbox_objective_meetfriends");
                                friend_purpose = 1;
                                break;
                            case R.id.rbIntimacy:
                                friend_purpose = 2;
                                MobAgentUtils.addAgent(context, "xqd_click_filterbox_objective_intimacy");
                                break;
                            case R.id.rbRandom:
                                MobAgentUtils.addAgent(context, "xqd_click_filterbox_objective_nolimit");
                                friend_purpose = 3;
                                break;
                        }

                        // The server update is sent only when a purpose has been picked in this
                        // dialog or an earlier confirm of this instance.
                        if (friend_purpose > -1) {
                            editFriendPurpose();
                        }

                        if (filterCallback != null) {
                            // The age argument is built from filterAgeList, so it carries codes
                            // "1" to "3" or "" for no limit, not the decade codes used by
                            // checkYear.
                            filterCallback.callback(filterGender, filterInterest, TextUtils.join(",", filterAgeList), sameRegion, distance, genderIntention, friend_intention);
                        }
                        MobAgentUtils.addAgent(context, "xqd_findfriend_filtrate", new Pair<String, String>("age", TextUtils.join(",", filterAgeList)), new Pair<String, String>("pagename", from));
                    }
                })
                .show();
    }

    /**
     * Posts friend_purpose as the intention field. On success it caches the value locally, which
     * lets the next showFilterDialog preselect the purpose group.
     */
    public void editFriendPurpose(){
        Map<String, String> params = new HashMap<>();
        params.put("intention", String.valueOf(friend_purpose));
        RetrofitManager.getRetrofit()
                .create(IAppApi.class)
                .editUserInfo(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(context) {
                    @Override
                    public void onSuccess(String success) {
                        // The cache is written only after the server accepts the value, so a
                        // failed request leaves the earlier cached purpose in place.
                        SpManager.getUserInstance().putInt(SpContants.FRIEND_INTENTION_TYPE, friend_purpose);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        return code > 0;
                    }
                });
    }

    /**
     * Applies one listener to every given box; passing null detaches them. Returns at once when no
     * boxes are given.
     */
    private void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener, CheckBox... checkBoxes) {
        if (checkBoxes == null || checkBoxes.length == 0) return;
        for (CheckBox checkBox : checkBoxes) {
            checkBox.setOnCheckedChangeListener(listener);
        }
    }

    /**
     * Together these bound the slider's 0–100 progress mapping to a radius of 3–50 km.
     */
    public static final int MAX_DISTANCE = 50;
    public static final int MIN_DISTANCE = 3;

    /**
     * 筛选回调接口
     */
    public interface Callback {
        void callback(int filterGender, int filterInterest, String filterYear, int sameRegion, int distance, int genderIntention, int friend_intention);
    }
}

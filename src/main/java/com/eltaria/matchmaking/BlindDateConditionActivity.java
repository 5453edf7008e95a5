/*
 * Lets the user edit match criteria and save them through MatchMakingViewModel. The criteria are
 * age, height and weight ranges on dual-thumb sliders, single-choice tag rows for education,
 * income, search region, housing, marriage and children, and optionally a specific city picked on
 * another screen. loadData must parse the cached BlindConfigBean before it requests the saved
 * condition, because bindData and every tag click read that config. The observer then fills the
 * sliders and tags through bindData. On confirm, the slider labels are parsed back into numbers
 * and the selected tag keys are read back, then sent as one map. The save observer closes the
 * screen with RESULT_OK. The visibility of cityTV is the shared flag that decides whether
 * currentCity or a search-region tag is submitted.
 */
package com.eltaria.matchmaking;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.android.arouter.launcher.ARouter;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.common.ADialog;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.matchmaking.api.MatchMakingViewModel;
import com.eltaria.matchmaking.bean.BlindConfigBean;
import com.eltaria.matchmaking.bean.BlindValue;
import com.eltaria.matchmaking.bean.ConditionBean;
import com.eltaria.util.AppToast;
import com.eltaria.util.VipPayManager;
import com.eltaria.widget.SeekBarPressure;
import com.eltaria.widget.flow.FlowLayout;
import com.eltaria.widget.listener.OnItemClickListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registered with ARouter under this path so other screens can open it by route instead of by
 * class.
 */
@Route(path = "/app/BlindDateConditionActivity")
public class BlindDateConditionActivity extends BaseActivity implements View.OnClickListener {
    /**
     * These bounds are submitted whenever a slider label reads "不限", and bindData uses them to
     * decide whether a saved range counts as unlimited; for example, a saved age of 42-80 is shown
     * as "不限".
     */
    private static final int AGE_MIN = 42; // 年龄最小值
    private static final int AGE_MAX = 80; // 年龄最大值
    private static final int HEIGHT_MIN = 150; // 身高最小值
    private static final int HEIGHT_MAX = 200; // 身高最大值
    private static final int WEIGHT_MIN = 30;  // 体重最小值
    private static final int WEIGHT_MAX = 200; // 体重最大值
    /**
     * Passed to the city chooser navigation and matched again in onActivityResult to recognise its
     * result.
     */
    private static final int REQUEST_CITY = 3;

    private MatchMakingViewModel viewModel;
    private BlindConfigBean blindConfigBean;
    /**
     * Set from ConditionBean.getExperienceSearchCity() > 0; while it is false a non-VIP user may
     * still open the city chooser, and once it is true they get the VIP dialog instead.
     */
    private boolean hasExperienced; // 是否已体验过搜索城市

    private String title;
    private String buttonName; // 按钮文字
    /**
     * Filled from the chooser result or from a saved city in bindData, cleared by refreshCity
     * whenever a region tag is selected, and read on confirm only while cityTV is visible.
     */
    private BlindValue currentCity; // 当前选择的城市
    private SeekBarPressure seekBarPressureAge;
    private TextView ageValueTV;
    private SeekBarPressure seekBarPressureHeight;
    private TextView heightValueTV;
    private SeekBarPressure seekBarPressureWeight;
    private TextView weightValueTV;
    private TextView cityTV;
    private FlowLayout educationFlowLayout;
    private FlowLayout incomeFlowLayout;
    private FlowLayout cityFlowLayout;
    private FlowLayout housingFlowLayout;
    private FlowLayout marriageFlowLayout;
    private FlowLayout childrenFlowLayout;

    @Override
    public void initParams() {
        // Either extra may be absent; initViews and the save toast fall back to fixed defaults
        // when they are empty.
        title = getIntent().getStringExtra("title");
        buttonName = getIntent().getStringExtra("buttonName");
    }

    @Override
    public void initViews(View view) {
        getTitleBarHelper().setTitle(TextUtils.isEmpty(title) ? "择偶条件" : title);
        seekBarPressureAge = view.findViewById(R.id.seekBarPressureAge);
        ageValueTV = view.findViewById(R.id.ageValueTV);
        seekBarPressureHeight = view.findViewById(R.id.seekBarPressureHeight);
        heightValueTV = view.findViewById(R.id.heightValueTV);
        seekBarPressureWeight = view.findViewById(R.id.seekBarPressureWeight);
        weightValueTV = view.findViewById(R.id.weightValueTV);
        cityTV = view.findViewById(R.id.tvCity);
        educationFlowLayout = view.findViewById(R.id.educationFlowLayout);
        incomeFlowLayout = view.findViewById(R.id.incomeFlowLayout);
        cityFlowLayout = view.findViewById(R.id.cityFlowLayout);
        housingFlowLayout = view.findViewById(R.id.housingFlowLayout);
        marriageFlowLayout = view.findViewById(R.id.marriageFlowLayout);
        childrenFlowLayout = view.findViewById(R.id.childrenFlowLayout);

        // Each slider's label text is what onClick later parses for saving, so the label must stay
        // either "不限" or "a-b". It shows "不限" only when both thumbs sit at the bar's own extremes;
        // otherwise the doubles are truncated, so 25.7 and 40.2 become "25-40".
        seekBarPressureAge.setOnSeekBarChangeListener(new SeekBarPressure.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBarPressure seek, double min, double max) {
                if (seekBarPressureAge.getProgressMin() == min && max == seekBarPressureAge.getProgressMax()) {
                    ageValueTV.setText("不限");
                } else {
                    ageValueTV.setText(String.format("%d-%d", (int) min, (int) max));
                }
                // Logs the displayed label, so an unlimited range is recorded as "不限" rather than
                // as numbers.
                MobAgentUtils.addAgent(mContext, "xqd_childrendate_sizer_age", new Pair<String, String>("age", ageValueTV.getText().toString()));

            }

            @Override
            public void onProgressBefore() {

            }

            @Override
            public void onProgressAfter() {

            }
        });
        seekBarPressureHeight.setOnSeekBarChangeListener(new SeekBarPressure.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBarPressure seek, double min, double max) {
                if (seekBarPressureHeight.getProgressMin() == min && max == seekBarPressureHeight.getProgressMax()) {
                    heightValueTV.setText("不限");
                } else {
                    // Built by concatenation instead of String.format, but it yields the same
                    // "min-max" shape that onClick splits on "-".
                    heightValueTV.setText((int) min + "-" + (int) max);
                }
                MobAgentUtils.addAgent(mContext, "xqd_childrendate_sizer_height", new Pair<String, String>("height", heightValueTV.getText().toString()));

            }

            @Override
            public void onProgressBefore() {
            }

            @Override
            public void onProgressAfter() {
            }
        });
        // Weight follows the same label rules as age and height but sends no analytics event.
        seekBarPressureWeight.setOnSeekBarChangeListener(new SeekBarPressure.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBarPressure seek, double min, double max) {
                if (seekBarPressureWeight.getProgressMin() == min && max == seekBarPressureWeight.getProgressMax()) {
                    weightValueTV.setText("不限");
                } else {
                    weightValueTV.setText((int) min + "-" + (int) max);
                }
            }

            @Override
            public void onProgressBefore() {

            }

            @Override
            public void onProgressAfter() {

            }
        });
        // The position is the tapped child's index in the row, where 0 is the "不限" slot;
        // refreshFlowLayout maps it to a key and reselects the row. These listeners read
        // blindConfigBean, which loadData must have parsed first.
        educationFlowLayout.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                refreshFlowLayout(blindConfigBean.getEducation(), educationFlowLayout, position);
            }
        });
        incomeFlowLayout.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                refreshFlowLayout(blindConfigBean.getIncome(), incomeFlowLayout, position);
            }
        });
        housingFlowLayout.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                refreshFlowLayout(blindConfigBean.getHouse(), housingFlowLayout, position);
            }
        });
        marriageFlowLayout.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                refreshFlowLayout(blindConfigBean.getMarriage(), marriageFlowLayout, position);
            }
        });
        childrenFlowLayout.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                refreshFlowLayout(blindConfigBean.getChild(), childrenFlowLayout, position);
            }
        });
        // City-row taps go through refreshCity rather than refreshFlowLayout alone, so choosing a
        // region tag also hides cityTV and drops any specific city.
        cityFlowLayout.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                refreshCity(blindConfigBean.getSearchCity(), cityFlowLayout, cityTV, position);
            }
        });
        // Both the city chooser link and the confirm button are handled in this activity's onClick
        // switch.
        view.findViewById(R.id.tvChooseCity).setOnClickListener(this);
        TextView confirmBtn = view.findViewById(R.id.confirmBtn);
        confirmBtn.setText(TextUtils.isEmpty(buttonName) ? "保存" : buttonName);
        confirmBtn.setOnClickListener(this);
    }

    @Override
    public Object layout() {
        return R.layout.activity_blind_date_condition;
    }

    @Override
    public void loadData() {
        // Scoped to this activity, so the observers below live and die with the screen.
        viewModel = new ViewModelProvider(this).get(MatchMakingViewModel.class);

        // hasExperienced is updated before bindData, so the city chooser gate reflects the latest
        // server value as soon as the fields are shown.
        viewModel.getBlindConditionObservable().observe(this, new Observer<ConditionBean>() {
            @Override
            public void onChanged(ConditionBean chatInfo) {
                hasExperienced = chatInfo.getExperienceSearchCity() > 0;
                bindData(chatInfo);
            }
        });

        viewModel.getBlindSaveConditionObservable().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String chatInfo) {
                // An empty or null result is ignored and the screen stays open; only a non-empty
                // response counts as success.
                if (!TextUtils.isEmpty(chatInfo)) {
                    AppToast.showCustomText1(mContext, (TextUtils.isEmpty(title) ? "择偶条件" : title) + "保存成功！");
                    // Lets the caller that started this screen for a result know that the criteria
                    // changed.
                    setResult(Activity.RESULT_OK);
                    finish();
                }
            }
        });

        // The config supplies every tag list. When parsing yields null, the screen finishes before
        // any condition request, so bindData never runs without config.
        blindConfigBean = JSON.parseObject(UserConfig.getInstance().getString("BLIND_CONFIG"), BlindConfigBean.class);
        if (blindConfigBean == null) {
            // 未找到配置信息
            finish();
            return;
        }
        // The response arrives asynchronously through the condition observer registered above.
        viewModel.getBlindCondition(mContext, true);
    }

    @Override
    public void onActivityResult(int requestCode, final int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled chooser returns no Intent, which leaves the current selection unchanged.
        if (data == null) {
            return;
        }
        if (requestCode == REQUEST_CITY) {
            String key = data.getStringExtra("adcode");
            String text = data.getStringExtra("city");
            // Only a non-empty adcode replaces currentCity. Passing -1 to refreshCity deselects
            // every tag and, because -1 is outside the tag range, shows cityTV with the new city
            // name.
            if (!TextUtils.isEmpty(key)) {
                currentCity = new BlindValue(key, text);
                refreshCity(blindConfigBean.getSearchCity(), cityFlowLayout, cityTV, -1);
                MobAgentUtils.addAgent(mContext, "xqd_childrendate_sizer_register", new Pair<String, String>("register", cityTV.getText().toString()));
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvChooseCity:
                MobAgentUtils.addAgent(mContext, "xqd_choose_choosecity");
                // The chooser opens for VIP users or for anyone who has not yet used the
                // search-city experience; everyone else gets the VIP prompt.
                if (UserConfig.getInstance().getIsVip() || !hasExperienced) {
                    ARouter.getInstance().build("/login/LoginCityChooseActivity").navigation(this, REQUEST_CITY);
                } else {
                    showVipTips("相亲城市漫游");
                }
                break;
            case R.id.confirmBtn:
                MobAgentUtils.addAgent(mContext, "xqd_choose_save");
                // The keys put here are the field names that saveBlindCondition sends.
                Map<String, Object> map = new HashMap<>();
                // 年龄
                String ageString = ageValueTV.getText().toString();
                // "不限" is saved as the fixed bounds; any other label is split on "-", so "25-40"
                // gives ageStart 25 and ageEnd 40.
                if (TextUtils.equals(ageString, "不限")) {
                    map.put("ageStart", AGE_MIN);
                    map.put("ageEnd", AGE_MAX);
                } else {
                    String[] splitAge = ageString.split("-");
                    map.put("ageStart", Integer.parseInt(splitAge[0]));
                    map.put("ageEnd", Integer.parseInt(splitAge[1]));
                }
                // 身高
                String heightString = heightValueTV.getText().toString();
                if (TextUtils.equals(heightString, "不限")) {
                    map.put("heightStart", HEIGHT_MIN);
                    map.put("heightEnd", HEIGHT_MAX);
                } else {
                    String[] splitHeight = heightString.split("-");
                    map.put("heightStart", Integer.parseInt(splitHeight[0]));
                    map.put("heightEnd", Integer.parseInt(splitHeight[1]));
                }
                // 体重
                String weightString = weightValueTV.getText().toString();
                if (TextUtils.equals(weightString, "不限")) {
                    map.put("weightStart", WEIGHT_MIN);
                    map.put("weightEnd", WEIGHT_MAX);
                } else {
                    String[] splitWeight = weightString.split("-");
                    map.put("weightStart", Integer.parseInt(splitWeight[0]));
                    map.put("weightEnd", Integer.parseInt(splitWeight[1]));
                }

                // 学历
                map.put("education", getKey(blindConfigBean.getEducation(), educationFlowLayout, true));
                // 收入
                map.put("income", getKey(blindConfigBean.getIncome(), incomeFlowLayout, true));
                // 城市
                if (cityTV.getVisibility() == View.VISIBLE) {
                    map.put("cityCode", currentCity.getKey());
                    map.put("cityName", currentCity.getText());
                    map.put("searchCity", 0);
                } else {
                    map.put("cityCode", 0);
                    map.put("cityName", "");
                    map.put("searchCity", getKey(blindConfigBean.getSearchCity(), cityFlowLayout, true));
                }
                // 房子
                map.put("house", getKey(blindConfigBean.getHouse(), housingFlowLayout, true));
                // 婚姻状况
                map.put("marriage", getKey(blindConfigBean.getMarriage(), marriageFlowLayout, true));
                // 子女
                map.put("child", getKey(blindConfigBean.getChild(), childrenFlowLayout, true));
                // Success is reported back through the save observer registered in loadData.
                viewModel.saveBlindCondition(mContext, map, true);
                break;
            default:
                break;
        }
    }

    /**
     * A range of 0-0 or one matching the bounds is shown as "不限", with the thumbs at the bounds.
     * Age counts any range that covers 42..80 as unlimited, while height and weight need the exact
     * bounds. For example, a height of 160-180 shows "160-180" with the thumbs at 160 and 180.
     */
    private void bindData(ConditionBean chatInfo) {
        if ((chatInfo.getAgeStart() == 0 && chatInfo.getAgeEnd() == 0) || (chatInfo.getAgeStart() <= AGE_MIN && chatInfo.getAgeEnd() >= AGE_MAX)) {
            ageValueTV.setText("不限");
            seekBarPressureAge.setProgressLow(AGE_MIN);
            seekBarPressureAge.setProgressHigh(AGE_MAX);
        } else {
            ageValueTV.setText(String.format("%d-%d", chatInfo.getAgeStart(), chatInfo.getAgeEnd()));
            seekBarPressureAge.setProgressLow(chatInfo.getAgeStart());
            seekBarPressureAge.setProgressHigh(chatInfo.getAgeEnd());
        }
        if ((chatInfo.getHeightStart() == 0 && chatInfo.getHeightEnd() == 0) || (chatInfo.getHeightStart() == HEIGHT_MIN && chatInfo.getHeightEnd() == HEIGHT_MAX)) {
            heightValueTV.setText("不限");
            seekBarPressureHeight.setProgressLow(HEIGHT_MIN);
            seekBarPressureHeight.setProgressHigh(HEIGHT_MAX);
        } else {
            heightValueTV.setText(String.format("%d-%d", chatInfo.getHeightStart(), chatInfo.getHeightEnd()));
            seekBarPressureHeight.setProgressLow(chatInfo.getHeightStart());
            seekBarPressureHeight.setProgressHigh(chatInfo.getHeightEnd());
        }
        if ((chatInfo.getWeightStart() == 0 && chatInfo.getWeightEnd() == 0) || (chatInfo.getWeightStart() == WEIGHT_MIN && chatInfo.getWeightEnd() == WEIGHT_MAX)) {
            weightValueTV.setText("不限");
            seekBarPressureWeight.setProgressLow(WEIGHT_MIN);
            seekBarPressureWeight.setProgressHigh(WEIGHT_MAX);
        } else {
            weightValueTV.setText(String.format("%d-%d", chatInfo.getWeightStart(), chatInfo.getWeightEnd()));
            seekBarPressureWeight.setProgressLow(chatInfo.getWeightStart());
            seekBarPressureWeight.setProgressHigh(chatInfo.getWeightEnd());
        }
        // The index stays -1 unless the saved searchCity matches a config key.
        int index = -1;
        int cityCode = chatInfo.getCityCode();
        String cityName = chatInfo.getCityName();
        // A saved city counts only when its code is positive and its name is non-empty; otherwise
        // the saved search region is looked up in the config by its string key.
        if (cityCode > 0 && !TextUtils.isEmpty(cityName)) {
            currentCity = new BlindValue(String.valueOf(cityCode), chatInfo.getCityName());
        } else {
            int searchCity = chatInfo.getSearchCity();
            for (int j = 0; j < blindConfigBean.getSearchCity().size(); j++) {
                BlindValue blindValue = blindConfigBean.getSearchCity().get(j);
                if (TextUtils.equals(blindValue.getKey(), String.valueOf(searchCity))) {
                    index = j;
                    break;
                }
            }
        }
        // The list index is shifted by one because slot 0 is "不限". A searchCity key that is not in
        // the config leaves index at -1, which becomes slot 0, so "不限" is selected. A
        // free city passes -1, which shows the free city label instead of a tag.
        refreshCity(blindConfigBean.getSearchCity(), cityFlowLayout, cityTV, cityCode > 0 && !TextUtils.isEmpty(cityName) ? -1 : index + 1);
        // Each saved value is used as a row position, not as a key: 0 selects "不限", n selects the
        // nth config entry, and a negative value selects nothing.
        refreshFlowLayout(blindConfigBean.getEducation(), educationFlowLayout, chatInfo.getEducation());
        refreshFlowLayout(blindConfigBean.getIncome(), incomeFlowLayout, chatInfo.getIncome());
        refreshFlowLayout(blindConfigBean.getHouse(), housingFlowLayout, chatInfo.getHouse());
        refreshFlowLayout(blindConfigBean.getMarriage(), marriageFlowLayout, chatInfo.getMarriage());
        refreshFlowLayout(blindConfigBean.getChild(), childrenFlowLayout, chatInfo.getChild());
    }

    /**
     * The title is inserted into the message. Cancel only logs an analytics event, while confirm
     * opens the VIP purchase dialog with privilege index 1; both buttons dismiss the dialog.
     */
    private void showVipTips(final String title) {
        ADialog.newBuilder().with(mContext)
                .width(0.8f).layoutId(R.layout.dialog_select3)
                .viewText(R.id.tvTitle, "温馨提示")
                .viewText(R.id.tvContent, String.format("%s功能是会员专属请先开通会员再使用哦", title))
                .viewText(R.id.tvCancel, "暂不购买")
                .viewText(R.id.tvConfirm, "购买会员")
                .viewOnClickDismissListener(R.id.tvCancel, new OnClickDismissListener() {
                    @Override
                    public void onClick(View v, View contentView) {
                        MobAgentUtils.addAgent(mContext, "xqd_choose_choosecity_novip");
                    }
                })
                .viewOnClickDismissListener(R.id.tvConfirm, new OnClickDismissListener() {
                    @Override
                    public void onClick(View v, View contentView) {
                        new VipPayManager.Builder().setDefaultPrivilegeIndex(1).setPageFromName("相亲-选择城市").setMainOpenMember(true)
                                .setFragmentManager(getSupportFragmentManager()).showVipDialog();
                    }
                }).show();
    }

    /**
     * 刷新标签
     *
     * @param list     列表
     * @param layout   标签布局
     * @param position 选中位置
     * @return boolean
     */

    private boolean refreshFlowLayout(List<BlindValue> list, FlowLayout layout, int position) {
        // A negative position gives an empty key, which never matches slot 0's "0". Position 0
        // gives "0", and position n gives the key of entry n-1, so position 2 maps to
        // list.get(1).getKey().
        String key;
        if (position < 0) {
            key = "";
        } else if (position == 0) {
            key = "0";
        } else {
            key = list.get(position - 1).getKey();
        }
        return refreshFlowLayout(list, layout, key, true);
    }

    /**
     * Existing children are reused and only missing ones are inflated, so repeated refreshes never
     * add duplicate tags. A tag is selected only when its key equals the requested key. Any
     * exception is caught and reported as false, but none of the shown callers check the result.
     */
    private boolean refreshFlowLayout(List<BlindValue> list, FlowLayout layout, String key, boolean filterItem0) {
        try {
            // With the "不限" slot added, a list of 4 entries gives 5 children, and child j shows
            // entry j-1.
            int length = list.size() + (filterItem0 ? 1 : 0);
            for (int j = 0; j < length; j++) {
                TextView itemTextView = (TextView) layout.getChildAt(j);
                if (itemTextView == null) {
                    itemTextView = (TextView) View.inflate(mContext, R.layout.layout_choose_ff5f55_tagtv, null);
                    layout.addView(itemTextView);
                }
                // Slot 0 always carries the key "0", which is why the position overload maps
                // position 0 to "0".
                String itemKey = "0";
                if (filterItem0 && j == 0) {
                    itemTextView.setText("不限");
                } else {
                    BlindValue itemValue = list.get(filterItem0 ? j - 1 : j);
                    itemKey = itemValue.getKey();
                    itemTextView.setText(itemValue.getText());
                }
                itemTextView.setSelected(TextUtils.equals(key, itemKey));
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Scans at most min(childCount, list size + 1) children and returns the first selected one. It
     * returns null when the row is empty, the list is null or empty, or nothing is selected. For
     * example, with 5 children and child 3 selected, it returns list.get(2).getKey().
     */
    private String getKey(List<BlindValue> list, FlowLayout layout, boolean filterItem0) {
        int length = layout.getChildCount();
        if (length > 0 && list != null && !list.isEmpty()) {
            length = Math.min(length, list.size() + (filterItem0 ? 1 : 0));
            for (int j = 0; j < length; j++) {
                View itemView = layout.getChildAt(j);
                if (itemView.isSelected()) {
                    return (filterItem0 && j == 0 ? "0" : list.get(filterItem0 ? j - 1 : j).getKey());
                }
            }
        }
        return null;
    }

    /**
     * A position from 0 to list.size() is a region tag, so cityTV is hidden and currentCity is
     * cleared. Any other position, such as -1, shows cityTV with currentCity's name when one
     * exists. Because onClick checks cityTV's visibility, this keeps the submitted city fields
     * consistent with what the user sees.
     */
    private void refreshCity(final List<BlindValue> list, final FlowLayout layout, final TextView textView, final int position) {
        refreshFlowLayout(list, layout, position);
        if (position >= 0 && position <= list.size()) {
            // 选择区域
            textView.setVisibility(View.GONE);
            currentCity = null;
        } else {
            // 选择城市
            textView.setVisibility(View.VISIBLE);
            if (currentCity != null) {
                textView.setText(currentCity.getText());
            }
        }
    }
}

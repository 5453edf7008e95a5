/*
 * Shows gender, age range and city selectors that decide which users the assistant messages. init
 * must run first: it builds the option lists, shows the bean's stored choices and wires the
 * clicks. Gender and age open a dropdown popup listing the options. City launches the city chooser
 * through a result launcher, which must be registered beforehand. Choices are read back as
 * positions in the option lists plus the city adcode. After each change, the listener is told
 * whether the choices differ from the bean's values.
 */
package com.eltaria.chatAssistant;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyteno.dialog.base.DismissController;
import com.cyteno.dialog.base.OnViewFetcher;
import com.cyteno.dialog.common.PopupWin;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.login.ui.LoginCityChooseActivity;
import com.eltaria.widget.listener.OnItemClickListener;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 过滤条件
 */
public class ChatAssistantFilterView extends ConstraintLayout {
    TextView genderTv;
    TextView ageTv;
    TextView cityTv;

    /**
     * Holds the latest popup so its item click can dismiss it; each tap replaces it.
     */
    PopupWin mPopupWin;

    /**
     * Null until init, so the value getters need init to have run.
     */
    private List<String> genderList;
    private List<String> ageList;

    /**
     * Starts from the bean and is replaced by the chooser result; empty means all cities.
     */
    String currentCityAdcode;
    String currentCityName;

    ChatAssistantBean assistantBean;

    private OnFilterChangeListener onFilterChangeListener;

    public void setOnFilterChangeListener(OnFilterChangeListener onFilterChangeListener) {
        this.onFilterChangeListener = onFilterChangeListener;
    }

    /**
     * Position of the shown text in ageList, for example "50-59岁" gives 2; text not in the list
     * gives -1.
     */
    public int getAgeValue() {
        return ageList.indexOf(ageTv.getText().toString());
    }

    public String getCityAdcode() {
        return currentCityAdcode;
    }

    public String getCityName() {
        return currentCityName;
    }

    /**
     * Position of the shown text in genderList, for example "男性" gives 1.
     */
    public int getGenderValue() {
        return genderList.indexOf(genderTv.getText().toString());
    }


    public ChatAssistantFilterView(@NonNull Context context) {
        super(context);

    }

    /**
     * Only this constructor inflates the layout and finds the three text views.
     */
    public ChatAssistantFilterView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        View mContentView = View.inflate(context, R.layout.layout_assistant_filter, this);
        genderTv = mContentView.findViewById(R.id.genderTv);
        ageTv = mContentView.findViewById(R.id.ageTv);
        cityTv = mContentView.findViewById(R.id.cityTv);
    }

    //判断过滤条件是否发生了变化
    private boolean hasFilterChanged() {
        if (assistantBean == null) {
            return false;
        }
        return assistantBean.getGender() != getGenderValue() ||
                assistantBean.getAgeRegion() != getAgeValue() ||
                !TextUtils.equals(assistantBean.getCityCode(),getCityAdcode());
    }

    //通知过滤条件是否发生了变化
    private void notifyFilterChanged() {
        if (onFilterChangeListener != null) {
            onFilterChangeListener.onFilterChanged(hasFilterChanged());
        }
    }

    public void init(ChatAssistantBean assistantBean) {
        this.assistantBean = assistantBean;
        // The list order defines the numbers sent and compared, so reordering entries changes what
        // each position means.
        genderList = new ArrayList();
        genderList.add("全部");
        genderList.add("男性");
        genderList.add("女性");

        ageList = new ArrayList<>();
        ageList.add("全部");
        ageList.add("50岁以下");
        ageList.add("50-59岁");
        ageList.add("60岁以上");

        // Kept apart from the bean so a chooser result can replace them while the bean still holds
        // the stored values for comparison.
        currentCityAdcode = assistantBean.getCityCode();
        currentCityName = assistantBean.getCityName();

        // Throws IndexOutOfBoundsException unless gender is 0 to 2 and ageRegion is 0 to 3.
        genderTv.setText(genderList.get(this.assistantBean.getGender()));
        ageTv.setText(ageList.get(this.assistantBean.getAgeRegion()));
        // An empty city code shows "全部" whatever the city name is.
        cityTv.setText(TextUtils.isEmpty(assistantBean.getCityCode()) ? "全部" : assistantBean.getCityName());

        genderTv.setOnClickListener(view -> {
            MobAgentUtils.addAgent(getContext(), "xqd_chatassistant_gender_click");
            showSwitchStylePopup(getContext(), genderTv, 1);
            updateBackground(genderTv, true);
        });
        ageTv.setOnClickListener(view -> {
            MobAgentUtils.addAgent(getContext(), "xqd_chatassistant_age_click");
            showSwitchStylePopup(getContext(), ageTv, 2);
            updateBackground(ageTv, true);
        });
        cityTv.setOnClickListener(view -> {
            MobAgentUtils.addAgent(getContext(), "xqd_chatassistant_city_click");
            updateBackground(cityTv, true);
            // Without a registered launcher, a tap only changes the border.
            if (activityResultLauncher != null) {
                Intent intent = new Intent(getContext(), LoginCityChooseActivity.class);
                activityResultLauncher.launch(intent);
            }
        });
    }

    private void updateBackground(TextView tv, boolean selected) {
        tv.setBackgroundResource(selected ? R.drawable.border_f5f7fa_7c63fb_b2_r8 : R.drawable.shape_f5f7fa_r8);
    }


    /**
     * Null until one of the registerForActivityResult overloads runs.
     */
    ActivityResultLauncher<Intent> activityResultLauncher;

    /**
     * Shared by both registration overloads.
     */
    private ActivityResultCallback resultCallback = new ActivityResultCallback<ActivityResult>() {
        @Override
        public void onActivityResult(ActivityResult result) {
            // A cancelled or non-OK result leaves the city unchanged.
            if (Activity.RESULT_OK != result.getResultCode()) {
                return;
            }
            Intent data = result.getData();
            //获取地址adcode
            currentCityAdcode = data.getStringExtra("adcode");
            currentCityName = data.getStringExtra("city");
            cityTv.setText(currentCityName);
            notifyFilterChanged();
        }
    };

    //绑定页面以使用ActivityResultLauncher接收结果
    public void registerForActivityResult(BaseActivity activity) {
        activityResultLauncher = activity.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), resultCallback);
    }

    //绑定页面以使用ActivityResultLauncher接收结果
    public void registerForActivityResult(Fragment fragment) {
        activityResultLauncher = fragment.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), resultCallback);
    }

    /**
     * Builds a new popup on each call. The adapter starts with the view's current trimmed text, so
     * the current option is highlighted. selectType 1 lists genders and 2 lists ages; any other
     * value leaves the list empty.
     */
    public void showSwitchStylePopup(Context context, TextView textView, int selectType) {
        mPopupWin = PopupWin.newBuilder()
                .with(getContext())
                 .layoutId(R.layout.pop_assistant_filter)
                .viewFetcher(new OnViewFetcher() {
                    @Override
                    public void onFetcher(View contentView, DismissController dismissController) {
                        FilterAdapter adapter = new FilterAdapter(context, textView.getText().toString().trim());
                        RecyclerView recyclerView = (RecyclerView) contentView.findViewById(R.id.recyclerView);
                        recyclerView.setLayoutManager(new LinearLayoutManager(context));
                        recyclerView.setAdapter(adapter);
                        adapter.setOnItemClickListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                // The chosen text is written back to the view, and the getters
                                // later turn it into a list position.
                                String currentText = adapter.getDataList().get(position);
                                adapter.setSelectText(currentText);
                                if (selectType == 1) {
                                    genderTv.setText(currentText);
                                } else if (selectType == 2) {
                                    ageTv.setText(currentText);
                                }
                                // The popup closes before the listener is notified.
                                mPopupWin.dismiss();
                                notifyFilterChanged();
                            }
                        });

                        if (selectType == 1) {
                            adapter.setDataList(genderList);
                        } else if (selectType == 2) {
                            adapter.setDataList(ageList);
                        }
                    }
                })
                .anchor(textView)
                .create();
        mPopupWin.showAsDropDown(textView, 0, 0, Gravity.BOTTOM);
    }

    /**
     * Draws each option in dark text when it equals selectText and in grey otherwise.
     */
    public class FilterAdapter extends ListBaseAdapter<String> {
        private String selectText;
        public FilterAdapter(Context context, String selectText) {
            super(context);
            this.selectText = selectText;
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_popupwin_filter;
        }

        @Override
        public void onBindItemHolder(SuperViewHolder holder, int position) {
            String currentText = getDataList().get(position);
            TextView tv = ((TextView) holder.getView(R.id.dataTv));
            tv.setText(currentText);
            if (TextUtils.equals(selectText, currentText)) {
                tv.setTextColor(getResources().getColor(R.color.color_1e1e1e));
            } else {
                tv.setTextColor(Color.parseColor("#A2A2A2"));
            }
        }

        /**
         * Redraws every row so the highlight moves to the new choice.
         */
        public void setSelectText(String selectText) {
            this.selectText = selectText;
            notifyDataSetChanged();
        }

    }

    public interface OnFilterChangeListener {
        /**
         * isChanged is the result of hasFilterChanged at the time of the change.
         */
        void onFilterChanged(boolean isChanged);
    }
}

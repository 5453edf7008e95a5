/*
 * Drives the exposure settings screen with two switches: one for receiving daily greetings and one
 * for appearing in the friend-finding recommend list. Each switch starts from a value stored in
 * UserConfig. A tap never flips a switch directly. It asks the MainViewModel to change the
 * setting, after a confirm dialog when the switch is being turned off. The switch is then redrawn
 * by the LiveData observers that loadData registers, so the view always reflects what the view
 * model reports rather than the tap itself.
 */
package com.eltaria.mine.activity;

import android.graphics.Color;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.common.ADialog;
import com.eltaria.R;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.home.datasource.MainViewModel;

@Route(path = "/app/FindFriendSettingActivity")
public class FindFriendSettingActivity extends BaseActivity {

    /**
     * The selected state of these two views stands for "setting on", and the observers in loadData
     * are what keep it that way.
     */
    private View ivGreetSwitcher;
    private View ivRecommendSwitcher;

    private MainViewModel viewModel;

    @Override
    public void initViews(View rootView) {
        getTitleBarHelper().setTitle("曝光设置");
        ivGreetSwitcher = findViewById(R.id.ivGreetSwitcher);
        // Any positive stored greeting value counts as on, so 1 selects the switch and 0 (or a
        // missing value, if getInt returns 0) leaves it off.
        int canReceiveGreetMessageOrNot = UserConfig.getInstance().getInt("CANRECEIVEDAILYGREETINGS");
        ivGreetSwitcher.setSelected(canReceiveGreetMessageOrNot > 0);
        ivGreetSwitcher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selected means greetings are currently on, so this tap is a request to turn them
                // off, which goes through a confirm dialog first; cancelling changes nothing.
                if(ivGreetSwitcher.isSelected()) {
                    ADialog.newBuilder()
                            .with(mContext)
                            .layoutId(R.layout.dialog_chat_confirm)
                            .width(0.8f)
                            .viewVisible(R.id.tvTitle, View.GONE)
                            .viewText(R.id.tvContent, "关闭后，每日不再接收别人的问好消息，确认关闭吗？")
                            .viewText(R.id.tvConfirm, "确认", Color.parseColor("#1896FF"))
                            .viewOnClickDismissListener(R.id.tvCancel, null)
                            .viewOnClickDismissListener(R.id.tvConfirm, new OnClickDismissListener() {
                                @Override
                                public void onClick(View view, View target) {
                                    // Sends 0 to switch greetings off; the switch itself only
                                    // changes when the greeting observable emits.
                                    viewModel.receiveGreetMessageOrNot(mContext, 0);
                                }
                            })
                            .show();
                } else {
                    // Turning greetings back on needs no confirmation and sends 1.
                    viewModel.receiveGreetMessageOrNot(mContext, 1);
                }
            }
        });

        ivRecommendSwitcher = findViewById(R.id.ivRecommendSwitcher);
        int recommendSwitcher = UserConfig.getInstance().getInt("SHOW_IN_RECOMMEND_LIST");
        // This flag is encoded the opposite way from the greeting flag: 0 means shown in the list
        // (selected) and 1 means hidden.
        ivRecommendSwitcher.setSelected(recommendSwitcher == 0);//1.关闭  0.开启
        ivRecommendSwitcher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(ivRecommendSwitcher.isSelected()) {
                    ADialog.newBuilder()
                            .with(mContext)
                            .layoutId(R.layout.dialog_chat_confirm)
                            .width(0.8f)
                            .viewVisible(R.id.tvTitle, View.GONE)
                            .viewText(R.id.tvContent, "关闭后，岛友不会在 找朋友-推荐 列表中看到你，确认关闭吗？")
                            .viewText(R.id.tvConfirm, "确认", Color.parseColor("#1896FF"))
                            .viewOnClickDismissListener(R.id.tvCancel, null)
                            .viewOnClickDismissListener(R.id.tvConfirm, new OnClickDismissListener() {
                                @Override
                                public void onClick(View view, View target) {
                                    // Hiding from the recommend list sends 1, following the
                                    // inverted encoding above.
                                    viewModel.recommendOrNot(mContext, 1);
                                }
                            })
                            .show();
                } else {
                    // Showing in the list again sends 0 with no dialog.
                    viewModel.recommendOrNot(mContext, 0);
                }
            }
        });
    }

    @Override
    public Object layout() {
        return R.layout.activity_find_friend_setting;
    }

    @Override
    public void loadData() {
        // The view model is only created here, and both click listeners from initViews dereference
        // it, so a tap must not arrive before this runs.
        viewModel = new ViewModelProvider(FindFriendSettingActivity.this, new MainViewModel.Factory(getApplication())).get(MainViewModel.class);
        viewModel.getRecommendOrNotObservable().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer o) {
                // Applies the same inverted rule as the initial state: 0 selects the switch.
                ivRecommendSwitcher.setSelected(o == 0);
            }
        });
        viewModel.getCanReceiveGreetMessageOrNotObservable().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer recommendOrNot) {
                // Any value above 0 selects the greeting switch, matching the rule used for the
                // stored value.
                ivGreetSwitcher.setSelected(recommendOrNot > 0);
            }
        });
    }
}

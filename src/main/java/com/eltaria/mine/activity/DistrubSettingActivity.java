/*
 * Toggles message do-not-disturb. The switch starts from the locally stored NO_DISTURB value, and
 * a click asks the view model to set the opposite state. The view model's observable then delivers
 * the resulting state, which updates the switch, shows a toast and logs an analytics event.
 * initParams creates the view model that the click listener later calls.
 */
package com.eltaria.mine.activity;

import android.util.Pair;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.home.datasource.MainViewModel;
import com.eltaria.util.AppToast;

@Route(path = "/app/DistrubSettingActivity")
public class DistrubSettingActivity extends BaseActivity {
    private MainViewModel viewModel;
    private View ivSwitcher;
    private boolean initState;

    @Override
    public void initParams() {
        viewModel = new ViewModelProvider(this, new MainViewModel.Factory(getApplication())).get(MainViewModel.class);
        viewModel.getNoDistrubObservable().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                // A positive value means do-not-disturb is on. The logged event records the switch
                // state after this update.
                ivSwitcher.setSelected(integer > 0);
                String text = integer > 0 ? "您已开启消息免打扰" : "您已关闭消息免打扰";
                AppToast.showCustomText1(mContext, text);
                MobAgentUtils.addAgent(mContext, "xqd_mine_msg_nodisturbing_on",
                        new Pair<>("switchstate", ivSwitcher.isSelected() ? "on" : "off"));
            }
        });
    }

    @Override
    public void loadData() {
        initState = UserConfig.getInstance().getInt("NO_DISTURB") > 0;
        ivSwitcher.setSelected(initState);
    }

    @Override
    public void initViews(View rootView) {
        getTitleBarHelper().setTitle("消息免打扰");
        ivSwitcher = findViewById(R.id.ivSwitcher);
        ivSwitcher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selected means on, so a click requests 0 to turn it off or 1 to turn it on.
                viewModel.noDistrub(mContext, v.isSelected() ? 0 : 1);
            }
        });
    }

    @Override
    public Object layout() {
        return R.layout.activity_distrub_setting;
    }
}

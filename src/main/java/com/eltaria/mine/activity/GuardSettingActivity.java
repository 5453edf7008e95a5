/*
 * Holds one switch whose new state is sent through MainViewModel.setGuardConfig. The view model's
 * observable result, not the tap itself, updates the switch, shows a toast and logs an open or
 * close event. loadData seeds the switch from a value stored in UserConfig.
 */
package com.eltaria.mine.activity;

import android.view.View;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.SpContants;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.home.datasource.MainViewModel;
import com.eltaria.util.AppToast;

@Route(path = "/app/GuardSettingActivity")
public class GuardSettingActivity extends BaseActivity {
    private MainViewModel viewModel;
    private boolean initState;
    private View ivSwitcher;

    @Override
    public void initParams() {
        viewModel = new ViewModelProvider(this, new MainViewModel.Factory(getApplication())).get(MainViewModel.class);
        // The observer reads ivSwitcher, which is assigned later in initViews.
        viewModel.getGuardConfigObservable().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                // Any positive result counts as on; that same test picks the toast text and the
                // analytics event.
                ivSwitcher.setSelected(integer>0);
                AppToast.showCustomText1(mContext, integer > 0 ? "您已打开" : "您已关闭");
                if (integer>0) {
                    MobAgentUtils.addAgent(mContext,"xqd_mine_set_hidecarelist_open");
                }else {
                    MobAgentUtils.addAgent(mContext,"xqd_mine_set_hidecarelist_close");
                }
            }
        });
    }

    @Override
    public void initViews(View rootView) {
        getTitleBarHelper().setTitle("隐藏守护榜");
        ivSwitcher = findViewById(R.id.ivSwitcher);
        ivSwitcher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends 1 when the switch is off and 0 when it is on; the switch's look changes
                // only when the observer receives the result.
                viewModel.setGuardConfig(mContext, !v.isSelected() ? 1 : 0);
            }
        });
    }

    @Override
    public Object layout() {
        return R.layout.activity_guard_setting;
    }

    @Override
    public void loadData() {
        // A stored value above zero means the setting is on.
        initState = UserConfig.getInstance().getInt(SpContants.MINE_GUARD_STATUS) > 0;
        ivSwitcher.setSelected(initState);
    }
}

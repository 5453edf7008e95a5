/*
 * Lets the user toggle two gift wall privacy switches, one hiding gift counts and one hiding the
 * whole wall. MineViewModel's user info sets the switch states and status labels and caches the
 * values in UserConfig. A tap stores which switch was pressed in checkType and sends the opposite
 * state through MainViewModel.setGuardConfig. The guard-config observer reads checkType to route
 * the returned value to the right switch, then refetches user info so the screen resyncs from the
 * server. Start and stop log analytics.
 */
package com.eltaria.mine.activity;

import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.bean.UserInfoBean;
import com.eltaria.home.datasource.MainViewModel;
import com.eltaria.mine.viewmodel.MineViewModel;
import com.eltaria.util.AppToast;

@Route(path = "/app/GiftWallPrivacySetActivity")
public class GiftWallPrivacySetActivity extends BaseActivity implements View.OnClickListener {
    private TextView hideGiftSizeStatusTv;
    private ImageView hideGiftSizeSwitcherIv;
    private ImageView hideGiftWallSwitcherIv;
    private TextView hideGiftWallStatusTv;
    /**
     * mineViewModel supplies user info; mainViewModel applies the settings and reports each
     * result.
     */
    private MineViewModel mineViewModel;
    private MainViewModel mainViewModel;

    @Override
    public void initViews(View rootView) {
        getTitleBarHelper().setTitle("隐藏设置");
        mineViewModel = new ViewModelProvider(this, new MineViewModel.Factory(getApplication())).get(MineViewModel.class);
        mainViewModel = new ViewModelProvider(this, new MainViewModel.Factory(getApplication())).get(MainViewModel.class);
        hideGiftSizeSwitcherIv = findViewById(R.id.hideGiftSizeSwitcherIv);
        hideGiftWallStatusTv = findViewById(R.id.hideGiftWallStatusTv);
        hideGiftSizeStatusTv = findViewById(R.id.hideGiftSizeStatusTv);
        hideGiftWallSwitcherIv = findViewById(R.id.hideGiftWallSwitcherIv);
        hideGiftSizeSwitcherIv.setOnClickListener(this);
        hideGiftWallSwitcherIv.setOnClickListener(this);
        mineViewModel.getUserInfoObservable().observe(this, new Observer<UserInfoBean>() {
            @Override
            public void onChanged(UserInfoBean userInfoBean) {
                if (userInfoBean != null) {
                    // In user info, a value of exactly 1 means hidden: the switch is selected and
                    // the status label shows. Any other value clears the switch and hides the
                    // label with GONE.
                    hideGiftSizeSwitcherIv.setSelected(userInfoBean.getGiftWallNum() == 1);
                    // Cached in UserConfig, so the last server values stay available outside this
                    // screen.
                    UserConfig.getInstance().setHideGiftSizeStatus(userInfoBean.getGiftWallNum());
                    hideGiftSizeStatusTv.setVisibility(userInfoBean.getGiftWallNum() == 1 ? View.VISIBLE : View.GONE);
                    hideGiftWallSwitcherIv.setSelected(userInfoBean.getGiftWall() == 1);
                    UserConfig.getInstance().setHideGiftWallStatus(userInfoBean.getGiftWall());
                    hideGiftWallStatusTv.setVisibility(userInfoBean.getGiftWall() == 1 ? View.VISIBLE : View.GONE);
                }
            }
        });
        mainViewModel.getGuardConfigObservable().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                if (integer != null) {
                    // checkType tells which switch this result answers. 1 is the count switch; any
                    // other value, including the initial -1, is treated as the wall switch.
                    if (checkType == 1) {
                        UserConfig.getInstance().setHideGiftSizeStatus(integer);
                        // Here any positive value counts as hidden, unlike the exact ==1 test in
                        // the user info observer.
                        hideGiftSizeSwitcherIv.setSelected(integer>0);
                        MobAgentUtils.addAgent(mContext,"xqd_page_profile_giftwall_hideset_number", new Pair<String, String>("type",integer>0?"隐藏":"展示"));
                    } else {
                        UserConfig.getInstance().setHideGiftWallStatus(integer);
                        hideGiftWallSwitcherIv.setSelected(integer>0);
                        MobAgentUtils.addAgent(mContext,"xqd_page_profile_giftwall_hideset_show", new Pair<String, String>("type",integer>0?"隐藏":"展示"));
                    }
                    AppToast.showCustomText1(mContext, integer > 0 ? "您已关闭" : "您已打开");
                    // The refetch fires the user info observer, which resets both switches and
                    // labels from server data.
                    mineViewModel.getUserinfo(mContext, UserConfig.getInstance().getUid());
                }
            }
        });
    }

    @Override
    public Object layout() {
        return R.layout.activity_giftwall_privacy_set;
    }

    @Override
    public void loadData() {
        mineViewModel.getUserinfo(mContext, UserConfig.getInstance().getUid());
    }

    /**
     * Set on each tap before the request is sent. Only the latest tap is remembered, so replies
     * are routed by whichever switch was tapped last.
     */
    private int checkType = -1;

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.hideGiftSizeSwitcherIv) {//设置隐藏数量
            checkType = 1;
            // Sends the opposite of the current state: a selected (hidden) switch sends 0,
            // otherwise 1. This switch uses code 108 and the wall switch uses 107.
            mainViewModel.setGuardConfig(mContext, 108, hideGiftSizeSwitcherIv.isSelected() ? 0 : 1);
        } else if (v.getId() == R.id.hideGiftWallSwitcherIv) {//设置是否隐藏我的礼物墙
            checkType = 2;
            mainViewModel.setGuardConfig(mContext, 107, hideGiftWallSwitcherIv.isSelected() ? 0 : 1);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        MobAgentUtils.addAgent(mContext, "xqd_page_profile_giftwall_hideset");
    }

    @Override
    public void onStop() {
        super.onStop();
        MobAgentUtils.addAgent(mContext, "xqd_leftpage_profile_giftwall_hideset");
    }
}

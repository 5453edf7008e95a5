/*
 * Hosts NewMineFragment inside the emptyLl container and runs a risk-control interceptor view on
 * top of it. initViews finds the interceptor and reads the current risk flag, loadData swaps in
 * the child fragment and then enables the interceptor for risk users, and refreshRiskControlStatus
 * lets callers change the flag later. onPause and onResume pause and restore the global trumpet
 * and C2C message notice UI.
 */
package com.eltaria.mine;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.eltaria.R;
import com.eltaria.base.component.BaseFragment;
import com.eltaria.base.component.RiskControlInterface;
import com.eltaria.mine.fragment.NewMineFragment;
import com.eltaria.tim.utils.C2CMsgGlobalNoticeUtil;
import com.eltaria.trumpet.V2TrumpetManager;
import com.eltaria.widget.RiskControlInterceptorView;

/**
 * 个人中心的Fragment。
 */
public class MineEmptyFragment extends BaseFragment implements MineInterface, RiskControlInterface {

    private RiskControlInterceptorView riskControlInterceptor;
    private boolean isRiskUser = false;

    public static MineEmptyFragment newInstance() {
        Bundle args = new Bundle();
        MineEmptyFragment fragment = new MineEmptyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Object layout() {
        return R.layout.fragment_empty;
    }

    @Override
    public void initViews(View view) {
        getTitleBarHelper().hideTitleBar();
        
        // 初始化风控拦截器
        riskControlInterceptor = view.findViewById(R.id.riskControlInterceptor);
        // Read once here; later changes arrive only through refreshRiskControlStatus.
        isRiskUser = RiskControlInterceptorView.isCurrentUserRisk();
    }

    @Override
    public void loadData() {
        // commitAllowingStateLoss lets the swap go through even after state has been saved, at the
        // cost of possibly losing it on restore.
        getChildFragmentManager().beginTransaction().replace(R.id.emptyLl, NewMineFragment.newInstance()).commitAllowingStateLoss();
        
        // 根据风控状态设置拦截器
        setupRiskControlInterceptor();
    }

    /**
     * 根据风控状态设置拦截器
     */
    private void setupRiskControlInterceptor() {
        if (isRiskUser && riskControlInterceptor != null) {
            // 投递到主线程执行
            new Handler(Looper.getMainLooper()).post(() -> {
                if (isAdded() && riskControlInterceptor != null) {
                    riskControlInterceptor.setRiskControlEnabled(true);
                }
            });
        }
    }

    /**
     * 实现RiskControlInterface接口
     */
    @Override
    public void refreshRiskControlStatus(boolean isRisk) {
        // Unlike setup, this path can also switch the interceptor off, and it acts at once without
        // posting.
        this.isRiskUser = isRisk;
        if (riskControlInterceptor != null) {
            riskControlInterceptor.setRiskControlEnabled(isRisk);
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        V2TrumpetManager.getInstance().goOnPause();
        C2CMsgGlobalNoticeUtil.pauseUI();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both branches cast the host to AppCompatActivity, so this fragment needs such a host.
        if (V2TrumpetManager.getInstance().containsHorn(5)) {
            V2TrumpetManager.getInstance().init((AppCompatActivity) getActivity());
        }
        if (C2CMsgGlobalNoticeUtil.isShowC2CMsg(5)) {
            C2CMsgGlobalNoticeUtil.showMsgGlobalView((AppCompatActivity) getActivity());
        }
    }
}

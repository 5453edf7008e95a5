/*
 * Hosts one child discovery fragment in the emptyLl container and forwards tab switches and
 * new-task requests to it once loadData has created it. Risk-control state is read in initViews
 * and applied to the interceptor view after the child is attached, so initViews must run before
 * loadData for the interceptor to be enabled. refreshRiskControlStatus can change that state
 * later. Pausing and resuming stop and restore the trumpet manager and the C2C message overlay.
 */
package com.eltaria.discovery;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.eltaria.R;
import com.eltaria.base.component.BaseFragment;
import com.eltaria.base.component.RiskControlInterface;
import com.eltaria.discovery.fragment.V8400DiscoveryFragment;
import com.eltaria.discovery.listener.DiscoveryInterface;
import com.eltaria.tim.utils.C2CMsgGlobalNoticeUtil;
import com.eltaria.trumpet.V2TrumpetManager;
import com.eltaria.widget.RiskControlInterceptorView;

public class DiscoveryEmptyFragment extends BaseFragment implements DiscoveryInterface, RiskControlInterface {

    private V8400DiscoveryFragment fragment;
    /**
     * 风控拦截器
     */
    private RiskControlInterceptorView riskControlInterceptor;
    private int tabIndex = 0;
    /**
     * 当前用户是否风控用户
     */
    private boolean isRiskUser = false;

    public static DiscoveryEmptyFragment newInstance() {
        Bundle args = new Bundle();
        DiscoveryEmptyFragment fragment = new DiscoveryEmptyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 设置风控状态
     */
    private void setupRiskControlInterceptor() {
        // This path can only enable the interceptor; when the user is not a risk user, or the view
        // was not found, nothing is changed.
        if (isRiskUser&&riskControlInterceptor!=null) {
            // 投递到主线程设置风控状态
            new Handler(Looper.getMainLooper()).post(() -> {
                // Checked again inside the posted runnable because the fragment may have been
                // detached, or the view cleared, before the main thread runs it.
                if (isAdded() && riskControlInterceptor != null) {
                    riskControlInterceptor.setRiskControlEnabled(true);
                }
            });
        }
    }

    @Override
    public void initViews(View view) {
        getTitleBarHelper().hideTitleBar();
        // 初始化风控拦截器引用
        riskControlInterceptor = view.findViewById(R.id.riskControlInterceptor);
        // 获取当前用户的风控状态
        isRiskUser = RiskControlInterceptorView.isCurrentUserRisk();
    }

    @Override
    public Object layout() {
        return R.layout.fragment_empty;
    }

    @Override
    public void loadData() {
        fragment = V8400DiscoveryFragment.newInstance(tabIndex);
        // commitAllowingStateLoss lets the replace go ahead even after state has been saved; each
        // call to loadData replaces any earlier child with a new one built from tabIndex.
        getChildFragmentManager().beginTransaction().replace(R.id.emptyLl, fragment).commitAllowingStateLoss();
        
        // 设置风控拦截器
        setupRiskControlInterceptor();
    }

    /**
     * Does nothing; tab changes reach the child only through switchDiscoveryTab.
     */
    @Override
    public void switchChildTab(int tabIndex) {
    }

    @Override
    public void switchDiscoveryTab(int index) {
        // Calls made before loadData has created the child are dropped.
        if (fragment != null) {
            fragment.switchChildTab(index);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        V2TrumpetManager.getInstance().goOnPause();
        // 暂停c2c点对点消息显示
        C2CMsgGlobalNoticeUtil.pauseUI();
    }

    @Override
    public void onResume() {
        super.onResume();
            // Both restore calls cast the host to AppCompatActivity, so this fragment must be
            // hosted by one.
            if (V2TrumpetManager.getInstance().containsHorn(2)) {
            V2TrumpetManager.getInstance().init((AppCompatActivity) getActivity());
        }
        if (C2CMsgGlobalNoticeUtil.isShowC2CMsg(2)) {
            C2CMsgGlobalNoticeUtil.showMsgGlobalView((AppCompatActivity) getActivity());
        }
    }
    
    @Override
    public void refreshRiskControlStatus(boolean isRiskUser) {
        // If the interceptor view was not found, the new flag is not stored either.
        if (riskControlInterceptor != null) {
            this.isRiskUser = isRiskUser;
            riskControlInterceptor.setRiskControlEnabled(isRiskUser);
        }
    }

    @Override
    public void startNewTask() {
        if (fragment != null) {
            fragment.startNewTask();
        }
    }

}

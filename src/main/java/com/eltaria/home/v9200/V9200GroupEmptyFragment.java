/*
 * Wraps the V9500 group fragment in a container that also holds a risk-control interceptor view.
 * initViews reads whether the current user is flagged. loadData then adds the child and enables
 * the interceptor for a flagged user. refreshRiskControlStatus lets callers switch the interceptor
 * later.
 */
package com.eltaria.home.v9200;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.eltaria.R;
import com.eltaria.base.component.BaseFragment;
import com.eltaria.base.component.RiskControlInterface;
import com.eltaria.home.v9500.V9500GroupFragment;
import com.eltaria.widget.RiskControlInterceptorView;

public class V9200GroupEmptyFragment extends BaseFragment implements RiskControlInterface {

    private V9500GroupFragment fragment;
    private RiskControlInterceptorView riskControlInterceptor;
    /**
     * Set in initViews and afterwards changed only by refreshRiskControlStatus, and only while the
     * interceptor view exists.
     */
    private boolean isRiskUser = false;

    public static V9200GroupEmptyFragment newInstance(){
        Bundle args = new Bundle();
        V9200GroupEmptyFragment fragment = new V9200GroupEmptyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 设置风控用户拦截器
     */
    private void setupRiskControlInterceptor() {
        if (isRiskUser && riskControlInterceptor != null) {
            // Runs on a later main-thread message, and isAdded() skips it if the fragment has been
            // detached by then. This path only ever enables the interceptor, never disables it.
            new Handler(Looper.getMainLooper()).post(() -> {
                if (isAdded() && riskControlInterceptor != null) {
                    riskControlInterceptor.setRiskControlEnabled(true);
                }
            });
        }
    }

    @Override
    public void initViews(View root) {
        getTitleBarHelper().hideTitleBar();
        riskControlInterceptor = root.findViewById(R.id.riskControlInterceptor);

        // 初始化时获取用户风控状态
        isRiskUser = RiskControlInterceptorView.isCurrentUserRisk();
    }

    @Override
    public Object layout() {
        return R.layout.fragment_empty;
    }

    @Override
    public void loadData() {
        getChildFragmentManager().beginTransaction().replace(R.id.emptyLl, fragment = V9500GroupFragment.newInstance()).commitAllowingStateLoss();

        // 设置风控拦截器
        setupRiskControlInterceptor();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void refreshRiskControlStatus(boolean isRiskUser) {
        // While the view is null the new status is ignored entirely, field included, so any later
        // setup still uses the old value.
        if (riskControlInterceptor != null) {
            this.isRiskUser = isRiskUser;
            riskControlInterceptor.setRiskControlEnabled(isRiskUser);
        }
    }
}

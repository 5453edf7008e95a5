/*
 * Hosts the recreation home page as a child fragment and lays a risk-control overlay over it.
 * loadData puts a RecreationHomeV7000Fragment into the emptyLl container and then applies the risk
 * state. initViews reads that state once, and refreshRiskControlStatus updates it later. A
 * broadcast registered in initParams selects the found tab in MainActivity and switches the child
 * to the tab given in "tabIndex". That receiver uses the child, which is assigned only in
 * loadData. onResume shows the trumpet and C2C notice overlays, and onPause pauses them.
 */
package com.eltaria.found;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.eltaria.R;
import com.eltaria.base.component.BaseFragment;
import com.eltaria.base.component.RiskControlInterface;
import com.eltaria.broadcast.XReceiver;
import com.eltaria.found.v7000.RecreationHomeV7000Fragment;
import com.eltaria.home.MainActivity;
import com.eltaria.tim.utils.C2CMsgGlobalNoticeUtil;
import com.eltaria.trumpet.V2TrumpetManager;
import com.eltaria.widget.RiskControlInterceptorView;

public class FoundEmptyFragment extends BaseFragment implements RiskControlInterface {
    private RecreationHomeV7000Fragment fragment;
    private RiskControlInterceptorView riskControlInterceptor;
    /**
     * Set from the static check in initViews and by refreshRiskControlStatus;
     * setupRiskControlInterceptor reads it.
     */
    private boolean isRiskUser = false;

    /**
     * The arguments bundle is empty; the fragment needs no input.
     */
    public static FoundEmptyFragment newInstance() {
        Bundle args = new Bundle();
        FoundEmptyFragment fragment = new FoundEmptyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 设置风控拦截器
     */
    private void setupRiskControlInterceptor() {
        // 检查当前用户是否为风控用户，如果是则显示拦截视图
        if (isRiskUser && riskControlInterceptor != null) {
            // The update runs later on the main looper; by then the fragment may be detached,
            // which is why isAdded is checked again. This path only turns the overlay on.
            new Handler(Looper.getMainLooper()).post(() -> {
                if (isAdded() && riskControlInterceptor != null) {
                    riskControlInterceptor.setRiskControlEnabled(true);
                }
            });
        }
    }

    @Override
    public void initParams() {
        super.initParams();
        // Registered with the ".found.switchTab" suffix, while the receiver compares the full
        // action, the package name plus that suffix. A missing "tabIndex" gives tab 0.
        broadcastManager.register(new XReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                MainActivity mainActivity = (MainActivity) getActivity();
                if ((mainActivity.getPackageName() + ".found.switchTab").equals(action)) {
                    mainActivity.selectFoundTab();
                    int index = intent.getIntExtra("tabIndex", 0);
                    fragment.swithTab(index);
                }
            }
        }, ".found.switchTab");
    }

    @Override
    public void initViews(View view) {
        getTitleBarHelper().hideTitleBar();
        
        // 初始化风控拦截器
        riskControlInterceptor = view.findViewById(R.id.riskControlInterceptor);
        // A snapshot taken when the view is created; later changes arrive through
        // refreshRiskControlStatus.
        isRiskUser = RiskControlInterceptorView.isCurrentUserRisk();
    }

    @Override
    public Object layout() {
        return R.layout.fragment_empty;
    }

    @Override
    public void loadData() {
        // replace swaps out any earlier child, so each loadData builds a new child and the field
        // points to the newest one. commitAllowingStateLoss lets the commit happen even after the
        // state has been saved.
        getChildFragmentManager().beginTransaction().replace(R.id.emptyLl, fragment = RecreationHomeV7000Fragment.newInstance()).commitAllowingStateLoss();
        
        // 处理风控状态
        setupRiskControlInterceptor();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the global trumpet and C2C notice while this page is hidden; onResume shows them
        // again only if their checks pass.
        V2TrumpetManager.getInstance().goOnPause();
        C2CMsgGlobalNoticeUtil.pauseUI();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both overlays are checked with the same argument 3, as given, and are shown again only
        // when their own check returns true.
        if (V2TrumpetManager.getInstance().containsHorn(3)) {
            V2TrumpetManager.getInstance().init((AppCompatActivity) getActivity());
        }

        if (C2CMsgGlobalNoticeUtil.isShowC2CMsg(3)) {
            C2CMsgGlobalNoticeUtil.showMsgGlobalView((AppCompatActivity) getActivity());
        }
    }

    @Override
    public void refreshRiskControlStatus(boolean isRisk) {
        // 更新风控状态
        this.isRiskUser = isRisk;
        // Unlike setupRiskControlInterceptor, this applies the value at once and can turn the
        // overlay off as well as on.
        if (riskControlInterceptor != null) {
            riskControlInterceptor.setRiskControlEnabled(isRisk);
        }
    }
}

/*
 * Hosts the conversation list as a child fragment and puts a risk-control interceptor view over
 * it, enabling the interceptor when the current user is flagged. initViews finds the interceptor,
 * reads the user's risk flag once, then after the root is laid out attaches the child and calls
 * setupRiskControlInterceptor. refreshRiskControlStatus lets callers switch the interceptor later,
 * and the pause and resume callbacks pause or start the V2TrumpetManager for the host activity.
 */
package com.eltaria.message;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.eltaria.R;
import com.eltaria.base.component.BaseFragment;
import com.eltaria.base.component.RiskControlInterface;
import com.eltaria.home.MainConversationFragment;
import com.eltaria.trumpet.V2TrumpetManager;
import com.eltaria.widget.RiskControlInterceptorView;

public class ConverEmptyFragment extends BaseFragment implements ConverInterface, RiskControlInterface {

    private RiskControlInterceptorView riskControlInterceptor;
    /**
     * Stays false until initViews reads the real flag; refreshRiskControlStatus may overwrite it
     * at any time.
     */
    private boolean isRiskUser = false;

    public static ConverEmptyFragment newInstance() {
        Bundle args = new Bundle();
        ConverEmptyFragment fragment = new ConverEmptyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Object layout() {
        return R.layout.fragment_empty;
    }

    /**
     * 设置风控拦截器
     */
    private void setupRiskControlInterceptor() {
        // Only ever turns the interceptor on; turning it off happens only through
        // refreshRiskControlStatus.
        if (isRiskUser && riskControlInterceptor != null) {
            // 在主线程中设置拦截器
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(() -> {
                if (isAdded()) {
                    // The field is read again inside the posted block, so a cleared reference is
                    // skipped rather than dereferenced.
                    if (riskControlInterceptor != null) {
                        riskControlInterceptor.setRiskControlEnabled(true);
                    }
                }
            });
        }
    }

    @Override
    public void initViews(View root) {
        getTitleBarHelper().hideTitleBar();

        // 初始化风控拦截器
        riskControlInterceptor = root.findViewById(R.id.riskControlInterceptor);
        // Read once per view creation; later changes reach this fragment only through
        // refreshRiskControlStatus.
        isRiskUser = RiskControlInterceptorView.isCurrentUserRisk();

        // The child fragment is attached after the root is posted, and the interceptor is enabled
        // only afterward; commitAllowingStateLoss lets this run even if state has already been
        // saved. isAdded skips it once the fragment is detached, as for the interceptor.
        root.post(new Runnable() {
            @Override
            public void run() {
                if (!isAdded()) {
                    return;
                }
                getChildFragmentManager().beginTransaction().replace(R.id.emptyLl, MainConversationFragment.getInstance()).commitAllowingStateLoss();

                // 设置风控拦截器
                setupRiskControlInterceptor();
            }
        });
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onPause() {
        super.onPause();
        V2TrumpetManager.getInstance().goOnPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The manager is started only when containsHorn(4) is true, and the host activity must be
        // an AppCompatActivity for this cast to succeed.
        if (V2TrumpetManager.getInstance().containsHorn(4)){
            V2TrumpetManager.getInstance().init((AppCompatActivity) getActivity());
        }
    }

    @Override
    public void refreshRiskControlStatus(boolean isRiskUser) {
        // The flag is stored even when the view is not yet bound, so a later
        // setupRiskControlInterceptor call sees the newest value.
        this.isRiskUser = isRiskUser;
        if (riskControlInterceptor != null) {
            riskControlInterceptor.setRiskControlEnabled(isRiskUser);
        }
    }
}

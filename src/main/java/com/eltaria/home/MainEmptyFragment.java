/*
 * Hosts one child screen inside an empty container and ties app-wide overlays to this fragment's
 * lifecycle. loadData puts a V9200MainFragment into the emptyLl container and keeps the reference
 * so that switchToDiscoveryChildTab can forward to it. setupRiskControlInterceptor relies on
 * initViews having already found the interceptor view and read the risk flag. onPause pauses the
 * trumpet and notice overlays. onResume may re-initialise the trumpet and, when a stored flag is
 * set, asks OfflineMsgNoticeUtil for a count that decides which message view to show.
 */
package com.eltaria.home;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.eltaria.R;
import com.eltaria.base.common.sp.SpContants;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.base.component.BaseFragment;
import com.eltaria.base.component.RiskControlInterface;
import com.eltaria.home.v9200.V9200MainFragment;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.tim.utils.C2CMsgGlobalNoticeUtil;
import com.eltaria.tim.utils.OfflineMsgNoticeUtil;
import com.eltaria.trumpet.V2TrumpetManager;
import com.eltaria.widget.RiskControlInterceptorView;

public class MainEmptyFragment extends BaseFragment implements MainFriendInterface, RiskControlInterface {

    private MainFragment mainFragment;
    private NewMainFragment newMainFragment;
    private V9200MainFragment v9200MainFragment;
    private RiskControlInterceptorView riskControlInterceptor;
    /**
     * Starts false, is set from RiskControlInterceptorView in initViews, and is overwritten by
     * refreshRiskControlStatus.
     */
    private boolean isRiskUser = false;

    public static MainEmptyFragment newInstance() {
        Bundle args = new Bundle();
        MainEmptyFragment fragment = new MainEmptyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Only ever enables the interceptor. The work is posted to the main looper, so isAdded and the
     * null check run again when it executes, because the fragment may have been detached in the
     * meantime.
     */
    private void setupRiskControlInterceptor() {
        if (isRiskUser && riskControlInterceptor != null) {
            new Handler(Looper.getMainLooper()).post(() -> {
                if (isAdded()) {
                    if (riskControlInterceptor != null) {
                        riskControlInterceptor.setRiskControlEnabled(true);
                    }
                }
            });
        }
    }

    public V9200MainFragment getV9200MainFragment() {
        return v9200MainFragment;
    }


    @Override
    public void initViews(View view) {
        getTitleBarHelper().hideTitleBar();

        riskControlInterceptor = view.findViewById(R.id.riskControlInterceptor);
        isRiskUser = RiskControlInterceptorView.isCurrentUserRisk();
    }


    @Override
    public Object layout() {
        return R.layout.fragment_empty;
    }




    @Override
    public void loadData() {
        // replace swaps out any earlier child instead of stacking a new one on each call.
        // commitAllowingStateLoss lets the commit go ahead even after state has been saved. The
        // new instance is stored in the field within the same expression.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.emptyLl, v9200MainFragment = V9200MainFragment.newInstance())
                .commitAllowingStateLoss();

        setupRiskControlInterceptor();
    }


    @Override
    public void onPause() {
        super.onPause();

        // Pauses the trumpet manager and both notice utilities while this screen is hidden;
        // onResume is the counterpart.
        V2TrumpetManager.getInstance().goOnPause();

        C2CMsgGlobalNoticeUtil.pauseUI();

        OfflineMsgNoticeUtil.pauseUI();


    }

    @Override
    public void onResume() {
        super.onResume();

        // Re-initialises the trumpet manager only when it holds horn 1, and casts the host
        // activity to AppCompatActivity.
        if (V2TrumpetManager.getInstance().containsHorn(1)) {
            V2TrumpetManager.getInstance().init((AppCompatActivity) getActivity());
        }


        // The try covers reading the stored flag and starting the request; exceptions thrown later
        // inside the posted runnable are not caught here.
        try {
            boolean isOpenToday = SpManager.getUserInstance().getBoolean(SpContants.MAIN_IS_OPEN_TODAY_FATE, false);
            if (isOpenToday) {

                OfflineMsgNoticeUtil.isShowOfflineMsg((AppCompatActivity) getActivity(), new JsonConsumer<Integer>(getActivity()) {
                    @Override
                    public void onSuccess(Integer integer) throws Exception {
                        super.onSuccess(integer);

                        // The view work is posted to the main looper. getActivity is read when the
                        // runnable runs, not when the callback arrives.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                // For example, a result of 0 shows the C2C global view only if
                                // isShowC2CMsg(1) allows it, while any other value, such as 3,
                                // shows the offline message view.
                                if (integer == 0) {
                                    if (C2CMsgGlobalNoticeUtil.isShowC2CMsg(1)) {
                                        C2CMsgGlobalNoticeUtil.showMsgGlobalView((AppCompatActivity) MainEmptyFragment.this.getActivity());
                                    }
                                } else {
                                    OfflineMsgNoticeUtil.showOfflineMsgView((AppCompatActivity) MainEmptyFragment.this.getActivity());
                                }

                            }
                        });

                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // MainFriendInterface 接口方法实现
    @Override
    public void startNewTask() {
        if (newMainFragment != null) {
            newMainFragment.startNewTask();
        }
    }

    @Override
    public void startSayHelloTask() {
        if (newMainFragment != null) {
            newMainFragment.startSayHelloTask();
        }
    }

    @Override
    public void switchToDiscoveryChildTab(int tabIndex, int childIndex) {
        // The field is null until loadData has run, so earlier calls are ignored.
        if (v9200MainFragment != null) {
            v9200MainFragment.switchToDiscoveryChildTab(tabIndex, childIndex);
        }
    }
    
    /**
     * 刷新风控状态
     */
    @Override
    public void refreshRiskControlStatus(boolean isRiskUser) {
        // Stores the flag for later checks. Unlike setupRiskControlInterceptor, this method can
        // also turn the interceptor off.
        this.isRiskUser = isRiskUser;
        if (riskControlInterceptor != null) {
            riskControlInterceptor.setRiskControlEnabled(isRiskUser);
        }
    }

}

/*
 * Shows the reward earned on the greeting step and advances the login guide. Each onResume logs an
 * exposure event and refreshes the reward text from the "LOGIN_SAY_HI_POINTE" value that the
 * greeting step stored. The button logs a click and asks the host LoginGuideRouteActivity for the
 * next page.
 */
package com.eltaria.login.fragment;

import android.view.View;
import android.widget.TextView;

import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.base.component.BaseFragment;
import com.eltaria.login.R;
import com.eltaria.login.ui.LoginGuideRouteActivity;

public class LoginGuideSayHiSuccessFragment extends BaseFragment {
    private TextView nextPageTv;
    private TextView rewardTv;
    public static LoginGuideSayHiSuccessFragment newInstance() {
        return new LoginGuideSayHiSuccessFragment();
    }

    @Override
    public Object layout() {
        return R.layout.fragment_login_guide_sayhi_success;
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onResume() {
        super.onResume();
        MobAgentUtils.addAgent(mContext,"xqd_newuserchannel_4gold_exposure");
        // The null check skips the text whenever the view has not been bound yet.
        if(rewardTv!=null){
            // Defaults to 50 when nothing is stored: a saved 30 shows "奖励：30", and no saved value
            // shows "奖励：50".
            rewardTv.setText("奖励："+SpManager.getUserInstance().getInt("LOGIN_SAY_HI_POINTE",50));
        }
    }

    @Override
    public void initViews(View view) {
        getTitleBarHelper().hideTitleBar();
        nextPageTv = view.findViewById(R.id.nextPageTv);
        rewardTv = view.findViewById(R.id.rewardTv);
        nextPageTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast expects a LoginGuideRouteActivity host; when the fragment is detached,
                // the click does nothing and logs nothing.
                LoginGuideRouteActivity activity = (LoginGuideRouteActivity) getActivity();
                if (activity != null) {
                    MobAgentUtils.addAgent(mContext,"xqd_newuserchannel_4gold");
                    activity.jumpToPage();
                }
            }
        });
    }
}

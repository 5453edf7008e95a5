/*
 * First page of the login guide. It logs an exposure event on each resume. Tapping the button logs
 * a click event and asks the host LoginGuideRouteActivity to go to its next page.
 */
package com.eltaria.login.fragment;

import android.view.View;
import android.widget.TextView;

import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.component.BaseFragment;
import com.eltaria.login.R;
import com.eltaria.login.ui.LoginGuideRouteActivity;

public class LoginGuideWelcomeFragment extends BaseFragment {
    private TextView openXqdTv;
    public static LoginGuideWelcomeFragment newInstance() {
        return new LoginGuideWelcomeFragment();
    }

    @Override
    public Object layout() {
        return R.layout.fragment_login_guide_welcome;
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onResume() {
        super.onResume();
        MobAgentUtils.addAgent(mContext,"xqd_newuserchannel_1welcome_exposure");
    }

    @Override
    public void initViews(View view) {
        // The title bar is hidden so the layout fills the page.
        getTitleBarHelper().hideTitleBar();
        openXqdTv = view.findViewById(R.id.openXqdTv);
        openXqdTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Null when the fragment is detached, in which case the tap is ignored; the cast
                // expects a LoginGuideRouteActivity host.
                LoginGuideRouteActivity activity = (LoginGuideRouteActivity) getActivity();
                if (activity != null) {
                    MobAgentUtils.addAgent(mContext,"xqd_newuserchannel_1welcome");
                    activity.jumpToPage();
                }
            }
        });
    }
}

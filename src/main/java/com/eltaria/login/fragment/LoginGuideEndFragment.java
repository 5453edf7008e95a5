/*
 * Ends the login guide by hiding the title bar and wiring two text views to one click handler,
 * which logs an analytics event and opens the main screen; it also logs an exposure event each
 * time the fragment resumes.
 */
package com.eltaria.login.fragment;

import android.view.View;
import android.widget.TextView;

import com.eltaria.ActivityConTroller;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.component.BaseFragment;
import com.eltaria.login.R;

public class LoginGuideEndFragment  extends BaseFragment implements View.OnClickListener {
    private TextView skipEndTv;
    private TextView joinIndexTv;

    public static LoginGuideEndFragment newInstance() {
        return new LoginGuideEndFragment();
    }

    @Override
    public void initViews(View view) {
        getTitleBarHelper().hideTitleBar();
        skipEndTv = view.findViewById(R.id.skipEndTv);
        joinIndexTv = view.findViewById(R.id.joinIndexTv);

        skipEndTv.setOnClickListener(this);
        joinIndexTv.setOnClickListener(this);

    }

    @Override
    public Object layout() {
        return R.layout.fragment_login_guide_end;
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Both views share this branch and do the same thing, so the logged event cannot tell a
        // skip from a join.
        if (id == R.id.skipEndTv || id == R.id.joinIndexTv) {
            MobAgentUtils.addAgent(mContext, "xqd_newuserchannel_6island");
            ActivityConTroller.toMain(getActivity(), true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not just the first display, so coming back to this page logs the
        // exposure again.
        MobAgentUtils.addAgent(mContext, "xqd_newuserchannel_6island_exposure");

    }
}

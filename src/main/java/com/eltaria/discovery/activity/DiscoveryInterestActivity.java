/*
 * Hosts a DiscoveryInterestFragment for one interest, passed in as the "interestData" serializable
 * extra. The screen is titled with that interest's name, and a publish button opens
 * DiscoveryPublishActivity for the interest's id.
 */
package com.eltaria.discovery.activity;

import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bytedance.applog.tracker.Tracker;
import com.eltaria.R;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.bean.InterestingBean;
import com.eltaria.discovery.fragment.DiscoveryInterestFragment;

@Route(path = "/app/DiscoveryInterestActivity")
public class DiscoveryInterestActivity extends BaseActivity {
    private DiscoveryInterestFragment interestFragment;
    private InterestingBean interestingBean;

    @Override
    public Object layout() {
        return R.layout.activity_discovery_interest;
    }

    @Override
    public void initParams() {
        super.initParams();
        interestingBean = (InterestingBean) getIntent().getSerializableExtra("interestData");

    }

    @Override
    public void initViews(View rootView) {
        // Without the extra the screen stays blank: no title, no fragment and no publish listener
        // are set up.
        if (null != interestingBean) {
            getTitleBarHelper().setTitle(interestingBean.getName());
            interestFragment = DiscoveryInterestFragment.newInstance(interestingBean);
            // commitAllowingStateLoss lets the transaction go through even after the activity's
            // state has been saved.
            getSupportFragmentManager().beginTransaction().replace(R.id.fl,
                    interestFragment).commitAllowingStateLoss();

            rootView.findViewById(R.id.publishIv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Tracker.onClick(v);
                    // Uses the interestingBean read in initParams, so the publish screen opens for
                    // the same interest the title shows.
                    DiscoveryPublishActivity.startSelf(mContext, interestingBean.getId(), null, null);
                }
            });
        }
    }

    @Override
    public void loadData() {

    }
}

/*
 * Shows the featured-works list by placing a DiscoveryBestFragment into the rootFl container under
 * the page title. It also ties a scan timer to visibility, so the timer runs only while the page
 * is in the foreground.
 */
package com.eltaria.discovery.activity;

import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.eltaria.R;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.common.widget.TaskScanTimeView;
import com.eltaria.discovery.fragment.DiscoveryBestFragment;
import com.eltaria.discovery.util.DiscoveryUtils;

/**
 * 精华作品页面
 */
@Route(path = "/app/DiscoveryBestActivity")
public class DiscoveryBestActivity extends BaseActivity {

    @Override
    public void initViews(View rootView) {
        getTitleBarHelper().setTitle("精华作品");
        getSupportFragmentManager().beginTransaction().replace(R.id.rootFl, DiscoveryBestFragment.newInstance()).commitAllowingStateLoss();
    }

    @Override
    public void loadData() {

    }

    @Override
    public Object layout() {
        return R.layout.activity_discovery_best;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the timer that onResume started, so it does not keep counting while the page is
        // hidden.
        DiscoveryUtils.endTimerWithScan();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the timer on each resume, bound to taskScanTimeView, with the value 138 passed
        // to DiscoveryUtils.
        DiscoveryUtils.startTimerWithScan((TaskScanTimeView) findViewById(R.id.taskScanTimeView), 138);
    }
}

package com.eltaria.discovery.activity;

import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.discovery.fragment.DiscoveryNoticeFragment;

/**
 * Community notices (opened from the system conversation list); the list itself is
 * DiscoveryNoticeFragment.
 */
@Route(path = "/app/DiscoveryNoticeActivity")
public class DiscoveryNoticeActivity extends BaseActivity {

    private FrameLayout container;

    @Override
    public Object layout() {
        container = new FrameLayout(this);
        container.setId(View.generateViewId());
        return container;
    }

    @Override
    public void initViews(View rootView) {
        getTitleBarHelper().setTitle("社区通知");
    }

    @Override
    public void loadData() {
        getSupportFragmentManager().beginTransaction()
                .replace(container.getId(), DiscoveryNoticeFragment.newInstance())
                .commitAllowingStateLoss();
    }
}

package com.eltaria.discovery.activity;

import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.discovery.fragment.MoreQAFragment;

/**
 * Full list of questions; the list itself is MoreQAFragment.
 */
@Route(path = "/app/MoreQAActivity")
public class MoreQAActivity extends BaseActivity {

    private FrameLayout container;

    @Override
    public Object layout() {
        container = new FrameLayout(this);
        container.setId(View.generateViewId());
        return container;
    }

    @Override
    public void initViews(View rootView) {
        getTitleBarHelper().setTitle("更多问答");
    }

    @Override
    public void loadData() {
        getSupportFragmentManager().beginTransaction()
                .replace(container.getId(), MoreQAFragment.newInstance())
                .commitAllowingStateLoss();
    }
}

package com.eltaria.discovery.activity;

import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.discovery.fragment.UserAnswerQFragment;

/**
 * The current user's answers; the list itself is UserAnswerQFragment.
 */
@Route(path = "/app/UserAnswerQActivity")
public class UserAnswerQActivity extends BaseActivity {

    private FrameLayout container;

    @Override
    public Object layout() {
        container = new FrameLayout(this);
        container.setId(View.generateViewId());
        return container;
    }

    @Override
    public void initViews(View rootView) {
        getTitleBarHelper().setTitle("我的回答");
    }

    @Override
    public void loadData() {
        getSupportFragmentManager().beginTransaction()
                .replace(container.getId(), UserAnswerQFragment.newInstance())
                .commitAllowingStateLoss();
    }
}

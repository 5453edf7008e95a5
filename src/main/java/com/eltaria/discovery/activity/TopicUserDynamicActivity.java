package com.eltaria.discovery.activity;

import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.discovery.fragment.TopicUserDynamicFragment;

/**
 * One user's dynamics within one topic (opened from the topic's contributor list).
 * Extras: "topicId" the topic, "uid" the user.
 */
@Route(path = "/app/TopicUserDynamicActivity")
public class TopicUserDynamicActivity extends BaseActivity {

    private FrameLayout container;
    private int topicId;
    private String uid;

    @Override
    public void initParams() {
        super.initParams();
        topicId = getIntent().getIntExtra("topicId", 0);
        uid = getIntent().getStringExtra("uid");
    }

    @Override
    public Object layout() {
        container = new FrameLayout(this);
        container.setId(View.generateViewId());
        return container;
    }

    @Override
    public void initViews(View rootView) {
        getTitleBarHelper().setTitle("话题动态");
    }

    @Override
    public void loadData() {
        getSupportFragmentManager().beginTransaction()
                .replace(container.getId(), TopicUserDynamicFragment.newInstance(topicId, uid))
                .commitAllowingStateLoss();
    }
}

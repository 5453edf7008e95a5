/*
 * Shows the follower list screen: it sets the title and places a FollowFragment, built with
 * argument 1, into the fl_content container, which supplies the list itself.
 */
package com.eltaria.message.activity;

import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.eltaria.R;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.mine.fragment.FollowFragment;

/**
 * 粉丝列表页面
 **/
@Route(path = "/app/FollowerListActivity")
public class FollowerListActivity extends BaseActivity {

    @Override
    public Object layout() {
        return R.layout.acitivity_follower;
    }

    /**
     * Nothing to load here; the screen's content comes from the fragment added in initViews.
     */
    @Override
    public void loadData() {

    }

    @Override
    public void initViews(View rootView) {
        getTitleBarHelper().setTitle("粉丝列表");
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_content, FollowFragment.newInstance(1))
                .commit();
    }
}

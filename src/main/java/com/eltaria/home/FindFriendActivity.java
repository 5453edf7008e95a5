/*
 * Hides the title bar and fills the container with a FriendSearchV2Fragment, which receives this
 * activity's intent extras, and reports page enter and leave events to analytics.
 */
package com.eltaria.home;

import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.component.BaseActivity;

@Route(path = "/app/FindFriendActivity")
public class FindFriendActivity extends BaseActivity {

    @Override
    public void initViews(View view) {
        getTitleBarHelper().hideTitleBar();
        // replace is used rather than add, so a fragment already in fl_content is swapped out
        // instead of stacked beneath the new one.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, FriendSearchV2Fragment.newInstance(getIntent().getExtras())).commit();
    }

    @Override
    public Object layout() {
        return R.layout.activity_container;
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onPause() {
        super.onPause();
        MobAgentUtils.addPageAgent(mContext, "xqd_new_leftpage_findfriend", pageId);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobAgentUtils.addPageAgent(mContext, "xqd_new_page_findfriend", pageId);
    }
}

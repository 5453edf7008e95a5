/*
 * Hosts a DiscoverTopicFragment under the title "话题" and logs one page event when the screen
 * starts and another when it stops.
 */
package com.eltaria.discovery.activity;

import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.discovery.fragment.DiscoverTopicFragment;

@Route(path = "/app/DiscoveryTopicListActivity")
public class DiscoveryTopicListActivity extends BaseActivity {
    @Override
    public Object layout() {
        return R.layout.activity_discovery_topic;
    }

    @Override
    public void initViews(View rootView) {
        getTitleBarHelper().setTitle("话题");
        getSupportFragmentManager().beginTransaction().replace(R.id.rootCl, DiscoverTopicFragment.newInstance()).commitAllowingStateLoss();
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with the event in onStop, so each time the screen is shown is marked by an enter
        // and a leave event under the same inherited pageId.
        MobAgentUtils.addPageAgent(mContext, "xqd_community_page_topic_list", pageId);
    }

    @Override
    public void onStop() {
        super.onStop();
       MobAgentUtils.addPageAgent(mContext, "xqd_community_leftpage_topic_list", pageId);
    }
}

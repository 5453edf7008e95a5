/*
 * Builds a two-tab screen of invited users. initViews creates the tab entities and a state
 * fragment adapter whose factory maps each page position to a fragment. It then binds the tab
 * strip to the pager. The order in which the tab entities are added fixes the index constants, so
 * the success tab must stay at 0 and the not-logged-in tab at 1. The two public update methods
 * append a count to a tab title once the views exist. onStart and onStop log analytics events for
 * entering and leaving the page.
 */
package com.eltaria.mine.activity;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.discovery.adapter.holder.SimpleBoldDiscoveryViewHolder;
import com.eltaria.discovery.entity.DiscoveryTabEntity;
import com.eltaria.discovery.listener.SimpleGradientBoldListener;
import com.eltaria.mine.fragment.InviteSuccessUserFragment;
import com.eltaria.mine.fragment.NotLoginInviteUserFragment;
import com.eltaria.widget.tablayout.SuperTabLayout;
import com.eltaria.widget.viewpager.VpFactory;
import com.eltaria.widget.viewpager.VpStateFragmentAdapter;
import com.eltaria.widget.viewpager.VpViewPager;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/app/InviteUserActivity")
public class InviteUserActivity extends BaseActivity {

    VpStateFragmentAdapter vpFragmentAdapter;
    /**
     * Tab and page index of the success list; it must match the order in which the entities are
     * added in initViews, as must the constant below.
     */
    public static final int INVITE_SUCCESS_TAB = 0;
    public static final int INVITE_NOTLOGGED_TAB = 1;
    private List<DiscoveryTabEntity> tabs = new ArrayList<>();
    private SuperTabLayout stl;
    private VpViewPager vvp;
    private int inviteUserSize;

    @Override
    public void initParams() {
        super.initParams();
        inviteUserSize = getIntent().getIntExtra("inviteUserSize", 0);
    }

    @Override
    public void initViews(View v) {
        getTitleBarHelper().setTitle("我邀请的");
        stl = findViewById(R.id.stl);
        vvp = findViewById(R.id.vvp);

        tabs = new ArrayList<>();
        DiscoveryTabEntity invitedTab =
                new DiscoveryTabEntity();
        invitedTab.title = "成功邀请";
        DiscoveryTabEntity notLoggedInTab =
                new DiscoveryTabEntity();
        notLoggedInTab.title = "还未登陆";
        tabs.add(invitedTab);
        tabs.add(notLoggedInTab);
        // On the first initViews call this field is still null, so only an adapter left from an
        // earlier call is notified before it is replaced.
        if (vpFragmentAdapter != null) {
            vpFragmentAdapter.notifyDataSetChanged();
        }
        // Passes the tab count, here 2, so the limit covers both pages.
        vvp.setOffscreenPageLimit(tabs.size());
        vpFragmentAdapter = new
                VpStateFragmentAdapter(getSupportFragmentManager(),
                new VpFactory<Fragment>() {
                    @Override
                    public int totalCount() {
                        return tabs.size();
                    }

                    @Override
                    public Fragment createView(int position) {
                        // Only position 0 gets the success fragment; every other position, here
                        // only 1, gets the not-logged-in fragment.
                        if (position == INVITE_SUCCESS_TAB)
                            return InviteSuccessUserFragment.newInstance();
                        else
                            return NotLoginInviteUserFragment.newInstance();
                    }
                });
        vvp.setAdapter(vpFragmentAdapter);
        stl.bindData(R.layout.widget_layout_tab_more_top, tabs, new SimpleBoldDiscoveryViewHolder(mContext), false);
        stl.setUpWithViewPager(vvp, 0, new SimpleGradientBoldListener());
    }

    @Override
    public Object layout() {
        return R.layout.activity_invite_user;
    }

    @Override
    public void loadData() {
    }

    @Override
    public void onStart() {
        super.onStart();
        MobAgentUtils.addAgent(mContext, "xqd_page_mine_invite_friends");
    }

    @Override
    public void onStop() {
        super.onStop();
        MobAgentUtils.addAgent(mContext, "xqd_leftpage_mine_invite_friends");

    }

    public void updateNotLoginInviteUsers(int size) {
        // The early return skips calls made before initViews has assigned stl.
        if (stl == null) {
            return;
        }
        // Edits the entity held in the tab adapter's own list in place, then refreshes only that
        // item rather than rebinding the whole strip.
        DiscoveryTabEntity discoveryTabEntity = (DiscoveryTabEntity) stl.getTabAdapter().getDataList().get(INVITE_NOTLOGGED_TAB);
        // The count is appended with no separator, so a size of 3 yields the base title followed
        // directly by 3.
        discoveryTabEntity.title = "还未登陆" + size;
        stl.getTabAdapter().notifyItemChanged(INVITE_NOTLOGGED_TAB);
    }

    public void updateSuccessInviteUsers(int size) {
        if (stl == null) {
            return;
        }
        // Same steps as the not-logged-in update, applied to index 0.
        DiscoveryTabEntity discoveryTabEntity = (DiscoveryTabEntity) stl.getTabAdapter().getDataList().get(INVITE_SUCCESS_TAB);
        discoveryTabEntity.title = "成功邀请" + size;
        stl.getTabAdapter().notifyItemChanged(INVITE_SUCCESS_TAB);
    }
}

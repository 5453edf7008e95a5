package com.eltaria.offline_activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.android.material.tabs.TabLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.eltaria.base.component.BaseActivity;

/**
 * Offline events: a "hot" tab with all events and a "mine" tab with the user's own. Pulling
 * down reloads the tab on show (the lists themselves only load more).
 */
@Route(path = "/app/OfflineHomeActivity")
public class OfflineHomeActivity extends BaseActivity {

    private static final String[] TITLES = {"热门活动", "我的活动"};

    private TabLayout tabLayout;
    private SmartRefreshLayout refreshLayout;
    private ViewPager viewPager;
    private final OfflineListFragment[] fragments = new OfflineListFragment[TITLES.length];

    @Override
    public Object layout() {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        tabLayout = new TabLayout(this);
        root.addView(tabLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        refreshLayout = new SmartRefreshLayout(this);
        viewPager = new ViewPager(this);
        viewPager.setId(View.generateViewId());
        refreshLayout.addView(viewPager);
        root.addView(refreshLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        return root;
    }

    @Override
    public void initViews(View rootView) {
        getTitleBarHelper().setTitle("线下活动");
        fragments[0] = OfflineListFragment.Companion.newInstance(OfflineListFragment.Companion.getPAGE_FOME_HOT());
        fragments[1] = OfflineListFragment.Companion.newInstance(OfflineListFragment.Companion.getPAGE_FOME_MINE());
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TITLES[position];
            }
        });
        tabLayout.setupWithViewPager(viewPager);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(layout -> fragments[viewPager.getCurrentItem()].refresh(refreshLayout));
    }

    @Override
    public void loadData() {
    }
}

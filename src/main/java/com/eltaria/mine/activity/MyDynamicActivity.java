/*
 * Shows three per-user dynamic lists as pages of a VpViewPager under a SuperTabLayout, with a
 * publish button that opens DiscoveryPublishActivity. The pager's VpFactory builds each page
 * fragment by position and passes it the UID read from UserConfig. The tab strip is bound to the
 * same pager, so the order of the title list has to match positions 0 to 2. Tapping the tab that
 * is already selected asks that page's fragment to scroll to its top instead of switching pages.
 */
package com.eltaria.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.eltaria.R;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.discovery.activity.DiscoveryPublishActivity;
import com.eltaria.discovery.fragment.DiscoveryInfoFlowAbsFragment;
import com.eltaria.discovery.fragment.DiscoveryUserCommentDynamicFragment;
import com.eltaria.discovery.fragment.DiscoveryUserPraiseDynamicFragment;
import com.eltaria.discovery.fragment.DiscoveryUserStoreDynamicFragment;
import com.eltaria.widget.tablayout.OnItemClickListener;
import com.eltaria.widget.tablayout.SimpleGradientListener;
import com.eltaria.widget.tablayout.SimpleViewHolder;
import com.eltaria.widget.tablayout.SuperTabLayout;
import com.eltaria.widget.viewpager.VpFactory;
import com.eltaria.widget.viewpager.VpFragmentAdapter;
import com.eltaria.widget.viewpager.VpViewPager;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/app/MyDynamicActivity")
public class MyDynamicActivity extends BaseActivity {

    /**
     * A plain explicit-intent launch with no extras, because the pager factory reads the UID from
     * UserConfig itself.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, MyDynamicActivity.class));
    }

    private SuperTabLayout stl;
    private VpViewPager vvp;
    /**
     * Sets both the factory's page count and the offscreen limit, and has to equal the number of
     * titles added at the end of initViews.
     */
    final int TAB_COUNT = 3;
    private VpFragmentAdapter fragmentAdapter;

    @Override
    public void initParams() {
        super.initParams();
    }

    @Override
    public Object layout() {
        return R.layout.activity_my_dynamic;
    }

    @Override
    public void initViews(View view) {
        getTitleBarHelper().setTitle("我的收藏");
        getTitleBarHelper().getTitleBarRootView().setBackgroundColor(Color.WHITE);

        stl = (SuperTabLayout) findViewById(R.id.stl);
        vvp = (VpViewPager) findViewById(R.id.vvp);
        // With the limit equal to the page count, all three pages stay attached once created, so
        // switching tabs does not rebuild them.
        vvp.setOffscreenPageLimit(TAB_COUNT);

        findViewById(R.id.publishIv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DiscoveryPublishActivity.startSelf(MyDynamicActivity.this,null, null);
            }
        });

        stl.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                // fragmentAdapter is assigned inside the setAdapter call below, so it is set by
                // the time a tap arrives. The cast requires the fragment attached at that position
                // to be a DiscoveryInfoFlowAbsFragment.
                if (position == vvp.getCurrentItem()) {
                    DiscoveryInfoFlowAbsFragment fragment = (DiscoveryInfoFlowAbsFragment) fragmentAdapter.getAttachedFragment(position);
                    fragment.scrollToTopWhenClickTab();
                }
            }
        });
        vvp.setAdapter(fragmentAdapter = new VpFragmentAdapter(getSupportFragmentManager(),
                new VpFactory<Fragment>() {
                    @Override
                    public int totalCount() {
                        return TAB_COUNT;
                    }

                    @Override
                    public Fragment createView(int position) {
                        // Position 0 and any unexpected position both yield the praise fragment;
                        // only the praise and comment fragments get the extra true flag.
                        switch (position) {
                            case 2:
                                return DiscoveryUserStoreDynamicFragment.newInstance(UserConfig.getInstance().getString("UID"));
                            case 1:
                                return DiscoveryUserCommentDynamicFragment.newInstance(UserConfig.getInstance().getString("UID"), true);
                            case 0:
                            default:
                                return DiscoveryUserPraiseDynamicFragment.newInstance(UserConfig.getInstance().getString("UID"), true);
                        }
                    }
                }));
        // Index 0, 1 and 2 of this list line up with the factory cases for the praise, comment and
        // store fragments.
        List<String> titles = new ArrayList<>();
        titles.add("赞过");
        titles.add("评论过");
        titles.add("收藏");

        stl.bindData(R.layout.widget_layout_tab_top, titles, new SimpleViewHolder());
        stl.setUpWithViewPager(vvp, new SimpleGradientListener());
        vvp.setCurrentItem(0);
    }

    @Override
    public void loadData() {
    }
}

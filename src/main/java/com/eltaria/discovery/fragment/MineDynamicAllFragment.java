/*
 * Hosts a four-tab pager of one user's content, chosen by uid: posts, liked, commented and saved.
 * The uid arrives in the arguments, is read in initParams and is handed to each child page. A tap
 * on the already-selected tab tells that child to scroll to the top. refresh() forwards to every
 * child page that is currently attached. onResume and onPause log page events whose keys differ
 * when the uid is the logged-in user's own.
 */
package com.eltaria.discovery.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.BaseFragment;
import com.eltaria.common.widget.DiscoveryPublishView;
import com.eltaria.discovery.activity.DiscoveryPublishActivity;
import com.eltaria.widget.tablayout.OnItemClickListener;
import com.eltaria.widget.tablayout.SimpleGradientListener;
import com.eltaria.widget.tablayout.SimpleViewHolder;
import com.eltaria.widget.tablayout.SuperTabLayout;
import com.eltaria.widget.viewpager.VpFactory;
import com.eltaria.widget.viewpager.VpFragmentAdapter;
import com.eltaria.widget.viewpager.VpViewPager;

import java.util.ArrayList;
import java.util.List;

public class MineDynamicAllFragment extends BaseFragment {
    private SuperTabLayout stl;
    private VpViewPager vvp;
    private DiscoveryPublishView discoveryPublishView;
    private VpFragmentAdapter fragmentAdapter;
    /**
     * The uid is compared with the logged-in uid to choose the analytics keys.
     */
    private String uid;

    public static MineDynamicAllFragment newInstance(String uid) {
        Bundle args = new Bundle();
        MineDynamicAllFragment fragment = new MineDynamicAllFragment();
        args.putString("uid", uid);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initParams() {
        super.initParams();
        // Requires arguments set by newInstance; a missing "uid" leaves this null.
        uid = getArguments().getString("uid");
    }

    @Override
    public void initViews(View mRoot) {
        getTitleBarHelper().hideTitleBar();

        stl = (SuperTabLayout) mRoot.findViewById(R.id.stl);
        vvp = (VpViewPager) mRoot.findViewById(R.id.vvp);
        discoveryPublishView = (DiscoveryPublishView) mRoot.findViewById(R.id.discoveryPublishView);
        // With four pages, a limit of 4 covers every other page, so pages are kept rather than
        // destroyed when the user swipes away.
        vvp.setOffscreenPageLimit(4);

        discoveryPublishView.init();

        mRoot.findViewById(R.id.publishIv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The publish button opens the publish screen with an empty string, two nulls and
                // false.
                DiscoveryPublishActivity.startSelf(mContext, "", null, null, false);
            }
        });

        //处理再次点击当前tab的情况

        stl.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                // Only a tap on the current page is handled here; the pager link set below
                // switches pages for other taps.
                if (position == vvp.getCurrentItem()) {
                    //说明是再次点击 滚动到顶部
                    DiscoveryInfoFlowAbsFragment absFragment = (DiscoveryInfoFlowAbsFragment) fragmentAdapter.getAttachedFragment(position);
                    absFragment.scrollToTopWhenClickTab();
                }
            }
        });

        // fragmentAdapter is assigned inline, and both the tab listener above and refresh() read
        // it, so they only work once this line has run.
        vvp.setAdapter(fragmentAdapter = new VpFragmentAdapter(getChildFragmentManager(), new VpFactory<Fragment>() {
            @Override
            public int totalCount() {
                return 4;
            }

            @Override
            public Fragment createView(int position) {
                Fragment fragment;
                // Position 1 is liked, 2 commented, 3 saved, and 0 or any other value falls to
                // posts. The order must match the tab labels below.
                switch (position) {
                    case 1:
                        fragment = DiscoveryUserPraiseDynamicFragment.newInstance(uid);
                        break;
                    case 2:
                        fragment = DiscoveryUserCommentDynamicFragment.newInstance(uid);
                        break;
                    case 3:
                        fragment = DiscoveryUserStoreDynamicFragment.newInstance(uid);
                        break;
                    default:
                        fragment = DiscoveryUserDynamicFragment.newInstance(uid);
                        break;
                }
                return fragment;
            }
        }));

        List<String> tabTexts = new ArrayList<>();
        tabTexts.add("动态");
        tabTexts.add("赞过");
        tabTexts.add("评过");
        tabTexts.add("收藏");


        // Labels are bound before the pager link, so the tabs exist when the pager selects page 0.
        stl.bindData(R.layout.widget_layout_tab_top, tabTexts, new SimpleViewHolder());
        stl.setUpWithViewPager(vvp, new SimpleGradientListener());

        vvp.setCurrentItem(0);
    }

    @Override
    public void loadData() {

    }

    @Override
    public Object layout() {
        return R.layout.fragment_mine_dynamic_all;
    }

    @Override
    public void onPause() {
        super.onPause();
        // getUid() must not return null, or equals throws.
        if (UserConfig.getInstance().getUid().equals(uid)) {
            // Pause logs the "leftpage" keys, while resume logs the "page" keys.
            MobAgentUtils.addPageAgent(mContext, "xqd_mine_leftpage_contenttab", pageId);
        } else {
            MobAgentUtils.addPageAgent(mContext, "xqd_mine_leftpage_contenttab_others", pageId);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (UserConfig.getInstance().getUid().equals(uid)) {
            MobAgentUtils.addPageAgent(mContext, "xqd_mine_page_contenttab", pageId);
        } else {
            MobAgentUtils.addPageAgent(mContext, "xqd_mine_page_contenttab_others", pageId);
        }
    }

    public void refresh() {
        for (int i = 0; i < fragmentAdapter.getCount(); i++) {
            // Pages not yet created or not attached return null and are skipped.
            if (fragmentAdapter.getAttachedFragment(i) != null) {
                ((DiscoveryInfoFlowAbsFragment) fragmentAdapter.getAttachedFragment(i)).refresh();
            }
        }
    }
}

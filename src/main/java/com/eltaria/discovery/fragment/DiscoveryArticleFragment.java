/*
 * Hosts the article section of the discovery screen as a view pager of three child feed fragments
 * (recommend, follow, newest) under a tab strip, and passes app-wide local broadcasts on to
 * whichever children are attached. initViews finds the widgets and calls initTabView, which builds
 * the tab list, the pager adapter and the listeners. The receiver, the tab click listener and the
 * public methods all look children up through vpFragmentAdapter by tab index, so the
 * RECOMMEND_TAB, FOLLOW_TAB and NEWEST_TAB constants must match the order in which tabs are added
 * and pages are created. currentPosition tracks the page on screen for the right-hand menu and for
 * scroll-to-top, while resume and pause start and stop a scan timer and send page analytics.
 */
package com.eltaria.discovery.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import cn.jzvd.Jzvd;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cyteno.media.audio.record.SoundPlayerManager;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.component.ActivityManager;
import com.eltaria.base.component.BaseFragment;
import com.eltaria.common.widget.TaskScanTimeView;
import com.eltaria.common.widget.TopicCardView;
import com.eltaria.common.widget.V2DiscoveryPublishView;
import com.eltaria.discovery.adapter.holder.SimpleBoldDynamicViewHolder;
import com.eltaria.discovery.entity.DiscoveryRankFirstUserBean;
import com.eltaria.discovery.entity.DiscoveryTabEntity;
import com.eltaria.discovery.entity.RecommendTopicEntity;
import com.eltaria.discovery.listener.SimpleDynamicGradientBoldListener;
import com.eltaria.discovery.util.AppFloatUtil;
import com.eltaria.discovery.util.DiscoveryUtils;
import com.eltaria.util.AppToast;
import com.eltaria.util.TaskGuideManager;
import com.eltaria.util.log.LogUtil;
import com.eltaria.widget.tablayout.OnItemClickListener;
import com.eltaria.widget.tablayout.SuperTabLayout;
import com.eltaria.widget.viewpager.VpFactory;
import com.eltaria.widget.viewpager.VpStateFragmentAdapter;
import com.eltaria.widget.viewpager.VpViewPager;

import java.util.ArrayList;
import java.util.List;

public class DiscoveryArticleFragment extends BaseFragment {

    private VpViewPager vvp;
    private SuperTabLayout stl;

    private LinearLayout rightMenuLl;

    private TaskScanTimeView taskScanTimeView;
    private TopicCardView topicCardView;
    private V2DiscoveryPublishView v2DiscoveryPublishView;

    /**
     * Backs both the tab strip and the pager's page count; initTabView replaces it with a fresh
     * three-entry list each time it runs.
     */
    private List<DiscoveryTabEntity> tabs = new ArrayList<>();
    public View discoverTopView;

    /**
     * Tab to select when the views are first built, read from the TAB_INDEX argument in
     * initParams; page changes never update it, so it can differ from currentPosition.
     */
    private int tabIndex = 0;
    /**
     * These indexes address both tabs and pager pages, and they hold only because initTabView adds
     * the tabs and createView returns fragments in this same 0, 1, 2 order.
     */
    public static final int RECOMMEND_TAB = 0;
    public static final int FOLLOW_TAB = 1;  // 关注
    public static final int NEWEST_TAB = 2;

    /**
     * Page last reported by onPageSelected, starting at tabIndex; it picks the fragment for
     * scrollToTopWhenClickTab and decides whether refreshRightMenuView may hide the menu.
     */
    private int currentPosition;  //当前位置
    private VpStateFragmentAdapter vpFragmentAdapter;
    private ImageView hotRankIv;
    private DiscoveryRankFirstUserBean mDiscoveryRankFirstUserBean;

    /**
     * Action suffixes only: initParams prefixes each with the app package name when building the
     * filter, and onReceive rebuilds the same full strings to compare, so a new action needs both
     * an entry here and a branch there.
     */
    private static final String[] BROADCAST_ACTION = {"" +
            ".DynamicPublish", "" +
            ".DiscoveryFollowRefresh",
            ".DiscoveryVideosPlaySound",
            ".DiscoveryMusicPlay",
            ".followerUnReadFeed",
            ".interested.edit.success",
            ".join.island", ".refresh.discovery.store",
            ".refresh.discovery.delete",
            ".refresh.discovery.recommend"
    };

    /**
     * Registered in initParams and unregistered in onDestroy; it either switches tabs or forwards
     * extras to child fragments, and exceptions raised directly inside onReceive are caught and
     * logged instead of propagating.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String action = intent.getAction();
                LogUtil.d("DiscoveryFragment receiveraction: " + action);
                if (
                        (mContext.getPackageName() + ".DynamicPublish").equals(action)) {
                    // A publish broadcast switches the pager to the newest tab.
                    stl.setSelectedTab(NEWEST_TAB, false);
                } else if ((mContext.getPackageName() + ".refresh.discovery.recommend").equals(action)) {
                    stl.setSelectedTab(RECOMMEND_TAB, false);
                } else if ((mContext.getPackageName() + ".DiscoveryFollowRefresh").equals(action)) {
                    // Absent extras default to null, false and 0, and the same three values are
                    // forwarded unchanged to every attached feed so they all reflect the new
                    // follow state.
                    String uId = intent.getStringExtra("uid");
                    boolean isFollow = intent.getBooleanExtra("follow", false);
                    int followStatus = intent.getIntExtra("follow_status", 0);

                    // getAttachedFragment can return null for a page that is not attached, in
                    // which case that child is skipped; each cast relies on the fixed page order
                    // from createView.
                    Fragment followFragment = vpFragmentAdapter.getAttachedFragment(DiscoveryArticleFragment.FOLLOW_TAB);
                    if (followFragment != null) {
                        ((DiscoveryArticleFollowFragment) followFragment).refreshUIWhenFollow(uId, isFollow, followStatus);
                    }
                    Fragment recommendFragment = vpFragmentAdapter.getAttachedFragment(DiscoveryArticleFragment.RECOMMEND_TAB);    //热门
                    if (recommendFragment != null) {
                        ((DiscoveryArticleAllFragment) recommendFragment).refreshDataWhenFollow(uId, isFollow, followStatus);
                    }
                    Fragment newestFragment = vpFragmentAdapter.getAttachedFragment(DiscoveryArticleFragment.NEWEST_TAB);    //最新
                    if (newestFragment != null) {
                        ((DiscoveryArticleNewestFragment) newestFragment).refreshDataWhenFollow(uId, isFollow, followStatus);
                    }

                } else if ((mContext.getPackageName() + ".refresh.discovery.delete").equals(intent.getAction())) {
                    // The deleted item's id is passed to refreshDataWhenDelete of each attached
                    // feed, skipping any feed that returns null.
                    String dynamicId = intent.getStringExtra("dynamicId");
                    Fragment followFragment = vpFragmentAdapter.getAttachedFragment(DiscoveryArticleFragment.FOLLOW_TAB);
                    if (followFragment != null) {
                        ((DiscoveryArticleFollowFragment) followFragment).refreshDataWhenDelete(dynamicId);
                    }
                    Fragment recommendFragment = vpFragmentAdapter.getAttachedFragment(DiscoveryArticleFragment.RECOMMEND_TAB);
                    if (recommendFragment != null) {
                        ((DiscoveryArticleAllFragment) recommendFragment).refreshDataWhenDelete(dynamicId);
                    }
                    Fragment newestFragment = vpFragmentAdapter.getAttachedFragment(DiscoveryArticleFragment.NEWEST_TAB);
                    if (newestFragment != null) {
                        ((DiscoveryArticleNewestFragment) newestFragment).refreshDataWhenDelete(dynamicId);
                    }

                } else if ((mContext.getPackageName() + ".refresh.discovery.store").equals(action)) {

                } else if ((mContext.getPackageName() + ".DiscoveryVideosPlaySound").equals(action)) {

                } else if ((mContext.getPackageName() + ".DiscoveryMusicPlay").equals(action)) {

                    boolean isShow = intent.getBooleanExtra("isShow", false);
                    // The float dialog appears only when isShow is true and ActivityManager has a
                    // last activity to attach it to; the cover comes from the intent, while the
                    // audio path is read from SoundPlayerManager at this moment.
                    if (isShow && ActivityManager.getInstance().getLast() != null) {
                        AppFloatUtil
                                .with(ActivityManager.getInstance().getLast())
                                .setData(intent.getStringExtra("cover"), SoundPlayerManager.getInstance().getSoundPath())
                                .showFloatDialog();
                    }

                } else if ((mContext.getPackageName() + ".interested.edit.success").equals(action)
                        || (mContext.getPackageName() + ".join.island").equals(action)) {

                } else if ((mContext.getPackageName() + ".followerUnReadFeed").equals(action)) {
                    // Compares the starting tab from the arguments, not the page currently shown.
                    if (tabIndex == NEWEST_TAB) {
                        return;
                    }
                    // If the tab adapter already has data the update runs at once with delay 0;
                    // otherwise it runs after 1000 ms, and run repeats the same check and does
                    // nothing if the data is still missing.
                    new Handler()
                            .postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (stl != null && stl.getTabAdapter() != null
                                            && stl.getTabAdapter().getDataList() != null && stl.getTabAdapter().getDataList().size() > 0) {
                                        // Extras are read when the runnable runs; haveUnReadFeed
                                        // defaults to false, so a broadcast without it clears the
                                        // follow tab's point.
                                        boolean isShow = intent.getBooleanExtra("haveUnReadFeed", false);
                                        int feedNum = intent.getIntExtra("unReadFeed", 0);

                                        if (isShow) {
                                            DiscoveryTabEntity discoveryTabEntity = (DiscoveryTabEntity) stl.getTabAdapter().getDataList().get(FOLLOW_TAB);
                                            // A shown point sets feedNum to -1, a cleared one
                                            // resets it to 0, and only the follow tab item is
                                            // redrawn.
                                            discoveryTabEntity.isShowPoint = true;
                                            discoveryTabEntity.feedNum = -1;
                                            stl.getTabAdapter().notifyItemChanged(FOLLOW_TAB);
                                        } else {
                                            DiscoveryTabEntity discoveryTabEntity = (DiscoveryTabEntity) stl.getTabAdapter().getDataList().get(FOLLOW_TAB);
                                            discoveryTabEntity.isShowPoint = false;
                                            discoveryTabEntity.feedNum = 0;
                                            stl.getTabAdapter().notifyItemChanged(FOLLOW_TAB);
                                        }
                                    }
                                }
                            }, stl != null && stl.getTabAdapter() != null
                                    && stl.getTabAdapter().getDataList() != null && stl.getTabAdapter().getDataList().size()
                                    > 0 ? 0 : 1000);
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.e("DiscoveryFragment BroadcastReceiver Exception");
            }
        }
    };

    /**
     * On the follow tab an empty feed hides the menu; every other tab forces it visible. Before
     * initViews has found the menu, the null check makes this a no-op.
     */
    public void refreshRightMenuView(boolean isNoData) {
        if (rightMenuLl != null) {
            if (currentPosition == FOLLOW_TAB) {
                rightMenuLl.setVisibility(isNoData ? View.GONE : View.VISIBLE);
            } else {
                rightMenuLl.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Can run more than once, from initViews and from startNewTask when no adapter exists yet; it
     * clears any old adapter before replacing the tab list and the adapter.
     */
    private void initTabView() {
        if (vpFragmentAdapter != null) {
            vpFragmentAdapter.clear();
        }
        tabs = new ArrayList<>();
        DiscoveryTabEntity hotTab = new DiscoveryTabEntity();
        hotTab.title = "热门";
        DiscoveryTabEntity followTab = new DiscoveryTabEntity();
        followTab.title = "关注";
        DiscoveryTabEntity newestTab = new DiscoveryTabEntity();
        newestTab.title = "最新";
        tabs.add(hotTab);
        tabs.add(followTab);
        tabs.add(newestTab);
        if (vpFragmentAdapter != null) {
            vpFragmentAdapter.notifyDataSetChanged();
        }
        // With a limit of 3 the ViewPager keeps every page within three positions of the current
        // one alive, which covers all three pages, so swiping away does not destroy a child.
        vvp.setOffscreenPageLimit(tabs.size());

        // Pages are created by position: 0 gives the recommend feed, 1 the follow feed and any
        // other position the newest feed.
        vpFragmentAdapter = new VpStateFragmentAdapter(getChildFragmentManager(), new VpFactory<Fragment>() {
            @Override
            public int totalCount() {
                return tabs.size();
            }

            @Override
            public Fragment createView(int position) {
                if (position == 0) {
                    return DiscoveryArticleAllFragment.newInstance();
                }
                if (position == 1) {
                    return DiscoveryArticleFollowFragment.newInstance();
                } else {
                    return DiscoveryArticleNewestFragment.newInstance();
                }
            }
        });
        vvp.setAdapter(vpFragmentAdapter);

        stl.bindData(R.layout.widget_layout_tab_more_dynamic, tabs, new SimpleBoldDynamicViewHolder(getActivity()), true);
        // tabIndex sets which tab starts selected.
        stl.setUpWithViewPager(vvp, tabIndex, new SimpleDynamicGradientBoldListener());
        stl.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Clicking the tab that is already selected scrolls that page back to the top
                // instead of switching pages.
                if (vvp.getCurrentItem() == position) {
                    Fragment fragment = vpFragmentAdapter.getAttachedFragment(position);
                    if (fragment != null) {
                        if (fragment instanceof DiscoveryArticleAllFragment) {  //推荐
                            ((DiscoveryArticleAllFragment) fragment).scrollToTopWhenClickTab();
                        } else if (fragment instanceof DiscoveryArticleFollowFragment) {  //关注
                            ((DiscoveryArticleFollowFragment) fragment).scrollToTopWhenClickTab();
                        } else if (fragment instanceof DiscoveryArticleNewestFragment) {
                            ((DiscoveryArticleNewestFragment) fragment).scrollToTopWhenClickTab();
                        } else {
                            ((DiscoveryInfoFlowAbsFragment) fragment).scrollToTopWhenClickTab();
                        }
                    }
                }
            }
        });

        vvp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                rightMenuLl.setVisibility(View.VISIBLE);

                // Stops every video player whenever the page changes, so playback from the
                // previous feed does not continue.
                Jzvd.releaseAllVideos();

                // On the follow page the menu is hidden when that child shows its empty view;
                // every other page keeps the visibility set just above.
                if (position == 1) {
                    DiscoveryArticleFollowFragment fragment = (DiscoveryArticleFollowFragment) vpFragmentAdapter.getAttachedFragment(FOLLOW_TAB);
                    if (fragment != null && fragment.isShowEmptyView()) {
                        rightMenuLl.setVisibility(View.GONE);
                    } else {
                        rightMenuLl.setVisibility(View.VISIBLE);
                    }
                }

                // Recorded after the menu logic, so later calls to refreshRightMenuView and
                // scrollToTopWhenClickTab see the new page.
                currentPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Starts in step with the tab passed to setUpWithViewPager.
        currentPosition = tabIndex;

    }

    /**
     * The index is stored under TAB_INDEX and read back in initParams; out-of-range values are not
     * checked here.
     */
    public static DiscoveryArticleFragment newInstance(int tabIndex) {
        Bundle args = new Bundle();
        DiscoveryArticleFragment fragment = new DiscoveryArticleFragment();
        args.putInt("TAB_INDEX", tabIndex);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void loadData() {
    }

    @Override
    public void initParams() {
        // Relies on the arguments set by newInstance; a missing key falls back to 0, the recommend
        // tab.
        tabIndex = getArguments().getInt("TAB_INDEX", 0);
        IntentFilter filter = new IntentFilter();
        for (String action : BROADCAST_ACTION) {
            filter.addAction(mContext.getPackageName() + action);
        }
        // Registered on the application-context LocalBroadcastManager, so onDestroy must
        // unregister from that same instance.
        LocalBroadcastManager.getInstance(mContext.getApplicationContext()).registerReceiver(receiver, filter);
    }

    @Override
    public void initViews(View view) {
        getTitleBarHelper().hideTitleBar();
        stl = view.findViewById(R.id.stl);
        vvp = view.findViewById(R.id.vvp);
        topicCardView = view.findViewById(R.id.topicCardView);
        rightMenuLl = view.findViewById(R.id.rightMenuLl);
        v2DiscoveryPublishView = view.findViewById(R.id.v2DiscoveryPublishView);
        discoverTopView = view.findViewById(R.id.discoverTopView);
        hotRankIv = view.findViewById(R.id.hotRankIv);
        taskScanTimeView = view.findViewById(R.id.taskScanTimeView);
        // Logs an analytics event, then opens the search screen by route with a pageFrom extra
        // that marks the discovery entry point.
        view.findViewById(R.id.searchTv).setOnClickListener(v -> {
            MobAgentUtils.addAgent(mContext,"xqd_interest_search");
            //跳转搜索页
            ARouter.getInstance().build("/app/SearchActivity")
                    .withString("pageFrom", "search_from_discovery")
                    .navigation(mContext);
        });

        initTabView();
    }

    @Override
    public Object layout() {
        return R.layout.fragment_discovery;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initParams; without it the receiver would outlive the
        // fragment and keep acting on destroyed views.
        LocalBroadcastManager.getInstance(mContext.getApplicationContext()).unregisterReceiver(receiver);
    }


    @Override
    public void onPause() {
        super.onPause();
        MobAgentUtils.addPageAgent(mContext,"xqd_leftpage_community_articlelist",pageId);
        // Stops the scan timer started in onResume.
        DiscoveryUtils.endTimerWithScan();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The timer runs only while the page is visible and is restarted on every resume, bound to
        // taskScanTimeView.
        DiscoveryUtils.startTimerWithScan(taskScanTimeView, 138);
        MobAgentUtils.addPageAgent(mContext,"xqd_page_community_articlelist",pageId);
        // The publish view is re-shown and re-initialised with the article type on every resume.
        v2DiscoveryPublishView.setVisibility(View.VISIBLE);
        v2DiscoveryPublishView.init("article");
    }

    public void refreshNewestTabPoint(boolean isShow) {
    }

    public void refreshTopicCardView(RecommendTopicEntity entity) {
        // Made visible before binding, so the card shows as soon as data arrives.
        topicCardView.setVisibility(View.VISIBLE);
        topicCardView.bindData(entity);
    }

    public void scrollToTopWhenClickTab() {

        // Acts on the page now shown.
        Fragment fragment = vpFragmentAdapter.getAttachedFragment(currentPosition);
        // Dispatches by concrete type; any other child is cast to DiscoveryInfoFlowAbsFragment,
        // which the newest feed extends.
        if (fragment != null) {
            if (fragment instanceof DiscoveryArticleAllFragment) {  //推荐
                ((DiscoveryArticleAllFragment) fragment).scrollToTopWhenClickTab();
            } else if (fragment instanceof DiscoveryArticleFollowFragment) {  //关注
                ((DiscoveryArticleFollowFragment) fragment).scrollToTopWhenClickTab();
            } else if (fragment instanceof DiscoveryArticleNewestFragment) {
                ((DiscoveryArticleNewestFragment) fragment).scrollToTopWhenClickTab();
            } else {
                ((DiscoveryInfoFlowAbsFragment) fragment).scrollToTopWhenClickTab();
            }
        }
    }

    public void startNewTask() {
        // Does nothing unless the task guide is running and the tab strip exists.
        if (TaskGuideManager.getInstance().isStart() && stl != null) {
            int id = TaskGuideManager.getInstance().getTaskId();
            // Task ids 102, 103 and 121 only select the first tab and show a prompt toast; any
            // other id also forwards the task to the recommend child.
            if (id == 102) {
                stl.setSelectedTab(0, false);
                AppToast.showCustomText1(mContext, "给岛友评论吧", Toast.LENGTH_LONG);
            } else if (id == 103) {
                stl.setSelectedTab(0, false);
                AppToast.showCustomText1(mContext, "给岛友点赞吧", Toast.LENGTH_LONG);
            } else if (id == 121) {
                stl.setSelectedTab(0, false);
                AppToast.showCustomText1(mContext, "分享你喜欢的内容", Toast.LENGTH_LONG);
            } else {
                stl.setSelectedTab(RECOMMEND_TAB, false);
                // If tabs were never built, initTabView creates the adapter first so the lookup
                // does not hit a null adapter; the child may still be unattached, in which case
                // nothing is forwarded.
                if (vpFragmentAdapter == null) {
                    initTabView();
                    Fragment fragment = vpFragmentAdapter.getAttachedFragment(RECOMMEND_TAB);
                    if (fragment != null) {
                        ((DiscoveryAllFragment) fragment).startNewTask();
                    }
                } else {
                    Fragment fragment = vpFragmentAdapter.getAttachedFragment(RECOMMEND_TAB);
                    if (fragment != null) {
                        ((DiscoveryAllFragment) fragment).startNewTask();
                    }
                }
            }
        }
    }

    public void switchChildTab(int index) {
        // Negative indexes are ignored; the upper bound is left to setSelectedTab.
        if (stl != null && index >= 0) {
            stl.setSelectedTab(index, false);
        }
    }
}

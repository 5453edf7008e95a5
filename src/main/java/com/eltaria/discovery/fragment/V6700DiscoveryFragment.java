/*
 * Hosts the community discovery screen as a two-page pager bound to a tab strip: a featured page
 * built by DiscoveryBestFragment at index 0 and a newest page built by DiscoveryNewestFragment at
 * index 1. Launch arguments pick the starting tab and the entry source, and the source string
 * decides whether the title bar, search icon and first publish view are shown. A local broadcast
 * receiver registered in initParams and removed in onDestroy turns app-wide events into tab
 * switches, or into follow and delete updates pushed to both child pages. Public methods let a
 * parent forward refresh, scroll-to-top, tab-switch and guided-task requests to the child page
 * attached at the tracked position.
 */
package com.eltaria.discovery.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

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
import com.eltaria.common.widget.DiscoveryPublishView;
import com.eltaria.common.widget.TaskScanTimeView;
import com.eltaria.common.widget.TopicCardView;
import com.eltaria.common.widget.V2DiscoveryPublishView;
import com.eltaria.discovery.activity.DiscoveryPublishActivity;
import com.eltaria.discovery.adapter.holder.SimpleBoldV6700DiscoveryViewHolder;
import com.eltaria.discovery.entity.DiscoveryRankFirstUserBean;
import com.eltaria.discovery.entity.DiscoveryTabEntity;
import com.eltaria.discovery.entity.RecommendTopicEntity;
import com.eltaria.discovery.listener.SimpleDynamicGradientBoldListener;
import com.eltaria.discovery.util.AppFloatUtil;
import com.eltaria.discovery.util.DiscoveryUtils;
import com.eltaria.found.FoundLiveFragment;
import com.eltaria.home.HomeCallBackImp;
import com.eltaria.home.MainActivity;
import com.eltaria.util.ABTestUtils;
import com.eltaria.util.AppToast;
import com.eltaria.util.DensityUtil;
import com.eltaria.util.TaskGuideManager;
import com.eltaria.util.log.LogUtil;
import com.eltaria.widget.tablayout.OnItemClickListener;
import com.eltaria.widget.tablayout.SuperTabLayout;
import com.eltaria.widget.viewpager.VpFactory;
import com.eltaria.widget.viewpager.VpStateFragmentAdapter;
import com.eltaria.widget.viewpager.VpViewPager;

import java.util.ArrayList;
import java.util.List;

public class V6700DiscoveryFragment extends BaseFragment {
    public static final int BEST_TAB = 0;
    public static final int NEWEST_TAB = 1;
    /**
     * Each suffix is prefixed with the app package name both when the filter is built and when
     * onReceive compares actions, so with package "a.b" the first entry becomes
     * "a.b.DynamicPublish".
     */
    private static final String[] BROADCAST_ACTION = {".DynamicPublish", ".DiscoveryFollowRefresh", ".DiscoveryMusicPlay", ".followerUnReadFeed", ".refresh.discovery.delete", ".refresh.discovery.recommend", ".dynamic.task.notification"};
    private DiscoveryPublishView discoveryPublishView;
    public View discoverTopView;
    private V2DiscoveryPublishView v2DiscoveryPublishView;
    /**
     * Index of the page the pager shows; it is set to tabIndex when the tabs are built and updated
     * on each page selection, and disableChildRefresh, refreshCurrentTab and scrollToTop use it to
     * find the child.
     */
    private int currentPosition;
    private SuperTabLayout stl;
    private ImageView searchIv;
    private ImageView publishIv;
    private View titleBarView;
    private VpViewPager vvp;
    private List<DiscoveryTabEntity> tabs = new ArrayList<>();
    /**
     * The field default is overwritten in initParams, where a missing TAB_INDEX argument falls
     * back to BEST_TAB instead.
     */
    private int tabIndex = NEWEST_TAB;
    private VpStateFragmentAdapter vpFragmentAdapter;
    /**
     * Compared with the screen height in refreshScrollTopView to decide whether the back-to-top
     * button shows.
     */
    private int lastScrollDy = 0;
    private String pageFrom = "";
    private TopicCardView topicCardView;
    private LinearLayout rightMenuLl;
    private TaskScanTimeView taskScanTimeView;

    @Override
    public Object layout() {
        return R.layout.fragment_v6700_discovery;
    }

    @Override
    public void initParams() {
        // Runs before the views exist, so the starting tab and source are known when initViews
        // builds the pager. Only the two-argument newInstance stores pageFrom; with the
        // one-argument factory it reads null, which never equals "社区", so the title bar and search
        // icon stay visible.
        this.tabIndex = getArguments().getInt("TAB_INDEX", BEST_TAB);
        this.pageFrom = getArguments().getString("pageFrom");
        IntentFilter intentFilter = new IntentFilter();
        for (String action : BROADCAST_ACTION) {
            intentFilter.addAction(mContext.getPackageName() + action);
        }
        // The application context is used here and again in onDestroy, so both calls reach the
        // same LocalBroadcastManager instance and the receiver is really removed.
        LocalBroadcastManager.getInstance(mContext.getApplicationContext()).registerReceiver(receiver, intentFilter);
    }

    @Override
    public void initViews(View view) {
        getTitleBarHelper().hideTitleBar();
        this.stl = view.findViewById(R.id.stl);
        this.vvp = view.findViewById(R.id.vvp);
        this.publishIv = view.findViewById(R.id.publishIv);
        this.topicCardView = view.findViewById(R.id.topicCardView);
        this.rightMenuLl = view.findViewById(R.id.rightMenuLl);
        this.discoveryPublishView = view.findViewById(R.id.discoveryPublishView);
        this.v2DiscoveryPublishView = view.findViewById(R.id.v2DiscoveryPublishView);
        this.discoverTopView = view.findViewById(R.id.discoverTopView);
        this.titleBarView = view.findViewById(R.id.titleBarView);
        this.taskScanTimeView = view.findViewById(R.id.taskScanTimeView);
        this.searchIv = view.findViewById(R.id.searchIv);
        // The QA entry opens its activity through the router path with no extras.
        view.findViewById(R.id.qaTv).setOnClickListener(view1 -> ARouter.getInstance().build("/app/QAMultiTabActivity").navigation(this.mContext));
        this.searchIv.setOnClickListener(v -> {
            MobAgentUtils.addAgent(mContext, "xqd_community_search");
            ARouter.getInstance().build("/app/SearchActivity").withString("pageFrom", "search_from_discovery").navigation(mContext);
        });
        this.publishIv.setOnClickListener(v -> {
            // The analytics type parameter records which icon the first publish view currently
            // shows, read from its isPublishIcon flag before its tips are hidden.
            MobAgentUtils.addAgent(mContext, "xqd_community_release", new Pair<String, String>("type", discoveryPublishView.isPublishIcon ? "配置图" : "默认"));
            discoveryPublishView.hideTips();
            DiscoveryPublishActivity.startSelf(V6700DiscoveryFragment.this.getContext(), true, null);
        });
        this.publishIv.setImageResource(R.mipmap.icon_publish);
        // Must run after the tab strip and pager fields are bound above, since it wires the two
        // together.
        initTabView();
        // Hidden only when the page is opened from the "社区" source; any other value, including
        // null, leaves them visible.
        this.titleBarView.setVisibility(TextUtils.equals("社区", this.pageFrom) ? View.GONE : View.VISIBLE);
        this.searchIv.setVisibility(TextUtils.equals("社区", this.pageFrom) ? View.GONE : View.VISIBLE);
    }

    private void initTabView() {
        // Clearing the old adapter on a rebuild drops the previously attached child pages before a
        // new adapter replaces it.
        if (this.vpFragmentAdapter != null) {
            this.vpFragmentAdapter.clear();
        }
        this.tabs = new ArrayList<>();
        DiscoveryTabEntity featuredTab = new DiscoveryTabEntity();
        featuredTab.title = "精选";
        DiscoveryTabEntity newestTab = new DiscoveryTabEntity();
        newestTab.title = "最新";
        this.tabs.add(featuredTab);
        this.tabs.add(newestTab);
        if (this.vpFragmentAdapter != null) {
            this.vpFragmentAdapter.notifyDataSetChanged();
        }
        // With two tabs, a limit of two keeps both pages alive while the other is shown, so the
        // receiver can reach both through getAttachedFragment.
        this.vvp.setOffscreenPageLimit(this.tabs.size());
        // totalCount reads the tabs field on each call, so the page count follows the list built
        // above.
        this.vpFragmentAdapter = new VpStateFragmentAdapter(getChildFragmentManager(), new VpFactory<Fragment>() {
            @Override
            public int totalCount() {
                return tabs.size();
            }

            @Override
            public Fragment createView(int position) {
                // Position 0 is the featured page and every other position is the newest page; the
                // receiver and the tab constants rely on this order when they cast attached
                // fragments to DiscoveryBestFragment and DiscoveryNewestFragment.
                if (position == 0) {
                    return DiscoveryBestFragment.newInstance();
                }
                return DiscoveryNewestFragment.newInstance();
            }
        });
        this.vvp.setAdapter(this.vpFragmentAdapter);
        this.stl.bindData(R.layout.widget_layout_tab_more_discovery, this.tabs, new SimpleBoldV6700DiscoveryViewHolder(getActivity()), true);
        // Binding with tabIndex makes the strip open on the tab chosen by the launch arguments.
        this.stl.setUpWithViewPager(this.vvp, this.tabIndex, new SimpleDynamicGradientBoldListener());
        this.stl.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {
                Fragment presenterFragment;
                // Acts only when the tapped tab is already selected; tapping another tab just
                // switches pages through the pager binding. The chain of instanceof checks picks
                // the matching child type and falls back to DiscoveryInfoFlowAbsFragment.
                if (vvp.getCurrentItem() == i && (presenterFragment = vpFragmentAdapter.getAttachedFragment(i)) != null) {
                    if (presenterFragment instanceof DiscoveryAllFragment) {
                        ((DiscoveryAllFragment) presenterFragment).scrollToTopWhenClickTab();
                    } else if (presenterFragment instanceof DiscoveryFollowFragment) {
                        ((DiscoveryFollowFragment) presenterFragment).scrollToTopWhenClickTab();
                    } else if (presenterFragment instanceof DiscoveryNewestFragment) {
                        ((DiscoveryNewestFragment) presenterFragment).scrollToTopWhenClickTab();
                    } else if (presenterFragment instanceof DiscoveryQAParentFragment) {
                        ((DiscoveryQAParentFragment) presenterFragment).scrollToTopWhenClickTab();
                    } else if (presenterFragment instanceof DiscoveryBestFragment) {
                        ((DiscoveryBestFragment) presenterFragment).scrollToTopWhenClickTab();
                    } else if (presenterFragment instanceof DiscoveryFraudDetectFragment) {
                        ((DiscoveryFraudDetectFragment) presenterFragment).scrollToTopWhenClickTab();
                    } else {
                        ((DiscoveryInfoFlowAbsFragment) presenterFragment).scrollToTopWhenClickTab();
                    }
                }
            }
        });
        this.vvp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrollStateChanged(int i) {
            }

            public void onPageScrolled(int i, float f, int i2) {
            }

            // Leaving a page stops any playing video player. The new index is stored before
            // disableChildRefresh so that the call targets the page just shown.
            public void onPageSelected(int i) {
                rightMenuLl.setVisibility(View.VISIBLE);
                Jzvd.releaseAllVideos();
                currentPosition = i;
                disableChildRefresh();
            }
        });
        // Keeps currentPosition in step with the starting tab before any page-selected callback
        // fires.
        this.currentPosition = this.tabIndex;
    }

    @Override
    public void loadData() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initParams; without it the receiver would keep a
        // reference to this destroyed fragment.
        LocalBroadcastManager.getInstance(this.mContext.getApplicationContext()).unregisterReceiver(this.receiver);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobAgentUtils.addPageAgent(this.mContext, "xqd_leftpage_community_article", this.pageId);
        // The extra content-list event is sent only when the discovery test is on, matching the
        // event onResume sends under the same condition.
        if (ABTestUtils.isOpenDiscoveryTest()) {
            MobAgentUtils.addPageAgent(this.mContext, "xqd_leftpage_community_contenlist", this.pageId);
        }
        // Stops the scan timer started in onResume, so it does not keep running while the page is
        // hidden.
        DiscoveryUtils.endTimerWithScan();
    }

    public void onResume() {
        super.onResume();
        // The timer runs only between onResume and onPause and draws into taskScanTimeView.
        DiscoveryUtils.startTimerWithScan(this.taskScanTimeView, 138);
        MobAgentUtils.addPageAgent(this.mContext, "xqd_page_community_article", this.pageId);
        // Exactly one of the two publish views is visible. The test branch shows the second view;
        // the other branch shows the first unless the source is "社区". Each view is initialized
        // with its own key on every resume.
        if (ABTestUtils.isOpenDiscoveryTest()) {
            this.discoveryPublishView.setVisibility(View.GONE);
            this.v2DiscoveryPublishView.setVisibility(View.VISIBLE);
            this.v2DiscoveryPublishView.init("dynamic");
            MobAgentUtils.addPageAgent(this.mContext, "xqd_page_community_contenlist", this.pageId);
        } else {
            this.v2DiscoveryPublishView.setVisibility(View.GONE);
            this.discoveryPublishView.setVisibility(TextUtils.equals("社区", this.pageFrom) ? View.GONE : View.VISIBLE);
            this.discoveryPublishView.init("DISCOVERY_TAB");
        }
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any exception, for example from a broadcast that arrives before initViews has bound
            // the tab strip, is caught and logged, so one bad event cannot crash the host.
            try {
                String action = intent.getAction();
                LogUtil.d("DiscoveryFragment receiveraction: " + action);
                // The task-notification action selects the featured tab, then startNewTask selects
                // it again and may show a hint toast.
                if ((mContext.getPackageName() + ".dynamic.task.notification").equals(action)) {
                    stl.setSelectedTab(BEST_TAB, false);
                    startNewTask();
                } else if ((mContext.getPackageName() + ".DynamicPublish").equals(action)) {
                    stl.setSelectedTab(NEWEST_TAB, false);
                } else if ((mContext.getPackageName() + ".refresh.discovery.recommend").equals(action)) {
                    stl.setSelectedTab(BEST_TAB, false);
                } else if ((mContext.getPackageName() + ".DiscoveryFollowRefresh").equals(action)) {
                    String stringExtra = intent.getStringExtra("uid");
                    boolean booleanExtra = intent.getBooleanExtra("follow", false);
                    int intExtra = intent.getIntExtra("follow_status", 0);
                    // The follow change is pushed to both pages rather than only the visible one,
                    // so each list updates that user's state; a page that is not attached is
                    // skipped.
                    Fragment bestFragment = vpFragmentAdapter.getAttachedFragment(BEST_TAB);
                    if (bestFragment != null) {
                        ((DiscoveryBestFragment) bestFragment).refreshDataWhenFollow(stringExtra, booleanExtra, intExtra);
                    }
                    Fragment newestFragment = vpFragmentAdapter.getAttachedFragment(NEWEST_TAB);
                    if (newestFragment != null) {
                        ((DiscoveryNewestFragment) newestFragment).refreshDataWhenFollow(stringExtra, booleanExtra, intExtra);
                    }
                } else if ((mContext.getPackageName() + ".refresh.discovery.delete").equals(intent.getAction())) {
                    // The deleted item's id goes to both pages in the same way, and a missing
                    // extra is passed on as null.
                    String stringExtra22 = intent.getStringExtra("dynamicId");
                    Fragment bestFragment = vpFragmentAdapter.getAttachedFragment(BEST_TAB);
                    if (bestFragment != null) {
                        ((DiscoveryBestFragment) bestFragment).refreshDataWhenDelete(stringExtra22);
                    }
                    Fragment newestFragment = vpFragmentAdapter.getAttachedFragment(NEWEST_TAB);
                    if (newestFragment != null) {
                        ((DiscoveryNewestFragment) newestFragment).refreshDataWhenDelete(stringExtra22);
                    }
                } else if ((mContext.getPackageName() + ".DiscoveryMusicPlay").equals(action)) {
                    // The floating player appears only when isShow is true and a current activity
                    // exists; it takes the cover from the intent and the sound path from the
                    // shared player manager.
                    if (intent.getBooleanExtra("isShow", false) && ActivityManager.getInstance().getLast() != null) {
                        AppFloatUtil.with(ActivityManager.getInstance().getLast()).setData(intent.getStringExtra("cover"), SoundPlayerManager.getInstance().getSoundPath()).showFloatDialog();
                    }

                } else if ((mContext.getPackageName() + ".followerUnReadFeed").equals(action)) {
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.e("DiscoveryFragment BroadcastReceiver Exception");
            }

        }
    };

    public void disableChildRefresh() {
        // Looks up the child at currentPosition, not tabIndex, and does nothing when that page is
        // not attached or is not an info-flow fragment.
        Fragment bestFragment = vpFragmentAdapter.getAttachedFragment(currentPosition);
        if (bestFragment != null && bestFragment instanceof DiscoveryInfoFlowAbsFragment) {
            ((DiscoveryInfoFlowAbsFragment) bestFragment).disableRefresh();
        }
    }

    public void refreshCurrentTab() {
        // Uses the same lookup as disableChildRefresh and asks the visible info-flow page to
        // reload on its parent's request.
        Fragment bestFragment = vpFragmentAdapter.getAttachedFragment(currentPosition);
        if (bestFragment != null && bestFragment instanceof DiscoveryInfoFlowAbsFragment) {
            ((DiscoveryInfoFlowAbsFragment) bestFragment).refreshFromParent();
        }
    }

    /**
     * Threshold example: with a screen height of 2000 px, a scroll of 2500 shows the back-to-top
     * button, whose callback refreshes the parent when it is a FoundLiveFragment; a scroll of 1500
     * hides the activity's button. When the fragment is detached or outside MainActivity, nothing
     * happens.
     */
    private void refreshScrollTopView() {
        if (getActivity() == null) {
            return;
        }
        if (!(getActivity() instanceof MainActivity)) {
            return;
        }
        if (lastScrollDy >= DensityUtil.getScreenHeight(mContext)) {
            ((MainActivity) getActivity()).showBackTopView(new HomeCallBackImp() {
                @Override
                public void onBackTop() {
                    if (getParentFragment() != null && getParentFragment() instanceof FoundLiveFragment) {
                        ((FoundLiveFragment) getParentFragment()).refreshData();
                    }
                }
            }, 1);
        } else {
            ((MainActivity) getActivity()).backTopIv.setVisibility(View.GONE);
        }
    }

    /**
     * Leaves pageFrom unset, so the page shows its title bar and search icon.
     */
    public static V6700DiscoveryFragment newInstance(int tabIndex) {
        Bundle bundle = new Bundle();
        V6700DiscoveryFragment fragment = new V6700DiscoveryFragment();
        bundle.putInt("TAB_INDEX", tabIndex);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static V6700DiscoveryFragment newInstance(int tabIndex, String from) {
        Bundle bundle = new Bundle();
        V6700DiscoveryFragment fragment = new V6700DiscoveryFragment();
        bundle.putInt("TAB_INDEX", tabIndex);
        bundle.putString("pageFrom", from);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void scrollToTopWhenClickTab() {
        // Targets the page at tabIndex, the starting index from the arguments, rather than
        // currentPosition, and uses the same type dispatch as the tab click listener.
        Fragment tabFragment = vpFragmentAdapter.getAttachedFragment(tabIndex);
        if (tabFragment != null) {
            if (tabFragment instanceof DiscoveryAllFragment) {
                ((DiscoveryAllFragment) tabFragment).scrollToTopWhenClickTab();
            } else if (tabFragment instanceof DiscoveryFollowFragment) {
                ((DiscoveryFollowFragment) tabFragment).scrollToTopWhenClickTab();
            } else if (tabFragment instanceof DiscoveryNewestFragment) {
                ((DiscoveryNewestFragment) tabFragment).scrollToTopWhenClickTab();
            } else if (tabFragment instanceof DiscoveryQAParentFragment) {
                ((DiscoveryQAParentFragment) tabFragment).scrollToTopWhenClickTab();
            } else if (tabFragment instanceof DiscoveryBestFragment) {
                ((DiscoveryBestFragment) tabFragment).scrollToTopWhenClickTab();
            } else if (tabFragment instanceof DiscoveryFraudDetectFragment) {
                ((DiscoveryFraudDetectFragment) tabFragment).scrollToTopWhenClickTab();
            } else {
                ((DiscoveryInfoFlowAbsFragment) tabFragment).scrollToTopWhenClickTab();
            }
        }
    }

    public void scrollToTop() {
        // Unlike scrollToTopWhenClickTab, this uses the visible page and calls its
        // scrollRecyclerViewToTop.
        Fragment bestFragment = vpFragmentAdapter.getAttachedFragment(currentPosition);
        if (bestFragment != null && bestFragment instanceof DiscoveryInfoFlowAbsFragment) {
            ((DiscoveryInfoFlowAbsFragment) bestFragment).scrollRecyclerViewToTop();
        }
    }

    public void refreshRightMenuView(boolean isShow) {
        // The null check lets a parent call this before initViews has bound the menu.
        if (rightMenuLl != null) {
            rightMenuLl.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 初始化话题卡片
     */
    public void refreshTopicCardView(RecommendTopicEntity recommendTopicEntity) {
        // topicCardView is not null-checked, so this must be called after initViews.
        topicCardView.setVisibility(View.VISIBLE);
        topicCardView.bindData(recommendTopicEntity);
    }

    public void startNewTask() {
        // Does nothing until the task guide has started and the tab strip is bound. Every task id
        // ends on the featured tab; ids 102, 103 and 121 also show their own hint text.
        if (TaskGuideManager.getInstance().isStart() && stl != null) {
            int taskId = TaskGuideManager.getInstance().getTaskId();
            if (taskId == 102) {
                stl.setSelectedTab(BEST_TAB, false);
                AppToast.showCustomText1(mContext, "给岛友评论吧", 1);
            } else if (taskId == 103) {
                stl.setSelectedTab(BEST_TAB, false);
                AppToast.showCustomText1(mContext, "给岛友点赞吧", 1);
            } else if (taskId == 121) {
                stl.setSelectedTab(BEST_TAB, false);
                AppToast.showCustomText1(mContext, "分享你喜欢的内容", 1);
            } else {
                stl.setSelectedTab(BEST_TAB, false);
            }
        }
    }

    public void switchChildTab(int tabIndex) {
        // A null tab strip means the views are not bound yet; a negative index such as -1 leaves
        // the selection unchanged.
        if (stl != null) {
            if (tabIndex >= 0) {
                stl.setSelectedTab(tabIndex, false);
            }
        }
    }

    private DiscoveryRankFirstUserBean mDiscoveryRankFirstUserBean;
}

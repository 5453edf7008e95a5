/*
 * Hosts the discovery screen: three child feed pages (recommend, follow, newest) in a view pager
 * tied to a tab strip, plus search, publish and side-menu controls. initParams reads the starting
 * tab and registers a local broadcast receiver for package-prefixed actions. initViews finds the
 * views and calls initTabView, which rebuilds the tab list and the pager adapter. The receiver
 * then switches tabs, forwards follow and delete changes to whichever child pages the adapter has
 * attached, and updates the follow tab's unread dot. onResume and onPause start and stop a scan
 * timer and log page events, and onDestroy unregisters the receiver.
 */
package com.eltaria.discovery.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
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
import com.eltaria.broadcast.BroadcastManager;
import com.eltaria.common.widget.DiscoveryPublishView;
import com.eltaria.common.widget.TaskScanTimeView;
import com.eltaria.common.widget.TopicCardView;
import com.eltaria.common.widget.V2DiscoveryPublishView;
import com.eltaria.discovery.activity.DiscoveryPublishActivity;
import com.eltaria.discovery.adapter.holder.SimpleBoldDynamicViewHolder;
import com.eltaria.discovery.entity.DiscoveryRankFirstUserBean;
import com.eltaria.discovery.entity.DiscoveryTabEntity;
import com.eltaria.discovery.entity.RecommendTopicEntity;
import com.eltaria.discovery.listener.SimpleDynamicGradientBoldListener;
import com.eltaria.discovery.util.AppFloatUtil;
import com.eltaria.discovery.util.DiscoveryUtils;
import com.eltaria.util.ABTestUtils;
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

/**
 * Parent of the three feed pages; other screens call its public methods to switch tabs, scroll the
 * shown feed to top or start a guided task.
 */
public class DiscoveryFragment extends BaseFragment {


    /**
     * These positions are used as pager page indexes and as indexes into tabs and the strip's data
     * list, so they must match the order in which initTabView adds entries and createView returns
     * fragments.
     */
    public static final int RECOMMEND_TAB = 0;
    public static final int FOLLOW_TAB = 1;
    public static final int NEWEST_TAB = 2;


    public View discoverTopView;
    private TopicCardView topicCardView;

    private SuperTabLayout stl;
    private VpViewPager vvp;
    private VpStateFragmentAdapter vpFragmentAdapter;
    /**
     * Replaced by a new list on each initTabView call; the adapter's factory reads this field
     * whenever it is asked for a count.
     */
    private List<DiscoveryTabEntity> tabs = new ArrayList<>();
    private ImageView publishIv;
    /**
     * Page now selected. initTabView sets it to tabIndex and onPageSelected updates it;
     * refreshRightMenuView and scrollToTopWhenClickTab read it.
     */
    private int currentPosition;
    /**
     * Starting tab from the TAB_INDEX argument. Only initParams assigns it after construction, so
     * it does not follow later swipes or tab taps.
     */
    private int tabIndex = 0;

    private DiscoveryRankFirstUserBean mDiscoveryRankFirstUserBean;
    private ImageView hotRankIv;
    private LinearLayout rightMenuLl;
    private DiscoveryPublishView discoveryPublishView;
    private V2DiscoveryPublishView v2DiscoveryPublishView;
    private TaskScanTimeView taskScanTimeView;


    /**
     * Action suffixes. initParams prefixes each one with the package name, and onReceive compares
     * against the same prefixed strings, so a new suffix here also needs a matching branch there.
     */
    private static final String[] BROADCAST_ACTION = {".DynamicPublish",//发布动态
            ".DiscoveryFollowRefresh",//关注刷新
            ".DiscoveryVideosPlaySound",
            ".DiscoveryMusicPlay",//音乐播放
            ".followerUnReadFeed",//关注有更新
            ".interested.edit.success",//修改完个人兴趣后
            ".join.island",//加入新的小岛
            ".refresh.discovery.store",//收藏状态发生变化
            ".refresh.discovery.delete",//删除了动态
            ".refresh.discovery.recommend"
    };
    /**
     * Registered with LocalBroadcastManager, so it only receives broadcasts sent through that
     * manager in this process. Any exception in a branch, such as a failed cast, is caught below
     * so that one bad intent cannot crash the fragment.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String action = intent.getAction();
                LogUtil.d("DiscoveryFragment receiveraction: " + action);
                // A new publish jumps to the newest tab without smooth scrolling.
                if ((mContext.getPackageName() + ".DynamicPublish").equals(action)) {
                    stl.setSelectedTab(NEWEST_TAB, false);
                } else if ((mContext.getPackageName() + ".refresh.discovery.recommend").equals(action)) {
                    // The recommend refresh action jumps to the recommend tab the same way,
                    // without smooth scrolling.
                    stl.setSelectedTab(RECOMMEND_TAB, false);
                } else if ((mContext.getPackageName() + ".DiscoveryFollowRefresh").equals(action)) {
                    // When an extra is absent, the defaults are a null uid, false and 0.
                    String uid = intent.getStringExtra("uid");
                    boolean follow = intent.getBooleanExtra("follow", false);
                    int followStatus = intent.getIntExtra("follow_status", 0);
                    // Each child page is updated only when the adapter returns it as attached, and
                    // a null return skips that page. The casts rely on createView's order:
                    // recommend is DiscoveryAllFragment, follow is DiscoveryFollowFragment, newest
                    // is DiscoveryNewestFragment.
                    DiscoveryFollowFragment attachedFragment = (DiscoveryFollowFragment) vpFragmentAdapter.getAttachedFragment(FOLLOW_TAB);
                    if (attachedFragment != null) {
                        attachedFragment.refreshUIWhenFollow(uid, follow, followStatus);
                    }
                    if ( null != (vpFragmentAdapter.getAttachedFragment(RECOMMEND_TAB))) {
                        ((DiscoveryAllFragment) vpFragmentAdapter.getAttachedFragment(RECOMMEND_TAB)).refreshDataWhenFollow(uid, follow, followStatus);
                    }
                    if ( null != (vpFragmentAdapter.getAttachedFragment(NEWEST_TAB))) {
                        ((DiscoveryNewestFragment) vpFragmentAdapter.getAttachedFragment(NEWEST_TAB)).refreshDataWhenFollow(uid, follow, followStatus);
                    }
                } else if ((mContext.getPackageName() + ".refresh.discovery.delete").equals(intent.getAction())) {
                    // Same fan-out to the three pages as the follow branch, keyed by the deleted
                    // item's id.
                    String dynamicId = intent.getStringExtra("dynamicId");
                    DiscoveryFollowFragment attachedFragment = (DiscoveryFollowFragment) vpFragmentAdapter.getAttachedFragment(FOLLOW_TAB);
                    if (attachedFragment != null) {
                        attachedFragment.refreshDataWhenDelete(dynamicId);
                    }
                    if ( null != ( vpFragmentAdapter.getAttachedFragment(RECOMMEND_TAB))) {
                        ((DiscoveryAllFragment) vpFragmentAdapter.getAttachedFragment(RECOMMEND_TAB)).refreshDataWhenDelete(dynamicId);
                    }
                    if ( null != ( vpFragmentAdapter.getAttachedFragment(NEWEST_TAB))) {
                        ((DiscoveryNewestFragment) vpFragmentAdapter.getAttachedFragment(NEWEST_TAB)).refreshDataWhenDelete(dynamicId);
                    }
                } else if ((mContext.getPackageName() + ".refresh.discovery.store").equals(action) ||
                        (mContext.getPackageName() + ".DiscoveryVideosPlaySound").equals(action)) {
                } else if ((mContext.getPackageName() + ".DiscoveryMusicPlay").equals(action)) {
                    // The float dialog opens only when isShow is true and ActivityManager tracks a
                    // last activity. It gets the cover extra and the sound path currently held by
                    // SoundPlayerManager.
                    boolean isShow = intent.getBooleanExtra("isShow", false);
                    if (isShow) {
                        if (ActivityManager.getInstance().getLast() != null) {
                            AppFloatUtil.with(ActivityManager.getInstance().getLast())
                                    .setData(intent.getStringExtra("cover"), SoundPlayerManager.getInstance().getSoundPath())
                                    .showFloatDialog();
                        }
                    }
                } else if ((mContext.getPackageName() + ".interested.edit.success").equals(action) ||
                        (mContext.getPackageName() + ".join.island").equals(action)) {
                    //这两个广播不做处理
                } else if ((mContext.getPackageName() + ".followerUnReadFeed").equals(action)) {
                    //关注有更新，刷新关注tab的红点
                    if (tabIndex != NEWEST_TAB) {
                        //1s后点亮个视图，要不然发现还没取到
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The runnable is posted with a delay of 0 ms when the strip
                                // already has tab data, and 1000 ms otherwise. The data is checked
                                // again when it runs; if the strip is still empty, the update is
                                // dropped.
                                if (stl != null && stl.getTabAdapter() != null && stl.getTabAdapter().getDataList() != null&&
                                stl.getTabAdapter().getDataList().size()>0
                                        ) {
                                    // Extras are read from the captured intent when the runnable
                                    // runs, not when the broadcast arrives.
                                    boolean haveUnReadFeed = intent.getBooleanExtra("haveUnReadFeed", false);
                                    int unReadFeed = intent.getIntExtra("unReadFeed", 0);
                                    // With unread feeds, the follow tab shows its dot, feedNum is
                                    // set to -1 and pointCount -1 is broadcast. Otherwise the dot
                                    // is cleared, and feedNum and pointCount are both 0.
                                    if (haveUnReadFeed) {
                                        DiscoveryTabEntity discoveryTabEntity = (DiscoveryTabEntity) stl.getTabAdapter().getDataList().get(FOLLOW_TAB);
                                        discoveryTabEntity.isShowPoint = true;
                                        discoveryTabEntity.feedNum = -1;
                                        stl.getTabAdapter().notifyItemChanged(FOLLOW_TAB);

                                        // Relays the dot state under an action that is not in
                                        // BROADCAST_ACTION, so this receiver never handles its own
                                        // relay.
                                        BroadcastManager.newBuilder(mContext, ".refresh.discovery.follow.tab.tip")
                                                .withInt("pointCount", -1).sendBroadCast();
                                    } else {
                                        DiscoveryTabEntity discoveryTabEntity = (DiscoveryTabEntity) stl.getTabAdapter().getDataList().get(FOLLOW_TAB);
                                        discoveryTabEntity.isShowPoint = false;
                                        discoveryTabEntity.feedNum = 0;
                                        stl.getTabAdapter().notifyItemChanged(FOLLOW_TAB);

                                        BroadcastManager.newBuilder(mContext, ".refresh.discovery.follow.tab.tip")
                                                .withInt("pointCount", 0).sendBroadCast();
                                    }
                                }
                            }
                        },(stl!=null&&stl.getTabAdapter()!=null&&stl.getTabAdapter().getDataList()!=null&&
                                stl.getTabAdapter().getDataList().size()>0 )?0:1000) ;
                    }
                }
            } catch (Exception e) {
                // Only logged; the broadcast is otherwise dropped.
                e.printStackTrace();
                LogUtil.e("DiscoveryFragment BroadcastReceiver Exception");
            }
        }
    };

    /**
     * Builds the three tab entries and a new pager adapter, then binds the strip and the pager to
     * them. Both initViews and startNewTask call it, the latter when no adapter exists yet. Any
     * old adapter is cleared and notified before it is replaced.
     */
    private void initTabView() {
        if (vpFragmentAdapter != null) {
            vpFragmentAdapter.clear();
        }
        tabs = new ArrayList<>();

        DiscoveryTabEntity dteAll = new DiscoveryTabEntity();
        dteAll.title = "热门";

        DiscoveryTabEntity dteFollow = new DiscoveryTabEntity();
        dteFollow.title = "关注";

        DiscoveryTabEntity dteNewest = new DiscoveryTabEntity();
        dteNewest.title = "最新";

        tabs.add(dteAll);
        tabs.add(dteFollow);
        tabs.add(dteNewest);
        if(vpFragmentAdapter!=null){
            vpFragmentAdapter.notifyDataSetChanged();
        }
        // With three pages and an offscreen limit of three, the pager keeps every page once it is
        // created. This lets the receiver and the tap handlers reach pages that are not on screen.
        vvp.setOffscreenPageLimit(tabs.size());
        vpFragmentAdapter = new VpStateFragmentAdapter(getChildFragmentManager(), new VpFactory<Fragment>() {
            @Override
            public int totalCount() {
                return tabs.size();
            }

            @Override
            public Fragment createView(int position) {
                // Position 0 gives the recommend page and 1 gives the follow page; any other
                // position gives the newest page.
                if (position == RECOMMEND_TAB) {
                    return DiscoveryAllFragment.newInstance();
                } else if (position == FOLLOW_TAB) {
                    return DiscoveryFollowFragment.newInstance();
                } else {
                    return DiscoveryNewestFragment.newInstance();
                }
            }
        });
        vvp.setAdapter(vpFragmentAdapter);
        stl.bindData(R.layout.widget_layout_tab_more_dynamic, tabs, new SimpleBoldDynamicViewHolder(getActivity()), true);
        // The pager opens on tabIndex.
        stl.setUpWithViewPager(vvp, tabIndex, new SimpleDynamicGradientBoldListener());
        stl.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Tapping the tab that is already shown scrolls its feed to the top; taps on other
                // tabs do nothing here.
                if (vvp.getCurrentItem() == position) {
                    Fragment attachedFragment = vpFragmentAdapter.getAttachedFragment(position);
                    if (attachedFragment != null) {
                        // Each known page type is cast and called in turn; anything else is cast
                        // to DiscoveryInfoFlowAbsFragment.
                        if (attachedFragment instanceof DiscoveryAllFragment) {
                            ((DiscoveryAllFragment) attachedFragment).scrollToTopWhenClickTab();
                        }else if(attachedFragment instanceof DiscoveryFollowFragment){
                            ((DiscoveryFollowFragment) attachedFragment).scrollToTopWhenClickTab();
                        }else if(attachedFragment instanceof DiscoveryNewestFragment){
                            ((DiscoveryNewestFragment) attachedFragment).scrollToTopWhenClickTab();
                        } else {
                            ((DiscoveryInfoFlowAbsFragment) attachedFragment).scrollToTopWhenClickTab();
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
                // The menu is shown first, then hidden again only on the follow tab when that page
                // is showing its empty view.
                rightMenuLl.setVisibility(View.VISIBLE);
                // Stops every Jzvd player, so a video on the page being left does not keep
                // playing.
                Jzvd.releaseAllVideos();
                if (position==FOLLOW_TAB){//关注
                    MobAgentUtils.addAgent(mContext,"xqd_community_article_follow_tab");
                    DiscoveryFollowFragment attachedFragment = (DiscoveryFollowFragment) vpFragmentAdapter.getAttachedFragment(FOLLOW_TAB);
                    if (attachedFragment!=null&&attachedFragment.isShowEmptyView()){
                        rightMenuLl.setVisibility(View.GONE);
                    }else {
                        rightMenuLl.setVisibility(View.VISIBLE);
                    }
                }else if (position==NEWEST_TAB){
                    MobAgentUtils.addAgent(mContext,"xqd_community_article_new_tab");
                }else if (position==RECOMMEND_TAB){
                    MobAgentUtils.addAgent(mContext,"xqd_community_article_recommend_tab");
                }
                // Stored last, after the menu and logging work for the new page.
                currentPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Set directly because the pager starts on tabIndex, and onPageSelected may not fire for
        // that first page.
        currentPosition = tabIndex;
    }


    /**
     * The index is stored under TAB_INDEX for initParams to read: 0 is recommend, 1 is follow, 2
     * is newest.
     */
    public static DiscoveryFragment newInstance(int index) {
        Bundle bundle = new Bundle();
        DiscoveryFragment it = new DiscoveryFragment();
        bundle.putInt("TAB_INDEX", index);
        it.setArguments(bundle);
        return it;
    }


    @Override
    public Object layout() {
        return R.layout.fragment_discovery;
    }

    @Override
    public void initParams() {
        // Defaults to the recommend tab when the key is absent. getArguments() is not
        // null-checked, so the fragment must be created through newInstance.
        tabIndex = getArguments().getInt("TAB_INDEX", RECOMMEND_TAB);

        IntentFilter intentFilter = new IntentFilter();
        for (String action : BROADCAST_ACTION) {
            intentFilter.addAction(mContext.getPackageName() + action);
        }
        // Registered and later unregistered on the application context's manager, so the same
        // receiver instance is removed in onDestroy.
        LocalBroadcastManager.getInstance(mContext.getApplicationContext()).registerReceiver(receiver, intentFilter);

    }

    @Override
    public void initViews(View view) {
        getTitleBarHelper().hideTitleBar();

        stl = (SuperTabLayout) view.findViewById(R.id.stl);
        vvp = (VpViewPager) view.findViewById(R.id.vvp);
        publishIv = (ImageView) view.findViewById(R.id.publishIv);

        topicCardView = (TopicCardView) view.findViewById(R.id.topicCardView);
        rightMenuLl = (LinearLayout) view.findViewById(R.id.rightMenuLl);
        discoveryPublishView = (DiscoveryPublishView) view.findViewById(R.id.discoveryPublishView);
        v2DiscoveryPublishView = (V2DiscoveryPublishView) view.findViewById(R.id.v2DiscoveryPublishView);
        discoverTopView = view.findViewById(R.id.discoverTopView);
        hotRankIv = (ImageView) view.findViewById(R.id.hotRankIv);
        taskScanTimeView = (TaskScanTimeView) view.findViewById(R.id.taskScanTimeView);

        view.findViewById(R.id.searchTv).setOnClickListener(v -> {
            MobAgentUtils.addAgent(mContext, "xqd_community_search");
            ARouter.getInstance().build("/app/SearchActivity").withString("pageFrom", "search_from_discovery").navigation(mContext);
        });


        publishIv.setOnClickListener(v -> {
            MobAgentUtils.addAgent(mContext, "xqd_community_release", new Pair<String, String>("type", discoveryPublishView.isPublishIcon?"配置图":"默认"));
            discoveryPublishView.hideTips();
            DiscoveryPublishActivity.startSelf(getContext(), true, null);
        });
        publishIv.setImageResource(R.mipmap.icon_publish);

        // initTabView uses stl, vvp and rightMenuLl, so it must run after the lookups above.
        initTabView();

    }


    @Override
    public void loadData() {
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(mContext.getApplicationContext()).unregisterReceiver(receiver);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobAgentUtils.addPageAgent(mContext, "xqd_leftpage_community_article", pageId);
        if (ABTestUtils.isOpenDiscoveryTest()) {
            MobAgentUtils.addPageAgent(mContext, "xqd_leftpage_community_contenlist", pageId);
        }

        // Ends the scan timer started in onResume.
        DiscoveryUtils.endTimerWithScan();
    }

    @Override
    public void onResume() {
        super.onResume();
        DiscoveryUtils.startTimerWithScan(taskScanTimeView, 138);

        MobAgentUtils.addPageAgent(mContext, "xqd_page_community_article", pageId);
        // The A/B flag decides which of the two publish views is visible and initialized. It is
        // checked again on every resume.
        if (ABTestUtils.isOpenDiscoveryTest()) {
            discoveryPublishView.setVisibility(View.GONE);
            v2DiscoveryPublishView.setVisibility(View.VISIBLE);
            v2DiscoveryPublishView.init("dynamic");
            MobAgentUtils.addPageAgent(mContext, "xqd_page_community_contenlist", pageId);
        } else {
            v2DiscoveryPublishView.setVisibility(View.GONE);
            discoveryPublishView.setVisibility(View.VISIBLE);
            discoveryPublishView.init("DISCOVERY_TAB");
        }
    }

    public void refreshTopicCardView(RecommendTopicEntity entity) {
        topicCardView.setVisibility(View.VISIBLE);
        topicCardView.bindData(entity);
    }

    /**
     * Position 1 is FOLLOW_TAB: only there does haveData decide the menu, and on every other tab
     * the menu is shown. Nothing happens before the views are found.
     */
    public void refreshRightMenuView(boolean haveData) {
        if (rightMenuLl!=null){
            if (currentPosition==1){
                rightMenuLl.setVisibility(haveData?View.VISIBLE:View.GONE);
            }else {
                rightMenuLl.setVisibility(View.VISIBLE);
            }
        }
    }

    public void refreshNewestTabPoint(boolean isShow) {
    }

    /**
     * Called from outside to scroll the shown feed to the top. It dereferences vpFragmentAdapter
     * without a check, so initViews must have run first.
     */
    public void scrollToTopWhenClickTab() {
        // Uses currentPosition, the tab now shown.
        Fragment attachedFragment = vpFragmentAdapter.getAttachedFragment(currentPosition);
        if (attachedFragment != null) {
            if (attachedFragment instanceof DiscoveryAllFragment) {
                ((DiscoveryAllFragment) attachedFragment).scrollToTopWhenClickTab();
            }else if(attachedFragment instanceof DiscoveryFollowFragment){
                ((DiscoveryFollowFragment) attachedFragment).scrollToTopWhenClickTab();
            }else if(attachedFragment instanceof DiscoveryNewestFragment){
                ((DiscoveryNewestFragment) attachedFragment).scrollToTopWhenClickTab();
            } else {
                ((DiscoveryInfoFlowAbsFragment) attachedFragment).scrollToTopWhenClickTab();
            }
                }
    }

    /**
     * Acts only while a guided task is running and the strip exists. Every branch switches to the
     * recommend tab. Task ids 102, 103 and 121 also show a hint toast, and any other id forwards
     * startNewTask to the recommend page when that page is attached.
     */
    public void startNewTask() {
        if (TaskGuideManager.getInstance().isStart()) {
            if (stl!=null) {
                int taskId = TaskGuideManager.getInstance().getTaskId();
                if (taskId==102){
                    stl.setSelectedTab(RECOMMEND_TAB,false);
                    AppToast.showCustomText1(mContext,"给岛友评论吧",1);
                }else if (taskId==103){
                    stl.setSelectedTab(RECOMMEND_TAB,false);
                    AppToast.showCustomText1(mContext,"给岛友点赞吧",1);
                }else if (taskId==121){
                    stl.setSelectedTab(RECOMMEND_TAB,false);
                    AppToast.showCustomText1(mContext,"分享你喜欢的内容",1);
                }else {
                    stl.setSelectedTab(RECOMMEND_TAB,false);
                    // If no adapter exists yet, the tabs are built first. getAttachedFragment can
                    // still return null right afterwards, in which case nothing is forwarded.
                    if (vpFragmentAdapter == null) {
                        initTabView();
                        Fragment attachedFragment = vpFragmentAdapter.getAttachedFragment(RECOMMEND_TAB);
                        if (attachedFragment != null) {
                            ((DiscoveryAllFragment) attachedFragment).startNewTask();
                        }
                    }else {
                        Fragment attachedFragment = vpFragmentAdapter.getAttachedFragment(RECOMMEND_TAB);
                        if (attachedFragment != null) {
                            ((DiscoveryAllFragment) attachedFragment).startNewTask();
                        }
                    }
                }
               }
        }
    }

    public void switchChildTab(int index) {
        // Negative indexes are ignored; larger values are passed to the strip as given.
        if (stl!=null&&index>=0){
            stl.setSelectedTab(index,false);
        }
    }
}

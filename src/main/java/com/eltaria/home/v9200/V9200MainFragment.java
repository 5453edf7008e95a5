/*
 * Hosts the home screen's three swipeable pages (follow, discovery, nearby) in a view pager linked
 * to a top tab strip, and opens on discovery. Outside requests reach the child fragment currently
 * attached at the relevant index: task starts, jumps to a discovery sub-tab, and double-tap
 * refresh. It also runs a stay-guide timer. For users below level 2 who have not set the
 * "touch_task_level" flag, a delayed message shows a dialog after 7 minutes, and a broadcast
 * restarts that countdown. currentPos tracks the selected page and decides both which analytics
 * event is logged and which child is refreshed. The methods that act on child fragments return
 * early or depend on initViews having run first.
 */
package com.eltaria.home.v9200;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.BaseFragment;
import com.eltaria.broadcast.XReceiver;
import com.eltaria.discovery.entity.DiscoveryTabEntity;
import com.eltaria.discovery.fragment.DiscoveryFollowFragment;
import com.eltaria.discovery.listener.DiscoveryInterface;
import com.eltaria.home.MainFriendInterface;
import com.eltaria.home.v8500.HomeFriendsEmptyFragment;
import com.eltaria.home.v9400.V9400NearbyFragment;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.util.AppSkinUtils;
import com.eltaria.util.TaskExpDialogUtil;
import com.eltaria.widget.tablayout.SuperTabLayout;
import com.eltaria.widget.viewpager.VpFactory;
import com.eltaria.widget.viewpager.VpStateFragmentAdapter;
import com.eltaria.widget.viewpager.VpViewPager;

import java.util.ArrayList;
import java.util.List;

public class V9200MainFragment extends BaseFragment implements MainFriendInterface {

    /**
     * These indices must match the order in which initTabView adds tabs and in which createView
     * builds fragments.
     */
    public static final int FLOW_TAB = 0;
    public static final int DISCOVERY_TAB = 1;
    public static final int NEARBY_TAB = 2;


    /**
     * It starts at 1, which equals DISCOVERY_TAB, the page selected on setup. Because of this, the
     * initial selection does not look like a change and logs no tab event.
     */
    private int currentPos = 1;
    /**
     * 7 * 60 * 1000 = 420000 ms, which is 7 minutes. The delayed sends below write this same value
     * inline.
     */
    public static final int TOTAL_STAY_GUIDE_TIME = 7 * 60 * 1000;


    @Override
    public void initParams() {
        super.initParams();
        broadcastManager.register(new XReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // The incoming action is compared with the package name plus the guide-dialog
                // suffix.
                if ((getContext().getPackageName() + ".show.stay.task.guide.dialog").equals(action)) {
                    Log.d("showStayLevelDialog", "broadcast: " + SpManager.getUserInstance().getBoolean("touch_task_level"));
                    boolean isNewLEvel = UserConfig.getInstance().getInt("LEVEL") < 2;
                    if (!SpManager.getUserInstance().getBoolean("touch_task_level") && isNewLEvel) {
                        // Pending messages are cleared first, so a repeated broadcast restarts the
                        // 7-minute countdown instead of queuing a second dialog.
                        guideStayHandler.removeCallbacksAndMessages(null);
                        guideStayHandler.sendEmptyMessageDelayed(10002, 7 * 60 * 1000);
                    }

                }
            }
        }, ".show.stay.task.guide.dialog");

        boolean isNewLEvel = UserConfig.getInstance().getInt("LEVEL") < 2;
        // The same eligibility check runs at setup, so an eligible user's countdown starts as soon
        // as the fragment initialises.
        if (!SpManager.getUserInstance().getBoolean("touch_task_level") && isNewLEvel) {
            guideStayHandler.sendEmptyMessageDelayed(10002, 7 * 60 * 1000);
        }
    }

    /**
     * The handler runs on the main looper, so the dialog is shown on the UI thread. It ignores
     * msg.what, so any message it receives shows the dialog.
     */
    private Handler guideStayHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            TaskExpDialogUtil.showStayLevelDialog(mContext);
        }
    };

    private ImageView homeAIIv;
    private ImageView homeSearchIv;
    private SuperTabLayout stl;
    private VpViewPager vvp;
    private List<DiscoveryTabEntity> tabs;
    private V9200HomeTopTabHolder tabHolder;
    private VpStateFragmentAdapter vpFragmentAdapter;


    @Override
    public void initViews(View vRoot) {
        getTitleBarHelper().hideTitleBar();
        stl = vRoot.findViewById(R.id.stl);
        vvp = vRoot.findViewById(R.id.vvp);
        homeAIIv = vRoot.findViewById(R.id.homeAIIv);
        homeSearchIv = vRoot.findViewById(R.id.homeSearchIv);
        homeSearchIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转搜索
                ARouter.getInstance().build("/app/SearchActivity")
                        .withString("pageFrom", "search_from_friends")
                        .navigation(getContext());
            }
        });
        homeAIIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobAgentUtils.addAgent(getContext(), "xqd_newhome_aichat_click");
                ARouter.getInstance().build("/app/FeaturedChatListActivity").navigation(getContext());
            }
        });
        ImageView imageView = vRoot.findViewById(R.id.topBgIv);
        // The skin's top image replaces the background only when a skin bean exists and its URL is
        // non-empty. Otherwise the layout's default stays.
        if (AppSkinUtils.getAppSkinBean() != null && !TextUtils.isEmpty(AppSkinUtils.getAppSkinBean().getHomeTopImg())) {
            GlideMediaUtil.loadIcon(getContext(), AppSkinUtils.getAppSkinBean().getHomeTopImg(), imageView);
        }
        initTabView();
    }

    private void initTabView() {
        tabs = new ArrayList<>();
        DiscoveryTabEntity followEntity = new DiscoveryTabEntity();
        followEntity.title = "关注";
        DiscoveryTabEntity findEntity = new DiscoveryTabEntity();
        findEntity.title = "发现";

        DiscoveryTabEntity nearbyEntity = new DiscoveryTabEntity();
        nearbyEntity.title = "附近";

        tabs.add(followEntity);
        tabs.add(findEntity);
        tabs.add(nearbyEntity);
        // An offscreen limit equal to the tab count (3) keeps every page's fragment alive while
        // the user swipes between them.
        vvp.setOffscreenPageLimit(tabs.size());
        vpFragmentAdapter = new VpStateFragmentAdapter(getChildFragmentManager(), new VpFactory<Fragment>() {
            @Override
            public int totalCount() {
                return tabs.size();
            }

            @Override
            public Fragment createView(int position) {
                // Positions 0, 1 and 2 map to the follow, discovery and nearby fragments. Any
                // other index falls back to DiscoveryFollowFragment.
                if (position == 0) {
                    return V9200FollowFragment.newInstance();
                } else if (position == 1) {
                    return V9200DiscoveryFragment.newInstance();
                } else if (position == 2) {
                    return V9400NearbyFragment.newInstance();
                }
                return DiscoveryFollowFragment.newInstance();
            }
        });
        vvp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onPageSelected(int position) {
                // Selecting the page that is already current does nothing. A real change moves the
                // tab highlight, updates currentPos and logs that page's click event.
                if (position != currentPos) {
                    tabHolder.setCurrentSelectedPosition(position);
                    currentPos = position;
                    if (position == 0) {
                        MobAgentUtils.addAgent(getContext(), "xqd_newhome_follow_click");
                    } else if (position == 1) {
                        MobAgentUtils.addAgent(getContext(), "xqd_newhome_find_click");
                    } else if (position == 2) {
                        MobAgentUtils.addAgent(getContext(), "xqd_newhome_nearby_click");
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        vvp.setAdapter(vpFragmentAdapter);
        // tabHolder is assigned inside this call, so onPageSelected can use it only after this
        // line has run.
        stl.bindData(R.layout.layout_v9200_home_top_tab, tabs, tabHolder = new V9200HomeTopTabHolder(getActivity()), true);
        // DISCOVERY_TAB is the initial page, which is why currentPos starts at 1.
        stl.setUpWithViewPager(vvp, DISCOVERY_TAB, null);
    }

    @Override
    public void loadData() {

    }

    @Override
    public Object layout() {
        return R.layout.fragment_v9200_main;
    }


    public static V9200MainFragment newInstance() {
        Bundle bundle = new Bundle();
        V9200MainFragment fragment = new V9200MainFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public V9200DiscoveryFragment getDiscoveryFragment() {
        if (vpFragmentAdapter != null) {
            Fragment fragment = vpFragmentAdapter.getAttachedFragment(DISCOVERY_TAB);
            if (fragment instanceof V9200DiscoveryFragment) {
                return (V9200DiscoveryFragment) fragment;
            }
        }
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing queued messages keeps the stay-guide dialog from firing after the fragment is
        // destroyed.
        guideStayHandler.removeCallbacksAndMessages(null);
    }


    @Override
    public void startNewTask() {
        // stl is still null before initViews, so a call that arrives earlier is ignored.
        if (stl == null) return;
        stl.setSelectedTab(DISCOVERY_TAB, false);
        // After the selection moves to discovery, the task is forwarded only when the fragment
        // attached there is a HomeFriendsEmptyFragment. Otherwise only the tab selection changes.
        Fragment fragment = vpFragmentAdapter.getAttachedFragment(DISCOVERY_TAB);
        if (fragment instanceof HomeFriendsEmptyFragment) {
            ((HomeFriendsEmptyFragment) fragment).startNewTask();
        }
    }

    @Override
    public void startSayHelloTask() {
        if (stl == null) return;
        stl.setSelectedTab(DISCOVERY_TAB, false);
        Fragment fragment = vpFragmentAdapter.getAttachedFragment(DISCOVERY_TAB);
        if (fragment instanceof HomeFriendsEmptyFragment) {
            ((HomeFriendsEmptyFragment) fragment).startSayHelloTask();
        }
    }

    /**
     * 切换到发现页的指定子Tab
     *
     * @param discoveryTopTabIndex      发现页顶部Tab索引
     * @param discoveryFeedTabIndex     feed流Tab索引
     */
    @Override
    public void switchToDiscoveryChildTab(int discoveryTopTabIndex, int discoveryFeedTabIndex) {
        if (stl == null || vvp == null) return;

        // 切换到发现页
        if (discoveryTopTabIndex >= 0 && discoveryTopTabIndex < tabs.size()) {
            stl.setSelectedTab(discoveryTopTabIndex, false);
            vvp.setCurrentItem(discoveryTopTabIndex, false);
        }

        // 切换feed流子Tab
        if (discoveryTopTabIndex == 1 && discoveryFeedTabIndex >= 0) {
            Fragment fragment = vpFragmentAdapter.getAttachedFragment(DISCOVERY_TAB);
            if (fragment instanceof DiscoveryInterface) {
                ((DiscoveryInterface) fragment).switchDiscoveryTab(discoveryFeedTabIndex);
            }
        }
    }

    public void triggerRefreshOnDoubleClick() {
        // The target is the page that onPageSelected last recorded. vpFragmentAdapter is created
        // in initViews, so that method must have run before this one. Child fragments of any other
        // type are not refreshed.
        Fragment fragment = vpFragmentAdapter.getAttachedFragment(currentPos);
        if (fragment == null) return;
        if (fragment instanceof V9200FollowFragment) {
            ((V9200FollowFragment) fragment).triggerRefresh();
        } else if (fragment instanceof V9200DiscoveryFragment) {
            ((V9200DiscoveryFragment) fragment).triggerRefresh();
        } else if (fragment instanceof V9400NearbyFragment) {
            ((V9400NearbyFragment) fragment).triggerRefresh();
        }
    }

}

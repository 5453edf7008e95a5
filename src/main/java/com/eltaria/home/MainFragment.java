/*
 * Hosts the home screen: a four-page swipeable pager under a top tab strip, with search and horn
 * buttons, a loading image, and a delayed stay-guide dialog for low-level users. initViews binds
 * the views and then calls initTabView. initTabView builds the tab list, the page adapter and a
 * page-change listener that recolors the header and logs analytics. initParams registers a
 * broadcast receiver and arms the main-thread handler that opens the stay dialog after seven
 * minutes. startNewTask and startSayHelloTask move to the second page and forward to its fragment
 * when it is attached.
 */
package com.eltaria.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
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
import com.eltaria.home.v8500.HomeAllRankFragment;
import com.eltaria.home.v8500.HomeDouFlowFragment;
import com.eltaria.home.v8500.HomeFriendsEmptyFragment;
import com.eltaria.home.v8500.HomeV8500GroupFragment;
import com.eltaria.home.v8500.V8500HomeTopTabHolder;
import com.eltaria.mobagent.V8500Agent;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.util.TaskExpDialogUtil;
import com.eltaria.utlis.HornDialogManage;
import com.eltaria.widget.tablayout.SuperTabLayout;
import com.eltaria.widget.viewpager.VpFactory;
import com.eltaria.widget.viewpager.VpStateFragmentAdapter;
import com.eltaria.widget.viewpager.VpViewPager;

import java.util.ArrayList;
import java.util.List;

public class MainFragment extends BaseFragment implements MainFriendInterface {


    /**
     * Page indexes in the pager; they match the order in which initTabView adds the tabs and the
     * positions checked in createView and onPageSelected.
     */
    public static final int RECOMMEND_TAB = 0;
    public static final int FRIENDS_TAB = 1;
    public static final int RANK_TAB = 2;
    public static final int GROUP_TAB = 3;

    /**
     * 停留引导时长，7分钟
     */
    public static final int TOTAL_STAY_GUIDE_TIME = 7 * 60 * 1000;

    private SuperTabLayout stl;
    private VpViewPager vvp;
    private ImageView loadingIv;
    private ImageView homeSearchIv;
    private ImageView homeHornIv;
    private VpStateFragmentAdapter vpFragmentAdapter;
    private V8500HomeTopTabHolder tabHolder;
    /**
     * The page the header was last styled for; onPageSelected skips restyling when the selected
     * page equals it. Starts at 0, matching the initial page given to setUpWithViewPager.
     */
    private int currentPos = 0;
    /**
     * Tab entities shown in the strip; the list's size also sets the page count and the offscreen
     * page limit.
     */
    private List<DiscoveryTabEntity> tabs;

    /**
     * Bound to the main looper, so the dialog is always opened on the UI thread. handleMessage
     * ignores msg.what, so any queued message opens the stay-level dialog.
     */
    private Handler guideStayHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            TaskExpDialogUtil.showStayLevelDialog(mContext);
        }
    };

    @SuppressLint("NotifyDataSetChanged")
    private void initTabView() {
        tabs = new ArrayList<>();
        DiscoveryTabEntity recommendTab = new DiscoveryTabEntity();
        recommendTab.title = "推荐";
        DiscoveryTabEntity friendsTab = new DiscoveryTabEntity();
        friendsTab.title = "交友";
        DiscoveryTabEntity rankTab = new DiscoveryTabEntity();
        rankTab.title = "榜单";
        DiscoveryTabEntity groupTab = new DiscoveryTabEntity();
        groupTab.title = "群组";
        tabs.add(recommendTab);
        tabs.add(friendsTab);
        tabs.add(rankTab);
        tabs.add(groupTab);
        // An offscreen limit equal to the tab count (4) keeps every page's fragment alive once it
        // is created, so switching tabs does not rebuild them.
        vvp.setOffscreenPageLimit(tabs.size());
        vpFragmentAdapter = new VpStateFragmentAdapter(getChildFragmentManager(), new VpFactory<Fragment>() {
            @Override
            public int totalCount() {
                return tabs.size();
            }

            @Override
            public Fragment createView(int position) {
                // Positions 0 to 2 map to the recommend, friends and rank pages; any other
                // position, including 3, yields the group page.
                if (position == 0) {
                    return HomeDouFlowFragment.newInstance();
                } else if (position == 1) {
                    return HomeFriendsEmptyFragment.newInstance();
                } else if (position == 2) {
                    return HomeAllRankFragment.newInstance();
                } else {
                    return HomeV8500GroupFragment.newInstance();
                }
            }
        });
        vvp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // A click event is logged only for pages 1 to 3; selecting page 0 logs nothing
                // here.
                switch (i) {
                    case 1:
                        MobAgentUtils.addAgent(getContext(), V8500Agent.XQD_NEWHOME_JYTAG_CLICK);
                        break;
                    case 2:
                        MobAgentUtils.addAgent(getContext(), V8500Agent.XQD_NEWHOME_LISTTAG_CLICK);
                        break;
                    case 3:
                        MobAgentUtils.addAgent(getContext(), V8500Agent.XQD_NEWHOME_QZTAG_CLICK);
                        break;
                }
                // Leaving the first page hides the loading image, and nothing here shows it again
                // on a return to page 0.
                if (i != 0)
                    loadingIv.setVisibility(View.GONE);
                if (i != currentPos) {
                    tabHolder.setCurrentSelectedPosition(i);
                    // Pages 0 and 2 get white text, indicator and icons. Pages 1 and 3 get dark
                    // text and icons with an orange indicator; for example, moving from page 0 to
                    // page 1 turns the text #1E1E1E and the indicator #ff7011.
                    if (i == 0 || i == 2) {
                        tabHolder.updateColor(Color.parseColor("#FFFFFF"), Color.parseColor("#D9FFFFFF"));
                        stl.updateIndicatorColor(Color.parseColor("#FFFFFF"), Color.parseColor("#FFFFFF"));
                        homeSearchIv.getDrawable().setTint(Color.parseColor("#FFFFFF"));
                        homeHornIv.getDrawable().setTint(Color.parseColor("#FFFFFF"));
                    } else {
                        tabHolder.updateColor(Color.parseColor("#1E1E1E"), Color.parseColor("#4D4D4D"));
                        stl.updateIndicatorColor(Color.parseColor("#ff7011"), Color.parseColor("#ff7011"));
                        homeSearchIv.getDrawable().setTint(Color.parseColor("#1E1E1E"));
                        homeHornIv.getDrawable().setTint(Color.parseColor("#1E1E1E"));
                    }
                    // The tab adapter is refreshed so the tab views redraw with the colors and
                    // selected position just set on tabHolder.
                    stl.getTabAdapter().notifyDataSetChanged();
                    // Recorded last, so the next selection is compared against the page that was
                    // actually styled.
                    currentPos = i;
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        vvp.setAdapter(vpFragmentAdapter);
        // tabHolder must exist before any page selection reaches the listener, because
        // onPageSelected calls into it.
        tabHolder = new V8500HomeTopTabHolder(getActivity());
        stl.bindData(R.layout.layout_v8500_home_top_tab, tabs, tabHolder, true);
        // Links the strip to the pager starting at page 0, which is why currentPos starts at 0.
        stl.setUpWithViewPager(vvp, 0, null);

    }

    @Override
    public Object layout() {
        return R.layout.fragment_main;
    }

    /**
     * Factory that attaches an empty argument bundle.
     */
    public static MainFragment newInstance() {
        Bundle args = new Bundle();
        MainFragment fragment = new MainFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void loadData() {
    }

    @Override
    public void initParams() {
        super.initParams();

        //通过receiver去展示弹窗
        broadcastManager.register(
                new XReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        // Actions are compared against the package name joined to a suffix, so
                        // only broadcasts whose action string is built with this app's package
                        // name match.
                        String action = intent.getAction();
                        if ((getContext().getPackageName() + ".show.stay.task.guide.dialog").equals(action)) {
                            Log.d("showStayLevelDialog", "broadcast: " + SpManager.getUserInstance().getBoolean("touch_task_level"));
                            // The level and the touch flag are read again on each broadcast rather
                            // than cached, so a user who has levelled up or triggered the task
                            // since start-up gets no timer.
                            int level = UserConfig.getInstance().getInt("LEVEL");
                            boolean hasTouchTask = SpManager.getUserInstance().getBoolean("touch_task_level");
                            boolean isNewUser = level < 2;
                            //等级低于2且没有触发过任务
                            if (!hasTouchTask && isNewUser) {
                                // Pending messages are cleared first, so repeated broadcasts
                                // restart the seven-minute countdown instead of queuing several
                                // dialogs.
                                guideStayHandler.removeCallbacksAndMessages(null);
                                guideStayHandler.sendEmptyMessageDelayed(10002, TOTAL_STAY_GUIDE_TIME);
                            }

                        } else if ((getContext().getPackageName() + "douflow_load_finish").equals(action)) {
                            // Hides the loading image when the load-finished action arrives,
                            // whichever page is showing.
                            loadingIv.setVisibility(View.GONE);
                        }
                    }
                }, ".show.stay.task.guide.dialog", "douflow_load_finish");


        // Arms the countdown once at setup under the same rule the receiver uses: flag unset and
        // level below 2. For example, level 1 with no touch qualifies, while level 2 does not.
        boolean hasTouchTask = SpManager.getUserInstance().getBoolean("touch_task_level");
        int level = UserConfig.getInstance().getInt("LEVEL");
        boolean isNewUser = level < 2;
        //等级低于2且没有触发过任务
        if (!hasTouchTask && isNewUser) {
            guideStayHandler.sendEmptyMessageDelayed(10002, TOTAL_STAY_GUIDE_TIME);
        }

    }

    @Override
    public void initViews(View view) {
        getTitleBarHelper().hideTitleBar();
        stl = view.findViewById(R.id.stl);
        vvp = view.findViewById(R.id.vvp);
        loadingIv = view.findViewById(R.id.loadingIv);
        // Loads the animated loading drawable into loadingIv; it stays until the load-finished
        // broadcast arrives or the user moves away from page 0.
        GlideMediaUtil.loadIcon(getContext(), R.drawable.douflow_anim, 0, loadingIv);

        homeSearchIv = view.findViewById(R.id.homeSearchIv);
        homeHornIv = view.findViewById(R.id.homeHornIv);
        homeSearchIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MobAgentUtils.addAgent(getContext(), V8500Agent.XQD_NEWHOME_SEARCH_CLICK);
                // Opens the search screen through the router, passing pageFrom as a string extra.
                ARouter.getInstance().build("/app/SearchActivity").withString("pageFrom", "search_from_friends").navigation(getContext());
            }
        });
        homeHornIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MobAgentUtils.addAgent(getContext(), V8500Agent.XQD_NEWHOME_SPEAKER_CLICK);
                // A new dialog instance is created on each tap and shown on the child fragment
                // manager under the tag "dialog".
                HornDialogManage hornDialogManage = new HornDialogManage();
                hornDialogManage.show(getChildFragmentManager(), "dialog");
            }
        });
        // Tabs are built last because initTabView uses stl, vvp, loadingIv and both icons bound
        // above.
        initTabView();
    }


    @Override
    public void switchToDiscoveryChildTab(int tabIndex, int childIndex) {

    }

    @Override
    public void startNewTask() {
        // stl is null until initViews has run, so a call that arrives before the view exists is
        // ignored.
        if (stl == null) {
            return;
        }

        stl.setSelectedTab(1, false);
        // instanceof is false for null, so if no friends fragment is attached the page still
        // switches but no task starts.
        Fragment fragment = vpFragmentAdapter.getAttachedFragment(1);
        if (fragment instanceof HomeFriendsEmptyFragment) {
            ((HomeFriendsEmptyFragment) fragment).startNewTask();
        }

    }

    @Override
    public void startSayHelloTask() {
        if (stl == null) {
            return;
        }

        // Same flow as startNewTask, forwarding to the say-hello task instead.
        stl.setSelectedTab(1, false);
        Fragment fragment = vpFragmentAdapter.getAttachedFragment(1);
        if (fragment instanceof HomeFriendsEmptyFragment) {
            ((HomeFriendsEmptyFragment) fragment).startSayHelloTask();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the pending stay-guide message so the dialog cannot open after the fragment is
        // destroyed.
        guideStayHandler.removeCallbacksAndMessages(null);
    }
}

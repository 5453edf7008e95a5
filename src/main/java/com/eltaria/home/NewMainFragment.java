/*
 * Hosts the home screen as a three-page ViewPager, with recommend, nearby and a find-friends feed,
 * whose order depends on the stored gender. initParams works out the page positions, hooks the
 * view model's filter condition to the filter badge, and listens for three app broadcasts.
 * initViews builds the tabs, pages and click, page and refresh listeners, which route each action
 * to the page fragment attached at the relevant position. App bar offset changes fade the top view
 * and toggle the activity's back-to-top button. Three handlers run timed work: hiding the tips,
 * showing the new-user guide dialog and showing the stay-level dialog.
 */
package com.eltaria.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.eltaria.CommonUserInfoUtil;
import com.eltaria.R;
import com.eltaria.base.common.IBaseApi;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.SpContants;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.BaseFragment;
import com.eltaria.bean.PopularityInfoBean;
import com.eltaria.broadcast.BroadcastManager;
import com.eltaria.broadcast.XReceiver;
import com.eltaria.common.net.IAppApi;
import com.eltaria.discovery.adapter.holder.SimpleHomeViewHolder;
import com.eltaria.discovery.entity.DiscoveryTabEntity;
import com.eltaria.discovery.listener.SimpleGradientHomeListener;
import com.eltaria.home.datasource.IMainApi;
import com.eltaria.home.datasource.MainViewModel;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.ABTestUtils;
import com.eltaria.util.AppToast;
import com.eltaria.util.FastlyDotsClickUtils;
import com.eltaria.util.TaskExpDialogUtil;
import com.eltaria.util.UserPopularityInfoUtils;
import com.eltaria.util.log.LogUtil;
import com.eltaria.widget.tablayout.OnItemClickListener;
import com.eltaria.widget.tablayout.SuperTabLayout;
import com.eltaria.widget.viewpager.VpFactory;
import com.eltaria.widget.viewpager.VpStateFragmentAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NewMainFragment extends BaseFragment implements AppBarLayout.OnOffsetChangedListener, MainFriendInterface {
    public static int SAMECITY_TAB;
    /**
     * The delay in milliseconds before the stay-level dialog appears: 420000 ms is 7 minutes.
     */
    public static final int TOTAL_STAY_GUIDE_TIME = 420000;
    /**
     * Set in initParams from gender and shared by every instance. Gender 1 gives RECOMMEND_TAB 0,
     * SAMECITY_TAB 1 and HOME_FEED_TAB 2; any other value gives 1, 2 and 0. These must be set
     * before initViews builds the tabs and registers the listeners that compare positions against
     * them.
     */
    public static int RECOMMEND_TAB;
    public static int HOME_FEED_TAB;
    final String TAG = NewMainFragment.class.getSimpleName();
    MainRootContainer rootFl;
    SmartRefreshLayout srl;
    SuperTabLayout stl;
    ViewPager vvp;
    TextView searchTv;
    TextView friendFilterTv;
    ImageView switchIv;
    AppBarLayout scrollAppbar;
    int mVerticalOffset;
    V6200FindFriendTopView findFriendTopView;

    ImageView newUserTaskIv;
    FindFriendPopularView popularView;
    FindFriendPopularFloatView popularFloatView;
    VpStateFragmentAdapter vpFragmentAdapter;
    ImageView ivSameCityTips;
    ImageView ivHomeListTips;
    View llFillTips;
    private View mainTopView;
    /**
     * Replaced in initViews; the adapter factory reads its size as the page count, so tabs and
     * fragments must stay the same length.
     */
    List<DiscoveryTabEntity> tabs = new ArrayList<>();
    /**
     * 模式
     */
    public static final int INIT_TAB_SHOW_USER_TYPE = 0;
    /**
     * The list layout value: 0 or 1, persisted as "HOME_LIST_TYPE" and sent to the server as
     * "high_avatar".
     */
    public static final int INIT_TAB_SHOW_BIZARRE_TYPE = 1;
    /**
     * Starts from the stored "HOME_LIST_TYPE", flips on each switch tap, and is overwritten
     * whenever a condition string is parsed.
     */
    int listType = INIT_TAB_SHOW_USER_TYPE;
    /**
     * Collects uids from the expose broadcast; as a set, the same uid sent twice is kept once.
     */
    private HashSet<String> exposeUserIds = new HashSet<>();
    /**
     * Bound to the main looper; any message hides both tips and stores false for their flags, so
     * neither tip shows on the next launch either.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            UserConfig.getInstance().setBoolean("HOME_SAME_CITY_TIPS", false);
            UserConfig.getInstance().setBoolean("SHOW_HOME_LIST_TYPE_TIPS", false);
            ivHomeListTips.setVisibility(View.GONE);
            ivSameCityTips.setVisibility(View.GONE);
        }
    };

    /**
     * Creates the fragment with an empty argument bundle; it takes no parameters.
     */
    public static NewMainFragment newInstance() {
        Bundle args = new Bundle();
        NewMainFragment fragment = new NewMainFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Built without a looper, so it uses the looper of the thread that constructs the fragment.
     * Each resume posts a message 15 seconds ahead and each pause clears it, so the new-user guide
     * shows only after 15 seconds of continuous resume.
     */
    private final Handler exposeHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            RegisterUserGuideUtil.showNewUserGuideDialog(mContext);
        }
    };

    @Override
    public Object layout() {
        return R.layout.fragment_new_main;
    }

    @Override
    public void initParams() {
        super.initParams();
        // Gender 1 puts recommend first and the feed last; any other value puts the feed first.
        int sex = UserConfig.getInstance().getGender();
        if (sex == 1) {
            RECOMMEND_TAB = 0;
            SAMECITY_TAB = 1;
            HOME_FEED_TAB = 2;
        } else {
            RECOMMEND_TAB = 1;
            SAMECITY_TAB = 2;
            HOME_FEED_TAB = 0;
        }
        // The view model is scoped to this fragment; condition strings it publishes reach
        // updateFilterPointFromCondition through the observer, with this fragment as lifecycle
        // owner.
        viewModel = new ViewModelProvider(this, new MainViewModel.Factory(getActivity().getApplication())).get(MainViewModel.class);
        viewModel.getConditionObservable().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                updateFilterPointFromCondition(s);
            }
        });
        // The receiver compares each action with the package name followed by one of the three
        // suffixes passed at the end of this call.
        broadcastManager.register(new XReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if ((getContext().getPackageName() + ".friend.expose.user").equals(action)) {
                    String uid = intent.getStringExtra("uid");
                    exposeUserIds.add(uid);
                } else if ((getContext().getPackageName() + ".show.stay.task.guide.dialog").equals(action)) {
                    // When the user is below level 2 and "touch_task_level" is unset, the pending
                    // stay message is cleared before a new one is posted. Each broadcast therefore
                    // restarts the 7-minute countdown instead of queueing a second dialog.
                    Log.d("showStayLevelDialog", "broadcast: " + SpManager.getUserInstance().getBoolean("touch_task_level"));
                    int level = UserConfig.getInstance().getInt("LEVEL");
                    boolean showStayGuide = false;
                    if (level < 2) {
                        showStayGuide = true;
                    }
                    if (!SpManager.getUserInstance().getBoolean("touch_task_level") && showStayGuide) {
                        guideStayHandler.removeCallbacksAndMessages(null);
                        guideStayHandler.sendEmptyMessageDelayed(10002, TOTAL_STAY_GUIDE_TIME);
                    }
                } else if ((getContext().getPackageName() + ".filter.condition.changed").equals(action)) {
                    // Reloads the condition; the result comes back through the observer above, not
                    // here.
                    viewModel.getCondition(mContext);
                }
            }
        }, ".friend.expose.user", ".show.stay.task.guide.dialog", ".filter.condition.changed");
        // Initial scheduling under the same level and flag rules as the broadcast; pending
        // messages are not cleared first.
        int level = UserConfig.getInstance().getInt("LEVEL");
        boolean showStayGuide = level < 2;
        if (!SpManager.getUserInstance().getBoolean("touch_task_level") && showStayGuide) {
            guideStayHandler.sendEmptyMessageDelayed(10002, TOTAL_STAY_GUIDE_TIME);
        }
    }

    @Override
    public void initViews(View rootView) {
        getTitleBarHelper().hideTitleBar();
        rootFl = (MainRootContainer) rootView.findViewById(R.id.rootFl);
        srl = (SmartRefreshLayout) rootView.findViewById(R.id.srl);
        stl = (SuperTabLayout) rootView.findViewById(R.id.stl);
        vvp = (ViewPager) rootView.findViewById(R.id.vvp);
        mainTopView = rootView.findViewById(R.id.mainTopView);
        friendFilterTv = (TextView) rootView.findViewById(R.id.friendFilterTv);
        switchIv = (ImageView) rootView.findViewById(R.id.switchIv);
        scrollAppbar = (AppBarLayout) rootView.findViewById(R.id.scrollAppbar);
        newUserTaskIv = (ImageView) rootView.findViewById(R.id.newUserTaskIv);
        findFriendTopView = (V6200FindFriendTopView) rootView.findViewById(R.id.newFindFriendTopView);
        findFriendTopView.init();
        popularView = (FindFriendPopularView) rootView.findViewById(R.id.popularView);
        popularFloatView = (FindFriendPopularFloatView) rootView.findViewById(R.id.popularFloatView);
        findFriendTopView.initBirthdayRecommend(mContext);
        ivSameCityTips = (ImageView) rootView.findViewById(R.id.ivSameCityTips);
        // Both tip flags default to true, so each tip shows until something stores false for it.
        boolean sameCityTipsVisible = UserConfig.getInstance().getBoolean("HOME_SAME_CITY_TIPS", true);
        ivSameCityTips.setVisibility(sameCityTipsVisible ? View.VISIBLE : View.GONE);
        ivHomeListTips = (ImageView) rootView.findViewById(R.id.ivHomeListTips);
        boolean homeListTypeTipsVisible = UserConfig.getInstance().getBoolean("SHOW_HOME_LIST_TYPE_TIPS", true);
        ivHomeListTips.setVisibility(homeListTypeTipsVisible ? View.VISIBLE : View.GONE);

        llFillTips = rootView.findViewById(R.id.llFillTips);
        // The stored value is a day in the fixed-width, zero-padded form yyyy-MM-dd, so string
        // order matches day order. An empty value or an earlier day calls
        // CommonUserInfoUtil.getState().
        String dateFilterDayStr = SpManager.getUserInstance().getString("TIPS_FILL_USER_INFO_FILTER_TIMESTAMP");
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        if (TextUtils.isEmpty(dateFilterDayStr) || dateFilterDayStr.compareTo(sdf.format(new Date())) < 0) {
            CommonUserInfoUtil.getState();
        }
        llFillTips.findViewById(R.id.ivCloseToFill).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Storing today's day suppresses the state check above until the date changes.
                SpManager.getUserInstance().putString("TIPS_FILL_USER_INFO_FILTER_TIMESTAMP", sdf.format(new Date()));
                llFillTips.setVisibility(View.GONE);
            }
        });
        llFillTips.findViewById(R.id.tvToFill).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The fill-info prompt hides only when the utility reports the flow finished.
                CommonUserInfoUtil.getInstance().hasUserInfo(mContext, new CommonUserInfoUtil.OnUserInfoListener() {
                    @Override
                    public void isFinished() {
                        llFillTips.setVisibility(View.GONE);
                    }
                });
            }
        });
        // If either tip is visible, the handler above hides both after 10 seconds.
        if (ivSameCityTips.getVisibility() == View.VISIBLE || ivHomeListTips.getVisibility() == View.VISIBLE) {
            handler.sendEmptyMessageDelayed(0, 10 * 1000L);
        }
        listType = UserConfig.getInstance().getInt("HOME_LIST_TYPE", INIT_TAB_SHOW_USER_TYPE);
        // List type 0 shows one switch icon; any other value shows the list icon.
        switchIv.setImageResource(listType == 0 ? R.mipmap.ic_home_list_switch_v7900 : R.mipmap.ic_home_list_switch_list_v7900);
        tabs = new ArrayList<>();
        DiscoveryTabEntity recommendTab = new DiscoveryTabEntity();
        recommendTab.title = "推荐";
        DiscoveryTabEntity nearbyTab = new DiscoveryTabEntity();
        nearbyTab.title = "附近";
        DiscoveryTabEntity findFriendTab = new DiscoveryTabEntity();
        findFriendTab.title = "找朋友";
        List<Fragment> fragments = new ArrayList<>();
        // The fragments list is built in the same order as tabs, so index i of each refers to the
        // same page. Types 1 and 3 go to the recommend and nearby pages respectively.
        if (UserConfig.getInstance().getGender() == 1) {
            tabs.add(recommendTab);
            tabs.add(nearbyTab);
            tabs.add(findFriendTab);
            fragments.add(FindFriendV2Fragment.newInstance(1, listType, true));
            fragments.add(FindFriendV2Fragment.newInstance(3, listType, true));
            fragments.add(V8200HomeFlowFragment.newInstance());
        } else {
            tabs.add(findFriendTab);
            tabs.add(recommendTab);
            tabs.add(nearbyTab);
            fragments.add(V8200HomeFlowFragment.newInstance());
            fragments.add(FindFriendV2Fragment.newInstance(1, listType, true));
            fragments.add(FindFriendV2Fragment.newInstance(3, listType, true));
        }
        // Only non-null if initViews runs again on this instance; the old adapter is notified
        // before it is replaced.
        if (vpFragmentAdapter != null) {
            vpFragmentAdapter.notifyDataSetChanged();
        }
        // With a limit equal to the tab count, all three pages stay created while off screen.
        vvp.setOffscreenPageLimit(tabs.size());
        // The factory hands back the prebuilt fragment at each position, so the adapter creates no
        // pages of its own.
        vpFragmentAdapter = new VpStateFragmentAdapter(getChildFragmentManager(), new VpFactory<Fragment>() {
            @Override
            public int totalCount() {
                return tabs.size();
            }

            @Override
            public Fragment createView(int position) {
                return fragments.get(position);
            }
        });
        vvp.setAdapter(vpFragmentAdapter);


        // Binds the tab views to the pager and starts on position 0, which is recommend for gender
        // 1 and the feed otherwise.
        stl.bindData(R.layout.widget_layout_tab_more_home_find, tabs, new SimpleHomeViewHolder(getActivity()), true);
        stl.setUpWithViewPager(vvp, 0, new SimpleGradientHomeListener());
        stl.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Tapping the tab that is already selected refreshes it. On nearby this asks
                // for location first and also dismisses the same-city tip for good.
                if (vvp.getCurrentItem() == position) {
                    Fragment fragment = vpFragmentAdapter.getAttachedFragment(position);
                    if (fragment != null
                            && fragment instanceof FindFriendV2Fragment) {
                        if (SAMECITY_TAB == position) {
                            ivSameCityTips.setVisibility(View.GONE);
                            UserConfig.getInstance().setBoolean("HOME_SAME_CITY_TIPS", false);
                            ((FindFriendV2Fragment) fragment).showLocationDialog(srl);
                        } else {
                            ((FindFriendV2Fragment) fragment).refresh(srl);
                        }
                    }
                }
                // Any tap on the recommend tab, selected or not, also sends value 0 through
                // setTabClickConfig.
                if (RECOMMEND_TAB == position) {
                    setTabClickConfig(0);
                } else if (HOME_FEED_TAB == position) {
                    MobAgentUtils.addAgent(mContext, "xqd_hometab_findfriends_click");
                }
            }
        });
        // Position 0 is the recommend page for gender 1 and the feed page otherwise.
        vvp.setCurrentItem(0);
        vvp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The feed page hides the filter, switch and popularity views. A visible list tip
                // becomes INVISIBLE rather than GONE, which marks it for restoring when a friend
                // page is selected again; a tip already GONE stays gone.
                if (position == HOME_FEED_TAB) {
                    friendFilterTv.setVisibility(View.GONE);
                    switchIv.setVisibility(View.GONE);
                    popularView.setVisibility(View.GONE);
                    popularFloatView.setVisibility(View.GONE);
                    if (ivHomeListTips.getVisibility() == View.VISIBLE) {
                        ivHomeListTips.setVisibility(View.INVISIBLE);
                    }
                } else {

                    switchIv.setVisibility(View.VISIBLE);
                    // Selecting the nearby page dismisses the same-city tip permanently.
                    if (position == SAMECITY_TAB) {
                        MobAgentUtils.addAgent(mContext, "xqd_click_newuserpage_near", new Pair<>("type", ABTestUtils.getNewComerPageName()));
                        ivSameCityTips.setVisibility(View.GONE);
                        UserConfig.getInstance().setBoolean("HOME_SAME_CITY_TIPS", false);
                    } else {
                        MobAgentUtils.addAgent(mContext, "xqd_click_newuserpage_recommend", new Pair<>("type", ABTestUtils.getNewComerPageName()));
                    }

                    friendFilterTv.setVisibility(View.VISIBLE);
                    if (ivHomeListTips.getVisibility() == View.INVISIBLE) {
                        ivHomeListTips.setVisibility(View.VISIBLE);
                    }
                    // Reloads the filter condition so the badge count matches the newly shown
                    // page.
                    refreshFilterPoint();
                }
            }
        });
        friendFilterTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MobAgentUtils.addAgent(mContext, "xqd_click_newuserpage_screen", new Pair<>("type", ABTestUtils.getNewComerPageName()));
                // Outside the recommend position, the filter dialog opens on the nearby fragment.
                if (vvp.getCurrentItem() == RECOMMEND_TAB) {
                    FindFriendV2Fragment fragment = (FindFriendV2Fragment) vpFragmentAdapter.getAttachedFragment(RECOMMEND_TAB);
                    if (fragment != null) {
                        fragment.showFilterDialog(null, "左上角按钮");
                    }
                } else {
                    FindFriendV2Fragment fragment = (FindFriendV2Fragment) vpFragmentAdapter.getAttachedFragment(SAMECITY_TAB);
                    if (fragment != null) {
                        fragment.showFilterDialog(null, "左上角按钮");
                    }
                }
            }
        });
        switchIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps within 1000 ms of the last one are ignored. A tap turns the list tip off
                // for good, flips listType, stores it, and sends the new value to the server.
                if (!FastlyDotsClickUtils.isFastDoubleClick(1000)) {
                    UserConfig.getInstance().setBoolean("SHOW_HOME_LIST_TYPE_TIPS", false);
                    if (listType == INIT_TAB_SHOW_USER_TYPE) {
                        MobAgentUtils.addAgent(mContext, "xqd_makefriends_qiehuan", new Pair<>("switchstate", "大图"));
                        ivHomeListTips.setVisibility(View.GONE);
                        listType = INIT_TAB_SHOW_BIZARRE_TYPE;
                        switchIv.setImageResource(R.mipmap.ic_home_list_switch_list_v7900);
                        UserConfig.getInstance().setInt("HOME_LIST_TYPE", listType);
                        // 保存类型
                        saveCondition(1);
                    } else {
                        MobAgentUtils.addAgent(mContext, "xqd_makefriends_qiehuan", new Pair<>("switchstate", "列表"));
                        listType = INIT_TAB_SHOW_USER_TYPE;
                        switchIv.setImageResource(R.mipmap.ic_home_list_switch_v7900);
                        UserConfig.getInstance().setInt("HOME_LIST_TYPE", listType);
                        // 保存类型
                        saveCondition(0);
                    }
                }
            }
        });
        srl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh is dispatched to whichever page is current. The nearby page goes through
                // the location dialog instead of a plain refresh.
                Fragment fragment = vpFragmentAdapter.getAttachedFragment(vvp.getCurrentItem());
                // Only FindFriendV2Fragment and V8200HomeFlowFragment pages are handled; any other
                // page gets no refresh call.
                if (fragment != null
                        && fragment instanceof FindFriendV2Fragment) {
                    if (vvp.getCurrentItem() == SAMECITY_TAB) {
                        //要定位啦
                        ((FindFriendV2Fragment) fragment).showLocationDialog(srl);
                    } else {
                        ((FindFriendV2Fragment) fragment).refreshData(srl);
                    }
                } else if (fragment instanceof V8200HomeFlowFragment) {
                    ((V8200HomeFlowFragment) fragment).refresh(srl);
                }
                // The top view is re-initialised on every pull, whichever page is current.
                findFriendTopView.init();
            }
        });
        // The new-user task icon is hidden unconditionally here.
        newUserTaskIv.setVisibility(View.GONE);
        // Fetched once per view build; see savePopularityMaxCount.
        savePopularityMaxCount();
    }

    private MainViewModel viewModel;

    @Override
    public void loadData() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears both main-looper handlers so neither tip hiding nor the stay dialog runs after
        // the fragment is destroyed.
        handler.removeCallbacksAndMessages(null);
        guideStayHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // verticalOffset runs from 0 when expanded to minus the total scroll range when fully
        // collapsed.
        Log.d(TAG, "onOffsetChanged: " + verticalOffset + "  getTotalScrollRange: " + appBarLayout.getTotalScrollRange());
        mVerticalOffset = verticalOffset;
        refreshScrollTopView();
        mainTopView.setVisibility(View.VISIBLE);
        // Alpha is the collapsed fraction: with a range of 300 and an offset of -150 it is 0.5. At
        // offset 0 the alpha is 0 and the view is set to GONE.
        mainTopView.setAlpha(Math.abs(verticalOffset) * 1.0f / appBarLayout.getTotalScrollRange());
        if (mainTopView.getAlpha() == 0) {
            mainTopView.setVisibility(View.GONE);
        }
    }

    /**
     * Works only when hosted by MainActivity. A fully collapsed app bar (|offset| >= range) shows
     * the activity's back-to-top button, wired to scrollToTop; any other offset hides it.
     */
    private void refreshScrollTopView() {
        if (getActivity() != null && getActivity() instanceof MainActivity) {
            if (Math.abs(mVerticalOffset) >= scrollAppbar.getTotalScrollRange()) {
                ((MainActivity) getActivity()).showBackTopView(new HomeCallBackImp() {
                    @Override
                    public void onBackTop() {
                        super.onBackTop();
                        MobAgentUtils.addAgent(mContext, "xqd_social_bottom_backtop");
                        scrollToTop();
                    }
                }, 0);
            } else {
                ((MainActivity) getActivity()).backTopIv.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removing the offset listener here, and adding it back in onResume, keeps the back-to-top
        // button from being updated while the fragment is paused.
        rootFl.cancelRecord();
        scrollAppbar.removeOnOffsetChangedListener(this);
        exposeHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onResume() {
        // hasLoadData comes from the base class; the top view is re-initialised only on resumes
        // after data has loaded.
        if (hasLoadData && findFriendTopView != null) {
            findFriendTopView.init();
        }
        super.onResume();
        rootFl.recordClickEvent();
        refreshScrollTopView();
        scrollAppbar.addOnOffsetChangedListener(this);
        exposeHandler.sendEmptyMessageDelayed(1001, 15 * 1000);

        // When the marketing flag is set, each resume sends the marketing-dialog broadcast again.
        if (SpManager.getUserInstance().getBoolean(SpContants.SHOW_MARKETING_DIALOG, false)) {
            BroadcastManager.newBuilder(mContext, ".marketing.show.home.dialog")
                    .sendBroadCast();
        }

        // On positions 0 and 1 only the popularity view is hidden; on any other position the float
        // view is hidden too.
        if (vvp.getCurrentItem() == 0 || vvp.getCurrentItem() == 1) {
            popularView.setVisibility(View.GONE);
        } else {
            popularView.setVisibility(View.GONE);
            popularFloatView.setVisibility(View.GONE);
        }
    }

    /**
     * 刷新过滤项小红点
     */
    public void refreshFilterPoint() {
        // Asynchronous; the badge updates when the view model publishes the condition to the
        // observer registered in initParams.
        viewModel.getCondition(mContext);
    }

    /**
     * 更新红点
     *
     * @param condition
     */
    private void updateFilterPointFromCondition(String condition) {
        // 查询到配置后才有
        int filterCount = 0;
        // An empty condition counts as no filters, so the badge text is cleared.
        if (TextUtils.isEmpty(condition)) {
        } else {
            try {
                // Only this constructor can throw; the opt calls fall back to defaults. A
                // malformed string therefore leaves filterCount at 0.
                JSONObject conditionObj = new JSONObject(condition);
                int gender = conditionObj.optInt("gender", 0); //性别
                String ageRegion = conditionObj.optString("age_region", "");//年龄
                int interest = conditionObj.optInt("interest", 0); //兴趣
                int provinces = conditionObj.optInt("common_province", 0);//省
                conditionObj.optInt("is_set", 0); //是否设置过
                // The server's "high_avatar" value replaces the local list type and is persisted.
                listType = conditionObj.optInt("high_avatar", 0);
                UserConfig.getInstance().setInt("HOME_LIST_TYPE", conditionObj.optInt("high_avatar", 0));
                int city = 0;
                // Any province counts as one location filter, whatever "common_city" holds.
                // Otherwise a positive city counts once.
                if (provinces > 0) {
                    city = 2;
                } else {
                    city = conditionObj.optInt("common_city", 0);//城市
                }
                if (gender > 0) {
                    filterCount = filterCount + 1;
                }
                if (!TextUtils.isEmpty(ageRegion) && !"0".equals(ageRegion)) {
                    // Each comma-separated age entry counts separately. For example, gender 1,
                    // age_region "18,25" and a province give 1 + 2 + 1 = 4, shown as "(4)".
                    filterCount = filterCount + ageRegion.split(",").length;
                }
                if (interest > 0) {
                    filterCount = filterCount + 1;
                }
                if (city > 0) {
                    filterCount = filterCount + 1;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (filterCount == 0) {
            friendFilterTv.setText("");
        } else {
            friendFilterTv.setText(String.format("(%d)", filterCount));
        }
    }

    public void savePopularityMaxCount() {
        // The request runs on the IO scheduler and its result is handled on the main thread.
        RetrofitManager.getRetrofit().create(IBaseApi.class).fetchPopularityInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<PopularityInfoBean>(mContext) {
                    @Override
                    public void onSuccess(PopularityInfoBean beans) {
                        // The fetched info is stored before the popularity check reads it.
                        UserPopularityInfoUtils.setPopularityInfoData(beans);

                        int maxPopularityCount = SpManager.getUserInstance().getInt(SpContants.V7500_POPULAR_CARD_CLOSE_MAX_TIP, 0);
                        // The counter goes up by one per fetch while the popularity flag is 1 and
                        // the count is below 4. From 3 it becomes 4, and after that it stays at 4.
                        if (UserPopularityInfoUtils.isShowFriendsPopularity() == 1 && maxPopularityCount < 4) {
                            SpManager.getUserInstance().putInt(SpContants.V7500_POPULAR_CARD_CLOSE_MAX_TIP, maxPopularityCount + 1);
                            LogUtil.d("--------人气卡次数累加  " + SpManager.getUserInstance().getInt(SpContants.V7500_POPULAR_CARD_CLOSE_MAX_TIP, 0));
                        } else {
                            LogUtil.d("--------人气卡次数累加不满足  ");
                        }
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int errCode, String errMsg) throws Exception {
                        // Returns true only for positive error codes.
                        return errCode > 0;
                    }
                });
    }

    /**
     * Scrolls the recommend and feed pages to the top, expands the app bar by setting the behavior
     * offset to 0, then starts an automatic refresh, which triggers the refresh listener from
     * initViews. The nearby page is not scrolled.
     */
    public void scrollToTop() {
        FindFriendV2Fragment fragment = (FindFriendV2Fragment) vpFragmentAdapter.getAttachedFragment(RECOMMEND_TAB);
        if (fragment != null) {
            fragment.scrollToTop();
        }
        V8200HomeFlowFragment flowFragment = (V8200HomeFlowFragment) vpFragmentAdapter.getAttachedFragment(HOME_FEED_TAB);
        if (flowFragment != null) {
            flowFragment.scrollToTop();
        }
        CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) scrollAppbar.getLayoutParams()).getBehavior();
        if (behavior != null && behavior instanceof AppBarLayout.Behavior) {
            ((AppBarLayout.Behavior) behavior).setTopAndBottomOffset(0);
        }
        srl.autoRefresh();
    }

    /**
     * 设置Tab 点击 配置
     */
    public void setTabClickConfig(int initValue) {
        // 调用接口
        RetrofitManager.getRetrofit().create(IAppApi.class)
                .setMemberConfig(130, initValue)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String s) throws Exception {
                        super.onSuccess(s);
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int errCode, String errMsg) throws Exception {
                        return errCode > 0;
                    }
                });
    }

    /**
     * Main-looper handler; any message, whatever its what value, shows the stay-level dialog.
     */
    private Handler guideStayHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            TaskExpDialogUtil.showStayLevelDialog(mContext);
        }
    };

    /**
     * No-op: this fragment has no discovery child tabs to switch to.
     */
    @Override
    public void switchToDiscoveryChildTab(int tabIndex, int childTabIndex) {

    }

    @Override
    public void startNewTask() {
        // A null tab layout means initViews has not run yet, so there is nothing to select.
        if (stl == null) {
            return;
        }
        // Moves to the recommend tab, then asks that page, if it is attached, to start the task
        // with a 100 ms argument.
        stl.setSelectedTab(RECOMMEND_TAB, false);
        FindFriendV2Fragment fragment = (FindFriendV2Fragment) vpFragmentAdapter.getAttachedFragment(RECOMMEND_TAB);
        if (fragment != null) {
            fragment.startNewTask(100L);
        }
    }

    @Override
    public void startSayHelloTask() {
        if (stl == null) {
            return;
        }
        // Only moves to the recommend tab; no page method is called.
        stl.setSelectedTab(RECOMMEND_TAB, false);
    }

    /**
     * Sends the list type (0 or 1) to the server as "high_avatar". On success, the recommend page
     * and the nearby page both receive the current listType. Positive error codes show the
     * server message as a toast.
     */
    private void saveCondition(int v) {

        HashMap<String, Object> params = new HashMap<>();
        // v is the value just flipped in the switch listener. The success handler pushes the
        // listType field, which holds the same value unless a condition parse changes it first.
        params.put("high_avatar", v);
        RetrofitManager.getRetrofit().create(IMainApi.class).saveCondition(params)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()) // IO 线程处理网络请求
                .observeOn(AndroidSchedulers.mainThread()) // 主线程处理请求结果
                .subscribe(new JsonConsumer<String>(requireContext()) {

                    @Override
                    public void onSuccess(String string) throws Exception {
                        FindFriendV2Fragment fragment = (FindFriendV2Fragment) vpFragmentAdapter.getAttachedFragment(RECOMMEND_TAB);
                        fragment.setListType(listType);
                        fragment = (FindFriendV2Fragment) vpFragmentAdapter.getAttachedFragment(SAMECITY_TAB);
                        fragment.setListType(listType);
                    }
                }, new ThrowableConsumer(requireContext()) {
                    @Override
                    public boolean onErrorAll(int errCode, String errMsg) throws Exception {
                        if (errCode > 0) {
                            AppToast.showShortText(requireContext(), errMsg);
                        }
                        return errCode > 0;
                    }
                });
    }
}

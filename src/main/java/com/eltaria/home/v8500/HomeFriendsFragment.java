/*
 * Hosts a three-page home friends screen: two FindFriendV2Fragment list pages (types 1 and 3) and
 * a HomeBizarreFeedFragment page, switched through a SuperTabLayout bound to a ViewPager inside a
 * SmartRefreshLayout. A MainViewModel condition string, fetched on demand and observed here,
 * drives the filter count label and also overwrites the shared listType. listType (0 or 1) is read
 * from UserConfig, toggled by the switch icon, saved to the server through saveCondition and then
 * pushed into both list pages. Two handlers drive timed UI: one hides first-run tips after ten
 * seconds, the other shows a new-user guide fifteen seconds after resume.
 */
package com.eltaria.home.v8500;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.SpContants;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.BaseFragment;
import com.eltaria.broadcast.BroadcastManager;
import com.eltaria.broadcast.XReceiver;
import com.eltaria.common.net.IAppApi;
import com.eltaria.discovery.entity.DiscoveryTabEntity;
import com.eltaria.discovery.listener.SimpleGradientHomeListener;
import com.eltaria.home.FindFriendV2Fragment;
import com.eltaria.home.HomeBizarreFeedFragment;
import com.eltaria.home.MainRootContainer;
import com.eltaria.home.RegisterUserGuideUtil;
import com.eltaria.home.V7300HomeFriendsTabHolder;
import com.eltaria.home.datasource.IMainApi;
import com.eltaria.home.datasource.MainViewModel;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.ABTestUtils;
import com.eltaria.util.AppToast;
import com.eltaria.util.FastlyDotsClickUtils;
import com.eltaria.widget.tablayout.OnItemClickListener;
import com.eltaria.widget.tablayout.SuperTabLayout;
import com.eltaria.widget.viewpager.VpFactory;
import com.eltaria.widget.viewpager.VpStateFragmentAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeFriendsFragment extends BaseFragment {
    /**
     * Page indexes matching the order of tabs and the ViewPager; below, only HOME_BIZARRE_FEED_TAB
     * is used by name, while pages 0 and 1 are compared as literals.
     */
    public static final int RECOMMEND_TAB = 0;
    public static final int SAMECITY_TAB = 1;
    public static final int HOME_BIZARRE_FEED_TAB = 2;
    MainRootContainer rootFl;
    SmartRefreshLayout srl;
    SuperTabLayout stl;
    ViewPager vvp;
    TextView friendFilterTv;
    ImageView switchIv;
    ImageView ivSameCityTips;
    ImageView ivHomeListTips;

    VpStateFragmentAdapter vpFragmentAdapter;

    final String TAG = HomeFriendsFragment.class.getSimpleName();
    List<DiscoveryTabEntity> tabs = new ArrayList<>();
    public static final int INIT_TAB_SHOW_USER_TYPE = 0;
    public static final int INIT_TAB_SHOW_BIZARRE_TYPE = 1;

    public static HomeFriendsFragment newInstance() {
        Bundle args = new Bundle();

        HomeFriendsFragment fragment = new HomeFriendsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Object layout() {
        return R.layout.fragment_home_friends;
    }

    private MainViewModel viewModel;

    @Override
    public void initParams() {
        super.initParams();
        // The observer takes the fragment itself as lifecycle owner, so condition updates keep
        // arriving for the fragment's lifetime, not just its view's.
        viewModel = new ViewModelProvider(this, new MainViewModel.Factory(getActivity().getApplication())).get(MainViewModel.class);
        viewModel.getConditionObservable().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                updateFilterPointFromCondition(s);
            }
        });
        // Each incoming action is compared with the package name plus one of the three suffixes
        // listed after the receiver; an expose action records its uid, and a filter change
        // re-fetches the condition so the observer recounts the badge.
        broadcastManager.register(new XReceiver() {
                                      @Override
                                      public void onReceive(Context context, Intent intent) {
                                          String action = intent.getAction();
                                          if ((getContext().getPackageName() + ".friend.expose.user").equals(action)) {
                                              String uid = intent.getStringExtra("uid");
                                              // A set, so a uid broadcast several times is stored
                                              // once.
                                              exposeUserIds.add(uid);
                                          } else if ((getContext().getPackageName() + ".popularity.buy.refresh.ui").equals(action)) {

                                          } else if ((getContext().getPackageName() + ".filter.condition.changed").equals(action)) {
                                              viewModel.getCondition(mContext);
                                          }
                                      }
                                  },
                ".friend.expose.user",
                ".popularity.buy.refresh.ui",
                ".filter.condition.changed");
    }


    /**
     * Runs on the main looper because it touches views; the single delayed message clears both tip
     * flags for good and hides both tip views, whatever the message code.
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

    @Override
    public void initViews(View rootView) {
        getTitleBarHelper().hideTitleBar();
        rootView.findViewById(R.id.backIv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });
        rootFl = rootView.findViewById(R.id.rootFl);
        srl = rootView.findViewById(R.id.srl);
        stl = rootView.findViewById(R.id.stl);
        vvp = rootView.findViewById(R.id.vvp);
        friendFilterTv = rootView.findViewById(R.id.friendFilterTv);
        switchIv = rootView.findViewById(R.id.switchIv);
        ivSameCityTips = rootView.findViewById(R.id.ivSameCityTips);
        // Both tip flags default to true, so a first run shows both tips until a tap, a page
        // change or the timer clears them.
        ivSameCityTips.setVisibility(UserConfig.getInstance().getBoolean("HOME_SAME_CITY_TIPS", true) ? View.VISIBLE : View.GONE);

        ivHomeListTips = rootView.findViewById(R.id.ivHomeListTips);
        ivHomeListTips.setVisibility(UserConfig.getInstance().getBoolean("SHOW_HOME_LIST_TYPE_TIPS", true) ? View.VISIBLE : View.GONE);
        if (ivSameCityTips.getVisibility() == View.VISIBLE || ivHomeListTips.getVisibility() == View.VISIBLE) {
            // Scheduled only when at least one tip is showing; 10 * 1000 gives 10000 ms.
            handler.sendEmptyMessageDelayed(0, 10 * 1000);
        }

        // 0 shows ic_home_list_switch and 1 shows ic_home_list_switch_list; the same value is
        // handed to each list page when the factory creates it.
        listType = UserConfig.getInstance().getInt("HOME_LIST_TYPE", 0);
        switchIv.setImageResource(listType == 0 ? R.mipmap.ic_home_list_switch : R.mipmap.ic_home_list_switch_list);

        tabs = new ArrayList<>();
        DiscoveryTabEntity entityRecommend = new DiscoveryTabEntity();
        entityRecommend.title = "推荐";
        DiscoveryTabEntity findNearberEntity = new DiscoveryTabEntity();
        findNearberEntity.title = "附近";
        DiscoveryTabEntity entityBizarre = new DiscoveryTabEntity();
        entityBizarre.title = "新鲜事";
        tabs.add(entityRecommend);
        tabs.add(findNearberEntity);
        tabs.add(entityBizarre);
        if (vpFragmentAdapter != null) {
            vpFragmentAdapter.notifyDataSetChanged();
        }
        // With a limit of 3 and three pages, the ViewPager never drops a built page while swiping,
        // so the lookups of pages 0 and 1 below can reach them even from the feed page.
        vvp.setOffscreenPageLimit(tabs.size());
        vpFragmentAdapter = new VpStateFragmentAdapter(getChildFragmentManager(), new VpFactory<Fragment>() {
            @Override
            public int totalCount() {
                return tabs.size();
            }

            @Override
            public Fragment createView(int position) {
                // Position 0 builds the type 1 list, position 1 the type 3 list, and any other
                // position the feed; listType is captured here at creation, so later changes reach
                // pages only through setListType.
                if (position == 0) {
                    return FindFriendV2Fragment.newInstance(1, listType, true);
                } else if (position == 1) {
                    return FindFriendV2Fragment.newInstance(3, listType, true);
                } else {
                    return HomeBizarreFeedFragment.newInstance();
                }
            }
        });
        vvp.setAdapter(vpFragmentAdapter);

        stl.bindData(R.layout.layout_v7300_home_friends_tab, tabs, new V7300HomeFriendsTabHolder(getActivity()), true);
        stl.setUpWithViewPager(vvp, 0, new SimpleGradientHomeListener());

        stl.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                // Tapping the tab that is already selected acts as a refresh: the nearby page
                // clears its tip and opens the location dialog, the recommend page refreshes, and
                // the feed page matches neither branch.
                if (vvp.getCurrentItem() == position) {
                    Fragment fragment = vpFragmentAdapter.getAttachedFragment(position);
                    if (fragment != null && fragment instanceof FindFriendV2Fragment) {
                        if (1 == position) {
                            ivSameCityTips.setVisibility(View.GONE);
                            UserConfig.getInstance().setBoolean("HOME_SAME_CITY_TIPS", false);
                            ((FindFriendV2Fragment) fragment).showLocationDialog(srl);
                        } else {
                            ((FindFriendV2Fragment) fragment).refresh(srl);
                        }
                    }
                }
                // Runs whether or not the selection changed; tab 0 reports 0, tab 2 reports 1, and
                // tab 1 reports nothing.
                if (0 == position) {
                    setTabClickConfig(0);
                } else if (HOME_BIZARRE_FEED_TAB == position) { //新鲜事
                    setTabClickConfig(1);
                }
            }
        });
        vvp.setCurrentItem(0);

        vvp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The feed page hides the filter and switch; a showing list-type tip becomes
                // INVISIBLE rather than GONE, which marks it to be restored when a list page comes
                // back.
                if (position == HOME_BIZARRE_FEED_TAB) { //新鲜事
                    MobAgentUtils.addAgent(mContext, "xqd_click_home_dating");
                    friendFilterTv.setVisibility(View.GONE);
                    switchIv.setVisibility(View.GONE);
                    if (ivHomeListTips.getVisibility() == View.VISIBLE) {
                        ivHomeListTips.setVisibility(View.INVISIBLE);
                    }
                } else {
                    switchIv.setVisibility(View.VISIBLE);
                    if (position == 1) {
                        MobAgentUtils.addAgent(mContext, "xqd_click_newuserpage_near", new Pair<>("type", ABTestUtils.getNewComerPageName()));
                        ivSameCityTips.setVisibility(View.GONE);
                        UserConfig.getInstance().setBoolean("HOME_SAME_CITY_TIPS", false);
                    } else {
                        MobAgentUtils.addAgent(mContext, "xqd_click_newuserpage_recommend", new Pair<>("type", ABTestUtils.getNewComerPageName()));
                    }
                    friendFilterTv.setVisibility(View.VISIBLE);
                    // Only a tip hidden by the feed page comes back; one already set to GONE by a
                    // tap or the timer stays hidden.
                    if (ivHomeListTips.getVisibility() == View.INVISIBLE) {
                        ivHomeListTips.setVisibility(View.VISIBLE);
                    }
                    // Each selection of a list page re-fetches the condition, so the badge follows
                    // filters changed on that page.
                    refreshFilterPoint();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        friendFilterTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //筛选
                MobAgentUtils.addAgent(mContext, "xqd_click_newuserpage_screen", new Pair<>("type", ABTestUtils.getNewComerPageName()));
                // Page 0 opens its own filter dialog; any other current page routes to page 1's
                // fragment.
                if (vvp.getCurrentItem() == 0) {
                    FindFriendV2Fragment curFndFriend = (FindFriendV2Fragment) vpFragmentAdapter.getAttachedFragment(0);
                    if (curFndFriend != null) {
                        curFndFriend.showFilterDialog(null, "左上角按钮");
                    }
                } else {
                    FindFriendV2Fragment findFriendV2Fragment = (FindFriendV2Fragment) vpFragmentAdapter.getAttachedFragment(1);
                    if (findFriendV2Fragment != null) {
                        findFriendV2Fragment.showFilterDialog(null, "左上角按钮");
                    }
                }
            }
        });
        switchIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap that the helper reports as a repeat within 1000 ms is dropped, so one
                // quick double tap cannot flip the type twice.
                if (FastlyDotsClickUtils.isFastDoubleClick(1000)) {
                    return;
                }
                // The tip flag is cleared on every switch, but the tip view is hidden only when
                // switching from 0 to 1.
                UserConfig.getInstance().setBoolean("SHOW_HOME_LIST_TYPE_TIPS", false);
                // Flips listType, updates the icon and the stored HOME_LIST_TYPE at once, then
                // sends the new value; the open pages change only when the save succeeds.
                if (listType == 0) {
                    MobAgentUtils.addAgent(mContext, "xqd_makefriends_qiehuan", new Pair<>("switchstate", "大图"));
                    ivHomeListTips.setVisibility(View.GONE);
                    listType = 1;
                    switchIv.setImageResource(R.mipmap.ic_home_list_switch_list);
                    UserConfig.getInstance().setInt("HOME_LIST_TYPE", listType);
                    saveCondition(1);
                } else {
                    MobAgentUtils.addAgent(mContext, "xqd_makefriends_qiehuan", new Pair<>("switchstate", "列表"));
                    listType = 0;
                    switchIv.setImageResource(R.mipmap.ic_home_list_switch);
                    UserConfig.getInstance().setInt("HOME_LIST_TYPE", listType);
                    saveCondition(0);
                }
            }
        });
        srl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Dispatches pull-to-refresh by current page: nearby opens the location dialog,
                // recommend calls refreshData, the feed calls refresh, and each is handed srl.
                Fragment fragment = vpFragmentAdapter.getAttachedFragment(vvp.getCurrentItem());
                if (fragment != null && fragment instanceof FindFriendV2Fragment) {
                    if (vvp.getCurrentItem() == 1) {
                        ((FindFriendV2Fragment) fragment).showLocationDialog(srl);
                    } else {
                        ((FindFriendV2Fragment) fragment).refreshData(srl);
                    }
                } else if (fragment instanceof HomeBizarreFeedFragment) {
                    ((HomeBizarreFeedFragment)fragment).refresh(srl);
                }
            }
        });
    }

    /**
     * Shared by the switch, the page factory, the save callback and
     * updateFilterPointFromCondition, which replaces it with the server's high_avatar value.
     */
    int listType = 0;

    /**
     * Posts {"high_avatar": value} on an io thread and handles the result on the main thread; on
     * success it pushes the field listType, not the argument, into pages 0 and 1.
     */
    private void saveCondition(int high_avatar) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("high_avatar", high_avatar);
        RetrofitManager.getRetrofit().create(IMainApi.class).saveCondition(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(requireContext()) {
                    @Override
                    public void onSuccess(String s) throws Exception {
                        ((FindFriendV2Fragment) vpFragmentAdapter.getAttachedFragment(0)).setListType(listType);
                        ((FindFriendV2Fragment) vpFragmentAdapter.getAttachedFragment(1)).setListType(listType);
                    }
                }, new ThrowableConsumer(requireContext()) {
                    @Override
                    public boolean onErrorAll(int code, String errorMsg) throws Exception {
                        Context context = getContext();
                        // The fragment may be detached by the time the response arrives; then
                        // getContext() is null and the toast is skipped, and non-positive codes
                        // never toast.
                        if (code > 0 && context != null) {
                            AppToast.showShortText(context, errorMsg);
                        }
                        return code > 0;
                    }
                });
    }

    @Override
    public void loadData() {

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the pending tip-hiding message so it cannot run against this fragment's views
        // after destruction.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancelling the guide message here means the guide needs 15 uninterrupted seconds in the
        // resumed state: leaving at 14 s cancels it, and the next resume starts a new 15000 ms
        // wait.
        rootFl.cancelRecord();
        exposeHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        rootFl.recordClickEvent();
        exposeHandler.sendEmptyMessageDelayed(1001, 15 * 1000);
        // The marketing flag defaults to false; while it stays set, every resume sends the
        // broadcast again.
        if (SpManager.getUserInstance().getBoolean(SpContants.SHOW_MARKETING_DIALOG, false)) {
            BroadcastManager.newBuilder(mContext, ".marketing.show.home.dialog").sendBroadCast();
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs this fragment; the
     * message code 1001 is not checked.
     */
    private final Handler exposeHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            RegisterUserGuideUtil.showNewUserGuideDialog(mContext);
        }
    };

    private HashSet<String> exposeUserIds = new HashSet<>();

    /**
     * Returns nothing directly; the fetched condition arrives through the observer registered in
     * initParams.
     */
    public void refreshFilterPoint() {
        viewModel.getCondition(mContext);
    }

    /**
     * Counts active filters for the label; for
     * {"gender":1,"age_region":"18,25","common_province":0,"common_city":5} it adds 1 + 2 + 0 + 1,
     * giving "(4)", while null, empty or unparsable input leaves 0 and an empty label.
     */
    private void updateFilterPointFromCondition(String extInfo) {
        int showPoint = 0;
        if (!TextUtils.isEmpty(extInfo)) {
            try {
                JSONObject extObj = new JSONObject(extInfo);
                int gender = extObj.optInt("gender", 0);
                String ageRegion = extObj.optString("age_region", ""); //年龄范围, 如果为空或者不传则不限制, 如果传0则不限制
                int interest = extObj.optInt("interest", 0); //兴趣, 如果为0则不限制
                int commonProvince = extObj.optInt("common_province", 0); //常驻地 省份
                int isSet = extObj.optInt("is_set", 0);
                // Missing high_avatar resets listType and the stored HOME_LIST_TYPE to 0.
                listType = extObj.optInt("high_avatar", 0);
                UserConfig.getInstance().setInt("HOME_LIST_TYPE", extObj.optInt("high_avatar", 0));

                // 2 is only a positive marker: a positive province counts as one filter without
                // looking at the city, otherwise a positive common_city counts.
                int selCity = 2;
                if (commonProvince <= 0) {
                    selCity = extObj.optInt("common_city", 0);
                }
                if (gender > 0) {
                    showPoint++;
                }
                if (!TextUtils.isEmpty(ageRegion) && !"0".equals(ageRegion)) {
                    // Each comma-separated part counts as one, so "18,25" adds 2 and "20" adds 1;
                    // "0" or an empty value adds nothing.
                    showPoint += ageRegion.split(",").length;
                }
                if (interest > 0) {
                    showPoint++;
                }
                if (selCity > 0) {
                    showPoint++;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (showPoint == 0) {
            friendFilterTv.setText("");
        } else {
            friendFilterTv.setText(String.format("(%d)", showPoint));
        }
    }

    /**
     * Sends member config id 130 with the tab value, 0 from the recommend tab and 1 from the feed
     * tab; the reply is not used beyond the consumers' default handling.
     */
    public void setTabClickConfig(int tab) {
        /*
        自定义字段id=130，记录点击的tab
         */
        RetrofitManager.getRetrofit().create(IAppApi.class).setMemberConfig(130, tab)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String s) throws Exception {
                        super.onSuccess(s);

                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String errorMsg) throws Exception {
                        return code > 0;
                    }
                });
    }
}

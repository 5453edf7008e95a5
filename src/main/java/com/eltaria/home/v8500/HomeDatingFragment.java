/*
 * Hosts a ViewPager with two FindFriendV2Fragment pages under a MagicIndicator tab bar, inside a
 * pull-to-refresh layout, together with a filter button, a layout switch and an entry that shows
 * only for one gender value. initViews builds the pages and tabs, and it routes tab taps, the
 * filter button and pull-to-refresh to the page currently shown, which it finds through the
 * adapter's getAttachedFragment. The layout mode lives in listType and is restored from UserConfig
 * under HOME_LIST_TYPE. Each toggle writes the mode back under that key and sends it to the server
 * through saveCondition, which pushes it into both pages only when the request succeeds. onResume
 * and onPause start and cancel a delayed new-user guide.
 */
package com.eltaria.home.v8500;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.BaseFragment;
import com.eltaria.home.FindFriendV2Fragment;
import com.eltaria.home.RegisterUserGuideUtil;
import com.eltaria.home.datasource.IMainApi;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.ABTestUtils;
import com.eltaria.util.AppToast;
import com.eltaria.util.FastlyDotsClickUtils;
import com.eltaria.widget.viewpager.VpFactory;
import com.eltaria.widget.viewpager.VpStateFragmentAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import com.alibaba.android.arouter.launcher.ARouter;

public class HomeDatingFragment extends BaseFragment {
    final String TAG = HomeDatingFragment.class.getSimpleName();
    private TextView friendFilterTv,homeBlindTabTv;
    private ImageView switchIv;
    private SmartRefreshLayout srl;
    private MagicIndicator magicIndicator;
    /**
     * These are page positions, matching the order in which fragments and titleList are filled in
     * initViews.
     */
    public static final int RECOMMEND_TAB = 0, SAMECITY_TAB = 1;
    private ViewPager vvp;
    private CommonNavigator commonNavigator;
    private VpStateFragmentAdapter vpFragmentAdapter;
    private List<Fragment> fragments;
    private List<String> titleList;
    /**
     * Holds the current layout mode, either 0 or 1, defaulting to 0. switchIv toggles it, it is
     * persisted under HOME_LIST_TYPE, and it is restored in initViews.
     */
    int listType = 0;
    /**
     * Runs on the main looper. Any message it receives turns off both the same-city tip and the
     * layout-switch tip, whatever the message's what value; onDestroy drops anything still queued.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            //关闭附近tips
            UserConfig.getInstance().setBoolean("HOME_SAME_CITY_TIPS", false);
            //关闭图列/列表切换tips
            UserConfig.getInstance().setBoolean("SHOW_HOME_LIST_TYPE_TIPS", false);
        }
    };

    /**
     * onResume posts to this handler with a delay and onPause clears it, so the new-user guide
     * appears only if the fragment stays resumed for the whole delay.
     */
    private final Handler exposeHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            //新用户引导
            RegisterUserGuideUtil.showNewUserGuideDialog(mContext);
        }
    };

    public static HomeDatingFragment newInstance() {
        HomeDatingFragment fragment = new HomeDatingFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initParams() {
        super.initParams();
    }

    @Override
    public void initViews(View rootView) {
        getTitleBarHelper().hideTitleBar();
        srl = rootView.findViewById(R.id.srl);
        magicIndicator = rootView.findViewById(R.id.magicIndicator);
        vvp = rootView.findViewById(R.id.vvp);
        friendFilterTv = rootView.findViewById(R.id.friendFilterTv);
        switchIv = rootView.findViewById(R.id.switchIv);
        homeBlindTabTv = rootView.findViewById(R.id.homeBlindTabTv);
        // Only a gender value of 1 shows the entry that opens LeftRightDataMatcherActivity; any
        // other value hides it, and it takes no layout space.
        homeBlindTabTv.setVisibility(UserConfig.getInstance().getGender() == 1 ? View.VISIBLE : View.GONE);
        titleList = new ArrayList<>();
        fragments = new ArrayList<>();
        titleList.add("推荐");
        titleList.add("附近");
        // The mode is read before the pages are created, so both pages start in the stored mode
        // and the switch icon matches it.
        listType = UserConfig.getInstance().getInt("HOME_LIST_TYPE", 0);
        switchIv.setImageResource(listType == 0 ? R.mipmap.ic_home_list_switch_v7900 : R.mipmap.ic_home_list_switch_list_v7900);
        fragments.add(FindFriendV2Fragment.newInstance(1, listType, true));
        fragments.add(FindFriendV2Fragment.newInstance(3, listType, true));
        // This is true only when initViews runs again on this instance while an adapter from the
        // earlier view still exists; that adapter is notified before a new one replaces it.
        if (vpFragmentAdapter != null){
            vpFragmentAdapter.notifyDataSetChanged();
        }
        // The limit equals the page count, 2, so the page not on screen is kept alive rather than
        // destroyed when the other page is shown.
        vvp.setOffscreenPageLimit(fragments.size());
        commonNavigator = new CommonNavigator(mContext);
        // With adjust mode off, tabs keep their own widths instead of being stretched to fill the
        // bar.
        commonNavigator.setAdjustMode(false);
        vpFragmentAdapter = new VpStateFragmentAdapter(getChildFragmentManager(), new VpFactory<Fragment>() {
            @Override
            public int totalCount() {
                return fragments.size();
            }

            @Override
            public Fragment createView(int position) {
                return fragments.get(position);
            }
        });
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // No indicator is drawn, so the selected tab is marked only by the text's selected
                // state and bold typeface, set in the listener below.
                return null;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                CommonPagerTitleView navigatorTitleView = new CommonPagerTitleView(context);
                navigatorTitleView.setContentView(R.layout.layout_home_dating_tab);
                TextView tabTv = navigatorTitleView.findViewById(R.id.tabTv);
                tabTv.setText(titleList.get(index));
                // A tap switches pages and then acts on the page once it is current, so tapping an
                // already selected tab also reloads it. The same-city page has its tip flag
                // cleared and gets the location dialog; the other page gets refresh. Both receive
                // srl.
                tabTv.setOnClickListener(v -> {
                    vvp.setCurrentItem(index);
                    if (vvp.getCurrentItem() == index) {
                        Fragment attached = vpFragmentAdapter.getAttachedFragment(index);
                        if (attached != null && attached instanceof FindFriendV2Fragment) {
                            if (SAMECITY_TAB == index) {
                                UserConfig.getInstance().setBoolean("HOME_SAME_CITY_TIPS", false);
                                ((FindFriendV2Fragment) attached).showLocationDialog(srl);
                            } else {
                                ((FindFriendV2Fragment) attached).refresh(srl);
                            }
                        }
                    }
                });
                navigatorTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onSelected(int index, int totalCount) {
                        tabTv.setSelected(true);
                        tabTv.setTypeface(Typeface.DEFAULT_BOLD);
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        tabTv.setSelected(false);
                        tabTv.setTypeface(Typeface.DEFAULT);
                    }

                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {

                    }

                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {

                    }
                });
                return navigatorTitleView;
            }
        });
        vvp.setAdapter(vpFragmentAdapter);
        magicIndicator.setNavigator(commonNavigator);
        // Forwards the pager's scroll and selection events to the indicator, which in turn fires
        // each title's onSelected and onDeselected callbacks.
        ViewPagerHelper.bind(magicIndicator, vvp);
        vvp.setCurrentItem(0);
        friendFilterTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //埋点
                MobAgentUtils.addAgent(mContext, "xqd_click_newuserpage_screen",
                        new Pair<String, String>("type", ABTestUtils.getNewComerPageName()));
                // Any page other than RECOMMEND_TAB is treated as the same-city page. If the page
                // is not yet attached, the lookup gives null and the tap only logs the analytics
                // event.
                if (vvp.getCurrentItem() == RECOMMEND_TAB) {
                    FindFriendV2Fragment findFriendFragment = (FindFriendV2Fragment) vpFragmentAdapter.getAttachedFragment(RECOMMEND_TAB);
                    if (findFriendFragment != null) {
                        findFriendFragment.showFilterDialog(null,"左上角按钮");
                    }
                } else {
                    FindFriendV2Fragment findFriendFragment = (FindFriendV2Fragment) vpFragmentAdapter.getAttachedFragment(SAMECITY_TAB);
                    if (findFriendFragment != null) {
                        findFriendFragment.showFilterDialog(null,"左上角按钮");
                    }
                }
            }
        });
        switchIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap that FastlyDotsClickUtils reports as too quick (checked with 1000) is
                // ignored entirely, including the tip dismissal.
                if (FastlyDotsClickUtils.isFastDoubleClick(1000)) {
                    return;
                }
                //关闭图列/列表切换tips
                UserConfig.getInstance().setBoolean("SHOW_HOME_LIST_TYPE_TIPS", false);
                // Toggles between the two modes. For example, from 0 it logs the event, sets
                // listType to 1, shows ic_home_list_switch_list_v7900, stores 1 under
                // HOME_LIST_TYPE and sends 1 to the server. The icon and stored value change at
                // once, but the pages change only when the server call succeeds.
                if (listType == 0) {
                    MobAgentUtils.addAgent(mContext, "xqd_makefriends_qiehuan", new Pair<>("switchstate", "大图"));
                    listType = 1;
                    switchIv.setImageResource(R.mipmap.ic_home_list_switch_list_v7900);
                    UserConfig.getInstance().setInt("HOME_LIST_TYPE", listType);
                    saveCondition(listType);
                } else {
                    MobAgentUtils.addAgent(mContext, "xqd_makefriends_qiehuan", new Pair<>("switchstate", "列表"));
                    listType = 0;
                    switchIv.setImageResource(R.mipmap.ic_home_list_switch_v7900);
                    UserConfig.getInstance().setInt("HOME_LIST_TYPE", listType);
                    saveCondition(listType);
                }
            }
        });
        srl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh acts on the page being shown: the same-city page opens its location
                // dialog and the other page calls refreshData, and both receive srl. Nothing
                // happens if that page is not attached.
                Fragment view = vpFragmentAdapter.getAttachedFragment(vvp.getCurrentItem());
                if (view != null && view instanceof FindFriendV2Fragment) {
                    if (vvp.getCurrentItem() == SAMECITY_TAB) {
                        ((FindFriendV2Fragment) view).showLocationDialog(srl);
                    } else {
                        ((FindFriendV2Fragment) view).refreshData(srl);
                    }
                }
            }
        });

        homeBlindTabTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the screen by its ARouter path rather than by an explicit class reference.
                ARouter.getInstance().build("/app/LeftRightDataMatcherActivity").navigation(getContext());
            }
        });
    }


    /**
     * Sends the mode under the key high_avatar in the request map, with the call on an IO thread
     * and its result observed on the main thread.
     */
    private void saveCondition(final int higAvatar) {
        HashMap<String, Object> dataMap = new HashMap<>();
        dataMap.put("high_avatar", higAvatar);
        RetrofitManager.getRetrofit().create(IMainApi.class).saveCondition(dataMap)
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
                    public boolean onErrorAll(int errorCode, String msg) throws Exception {
                        // A positive errorCode shows msg as a toast and returns true; zero or a
                        // negative code shows nothing and returns false. For example, errorCode 0
                        // gives false with no toast.
                        if (errorCode > 0) {
                            AppToast.showShortText(requireContext(), msg);
                        }
                        return errorCode > 0;
                    }
                });
    }

    @Override
    public Object layout() {
        return R.layout.fragment_home_dating;
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any pending tip-clearing messages so none run after the fragment is destroyed.
        handler.removeCallbacksAndMessages(null);

    }

    @Override
    public void onPause() {
        // Leaving the screen cancels the pending guide, so the wait starts over on the next
        // resume.
        super.onPause();
        //新用户引导
        exposeHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume schedules the guide after 15 * 1000 = 15000 ms. The what value 1001 is not
        // read by exposeHandler.
        exposeHandler.sendEmptyMessageDelayed(1001, 15 * 1000);
    }
}

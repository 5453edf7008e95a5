/*
 * Builds the community discovery screen: a tab strip bound to a ViewPager whose pages are child
 * fragments, with both the tab set and the page order chosen by ABTestUtils.isOpenDiscoveryTest().
 * loadData calls initTabView, which uses the views found in initViews and the tabIndex read in
 * initParams, so it depends on both having run. Page selection, tab reselection, broadcasts and
 * the DiscoveryInterface methods all reach pages through the adapter's getAttachedFragment, so
 * they only act on pages that are already attached. Each onResume fetches the number of new
 * answers, updates the QA tab's point and rebroadcasts the number.
 */
package com.eltaria.discovery.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.jzvd.Jzvd;

import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.base.component.BaseFragment;
import com.eltaria.broadcast.BroadcastManager;
import com.eltaria.broadcast.XReceiver;
import com.eltaria.common.widget.DiscoveryTabView;
import com.eltaria.discovery.entity.DiscoveryTabEntity;
import com.eltaria.discovery.listener.DiscoveryInterface;
import com.eltaria.discovery.net.IDiscoveryApi;
import com.eltaria.found.FoundLiveFragment;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.ABTestUtils;
import com.eltaria.util.DateUtil;
import com.eltaria.widget.listener.OnItemClickListener;
import com.eltaria.widget.viewpager.VpFactory;
import com.eltaria.widget.viewpager.VpStateFragmentAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DiscoveryParentFragment extends BaseFragment implements DiscoveryInterface {

    /**
     * Tab entities shown by the strip, rebuilt on every initTabView; with the test off it holds
     * five entries while the adapter reports four pages.
     */
    private List<DiscoveryTabEntity> tabs = new ArrayList<>();
    private VpStateFragmentAdapter vpFragmentAdapter;
    DiscoveryTabView tabView;
    ViewPager vvp;
    /**
     * Position selected when the strip is bound; it starts from the "selectTab" argument and then
     * follows every page selection.
     */
    int tabIndex = 0;

    /**
     * Fixed positions passed to setSelectedTab and getAttachedFragment; the page behind a position
     * depends on the test flag, e.g. position 4 is the live page only with the test on.
     */
    public static final int DYNAMIC_TAB = 0;
    public static final int QA_TAB = 1;
    public static final int TALK_TAB = 2;
    public static final int PHOTO_TAB = 3;
    public static final int LIVE_TAB = 4;
    /**
     * Child tab index handed to DiscoveryFragment when page 0 is created, read from the
     * "selectDynamicChildTab" argument.
     */
    int selectDynamicChildTab = 0;

    /**
     * Logs one analytics event per selected page, chosen by the class of the fragment attached at
     * that position; nothing is logged if the page is not attached yet. With the test on, the
     * page-0 fragment logs a second event.
     */
    private void addTabMobEvent(int position) {
        Fragment fragment = vpFragmentAdapter.getAttachedFragment(position);
        if (fragment != null) {
            if (fragment instanceof DiscoveryFragment) {
                MobAgentUtils.addAgent(mContext, "xqd_community_article_tab");
                if (ABTestUtils.isOpenDiscoveryTest()) {
                    MobAgentUtils.addAgent(mContext, "xqd_community_contentab");
                }
            } else if (fragment instanceof DiscoveryArticleFragment) {
                MobAgentUtils.addAgent(mContext, "xqd_community_articletab");
            } else if (fragment instanceof DiscoveryQAParentFragment) {
                MobAgentUtils.addAgent(mContext, "xqd_community_answer_tab");
            } else if (fragment instanceof DiscoverySameCityFragment) {
                MobAgentUtils.addAgent(mContext, "xqd_community_nearby_tab");
            } else if (fragment instanceof DiscoveryPhotoFragment) {
                MobAgentUtils.addAgent(mContext, "xqd_community_prettypic_tab");
            } else if (fragment instanceof FoundLiveFragment) {
                MobAgentUtils.addAgent(mContext, "xqd_community_live_tab");
            } else if (fragment instanceof DiscoveryBestFragment) {
                MobAgentUtils.addAgent(mContext, "xqd_community_article_essence_tab");
            }
        }
    }

    private void initTabView() {
        // Drops the fragments of an earlier build before the tab list is replaced.
        if (vpFragmentAdapter != null) {
            vpFragmentAdapter.clear();
        }
        tabs = new ArrayList<>();

        DiscoveryTabEntity discoveryTab = new DiscoveryTabEntity();
        discoveryTab.title = ABTestUtils.isOpenDiscoveryTest() ? "动态" : "美文";
        discoveryTab.selectRes = ABTestUtils.isOpenDiscoveryTest() ? R.mipmap.icon_v2_tab_dynamic : R.mipmap.icon_tab_dynamic;
        discoveryTab.unSelectRes = ABTestUtils.isOpenDiscoveryTest() ? R.mipmap.icon_v2_tab_dynamic_select : R.mipmap.icon_tab_dynamic_select;
        tabs.add(discoveryTab);

        // The article tab exists only with the test on, which shifts every later tab one index
        // right: QA sits at 2 with the test and at 1 without it, the same indices onResume uses.
        if (ABTestUtils.isOpenDiscoveryTest()) {
            DiscoveryTabEntity articleTab = new DiscoveryTabEntity();
            articleTab.selectRes = R.mipmap.icon_v2_tab_article;
            articleTab.unSelectRes = R.mipmap.icon_v2_tab_article_select;
            articleTab.title = "美文";
            tabs.add(articleTab);//美文
        }

        DiscoveryTabEntity qaTab = new DiscoveryTabEntity();
        // The stored value is compared with today's date string: unless they are equal, feedNum is
        // -1, the same value onResume sets when there are new answers; a match gives 0.
        String showRedPoit = SpManager.getUserInstance().getString("show_discovery_qa");
        if (!DateUtil.getCurrentDate().equals(showRedPoit)) {
            qaTab.feedNum = -1;
        } else {
            qaTab.feedNum = 0;
        }
        qaTab.title = "问答";
        qaTab.selectRes = ABTestUtils.isOpenDiscoveryTest() ? R.mipmap.icon_v2_tab_qa : R.mipmap.icon_tab_qa;
        qaTab.unSelectRes = ABTestUtils.isOpenDiscoveryTest() ? R.mipmap.icon_v2_tab_qa_select : R.mipmap.icon_tab_qa_select;
        tabs.add(qaTab);//问答

        DiscoveryTabEntity bestTab = new DiscoveryTabEntity();
        bestTab.title = "精华";
        bestTab.selectRes = ABTestUtils.isOpenDiscoveryTest() ? R.mipmap.icon_v2_tab_best : R.mipmap.icon_tab_best;
        bestTab.unSelectRes = ABTestUtils.isOpenDiscoveryTest() ? R.mipmap.icon_v2_tab_best_select : R.mipmap.icon_tab_best_select;
        tabs.add(bestTab);//精华

        // The video tab exists only with the test off, and totalCount subtracts one for that case,
        // so the pager gets no page for it.
        if (!ABTestUtils.isOpenDiscoveryTest()) {
            DiscoveryTabEntity videoBestTab = new DiscoveryTabEntity();
            videoBestTab.selectRes = R.mipmap.icon_tab_video;
            videoBestTab.unSelectRes = R.mipmap.icon_tab_video_select;
            videoBestTab.title = "视频";
            tabs.add(videoBestTab);//视频
        }

        DiscoveryTabEntity liveTab = new DiscoveryTabEntity();
        liveTab.title = "直播";
        liveTab.selectRes = ABTestUtils.isOpenDiscoveryTest() ? R.mipmap.icon_v2_tab_live : R.mipmap.icon_tab_live;
        liveTab.unSelectRes = ABTestUtils.isOpenDiscoveryTest() ? R.mipmap.icon_v2_tab_live_select : R.mipmap.icon_tab_live_select;
        tabs.add(liveTab);//直播

        // Tells the old adapter, if any, that its data changed after the clear, before it is
        // replaced by a new one.
        if (vpFragmentAdapter != null) {
            vpFragmentAdapter.notifyDataSetChanged();
        }
        // A limit equal to the tab count keeps every created page attached, so getAttachedFragment
        // can find pages other than the current one.
        vvp.setOffscreenPageLimit(tabs.size());
        vpFragmentAdapter = new VpStateFragmentAdapter(getChildFragmentManager(), new VpFactory<Fragment>() {
            @Override
            public int totalCount() {
                // without the test the video tab has no page
                return ABTestUtils.isOpenDiscoveryTest() ? tabs.size() : tabs.size() - 1;
            }

            @Override
            public Fragment createView(int position) {
                // Worked mapping: with the test on, pages 0..4 are Discovery, Article, QA, Best,
                // Live; with it off, pages 0..3 are Discovery, QA, Best, Live, because any
                // position that no branch matches falls through to FoundLiveFragment.
                if (position == 0) {
                    return DiscoveryFragment.newInstance(selectDynamicChildTab);
                } else if (position == 1) {
                    if (ABTestUtils.isOpenDiscoveryTest()) {
                        return DiscoveryArticleFragment.newInstance(0);
                    } else {
                        return DiscoveryQAParentFragment.newInstance(1);
                    }
                } else if (position == 2) {
                    if (ABTestUtils.isOpenDiscoveryTest()) {
                        return DiscoveryQAParentFragment.newInstance(1);
                    } else {
                        return DiscoveryBestFragment.newInstance();
                    }
                } else if (ABTestUtils.isOpenDiscoveryTest()) {
                    if (position == 3) {
                        return DiscoveryBestFragment.newInstance();
                    }
                }
                return FoundLiveFragment.newInstance();
            }
        });
        vvp.setAdapter(vpFragmentAdapter);
        vvp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Stops any Jzvd video that was playing on the page being left before the new
                // selection is logged and stored.
                Jzvd.releaseAllVideos();
                addTabMobEvent(position);
                tabIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Binds with tabIndex so the first selection comes from the "selectTab" argument.
        tabView.bindData(vvp, tabs, tabIndex);
        tabView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Only a click on the tab already shown acts here: its page scrolls to the top, or
                // reloads for the photo and live pages; clicks on other tabs do nothing in this
                // listener.
                if (vvp.getCurrentItem() == position) {
                    Fragment fragment = vpFragmentAdapter.getAttachedFragment(position);
                    if (fragment != null) {
                        if (fragment instanceof DiscoveryFragment) {
                            ((DiscoveryFragment) fragment).scrollToTopWhenClickTab();
                        } else if (fragment instanceof DiscoveryArticleFragment) {
                            ((DiscoveryArticleFragment) fragment).scrollToTopWhenClickTab();
                        } else if (fragment instanceof DiscoveryQAParentFragment) {
                            ((DiscoveryQAParentFragment) fragment).scrollToTopWhenClickTab();
                        } else if (fragment instanceof DiscoverySameCityFragment) {
                            ((DiscoverySameCityFragment) fragment).scrollToTopWhenClickTab();
                        } else if (fragment instanceof DiscoveryPhotoFragment) {
                            ((DiscoveryPhotoFragment) fragment).refresh();
                        } else if (fragment instanceof FoundLiveFragment) {
                            ((FoundLiveFragment) fragment).refreshData();
                        } else if (fragment instanceof DiscoveryBestFragment) {
                            ((DiscoveryBestFragment) fragment).scrollToTopWhenClickTab();
                        }
                    }
                }
            }
        });
    }


    /**
     * Packs the start tab and the dynamic child tab into the arguments that initParams reads back
     * under the same keys.
     */
    public static DiscoveryParentFragment newInstance(int selectTab, int selectDynamicChildTabTab) {
        Bundle bundle = new Bundle();
        bundle.putInt("selectDynamicChildTab", selectDynamicChildTabTab);
        bundle.putInt("selectTab", selectTab);
        DiscoveryParentFragment fragment = new DiscoveryParentFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initParams() {
        super.initParams();
        // getArguments is non-null only when the fragment was created through newInstance.
        tabIndex = getArguments().getInt("selectTab");
        selectDynamicChildTab = getArguments().getInt("selectDynamicChildTab");
        // Full action strings are the package name plus the suffixes passed to register, so both
        // checks below prepend mContext.getPackageName().
        broadcastManager.register(new XReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if ((mContext.getPackageName() + ".refresh.discovery.photo.wall.scan").equals(action)) {
                    // The photo-wall broadcast is ignored while the test is on.
                    if (!ABTestUtils.isOpenDiscoveryTest()) {
                        scanPhotoWall();
                    }
                } else if ((mContext.getPackageName() + ".discovery.live.list").equals(action)) {
                    // A broadcast can arrive before initViews has found the tab view, so it is
                    // dropped in that case.
                    if (null == tabView) {
                        return;
                    }
                    tabView.setSelectedTab(LIVE_TAB);
                }
            }
        }, ".refresh.discovery.photo.wall.scan", ".discovery.live.list");
    }

    @Override
    public void initViews(View rootView) {
        getTitleBarHelper().hideTitleBar();
        tabView = rootView.findViewById(R.id.tabView);
        vvp = rootView.findViewById(R.id.vvp);
    }

    @Override
    public Object layout() {
        return R.layout.fragment_discovery_parent;
    }

    @Override
    public void loadData() {
        initTabView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume: the request goes out on the IO scheduler and the result is handled
        // on the main thread, where tab views can be touched.
        RetrofitManager.getRetrofit().create(IDiscoveryApi.class)
                .getNewAnswerNum()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String json) throws Exception {
                        // optInt returns 0 when "num" is absent, which hides the point and sets
                        // feedNum to 0.
                        int newAnswerNum = new JSONObject(json).optInt("num");
                        // Matches where initTabView put the QA tab: index 2 with the article tab
                        // present, 1 without it.
                        int index = ABTestUtils.isOpenDiscoveryTest() ? 2 : 1;
                        DiscoveryTabEntity qaTabEntity = tabView.getTabAdapter().getDataList().get(index);
                        qaTabEntity.isShowPoint = newAnswerNum > 0;
                        qaTabEntity.feedNum = newAnswerNum > 0 ? -1 : 0;
                        tabView.getTabAdapter().notifyItemChanged(index);
                        // Passes the same count on to listeners of the
                        // ".update.qa.list.answer.num" action.
                        BroadcastManager.newBuilder(mContext, ".update.qa.list.answer.num")
                                .withInt("newAnswerNum", newAnswerNum)
                                .sendBroadCast();
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        // Returns true for every error code and message.
                        return true;
                    }
                });
    }

    /**
     * Selects the PHOTO_TAB position (3) and, if a page is attached there, casts it to
     * DiscoveryPhotoFragment and calls refresh.
     */
    public void scanPhotoWall() {
        if (null == tabView) {
            return;
        }
        tabView.setSelectedTab(PHOTO_TAB);
        Fragment fragment = vpFragmentAdapter.getAttachedFragment(PHOTO_TAB);
        if (fragment != null) {
            ((DiscoveryPhotoFragment) fragment).refresh();
        }
    }

    @Override
    public void startNewTask() {
        // A non-null adapter with pages means initTabView has run; createView always builds
        // DiscoveryFragment at position 0, so the cast matches.
        if (null != vpFragmentAdapter && vpFragmentAdapter.getCount() > 0) {
            DiscoveryFragment fragment = (DiscoveryFragment) vpFragmentAdapter.getAttachedFragment(DYNAMIC_TAB);
            if (fragment != null) {
                fragment.startNewTask();
            }
        }
    }

    @Override
    public void switchChildTab(int taskTab) {
        if (null != vpFragmentAdapter && vpFragmentAdapter.getCount() > 0) {
            // Moves the pager to page 0 first, then forwards the child tab to the
            // DiscoveryFragment there if it is attached.
            switchDiscoveryTab(DYNAMIC_TAB);
            DiscoveryFragment fragment = (DiscoveryFragment) vpFragmentAdapter.getAttachedFragment(DYNAMIC_TAB);
            if (fragment != null) {
                fragment.switchChildTab(taskTab);
            }
        }
    }

    @Override
    public void switchDiscoveryTab(int selectTab) {
        // Does nothing until the adapter has pages; selectTab is passed on unchecked, so callers
        // must use a position the current tab set has.
        if (null != vpFragmentAdapter && vpFragmentAdapter.getCount() > 0) {
            if (tabView != null) {
                tabView.setSelectedTab(selectTab);
            }
        }
    }
}

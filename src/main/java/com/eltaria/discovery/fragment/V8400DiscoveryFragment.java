/*
 * Builds the discovery screen: search, an offline entry with an unread dot, a publish button, and
 * a pager of three child pages tied to a MagicIndicator tab strip. newInstance stores the starting
 * tab in the arguments, initParams reads it, and initViews wires the click handlers and then calls
 * initTabView. initTabView fills titleList and fragmentList in matching order, builds the pager
 * adapter and navigator over them, and selects tabIndex last. After the views exist, outside
 * callers move the strip and pager together with startNewTask or switchChildTab, and show a topic
 * card with refreshTopicCardView.
 */
package com.eltaria.discovery.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.alibaba.android.arouter.launcher.ARouter;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.base.component.BaseFragment;
import com.eltaria.broadcast.BroadcastManager;
import com.eltaria.common.widget.DiscoveryPublishView;
import com.eltaria.common.widget.TopicCardView;
import com.eltaria.discovery.activity.DiscoveryPublishActivity;
import com.eltaria.discovery.entity.RecommendTopicEntity;
import com.eltaria.ktv.utils.MiscUtils;
import com.eltaria.mobagent.V8410Agent;
import com.eltaria.util.AppToast;
import com.eltaria.util.TaskGuideManager;
import com.eltaria.widget.PkGradientLinePagerIndicator;
import com.eltaria.widget.viewpager.VpFactory;
import com.eltaria.widget.viewpager.VpStateFragmentAdapter;
import com.eltaria.widget.viewpager.VpViewPager;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

/**
 * 发现
 *
 */
public class V8400DiscoveryFragment extends BaseFragment {

    private ImageView publishIv;//发表的按钮
    private VpViewPager vvp;
    private CommonNavigator commonNavigator;
    private List<String> titleList;
    private List<Fragment> fragmentList;
    /**
     * Reassigned each time the navigator builds a title view, so it ends up holding the label
     * created last, not one per tab.
     */
    private TextView tabTv;
    private MagicIndicator indicatorMagic;
    private VpStateFragmentAdapter vpFragmentAdapter;
    /**
     * Starting page, overwritten in initParams and applied at the end of initTabView; the tab
     * constants below give its valid values 0 to 2.
     */
    private int tabIndex = 0;
    /**
     * Dot shown while the HAS_OFFLINE_UNREAD preference is false; it is hidden once the offline
     * entry has been tapped.
     */
    private View offlineUnreadTv;
    private DiscoveryPublishView discoveryPublishView;
    // 话题卡片行
    private TopicCardView topicCardView;

    /**
     * 0. 推荐
     */
    public static final int RECOMMEND_TAB = 0;

    /**
     * 1. 问答
     */
    public static final int QA_TAB = 1;

    /**
     * 2. 测评
     */
    public static final int FREE_TRIAL_TAB = 2;

    /**
     * The index is passed unchecked to the pager's setCurrentItem, so use RECOMMEND_TAB, QA_TAB or
     * FREE_TRIAL_TAB.
     */
    public static V8400DiscoveryFragment newInstance(int showTabIndex) {
        Bundle bundle = new Bundle();
        V8400DiscoveryFragment fragment = new V8400DiscoveryFragment();
        bundle.putInt("TAB_INDEX", showTabIndex);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initParams() {
        super.initParams();
        // This reads the index that newInstance stored, and falls back to RECOMMEND_TAB when
        // the key is absent. getArguments() is only non-null when the fragment was built through
        // newInstance.
        tabIndex = getArguments().getInt("TAB_INDEX", RECOMMEND_TAB);
    }

    @Override
    public Object layout() {
        return R.layout.fragment_v8400_discovery;
    }

    @Override
    public void initViews(View view) {
        getTitleBarHelper().hideTitleBar();
        indicatorMagic = view.findViewById(R.id.indicatorMagic);
        vvp = view.findViewById(R.id.vvp);

        publishIv = view.findViewById(R.id.publishIv);
        discoveryPublishView = view.findViewById(R.id.discoveryPublishView);
        topicCardView = view.findViewById(R.id.topicCardView);

        commonNavigator = new CommonNavigator(mContext);
        // With adjust mode off, tabs keep their own width and the strip can scroll instead of
        // splitting the width evenly.
        commonNavigator.setAdjustMode(false);

        titleList = new ArrayList<>();
        fragmentList = new ArrayList<>();

        // Starts visible; after this, its visibility changes only in the tab label click handler
        // in initTabView.
        discoveryPublishView.setVisibility(View.VISIBLE);
        discoveryPublishView.init("DISCOVERY_TAB");

        //搜索
        view.findViewById(R.id.searchIv).setOnClickListener(v -> {
            MobAgentUtils.addAgent(mContext, "xqd_community_search");
            ARouter.getInstance().build("/app/SearchActivity")
                    .withString("pageFrom", "search_from_discovery").navigation(mContext);
        });

        //线下入口
        offlineUnreadTv = view.findViewById(R.id.offlineUnreadTv);
        view.findViewById(R.id.offlineTv).setOnClickListener(v -> {
            // The dot is hidden right away and the flag is stored as true, which the check below
            // reads to keep the dot hidden when the view is built again.
            offlineUnreadTv.setVisibility(View.GONE);
            SpManager.getUserInstance().putBoolean("HAS_OFFLINE_UNREAD", true);
            MobAgentUtils.addAgent(getContext(), V8410Agent.XQD_COMMUNITY_TOPDYJHRK_CLICK);
            ARouter.getInstance().build("/app/OfflineHomeActivity").navigation(getContext());
        });
        boolean hasOfflineUnread = SpManager.getUserInstance().getBoolean("HAS_OFFLINE_UNREAD", false);
        // The default false (never tapped) shows the dot; a stored true hides it.
        offlineUnreadTv.setVisibility(hasOfflineUnread ? View.GONE : View.VISIBLE);

        //发布
        publishIv.setOnClickListener(v -> {
            // The event records whether the publish view shows a configured icon or the default
            // one, read from isPublishIcon.
            MobAgentUtils.addAgent(mContext, "xqd_community_release", new Pair<>("type", discoveryPublishView.isPublishIcon ? "配置图" : "默认"));
            discoveryPublishView.hideTips();
            DiscoveryPublishActivity.startSelf(getContext(), true, null);
        });
        publishIv.setImageResource(R.mipmap.icon_publish);

        initTabView();

    }

    /**
     * 初始化tab和容器
     */
    private void initTabView() {
        // The adapter is null on the first call, so clear and notify are skipped; the lists are
        // not emptied here, so each call appends three more entries, and initViews calls this once
        // on fresh lists.
        if (vpFragmentAdapter != null) {
            vpFragmentAdapter.clear();
        }
        // Titles and fragments must stay in the same order as the tab constants: 0 recommend, 1
        // Q&A, 2 review.
        titleList.add("推荐");
        titleList.add("问答");
        titleList.add("测评");
        fragmentList.add(V8400RecommendedDiscoveryFragment.newInstance());
        fragmentList.add(DiscoveryQAParentFragment.newInstance(DiscoveryQAParentFragment.HOT_TAB));
        fragmentList.add(DiscoveryFreeTrialFragment.newInstance());
        if (vpFragmentAdapter != null) {
            vpFragmentAdapter.notifyDataSetChanged();
        }
        // A limit equal to the page count (3) keeps every page alive, so switching tabs does not
        // destroy and recreate them.
        vvp.setOffscreenPageLimit(fragmentList.size());
        // The factory reads fragmentList by position, so the adapter hands out the instances
        // created above and never builds new ones.
        vpFragmentAdapter = new VpStateFragmentAdapter(getChildFragmentManager(), new VpFactory<Fragment>() {
            @Override
            public int totalCount() {
                return fragmentList.size();
            }

            @Override
            public Fragment createView(int position) {
                return fragmentList.get(position);
            }
        });

        commonNavigator.setAdjustMode(false);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titleList.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                PkGradientLinePagerIndicator indicator = new PkGradientLinePagerIndicator(context) {

                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                        // Applies the negative half-width offset again before each scroll update;
                        // for example, a 40dp line shifts by -20dp worth of pixels.
                        setXOffset(-getLineWidth() / 2);
                        super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                    }
                };
                indicator.setLineWidth(MiscUtils.dp2px(context, 40));
                indicator.setLineHeight(MiscUtils.dp2px(context, 3));
                indicator.setRoundRadius(MiscUtils.dp2px(context, 3f));
                // MODE_EXACTLY draws the fixed 40dp width set above instead of matching the
                // title's width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setXOffset(-indicator.getLineWidth() / 2);
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int position) {
                CommonPagerTitleView cptv = new CommonPagerTitleView(context);
                cptv.setContentView(R.layout.layout_discover_tab);
                tabTv = cptv.findViewById(R.id.tabTv);
                tabTv.setText(titleList.get(position));
                tabTv.setOnClickListener(v -> {
                    // Only the recommend tab shows the publish view. Swiping between pages does
                    // not pass through this listener, so a swipe leaves that visibility as it was.
                    if (position != RECOMMEND_TAB) {
                        discoveryPublishView.setVisibility(View.GONE);
                    } else {
                        discoveryPublishView.setVisibility(View.VISIBLE);
                    }
                    vvp.setCurrentItem(position);
                });
                return cptv;
            }
        });
        // The adapter goes on first, then the indicator is bound to the pager. The start page is
        // selected last so the bound indicator follows it.
        vvp.setAdapter(vpFragmentAdapter);
        indicatorMagic.setNavigator(commonNavigator);
        ViewPagerHelper.bind(indicatorMagic, vvp);
        vvp.setCurrentItem(tabIndex);
    }

    @Override
    public void loadData() {
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * topicCardView is assigned only in initViews, so call this after the view is created; it
     * reveals the card and binds the entity.
     */
    public void refreshTopicCardView(RecommendTopicEntity topicEntity) {
        topicCardView.setVisibility(View.VISIBLE);
        topicCardView.bindData(topicEntity);
    }

    /**
     * Acts only when a guide task is running and the views exist. Every branch moves both the
     * strip and the pager to RECOMMEND_TAB. Tasks 102, 103 and 121 each show their own toast, and
     * any other id sends the .dynamic.task.notification broadcast instead.
     */
    public void startNewTask() {
        if (TaskGuideManager.getInstance().isStart() && commonNavigator != null) {
            int taskId = TaskGuideManager.getInstance().getTaskId();
            if (taskId == 102) {
                // The navigator is told directly as well as through the pager, so the strip
                // highlights the tab even when the pager is already on that page.
                commonNavigator.onPageSelected(RECOMMEND_TAB);
                if (vvp != null) {
                    vvp.setCurrentItem(RECOMMEND_TAB);
                }
                AppToast.showCustomText1(mContext, "给岛友评论吧", 1);
            } else if (taskId == 103) {
                commonNavigator.onPageSelected(RECOMMEND_TAB);
                if (vvp != null) {
                    vvp.setCurrentItem(RECOMMEND_TAB);
                }
                AppToast.showCustomText1(mContext, "给岛友点赞吧", 1);
            } else if (taskId == 121) {
                commonNavigator.onPageSelected(RECOMMEND_TAB);
                if (vvp != null) {
                    vvp.setCurrentItem(RECOMMEND_TAB);
                }
                AppToast.showCustomText1(mContext, "分享你喜欢的内容", 1);
            }else {
                commonNavigator.onPageSelected(RECOMMEND_TAB);
                if (vvp != null) {
                    vvp.setCurrentItem(RECOMMEND_TAB);
                }
                BroadcastManager.newBuilder(mContext, ".dynamic.task.notification").sendBroadCast();
            }
        }
    }

    /**
     * 切换子tab
     */
    public void switchChildTab(int tab) {
        // Negative tabs are ignored and there is no upper bound check. A non-null commonNavigator
        // means initViews has run, which also set vvp.
        if (commonNavigator != null && tab >= 0) {
            commonNavigator.onPageSelected(tab);
            vvp.setCurrentItem(tab);
        }
    }
}

/*
 * Shows the topic screen: a collapsing header holds a paged topic list, and a child
 * TalkDynamicFragment sits below it inside a pull-to-refresh layout. Topic pages arrive through
 * DiscoveryViewModel's LiveData; the page field decides whether a result replaces or extends the
 * list. loadData requests the first page and installs the child, and a pull refresh resets to page
 * 1 and refreshes the child. The app-bar offset listener is attached only between onResume and
 * onPause, and it drives the back-to-top button and a one-time exposure event.
 */
package com.eltaria.discovery.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.component.BaseFragment;
import com.eltaria.discovery.adapter.TalkTopicAdapter;
import com.eltaria.discovery.entity.DiscoveryTalkTopicEntity;
import com.eltaria.discovery.viewmodel.DiscoveryViewModel;
import com.eltaria.home.HomeCallBackImp;
import com.eltaria.home.MainActivity;
import com.eltaria.util.DensityUtil;
import com.eltaria.widget.listener.OnItemClickListener;

/**
 * 侃你说
 */
public class DiscoveryTalkFragment extends BaseFragment implements AppBarLayout.OnOffsetChangedListener
{
    private SmartRefreshLayout refreshLayout;
    private AppBarLayout scrollAppbar;
    private View appBarHeaderLl;

    private RecyclerView topicRv;
    private TextView showMoreTv;

    /**
     * Topic page number: 1 replaces the list and ends the refresh, higher values append. Refresh
     * sets it back to 1.
     */
    private int page = 1;

    private DiscoveryViewModel viewModel;
    private TalkTopicAdapter talkTopicAdapter;
    private TalkDynamicFragment talkDynamicFragment;

    /**
     * Latest app-bar offset, which is zero when expanded and grows negative as it collapses.
     */
    int mVerticalOffset;
    /**
     * Keeps the exposure event to one send until the bar moves more than a screen away.
     */
    private boolean isExposeTalkDynamic;

    public static DiscoveryTalkFragment newInstance()
    {

        Bundle args = new Bundle();

        DiscoveryTalkFragment fragment = new DiscoveryTalkFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initViews(View rootView)
    {
        getTitleBarHelper().hideTitleBar();
        scrollAppbar = rootView.findViewById(R.id.scrollAppbar);

        refreshLayout = rootView.findViewById(R.id.refreshLayout);

        appBarHeaderLl = rootView.findViewById(R.id.appBarHeaderLl);
        topicRv = rootView.findViewById(R.id.topicRv);
        showMoreTv = rootView.findViewById(R.id.showMoreTv);

        viewModel = new ViewModelProvider(this, new DiscoveryViewModel.Factory(getActivity().getApplication())).get(DiscoveryViewModel.class);

        viewModel.getTalkTopicObservable().observe(this, new Observer<DiscoveryTalkTopicEntity>()
        {
            @Override
            public void onChanged(DiscoveryTalkTopicEntity discoveryTalkTopicEntity)
            {
                // On page 1, fewer than 10 items hides "show more": 7 items hide it, while 10 show
                // it. An appended page hides it whatever its size, so it shows again only after a
                // page-1 load.
                if (discoveryTalkTopicEntity != null && discoveryTalkTopicEntity.list.size() > 0)
                {
                    if (page > 1)
                    {
                        talkTopicAdapter.addAll(discoveryTalkTopicEntity.list);
                        showMoreTv.setVisibility(View.GONE);
                    }
                    else
                    {
                        refreshLayout.finishRefresh();
                        talkTopicAdapter.setDataList(discoveryTalkTopicEntity.list);
                        if (discoveryTalkTopicEntity.list.size() < 10)
                        {
                            showMoreTv.setVisibility(View.GONE);
                        }
                        else
                        {
                            showMoreTv.setVisibility(View.VISIBLE);
                        }
                    }
                }
                else
                {
                    // An empty result on page 1 leaves the existing rows as they are and ends the
                    // refresh indicator.
                    if (page > 1)
                        showMoreTv.setVisibility(View.GONE);
                    else
                        refreshLayout.finishRefresh();
                }

            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener()
        {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout)
            {
                // Resets paging and reloads the child feed with the topics.
                page = 1;
                viewModel.fetchTalkTopicList(mContext, page);
                if (talkDynamicFragment != null)
                    talkDynamicFragment.refresh();
            }
        });


        talkTopicAdapter = new TalkTopicAdapter(mContext);
        topicRv.setLayoutManager(new LinearLayoutManager(mContext));
        topicRv.setAdapter(talkTopicAdapter);

        showMoreTv.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                MobAgentUtils.addAgent(mContext, "xqd_community_topic_more");
                // Incremented before the fetch so the observer sees page greater than 1 and
                // appends.
                page++;
                viewModel.fetchTalkTopicList(mContext, page);
            }
        });

        talkTopicAdapter.setOnItemClickListener(new OnItemClickListener()
        {
            @Override
            public void onItemClick(View itemView, int position)
            {
                // The topic id is a string parsed to int; a non-numeric id or a stale position is
                // caught and logged, and the click then does nothing.
                try
                {
                    MobAgentUtils.addAgent(mContext, "xqd_community_topic_click");
                    ARouter.getInstance().build("/app/TopicDetailActivity")
                            .withInt("THEME_ID", Integer.parseInt(talkTopicAdapter.getDataList().get(position).getId()))
                            .navigation(mContext);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public Object layout()
    {
        return R.layout.fragment_discovery_talk;
    }

    @Override
    public void loadData()
    {
        // Swipe load-more is off; extra topics come only through the "show more" button.
        refreshLayout.setEnableLoadMore(false);
        viewModel.fetchTalkTopicList(mContext, page);
        // Each loadData replaces the child with a new instance; commitAllowingStateLoss lets the
        // commit run even after state has been saved.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.fragmentContainerFl, talkDynamicFragment = TalkDynamicFragment.newInstance())
                .commitAllowingStateLoss();
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset)
    {
        mVerticalOffset = verticalOffset;
        refreshScrollTopView();
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Removed while paused so offset changes only update the host's button while this page is
        // active.
        scrollAppbar.removeOnOffsetChangedListener(this);
        MobAgentUtils.addPageAgent(mContext, "xqd_leftpage_community_topic", pageId);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        scrollAppbar.addOnOffsetChangedListener(this);
        MobAgentUtils.addPageAgent(mContext, "xqd_page_community_topic", pageId);
    }

    private void refreshScrollTopView()
    {
        if (getActivity() != null && getActivity() instanceof MainActivity)
        {
            // The button appears once the magnitude of the collapse offset reaches a screen
            // height.
            if (Math.abs(mVerticalOffset) >= DensityUtil.getScreenHeight(mContext))
            {
                ((MainActivity) getActivity()).showBackTopView(new HomeCallBackImp()
                {
                    @Override
                    public void onBackTop()
                    {
                        super.onBackTop();
                        MobAgentUtils.addAgent(mContext, "xqd_community_bottom_backtop");
                        scrollToTopWhenClickTab();
                    }
                }, 1);
            }
            else
            {
                ((MainActivity) getActivity()).backTopIv.setVisibility(View.GONE);
            }

            // Remaining scroll range of the bar. With a range of 3000 and an offset of -1500 the
            // distance is 1500, which is under a 2000px screen, so the exposure fires once if
            // topics are loaded; it is re-armed only after the distance exceeds 2000.
            int scrollDistance = Math.abs(scrollAppbar.getTotalScrollRange() - Math.abs(mVerticalOffset));
            Log.d("topicDynamicRv", "scrollDistance: " + scrollDistance + "  screenH: " + DensityUtil.getScreenHeight(mContext));
            if (scrollDistance < DensityUtil.getScreenHeight(mContext) && !isExposeTalkDynamic && talkTopicAdapter.getDataList().size() > 0)
            {
                Log.d("topicDynamicRv", "topicDynamicRv exposure");
                MobAgentUtils.addAgent(mContext, "xqd_community_topic_details_exposure");
                isExposeTalkDynamic = true;
            }
            else
            {
                if (scrollDistance > DensityUtil.getScreenHeight(mContext))
                {
                    isExposeTalkDynamic = false;
                }
            }
        }
    }

    /**
     * 滚动到顶部
     */
    public void scrollToTop()
    {
        // The child's list is reset first, then the bar is moved.
        if (talkDynamicFragment != null && talkDynamicFragment.topicDynamicRv != null)
            talkDynamicFragment.topicDynamicRv.scrollToPosition(0);

        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) scrollAppbar.getLayoutParams();
        CoordinatorLayout.Behavior behavior = layoutParams.getBehavior();

        if (behavior instanceof AppBarLayout.Behavior)
        {
            AppBarLayout.Behavior appBarLayoutBehavior = (AppBarLayout.Behavior) behavior;
            // Only an AppBarLayout.Behavior can be offset; the bar is moved up by the header's y
            // position.
            appBarLayoutBehavior.setTopAndBottomOffset((int) -appBarHeaderLl.getY());
        }
    }

    public void scrollToTopWhenClickTab()
    {
        scrollToTop();
        // After 200 ms the refresh layout starts a refresh, which runs the listener above and
        // reloads page 1 and the child.
        refreshLayout.autoRefresh(200);
    }
}

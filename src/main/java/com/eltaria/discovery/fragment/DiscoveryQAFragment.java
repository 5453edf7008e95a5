/*
 * Shows a question-and-answer screen: a question list fed by a view model, a recommendation child
 * fragment, and a header with "my questions" and "my answers" entries plus a new-answer counter.
 * The base fragment calls initParams to register a broadcast receiver that updates the counter,
 * initViews to bind views and wire the observer and click routes, and loadData to request the
 * first page and attach the child fragment. Between onResume and onPause the fragment listens to
 * app bar offsets, which drive MainActivity's back-to-top control. Pull-to-refresh and the
 * tab-click path both reload page 1 and refresh the child fragment.
 */
package com.eltaria.discovery.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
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
import com.eltaria.broadcast.BroadcastManager;
import com.eltaria.broadcast.XReceiver;
import com.eltaria.discovery.adapter.DiscoveryQaAdapter;
import com.eltaria.discovery.entity.DiscoveryQuestionMainEntity;
import com.eltaria.discovery.viewmodel.DiscoveryViewModel;
import com.eltaria.home.HomeCallBackImp;
import com.eltaria.home.MainActivity;
import com.eltaria.util.DensityUtil;
import com.eltaria.widget.listener.OnItemClickListener;

/**
 * 答疑
 */
public class DiscoveryQAFragment extends BaseFragment implements AppBarLayout.OnOffsetChangedListener {

    private AppBarLayout scrollAppbar;
    private SmartRefreshLayout refreshLayout;
    private View appBarHeaderLl;
    private RecyclerView qaRv;
    private TextView showMoreTv;
    private ViewGroup topBannerCl,myAskCl,myAnswerCl;
    private TextView askEmptyTv,askNumTv;
    private DiscoveryQaAdapter adapter;
    /**
     * Page number sent to getQuestionList; the observer appends results when it is above 1 and
     * replaces the list otherwise.
     */
    private int page = 1;
    private DiscoveryViewModel viewModel;
    private DiscoveryQARecommendFragment waFragment;
    private boolean isExposeTalkDynamic;
    
    public static DiscoveryQAFragment newInstance() {
        Bundle args = new Bundle();
        DiscoveryQAFragment fragment = new DiscoveryQAFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Returns early unless hosted by MainActivity, since both the back-top view and its callback
     * live there.
     */
    private void refreshScrollTopView() {
        if(getActivity() == null || !(getActivity() instanceof MainActivity)){
            return;
        }
        // A collapse of at least one screen height shows the back-top control, e.g. screen 2000
        // and offset -2100; its callback scrolls to top and refreshes.
        if (Math.abs(mVerticalOffset) >= DensityUtil.getScreenHeight(mContext)) {
            ((MainActivity) getActivity()).showBackTopView(new HomeCallBackImp() {
                @Override
                public void onBackTop() {
                    super.onBackTop();
                    scrollToTopWhenClickTab();
                }
            },1);
        } else {
            ((MainActivity) getActivity()).backTopIv.setVisibility(View.GONE);
        }
        // Distance the app bar can still collapse: range 3000 with offset -1200 gives 1800, under
        // a 2000 screen, so the flag is set if the list has items; offset -500 gives 2500 and
        // clears it, while exactly 2000 leaves it unchanged.
        int offset = Math.abs(scrollAppbar.getTotalScrollRange() - Math.abs(mVerticalOffset));
        if (offset < DensityUtil.getScreenHeight(mContext) && !isExposeTalkDynamic && adapter.getDataList().size() > 0) {
            isExposeTalkDynamic = true;
        } else if (offset > DensityUtil.getScreenHeight(mContext)) {
            isExposeTalkDynamic = false;
        }
    }

    @Override
    public void initParams() {
        super.initParams();
        broadcastManager =  new BroadcastManager(mContext);
        broadcastManager.register(new XReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // The expected action is the package name joined with the suffix given to
                // register; a missing count extra reads as 0, which shows the empty label.
                if ((mContext.getPackageName() + ".update.qa.list.answer.num").equals(action)) {
                    int newAnswerNum = intent.getIntExtra("newAnswerNum", 0);
                    refreshNewAnswerNum(newAnswerNum);
                }
            }
        }, ".update.qa.list.answer.num");
    }

    @Override
    public void initViews(View rootView) {
        getTitleBarHelper().hideTitleBar();
        scrollAppbar = rootView.findViewById(R.id.scrollAppbar);
        refreshLayout = rootView.findViewById(R.id.refreshLayout);
        appBarHeaderLl = rootView.findViewById(R.id.appBarHeaderLl);
        qaRv = rootView.findViewById(R.id.qaRv);
        showMoreTv = rootView.findViewById(R.id.showMoreTv);
        topBannerCl = rootView.findViewById(R.id.topBannerCl);
        myAskCl = rootView.findViewById(R.id.myAskCl);
        myAnswerCl = rootView.findViewById(R.id.myAnswerCl);
        askEmptyTv = rootView.findViewById(R.id.askEmptyTv);
        askNumTv = rootView.findViewById(R.id.askNumTv);
        // Scoped to this fragment and built from the activity's application, so getActivity() must
        // be non-null when views are bound.
        viewModel = new ViewModelProvider(this, new DiscoveryViewModel.Factory((getActivity().getApplication())))
                .get(DiscoveryViewModel.class);
        viewModel.getQuestionMainObservable().observe(this, new Observer<DiscoveryQuestionMainEntity>() {
            @Override
            public void onChanged(DiscoveryQuestionMainEntity discoveryQuestionMainEntity) {
                // Ends the pull-to-refresh spinner on every result, including null or empty ones.
                refreshLayout.finishRefresh();
                // On page 1, a null or empty result leaves the current list and the "more" button
                // as they were.
                if (discoveryQuestionMainEntity != null && discoveryQuestionMainEntity.list.size() > 0) {
                    if (page > 1) {
                        adapter.addAll(discoveryQuestionMainEntity.list);
                        showMoreTv.setVisibility(View.GONE);
                    } else {
                        refreshLayout.finishRefresh();
                        adapter.setDataList(discoveryQuestionMainEntity.list);
                        // A first page under 10 items means nothing more to show, e.g. 9 items
                        // hides the button and 10 shows it.
                        if (discoveryQuestionMainEntity.list.size() < 10) {
                            showMoreTv.setVisibility(View.GONE);
                        } else {
                            showMoreTv.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    if (page > 1) {
                        showMoreTv.setVisibility(View.GONE);
                    }
                }
            }
        });
        // Pull-to-refresh restarts from page 1 and also refreshes the child fragment once loadData
        // has created it.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                viewModel.getQuestionList(mContext, 1, page);
                if(waFragment != null){
                    waFragment.refresh();
                }
            }
        });
        adapter = new DiscoveryQaAdapter(mContext);
        adapter.setPageSource(4);
        qaRv.setLayoutManager(new LinearLayoutManager(mContext));
        qaRv.setAdapter(adapter);
        showMoreTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Extra questions open on a separate screen instead of paging into this list.
                ARouter.getInstance().build("/app/MoreQAActivity").navigation(mContext);
            }
        });

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes the adapter's current list; the item's title goes into the
                // analytics event and its id selects the detail screen.
                DiscoveryQuestionMainEntity.ListEntity listEntity = adapter.getDataList().get(position);
                MobAgentUtils.addAgent(mContext,"xqd_community_answer_checkask", new Pair<>("name",listEntity.title),new Pair<>("pagename","高悬赏列表"));
                ARouter.getInstance().build("/app/QADetailActivity").withInt("id", listEntity.id).navigation(mContext);
            }
        });
        myAskCl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobAgentUtils.addAgent(mContext,"xqd_community_answer_mineask");
                ARouter.getInstance().build("/app/UserAskQActivity").navigation(mContext);
            }
        });
        myAnswerCl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobAgentUtils.addAgent(mContext,"xqd_community_answer_mineanswer");
                ARouter.getInstance().build("/app/UserAnswerQActivity").navigation(mContext);
            }
        });
    }


    @Override
    public Object layout() {
        return R.layout.fragment_discovery_qa;
    }

    @Override
    public void loadData() {
        // Load-more is turned off, so paging only happens through the "more" button's screen.
        refreshLayout.setEnableLoadMore(false);
        viewModel.getQuestionList(mContext, 1, page);
        // The child fragment exists only after this runs, which is why refresh and scrollToTop
        // check it for null; commitAllowingStateLoss lets the commit go through even after state
        // is saved.
        waFragment = DiscoveryQARecommendFragment.newInstance();
        getChildFragmentManager().beginTransaction().replace(R.id.fragmentContainerFl, waFragment).commitAllowingStateLoss();
    }

    /**
     * Last offset reported by the app bar: 0 when fully expanded, growing negative as it
     * collapses.
     */
    int mVerticalOffset;

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        mVerticalOffset = verticalOffset;
        refreshScrollTopView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Detaching here stops offset callbacks from driving MainActivity's back-top view while
        // this fragment is not resumed; the page-leave event pairs with the page event in
        // onResume.
        scrollAppbar.removeOnOffsetChangedListener(this);
        MobAgentUtils.addPageAgent(mContext, "xqd_leftpage_community_answer", pageId);
    }

    @Override
    public void onResume() {
        super.onResume();
        scrollAppbar.addOnOffsetChangedListener(this);
        MobAgentUtils.addPageAgent(mContext, "xqd_page_community_answer", pageId);
    }

    /**
     * Does nothing if the counter views are not bound yet; counts above zero show the text and
     * hide the empty label, zero or below does the reverse.
     */
    public void refreshNewAnswerNum(int newAnswerNum) {
        if(askEmptyTv == null || askNumTv==null){
            return;
        }
        if(newAnswerNum > 0){
            askEmptyTv.setVisibility(View.GONE);
            askNumTv.setVisibility(View.VISIBLE);
            askNumTv.setText(String.format("有%d个新回答",newAnswerNum));
        }else {
            askEmptyTv.setVisibility(View.VISIBLE);
            askNumTv.setVisibility(View.GONE);
        }

    }
    /**
     * Resets the child list to its first item, then moves the app bar through its behavior so the
     * header sits at the top.
     */
    public void scrollToTop() {
        if(waFragment != null && waFragment.rvInfoFlow != null){
            waFragment.rvInfoFlow.scrollToPosition(0);
        }
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) scrollAppbar.getLayoutParams();
        CoordinatorLayout.Behavior behavior = params.getBehavior();
        // The offset is only applied when the app bar uses AppBarLayout.Behavior; any other
        // behavior leaves the app bar where it is.
        if (behavior instanceof AppBarLayout.Behavior) {
            ((AppBarLayout.Behavior) behavior).setTopAndBottomOffset((int)-appBarHeaderLl.getY());
        }
    }

    public void scrollToTopWhenClickTab() {
        scrollToTop();
        // Starts a refresh after a 200 ms delay, which runs the pull-to-refresh listener and
        // reloads page 1 and the child fragment.
        refreshLayout.autoRefresh(200);
    }
}

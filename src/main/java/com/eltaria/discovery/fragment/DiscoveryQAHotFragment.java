/*
 * Shows a paged, pull-to-refresh list of hot questions in a collapsing header layout, and inserts
 * ad rows into the list as pages arrive. A refresh or the first load asks the ViewModel for page 1
 * with cursor 0, and load-more asks for the next page after the last question id. The observer on
 * the ViewModel's LiveData either replaces or appends rows, moves the cursor and page forward,
 * then calls bindAdListener to place at most one ad row. The scroll listener adds up scroll
 * distance to toggle the host activity's back-to-top button. A broadcast receiver updates the
 * new-answer badge in the header.
 */
package com.eltaria.discovery.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.anythink.nativead.api.NativeAd;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.eltaria.R;
import com.eltaria.ads.MGAdsCallBack;
import com.eltaria.ads.MGAdsManager;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.component.BaseFragment;
import com.eltaria.bean.AppConfigBean;
import com.eltaria.broadcast.BroadcastManager;
import com.eltaria.broadcast.XReceiver;
import com.eltaria.discovery.adapter.DiscoveryQaAdapter;
import com.eltaria.discovery.entity.DiscoveryQuestionMainEntity;
import com.eltaria.discovery.viewmodel.DiscoveryViewModel;
import com.eltaria.home.HomeCallBackImp;
import com.eltaria.home.MainActivity;
import com.eltaria.util.ABTestUtils;
import com.eltaria.util.DensityUtil;
import com.eltaria.util.ToolsUtils;
import com.eltaria.widget.listener.OnItemClickListener;

public class DiscoveryQAHotFragment extends BaseFragment {

    SmartRefreshLayout refreshLayout;
    private ConstraintLayout myAskCl, myAnswerCl;
    private TextView askNumTv, askEmptyTv;


    ViewGroup appBarHeaderLl;
    AppBarLayout scrollAppbar;

    RecyclerView recyclerView;
    DiscoveryQaAdapter adapter;
    private DiscoveryViewModel viewModel;


    /**
     * Next page number to request. It starts at 1, rises after every observer emission, including
     * empty ones, and is set back to 1 only in onRefresh.
     */
    private int page = 1;

    /**
     * Running sum of vertical scroll deltas in pixels since the last refresh. refreshScrollTopView
     * compares it with the screen height.
     */
    private int lastScrollDy = 0;

    /**
     * Id of the last question in the most recent non-empty response. It is taken from the service
     * list before any ad rows are added.
     */
    private int lastQuestionId = 0;


    /**
     * Ad slot n goes at index adStartIndex + n * byteInterval, so the slots are 2, 13, 24 and so
     * on. byteAdIndex counts the slots used so far, whether they were filled or failed.
     */
    private int adStartIndex = 2;//第一个广告放在 第三位
    private int byteAdIndex = 0;//当前广告数量
    private int byteInterval = 11;//相邻广告位的下标间隔
    /**
     * Places at most one ad row per call, at the slot for the current byteAdIndex. It runs after
     * each page is bound, so a 10-row first page gets slot 2 and a later 21-row list gets slot 13.
     */
    private void bindAdListener() {
        if (adapter.getDataList().size() == 0) {
            return;
        }
        int length = adapter.getDataList().size();
        // An index equal to the list size is still allowed and appends the row at the end. For
        // example, slot 13 with 13 rows goes through, but with 12 rows it waits for the next page.
        if (adStartIndex + byteAdIndex * byteInterval > length) {
            return;
        }
        // Ads are placed only when both app-config switches allow them. Otherwise byteAdIndex
        // stays the same and no slot is used.
        if (AppConfigBean.getData().appConfig.isShowAds(4) && AppConfigBean.isShowAdsForList()) {
            try {
                // On this branch a ListEntity with showType 2 and no ad view is inserted straight
                // away, with no ad request.
                if(ABTestUtils.isIsLoadDrama()) {
                    //第一个广告放在 第三位
                    if (adStartIndex + byteAdIndex * byteInterval <= adapter.getDataList().size()) {
                        DiscoveryQuestionMainEntity.ListEntity loadAdsMode = new DiscoveryQuestionMainEntity.ListEntity();
                        loadAdsMode.showType = 2;
                        int index = adStartIndex + byteAdIndex * byteInterval;
                        adapter.getDataList().add(index, loadAdsMode);
                        adapter.notifyItemInserted(index);

                        //加了广告位，adapter item变化
                        if (index < adapter.getDataList().size() - 1) {
                            adapter.notifyItemRangeChanged(index, adapter.getDataList().size() - index);
                        }
                        byteAdIndex = byteAdIndex + 1;
                    }
                }else {
                    // Otherwise a native express ad is requested into a new FrameLayout, and the
                    // row is added only when the onAdLoad callback fires.
                    FrameLayout adsContainer = new FrameLayout(mContext);
                    MGAdsManager.with(mContext)
                            .setAdsType(1)
                            .setAdsCodeId("YOUR_AD_CODE_ID")
                            .setPageFrom("dynamic_qa_ads")
                            .setPreLoad(true)
                            .setAdsCallBack(new MGAdsCallBack() {

                                @Override
                                public void onAdLoad(MGAdsManager mgAdsManager, Object view) {
                                    // Checks the slot bound again when the ad arrives, against the
                                    // list size at that moment. If the slot is now past the end,
                                    // the loaded ad is dropped and byteAdIndex does not change.
                                    if (adStartIndex + byteAdIndex * byteInterval > adapter.getDataList().size()) {
                                        return;
                                    }
                                    DiscoveryQuestionMainEntity.ListEntity loadAdsMode = new DiscoveryQuestionMainEntity.ListEntity();
                                    loadAdsMode.showType = 1;
                                    loadAdsMode.adsView = adsContainer;
                                    // The NativeAd is attached only when the loaded object is one.
                                    // The row always carries the container view.
                                    if (view != null && view instanceof NativeAd) {
                                        loadAdsMode.byteAds = (NativeAd) view;
                                    }
                                    int index = adStartIndex + byteAdIndex * byteInterval;
                                    adapter.getDataList().add(index, loadAdsMode);
                                    adapter.notifyItemInserted(index);

                                    //加了广告位，adapter item变化
                                    if (index < adapter.getDataList().size() - 1) {
                                        adapter.notifyItemRangeChanged(index, adapter.getDataList().size() - index);
                                    }

                                    // Stores the row on the manager so that onClose can find and
                                    // remove this exact entity later.
                                    if (mgAdsManager != null) {
                                        mgAdsManager.setExternalObject(loadAdsMode);
                                    }

                                    byteAdIndex = byteAdIndex + 1;

                                }

                                @Override
                                public void onAdShow(Object o) {
                                    if (ToolsUtils.isDouYinChannel()) {
                                        MobAgentUtils.addAgent(mContext, "xqd_show_ad_mango", new Pair("type", "社区-信息流广告"));
                                    }
                                }

                                @Override
                                public void onClose(MGAdsManager mgAdsManager, Object obj) {
                                    // Removes the stored row from the list. byteAdIndex is not
                                    // lowered, so the slots that follow are still counted from the
                                    // total number used.
                                    if (mgAdsManager != null && mgAdsManager.getExternalObject() != null) {
                                        adapter.getDataList().remove(mgAdsManager.getExternalObject());
                                        adapter.notifyDataSetChanged();
                                    }
                                }

                                @Override
                                public void onError(Object o) {
                                    // A failed load still uses up its slot, so the next ad goes
                                    // byteInterval rows further on.
                                    byteAdIndex = byteAdIndex + 1;
                                }

                            })
                            .loadNativeExpressAd(mContext, adsContainer);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }



    public static DiscoveryQAHotFragment newInstance() {
        Bundle args = new Bundle();
        DiscoveryQAHotFragment fragment = new DiscoveryQAHotFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Shows the back-to-top button once the total scroll reaches one screen height, for example
     * 2100 px against a 2000 px screen. Below that it hides the button. It does nothing unless the
     * host is MainActivity.
     */
    private void refreshScrollTopView() {
        if (getActivity() != null && getActivity() instanceof MainActivity) {
            if (lastScrollDy >= DensityUtil.getScreenHeight(mContext)) {
                ((MainActivity) getActivity()).showBackTopView(new HomeCallBackImp() {
                    @Override
                    public void onBackTop() {
                        scrollToTopWhenClickTab();
                    }
                }, 1);

            } else {
                ((MainActivity) getActivity()).backTopIv.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void initParams() {
        super.initParams();
        // Listens for the app-specific answer-count broadcast. The action is matched as the
        // package name plus the suffix, and a missing extra reads as 0, which shows the empty
        // text.
        broadcastManager = new BroadcastManager(mContext);
        broadcastManager.register(new XReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if ((mContext.getPackageName() + ".update.qa.list.answer.num").equals(action)) {
                    int newAnswerNum = intent.getIntExtra("newAnswerNum", 0);
                    refreshNewAnswerNum(newAnswerNum);
                }
            }
        }, ".update.qa.list.answer.num");
    }

    @Override
    public void initViews(View view) {
        getTitleBarHelper().hideTitleBar();

        // The ViewModel is scoped to this fragment, so this list has its own LiveData and does not
        // share it with other fragments.
        viewModel = new ViewModelProvider(this, new DiscoveryViewModel.Factory(getActivity().getApplication())).get(DiscoveryViewModel.class);

        refreshLayout = view.findViewById(R.id.refreshLayout);
        myAskCl = view.findViewById(R.id.myAskCl);
        askNumTv = view.findViewById(R.id.askNumTv);
        askEmptyTv = view.findViewById(R.id.askEmptyTv);
        myAnswerCl = view.findViewById(R.id.myAnswerCl);
        recyclerView = view.findViewById(R.id.recyclerView);


        scrollAppbar = view.findViewById(R.id.scrollAppbar);
        appBarHeaderLl = view.findViewById(R.id.appBarHeaderLl);

        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new DiscoveryQaAdapter(mContext);
        adapter.setPageSource(5);
        recyclerView.setAdapter(adapter);


        //监听列表滚动隐藏
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // dy is negative when scrolling up, so the sum follows the net offset rather than
                // the total distance moved.
                lastScrollDy += dy;
                refreshScrollTopView();
            }
        });

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                lastScrollDy = 0;
                // After a refresh the list is replaced, so the ad slots start again from index 2.
                byteAdIndex = 0;
                refreshScrollTopView();

                page = 1;
                // The first page is requested with a cursor of 0. Later pages pass the id of the
                // last question the service returned.
                viewModel.getHotQuestionList(mContext, 0, page);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The cursor is the id of the last row the service returned, so inserted ad rows
                // are never used as the cursor. It stays 0 while nothing has been returned.
                viewModel.getHotQuestionList(mContext, lastQuestionId, page);
            }
        });

        viewModel.getQuestionMainObservable().observe(this, new Observer<DiscoveryQuestionMainEntity>() {
            @Override
            public void onChanged(DiscoveryQuestionMainEntity mainEntity) {
                // finishRefresh is called on every emission, whether it came from a refresh or a
                // load-more.
                refreshLayout.finishRefresh();

                if (mainEntity != null && mainEntity.list.size() > 0) {
                    lastQuestionId = mainEntity.list.get(mainEntity.list.size() - 1).id;
                    // page is still the number that was requested here, because it only rises at
                    // the end of this callback.
                    if (page == 1) {
                        adapter.setDataList(mainEntity.list);
                    } else {
                        refreshLayout.finishLoadMore();
                        adapter.addAll(mainEntity.list);
                    }
                    bindAdListener();

                } else {
                    // An empty or null result ends load-more. It marks no more data only past page
                    // 1, so an empty first page can still be pulled to reload.
                    refreshLayout.finishLoadMore();
                    if (page > 1) {
                        refreshLayout.setNoMoreData(true);
                    }
                }
                // Runs for every emission. For example, the initial page 1 response sets page to
                // 2, and the next load-more requests page 2.
                page++;

            }
        });

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes the adapter's full list, including any ad rows. The row's title
                // is logged and its id is passed to the detail screen.
                DiscoveryQuestionMainEntity.ListEntity entity = adapter.getDataList().get(position);
                MobAgentUtils.addAgent(mContext, "xqd_community_answer_checkask", new Pair("name", entity.title), new Pair("pagename", "最新列表"));
                ARouter.getInstance().build("/app/QADetailActivity").withInt("id", entity.id).navigation(mContext);
            }
        });

        //我的问题
        myAskCl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobAgentUtils.addAgent(mContext, "xqd_community_answer_mineask");
                ARouter.getInstance().build("/app/UserAskQActivity").navigation(mContext);
            }
        });

        //我的回答
        myAnswerCl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobAgentUtils.addAgent(mContext, "xqd_community_answer_mineanswer");
                ARouter.getInstance().build("/app/UserAnswerQActivity").navigation(mContext);
            }
        });


    }

    @Override
    public Object layout() {
        return R.layout.fragment_discovery_qa_new;
    }

    @Override
    public void loadData() {
        // The initial load uses cursor 0 and the current page, which is 1 unless earlier responses
        // have already moved it forward.
        viewModel.getHotQuestionList(mContext, 0, page);
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshScrollTopView();
    }

    /**
     * Returns early while the views are still unbound. A count of 3 shows "有3个新回答", and 0 or less
     * shows the empty text instead.
     */
    public void refreshNewAnswerNum(int newAnswerNum) {
        if (askEmptyTv == null || askNumTv == null) {
            return;
        }

        if (newAnswerNum > 0) {
            askEmptyTv.setVisibility(View.GONE);
            askNumTv.setVisibility(View.VISIBLE);
            askNumTv.setText(String.format("有%d个新回答", newAnswerNum));
        } else {
            askEmptyTv.setVisibility(View.VISIBLE);
            askNumTv.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the app bar behavior's offset to the negated y of the header within its parent. For
     * example, a header at y 40 gives an offset of -40. It does nothing when the behavior is not
     * an AppBarLayout.Behavior.
     */
    public void scrollToTop() {
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) scrollAppbar.getLayoutParams();
        CoordinatorLayout.Behavior behavior = layoutParams.getBehavior();
        if (behavior instanceof AppBarLayout.Behavior) {
            int totalScrollRange = (int) -appBarHeaderLl.getY();
            ((AppBarLayout.Behavior) behavior).setTopAndBottomOffset(totalScrollRange);
        }
    }

    /**
     * Resets the app bar and the list, then starts a refresh after a 200 ms delay. That refresh
     * runs onRefresh, which clears lastScrollDy and reloads page 1.
     */
    public void scrollToTopWhenClickTab() {
        scrollToTop();
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
            refreshLayout.autoRefresh(200);
        }
    }

}

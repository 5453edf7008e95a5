/*
 * Shows a paged, pull-to-refresh list of the latest questions in a collapsing header layout, with
 * no ad rows. Refresh and load-more both call getQuestionList with a fixed first argument of 2 and
 * the current page. The LiveData observer replaces the list on page 1, appends on later pages and
 * then moves page forward. The scroll listener drives the host activity's back-to-top button, and
 * a broadcast receiver updates the new-answer badge.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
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

public class DiscoveryQANewFragment extends BaseFragment {

    SmartRefreshLayout refreshLayout;
    private ConstraintLayout myAskCl, myAnswerCl;
    private TextView askNumTv, askEmptyTv;


    ViewGroup appBarHeaderLl;
    AppBarLayout scrollAppbar;

    RecyclerView recyclerView;
    DiscoveryQaAdapter adapter;
    private DiscoveryViewModel viewModel;


    /**
     * Next page to request. It rises after each observer emission, empty or not, and is set back
     * to 1 only in onRefresh.
     */
    private int page = 1;

    /**
     * Net vertical scroll in pixels since the last refresh, built from the dy of each onScrolled
     * call.
     */
    private int lastScrollDy = 0;

    public static DiscoveryQANewFragment newInstance() {
        Bundle args = new Bundle();
        DiscoveryQANewFragment fragment = new DiscoveryQANewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Shows the back-to-top button once lastScrollDy reaches one screen height, and hides it
     * otherwise. It takes effect only under MainActivity.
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
        // The full action must equal the package name plus the suffix. A missing count extra reads
        // as 0 and shows the empty text.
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

        // Each instance of this fragment gets its own ViewModel, and with it its own question
        // LiveData.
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
                lastScrollDy += dy;
                refreshScrollTopView();
            }
        });

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Clearing the scroll sum hides the back-to-top button before page 1 is requested
                // again.
                lastScrollDy = 0;
                refreshScrollTopView();

                page = 1;
                viewModel.getQuestionList(mContext, 2, page);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // This is the same call as a refresh. Only the current page number tells the pages
                // apart, with no cursor.
                viewModel.getQuestionList(mContext, 2, page);
            }
        });

        viewModel.getQuestionMainObservable().observe(this, new Observer<DiscoveryQuestionMainEntity>() {
            @Override
            public void onChanged(DiscoveryQuestionMainEntity mainEntity) {
                // Every emission ends the refresh. Only a non-empty page after page 1, or an empty
                // result, ends load-more.
                refreshLayout.finishRefresh();

                if (mainEntity != null && mainEntity.list.size() > 0) {
                    if (page == 1) {
                        adapter.setDataList(mainEntity.list);
                    } else {
                        refreshLayout.finishLoadMore();
                        adapter.addAll(mainEntity.list);
                    }

                } else {
                    refreshLayout.finishLoadMore();
                    // An empty first page does not mark the end, so pulling to refresh can still
                    // fetch the list again.
                    if (page > 1) {
                        refreshLayout.setNoMoreData(true);
                    }
                }
                // For example, the initial page 1 response moves page to 2, so the next load-more
                // asks for page 2.
                page++;

            }
        });

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Opens the detail screen with the tapped row's id and logs its title.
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
        // The first load uses the current page, which is still 1 unless responses have already
        // come in.
        viewModel.getQuestionList(mContext, 2, page);
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshScrollTopView();
    }

    /**
     * Returns early before the views are bound. A count above zero shows the count text, and zero
     * or less shows the empty text.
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
     * Sets the app bar behavior's offset to minus the header's y within its parent. For example, a
     * y of 40 gives -40.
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
     * Resets the app bar and the list position, then refreshes after 200 ms. The refresh clears
     * the scroll sum and reloads page 1.
     */
    public void scrollToTopWhenClickTab() {
        scrollToTop();
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
            refreshLayout.autoRefresh(200);
        }
    }

}

/*
 * Shows a paged two-column grid of matchmaking users for one relation type, with pull-to-refresh
 * and load-more. Both gestures call getBlindRelationList, guarded by isLoading so that only one
 * request is in flight. A single relation observer decides from currentPage whether a result
 * replaces or extends the list. The view model is created in loadData, so refreshing relies on
 * loadData having run after initViews. Tapping a user logs an analytics event and opens the detail
 * screen with that user's uid and nickname.
 */
package com.eltaria.matchmaking;

import android.os.Bundle;
import android.util.Pair;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.alibaba.android.arouter.launcher.ARouter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.component.BaseFragment;
import com.eltaria.matchmaking.api.MatchMakingViewModel;
import com.eltaria.matchmaking.bean.BlindListResult;
import com.eltaria.widget.listener.OnItemClickListener;
import com.eltaria.widget.recyclerview.GridDivider;

public class BlindUserFragment extends BaseFragment {
    /**
     * Pages are numbered from 1. currentPage is the next page to request and advances only when a
     * page returns rows.
     */
    private static final int PAGE_START = 1;
    private int currentPage = PAGE_START;

    private SmartRefreshLayout srl;
    private RecyclerView rvList;
    private View emptyView;

    private BlindDateAdapter blindDateAdapter;
    private MatchMakingViewModel viewModel;
    /**
     * True while a list request is outstanding; the relation observer clears it for any result,
     * including null.
     */
    private boolean isLoading;
    /**
     * Relation type from the "TYPE" argument; 3, 2 and any other value pick different analytics
     * and empty-state texts.
     */
    private int type;


    /**
     * Passes the caller's bundle through as the arguments, as BlindUserActivity does with its
     * intent extras.
     */
    public static BlindUserFragment newInstance(Bundle args) {
        BlindUserFragment hdListFragment = new BlindUserFragment();
        hdListFragment.setArguments(args);
        return hdListFragment;
    }

    public static BlindUserFragment newInstance(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("TYPE", type);
        BlindUserFragment fragment = new BlindUserFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initParams() {
        // Bundle.getInt returns 0 for a missing key, which falls into the "other" branch of the
        // type checks.
        type = getArguments().getInt("TYPE");
    }

    @Override
    public void initViews(View layout) {
        getTitleBarHelper().hideTitleBar();

        srl = layout.findViewById(R.id.srl);
        rvList = layout.findViewById(R.id.rvList);
        rvList.setLayoutManager(new GridLayoutManager(mContext,2));
        // 5dp converted to pixels for the grid spacing.
        int imageSpClearance = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5,
                getResources().getDisplayMetrics());
        rvList.addItemDecoration(new GridDivider(imageSpClearance, 0));
        blindDateAdapter = new BlindDateAdapter(mContext, type);
        blindDateAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Types 3, 2 and any other value map to three different page names in the event.
                MobAgentUtils.addAgent(mContext, " xqd_xqxx_browse",
                        new Pair<String, String>("pagename", type == 3 ? "送我花的人" : (type == 2 ? "我送出的花" : "收藏的人")));
                ARouter.getInstance().build("/app/BlindDateDetailActivity")
                        .withString("UID", blindDateAdapter.getDataList().get(position).getUid())
                        .withString("NAME", blindDateAdapter.getDataList().get(position).getNickname())
                        .navigation(mContext);
            }
        });
        rvList.setAdapter(blindDateAdapter);
        emptyView = layout.findViewById(R.id.emptyView);
        TextView tvContent = emptyView.findViewById(R.id.tvContent);
        tvContent.setText(type == 2 ? "还没有让你心动的人~" :
                (type == 3 ? "还没有收到花哦~" : "还没有让你念念不忘的人~"));
        srl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadRefresh(false);
            }
        });
        srl.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadMore();
            }
        });
    }

    private void loadMore() {
        if (isLoading) {
            return;
        }
        // Requests currentPage, which already points past the last loaded page; no dialog is shown
        // while paging.
        viewModel.getBlindRelationList(mContext, currentPage, type, false);
        isLoading = true;
    }

    @Override
    public void loadData() {
        viewModel = new ViewModelProvider(this).get(MatchMakingViewModel.class);
        // The adapter shares this view model, and flower results come back to it through
        // sendFlower below.
        blindDateAdapter.setViewModel(viewModel);
        viewModel.getBlindBlossomObservable().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                if (s == null) {
                    return;
                }
                if (blindDateAdapter != null) {
                    blindDateAdapter.sendFlower(s);
                }
            }
        });
        viewModel.getBlindRelationObservable().observe(this, new Observer<BlindListResult>() {
            @Override
            public void onChanged(BlindListResult hdListResult) {
                isLoading = false;
                // A null result ends whichever gesture is active; on the first page it also clears
                // the list.
                if (hdListResult == null) {
                    if (currentPage == PAGE_START) {
                        blindDateAdapter.setDataList(null);
                        srl.finishRefresh();
                    } else {
                        srl.finishLoadMore();
                    }
                    return;
                }
                // The first page replaces the list and toggles the empty view; an empty first page
                // hides the refresh layout entirely.
                if (currentPage == PAGE_START) {
                    blindDateAdapter.setDataList(hdListResult.getList());
                    if (hdListResult.getList().isEmpty()) {
                        srl.finishRefreshWithNoMoreData();
                        emptyView.setVisibility(View.VISIBLE);
                        srl.setVisibility(View.GONE);
                    } else {
                        srl.finishRefresh();
                        emptyView.setVisibility(View.GONE);
                        srl.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Later pages are appended; an empty page marks the end, so further load-more
                    // gestures stop.
                    blindDateAdapter.addAll(hdListResult.getList());
                    if (hdListResult.getList().isEmpty()) {
                        srl.finishLoadMoreWithNoMoreData();
                    } else {
                        srl.finishLoadMore();
                    }
                }
                // Example: after pages 1 and 2 arrive with rows, currentPage is 3; an empty page
                // leaves it unchanged.
                if (!hdListResult.getList().isEmpty()) {
                    currentPage++;
                }
            }
        });
        // The initial load shows a dialog; pull-to-refresh passes false.
        loadRefresh(true);
    }

    private void loadRefresh(boolean showDialog) {
        if (isLoading) {
            return;
        }
        // Resetting to page 1 and clearing the no-more-data flag lets load-more work again after
        // the list had ended.
        currentPage = PAGE_START;
        srl.setNoMoreData(false);
        viewModel.getBlindRelationList(mContext, currentPage, type, showDialog);
        isLoading = true;
    }


    @Override
    public Object layout() {
        return R.layout.fragment_blind_user;
    }
}

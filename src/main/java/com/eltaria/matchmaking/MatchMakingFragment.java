/*
 * Shows a paged two-column grid of profiles fetched through MatchMakingViewModel, drawing first
 * from one list and then from a recommend list. refresh resets to page 1 of list 0 and sends a
 * request. The list observer then replaces or appends rows, advances currentPage after each
 * non-empty page, and auto-loads until the grid is filled. An empty page on list 0 appends a
 * "Filter" marker and switches to list 1. First-page results also update the host through
 * UpdateState, save flags to SpManager and request recommended groups, which a second observer
 * splices in once. The "HOME_FRIENDS_BLIND" entry skips those extras.
 */
package com.eltaria.matchmaking;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.alibaba.android.arouter.launcher.ARouter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.eltaria.ListDecoration;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.SpContants;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.base.component.BaseFragment;
import com.eltaria.bean.IslandBean;
import com.eltaria.island.datasource.IslandViewModel;
import com.eltaria.matchmaking.api.MatchMakingViewModel;
import com.eltaria.matchmaking.bean.BlindBean;
import com.eltaria.matchmaking.bean.BlindListResult;
import com.eltaria.widget.listener.OnItemClickListener;

import java.util.List;

/**
 * 相亲列表页面
 */
public class MatchMakingFragment extends BaseFragment {

    /**
     * Real profiles and marker rows share this adapter's list; markers are told apart only by uid
     * "Filter" or "RecommendGroup".
     */
    private BlindDateAdapter blindDateAdapter;

    private MatchMakingViewModel viewModel;
    private IslandViewModel islandViewModel;
    /**
     * Set when loadMore or refresh sends a request and cleared only when the list observer fires;
     * while true, both methods drop the call and return false.
     */
    private boolean isLoading;
    private static final int PAGE_START = 1;
    /**
     * After the observer runs, this holds the next page to request; loadMore itself never changes
     * it.
     */
    private int currentPage = PAGE_START;  // 当前所在第几页
    /**
     * Set to 1 only by the observer after list 0 returns an empty page, and set back to 0 only by
     * refresh.
     */
    private int currentInterface;   // 0: 相亲列表  1: 推荐列表
    private String pageFrom;    // 当前界面入口
    private NestedScrollView emptyView;
    private SmartRefreshLayout refreshLayout, srlParent;
    private RecyclerView rvList;
    /**
     * Latest recommended groups from islandViewModel; null until that observer fires.
     */
    private List<IslandBean> islandBeans;
    /**
     * Keeps the group row to one insertion per refresh; refresh clears it.
     */
    private boolean isLoadRecommendGroups;


    /**
     * 在第十个元素后面插入推荐群组
     */
    private void insertRecommendGroup() {

        if (blindDateAdapter == null)
            return;

        // The list needs more than ten rows so that index 10 exists.
        if (blindDateAdapter.getDataList().size() <= 10 || isLoadRecommendGroups)
            return;

        if (islandBeans == null || islandBeans.size() <= 0)
            return;

        // Every Filter marker anywhere in the list shifts the slot by one; with 12 rows and one
        // marker, the group row lands at index 11.
        int num = 0;
        List<BlindBean> list = blindDateAdapter.getDataList();
        for (BlindBean blindBean : list) {
            if (TextUtils.equals("Filter", blindBean.getUid())) {
                num++;
            }
        }

        BlindBean blindBean = new BlindBean();
        blindBean.setUid("RecommendGroup");
        blindBean.setRecommendGroups(islandBeans);
        blindDateAdapter.getDataList().add(10 + num, blindBean);
        // A full notify is used because the mid-list insert shifts every later position.
        blindDateAdapter.notifyDataSetChanged();
        isLoadRecommendGroups = true;
    }

    /**
     * 相亲列表第一页
     */
    private boolean isFirstPage() {
        // The observer calls this before incrementing currentPage, so it tells whether the page
        // just received replaces the list or is appended to it.
        return currentInterface == 0 && currentPage == PAGE_START;
    }

    public static MatchMakingFragment newInstance(String pageFrom) {
        Bundle args = new Bundle();
        MatchMakingFragment fragment = new MatchMakingFragment();
        args.putString("pageFrom", pageFrom);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Prefers the parent fragment over the activity; returns null when neither implements
     * UpdateState.
     */
    public UpdateState getUpdateState() {
        if (getParentFragment() instanceof UpdateState) {
            return (UpdateState) getParentFragment();
        } else if (getActivity() instanceof UpdateState) {
            return (UpdateState) getActivity();
        } else {
            return null;
        }
    }

    @Override
    public void initParams() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            pageFrom = arguments.getString("pageFrom");
        }
    }

    @Override
    public void initViews(View view) {

        getTitleBarHelper().hideTitleBar();
        emptyView = view.findViewById(R.id.emptyView);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        rvList = view.findViewById(R.id.recyclerView);

        // Pull-to-refresh is off here; refreshes come from outside through refreshData, and this
        // layout only pages further.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadMore();
            }
        });

        // 5dp converted to pixels for grid padding; the HOME_FRIENDS_BLIND entry uses 12dp
        // instead.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getContext().getResources().getDisplayMetrics());
        if ("HOME_FRIENDS_BLIND".equals(pageFrom)) {
            int padding2 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getContext().getResources().getDisplayMetrics());
            rvList.setPadding(padding2, padding2, padding2, padding2);
        } else {
            rvList.setPadding(padding, padding, padding, padding);
        }

        rvList.setClipToPadding(false);
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 2);
        // Marker rows span both columns; profile rows take one of two.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (blindDateAdapter == null)
                    return 1;

                BlindBean blindBean = blindDateAdapter.getDataList().get(position);
                if (TextUtils.equals("Filter", blindBean.getUid())) {
                    return 2;
                }

                if (TextUtils.equals("RecommendGroup", blindBean.getUid())) {
                    return 2;
                }
                return 1;
            }
        });
        rvList.setLayoutManager(layoutManager);
        // Item spacing is 1.5 times the 5dp padding, in pixels.
        rvList.addItemDecoration(new ListDecoration((int) (padding * 1.5f), 0));

        TextView tvContent = emptyView.findViewById(R.id.tvContent);
        tvContent.setText("没找到您要的人呢，适当放宽条件试试吧~");

        blindDateAdapter = new BlindDateAdapter(mContext, 0);
        rvList.setAdapter(blindDateAdapter);
        blindDateAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A Filter tap hands off to the activity when it implements OnPageGo; group-row
                // taps do nothing here.
                BlindBean blindBean = blindDateAdapter.getDataList().get(position);
                if (TextUtils.equals("Filter", blindBean.getUid())) {
                    MobAgentUtils.addAgent(mContext, "xqd_dating_others");
                    if (getActivity() instanceof OnPageGo) {
                        ((OnPageGo) getActivity()).pageGo();
                    }
                    return;
                }

                if (TextUtils.equals("RecommendGroup", blindBean.getUid())) {
                    return;
                }

                MobAgentUtils.addAgent(mContext, "xqd_xqxx_browse", new Pair<String, String>("pagename", "列表用户卡片"));
                ARouter.getInstance().build("/app/BlindDateDetailActivity")
                        .withString("UID", blindDateAdapter.getDataList().get(position).getUid())
                        .withString("NAME", blindDateAdapter.getDataList().get(position).getNickname())
                        .navigation(mContext);
            }
        });
    }

    @Override
    public Object layout() {
        return R.layout.fragment_match_making;
    }

    @Override
    public void loadData() {
        // Both view models are scoped to this fragment, so their observers live with it.
        viewModel = new ViewModelProvider(this).get(MatchMakingViewModel.class);
        IslandViewModel.Factory factory = new IslandViewModel.Factory(getActivity().getApplication());
        islandViewModel = new ViewModelProvider(this, factory).get(IslandViewModel.class);

        // Groups are ignored for the HOME_FRIENDS_BLIND entry; otherwise they are stored and
        // insertion is tried, and it waits if the list has ten rows or fewer.
        islandViewModel.getRecommendGroupListObservable().observe(this, new Observer<List<IslandBean>>() {
            @Override
            public void onChanged(List<IslandBean> islandBeans) {
                if ("HOME_FRIENDS_BLIND".equals(pageFrom))
                    return;

                MatchMakingFragment.this.islandBeans = islandBeans;
                insertRecommendGroup();
            }
        });

        viewModel.getBlindListObservable().observe(this, new Observer<BlindListResult>() {
            @Override
            public void onChanged(BlindListResult result) {

                // Cleared before the null check so a null result still lets the next request go
                // out; both the parent and paging indicators are stopped either way.
                isLoading = false;
                if (srlParent != null)
                    srlParent.finishRefresh();
                refreshLayout.finishLoadMore();

                if (result == null) {
                    return;
                }
                // setDataList replaces everything, dropping old markers and any earlier group row.
                if (isFirstPage()) {
                    blindDateAdapter.setDataList(result.getList());

                    if (!"HOME_FRIENDS_BLIND".equals(pageFrom)) {
                        UpdateState updateState = getUpdateState();
                        if (updateState != null) {
                            updateState.updateBtnState(result.isFillBlindDateInfo());
                            updateState.blindExposureState(result.getExposureStatus() == 1);
                            updateState.realNameAuthState(result.getRealNameAuth() == 1);
                            updateState.blindExposureData(result.getExposureInfo());
                        }

                        // Exceptions thrown by changeView are caught and printed so the rest of
                        // the update still runs.
                        try {
                            if (getActivity() instanceof MatchMakingActivity) {
                                ((MatchMakingActivity) getActivity()).changeView(result);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            // Saves first-page flags in the user preferences store; failures are
                            // printed and skipped.
                            SpManager.getUserInstance().putBoolean(SpContants.BLIND_FILL_BLINDDATE_INFO, result.isFillBlindDateInfo());
                            SpManager.getUserInstance().putInt(SpContants.BLIND_MY_AUTHENTICATE_STATUS, result.getMyAuthenticateStatus());
                            SpManager.getUserInstance().putInt(SpContants.USER_BLIND_VERIFIED, result.getRealNameAuth());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Requests recommended groups; the answer arrives through the
                        // islandViewModel observer above.
                        islandViewModel.getRecommendGroupList(mContext, false, 4);
                    }
                } else {
                    blindDateAdapter.addAll(result.getList());
                }

                // The empty view shows only when list 1 is active and the adapter holds no rows.
                if (currentInterface == 1 && blindDateAdapter.getDataList().isEmpty()) {
                    emptyView.setVisibility(View.VISIBLE);
                    rvList.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.GONE);
                    rvList.setVisibility(View.VISIBLE);
                }

                // Auto-fill: page 1 returns 3 rows, so currentPage becomes 2, and since 3 < 6,
                // page 2 is requested; this stops once the page number reaches 6 or the list has 6
                // rows.
                if (!result.getList().isEmpty()) {
                    // 数据不足时自动加载更多
                    currentPage++;
                    if (currentPage < 6) {
                        if (blindDateAdapter.getDataList().size() < 6)
                            loadMore();
                    }
                } else {// 没有更多数据，切换到推荐列表
                    // An empty page on list 1 changes nothing, so the next loadMore asks for the
                    // same page again.
                    if (currentInterface == 0) {
                        if (!"HOME_FRIENDS_BLIND".equals(pageFrom)) {
                            BlindBean blindBean = new BlindBean();
                            blindBean.setUid("Filter");
                            blindDateAdapter.add(blindBean);
                        }

                        // The Filter marker goes after the last list-0 row, then page 1 of the
                        // recommend list is requested at once.
                        currentInterface = 1;
                        currentPage = 1;
                        loadMore();
                    }
                }

                // Insertion is retried after every page because the list may only now exceed ten
                // rows.
                if (!"HOME_FRIENDS_BLIND".equals(pageFrom)) {
                    insertRecommendGroup();
                }

            }
        });

        refresh(true);
    }

    /**
     * Chooses the endpoint by currentInterface and requests currentPage as is; the observer
     * advances it.
     */
    public boolean loadMore() {
        if (isLoading) {
            return false;
        }
        if (currentInterface == 0) {
            viewModel.getBlindList(mContext, currentPage, false);
        } else {
            viewModel.fillDataRecommend(mContext, currentPage, false);
        }
        isLoading = true;
        return true;
    }

    /**
     * Starts over from page 1 of list 0 and re-arms the group insertion; dialog is passed on to
     * the view model, and a refresh asked for while a request is pending is dropped.
     */
    public boolean refresh(boolean dialog) {
        if (isLoading) {
            return false;
        }
        currentInterface = 0;
        currentPage = PAGE_START;
        viewModel.getBlindList(mContext, currentPage, dialog);
        isLoading = true;
        isLoadRecommendGroups = false;
        return true;
    }

    /**
     * Keeps the parent layout so the observer can finish its refresh animation.
     */
    public void refreshData(SmartRefreshLayout refreshLayout) {
        this.srlParent = refreshLayout;
        refresh(false);
    }


    /**
     * Closes any open header or footer on the parent layout, then jumps the grid to the first row.
     */
    public void scrollToTop() {
        if (srlParent != null)
            srlParent.closeHeaderOrFooter();
        rvList.scrollToPosition(0);
    }

}

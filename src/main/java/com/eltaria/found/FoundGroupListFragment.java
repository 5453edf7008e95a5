/*
 * Loads a paged list of groups and lets the user open a group or join one. pageType comes from the
 * arguments and chooses the request flag: 2 gives 0, and any other value gives 1. fetchGroupList
 * asks for 20 items at currentPage. Page 1 replaces the list and later pages append to it, and
 * every success or error finishes the parent's refresh and this list's own load-more. Join taps go
 * through IslandViewModel, and a success is broadcast with the group id; the receiver set up in
 * initParams marks the matching row as joined in each list that receives it. The scroll distance
 * it adds up decides whether MainActivity shows a back-to-top button, whose callback refreshes a
 * FoundGroupFragment parent.
 */
package com.eltaria.found;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.bean.IslandBean;
import com.eltaria.broadcast.BroadcastManager;
import com.eltaria.broadcast.XReceiver;
import com.eltaria.common.net.IAppApi;
import com.eltaria.found.adapter.FoundGroupListAdapter;
import com.eltaria.home.HomeCallBackImp;
import com.eltaria.home.MainActivity;
import com.eltaria.island.datasource.IslandViewModel;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.AppToast;
import com.eltaria.util.DensityUtil;
import com.eltaria.widget.listener.OnItemClickListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class FoundGroupListFragment extends BaseFoundListFragment {

    IslandViewModel islandViewModel;
    FoundGroupListAdapter adapter;
    /**
     * Set on each join tap and read by the join observer, so only the latest tapped group is
     * broadcast.
     */
    private IslandBean clickIslandBean;
    /**
     * The summed vertical scroll since the last page-1 load; it is compared with the screen height
     * to decide on the back-to-top button.
     */
    private int lastScrollDy = 0;


    /**
     * For example, newInstance(2) requests with flag 0 and newInstance(1) with flag 1, each 20
     * items at currentPage.
     */
    private void fetchGroupList() {
        RetrofitManager.getRetrofit()
                .create(IAppApi.class)
                .fetchNewGroupList(currentPage,20,(pageType == 2 ? 0 : 1))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<IslandBean>(mContext) {
                    @Override
                    public void onSuccess(List<IslandBean> bean) throws Exception {
                        // Any success, even an empty one, first shows the list and hides the empty
                        // view; the empty branch below may reverse this.
                        refreshLayout.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);

                        if (parentRefreshLayout != null) {
                            parentRefreshLayout.finishRefresh();
                        }
                        refreshLayout.finishLoadMore();
                        if (bean != null && (bean.size() > 0)) {


                            // currentPage advances only after a non-empty page, so an empty or
                            // failed load asks again for the same page; after pages 1 and 2,
                            // currentPage is 3.
                            if (currentPage == 1) {
                                adapter.setDataList(bean);
                            } else {
                                adapter.addAll(bean);
                            }

                            if (listener != null) {
                                listener.isLoadEmptyData(false);
                            }
                            currentPage++;
                        } else {

                            // An empty first page shows the empty view, whose button opens the
                            // island find page; an empty later page marks no more data, which
                            // stops further load-more.
                            if (currentPage == 1) {
                                refreshLayout.setVisibility(View.GONE);
                                emptyView.setVisibility(View.VISIBLE);
                                showEmptyView(R.mipmap.icon_album_empty, "你还没有加入群组~", "去加群", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        ActivityConTroller.toIslandFindPage(mContext, "pagename", "广场_群组_发现群");
                                    }
                                });

                                if (listener != null) {
                                    listener.isLoadEmptyData(true);
                                }
                            } else {
                                refreshLayout.setNoMoreData(true);
                            }

                        }
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int errorCode, String errorMsg) throws Exception {

                        // Both spinners are stopped even on error, so neither keeps spinning;
                        // currentPage is left unchanged.
                        if (parentRefreshLayout != null) {
                            parentRefreshLayout.finishRefresh();
                        }
                        refreshLayout.finishLoadMore();
                        boolean handled = false;
                        if (errorCode > 0) {
                            handled = true;
                            AppToast.showShortText(mContext,errorMsg);
                        }
                        return handled;
                    }
                });
    }

    /**
     * Stores pageType under "pageType", which initParams reads back.
     */
    public static FoundGroupListFragment newInstance(int pageType) {

        Bundle args = new Bundle();
        FoundGroupListFragment fragment = new FoundGroupListFragment();
        args.putInt("pageType", pageType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initParams() {
        super.initParams();

        Bundle bundle = getArguments();
        if (bundle != null) {
            // Without arguments, pageType keeps its inherited value.
            pageType = bundle.getInt("pageType");
        }
        // Matches the action against the package name plus ".join.island". It scans the list for
        // the first group whose gid equals ISLAND_ID, sets isJoin to 1, and updates that one row
        // with the "ACTION_JOIN" payload instead of rebinding the whole list.
        broadcastManager.register(new XReceiver() {
            @Override
            public void onReceive(Context mContext, Intent intent) {
                String action = intent.getAction();
                if ((FoundGroupListFragment.this.mContext.getPackageName() + ".join.island").equals(action)) {
                    String islandId = intent.getStringExtra("ISLAND_ID");
                    List<IslandBean> islandBeanList = adapter.getDataList();
                    int changedPosition = -1;
                    IslandBean changedIslandBean;
                    for (int pp = 0; pp < islandBeanList.size(); pp++) {
                        changedIslandBean = islandBeanList.get(pp);
                        if (changedIslandBean.getGid().equals(islandId)) {
                            changedIslandBean.setIsJoin(1);
                            changedPosition = pp;
                            break;
                        }
                    }
                    if (changedPosition > -1) {
                        adapter.notifyItemChanged(changedPosition, "ACTION_JOIN");
                    }
                }
            }
        }, ".join.island");


    }

    @Override
    public void initViews(View view) {
        super.initViews(view);

        // The ViewModel is scoped to this fragment, so each list instance has its own join result
        // stream.
        IslandViewModel.Factory factory = new IslandViewModel.Factory(getActivity().getApplication());
        islandViewModel = new ViewModelProvider(this, factory).get(IslandViewModel.class);

        // Load-more fetches the next page, which is already held in currentPage.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                fetchGroupList();
            }
        });
        adapter = new FoundGroupListAdapter(mContext, pageType);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // pageType 4 is logged under the recommend page name and every other type under
                // the group page name; the click then opens the group, passing whether isJoin is
                // above 0.
                if (pageType == 4) {
                    MobAgentUtils.addAgent(mContext,"xqd_square_clickgroup", new Pair<String, String>("pagename", "广场_推荐"));
                } else {
                    MobAgentUtils.addAgent(mContext,"xqd_square_clickgroup", new Pair<String, String>("pagename", "广场_群组"));
                }

                IslandBean islandBean = adapter.getDataList().get(position);
                boolean joined = islandBean.getIsJoin() > 0 ? true : false;
                ActivityConTroller.toGroupAndCheckJoin(getContext(), islandBean.getGid(), joined);
            }
        });
        adapter.setListener(new FoundGroupListAdapter.OnAdapterListener() {
            @Override
            public void join(View view, int position) {

                // The bean is remembered before the request so that the observer can broadcast its
                // gid once the join succeeds.
                clickIslandBean = adapter.getDataList().get(position);
                if (clickIslandBean != null) {
                    if (pageType == 4) {
                        MobAgentUtils.addAgent(mContext,"xqd_square_group_join", new Pair<String, String>("pagename", "广场_推荐"));
                    } else {
                        MobAgentUtils.addAgent(mContext,"xqd_square_group_join", new Pair<String, String>("pagename", "广场_群组"));
                    }
                    islandViewModel.joinIsland(getContext(), clickIslandBean.getGid(), true);
                }
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Lists with pageType 4 do not track scrolling, so they never drive the
                // back-to-top button.
                if (pageType != 4) {
                    lastScrollDy = lastScrollDy + dy;
                    refreshScrollTopView();
                }

            }
        });


        // The observer is tied to this fragment, and any earlier one is removed when the views
        // are set up again.
        islandViewModel.getJoinIslandObservable().removeObservers(this);
        // Only a true result sends the broadcast; this list and any other registered list then
        // mark the group as joined through the receiver.
        islandViewModel.getJoinIslandObservable().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isSuccess) {
                if (isSuccess) {
                    if (clickIslandBean != null) {
                        BroadcastManager.newBuilder(getContext(),".join.island")
                                .withString("ISLAND_ID", clickIslandBean.getGid())
                                .sendBroadCast();
                    }
                }
            }
        });
    }

    @Override
    public Object layout() {
        return R.layout.fragment_found_group_list;
    }

    /**
     * A page-1 load clears the scroll total, since the list starts again at the top.
     */
    @Override
    public void onLoadChildData() {
        if (currentPage == 1) {
            lastScrollDy = 0;
        }

        fetchGroupList();
    }

    /**
     * Stops a fling so that a hidden list no longer scrolls; resumeSyncParent re-applies this
     * list's own scroll total to the shared back-to-top button.
     */
    public void pauseSyncParent() {
        if (recyclerView != null) {
            recyclerView.stopScroll();
        }
    }

    public void resumeSyncParent() {
        if (recyclerView != null) {
            refreshScrollTopView();
        }
    }

    /**
     * Does nothing inside a FoundRecommendFragment or outside MainActivity. The button shows once
     * the scroll total reaches the screen height and is hidden below it; for example, on a 2000 px
     * screen, 2100 shows it and 1500 hides it. Its callback calls the FoundGroupFragment parent's
     * refreshData, which scrolls the header back and auto-refreshes.
     */
    private void refreshScrollTopView() {
        if (getParentFragment() != null &&
                getParentFragment() instanceof FoundRecommendFragment) {
            return;
        }

        if (getActivity() != null && getActivity() instanceof MainActivity) {
            if (lastScrollDy >= DensityUtil.getScreenHeight(mContext)) {
                ((MainActivity) getActivity()).showBackTopView(new HomeCallBackImp() {
                    @Override
                    public void onBackTop() {
                        if (getParentFragment() != null &&
                                getParentFragment() instanceof FoundGroupFragment) {
                            ((FoundGroupFragment)getParentFragment()).refreshData();
                        }
                    }
                }, 2);
            } else {
                ((MainActivity) getActivity()).backTopIv.setVisibility(View.GONE);
            }
        }
    }
}

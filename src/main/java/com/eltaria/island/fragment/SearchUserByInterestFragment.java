/*
 * Shows the users that match a search keyword in a pull-to-refresh, paged list. A pull refresh
 * resets to page 1 and load-more moves to the next page. Both send keyword, page and page size
 * through getUsers. getUsers calls the search API on an IO thread and handles the reply on the
 * main thread, where it replaces or appends rows and decides whether more pages exist.
 * refresh(String) swaps the keyword and asks the list to refresh. Follow results posted by the
 * fragment's IslandViewModel update the matching row in place.
 */
package com.eltaria.island.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.cyteno.media.base.BaseFragment;
import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.bean.IslandMemberBean;
import com.eltaria.common.net.IAppApi;
import com.eltaria.discovery.listener.ItemBtnClickListener;
import com.eltaria.island.adapter.SearchUserAdapter;
import com.eltaria.island.bean.FollowResultBean;
import com.eltaria.island.datasource.IslandViewModel;
import com.eltaria.net.NetworkUtils;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.AppToast;
import com.eltaria.widget.listener.OnItemClickListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.http.FieldMap;

public class SearchUserByInterestFragment extends BaseFragment implements ItemBtnClickListener {
    private static final String TAG = "SearchUserByInterestFragment";
    /**
     * Sent as "number" with each request and also used as the page-full threshold: a reply with
     * fewer items ends paging.
     */
    private static final int MAX_PAGENUM = 20;

    private LRecyclerView mRecyclerView = null;
    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;
    private SearchUserAdapter followAdapter;
    private LinearLayoutManager layoutManager;
    /**
     * Set after a load-more request is sent and cleared in both the success and error callbacks;
     * while it is true, load-more and refresh send no request.
     */
    private boolean isFlowInfoLoading = false;
    /**
     * One-based page index; page 1 results replace the list, later pages are appended.
     */
    private int page = 1;
    /**
     * An empty keyword makes refresh and load-more finish without sending any request.
     */
    private String searchText = "";
    private View mEmptyView;
    private View mNoNetWorkView;
    IslandViewModel viewModel;

    /**
     * The keyword is stored under "searchText", which initParams reads back.
     */
    public static Fragment newInstance(String searchText) {
        Fragment fragment = new SearchUserByInterestFragment();
        Bundle args = new Bundle();
        args.putString("searchText", searchText);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public boolean initParams() {
        // Relies on the arguments bundle set by newInstance.
        searchText = getArguments().getString("searchText");
        return true;
    }

    @Override
    public int layoutId() {
        return R.layout.layout_search_list;
    }

    @Override
    public void initViews(View view) {
        // The view model is scoped to this fragment, and the same instance is handed to the
        // adapter at setViewModel so both share its observables.
        viewModel = new ViewModelProvider(this, new IslandViewModel.Factory(getActivity().getApplication())).get(IslandViewModel.class);

        mRecyclerView = (LRecyclerView) view.findViewById(R.id.mSearchList);
        mEmptyView = view.findViewById(R.id.ll_empty);
        mNoNetWorkView = view.findViewById(R.id.mNoNetWorkView);
        // Tapping the no-network view re-runs the connectivity check in onProxyResume, which hides
        // the view once the network is back.
        mNoNetWorkView.setOnClickListener(v->{
            onProxyResume();
        });
        followAdapter = new SearchUserAdapter(mContext);
        followAdapter.setShowSendFlower(false);
        followAdapter.setViewModel("", viewModel);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(followAdapter);
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);
        layoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.setLoadMoreEnabled(true);
        mRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // With no keyword the list is cleared, the refresh indicator is closed with zero
                // items and the empty view is shown.
                if (TextUtils.isEmpty(searchText)) {
                    followAdapter.clear();
                    mRecyclerView.refreshComplete(0);
                    mEmptyView.setVisibility(View.VISIBLE);
                } else {
                    // Load-more is switched back on because a short page switches it off in
                    // getUsers.
                    mRecyclerView.setLoadMoreEnabled(true);
                    if (!isFlowInfoLoading) {
                        page = 1;
                        Map<String, Object> map = new HashMap<>();
                        map.put("page", page);
                        map.put("number", MAX_PAGENUM);
                        map.put("keyword", searchText);
                        // Clears the no-more footer left by an earlier last page, so the new
                        // search can page again.
                        mRecyclerView.setNoMore(false);
                        getUsers(map);
                    }
                }

            }
        });
        mRecyclerView.setOnLoadMoreListener(loadMoreListener);
        followAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                //跳转个人主页
                if (followAdapter.getDataList().get(position) instanceof IslandMemberBean) {
                    IslandMemberBean bean = (IslandMemberBean) followAdapter.getDataList().get(position);
                    ActivityConTroller.toUserDetail(getContext(), bean.getUid());
                }
            }
        });
        viewModel.getFollowUserObservable().observe(this, new Observer<FollowResultBean>() {
            @Override
            public void onChanged(FollowResultBean bean) {
                // Results for positions outside the current list are dropped; for example,
                // position 5 with only 3 rows returns here.
                if (bean.getPosition() < 0 || bean.getPosition() >= followAdapter.getDataList().size()) {
                    return;
                }
                if (followAdapter.getDataList().get(bean.getPosition()) instanceof IslandMemberBean) {
                    IslandMemberBean islandMemberBean = (IslandMemberBean) followAdapter.getDataList().get(bean.getPosition());
                    islandMemberBean.setIsFollow(bean.getStatus());
                    // The "FOLLOW_TAG" payload asks for a partial rebind of that row instead of a
                    // full one.
                    followAdapter.notifyItemChanged(bean.getPosition(), "FOLLOW_TAG");
                }
            }
        });

        viewModel.getSendFlowerObservable().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer earnCoins) {
            }
        });

    }

    @Override
    public void loadData() {
    }

    private OnLoadMoreListener loadMoreListener = new OnLoadMoreListener() {

        @Override
        public void onLoadMore() {
            if (TextUtils.isEmpty(searchText)) {
                mRecyclerView.refreshComplete(0);
            } else {
                if (!isFlowInfoLoading) {
                    // The page is advanced before the request, so after page 1 the next call asks
                    // for page 2.
                    page++;
                    Map<String, Object> map = new HashMap<>();
                    map.put("page", page);
                    map.put("number", MAX_PAGENUM);
                    map.put("keyword", searchText);
                    getUsers(map);
                    // The reply is delivered to the main thread after this method returns, so the
                    // flag is already set when the callbacks clear it.
                    isFlowInfoLoading = true;
                }
            }
        }
    };


    /**
     * Builds one search request from the map's page, number and keyword entries; the page field
     * decides how the reply is merged.
     */
    private void getUsers(@FieldMap Map<String, Object> map) {
        RetrofitManager.getRetrofit().create(IAppApi.class).searchUsers(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<IslandMemberBean>(mContext) {
                               @Override
                               public void onSuccess(List<IslandMemberBean> moodBeans) {
                                   // Cleared first so that the next load-more can run, whatever
                                   // this reply holds.
                                   isFlowInfoLoading = false;
                                   // An empty page after the first one marks no-more and finishes
                                   // the load-more indicator.
                                   if (moodBeans == null || moodBeans.size() == 0) {
                                       // An empty first page means nothing matched: the empty view
                                       // is shown and old rows are cleared.
                                       if (page == 1) {
                                           mEmptyView.setVisibility(View.VISIBLE);
                                           followAdapter.clear();

                                           mRecyclerView.refreshComplete(0);
                                           mLRecyclerViewAdapter.notifyDataSetChanged();
                                       } else {
                                           mRecyclerView.setNoMore(true);
                                           mRecyclerView.refreshComplete(0);
                                       }
                                   } else {
                                       mEmptyView.setVisibility(View.GONE);

                                       // Page 1 replaces the rows; later pages append to them.
                                       if (page == 1) {
                                           followAdapter.setDataList(moodBeans);
                                       } else {
                                           followAdapter.addAll(moodBeans);
                                       }

                                       // With 20 per page, a reply of 13 marks the last page and
                                       // turns load-more off. A full page of 20 leaves load-more
                                       // on, and an empty next page then ends paging.
                                       if (moodBeans.size() < MAX_PAGENUM) {
                                           mRecyclerView.setNoMore(true);
                                           mRecyclerView.setLoadMoreEnabled(false);
                                       }
                                       // The indicator is told how many rows this reply added.
                                       mRecyclerView.refreshComplete(moodBeans.size());
                                       mLRecyclerViewAdapter.notifyDataSetChanged();

                                   }

                               }
                           }
                        ,
                        new ThrowableConsumer(mContext) {
                            @Override
                            public boolean onErrorAll(int errorCode, String msg) throws Exception {
                                // A failed request also clears the flag and closes the indicator,
                                // so the list can be pulled again.
                                isFlowInfoLoading = false;
                                mRecyclerView.refreshComplete(0);
                                mLRecyclerViewAdapter.notifyDataSetChanged();
                                // Only positive error codes show the message, and the return value
                                // is true exactly when it was shown here.
                                if (errorCode > 0) {
                                    AppToast.showShortText(mContext, msg);
                                }
                                return errorCode > 0 ;
                            }
                        }
                );
    }

    /**
     * Before initViews has run, the list is null and only the keyword is stored.
     */
    public void refresh(String searchText) {
        this.searchText = searchText;
        if (mRecyclerView != null) {
            mRecyclerView.refresh();
        }
    }

    @Override
    public void onProxyResume() {
        // Only toggles the no-network and empty views; no data is reloaded here.
        if (!NetworkUtils.isNetAvailable(mContext)) {
            // 网络不可用
            mEmptyView.setVisibility(View.GONE);
            mNoNetWorkView.setVisibility(View.VISIBLE);
        } else {
            mNoNetWorkView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBtnClick(View view, int position, int buttonType, Object model) {
        // The model is cast to a member for every button type, and the call opens that user's
        // detail page.
        IslandMemberBean bean = (IslandMemberBean) model;
        ActivityConTroller.toUserDetail(getActivity(),bean.getUid());
    }
}

/*
 * Paged list of cash-out records with pull-to-refresh and load-more. Refresh resets page to 1 and
 * load-more raises it; both send the page and a page size of 20 to getFollowList. Its success
 * handler replaces the adapter data on page 1, appends on later pages, and marks the end when a
 * page returns fewer than 20 items. isFlowInfoLoading is set by load-more and cleared by both
 * handlers, and it blocks refresh and load-more while a load-more is running. The no-network view
 * and a non-null follow result from the view model both call refresh on the list.
 */
package com.eltaria.credit;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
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
import com.eltaria.bean.UserInfoBean;
import com.eltaria.common.net.IAppApi;
import com.eltaria.credit.adapter.CashOutRecordAdapter;
import com.eltaria.credit.bean.CashOutRecordEntity;
import com.eltaria.discovery.entity.FollowResultEntity;
import com.eltaria.discovery.listener.ItemBtnClickListener;
import com.eltaria.discovery.viewmodel.DiscoveryViewModel;
import com.eltaria.net.NetworkUtils;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.AppToast;
import com.eltaria.widget.recyclerview.LinearDivider;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CashOutRecordFragment extends BaseFragment implements ItemBtnClickListener {

    private static final String TAG = "CashOutRecordFragment";
    /**
     * Sent as "number" with every request. A page shorter than this ends load-more.
     */
    private static final int MAX_PAGENUM = 20;
    private LRecyclerView mRecyclerView = null;
    private View mEmptyView;
    private View mNoNetWorkView;
    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;
    private LinearLayoutManager layoutManager;
    private DiscoveryViewModel mViewModel;
    private CashOutRecordAdapter creditRecordAdapter;

    /**
     * Set true only by load-more; refresh checks it but never sets it.
     */
    private boolean isFlowInfoLoading = false;
    private int position;
    /**
     * One-based page index. The success handler uses it to choose between replacing and appending.
     */
    private int page = 1;

    private OnLoadMoreListener loadMoreListener = new OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            if (!isFlowInfoLoading) {
                // The page is raised before the request and lowered again if the request fails,
                // so the next load-more retries it.
                page++;

                Map<String, Object> map = new HashMap<>();
                map.put("page", page);
                map.put("number", MAX_PAGENUM);
                getFollowList(map);
                // Setting the flag right after the call is enough. The result is delivered later
                // on the main thread through observeOn, so a callback cannot clear the flag before
                // this line runs.
                isFlowInfoLoading = true;
            }
        }
    };


    public static Fragment newInstance(int position) {
        CashOutRecordFragment cashOutRecordFragment = new CashOutRecordFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        cashOutRecordFragment.setArguments(args);
        return cashOutRecordFragment;
    }

    @Override
    public boolean initParams() {
        // getArguments is only filled when the fragment is created through newInstance; any other
        // construction fails here.
        position = getArguments().getInt("position");
        return true;
    }

    @Override
    public void initViews(View v) {
        mRecyclerView = v.findViewById(R.id.mSearchList);
        mEmptyView = v.findViewById(R.id.mEmptyView);
        mNoNetWorkView = v.findViewById(R.id.mNoNetWorkView);
        // Tapping the no-network view reruns the connectivity check and, if online, the refresh.
        mNoNetWorkView.setOnClickListener(view -> onProxyResume());
        creditRecordAdapter = new CashOutRecordAdapter(mContext);
        creditRecordAdapter.setItemListener(this);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(creditRecordAdapter);
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);
        layoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setRefreshProgressStyle(23);
        mRecyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        mRecyclerView.addItemDecoration(new LinearDivider(mContext, LinearLayoutManager.VERTICAL, 1, Color.parseColor("#f5f5f5")));
        mRecyclerView.setLoadingMoreProgressStyle(22);
        mRecyclerView.setLoadMoreEnabled(true);
        mRecyclerView.setHeaderViewColor(R.color.colorAccent, R.color.dark, android.R.color.white);
        mRecyclerView.setFooterViewColor(R.color.colorAccent, R.color.dark, android.R.color.white);
        mRecyclerView.setFooterViewColor(R.color.colorAccent, R.color.gray_AAAAAA, android.R.color.white);
        mRecyclerView.setFooterViewHint("拼命加载中", "已经到底啦~", "网络不给力啊，点击再试一次吧");
        mRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (!isFlowInfoLoading) {
                    // Resetting to page 1 makes the success handler replace the list instead of
                    // appending to it.
                    page = 1;
                    Map<String, Object> map = new HashMap<>();
                    map.put("page", page);
                    map.put("number", MAX_PAGENUM);
                    // Clears a previous end-of-list state so load-more works again after a
                    // refresh.
                    mRecyclerView.setNoMore(false);
                    getFollowList(map);
                }
            }
        });
        mRecyclerView.setOnLoadMoreListener(loadMoreListener);
    }

    @Override
    public int layoutId() {
        return R.layout.layout_cashout_record_list;
    }

    @Override
    public void loadData() {
        // The view model is scoped to this fragment. Its follow-result observable is observed with
        // the fragment's lifecycle and triggers a list refresh on each non-null value.
        mViewModel = new ViewModelProvider(this, new DiscoveryViewModel.Factory(getActivity().getApplication())).get(DiscoveryViewModel.class);
        mViewModel.getFollowResultObservable().observe(this, new Observer<FollowResultEntity>() {
            @Override
            public void onChanged(@Nullable FollowResultEntity followResultEntity) {
                if (followResultEntity != null) {
                    mRecyclerView.refresh();
                }
            }
        });
    }

    /**
     * The request carries the map's page and number. It runs on the io scheduler and delivers to
     * the main thread, so both handlers can touch views directly.
     */
    private void getFollowList(Map<String, Object> map) {
        RetrofitManager.getRetrofit().create(IAppApi.class).getCashOutRecord(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<CashOutRecordEntity>(mContext) {
                    @Override
                    public void onSuccess(List<CashOutRecordEntity> cashOutRecordEntities) {
                        isFlowInfoLoading = false;
                        // An empty or null result on page 1 clears the list and shows the empty
                        // view. On a later page it only marks the end; for example, an empty page
                        // 3 sets no-more and leaves page at 3.
                        if (cashOutRecordEntities == null || cashOutRecordEntities.size() == 0) {
                            if (page == 1) {
                                mEmptyView.setVisibility(View.VISIBLE);
                                creditRecordAdapter.clear();
                                mRecyclerView.refreshComplete(0);
                                mLRecyclerViewAdapter.notifyDataSetChanged();
                            } else {
                                mRecyclerView.setNoMore(true);
                            }
                            // Ends the header or footer loading state in both empty branches
                            // before returning.
                            mRecyclerView.refreshComplete(0);
                            return;
                        }
                        mEmptyView.setVisibility(View.GONE);
                        // Page 1 replaces the adapter data; later pages append to it.
                        if (page == 1) {
                            creditRecordAdapter.setDatas(cashOutRecordEntities);
                        } else {
                            creditRecordAdapter.addAll(cashOutRecordEntities);
                        }
                        // Example: a page of 13 items marks the end at once. A full page of 20
                        // leaves load-more on, and if the next page is empty it marks the end
                        // through the empty branch.
                        if (cashOutRecordEntities.size() < MAX_PAGENUM) {
                            mRecyclerView.setNoMore(true);
                        }
                        mRecyclerView.refreshComplete(cashOutRecordEntities.size());
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        isFlowInfoLoading = false;
                        // Example: load-more raised page from 2 to 3 and the request failed, so
                        // page returns to 2 and the next load-more asks for 3 again. Page never
                        // drops below 1.
                        if (page > 1) {
                            page--;
                        }
                        mRecyclerView.refreshComplete(0);
                        // Only positive error codes show the server message as a toast, and the
                        // same condition is returned to ThrowableConsumer.
                        if (code > 0) {
                            AppToast.showShortText(mContext, message);
                        }
                        return code > 0;
                    }
                });
    }

    @Override
    public void onBtnClick(View view, int position, int row, Object object) {
        // The adapter must pass a UserInfoBean as the clicked object, or this cast throws
        // ClassCastException.
        UserInfoBean bean = (UserInfoBean) object;
        ActivityConTroller.toUserDetail(mContext, String.valueOf(bean.getUid()));
    }

    @Override
    public void onProxyResume() {
        // When offline, the empty view is hidden behind the no-network view and no request is
        // made. When online, the no-network view is hidden and the list refreshes.
        if (!NetworkUtils.isNetAvailable(mContext)) {
            mEmptyView.setVisibility(View.GONE);
            mNoNetWorkView.setVisibility(View.VISIBLE);
        } else {
            mNoNetWorkView.setVisibility(View.GONE);
            mRecyclerView.refresh();
        }
    }

}

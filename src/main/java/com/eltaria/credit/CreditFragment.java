/*
 * Shows one tab of a paged credit-record list. The position argument picks the record type: 0
 * sends type 1 and styles rows as income, and any other value sends type 2. Each request asks for
 * one page of MAX_PAGENUM rows. Pull-to-refresh resets page to 1 and load-more increments it; both
 * build the same parameter map for getFollowList. Its success callback replaces or appends adapter
 * data, and its error callback rolls the page back, linked through the shared page and
 * isFlowInfoLoading fields on the main thread. Loss of network swaps in a retry view, and a
 * non-null follow result from the view model triggers a refresh.
 */
package com.eltaria.credit;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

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
import com.eltaria.credit.adapter.CreditRecordAdapter;
import com.eltaria.credit.bean.CreditRecordEntity;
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

public class CreditFragment extends BaseFragment implements ItemBtnClickListener {
    private static final String TAG = "CreditFragment";
    /**
     * Page size sent as "number". A reply with fewer rows than this is taken as the last page, so
     * 13 rows marks the end while 20 leaves load-more on.
     */
    private static final int MAX_PAGENUM = 20;
    private LRecyclerView mRecyclerView = null;
    private CreditRecordAdapter creditRecordAdapter;
    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;
    private DiscoveryViewModel mViewModel;
    /**
     * Tab index read from the arguments. 0 selects request type 1 and the income style in the
     * adapter; any other value selects type 2.
     */
    private int position;
    /**
     * Set while a load-more request is pending and cleared by both callbacks. Refresh and
     * load-more are both skipped while it is true.
     */
    private boolean isFlowInfoLoading = false;

    /**
     * 1-based page of the current or next request, shared by the listeners and the callbacks.
     */
    private int page = 1;
    private LinearLayoutManager layoutManager;

    /**
     * 空页面视图
     */
    private View mEmptyView;

    /**
     * 无网络视图
     */
    private View mNoNetWorkView;

    /**
     * Pairs with initParams: the index is stored under the "position" key, which is the key read
     * back there.
     */
    public static Fragment newInstance(int position) {
        Fragment fragment = new CreditFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public boolean initParams() {
        // Arguments are expected to come from newInstance. Without them getArguments() returns
        // null and this line throws.
        this.position = getArguments().getInt("position");
        return true;
    }

    @Override
    public void initViews(View view) {
        mRecyclerView = (LRecyclerView) view.findViewById(R.id.mSearchList);
        mEmptyView = view.findViewById(R.id.mEmptyView);
        TextView emptyTipView = (TextView) mEmptyView.findViewById(R.id.tv_tips);

        mNoNetWorkView = view.findViewById(R.id.mNoNetWorkView);
        // Tapping the no-network view retries through the same network check and refresh.
        mNoNetWorkView.setOnClickListener((v) -> onProxyResume());

        // Index 0 is the income tab.
        creditRecordAdapter = new CreditRecordAdapter(mContext,position == 0);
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
                if (!isFlowInfoLoading){
                    // A refresh always starts over from page 1 and clears the no-more footer so
                    // that load-more works again.
                    page = 1;
                    Map<String, Object> parmas = new HashMap<>();
                    parmas.put("page", page);
                    parmas.put("number", MAX_PAGENUM);
                    parmas.put("type", position == 0 ? 1 : 2);
                    mRecyclerView.setNoMore(false);
                    getFollowList(parmas);
                }
            }
        });

        mRecyclerView.setOnLoadMoreListener(loadMoreListener);
    }

    /**
     * Fetches one page on the io scheduler and delivers both callbacks on the main thread, where
     * they update the list and the shared paging state. The page inside parmas must match the page
     * field, because the callbacks branch on the field.
     */
    private void getFollowList(Map<String, Object> parmas){
        RetrofitManager.getRetrofit().create(IAppApi.class).getCreditRecord(parmas)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<CreditRecordEntity>(mContext) {
                    @Override
                    public void onSuccess(List<CreditRecordEntity> vendorEntryList) {
                        isFlowInfoLoading = false;
                        // An empty or null reply on page 1 means there are no records at all, so
                        // the empty view is shown and old rows are cleared. On a later page it
                        // only means the end was reached.
                        if (vendorEntryList == null || vendorEntryList.size() == 0){
                            if (page == 1){
                                mEmptyView.setVisibility(View.VISIBLE);
                                creditRecordAdapter.clear();
                                mRecyclerView.refreshComplete(0);
                                mLRecyclerViewAdapter.notifyDataSetChanged();
                            }else {
                                mRecyclerView.setNoMore(true);
                            }
                            mRecyclerView.refreshComplete(0);
                            return;
                        }

                        mEmptyView.setVisibility(View.GONE);

                        // Page 1 replaces rows left over from before a refresh; later pages
                        // append.
                        if (page == 1){
                            creditRecordAdapter.setDatas(vendorEntryList);
                        }else {
                            creditRecordAdapter.addAll(vendorEntryList);
                        }
                        //判断是否显示已经到底
                        if (vendorEntryList.size() < MAX_PAGENUM) {
                            mRecyclerView.setNoMore(true);
                        }
                        mRecyclerView.refreshComplete(vendorEntryList.size());
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        isFlowInfoLoading = false;
                        // Rolls back the load-more increment so the next attempt asks for the same
                        // page. For example, a failed page 3 leaves page at 2, and the next
                        // load-more requests page 3 again. Page 1 is never lowered.
                        if (page > 1){
                            page--;
                        }
                        mRecyclerView.refreshComplete(0);
                        // Only positive codes show the message, and the return value reports
                        // whether it was shown.
                        if (code > 0){
                            AppToast.showShortText(mContext,message);
                        }
                        return code > 0;
                    }
                });

    }

    /**
     * Advances page before building the request, so when the callbacks run, page already names the
     * page being fetched.
     */
    private OnLoadMoreListener loadMoreListener = new OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            if (!isFlowInfoLoading){
                page++;
                Map<String, Object> parmas = new HashMap<>();
                parmas.put("page", page);
                parmas.put("number", MAX_PAGENUM);
                parmas.put("type", position == 0 ? 1 : 2);
                getFollowList(parmas);
                // Set after the call, yet the callbacks still see it: they are posted to the main
                // thread and run after this handler returns.
                isFlowInfoLoading = true;
            }
        }
    };

    @Override
    public int layoutId() {
        return R.layout.layout_credit_record_list;
    }

    @Override
    public void loadData() {
        // The view model is scoped to this fragment, and its follow result is the only value
        // observed here.
        mViewModel = new ViewModelProvider(this, new DiscoveryViewModel.Factory(getActivity().getApplication())).get(DiscoveryViewModel.class);
        mViewModel.getFollowResultObservable().observe(this, new Observer<FollowResultEntity>() {
            @Override
            public void onChanged(@Nullable FollowResultEntity followResultEntity) {
                // Null values are ignored; any non-null result triggers a refresh of the list.
                if (followResultEntity!=null){
                    mRecyclerView.refresh();
                }
            }
        });
    }



    @Override
    public void onBtnClick(View v, int position, int childPosition, Object data) {
        // data must be a UserInfoBean. Its uid is passed as a string to the user detail screen.
        ActivityConTroller.toUserDetail(mContext
                , String.valueOf(((UserInfoBean)data).getUid()));
    }
    @Override
    public void onProxyResume() {
        // Without a network the retry view replaces the empty view; with one, the retry view is
        // hidden and the list refreshes.
        if (!NetworkUtils.isNetAvailable(mContext)){
            mEmptyView.setVisibility(View.GONE);
            mNoNetWorkView.setVisibility(View.VISIBLE);
        }else {
            mNoNetWorkView.setVisibility(View.GONE);
            mRecyclerView.refresh();
        }
    }
}

/*
 * Lists the groups the user belongs to, 20 per request, in a list with pull-to-refresh and
 * load-more. Refresh builds a page-1 parameter map and load-more builds one for the next page.
 * Both feed getMyGroups, whose handlers replace or append adapter rows, end paging on a short or
 * empty page and step the page back when a load-more fails. onProxyResume checks the network and
 * shows the no-network view or starts a list refresh. A tap on a row button opens that group's
 * chat.
 */
package com.eltaria.mine.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.cyteno.media.base.BaseFragment;
import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.bean.IslandBean;
import com.eltaria.common.net.IAppApi;
import com.eltaria.discovery.listener.ItemBtnClickListener;
import com.eltaria.mine.adapter.MyGroupAdapter;
import com.eltaria.net.NetworkUtils;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.AppToast;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.http.FieldMap;

/**
 * @Describe:群组
 */
public class MyGroupFragment extends BaseFragment implements ItemBtnClickListener {
    private static final String TAG = "MyGroupFragment";
    private LRecyclerView mRecyclerView = null;
    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;
    private LinearLayoutManager layoutManager;
    /**
     * Adapter for group rows; this fragment is its item listener, so row button taps arrive in
     * onBtnClick.
     */
    private MyGroupAdapter followAdapter;
    private View mEmptyView;
    private View mNoNetWorkView;
    /**
     * Page size sent as "number"; a reply shorter than this also ends paging.
     */
    private static final int MAX_PAGENUM = 20;
    private boolean isFlowInfoLoading = false;
    /**
     * 1-based page; page 1 replaces the adapter data and higher pages append.
     */
    private int page = 1;

    public static Fragment newInstance() {
        return new MyGroupFragment();
    }

    @Override
    public boolean initParams() {
        return true;
    }

    @Override
    public int layoutId() {
        return R.layout.layout_my_group_list;
    }

    @Override
    public void initViews(View view) {
        mRecyclerView = view.findViewById(R.id.mSearchList);
        mEmptyView = view.findViewById(R.id.mEmptyView);
        ((TextView) mEmptyView.findViewById(R.id.tv_tips)).setText("您还没有加入任何群组哦～");
        mNoNetWorkView = view.findViewById(R.id.mNoNetWorkView);
        // Tapping the no-network view repeats the network check done on resume.
        mNoNetWorkView.setOnClickListener(v -> onProxyResume());
        followAdapter = new MyGroupAdapter(mContext);
        followAdapter.setItemListener(this);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(followAdapter);
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);
        layoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setRefreshProgressStyle(23);
        mRecyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        mRecyclerView.setLoadingMoreProgressStyle(22);
        mRecyclerView.setLoadMoreEnabled(true);
        mRecyclerView.setHeaderViewColor(R.color.colorAccent, R.color.dark, R.color.color_F5F6FA);
        mRecyclerView.setFooterViewColor(R.color.colorAccent, R.color.dark, R.color.color_F5F6FA);
        mRecyclerView.setFooterViewColor(R.color.colorAccent, R.color.gray_AAAAAA, R.color.color_F5F6FA);
        mRecyclerView.setFooterViewHint("拼命加载中", "已经到底啦~", "网络不给力啊，点击再试一次吧");
        mRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Starts over at page 1 with a fresh parameter map and clears the no-more state
                // before requesting.
                if (!isFlowInfoLoading) {
                    page = 1;
                    Map<String, Object> map = new HashMap<>();
                    map.put("page", page);
                    map.put("number", MAX_PAGENUM);
                    mRecyclerView.setNoMore(false);
                    getMyGroups(map);
                }
            }
        });
        mRecyclerView.setOnLoadMoreListener(loadMoreListener);
    }

    /**
     * 加载更多
     */
    private OnLoadMoreListener loadMoreListener = new OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            // The busy flag is cleared when the response or error arrives, so until then further
            // load-more and refresh calls are ignored.
            if (!isFlowInfoLoading) {
                page++;
                Map<String, Object> map = new HashMap<>();
                map.put("page", page);
                map.put("number", MAX_PAGENUM);
                getMyGroups(map);
                isFlowInfoLoading = true;
            }
        }
    };

    /**
     * Does nothing; group data arrives only through a refresh, such as the one onProxyResume
     * starts.
     */
    @Override
    public void loadData() {
    }

    @Override
    public void onProxyResume() {
        // Without a network the empty view is hidden and the no-network view shown; with one, the
        // no-network view is hidden and the list is asked to refresh.
        boolean isNetAvailable = NetworkUtils.isNetAvailable(mContext);
        if (!isNetAvailable) {
            mEmptyView.setVisibility(View.GONE);
            mNoNetWorkView.setVisibility(View.VISIBLE);
        } else {
            mNoNetWorkView.setVisibility(View.GONE);
            mRecyclerView.refresh();
        }
    }

    @Override
    public void onBtnClick(View v, int position, int data, Object obj) {
        // obj must be an IslandBean; its gid selects the group chat to open.
        ActivityConTroller.toChatGroup(mContext, ((IslandBean) obj).getGid());
    }

    private void getMyGroups(@FieldMap Map<String, Object> params) {
        RetrofitManager.getRetrofit()
                .create(IAppApi.class)
                .getMyGroups(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<IslandBean>(mContext) {
                    @Override
                    public void onSuccess(List<IslandBean> recommendItemList) {
                        isFlowInfoLoading = false;
                        // A null or empty reply on page 1 clears the list and shows the empty
                        // view; on a later page it only sets no-more.
                        if (recommendItemList == null || recommendItemList.size() == 0) {
                            if (page == 1) {
                                mEmptyView.setVisibility(View.VISIBLE);
                                followAdapter.clear();
                                mRecyclerView.refreshComplete(0);
                                mLRecyclerViewAdapter.notifyDataSetChanged();
                            } else {
                                mRecyclerView.setNoMore(true);
                            }
                            mRecyclerView.refreshComplete(0);
                        } else {
                            mEmptyView.setVisibility(View.GONE);
                            if (page == 1) {
                                followAdapter.setDatas(recommendItemList);
                            } else {
                                followAdapter.addAll(recommendItemList);
                            }
                            // A short page ends paging: with 20 per page, a reply of 12 groups
                            // sets no-more, while a full 20 leaves load-more on.
                            if (recommendItemList.size() < MAX_PAGENUM) {
                                mRecyclerView.setNoMore(true);
                            }
                            mRecyclerView.refreshComplete(recommendItemList.size());
                        }
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int coded, String json) throws Exception {
                        // Only a pending load-more is rolled back: a failure on page 4 returns
                        // page to 3, so the next attempt requests page 4 again.
                        if (isFlowInfoLoading && page > 1) {
                            page = page - 1;
                        }
                        isFlowInfoLoading = false;
                        mRecyclerView.refreshComplete(0);
                        // Only positive codes are shown to the user, and returning true marks them
                        // as handled.
                        if (coded > 0) {
                            AppToast.showShortText(mContext, json);
                        }
                        return coded > 0;
                    }
                });
    }
}

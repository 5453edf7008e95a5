/*
 * Shows a paged list of users who sent flowers, loaded 20 per request from the getFlowers
 * endpoint. Pull-to-refresh sets page to 1 and load-more raises it. Both hand a page/number map to
 * getFollowList, whose success callback replaces the adapter data for page 1 and appends it for
 * later pages. The two listeners and the callbacks share the page field and the isFlowInfoLoading
 * flag; the callbacks clear the flag and roll the page back on failure. A follow result from
 * DiscoveryViewModel starts a refresh, and onProxyResume either shows the no-network view or
 * starts one.
 */
package com.eltaria.mine.fragment;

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
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.bean.UserInfoBean;
import com.eltaria.broadcast.BroadcastManager;
import com.eltaria.common.net.IAppApi;
import com.eltaria.discovery.entity.FollowResultEntity;
import com.eltaria.discovery.listener.ItemBtnClickListener;
import com.eltaria.discovery.viewmodel.DiscoveryViewModel;
import com.eltaria.mine.adapter.FollowAdapter;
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

/**
 * 收到的鲜花列表Fragment
 */
public class FlowersFragment extends BaseFragment implements ItemBtnClickListener {

    private static final String TAG = "FlowersFragment";

    private LRecyclerView mRecyclerView = null;
    private FollowAdapter followAdapter;

    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;
    private LinearLayoutManager layoutManager;

    /**
     * Only load-more sets this flag, and both callbacks clear it. While it is true, refresh and
     * load-more requests are ignored, so at most one load-more runs at a time.
     */
    private boolean isFlowInfoLoading = false;
    private DiscoveryViewModel mViewModel;

    /**
     * Page size, sent as the number field of every request.
     */
    private static final int MAX_PAGENUM = 20;
    private int position;
    /**
     * Page index, starting at 1. Page 1 means the list is replaced rather than appended, both on
     * success and on an empty result.
     */
    private int page = 1;

    private View mEmptyView;
    private View mNoNetWorkView;

    /**
     * Stores position in the arguments Bundle, from which initParams reads it.
     */
    public static Fragment newInstance(int position) {
        Fragment fragment = new FlowersFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public boolean initParams() {
        // getArguments() must be non-null, so the fragment should be built through newInstance.
        position = getArguments().getInt("position");
        return true;
    }

    @Override
    public void initViews(View parent) {
        mRecyclerView = parent.findViewById(R.id.mSearchList);
        mEmptyView = parent.findViewById(R.id.mEmptyView);
        ((TextView)mEmptyView.findViewById(R.id.tv_tips)).setText("您还没有收到鲜花哦～");
        mNoNetWorkView = parent.findViewById(R.id.mNoNetWorkView);
        // Tapping the no-network view retries: if the network is back, the view is hidden and a
        // pull-to-refresh starts.
        mNoNetWorkView.setOnClickListener((v) -> {
            onProxyResume();
        });
        followAdapter = new FollowAdapter(mContext, true);
        followAdapter.setItemListener(this);
        // LRecyclerViewAdapter wraps FollowAdapter so the LRecyclerView can add its refresh header
        // and load-more footer. Row data goes into followAdapter, while whole-list redraws go
        // through the wrapper.
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(followAdapter);
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);
        layoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(layoutManager);

        mRecyclerView.setRefreshProgressStyle(23);
        mRecyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);

        mRecyclerView.setLoadingMoreProgressStyle(22);
        mRecyclerView.setLoadMoreEnabled(true);
        mRecyclerView.setHeaderViewColor(R.color.white, R.color.dark, R.color.white);
        mRecyclerView.setFooterViewColor(R.color.white, R.color.dark, R.color.white);
        // Footer texts for loading, no more data and network error, in that order.
        mRecyclerView.setFooterViewHint("拼命加载中", "已经到底啦~", "网络不给力啊，点击再试一次吧");
        mRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                //设置下拉刷新监听
                if (isFlowInfoLoading)
                    return;
                // A refresh always restarts from page 1 and re-enables load-more, which an earlier
                // empty page may have turned off with setNoMore(true).
                page = 1;
                Map map = new HashMap();
                map.put("page", page);
                map.put("number", MAX_PAGENUM);
                mRecyclerView.setNoMore(false);
                getFollowList(map);
            }
        });
        mRecyclerView.setOnLoadMoreListener(loadMoreListener);
    }

    @Override
    public int layoutId() {
        return R.layout.layout_follow_list;
    }

    private OnLoadMoreListener loadMoreListener = new OnLoadMoreListener() {
        @Override
        public void onLoadMore() {                         //实现加载更多的监听
            if (!isFlowInfoLoading) {
                // The page is raised before the request; a failed request rolls it back in the
                // error callback.
                page++;
                Map map = new HashMap();
                map.put("page", page);
                map.put("number", MAX_PAGENUM);
                getFollowList(map);
                // The flag is set after the call, but the callbacks are observed on the main
                // thread, where this listener is also running, so they cannot clear it before it
                // is set.
                isFlowInfoLoading = true;
            }
        }
    };

    @Override
    public void loadData() {

        mViewModel = new ViewModelProvider(this, new DiscoveryViewModel.Factory(getActivity().getApplication())).get(DiscoveryViewModel.class);
        // Any non-null follow result posted to the view model triggers a pull-to-refresh that
        // reloads page 1. The observer is bound to this fragment's lifecycle.
        mViewModel.getFollowResultObservable().observe(this, new Observer<FollowResultEntity>() {
            @Override
            public void onChanged(@Nullable FollowResultEntity followResultEntity) {
                if (followResultEntity != null)
                    mRecyclerView.refresh();
            }
        });
        //刷新关注页面
        SpManager.getUserInstance().putInt("FOLLOWER_COUNT",0);
        // Together with the zeroed FOLLOWER_COUNT preference, this broadcast reports a follower
        // count of 0 to receivers of the follower refresh action.
        BroadcastManager.newBuilder(mContext, ".refresh.message.follower")
                .withInt("FOLLOWER",0)
                .sendBroadCast();

    }

    @Override
    public void onBtnClick(View view, int type, int position, Object o) {
        // The item object is cast without a check, so the adapter must hand over UserInfoBean
        // items. The view, type and position arguments are not used.
        UserInfoBean userInfoBean = (UserInfoBean) o;
        //个人主页
        ActivityConTroller.toUserDetail(mContext, String.valueOf(userInfoBean.getUid()));
    }

    /**
     * Requests one page on the io scheduler and handles the result on the main thread. The map
     * must carry page and number, and the page field must already hold the requested page, because
     * the callbacks branch on it.
     */
    private void getFollowList(Map<String, Object> map) {
        RetrofitManager.getRetrofit().create(IAppApi.class)
                .getFlowers(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<UserInfoBean>(mContext) {
                    @Override
                    public void onSuccess(List<UserInfoBean> userInfoBeans) {
                        isFlowInfoLoading = false;
                        // For a null or empty list, page 1 clears the rows and shows the empty
                        // view, while a later page switches the footer to its no-more state.
                        // Either way the refresh indicator is then closed with a count of 0.
                        if (userInfoBeans == null || userInfoBeans.size() == 0) { //数据异常或者无记录
                            if (page == 1) {
                                mEmptyView.setVisibility(View.VISIBLE);
                                followAdapter.clear();
                                mRecyclerView.refreshComplete(0);
                                mLRecyclerViewAdapter.notifyDataSetChanged();
                            } else {
                                mRecyclerView.setNoMore(true);
                            }
                            mRecyclerView.refreshComplete(0);
                            return;
                        }
                        // Example: page 1 with 20 items replaces the list; page 2 with 7 items
                        // appends them, giving 27 rows, and refreshComplete(7) reports 7 new rows.
                        mEmptyView.setVisibility(View.GONE);
                        if (page == 1) {
                            followAdapter.setDatas(userInfoBeans);
                        } else {
                            followAdapter.addAll(userInfoBeans);
                        }
                        mRecyclerView.refreshComplete(userInfoBeans.size());
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int errorCode, String errorMsg) throws Exception {
                        // Example: a failed request for page 3 sets page back to 2, so the next
                        // load-more asks for page 3 again. Page 1 is never lowered.
                        isFlowInfoLoading = false;
                        if (page > 1) page--;
                        mRecyclerView.refreshComplete(0);
                        // Only positive error codes show the server message and make this method
                        // return true. Other codes return false without a toast.
                        if (errorCode > 0) {
                            AppToast.showShortText(mContext, errorMsg);
                        }
                        return errorCode > 0;
                    }
                });
    }

    @Override
    public void onProxyResume() {
        // Without a network, the empty view is hidden in favour of the no-network view and nothing
        // is loaded. With one, refresh() starts the pull-to-refresh path.
        if (!NetworkUtils.isNetAvailable(mContext)) {
            mEmptyView.setVisibility(View.GONE);
            mNoNetWorkView.setVisibility(View.VISIBLE);
            return;
        }
        mNoNetWorkView.setVisibility(View.GONE);
        mRecyclerView.refresh();
    }
}

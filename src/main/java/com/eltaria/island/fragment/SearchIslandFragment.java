/*
 * Searches islands (groups) by the keyword in the hosting GlobalSearchActivity, and also shows a
 * horizontal carousel of recommended islands. loadData fetches the recommendations and swaps the
 * recommendation panel in for the search list. refresh() brings the list back and starts an
 * LRecyclerView refresh, whose listener sends a page-1 request. The load-more listener asks for
 * later pages. getMyGroups runs every search request, replacing the list for page 1, appending
 * otherwise, and stopping paging when a page comes back short. The page counter and the
 * isFlowInfoLoading flag are shared by both listeners and the request callbacks.
 */
package com.eltaria.island.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bytedance.applog.tracker.Tracker;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.cyteno.media.base.BaseFragment;
import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.bean.IslandBean;
import com.eltaria.common.net.IAppApi;
import com.eltaria.discovery.adapter.RecommendIslandAdapter;
import com.eltaria.discovery.adapter.ViewPagerLayoutManager;
import com.eltaria.island.GlobalSearchActivity;
import com.eltaria.island.adapter.SearchIslandAdapter;
import com.eltaria.island.bean.TypeIslandList;
import com.eltaria.island.datasource.IIslandApi;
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

public class SearchIslandFragment extends BaseFragment  {

    /**
     * Assigned in initParams. Both list listeners check it for null before reading the search
     * text.
     */
    private GlobalSearchActivity activity;
    private LRecyclerView mRecyclerView = null;
    private LinearLayout titleLl;
    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;
    private SearchIslandAdapter searchIslandAdapter;
    /**
     * Sent as "number" in every search request. A page with fewer items than this ends paging.
     */
    private static final int MAX_PAGENUM = 20;
    private View mNoNetWorkView;
    private View mEmptyView;
    private LinearLayout llGroup;
    private RecyclerView rlGroupList;
    private RecommendIslandAdapter mIslandListAdapter;
    private static final String TAG = "SearchIslandFragment";

    /**
     * 是否正在加载数据
     */
    private boolean isFlowInfoLoading = false;
    /**
     * One-based page index. A refresh resets it, a load-more increments it, and onSuccess reads it
     * to choose between replacing and appending.
     */
    private int page = 1;
    private LinearLayoutManager layoutManager;

    public static Fragment newInstance(String type) {
        return new SearchIslandFragment();
    }

    @Override
    public boolean initParams() {
        // The cast requires this fragment to be hosted by GlobalSearchActivity.
        activity = (GlobalSearchActivity) getActivity();
        return true;
    }

    @Override
    public int layoutId() {
        return R.layout.layout_search_list;
    }

    @Override
    public void initViews(View view) {
        mRecyclerView = view.findViewById(R.id.mList);
        mNoNetWorkView = view.findViewById(R.id.mNoNetWorkView);
        mNoNetWorkView.setOnClickListener(v -> {
            Tracker.onClick(v);
            onProxyResume();
        });
        llGroup = (LinearLayout) view.findViewById(R.id.ll_group);
        rlGroupList = (RecyclerView) view.findViewById(R.id.rl_group_list);
        titleLl = (LinearLayout) view.findViewById(com.bxmb.xqd.R.id.titleLl);

        searchIslandAdapter = new SearchIslandAdapter(mContext);
        searchIslandAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Opens the chat for the gid of the tapped search result.
                ActivityConTroller.toChatGroup(mContext, searchIslandAdapter.getDataList().get(position).getGid());
            }
        });
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(searchIslandAdapter);
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);


        rlGroupList.setLayoutManager(new ViewPagerLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        mIslandListAdapter = new RecommendIslandAdapter(mContext);

        rlGroupList.setAdapter(mIslandListAdapter);
        mIslandListAdapter.setOnItemClickListener((view1, position) -> {
            IslandBean bean = mIslandListAdapter.getDataList().get(position);
            // Null entries in the recommendation list are ignored instead of opening the detail
            // page.
            if (bean == null) {
                return;
            }
            ARouter.getInstance().build("/app/IslandDetailActivity")
                    .withString("GID", bean.getGid())
                    .navigation(getContext());
        });
        titleLl.setOnClickListener(v -> {
            Tracker.onClick(v);
            // The analytics event is recorded before navigating to the island list page.
            MobAgentUtils.addAgent(getContext(), "xqd_interest_attention_island_more");

            ARouter.getInstance().build("/app/IslandFindActivity").navigation();
        });

        mEmptyView = view.findViewById(R.id.ll_empty);
        mRecyclerView.setEmptyView(mEmptyView);
        // Posted so the hide runs after the current layout pass, which keeps the empty view out of
        // sight until a search has run.
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                mEmptyView.setVisibility(View.GONE);
            }
        });
        layoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.setLoadMoreEnabled(true);

        mRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // With no host or an empty search text, no request is sent. The list is cleared,
                // the refresh is ended with 0 items, and the empty view is shown.
                if (activity == null || TextUtils.isEmpty(activity.getSearchText())) {
                    searchIslandAdapter.clear();
                    mRecyclerView.refreshComplete(0);
                    mEmptyView.setVisibility(View.VISIBLE);
                    return;
                }
                mEmptyView.setVisibility(View.GONE);
                // Re-enables load-more, which onSuccess turns off after a short page.
                mRecyclerView.setLoadMoreEnabled(true);
                // Skipped while a load-more request is still in flight.
                if (!isFlowInfoLoading) {
                    page = 1;
                    Map<String, Object> stringMap = new HashMap<>();
                    stringMap.put("page", page);
                    stringMap.put("number", MAX_PAGENUM);
                    stringMap.put("keyword", activity.getSearchText());
                    // Clears the previous search's no-more state before page 1 is loaded.
                    mRecyclerView.setNoMore(false);
                    getMyGroups(stringMap);
                }
            }
        });

        mRecyclerView.setOnLoadMoreListener(loadMoreListener);
    }

    private OnLoadMoreListener loadMoreListener = new OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            // A load-more with no keyword clears the list and ends the indicator without sending a
            // request.
            if (activity == null || TextUtils.isEmpty(activity.getSearchText())) {
                searchIslandAdapter.clear();
                mRecyclerView.refreshComplete(0);
                return;
            }
            if (!isFlowInfoLoading) {
                // For example, after a refresh loaded page 1, the first load-more requests page 2
                // with number 20.
                page++;


                Map<String, Object> stringMap = new HashMap<>();
                stringMap.put("page", page);
                stringMap.put("number", MAX_PAGENUM);
                stringMap.put("keyword", activity.getSearchText());
                getMyGroups(stringMap);
                // Blocks further refreshes and load-mores until onSuccess or onErrorAll clears the
                // flag on the main thread.
                isFlowInfoLoading = true;
            }
        }
    };


    private void getMyGroups(@FieldMap Map<String, Object> params) {
        // The request runs on the io scheduler and both callbacks run on the main thread, so they
        // can touch views directly.
        RetrofitManager.getRetrofit().create(IAppApi.class).searchGroups(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<IslandBean>(mContext) {
                    @Override
                    public void onSuccess(List<IslandBean> list) {
                        isFlowInfoLoading = false;
                        // An empty or null page ends paging. On page 1 it also clears earlier
                        // results and ends the refresh with 0 items.
                        if (list == null || list.size() == 0) {
                            if (page == 1) {
                                searchIslandAdapter.clear();
                                mRecyclerView.refreshComplete(0);
                                mLRecyclerViewAdapter.notifyDataSetChanged();
                            }
                            mRecyclerView.setNoMore(true);
                            return;
                        }
                        // Page 1 replaces the list, so results from an earlier keyword do not stay
                        // on screen. Later pages append.
                        if (page == 1) {
                            searchIslandAdapter.setDataList(list);
                        } else {
                            searchIslandAdapter.addAll(list);
                        }
                        // For example, 13 items (fewer than 20) marks no more data and disables
                        // load-more until the next refresh turns it back on.
                        if (list.size() < MAX_PAGENUM) {
                            mRecyclerView.setNoMore(true);
                            mRecyclerView.setLoadMoreEnabled(false);
                        }
                        // Passes the number of items received so the refresh or load-more
                        // indicator can finish.
                        mRecyclerView.refreshComplete(list.size());
                    }
                },
                new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        // On error the load state is reset so later refreshes and load-mores can
                        // run.
                        isFlowInfoLoading = false;
                        mRecyclerView.refreshComplete(0);
                        mLRecyclerViewAdapter.notifyDataSetChanged();
                        // Only positive codes show a toast, and the method returns true exactly in
                        // that case.
                        if (code > 0) {
                            AppToast.showShortText(mContext, msg);
                        }
                        return code > 0 ? true : false;
                    }
                });
    }

    public void refresh() {
        // Switches back from the recommendation panel to the search list before the refresh fires
        // onRefresh.
        this.mRecyclerView.setVisibility(View.VISIBLE);
        this.llGroup.setVisibility(View.GONE);
        if (mRecyclerView != null)
            mRecyclerView.refresh();
    }


    @Override
    public void loadData() {
        // The first load shows recommended islands instead of search results.
        showRecommendGroup();
    }

    @Override
    public void onProxyResume() {
        if (!NetworkUtils.isNetAvailable(mContext)) {
            mNoNetWorkView.setVisibility(View.VISIBLE);
        } else {
            mNoNetWorkView.setVisibility(View.GONE);
        }
    }

    /**
     * 推荐群组
     */
    public void showRecommendGroup() {
        RetrofitManager.getRetrofit().create(IIslandApi.class)
                .getIslandListByType("0")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<TypeIslandList>(mContext) {
                               @Override
                               public void onSuccess(TypeIslandList typeIslandList) throws Exception {

                                   // A non-null response shows the recommendation panel in place
                                   // of the search list. A null response keeps the search list
                                   // visible.
                                   if (typeIslandList != null) {
                                       mRecyclerView.setVisibility(View.GONE);
                                       llGroup.setVisibility(View.VISIBLE);
                                       mIslandListAdapter.setDataList(typeIslandList.getList());
                                   } else {
                                       llGroup.setVisibility(View.GONE);
                                       mRecyclerView.setVisibility(View.VISIBLE);
                                   }
                               }
                           },
                        new ThrowableConsumer(mContext) {
                            @Override
                            public boolean onErrorAll(int code, String msg) throws Exception {
                                if (code > 0) {
                                    AppToast.makeShortToast(mContext, msg);
                                }
                                // On failure the panel is hidden so the search list stays usable.
                                llGroup.setVisibility(View.GONE);
                                mRecyclerView.setVisibility(View.VISIBLE);

                                return code > 0;
                            }
                        });
    }

}

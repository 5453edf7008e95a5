/*
 * Shows one list of groups whose content depends on a group type string: "-1", "-2" and "-3" are
 * special types and any other non-empty value is a category. The host calls loadCategoryGroupData
 * to store the type and ask the shared IslandViewModel for data. The LiveData observers registered
 * in loadData receive the results and fill the adapter, checking groupType to decide which results
 * apply. Pull-to-refresh and load-more change currentPage and request again. initViews must run
 * before loadCategoryGroupData, because that method uses viewModel and clBonus.
 */
package com.eltaria.island.fragment;

import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.alibaba.android.arouter.launcher.ARouter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.component.BaseFragment;
import com.eltaria.bean.IslandBean;
import com.eltaria.common.net.IAppApi;
import com.eltaria.island.adapter.TypeIslandListV2Adapter;
import com.eltaria.island.bean.IslandTitleBean;
import com.eltaria.island.bean.TypeIslandList;
import com.eltaria.island.datasource.IslandViewModel;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.widget.listener.OnItemClickListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Retrofit;

public class TypeIslandListV2Fragment extends BaseFragment {

    /**
     * Scoped to the host activity, so other fragments in the same activity get the same instance
     * and share its LiveData streams.
     */
    private IslandViewModel viewModel;
    private TypeIslandListV2Adapter mIslandListAdapter;
    private RecyclerView recyclerview;
    /**
     * One-based page for the "-3" and category lists. Observers compare it with 1 to choose
     * between replacing and appending, and to pick which refresh indicator to stop.
     */
    private int currentPage = 1;
    private SmartRefreshLayout refreshLayout;

    /**
     * Empty until loadCategoryGroupData runs. While it is empty, the refresh and load-more
     * listeners request nothing.
     */
    private String groupType = "";

    private ConstraintLayout clBonus;
    private TextView tvBonus;

    /**
     * Runs the request on the io scheduler and handles the reply on the main thread, because the
     * reply changes views. A missing "number" counts as 0. For example, 3 shows the banner with
     * the count 3, and 0 hides it.
     */
    private void fetchHomeBonus() {
        Retrofit retrofit = RetrofitManager.getRetrofit();
        IAppApi mAppApi = retrofit.create(IAppApi.class);
        mAppApi
                .fetchHomeBonus()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(getContext()) {
                    @Override
                    public void onSuccess(String o) throws Exception {
                        JSONObject jsonObject = new JSONObject(o);
                        int number = jsonObject.optInt("number", 0);
                        if (number > 0) {
                            clBonus.setVisibility(View.VISIBLE);
                            tvBonus.setText("群组招募中，"+number+"个      待领取");
                        } else {
                            clBonus.setVisibility(View.GONE);
                        }
                    }
                }, new ThrowableConsumer(getContext()) {
                    // Defers entirely to the base ThrowableConsumer, so a failed request leaves
                    // the banner as it was.
                    @Override
                    public boolean onErrorAll(int errorCode, String error) throws Exception {
                        return super.onErrorAll(errorCode, error);
                    }
                });
    }

    public static TypeIslandListV2Fragment newInstance() {
        TypeIslandListV2Fragment instance = new TypeIslandListV2Fragment();
        return instance;
    }

    @Override
    public void initViews(View view) {
        getTitleBarHelper().hideTitleBar();
        viewModel = new ViewModelProvider(getActivity(), new IslandViewModel.Factory(getActivity().getApplication())).get(IslandViewModel.class);
        clBonus = view.findViewById(R.id.clBonus);
        tvBonus = view.findViewById(R.id.tvBonus);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        recyclerview = view.findViewById(R.id.recyclerview);
        recyclerview.setLayoutManager(new LinearLayoutManager(mContext));
        mIslandListAdapter = new TypeIslandListV2Adapter(mContext, "AB测-发现兴趣群组");
        recyclerview.setAdapter(mIslandListAdapter);
        mIslandListAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                // Reads the clicked row from the adapter's current list and ignores null rows. It
                // then logs the group name and opens the group.
                IslandBean model = (IslandBean) mIslandListAdapter.getDataList().get(position);
                if (model == null) return;
                MobAgentUtils.addAgent(getContext(), "xqd_click_interestgroups_page_groups", new Pair<String, String>("groupname", model.getName()));
                // Any positive getIsJoin() value is passed on as already joined.
                ActivityConTroller.toGroupAndCheckJoin(getContext(), model.getGid(), model.getIsJoin() > 0,"ab测试发现群组");
            }
        });
        // Opens the route by its ARouter path string. Nothing from the list is passed along.
        clBonus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance()
                        .build("/app/GroupExtensionActivity")
                        .navigation(mContext);
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Going back to page 1 makes the observers replace the list rather than append to
                // it.
                currentPage = 1;
                if (!TextUtils.isEmpty(groupType)) {
                    if ("-1".equals(groupType) || "-2".equals(groupType)) {
                        // These types have no paged request here, so the indicator is stopped at
                        // once.
                        refreshLayout.finishRefresh();
                    } else if ("-3".equals(groupType)) {
                        viewModel.getNewIslandList(mContext, currentPage, true);
                    } else {
                        viewModel.fetchCategoryGroupListV2(mContext, groupType, currentPage);
                    }
                }
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The counter is raised before the request. The observer therefore sees a page
                // above 1 and appends, so after a refresh the first load-more asks for page 2.
                currentPage++;
                if (!TextUtils.isEmpty(groupType)) {
                    if ("-1".equals(groupType) || "-2".equals(groupType)) {
                        // Nothing more is loaded for these types, so the indicator is only
                        // stopped.
                        refreshLayout.finishLoadMore();
                    } else if ("-3".equals(groupType)) {
                        viewModel.getNewIslandList(mContext, currentPage, true);
                    } else {
                        viewModel.fetchCategoryGroupListV2(mContext, groupType, currentPage);
                    }
                }
            }
        });
    }

    @Override
    public Object layout() {
        return R.layout.fragment_v2_type_island_list;
    }

    public void loadCategoryGroupData(String groupType) {
        // Stored before any request is sent, so the observers can filter the replies against the
        // new type.
        this.groupType = groupType;
        // This branch leaves currentPage and the refresh indicators untouched.
        if ("-1".equals(groupType)) {//最近浏览
            clBonus.setVisibility(View.GONE);
            viewModel.getTypeIslandList(mContext, "-1", true);
        } else if ("-2".equals(groupType)) {//推荐
            // The banner is not hidden here. fetchHomeBonus decides whether it is shown.
            viewModel.fetchHotGroupListV2(mContext);
            fetchHomeBonus();
        } else if ("-3".equals(groupType)) {//新群
            clBonus.setVisibility(View.GONE);
            currentPage = 1;
            viewModel.getNewIslandList(mContext, currentPage, true);
        } else {
            clBonus.setVisibility(View.GONE);
            currentPage = 1;
            viewModel.fetchCategoryGroupListV2(mContext, groupType, currentPage);
        }
    }

    @Override
    public void loadData() {
        // Registered with the fragment as lifecycle owner. A single TypeIslandList stream serves
        // "-1", "-3" and any other type that posts to it, and the branch is chosen by groupType
        // when the value arrives.
        viewModel.getTypeIslandListObservable().observe(this, new Observer<TypeIslandList>() {
            @Override
            public void onChanged(TypeIslandList list) {
                if (list == null) return;
                if ("-1".equals(groupType)) {//最近浏览

                    // Builds a mixed list of header beans and groups. With 2 recent and 3 joined
                    // groups it has 7 rows: header, 2 recent, header, 3 joined. When there are no
                    // recent groups, the first header is left out.
                    List<Object> dataList = new ArrayList<>();
                    if (list.getRecentlyList() != null && !list.getRecentlyList().isEmpty()) {
                        dataList.add(new IslandTitleBean("最近浏览", false));
                        dataList.addAll(list.getRecentlyList());
                    }
                    dataList.add(new IslandTitleBean("已加入群组", false));
                    if (list.getMyList() != null && !list.getMyList().isEmpty()) {
                        dataList.addAll(list.getMyList());
                    }
                    if (dataList.size() > 0) {
                        mIslandListAdapter.setDataList(dataList);
                    } else {
                        mIslandListAdapter.clear();
                    }
                } else if ("-3".equals(groupType)) {//新群

                    // Stops the indicator that matches the request. Page 1 comes from the first
                    // load or a refresh, and higher pages come from load-more.
                    if (currentPage == 1) {
                        refreshLayout.finishRefresh();
                    } else {
                        refreshLayout.finishLoadMore();
                    }
                    if (list.getList().size() > 0) {
                        if (currentPage == 1) {
                            mIslandListAdapter.setDataList(list.getList());
                        } else {
                            mIslandListAdapter.addAll(list.getList());
                        }
                    } else {
                        // An empty later page keeps the rows already shown. Only an empty first
                        // page empties the list.
                        if (currentPage == 1) {
                            mIslandListAdapter.clear();
                        }
                    }

                } else {

                    // Other types that arrive on this stream always replace the whole list, with
                    // no paging.
                    if (list.getList().size() > 0) {
                        mIslandListAdapter.setDataList(list.getList());
                    } else {
                        mIslandListAdapter.clear();
                    }
                }
            }
        });

        //分类群组
        viewModel.getCategoryGroupListV2Observable().observe(this, new Observer<List<IslandBean>>() {
            @Override
            public void onChanged(List<IslandBean> list) {
                // Category paging follows the same rules as the "-3" list: page 1 replaces and
                // later pages append. Results that arrive after a switch to "-1", "-2" or "-3"
                // are dropped.
                if (TextUtils.isEmpty(groupType) || "-1".equals(groupType)
                        || "-2".equals(groupType) || "-3".equals(groupType)) return;
                // Page 1 came from loadCategoryGroupData or a refresh, so the refresh indicator is
                // stopped. Higher pages came from load-more.
                if (currentPage == 1) {
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadMore();
                }
                if (list.size() > 0) {
                    if (currentPage == 1) {
                        mIslandListAdapter.setDataList(list);
                    } else {
                        mIslandListAdapter.addAll(list);
                    }
                } else {
                    // As with "-3", an empty later page leaves the loaded rows in place.
                    if (currentPage == 1) {
                        mIslandListAdapter.clear();
                    }
                }
            }
        });
        //推荐群组
        viewModel.getHotGroupListV2Observable().observe(this, new Observer<List<IslandBean>>() {
            @Override
            public void onChanged(List<IslandBean> list) {
                // Drops the hot list unless "-2" is still selected, so a late reply cannot
                // overwrite another type's rows.
                if (!"-2".equals(groupType)) return;
                if (list.size() > 0) {
                    mIslandListAdapter.setDataList(list);
                } else {
                    mIslandListAdapter.clear();
                }
            }
        });
    }
}

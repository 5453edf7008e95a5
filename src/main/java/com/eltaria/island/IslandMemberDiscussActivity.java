/*
 * Lets the user pick members of a group to invite into a discussion, creating the discussion first
 * if none exists. loadData asks for the existing discussion and its member uids, and only that
 * result starts the first paged request for group members. Pages are filtered to drop the current
 * user and anyone already in the discussion, and each page advances a lastTime cursor. The main
 * list and the search list share selectSet and the same cap. The confirm button joins the chosen
 * uids with commas and either creates a discussion or invites into the existing one; the create
 * result then opens the discussion screen and closes this one.
 */
package com.eltaria.island;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.alibaba.android.arouter.launcher.ARouter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.eltaria.R;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.bean.DiscussMemberResultBean;
import com.eltaria.bean.IslandMemberBean;
import com.eltaria.island.adapter.IslandMemberRemoveAdapter;
import com.eltaria.island.bean.DiscussGidBean;
import com.eltaria.island.datasource.IslandViewModel;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.util.AppToast;
import com.eltaria.widget.SearchInputView;
import com.eltaria.widget.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * 邀请小岛成员进入讨论组
 */
@Route(path = "/app/IslandMemberDiscussActivity")
public class IslandMemberDiscussActivity extends BaseActivity {
    /**
     * Read from the "GROUP_ID" extra; it is used as the group for member queries and as "parentId"
     * when navigating.
     */
    private String groupId;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private IslandMemberRemoveAdapter adapter;
    private IslandViewModel viewModel;
    /**
     * Starts at 1 and only advances when a page still has members after the current user is
     * removed.
     */
    private int currentPage = 1;
    /**
     * Used both as the page size and as the base of the selection cap.
     */
    private final int PAGE_COUNT = 20;
    /**
     * Paging cursor: the lastTime of the last raw item received, sent with the next page request.
     */
    private int lastTime = 0;
    private TextView removeTv, selectNumTv;
    /**
     * Uids chosen in either list; both adapters get this same set, so choices survive switching
     * between search and the main list.
     */
    public HashSet<String> selectSet = new HashSet<>();
    /**
     * Empty means no discussion exists yet, which makes confirm create one instead of inviting.
     */
    private String discussId = "";
    /**
     * Uids already in the discussion; they are hidden from the main list and reduce the cap.
     */
    private List<String> disscuessMemberList = new ArrayList<>();

    private SearchInputView searchInputView;
    private SmartRefreshLayout searchRefreshLayout;
    IslandMemberRemoveAdapter searchAdapter;
    /**
     * Search paging state, reset on every new query in toSearch.
     */
    private int searchPage = 1;
    private int searchLastTime = 0;


    /**
     * With no discussion the cap is 20 - 1 = 19. With a discussion of 5 members it is 20 - 5 = 15.
     * At 20 or more members the cap is 0 or less, so every new selection is refused.
     */
    private int getMaxSelectCount() {
        if (TextUtils.isEmpty(discussId)) {
            return PAGE_COUNT - 1;
        } else {
            return PAGE_COUNT - disscuessMemberList.size();
        }
    }

    @Override
    public void initParams() {
        super.initParams();
        groupId = getIntent().getStringExtra("GROUP_ID");
    }



    @Override
    public void initViews(View rootView) {
        getTitleBarHelper().setTitle("邀请进小群");

        // The factory is given the Application so the ViewModel can be built with it.
        viewModel = new ViewModelProvider(this, new IslandViewModel.Factory(getApplication())).get(IslandViewModel.class);
        searchInputView =  rootView.findViewById(R.id.searchInputView);
        refreshLayout = rootView.findViewById(R.id.refreshLayout);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        selectNumTv = rootView.findViewById(R.id.selectNumTv);
        removeTv = rootView.findViewById(R.id.removeTv);
        removeTv.setText("确定邀请");

        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new IslandMemberRemoveAdapter(mContext);
        recyclerView.setAdapter(adapter);
        // Only load-more is enabled; the first page is started by the discussion-member observer,
        // not by a pull.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The cursor is taken from the last shown item; with an empty list (every member so
                // far already in the discussion) the list observer's cursor from the last page is used.
                if (adapter.getDataList().size() > 0) {
                    lastTime = adapter.getDataList().get(adapter.getDataList().size() - 1).getLastTime();
                }
                // currentPage is not changed here; the member-list observer advances it after a
                // non-empty page.
                viewModel.getIslandMemberList(mContext, groupId, currentPage, PAGE_COUNT, lastTime, true);
            }


        });

        viewModel.getIslandMemberListObservable().observe(IslandMemberDiscussActivity.this, new Observer<List<IslandMemberBean>>() {
            @Override
            public void onChanged(List<IslandMemberBean> dataList) {
                // A failed request arrives as null: the spinners end and the page is kept, so a
                // later pull asks for it again.
                if (dataList == null) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    return;
                }
                // The current user is never offered as an invitee.
                List<IslandMemberBean> finalList = new ArrayList<>();
                for (IslandMemberBean bean : dataList) {
                    if (!bean.getUid().equals(UserConfig.getInstance().getUid())) {
                        finalList.add(bean);
                    }
                }
                // The cursor comes from the unfiltered page, so a page holding only the current
                // user still moves it forward.
                if (dataList.size() > 0) {
                    lastTime = dataList.get(dataList.size() - 1).getLastTime();
                }

                // On page 1 the "no data" toast shows only when nothing but the current user came
                // back; a page of existing discussion members adds no rows and shows no toast.
                if (currentPage == 1) {
                    refreshLayout.finishRefresh();
                    if (finalList.size() > 0) {
                        for (IslandMemberBean bean : finalList) {
                            if (!disscuessMemberList.contains(bean.getUid())) {
                                adapter.add(bean);
                            }

                        }
                    } else {
                        AppToast.showCustomText1(mContext, "没有数据");
                    }
                } else {
                    refreshLayout.finishLoadMore();
                    if (finalList.size() > 0) {
                        for (IslandMemberBean bean : finalList) {
                            if (!disscuessMemberList.contains(bean.getUid())) {
                                adapter.add(bean);
                            }

                        }

                    }
                }

                // End of data is judged on the list after the current user is removed, not after
                // discussion members are removed. So a page made up only of existing members still
                // increments currentPage and allows another load.
                if (finalList.isEmpty()) {
                    refreshLayout.setNoMoreData(true);
                } else {
                    currentPage++;
                }
            }
        });

        viewModel.getDiscussMemberResultObervable().observe(IslandMemberDiscussActivity.this, new Observer<DiscussMemberResultBean>() {
            @Override
            public void onChanged(DiscussMemberResultBean discussMemberResultBean) {
                // This runs before any member page is requested, so the membership filter in the
                // member-list observer always has this list.
                discussId = discussMemberResultBean.getGid();
                disscuessMemberList.clear();
                disscuessMemberList.addAll(discussMemberResultBean.getUids());
                // The counter is refreshed because the cap depends on the member count that just
                // arrived.
                selectNumTv.setText(String.format("已选择 %d/%d", selectSet.size(), getMaxSelectCount()));
                // First member request, with currentPage 1 and lastTime 0 unless earlier pages
                // have already loaded.
                viewModel.getIslandMemberList(mContext, groupId, currentPage, PAGE_COUNT, lastTime, true);
            }
        });

        viewModel.getDiscussCreateObservable().observe(IslandMemberDiscussActivity.this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // The toast depends on the flag, but navigation and finish() happen for either
                // value. The target is the discussId held at that moment.
                if (aBoolean) {
                    AppToast.showShortText(mContext, "邀请成功");
                }
                ARouter.getInstance().build("/app/DiscussDetailActivity").withString("parentId", groupId)
                        .withString("GID", discussId)
                        .navigation(mContext);
                finish();
            }
        });

        viewModel.getDiscussCreateObservable2().observe(IslandMemberDiscussActivity.this, new Observer<DiscussGidBean>() {
            @Override
            public void onChanged(DiscussGidBean discussGidBean) {
                // Stores the id of a newly created discussion so the detail screen opened after
                // creation points at it.
                discussId = discussGidBean.getGid();
            }
        });

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                IslandMemberBean bean = adapter.getDataList().get(position);
                // The cap blocks only additions; deselecting always works. With a cap of 19 and 19
                // selected, tapping an unselected member shows the warning, while tapping a
                // selected one removes it.
                if (!selectSet.contains(bean.getUid()) && selectSet.size() >= getMaxSelectCount()) {
                    AppToast.showCustomText1(mContext, "每个讨论组最多20名成员，请谨慎操纵");
                } else {
                    if (selectSet.contains(bean.getUid())) {
                        selectSet.remove(bean.getUid());
                    } else {
                        selectSet.add(bean.getUid());
                    }
                    adapter.setSelectSet(selectSet);
                    // The "ACTION_SELECT" payload lets the adapter rebind just the selection state
                    // of that row.
                    adapter.notifyItemChanged(position, "ACTION_SELECT");
                    selectNumTv.setText(String.format("已选择 %d/%d", selectSet.size(), getMaxSelectCount()));
                }

            }
        });

        removeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectSet.isEmpty()) {
                    AppToast.showCustomText1(mContext, "请选择要邀请的成员");
                } else {
                    // For example, {a, b, c} becomes "a,b,c". The order follows HashSet iteration,
                    // not the order of selection.
                    Iterator<String> it = selectSet.iterator();
                    StringBuffer sb = new StringBuffer();
                    while (it.hasNext()) {
                        String id = it.next();
                        sb.append(id);
                        if (it.hasNext()) {
                            sb.append(",");
                        }
                    }
                    // If there is no discussion yet, one is created with the group as parent;
                    // otherwise the uids are invited into the existing discussion.
                    if (TextUtils.isEmpty(discussId)) {
                        viewModel.createDiscussGroup(mContext, groupId, sb.toString());
                    } else {
                        viewModel.inviteMemberToDiscuss(mContext, discussId, sb.toString(), true);
                    }

                }
            }
        });

        // Each submitted query, including an empty one, goes to toSearch.
        searchInputView.with().setInputHint("搜索群成员").setSearchListener(new SearchInputView.OnSearchListener() {
            @Override
            public void onSearchResult(String result) {
                toSearch(result);
            }
        });
    }

    @Override
    public Object layout() {
        return R.layout.activity_island_member_remove;
    }


    @Override
    public void loadData() {
        // Only the discussion membership is fetched here; member pages follow from its observer.
        viewModel.getDiscussMemberList(mContext, groupId);
    }

    /**
     * The view lookups and listeners are redone on every call, and each non-empty query gets a new
     * adapter, so results of the previous query are dropped while selectSet is kept.
     */
    public void toSearch(String result) {
        searchPage = 1;
        searchLastTime = 0;
        searchRefreshLayout = findViewById(R.id.searchRefreshLayout);
        RecyclerView searchRv = findViewById(R.id.searchRv);
        // An empty query returns to the main list and rebinds it, so selections made in search
        // show there.
        if (!TextUtils.isEmpty(result)) {
            searchRv.setLayoutManager(new LinearLayoutManager(mContext));
            searchRv.setAdapter(searchAdapter = new IslandMemberRemoveAdapter(mContext));
            searchAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    IslandMemberBean bean = searchAdapter.getDataList().get(position);
                    if (!selectSet.contains(bean.getUid()) && selectSet.size() >= getMaxSelectCount()) {
                        AppToast.showCustomText1(mContext, "每个讨论组最多20名成员，请谨慎操纵");
                    } else {
                        if (selectSet.contains(bean.getUid())) {
                            selectSet.remove(bean.getUid());
                        } else {
                            selectSet.add(bean.getUid());
                        }
                        searchAdapter.setSelectSet(selectSet);
                        searchAdapter.notifyItemChanged(position, "ACTION_SELECT");
                        selectNumTv.setText(String.format("已选择 %d/%d", selectSet.size(), getMaxSelectCount()));
                    }

                }
            });

            searchRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {

                @Override
                public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                    // Load-more is sent only when the search list has items; the cursor is taken
                    // from its last item.
                    if (searchAdapter.getDataList().size() > 0) {
                        searchLastTime = searchAdapter.getDataList().get(searchAdapter.getDataList().size() - 1).getLastTime();
                        viewModel.searchIslandMemberList(mContext, groupId, searchPage, PAGE_COUNT,
                                searchLastTime, result, jsonConsumer);
                    }
                }


            });
            // The first search page goes straight to jsonConsumer rather than through a LiveData
            // observer.
            viewModel.searchIslandMemberList(mContext, groupId, searchPage, PAGE_COUNT,
                    searchLastTime, result, jsonConsumer);
        } else {
            refreshLayout.setVisibility(View.VISIBLE);
            searchRefreshLayout.setVisibility(View.GONE);
            adapter.setSelectSet(selectSet);
            adapter.notifyDataSetChanged();

        }

    }


    /**
     * Handles every search page. The lists are swapped only once a response arrives, so the main
     * list stays visible until then. Unlike the main list, existing discussion members are not
     * filtered out here.
     */
    JsonConsumer<IslandMemberBean> jsonConsumer = new JsonConsumer<IslandMemberBean>(mContext) {
        @Override
        public void onSuccess(List<IslandMemberBean> dataList) throws Exception {
            super.onSuccess(dataList);
            refreshLayout.setVisibility(View.GONE);
            searchRefreshLayout.setVisibility(View.VISIBLE);
            List<IslandMemberBean> finalList = new ArrayList<>();
            for (IslandMemberBean bean : dataList) {
                if (!bean.getUid().equals(UserConfig.getInstance().getUid())) {
                    finalList.add(bean);
                }
            }
            if (dataList.size() > 0) {
                // As in the main list, the cursor is taken from the raw page before the current
                // user is removed.
                searchLastTime = dataList.get(dataList.size() - 1).getLastTime();
            }

            if (searchPage == 1) {
                searchRefreshLayout.finishRefresh();
                if (finalList.size() > 0) {
                    searchAdapter.setSelectSet(selectSet);
                    // Page 1 replaces the adapter's contents; later pages append through addAll.
                    searchAdapter.setDataList(finalList);
                } else {
                    AppToast.showCustomText1(mContext, "没有搜索到数据");
                }
            } else {
                searchRefreshLayout.finishLoadMore();
                if (finalList.size() > 0) {

                    searchAdapter.addAll(finalList);

                }
            }

            // The same end-of-data rule as the main list: an empty page after removing the current
            // user stops further loading.
            if (finalList.isEmpty()) {
                searchRefreshLayout.setNoMoreData(true);
            } else {
                searchPage++;
            }
        }
    };
}

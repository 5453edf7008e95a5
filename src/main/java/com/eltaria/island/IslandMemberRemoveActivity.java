/*
 * Lets the user pick island members and remove them in one batch request. The member list comes
 * from the view model page by page, is filtered by the caller's role and is shown in one adapter;
 * search results go through a second adapter and the jsonConsumer callback. Both lists share
 * selectSet, which is capped at PAGE_COUNT. The remove button joins the selected uids into one
 * string for deleteBatchIslandMember, and the observer of that result shows the count and closes
 * the screen. loadData uses the view model created in initViews, so it relies on initViews having
 * run first.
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
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.eltaria.R;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.bean.IslandMemberBean;
import com.eltaria.island.adapter.IslandMemberRemoveAdapter;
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
 * 移除成员
 */
@Route(path = "/app/IslandMemberRemoveActivity")
public class IslandMemberRemoveActivity extends BaseActivity {

    private SearchInputView searchInputView;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private IslandViewModel viewModel;
    private IslandMemberRemoveAdapter adapter;

    private String groupId;//岛屿Id
    /**
     * Compared against 1 and 2 in both filters; any other value makes every filtered page empty.
     */
    private int myRole;//我的角色
    private TextView selectNumTv, removeTv;
    /**
     * Page 1 results replace the list and later pages are appended; it goes up once for each
     * non-empty page the server returns.
     */
    private int currentPage = 1;
    /**
     * Serves as both the page size of every request and the maximum number of members that can be
     * selected at once.
     */
    private final int PAGE_COUNT = 20;
    /**
     * Cursor sent with the next page request, taken from the last item of the most recent page.
     */
    private int lastTime = 0;
    /**
     * Uids selected in either the main or the search list; as a HashSet it holds no duplicates and
     * has no fixed iteration order.
     */
    public HashSet<String> selectSet = new HashSet<>();

    @Override
    public void initParams() {
        super.initParams();

        groupId = getIntent().getStringExtra("GROUP_ID");
        // Falls back to 1 when the extra is absent.
        myRole = getIntent().getIntExtra("MYROLE", 1);
    }


    @Override
    public void initViews(View view) {
        getTitleBarHelper().setTitle("移除成员");

        viewModel = new ViewModelProvider(this,
                new IslandViewModel.Factory(getApplication())).get(IslandViewModel.class);
        searchInputView = view.findViewById(R.id.searchInputView);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        recyclerView = view.findViewById(R.id.recyclerView);
        selectNumTv = view.findViewById(R.id.selectNumTv);
        removeTv = view.findViewById(R.id.removeTv);

        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new IslandMemberRemoveAdapter(mContext);
        recyclerView.setAdapter(adapter);

        // Pull-to-refresh is off, so the list only grows through load-more.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                if (adapter.getDataList().size() > 0) {
                    // Re-reads the cursor from the last shown row, which can differ from the last
                    // raw row when the filter dropped trailing entries.
                    lastTime = adapter.getDataList().get(adapter.getDataList().size() - 1).getLastTime();
                    // currentPage was already advanced by the observer, so this asks for the next
                    // page.
                    viewModel.getIslandMemberList(mContext, groupId, currentPage, PAGE_COUNT, lastTime, true);
                }
            }
        });

        viewModel.getIslandMemberListObservable().observe(this, new Observer<List<IslandMemberBean>>() {
            @Override
            public void onChanged(List<IslandMemberBean> dataList) {

                // myRole 1 keeps every role except 1, and myRole 2 drops roles 1 and 2; for
                // example, with myRole 2 a page with roles [1, 2, 3, 3] leaves two rows.
                List<IslandMemberBean> tmepList = new ArrayList<>();
                for (IslandMemberBean data : dataList) {
                    if (myRole == 1 && data.getRole() != 1) {//群主
                        tmepList.add(data);//去掉群主
                    } else if (myRole == 2 && data.getRole() != 1 && data.getRole() != 2) {//管理员
                        tmepList.add(data);//去掉群主和管理员
                    }
                }

                if (dataList.size() > 0) {
                    // Taken from the unfiltered page, so the cursor advances even when every row
                    // is filtered out.
                    lastTime = dataList.get(dataList.size() - 1).getLastTime();
                }
                if (currentPage == 1) {
                    refreshLayout.finishRefresh();
                    if (tmepList.size() > 0) {
                        adapter.setDataList(tmepList);
                    } else {
                        // A first page that filters to nothing still shows this toast, and the
                        // automatic fetch below then appends any later rows.
                        AppToast.showCustomText1(mContext, "没有数据");
                    }
                } else {
                    refreshLayout.finishLoadMore();
                    if (tmepList.size() > 0)
                        adapter.addAll(tmepList);
                }
                // Paging stops only when the server returns an empty page; a page with nothing
                // left after filtering fetches the next page right away.
                if (dataList.isEmpty()) {
                    refreshLayout.setNoMoreData(true);
                } else {
                    currentPage++;
                    if (tmepList.isEmpty()) {
                        viewModel.getIslandMemberList(mContext, groupId, currentPage, PAGE_COUNT, lastTime, true);
                    }
                }
            }
        });
        viewModel.getBatchDeleteGroupMemberObservable().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                AppToast.showCustomText1(mContext, String.format("移除群成员成功，共%d人",integer));
                finish();
            }
        });

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                IslandMemberBean bean = adapter.getDataList().get(position);
                // Adding is refused once PAGE_COUNT uids are selected, while deselecting is always
                // allowed.
                if (!selectSet.contains(bean.getUid()) && selectSet.size() >= PAGE_COUNT) {
                    AppToast.showCustomText1(mContext, String.format("一次最多移除%d名群成员，请谨慎操纵", PAGE_COUNT));
                    return;
                }
                if (selectSet.contains(bean.getUid())) {
                    selectSet.remove(bean.getUid());
                } else {
                    selectSet.add(bean.getUid());
                }
                adapter.setSelectSet(selectSet);
                // The payload redraws only the selection state of this row rather than the whole
                // item.
                adapter.notifyItemChanged(position, "ACTION_SELECT");
                // With three members chosen this reads "已选择 3/20".
                selectNumTv.setText(String.format("已选择 %d/%d", selectSet.size(), PAGE_COUNT));
            }
        });
        removeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 移除成员
                if (selectSet.isEmpty()) {
                    AppToast.showCustomText1(mContext, "请选择要移除的成员");
                    return;
                }
                // The comma goes in only when another uid follows, so three uids give "a,b,c" with
                // no trailing comma.
                Iterator<String> iterator = selectSet.iterator();
                StringBuffer buffer = new StringBuffer();
                while (iterator.hasNext()) {
                    buffer.append(iterator.next());
                    if (iterator.hasNext()) {
                        buffer.append(",");
                    }
                }
                // The outcome arrives through the batch delete observer registered above.
                viewModel.deleteBatchIslandMember(mContext, groupId, buffer.toString(), true);
            }
        });


        //搜索列表
        searchInputView.with().setInputHint("搜索群成员")
                .setSearchListener(new SearchInputView.OnSearchListener() {
                    @Override
                    public void onSearchResult(String text) {
                        toSearch(text);
                    }
                });
    }

    private SmartRefreshLayout searchRefreshLayout;
    private int searchPage = 1;
    private int searchLastTime = 0;
    IslandMemberRemoveAdapter searchAdapter;

    /**
     * Resets search paging on every call. A non-empty key builds a fresh adapter and load-more
     * listener and requests page 1; an empty key returns to the main list.
     */
    public void toSearch(String key) {
        searchPage = 1;
        searchLastTime = 0;

        searchRefreshLayout = findViewById(R.id.searchRefreshLayout);
        RecyclerView searchRv = findViewById(R.id.searchRv);

        if (!TextUtils.isEmpty(key)) {
            searchRv.setLayoutManager(new LinearLayoutManager(mContext));
            // A new adapter per search drops the rows of any earlier search.
            searchAdapter = new IslandMemberRemoveAdapter(mContext);
            searchRv.setAdapter(searchAdapter);
            searchAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Same toggle and cap as the main list, writing into the shared selectSet so
                    // picks carry across both lists.
                    IslandMemberBean bean = searchAdapter.getDataList().get(position);
                    if (!selectSet.contains(bean.getUid()) && selectSet.size() >= PAGE_COUNT) {
                        AppToast.showCustomText1(mContext, String.format("一次最多移除%d名群成员，请谨慎操纵", PAGE_COUNT));
                        return;
                    }
                    if (selectSet.contains(bean.getUid())) {
                        selectSet.remove(bean.getUid());
                    } else {
                        selectSet.add(bean.getUid());
                    }
                    searchAdapter.setSelectSet(selectSet);
                    searchAdapter.notifyItemChanged(position, "ACTION_SELECT");
                    selectNumTv.setText(String.format("已选择 %d/%d", selectSet.size(), PAGE_COUNT));
                }
            });

            searchRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                    if (searchAdapter.getDataList().size() > 0) {
                        searchLastTime = searchAdapter.getDataList().get(searchAdapter.getDataList().size() - 1).getLastTime();
                        // Uses the search cursor and page, and the key captured from this call.
                        viewModel.searchIslandMemberList(mContext, groupId, searchPage, PAGE_COUNT, searchLastTime, key, jsonConsumer);
                    }
                }
            });

            viewModel.searchIslandMemberList(mContext, groupId, searchPage, PAGE_COUNT, searchLastTime, key, jsonConsumer);
        } else {
            // The search list is shown only when results arrive in jsonConsumer, so here it is
            // simply hidden again.
            refreshLayout.setVisibility(View.VISIBLE);
            searchRefreshLayout.setVisibility(View.GONE);
            adapter.setSelectSet(selectSet);
            // A full redraw so uids selected or cleared during the search show correctly in the
            // main list.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Handles search responses: it swaps the visible list, applies the same role filter as the
     * main list, replaces rows on page 1 and appends them on later pages.
     */
    JsonConsumer<IslandMemberBean> jsonConsumer = new JsonConsumer<IslandMemberBean>(mContext) {
        @Override
        public void onSuccess(List<IslandMemberBean> dataList) throws Exception {
            super.onSuccess(dataList);

            refreshLayout.setVisibility(View.GONE);
            searchRefreshLayout.setVisibility(View.VISIBLE);

            List<IslandMemberBean> tmepList = new ArrayList<>();
            for (IslandMemberBean data : dataList) {
                if (myRole == 1 && data.getRole() != 1) {//群主
                    tmepList.add(data);//去掉群主
                } else if (myRole == 2 && data.getRole() != 1 && data.getRole() != 2) {//管理员
                    tmepList.add(data);//去掉群主和管理员
                }
            }

            if (dataList.size() > 0) {
                // Taken from the unfiltered page, as in the main list.
                searchLastTime = dataList.get(dataList.size() - 1).getLastTime();
            }
            if (searchPage == 1) {
                searchRefreshLayout.finishRefresh();
                if (tmepList.size() > 0) {
                    // The selection is set before the data so that rows already chosen appear
                    // ticked.
                    searchAdapter.setSelectSet(selectSet);
                    searchAdapter.setDataList(tmepList);
                } else {
                    AppToast.showCustomText1(mContext, "没有搜索到数据");
                }
            } else {
                searchRefreshLayout.finishLoadMore();
                if (tmepList.size() > 0)
                    searchAdapter.addAll(tmepList);
            }
            // Unlike the main list, search paging ends as soon as a page has nothing left after
            // filtering, and no automatic fetch follows.
            if (tmepList.isEmpty()) {
                searchRefreshLayout.setNoMoreData(true);
            } else {
                searchPage++;
            }
        }
    };

    @Override
    public Object layout() {
        return R.layout.activity_island_member_remove;
    }

    @Override
    public void loadData() {
        // First request, with currentPage 1 and lastTime 0; its results reach the list observer
        // registered in initViews.
        viewModel.getIslandMemberList(mContext, groupId, currentPage, PAGE_COUNT, lastTime, true);
    }


}

/*
 * Lists a group's past activities page by page. The IslandBean comes from the "ISLAND" extra, and
 * ExerciseViewModel.getExerciseList fetches pages for the group's gid. The list observer replaces
 * or appends the adapter data and advances page only after a non-empty result. The refresh,
 * load-more and observer paths all share the page field. An empty first page swaps the list for an
 * empty view, whose publish button is shown only when user_sf is above 0.
 */
package com.eltaria.island.exercise;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.alibaba.android.arouter.launcher.ARouter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.bean.IslandBean;

/**
 * 群活动记录列表
 */
@Route(path = "/app/ExerciseHistoryActivity")
public class ExerciseHistoryActivity extends BaseActivity {
    FrameLayout emptyFl;
    SmartRefreshLayout refreshLayout;
    RecyclerView recyclerView;

    ExerciseHistoryAdapter adapter;
    ExerciseViewModel viewModel;
    /**
     * Next page to request; 1 is the first page.
     */
    int page = 1;
    IslandBean islandBean;

    @Override
    public void initParams() {
        super.initParams();
        islandBean = (IslandBean) getIntent().getSerializableExtra("ISLAND");
    }

    @Override
    public void initViews(View findContentView) {
        getTitleBarHelper().setTitle("历史活动");
        emptyFl = findViewById(R.id.emptyFl);
        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.recyclerView);

        adapter = new ExerciseHistoryAdapter(mContext);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);
        //empty
        if (islandBean.getUser_sf() > 0) {
            ((TextView) emptyFl.findViewById(R.id.emptyDescTv)).setText("暂时没有群活动呢~群活动展示在群组-动态栏目下的，适用于让群成员发布动态，积极参与群内组织的活动");
            ((TextView) emptyFl.findViewById(R.id.emptyBtn)).setText("发布群活动");
        } else {
            emptyFl.findViewById(R.id.emptyBtn).setVisibility(View.GONE);
        }
        ((TextView) emptyFl.findViewById(R.id.emptyBtn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobAgentUtils.addAgent(mContext, "xqd_group_activity_history_release_activity");
                ARouter.getInstance().build("/app/ExerciseEditActivity").withSerializable("ISLAND", islandBean).navigation(mContext);
            }
        });
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh restarts from the first page; load more requests the current page, which
                // the observer has already advanced.
                page = 1;
                viewModel.getExerciseList(mContext, Integer.parseInt(islandBean.getGid()), page);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                viewModel.getExerciseList(mContext, Integer.parseInt(islandBean.getGid()), page);
            }
        });
        ExerciseViewModel.Factory factory = new ExerciseViewModel.Factory(getApplication());
        viewModel = new ViewModelProvider(this, factory).get(ExerciseViewModel.class);
        viewModel.getExerciseListObservable().observe(this, new Observer<ExerciseHistoryBean>() {
            @Override
            public void onChanged(ExerciseHistoryBean data) {
                refreshLayout.finishRefresh();
                // A null or empty result stops further loading. On the first page, it also hides
                // the list and shows the empty view.
                if (data == null || data.list.isEmpty()) {
                    refreshLayout.setNoMoreData(true);
                    if (page == 1) {
                        emptyFl.setVisibility(View.VISIBLE);
                        refreshLayout.setVisibility(View.GONE);
                    }
                    return;
                }
                emptyFl.setVisibility(View.GONE);
                refreshLayout.setVisibility(View.VISIBLE);
                // Page 1 replaces the list, which covers refresh, and later pages are appended.
                // Once page 1 succeeds, page becomes 2, so the next load more requests page 2.
                if (page == 1) {
                    adapter.setDataList(data.list);
                } else {
                    adapter.addAll(data.list);
                    refreshLayout.finishLoadMore();
                }
                page++;
            }
        });

        // Initial request for page 1; this is the only first load, since loadData is empty.
        viewModel.getExerciseList(mContext, Integer.parseInt(islandBean.getGid()), page);
    }

    @Override
    public void loadData() {

    }

    @Override
    public Object layout() {
        return R.layout.activity_exercise_history;
    }
}

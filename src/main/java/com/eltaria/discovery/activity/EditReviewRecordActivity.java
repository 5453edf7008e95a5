package com.eltaria.discovery.activity;

import android.view.View;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.discovery.adapter.EditReviewRecordAdapter;
import com.eltaria.discovery.entity.EditReviewRecordBean;
import com.eltaria.discovery.viewmodel.DiscoveryViewModel;

/**
 * The editor's review history, page by page (pull down reloads page 1, pull up loads the next).
 */
@Route(path = "/app/EditReviewRecordActivity")
public class EditReviewRecordActivity extends BaseActivity {

    private SmartRefreshLayout refreshLayout;
    private EditReviewRecordAdapter adapter;
    private DiscoveryViewModel viewModel;
    private int page = 1;

    @Override
    public Object layout() {
        refreshLayout = new SmartRefreshLayout(this);
        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new EditReviewRecordAdapter(this);
        recyclerView.setAdapter(adapter);
        refreshLayout.addView(recyclerView);
        return refreshLayout;
    }

    @Override
    public void initViews(View rootView) {
        getTitleBarHelper().setTitle("审核记录");
        refreshLayout.setOnRefreshListener(layout -> {
            page = 1;
            refreshLayout.setNoMoreData(false);
            viewModel.getEditReviewRecordData(mContext, page);
        });
        refreshLayout.setOnLoadMoreListener(layout -> {
            page++;
            viewModel.getEditReviewRecordData(mContext, page);
        });
    }

    @Override
    public void loadData() {
        viewModel = new ViewModelProvider(this, new DiscoveryViewModel.Factory(getApplication())).get(DiscoveryViewModel.class);
        viewModel.getEditReviewRecordObservable().observe(this, new Observer<EditReviewRecordBean>() {
            @Override
            public void onChanged(EditReviewRecordBean bean) {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                if (bean == null) {
                    return;
                }
                // The rows read the reviewer from the adapter, so it is set before the rows.
                adapter.setTopUserinfoBean(bean.getUser());
                if (page == 1) {
                    adapter.setDataList(bean.getList());
                } else if (bean.getList() != null) {
                    adapter.addAll(bean.getList());
                }
                if (bean.getList() == null || bean.getList().isEmpty()) {
                    refreshLayout.setNoMoreData(true);
                }
            }
        });
        viewModel.getEditReviewRecordData(mContext, page);
    }
}

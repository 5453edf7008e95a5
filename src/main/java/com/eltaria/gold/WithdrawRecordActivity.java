package com.eltaria.gold;

import android.view.View;
import android.widget.LinearLayout;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.eltaria.R;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.gold.adapter.WithdrawRecordAdapter;
import com.eltaria.gold.bean.WithdrawalsRecordBean;
import com.eltaria.gold.datasource.GoldViewModel;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 提现记录：分页（每页 20 条）列出提现申请，下拉刷新、上拉加载；没有记录时显示空态。
 */
@Route(path = "/app/WithdrawRecordActivity")
public class WithdrawRecordActivity extends BaseActivity {

    private static final int PAGE_SIZE = 20;

    private SmartRefreshLayout srl;
    private LinearLayout mEmptyView;
    private WithdrawRecordAdapter withdrawRecordAdapter;
    private GoldViewModel goldViewModel;
    /** 1-based page of the most recent request; the observer replaces on 1 and appends after. */
    private int page = 1;

    @Override
    public Object layout() {
        return R.layout.activity_withdraw_record;
    }

    @Override
    public void initViews(View rootView) {
        getTitleBarHelper().setTitle("提现记录");
        goldViewModel = new ViewModelProvider(this, new GoldViewModel.Factory(getApplication())).get(GoldViewModel.class);
        srl = findViewById(R.id.srl);
        mEmptyView = findViewById(R.id.mEmptyView);
        RecyclerView withdrawRecordRv = findViewById(R.id.withdrawRecordRv);
        withdrawRecordAdapter = new WithdrawRecordAdapter(mContext);
        withdrawRecordRv.setLayoutManager(new LinearLayoutManager(mContext));
        withdrawRecordRv.setAdapter(withdrawRecordAdapter);
        srl.setOnRefreshListener(refreshLayout -> {
            page = 1;
            srl.setEnableLoadMore(true);
            request();
        });
        srl.setOnLoadMoreListener(refreshLayout -> {
            page++;
            request();
        });
        goldViewModel.getWithdrawalsRecordList().observe(this, bean -> {
            if (page == 1) {
                srl.finishRefresh();
            } else {
                srl.finishLoadMore();
            }
            List<WithdrawalsRecordBean.ListsBean> lists = bean == null ? null : bean.getLists();
            if (lists != null && !lists.isEmpty()) {
                srl.setVisibility(View.VISIBLE);
                mEmptyView.setVisibility(View.GONE);
                if (page == 1) {
                    withdrawRecordAdapter.setDataList(lists);
                } else {
                    withdrawRecordAdapter.addAll(lists);
                }
            } else if (page == 1) {
                srl.setVisibility(View.GONE);
                mEmptyView.setVisibility(View.VISIBLE);
            } else {
                // An empty later page is the end of the list.
                srl.setEnableLoadMore(false);
            }
        });
    }

    @Override
    public void loadData() {
        page = 1;
        request();
    }

    private void request() {
        Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        params.put("number", PAGE_SIZE);
        goldViewModel.withdrawalsRecordData(mContext, params);
    }
}

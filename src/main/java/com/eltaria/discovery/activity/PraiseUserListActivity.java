package com.eltaria.discovery.activity;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.eltaria.R;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.bean.UserInfoBean;
import com.eltaria.discovery.adapter.PraiseUserListAdapter;
import com.eltaria.discovery.net.IDiscoveryApi;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.AppToast;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * 点赞用户列表 of the work passed in the "wid" extra, paged with pull-to-refresh and load-more.
 */
@Route(path = "/app/PraiseUserListActivity")
public class PraiseUserListActivity extends BaseActivity {

    private static final int PAGE_SIZE = 20;

    private int wid;
    private int page = 1;
    private SmartRefreshLayout refreshLayout;
    private PraiseUserListAdapter adapter;

    @Override
    public void initParams() {
        super.initParams();
        wid = getIntent().getIntExtra("wid", 0);
    }

    @Override
    public Object layout() {
        return R.layout.activity_praise_user_list;
    }

    @Override
    public void initViews(View rootView) {
        getTitleBarHelper().setTitle("点赞的人");
        refreshLayout = rootView.findViewById(R.id.refreshLayout);
        RecyclerView recyclerView = rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new PraiseUserListAdapter(mContext);
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(layout -> {
            page = 1;
            getPraiseUserList();
        });
        refreshLayout.setOnLoadMoreListener(layout -> {
            page++;
            getPraiseUserList();
        });
    }

    @Override
    public void loadData() {
        getPraiseUserList();
    }

    private void getPraiseUserList() {
        final int requestPage = page;
        RetrofitManager.getRetrofit().create(IDiscoveryApi.class)
                .getPraiseUserListFromWork(wid, requestPage, PAGE_SIZE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<UserInfoBean>(mContext) {
                    @Override
                    public void onSuccess(List<UserInfoBean> data) throws Exception {
                        if (requestPage == 1) {
                            adapter.setDataList(data);
                            refreshLayout.finishRefresh();
                        } else {
                            adapter.addAll(data);
                            refreshLayout.finishLoadMore();
                        }
                        // A short page means the list is exhausted.
                        refreshLayout.setEnableLoadMore(data.size() >= PAGE_SIZE);
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        if (requestPage > 1) {
                            page--;
                        }
                        if (code > 0) {
                            AppToast.showShortText(mContext, msg);
                        }
                        return code > 0;
                    }
                });
    }
}

package com.eltaria.discovery.activity;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.eltaria.R;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.discovery.adapter.TalkTopicAdapter;
import com.eltaria.discovery.entity.DiscoveryTalkTopicEntity;
import com.eltaria.discovery.net.IDiscoveryApi;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.AppToast;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 编辑部话题: the talking topics, paged with pull-to-refresh and load-more.
 */
@Route(path = "/app/EditorTopicActivity")
public class EditorTopicActivity extends BaseActivity {

    private int page = 1;
    private SmartRefreshLayout refreshLayout;
    private TalkTopicAdapter adapter;

    @Override
    public Object layout() {
        return R.layout.activity_editor_topic;
    }

    @Override
    public void initViews(View rootView) {
        getTitleBarHelper().setTitle("话题");
        refreshLayout = rootView.findViewById(R.id.refreshLayout);
        RecyclerView recyclerView = rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new TalkTopicAdapter(mContext);
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(layout -> {
            page = 1;
            fetchTopicList();
        });
        refreshLayout.setOnLoadMoreListener(layout -> {
            page++;
            fetchTopicList();
        });
    }

    @Override
    public void loadData() {
        fetchTopicList();
    }

    private void fetchTopicList() {
        final int requestPage = page;
        RetrofitManager.getRetrofit().create(IDiscoveryApi.class)
                .fetchTalkTopicList(requestPage)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<DiscoveryTalkTopicEntity>(mContext) {
                    @Override
                    public void onSuccess(DiscoveryTalkTopicEntity entity) throws Exception {
                        if (requestPage == 1) {
                            adapter.setDataList(entity.list);
                            refreshLayout.finishRefresh();
                        } else {
                            adapter.addAll(entity.list);
                            refreshLayout.finishLoadMore();
                        }
                        // An empty page ends the list.
                        refreshLayout.setEnableLoadMore(!entity.list.isEmpty());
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

package com.eltaria.discovery.activity;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.discovery.adapter.DiscoverySendGiftAdapter;
import com.eltaria.discovery.entity.DiscoveryDynamicEntity;
import com.eltaria.discovery.entity.DiscoverySendGiftMainEntity;
import com.eltaria.discovery.net.IDiscoveryApi;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.AppToast;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * Who sent gifts to a dynamic, page by page. Extras: "dynamicId" the dynamic's id, "data" the
 * dynamic itself (the rows read it).
 */
@Route(path = "/app/DiscoverySendGiftListActivity")
public class DiscoverySendGiftListActivity extends BaseActivity {

    private int dynamicId;
    private DiscoveryDynamicEntity dynamicEntity;
    private SmartRefreshLayout refreshLayout;
    private DiscoverySendGiftAdapter adapter;
    private int page = 1;

    @Override
    public void initParams() {
        super.initParams();
        dynamicId = getIntent().getIntExtra("dynamicId", 0);
        dynamicEntity = (DiscoveryDynamicEntity) getIntent().getSerializableExtra("data");
    }

    @Override
    public Object layout() {
        refreshLayout = new SmartRefreshLayout(this);
        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new DiscoverySendGiftAdapter(this);
        // The rows dereference the dynamic, so it is set before any bind.
        adapter.setData(dynamicEntity);
        recyclerView.setAdapter(adapter);
        refreshLayout.addView(recyclerView);
        return refreshLayout;
    }

    @Override
    public void initViews(View rootView) {
        getTitleBarHelper().setTitle("送礼列表");
        refreshLayout.setOnRefreshListener(layout -> {
            page = 1;
            refreshLayout.setNoMoreData(false);
            fetchGiftList();
        });
        refreshLayout.setOnLoadMoreListener(layout -> {
            page++;
            fetchGiftList();
        });
    }

    @Override
    public void loadData() {
        fetchGiftList();
    }

    /**
     * Page 1 sends lastId 0; later pages send the id of the last row shown as the cursor.
     */
    private void fetchGiftList() {
        List<DiscoverySendGiftMainEntity.DiscoverySendGiftEntity> shown = adapter.getDataList();
        int lastId = page > 1 && !shown.isEmpty() ? shown.get(shown.size() - 1).id : 0;
        RetrofitManager.getRetrofit().create(IDiscoveryApi.class)
                .fetchDiscoverySendGiftList(dynamicId, page, lastId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<DiscoverySendGiftMainEntity>(mContext) {
                    @Override
                    public void onSuccess(DiscoverySendGiftMainEntity entity) throws Exception {
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        if (page == 1) {
                            getTitleBarHelper().setTitle(entity.uv > 0 ? entity.uv + "人送礼" : "送礼列表");
                            adapter.setDataList(entity.list);
                        } else if (entity.list != null) {
                            adapter.addAll(entity.list);
                        }
                        if (entity.list == null || entity.list.isEmpty()) {
                            refreshLayout.setNoMoreData(true);
                        }
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        if (code > 0) {
                            AppToast.showShortText(mContext, msg);
                            return true;
                        }
                        return false;
                    }
                });
    }
}

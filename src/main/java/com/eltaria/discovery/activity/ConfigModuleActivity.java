/*
 * Shows a paged, two-column staggered grid of configured channel items and opens one when it is
 * tapped. The field currentPage is shared state: pull-to-refresh resets it to 1 and load-more
 * increments it. fetchData requests that page, and the callbacks read the same field to pick which
 * loading indicator to stop and whether to replace or append the adapter data. A response with a
 * title also sets the title bar. A tap logs analytics and a channel report, then routes album
 * links through ARouter and every other link through ActivityConTroller.toPage.
 */
package com.eltaria.discovery.activity;

import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.alibaba.android.arouter.launcher.ARouter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.RecAgentUtils;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.discovery.adapter.ConfigModuleAdapter;
import com.eltaria.discovery.entity.DiscoveryConfigChannelEntity;
import com.eltaria.discovery.net.IDiscoveryApi;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.widget.listener.OnItemClickListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

@Route(path = "/app/ConfigModuleActivity")
public class ConfigModuleActivity extends BaseActivity {

    SmartRefreshLayout refreshLayout;
    RecyclerView recyclerView;

    /**
     * Starts at 1 so the first loadData fetches page one. The callbacks read this field when the
     * response arrives, not the value that was sent with the request.
     */
    int currentPage = 1;

    ConfigModuleAdapter adapter;

    @Override
    public Object layout() {
        return R.layout.activity_config_module;
    }

    @Override
    public void initViews(View rootView) {
        refreshLayout = rootView.findViewById(R.id.refreshLayout);
        recyclerView = rootView.findViewById(R.id.recyclerView);

        adapter = new ConfigModuleAdapter(mContext, "更多");
        // Two vertical columns whose items may have different heights.
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting to 1 makes the success callback replace the list instead of appending
                // to it.
                currentPage = 1;
                fetchData();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Incremented before fetching, so after page 1 a load-more requests page 2 and its
                // items are appended.
                currentPage++;
                fetchData();
            }
        });

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes the adapter's current data list directly.
                DiscoveryConfigChannelEntity.ListEntity item =
                        adapter.getDataList().get(position);

                String url = item.url;
                // An item with an empty url ignores the tap completely: no analytics, no report
                // and no navigation.
                if (!TextUtils.isEmpty(url)) {
                    // Reads item.author.uid, so this branch assumes every item with a url has a
                    // non-null author.
                    MobAgentUtils.addAgent(mContext, "xqd_community_storylist_checkcolumn",
                            new Pair<>("column", String.valueOf(item.albumId)),
                            new Pair<>("columname", item.albumTitle),
                            new Pair<>("columnuserid", String.valueOf(item.author.uid)));

                    RecAgentUtils.configChannelReport(mContext, item.id, 2);

                    // Album-article links open the album page directly with the id parsed from the
                    // url. Any other scheme or path is handed to ActivityConTroller.toPage.
                    if (url.startsWith("xqd://albumArticle")) {
                        // If the parsed id is not an integer, parseInt throws, the exception is
                        // caught here, and nothing opens after the analytics and report calls.
                        try {
                            String s = ActivityConTroller.parseID(url);
                            ARouter.getInstance()
                                    .build("/app/DiscoveryAlbumArticleActivity")
                                    .withInt("albumId", Integer.parseInt(s))
                                    .withInt("albumType", 0)
                                    .withString("pageFrom", "小说列表")
                                    .withInt("channelId", item.id)
                                    .navigation(mContext);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        ActivityConTroller.toPage(mContext, item.url);
                    }
                }
            }
        });
    }

    @Override
    public void loadData() {
        fetchData();
    }

    private void fetchData() {
        RetrofitManager.getRetrofit()
                .create(IDiscoveryApi.class)
                .getConfigChannelList(currentPage)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<DiscoveryConfigChannelEntity>(mContext) {
                    @Override
                    public void onSuccess(DiscoveryConfigChannelEntity data) throws Exception {
                        super.onSuccess(data);
                        // Page 1 covers both the first load and a pull-to-refresh, so it stops the
                        // refresh indicator. Later pages stop the load-more indicator.
                        if (currentPage == 1) {
                            refreshLayout.finishRefresh();
                        } else {
                            refreshLayout.finishLoadMore();
                        }
                        if (data != null && !TextUtils.isEmpty(data.title)) {
                            getTitleBarHelper().setTitle(data.title);
                        }

                        // A non-null response is assumed to carry a non-null list. A null or empty
                        // list marks the end of data, which stops further load-more, and this
                        // happens even on page 1.
                        if (data != null && data.list.size() > 0) {
                            if (currentPage == 1) {
                                // Page 1 replaces the old items so a refresh does not duplicate
                                // them. Later pages are appended in order.
                                adapter.setDataList(data.list);
                            } else {
                                adapter.addAll(data.list);
                            }
                        } else {
                            refreshLayout.setNoMoreData(true);
                        }
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int i, String s) throws Exception {
                        // A failure also stops the active indicator so the spinner does not stay
                        // on screen. The error is then passed to the default handling.
                        if (currentPage == 1) {
                            refreshLayout.finishRefresh();
                        } else {
                            refreshLayout.finishLoadMore();
                        }
                        return super.onErrorAll(i, s);
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Enter-page event. onPause sends the matching leave-page event.
        MobAgentUtils.addAgent(mContext, "xqd_community_page_storylist");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobAgentUtils.addAgent(mContext, "xqd_community_leftpage_storylist");
    }
}

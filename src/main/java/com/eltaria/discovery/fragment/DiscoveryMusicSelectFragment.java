/*
 * Shows a horizontally scrolling, paged list of music entries from the discovery API and lets the
 * user pick one. newInstance packs the preselected id and a page type into the arguments, and
 * initParams reads them back. initViews builds the list, spacing, tap handler and load-more
 * listener, then makes the first request. Later pages load only through the horizontal load-more
 * gesture. The shared page counter starts at 1 and moves forward only after a non-empty response;
 * page 1 replaces the list and later pages append to it.
 */
package com.eltaria.discovery.fragment;

import android.os.Bundle;
import android.util.Pair;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.horizontal.SmartRefreshHorizontal;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.component.BaseFragment;
import com.eltaria.broadcast.BroadcastManager;
import com.eltaria.discovery.activity.DiscoveryArticlePreviewActivity;
import com.eltaria.discovery.activity.DiscoveryDynamicPreviewActivity;
import com.eltaria.discovery.adapter.DiscoveryMusicSelectAdapter;
import com.eltaria.discovery.entity.DiscoveryMusicMainEntity;
import com.eltaria.discovery.net.IDiscoveryApi;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.RecyclerViewSpacesItemDecoration;
import com.eltaria.widget.listener.OnItemClickListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

public class DiscoveryMusicSelectFragment extends BaseFragment {
    DiscoveryMusicSelectAdapter adapter;
    RecyclerView recyclerView;
    SmartRefreshHorizontal refreshLayout;
    /**
     * Next page to request. A failed or empty response leaves it unchanged, so the next load-more
     * asks for the same page again.
     */
    int page = 1;
    /**
     * Id that is marked as selected in the adapter each time a non-empty page arrives.
     */
    int selectId = 0;

    /**
     * Value 3 hides coins and sends taps out as a broadcast. Values 1 and 2 pick the analytics
     * "from" label.
     */
    int pageType = 1;


    /**
     * Arguments have to be set here: initParams reads them through getArguments(), which throws a
     * NullPointerException on a null bundle.
     */
    public static DiscoveryMusicSelectFragment newInstance(int selectId, int pageType) {
        Bundle args = new Bundle();
        DiscoveryMusicSelectFragment fragment = new DiscoveryMusicSelectFragment();
        args.putInt("selectId", selectId);
        args.putInt("pageType", pageType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Object layout() {
        return R.layout.fragment_discovery_music_select;
    }


    /**
     * The request runs on the io scheduler and the result arrives on the main thread. Because of
     * this, the adapter and the refresh layout are only ever touched on the UI thread.
     */
    public void fetchData() {
        RetrofitManager.getRetrofit().create(IDiscoveryApi.class).getMusicList(page).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<DiscoveryMusicMainEntity>(mContext) {
                    @Override
                    public void onSuccess(DiscoveryMusicMainEntity data) throws Exception {
                        super.onSuccess(data);
                        // This is applied before the empty check, so coins are hidden even when a
                        // response brings no items.
                        adapter.setHideCoins(pageType == 3);
                        // A null or empty response ends paging. setNoMoreData stops further
                        // load-more triggers, and page is not advanced.
                        if (data == null || data.list.isEmpty()) {

                            refreshLayout.finishLoadMore();
                            refreshLayout.setNoMoreData(true);
                        } else {
                            adapter.setSelect(selectId);

                            // For page 1, a blank entry goes in at index 0 before the list is
                            // handed over. For example, 10 server items become 11 rows, with the
                            // blank row at position 0.
                            if (page == 1) {
                                DiscoveryMusicMainEntity.ListEntity mentityCandy = new DiscoveryMusicMainEntity.ListEntity();
                                //第一页前插入一个空项
                                data.list.add(0, mentityCandy);
                                adapter.setDataList(data.list);
                            } else {
                                // For pages after the first, the load-more indicator is closed and
                                // the items are appended behind the rows already shown.
                                refreshLayout.finishLoadMore();
                                adapter.addAll(data.list);
                            }
                            page++;
                        }
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        // Passing false marks the load-more as failed. Since page is untouched,
                        // the next gesture retries the same page.
                        refreshLayout.finishLoadMore(false);
                        return super.onErrorAll(code, message);
                    }
                });
    }

    /**
     * Intentionally empty, because fetching starts from initViews.
     */
    @Override
    public void loadData() {

    }

    @Override
    public void initParams() {
        super.initParams();
        selectId = getArguments().getInt("selectId");
        pageType = getArguments().getInt("pageType");
    }

    @Override
    public void initViews(View view) {
        getTitleBarHelper().hideTitleBar();
        adapter = new DiscoveryMusicSelectAdapter(mContext);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        HashMap<String, Integer> recyclerViewSpaces = new HashMap<>();
        // Adds right-side spacing of 20 between items through the shared decoration helper.
        recyclerViewSpaces.put("right_decoration", 20);
        recyclerView.addItemDecoration(new RecyclerViewSpacesItemDecoration(recyclerViewSpaces, mContext));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(View view, int positon) {
                // The position includes the blank row at index 0, so index 0 yields the inserted
                // empty entry.
                DiscoveryMusicMainEntity.ListEntity bean = adapter.getDataList().get(positon);
                adapter.setSelect(bean.id);
                // A broadcast is sent only when the page type is 3 and the id is positive. Any
                // other case goes to the host preview activity. If the host is neither preview
                // activity, only the adapter selection changes.
                if (pageType == 3 && bean.id > 0) {
                    BroadcastManager.newBuilder(mContext, ".community.action.select.letter.paper")
                            .withSerializable("musicEntity", bean)
                            .sendBroadCast();
                } else {
                    if (getActivity() instanceof DiscoveryArticlePreviewActivity) {
                        ((DiscoveryArticlePreviewActivity) getActivity()).refresMusicSelect(bean);
                    } else if (getActivity() instanceof DiscoveryDynamicPreviewActivity){
                        ((DiscoveryDynamicPreviewActivity) getActivity()).refresMusicSelect(bean);
                    }
                }

                // Redraws every row so the old and new selection marks both update.
                adapter.notifyDataSetChanged();

                // Only page types 2 and 1 log the change event; type 3 logs nothing.
                if (pageType == 2){
                    MobAgentUtils.addAgent(mContext,"xqd_community_release_article_preview_changemusic", new Pair<>("from","动态"));
                }else if(pageType == 1){
                    MobAgentUtils.addAgent(mContext,"xqd_community_release_article_preview_changemusic", new Pair<>("from","文章"));
                }
            }
        });

        // Pull-to-refresh is off, so only load-more at the end of the list can trigger fetchData.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                fetchData();
            }
        });

        fetchData();
    }

    /**
     * Lets the host sync the highlighted item. Calls made before initViews creates the adapter are
     * ignored. selectId is not changed, so the next non-empty page reapplies the id taken from the
     * arguments.
     */
    public void updateMusicData(int id) {
        if(adapter == null){
            return;
        }
        adapter.setSelect(id);
        adapter.notifyDataSetChanged();
    }
}

/*
 * Shows a horizontally scrolling, paged list of note papers from the discovery API and lets the
 * user choose one. newInstance stores the preselected id and page type, and initParams reads them
 * back. initViews sets up the list, tap handling and load-more listener, then fetches the first
 * page. Later pages come only from the load-more gesture. A shared page counter starts at 1 and
 * advances after each non-empty response; the first page replaces the adapter data and later pages
 * are appended.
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
import com.eltaria.discovery.adapter.DiscoveryNotePaperAdapter;
import com.eltaria.discovery.entity.DiscoveryNotePageMainEntity;
import com.eltaria.discovery.net.IDiscoveryApi;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.RecyclerViewSpacesItemDecoration;
import com.eltaria.widget.listener.OnItemClickListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

public class DiscoveryNotePaperFragment extends BaseFragment {
    DiscoveryNotePaperAdapter adapter;
    RecyclerView recyclerView;
    SmartRefreshHorizontal refreshLayout;
    /**
     * Page number for the next request. It stays the same after failures or empty replies, so the
     * next load-more repeats that page.
     */
    int page = 1;
    /**
     * Id that is pushed to the adapter as the selection on every non-empty response.
     */
    int selectId = 0;

    /**
     * Value 3 hides coins and turns taps into broadcasts. Values 2 and 1 choose the analytics
     * label.
     */
    int pageType = 1;

    /**
     * The bundle built here is what initParams later reads with getArguments(). Without it that
     * call would throw a NullPointerException.
     */
    public static DiscoveryNotePaperFragment newInstance(int selectId, int pageType) {
        Bundle args = new Bundle();
        DiscoveryNotePaperFragment fragment = new DiscoveryNotePaperFragment();
        args.putInt("selectId", selectId);
        args.putInt("pageType", pageType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Object layout() {
        return R.layout.fragment_discovery_note_paper;
    }


    /**
     * The call is subscribed on the io scheduler and observed on the main thread, so UI updates in
     * the callbacks are safe to make from there.
     */
    public void fetchData() {
        RetrofitManager.getRetrofit().create(IDiscoveryApi.class).getNotePageList(page).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<DiscoveryNotePageMainEntity>(mContext) {
                    @Override
                    public void onSuccess(DiscoveryNotePageMainEntity data) throws Exception {
                        super.onSuccess(data);
                        // Set ahead of the empty check so even an empty reply applies the coin
                        // setting.
                        adapter.setHideCoins(pageType == 3);
                        // No data ends paging: setNoMoreData(true) disables further load-more, and
                        // page stays as it is.
                        if (data == null || data.list.isEmpty()) {

                            refreshLayout.finishLoadMore();
                            refreshLayout.setNoMoreData(true);
                        } else {
                            adapter.setSelect(selectId);

                            // The first page gets a blank entry at index 0. For example, 8 server
                            // items become 9 adapter rows, and row 0 is the blank one.
                            if (page == 1) {
                                DiscoveryNotePageMainEntity.ListEntity mentityCandy = new DiscoveryNotePageMainEntity.ListEntity();
                                //第一页前插入一个空项
                                data.list.add(0, mentityCandy);
                                adapter.setDataList(data.list);
                            } else {
                                // Later pages close the load-more indicator and append their items
                                // after the existing rows.
                                refreshLayout.finishLoadMore();
                                adapter.addAll(data.list);
                            }
                            page++;
                        }
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        // Closes the load-more indicator without the failure flag. page is not
                        // advanced, so a retry asks for the same page.
                        refreshLayout.finishLoadMore();
                        return super.onErrorAll(code, message);
                    }
                });
    }

    /**
     * Left empty on purpose, because initViews starts the first fetch.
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
        adapter = new DiscoveryNotePaperAdapter(mContext);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        HashMap<String, Integer> recyclerViewSpaces = new HashMap<>();
        // Sets a right-side gap of 6 between papers through the spacing decoration.
        recyclerViewSpaces.put("right_decoration", 6);
        recyclerView.addItemDecoration(new RecyclerViewSpacesItemDecoration(recyclerViewSpaces, mContext));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int positon) {
                // Positions count the blank row, so tapping index 0 returns the inserted empty
                // entry.
                DiscoveryNotePageMainEntity.ListEntity bean = adapter.getDataList().get(positon);
                adapter.setSelect(bean.id);

                // Only page type 3 with a positive id sends the broadcast, using the "neteEntity"
                // key. Every other tap is passed to the host preview activity.
                if (pageType == 3 && bean.id > 0) {
                    BroadcastManager.newBuilder(mContext, ".community.action.select.letter.paper")
                            .withSerializable("neteEntity", bean)
                            .sendBroadCast();
                } else {
                    // With no activity attached, or a different host, nothing is forwarded and
                    // only the adapter selection changes.
                    if (getActivity() != null) {
                        if (getActivity() instanceof DiscoveryArticlePreviewActivity) {
                            ((DiscoveryArticlePreviewActivity) getActivity()).refreshNotePaperSelect(bean);
                        } else if (getActivity() instanceof DiscoveryDynamicPreviewActivity) {
                            ((DiscoveryDynamicPreviewActivity) getActivity()).refreshNotePaperSelect(bean);
                        }
                    }
                }

                // Rebinds all rows so the previous selection mark clears.
                adapter.notifyDataSetChanged();

                // The change event is logged for page types 2 and 1 only.
                if (pageType == 2){
                    MobAgentUtils.addAgent(mContext,"xqd_community_release_article_preview_changepaper", new Pair<>("from","动态"));
                }else if(pageType == 1){
                    MobAgentUtils.addAgent(mContext,"xqd_community_release_article_preview_changepaper", new Pair<>("from","文章"));
                }
            }
        });

        // Refresh is disabled, leaving load-more as the only gesture that calls fetchData.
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
     * Lets the host update the highlighted paper. It does nothing before initViews has created the
     * adapter, and it leaves selectId unchanged.
     */
    public void updateNoteDate(int id) {
        if(adapter == null){
            return;
        }
        adapter.setSelect(id);
        adapter.notifyDataSetChanged();
    }
}

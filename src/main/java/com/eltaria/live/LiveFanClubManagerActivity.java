/*
 * Lists fan club members with paging keyed by both a page number and the last member's id, and
 * opens a member's profile when a row is tapped. loadData wires the adapter and footer, then
 * requests the first page with cursor 0. Each pull-up sends currentPage together with the id of
 * the last member shown. fetchData's success handler replaces the list while currentPage is 1 and
 * appends otherwise, showing the empty view only when page one has no members. Its error handler
 * steps currentPage back so the failed page is requested again.
 */
package com.eltaria.live;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.live.adapter.LiveFanClubManagerAdapter;
import com.eltaria.live.bean.LiveFanClubListBean;
import com.eltaria.live.net.ILiveApi;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.widget.listener.OnItemClickListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

@Route(path = "/app/LiveFanClubManagerActivity")
public class LiveFanClubManagerActivity extends BaseActivity {

    private      SmartRefreshLayout      refreshLayout;
    private      RecyclerView            recyclerView;
    private      View                    emptyView;
    private      LiveFanClubManagerAdapter adapter;
    /**
     * Read from the intent's int extra, defaulting to 0, and handed to the adapter; the list
     * request itself does not send it.
     */
    private int liveId;
    /**
     * Page number sent with each request; while it is 1 a response replaces the list instead of
     * extending it.
     */
    private int currentPage = 1;

    @Override public Object layout() {
        return R.layout.activity_fanclub_manager;
    }

    @Override public void initParams() {
        super.initParams();
        liveId = getIntent().getIntExtra("liveId", 0);
    }

    @Override public void initViews(View view) {
        getTitleBarHelper().setTitle("粉丝团管理");

        refreshLayout = view.findViewById(R.id.refreshLayout);
        recyclerView = view.findViewById(R.id.recyclerView);
        emptyView = view.findViewById(R.id.emptyView);
    }

    @Override public void loadData() {
        adapter = new LiveFanClubManagerAdapter(mContext, liveId);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        // Pull-down refresh is disabled, so only the footer triggers further requests.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The last shown member's id goes with the page number as a cursor; while the list
                // is still empty the first page is requested again with cursor 0.
                if (adapter.getDataList().isEmpty()) {
                    fetchData(0);
                    return;
                }
                // The last member's id becomes the cursor, e.g. a list ending with id 57 sends
                // cursor 57 with the next page number.
                int id = adapter.getDataList().get(adapter.getDataList().size() -1).id;
                // currentPage is raised before the request and stepped back if it fails, so a
                // failed page is asked for again.
                currentPage++;
                fetchData(id);
            }
        });
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override public void onItemClick(View itemView, int position) {
                LiveFanClubListBean.FanClubMember  fanClubMember = adapter.getDataList().get(position);
                // The member's numeric uid is passed as a string to open their profile.
                ActivityConTroller.toUserDetail(mContext,String.valueOf(fanClubMember.uid));
            }
        });

        fetchData(0);
    }

    private void fetchData(int id) {
        RetrofitManager.getRetrofit().create(
                ILiveApi.class).fetchFanClubList(currentPage,id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<LiveFanClubListBean>(mContext) {

                    @Override public void onSuccess(LiveFanClubListBean bean) throws Exception {
                        super.onSuccess(bean);
                        refreshLayout.finishLoadMore();
                        // A null body, a null list and an empty list all count as empty: on page 1
                        // the empty view shows, and on later pages the footer stops offering more.
                        if (bean == null || bean.list == null || bean.list.size() <= 0) {
                            if(currentPage == 1) {
                                emptyView.setVisibility(View.VISIBLE);
                            }else{
                                refreshLayout.setNoMoreData(true);
                            }
                            return;
                        }

                        // Any non-empty page hides the empty view, which covers a retried first
                        // page after an earlier empty one.
                        emptyView.setVisibility(View.GONE);

                        if(currentPage == 1) {
                            adapter.setDataList(bean.list);
                        }else{
                            adapter.addAll(bean.list);
                        }
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        // The floor keeps a failed first-page request at page 1, while a failed
                        // page 3 goes back to 2 so the next pull asks for 3 again.
                        if (currentPage > 1) {
                            currentPage--;
                        }
                        refreshLayout.finishLoadMore(false);
                        return super.onErrorAll(code, msg);
                    }
                });
    }
}

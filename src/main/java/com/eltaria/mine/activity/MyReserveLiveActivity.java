/*
 * Lists the live streams the user has reserved in a two-column grid with pull-to-refresh and
 * load-more paging. getMyLiveData is the single loader: it sends the shared currentPage, a page
 * size of 10 and the user's uid. The refresh and load-more listeners only adjust currentPage
 * before calling it. Page 1 replaces the adapter's data and toggles the empty view, while later
 * pages are appended. Tapping an item opens the live screen with a filtered list of related items.
 * Long-pressing a status-2 item offers cancellation, which reloads from page 1 on success.
 */
package com.eltaria.mine.activity;

import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.bean.LiveListBean;
import com.eltaria.common.net.IAppApi;
import com.eltaria.live.adapter.LiveAdapter;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.AppToast;
import com.eltaria.utlis.DialogManage;
import com.eltaria.widget.listener.OnItemClickListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Route(path = "/app/MyReserveLiveActivity")
public class MyReserveLiveActivity extends BaseActivity {
    private LinearLayout llEmpty,llReserveLive;
    private RecyclerView rvLiveList;
    private LiveAdapter liveAdapter;
    private SmartRefreshLayout srl;
    /**
     * Page to request next: set to 1 by refresh, incremented before each load-more, and
     * decremented when a later page fails.
     */
    private int currentPage = 1;
    /**
     * Page size sent as "number" with every request.
     */
    private int maxPagenum = 10;
    private TextView tvWatchLive;

    @Override
    public void loadData() {
        getMyLiveData();
    }

    public void getMyLiveData() {
        Map<String, Object> map = new HashMap<>();
        map.put("page", currentPage);
        map.put("number", maxPagenum);
        map.put("subUid", UserConfig.getInstance().getUid());
        RetrofitManager.getRetrofit().create(IAppApi.class)
                .getMyLiveData(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<LiveListBean>(mContext) {
                    @Override
                    public void onSuccess(LiveListBean liveListBean) {
                        // An empty page after the first only ends the load-more spinner and leaves
                        // the list and the empty/list visibility untouched.
                        if (liveListBean.getLists().size() <= 0 && currentPage > 1) {
                            srl.finishLoadMore();
                            return;
                        }
                        // On page 1 an empty result shows llEmpty and hides the list container,
                        // and any non-empty page shows the list.
                        llEmpty.setVisibility(liveListBean.getLists().size() <= 0 ? View.VISIBLE : View.GONE);
                        llReserveLive.setVisibility(liveListBean.getLists().size() <= 0 ? View.GONE : View.VISIBLE);
                        // Page 1 replaces the adapter's data, so a refresh discards earlier pages;
                        // later pages are appended.
                        if (currentPage == 1) {
                            srl.finishRefresh();
                            liveAdapter.setDataList(liveListBean.getLists());
                        } else {
                            srl.finishLoadMore();
                            liveAdapter.addAll(liveListBean.getLists());
                        }
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        // Only positive codes show a toast and count as handled; the refresh and
                        // load-more spinners are stopped on error, and a failed page is retried.
                        if (currentPage == 1) {
                            srl.finishRefresh();
                        } else {
                            srl.finishLoadMore();
                            currentPage--;
                        }
                        if (code > 0) {
                            AppToast.showShortText(mContext,message);
                        }
                        return code > 0;
                    }
                });
    }

    @Override
    public void initViews(View view) {
        getTitleBarHelper().setTitle("预约直播");
        llReserveLive = findViewById(R.id.llReserveLive);
        srl = findViewById(R.id.srl);
        rvLiveList = findViewById(R.id.rvLiveList);
        llEmpty = findViewById(R.id.llEmpty);
        tvWatchLive = findViewById(R.id.tvWatchLive);
        liveAdapter = new LiveAdapter(mContext);
        rvLiveList.setLayoutManager(new GridLayoutManager(mContext, 2));
        rvLiveList.setAdapter(liveAdapter);
        // Both listeners only move currentPage and reuse getMyLiveData, which reads the shared
        // counter to choose between replacing and appending.
        srl.setOnLoadMoreListener(refreshLayout -> {
            currentPage++;
            getMyLiveData();
        });
        srl.setOnRefreshListener(refreshLayout -> {
            currentPage = 1;
            getMyLiveData();
        });
        tvWatchLive.setOnClickListener(view1 -> {
            // Opens the main screen with jumpTab 2 as an extra.
            ARouter.getInstance().build("/app/MainActivity").withInt("jumpTab",2).navigation(mContext);
        });
        liveAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {
                LiveListBean.ListsBean listsBean = liveAdapter.getDataList().get(i);
                MobAgentUtils.addAgent(mContext, "xqd_live",
                        new Pair<>("pagename", "直播_预约直播列表"),
                        new Pair<>("mcuid", String.valueOf(listsBean.getUid())),
                        new Pair<>("fromuid", ""),
                        new Pair<>("groupid", ""));
                // When the tapped item has status 3 or 2, datas collects every status-3 item plus
                // the tapped item if its status is 2, keeping only entries with an empty replay
                // URL. currentIndex is the tapped item's place in that list. Example: [A status 3,
                // B status 2 tapped, C status 3 with a replay URL] gives datas [A, B] and
                // currentIndex 1. Any other status passes an empty list and index 0.
                int currentIndex = 0;
                ArrayList<LiveListBean.ListsBean> datas = new ArrayList<>();
                List<LiveListBean.ListsBean> listsBeans = liveAdapter.getDataList();
                if (listsBean.getLiveStatus() == 3 || listsBean.getLiveStatus() == 2) {
                    for (LiveListBean.ListsBean data : listsBeans) {
                        if (data.getLiveStatus() == 3 || (data.getId() == listsBean.getId() && data.getLiveStatus() == 2)) {
                            if(TextUtils.isEmpty(data.getReplayUrl())){
                                datas.add(data);
                            }
                            if (listsBean.getId() == data.getId()) {
                                currentIndex = datas.indexOf(data);
                            }
                        }
                    }
                }
                ActivityConTroller.jumpComingLive(mContext, listsBean.getId(), currentIndex, datas);
            }
        });
        liveAdapter.setOnLongClickListener(new LiveAdapter.OnLongClickListener() {
            @Override
            public void onLongClick(int position) {
                LiveListBean.ListsBean listsBean = liveAdapter.getDataList().get(position);
                // Only items with status 2 offer the cancel dialog, and long presses on other
                // items do nothing.
                if (listsBean.getLiveStatus() == 2) {
                    MobAgentUtils.addAgent(mContext, "xqd_mine_live_subscribe_cancel");
                    DialogManage.getInstance().cancelSubscribeLiveDialog(mContext, () -> {
                        MobAgentUtils.addAgent(mContext, "xqd_mine_live_subscribe_cancel");
                        // The item is looked up again by position when the dialog is confirmed,
                        // and its id is sent to subLive.
                        subLive(liveAdapter.getDataList().get(position).getId());
                    });
                }

            }
        });

    }

    @Override
    public Object layout() {
        return R.layout.activity_my_reservelive;
    }

    @Override
    public void onStart() {
        super.onStart();
        MobAgentUtils.addAgent(mContext, "xqd_page_live_subscribe");
    }

    @Override
    public void onStop() {
        super.onStop();
        MobAgentUtils.addAgent(mContext, "xqd_leftpage_live_subscribe");
    }


    /**
     * 取消预约直播
     *
     * @param ids 直播id
     */
    public void subLive(int ids) {
        RetrofitManager.getRetrofit().create(IAppApi.class)
                .getSubLive(ids, 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String s) {
                        // autoRefresh triggers the refresh listener, which resets currentPage to 1
                        // and reloads the list from the server.
                        srl.autoRefresh();
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        // Positive codes show a toast and count as handled; other codes return
                        // false.
                        if (code > 0) {
                            AppToast.showShortText(mContext,message);
                        }
                        return code > 0;
                    }
                });
    }

}

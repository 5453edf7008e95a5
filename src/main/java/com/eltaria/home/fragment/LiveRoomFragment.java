/*
 * Shows live entries in a two-column grid, fetched page by page: page one replaces the adapter
 * data and later pages append to it. loadData and pull-to-refresh request page one, and load-more
 * raises the page counter first. A click opens one of three places. The user's own status-2 entry
 * opens a preview, an entry with a replay URL opens the replay screen, and any other entry opens
 * the coming-live screen with a list built from the loaded entries. The preview path makes one
 * more request, for the live detail, before navigating.
 */
package com.eltaria.home.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.alibaba.android.arouter.launcher.ARouter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.BaseFragment;
import com.eltaria.bean.LiveDetailBean;
import com.eltaria.bean.LiveGoodsBean;
import com.eltaria.bean.LiveListBean;
import com.eltaria.found.v6300.adapter.ParkLive6300Adapter;
import com.eltaria.live.net.ILiveApi;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.AppToast;
import com.eltaria.util.FastlyDotsClickUtils;
import com.eltaria.widget.listener.OnItemClickListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LiveRoomFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private ParkLive6300Adapter adapter;

    /**
     * One-based page index, reset by refreshData and raised by loadMoreData. The list callbacks
     * use it to choose between replacing and appending, and to pick which spinner to end.
     */
    private int currentPage = 1;
    private int pageSize = 20;


    public static LiveRoomFragment newInstance() {

        Bundle args = new Bundle();

        LiveRoomFragment fragment = new LiveRoomFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void loadData() {
        // Uses whatever page the counter holds, which is 1 on a fresh fragment.
        fetchLiveList();
    }

    /**
     * Null until the first refresh or load-more, so callbacks from loadData end no spinner.
     */
    private SmartRefreshLayout smartRefreshLayout;

    public void refreshData(SmartRefreshLayout refreshLayout) {
        smartRefreshLayout = refreshLayout;

        currentPage = 1;
        fetchLiveList();
    }

    public void loadMoreData(SmartRefreshLayout refreshLayout) {
        smartRefreshLayout = refreshLayout;

        currentPage++;
        fetchLiveList();
    }
    @Override
    public Object layout() {
        return R.layout.fragment_room_live;
    }

    @Override
    public void initViews(View parent) {

        getTitleBarHelper().hideTitleBar();

        refreshLayout = parent.findViewById(R.id.refreshLayout);
        recyclerView = parent.findViewById(R.id.recyclerView);

        GridLayoutManager layoutManager = new GridLayoutManager(mContext,2);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ParkLive6300Adapter(mContext);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int pos) {

                // A click within 1000 ms of the last accepted one is ignored before any logging or
                // navigation.
                if (!FastlyDotsClickUtils.isFastDoubleClick(1000)) {

                    MobAgentUtils.addAgent(mContext,"xqd_makefriends_chatdating",
                            new Pair<String, String>("type","直播")
                    );

                    // The position is taken modulo the list size, which keeps it in range for a
                    // non-empty list; for example, position 21 with 20 entries reads entry 1.
                    LiveListBean.ListsBean listsBean = (LiveListBean.ListsBean) adapter.getDataList().get(pos%adapter.getDataList().size());
                    // Matches the logged-in uid against the entry's uid as strings; the user's own
                    // status-2 entry goes to toLivePreview instead of opening directly.
                    if (UserConfig.getInstance().getUid().equals(String.valueOf(listsBean.getUid())) && listsBean.getLiveStatus() == 2) {
                        toLivePreview(listsBean.getId());
                        return;
                    } else if (!TextUtils.isEmpty(listsBean.getReplayUrl())) {
                        //如果是回放，跳转到回放页面
                        ActivityConTroller.jumpLive(mContext, listsBean.getId());
                    } else {
                        //  paramInt: 在List里面的素引
                        ArrayList<LiveListBean.ListsBean> beanList = new ArrayList<>();
                        int paramInt = 0;
                        //  如果在预告、直播列表中，要传列表和下标；普通直播间不需要传
                        List<?> dataList = adapter.getDataList();
                        // Only a clicked entry with status 2 or 3 gets a list; any other status
                        // passes an empty list and index 0.
                        if (listsBean.getLiveStatus() == 2 || listsBean.getLiveStatus() == 3) {
                            for (Object obj : dataList) {
                                if (obj instanceof LiveListBean.ListsBean) {
                                    LiveListBean.ListsBean bean = (LiveListBean.ListsBean) obj;
                                    // Collects every status-3 entry, plus the clicked entry when
                                    // it has status 2, and skips any entry with a replay URL. The
                                    // index is where the clicked entry sits in the collected list.
                                    // For example, entries A(3), B(1) and a clicked C(3) give [A,
                                    // C] and index 1.
                                    if (bean.getLiveStatus() == 3 || (bean.getId() == listsBean.getId() && bean.getLiveStatus() == 2)) {
                                        if (TextUtils.isEmpty(bean.getReplayUrl())) {
                                            beanList.add(bean);
                                        }
                                        if (listsBean.getId() == bean.getId()) {
                                            paramInt = beanList.indexOf(bean);
                                        }
                                    }
                                }
                            }
                        }
                        ActivityConTroller.jumpComingLive(mContext, listsBean.getId(), paramInt, beanList, "");
                    }
                }

            }

        });

        // Both callbacks pass the fragment's layout field: refresh returns to page one and
        // load-more moves to the next page.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadMoreData(LiveRoomFragment.this.refreshLayout);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refreshData(LiveRoomFragment.this.refreshLayout);
            }
        });
    }

    /**
     * 0预告1 直播中2 回放3
     */
    private void fetchLiveList() {

        // Sends the current page, page size 20 and recommend 1.
        HashMap<String,Object> params = new HashMap<>();
        params.put("page",currentPage);
        params.put("number",pageSize);
        params.put("recommend",1);

        RetrofitManager.getRetrofit().create(ILiveApi.class)
                .fetchNewLiveList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<LiveListBean>(mContext) {
                               @Override
                               public void onSuccess(LiveListBean data) throws Exception {
                                   if (data != null) {
                                       // An empty page leaves the adapter untouched, so an empty
                                       // page-one reply keeps the entries already shown.
                                       if (data.getLists().size() > 0) {
                                           if (currentPage == 1) {
                                               adapter.setDataList(data.getLists());
                                           }else{
                                               adapter.addAll(data.getLists());
                                           }
                                       }
                                   }
                                   // The spinner is ended here on success and in the error
                                   // handler on failure.
                                   if (smartRefreshLayout != null) {
                                       if (currentPage == 1) {
                                           smartRefreshLayout.finishRefresh();
                                       } else {
                                           smartRefreshLayout.finishLoadMore();
                                       }
                                   }
                               }
                           }, new ThrowableConsumer(mContext) {
                               @Override
                               public boolean onErrorAll(int code, String err) throws Exception {

                                   // The false argument marks the refresh or load-more as failed.
                                   // A positive code shows the server message and returns true;
                                   // any other code returns false.
                                   if (smartRefreshLayout != null) {
                                       if (currentPage == 1) {
                                           smartRefreshLayout.finishRefresh(false);
                                       } else {
                                           smartRefreshLayout.finishLoadMore(false);
                                       }
                                   }
                                   if (code > 0) {
                                       AppToast.showShortText(mContext, err);
                                       return true;
                                   }
                                   return false;
                               }
                           }
                );
    }

    /**
     * Fetches the live detail, then opens the preview screen through the router. It passes the
     * live id as a string, DeleteLiveNotice set to 1, the detail's group data and the goods ids.
     */
    public void toLivePreview(int liveId) {
        // 直播中，不能直接进；需要展示预览
        RetrofitManager.getRetrofit()
                .create(ILiveApi.class)
                .fetchLiveDetail(liveId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<LiveDetailBean>(mContext) {

                               @Override
                               public void onSuccess(LiveDetailBean data) throws Exception {
                                   super.onSuccess(data);
                                   // Each goods id is converted to a string; with no goods, an
                                   // empty list is passed.
                                   ArrayList<String> commoDityIds = new ArrayList<>();
                                   if (!data.goodsList.isEmpty()) {
                                       commoDityIds.clear();
                                       for (LiveGoodsBean carsBeanList : data.goodsList) {
                                           commoDityIds.add(String.valueOf(carsBeanList.id));
                                       }
                                   }
                                   ARouter.getInstance().build("/app/LivePreviewActivity").withString("LIVEID", String.valueOf(data.id)).withInt("DeleteLiveNotice", 1).withSerializable("selectIslandBean", data.groupData).withStringArrayList("commoDityIds", commoDityIds).navigation(mContext);
                               }
                           }, new ThrowableConsumer(mContext) {
                               @Override
                               public boolean onErrorAll(int code, String err) throws Exception {
                                   // A positive code shows the server message; no navigation
                                   // happens on failure.
                                   if (code > 0) {
                                       AppToast.showShortText(mContext, err);
                                   }
                                   return code > 0;
                               }
                           }
                );
    }
}

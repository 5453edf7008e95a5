/*
 * Shows a two-column list of live streams for one source, chosen by the liveSource argument
 * (default 1); paging is driven only by load-more. fetchLiveList builds the query from currentPage
 * and liveSource. For source 1 on page 1 it first fetches the HuiMai list and keeps at most one
 * item whose status is "101"; it then fetches the main list, and handleLiveListResult inserts that
 * item at position 1. Later pages are appended. onResume, onRefresh and the refresh broadcast
 * reset currentPage to 1, and load-more increments it. Item taps send HuiMai items, replays, and
 * other items to different screens.
 */
package com.eltaria.found;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.component.BaseFragment;
import com.eltaria.bean.LiveListBean;
import com.eltaria.broadcast.XActions;
import com.eltaria.broadcast.XReceiver;
import com.eltaria.found.entity.HuiMaiLiveListEntity;
import com.eltaria.found.v6300.adapter.ParkLive6300Adapter;
import com.eltaria.live.net.ILiveApi;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.AppToast;
import com.eltaria.util.FastlyDotsClickUtils;

import io.reactivex.Observable;
import okhttp3.ResponseBody;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import retrofit2.Retrofit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ParkHomeLiveFragment extends BaseFragment {

    private RecyclerView parkLiveRv;
    private NestedScrollView mEmptyView;
    private ParkLive6300Adapter parkLive6300Adapter;
    /**
     * Values 1 to 4 choose the query filter in fetchLiveList; only 1 adds the HuiMai item, uses
     * the staggered layout and reacts to the refresh broadcast.
     */
    private int liveSource = 1;//直播来源
    private int currentPage = 1;
    /**
     * Holds the single HuiMai item for page 1; it is cleared on every HuiMai response or failure
     * so that an old item is never merged into new results.
     */
    private List<HuiMaiLiveListEntity.HuiMaiLiveItem> mHuiMaiLiveList = new ArrayList<>();
    private SmartRefreshLayout smartRefresh;
    private StaggeredGridLayoutManager staggeredGridLayoutManager;

    /**
     * 先请求汇麦直播列表，再请求直播列表，合并显示
     */
    private void fetchHuiMaiLiveListThenLiveList(HashMap<String, Object> map) {
        Retrofit retrofit = RetrofitManager.getRetrofit();
        ILiveApi iModle = retrofit.create(ILiveApi.class);
        Observable<ResponseBody> observable = iModle.fetchHuiMaiLiveList();
        // Both the success path and the error path continue to fetchLiveListOnly with the same
        // map, so the main list still loads when the HuiMai request fails.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<HuiMaiLiveListEntity>(mContext) {

                    @Override
                    public void onSuccess(HuiMaiLiveListEntity data) throws Exception {
                        mHuiMaiLiveList.clear();//清除旧数据重新填入
                        if (data.list != null) {
                            for (HuiMaiLiveListEntity.HuiMaiLiveItem item : data.list) {
                                // Stops at the first match, so at most one HuiMai item is kept
                                // even when several have this status.
                                if ("101".equals(item.status)) {
                                    mHuiMaiLiveList.add(item);
                                    break;
                                }
                            }
                        }
                        fetchLiveListOnly(map);//请求直播列表
                    }

                }, new ThrowableConsumer(mContext) {

                    @Override
                    public boolean onErrorAll(int errorCode, String errorMessage) throws Exception {
                        mHuiMaiLiveList.clear();//清除旧数据
                        fetchLiveListOnly(map);//请求直播列表
                        return false;
                    }

                });
    }

    /**
     * For example, source 4 on page 3 sends page=3, number=10, recommend=2; source 2 sends type=0
     * instead of recommend, and any other source sends only page and number.
     */
    private void fetchLiveList() {
        HashMap<String, Object> map = new HashMap<>();

        map.put("page", currentPage);
        map.put("number", 10);

        if (liveSource == 1) {
            map.put("recommend", 1);
        } else if (liveSource == 4) {
            map.put("recommend", 2);
        } else if (liveSource == 2){
            map.put("type", 0);
        } else if (liveSource == 3){
            map.put("type", 1);
        }

        // Only the first page of source 1 goes through the HuiMai request; every other request
        // goes straight to the live list.
        if (liveSource == 1 && currentPage == 1) {
            //是第一页，先插入汇麦云直播数据保留为第二位
            fetchHuiMaiLiveListThenLiveList(map);
        } else {
            //不是第一页或者不是推荐tab，仅获取直播列表
            Retrofit retrofit = RetrofitManager.getRetrofit();
            ILiveApi iModle = retrofit.create(ILiveApi.class);
            Observable<ResponseBody> observable = iModle.fetchNewLiveList(map);
            observable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new JsonConsumer<LiveListBean>(mContext) {

                        @Override
                        public void onSuccess(LiveListBean data) throws Exception {
                            handleLiveListResult(data);
                        }

                    }, new ThrowableConsumer(mContext) {

                        @Override
                        public boolean onErrorAll(int errorCode, String errorMessage) throws Exception {
                            // Ends the load-more state and steps the page back, but never below 1,
                            // so a retry asks for the same page again.
                            smartRefresh.finishLoadMore();
                            if (currentPage > 1) {
                                currentPage--;
                            }
                            // Positive codes show the server message as a toast and return true;
                            // zero or negative codes return false with no toast.
                            if (errorCode > 0) {
                                AppToast.showShortText(mContext, errorMessage);
                                return true;
                            }
                            return false;
                        }

                    });
        }
    }

    /**
     * Called after the HuiMai step while currentPage is 1; its error path only shows a toast for
     * positive codes and leaves currentPage unchanged.
     */
    private void fetchLiveListOnly(HashMap<String, Object> map) {
        //获取直播列表
        Retrofit retrofit = RetrofitManager.getRetrofit();
        ILiveApi iModle = retrofit.create(ILiveApi.class);
        Observable<ResponseBody> observable = iModle.fetchNewLiveList(map);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<LiveListBean>(mContext) {
                    @Override
                    public void onSuccess(LiveListBean data) throws Exception {
                        handleLiveListResult(data);
                    }

                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int errorCode, String errorMessage) throws Exception {
                        if (errorCode > 0) {
                            AppToast.showShortText(mContext, errorMessage);
                            return true;
                        }
                        return false;
                    }

                });
    }

    /**
     * Expects getLists() to be non-null. finishLoadMore runs here on success; a failed load-more
     * finishes it in fetchLiveList's error path.
     */
    private void handleLiveListResult(LiveListBean data) {
        // With results, page 1 replaces the adapter data and later pages are appended; with no
        // results, the empty view or the no-more toast is chosen by page number.
        if (!data.getLists().isEmpty()) {
            mEmptyView.setVisibility(View.GONE);
            if (data.getLists().isEmpty()) {
                AppToast.showCustomText1(mContext, "没有更多直播了");
                return;
            }
            if (currentPage == 1) {
                List<Object> listAll = new ArrayList<>();
                listAll.addAll(data.getLists());
                if (mHuiMaiLiveList != null && !mHuiMaiLiveList.isEmpty()) {
                    // Index 1 is always valid here because this branch runs only with at least one
                    // result; for example, items A, B, C plus HuiMai item H become A, H, B, C.
                    listAll.addAll(1, mHuiMaiLiveList);
                }
                parkLive6300Adapter.setDataList(listAll);
            } else {
                parkLive6300Adapter.addAll(data.getLists());
            }
        } else {
            //获取直播为空时，判断是否有汇麦直播，如果有汇麦直播则展示
            if (currentPage == 1 ) {
                // On an empty first page, the HuiMai item alone is shown if there is one;
                // otherwise the empty view appears.
                if (mHuiMaiLiveList != null && !mHuiMaiLiveList.isEmpty()) {
                    parkLive6300Adapter.setDataList(mHuiMaiLiveList);
                    mEmptyView.setVisibility(View.GONE);
                } else {
                    mEmptyView.setVisibility(View.VISIBLE);
                }
            } else {
                AppToast.showCustomText1(mContext, "没有更多直播了");
            }
        }
        smartRefresh.finishLoadMore();
    }

    /**
     * initParams reads the source back; if no arguments are set, liveSource stays 1.
     */
    public static ParkHomeLiveFragment newInstance(int liveSource) {
        Bundle args = new Bundle();
        ParkHomeLiveFragment fragment = new ParkHomeLiveFragment();
        args.putInt("liveSource",liveSource);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initParams() {
        super.initParams();
        if (getArguments() != null) {
            liveSource = getArguments().getInt("liveSource");
        }

        // Refresh broadcasts reload page 1 only for source 1; other sources ignore them.
        broadcastManager.register(new XReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (XActions.equals(mContext, ".refresh.park.live.data", action)) {
                    if (liveSource == 1) {
                        currentPage = 1;
                        fetchLiveList();
                    }
                }
            }
        }, ".refresh.park.live.data");
    }

    @Override
    public void initViews(View view) {
        getTitleBarHelper().hideTitleBar();
        mEmptyView = view.findViewById(R.id.mEmptyView);
        parkLiveRv = view.findViewById(R.id.parkLiveRv);
        smartRefresh = view.findViewById(R.id.smartRefresh);

        //瀑布流布局
        staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // Source 1 uses the staggered grid created above; the other sources use a plain two-column
        // grid.
        if (liveSource == 1) {
            parkLiveRv.setLayoutManager(staggeredGridLayoutManager);
        } else {
            //网格布局
            parkLiveRv.setLayoutManager(new GridLayoutManager(mContext,2));
        }

        parkLive6300Adapter = new ParkLive6300Adapter(mContext);
        parkLiveRv.setAdapter(parkLive6300Adapter);

        // Pull-to-refresh is off; reloads come only from onResume, onRefresh and the broadcast.
        smartRefresh.setEnableRefresh(false);
        smartRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page number moves forward before the request; a failed request moves it
                // back.
                currentPage+=1;
                fetchLiveList();
            }
        });

        parkLive6300Adapter.setOnItemClickListener((view1, position) -> {
            // Ignores taps past the end of the data and repeated taps within 1000 ms.
            if (position >= parkLive6300Adapter.getDataList().size()) {
                return;
            }
            if (FastlyDotsClickUtils.isFastDoubleClick(1000)) {
                return;
            }

            Object object = parkLive6300Adapter.getDataList().get(position);
            // HuiMai entries open by their liveId; every other entry is cast to ListsBean.
            if (object instanceof HuiMaiLiveListEntity.HuiMaiLiveItem) {
                ActivityConTroller.jumpHuimaiLiveById(mContext, ((HuiMaiLiveListEntity.HuiMaiLiveItem) object).liveId, "直播列表");
            } else {
                LiveListBean.ListsBean item = (LiveListBean.ListsBean) object;
                // An empty replay URL leads to jumpComingLive; a non-empty one goes to jumpLive
                // with the item's id.
                if (TextUtils.isEmpty(item.getReplayUrl())) {
                    ArrayList<LiveListBean.ListsBean> list = new ArrayList<>();
                    List<Object> dataList = parkLive6300Adapter.getDataList();
                    int index = 0;
                    // For status 2 or 3, builds the list for jumpComingLive from every status-3
                    // item plus the tapped item when it has status 2, keeping only those without a
                    // replay URL, and records the tapped item's position in it. For example, X(3),
                    // T(2, tapped), Y(3) gives X, T, Y with index 1. Any other status passes an
                    // empty list and index 0.
                    if (item.getLiveStatus() == 2 || item.getLiveStatus() == 3) {
                        for (Object tmpObj : dataList) {
                            if (tmpObj instanceof LiveListBean.ListsBean) {
                                LiveListBean.ListsBean tmp = (LiveListBean.ListsBean) tmpObj;
                                if (tmp.getLiveStatus() == 3 || ((tmp.getId() == item.getId() && tmp.getLiveStatus() == 2))) {
                                    if (TextUtils.isEmpty(tmp.getReplayUrl())) {
                                        list.add(tmp);
                                    }
                                    if (item.getId() == tmp.getId()) {
                                        index = list.indexOf(tmp);
                                    }

                                }
                            }
                        }
                    }
                    ActivityConTroller.jumpComingLive(mContext, item.getId(), index, list,"");
                } else {
                    ActivityConTroller.jumpLive(mContext, item.getId());
                }
            }
        });
    }

    @Override
    public Object layout() {
        return R.layout.fragment_park_home_live;
    }

    /**
     * Nothing loads here; onResume fetches page 1 each time the fragment resumes.
     */
    @Override
    public void loadData() {

    }
    /**
     * Restarts at page 1 so that the results replace the current list rather than being appended.
     */
    public void onRefresh() {
        currentPage = 1;
        fetchLiveList();
    }
    @Override
    public void onResume() {
        super.onResume();
        // Every resume restarts at page 1, so the results replace the list.
        currentPage = 1;
        fetchLiveList();
    }
}

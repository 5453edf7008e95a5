/*
 * Shows a two-column grid of recommended KTV rooms, loaded ten per page from the KTV API, and
 * enters a room when a card is tapped. loadData, the load-more listener and the update broadcast
 * all end in fetchKtvList. Load-more raises currentPage before fetching, and the broadcast resets
 * it to 1. The reply handler reads currentPage to decide whether to replace or append the
 * adapter's list. currentPage is the only paging state and the failure handler rolls it back.
 */
package com.eltaria.found.v6300;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.component.BaseFragment;
import com.eltaria.broadcast.BroadcastManager;
import com.eltaria.broadcast.XActions;
import com.eltaria.broadcast.XReceiver;
import com.eltaria.found.v6300.adapter.ParkKtvChatAdapter;
import com.eltaria.ktv.bean.RoomListInfo;
import com.eltaria.ktv.manager.KTVRoomManager;
import com.eltaria.net.IKTVApi;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.AppToast;
import com.eltaria.util.DialogLiveWindowIntercept;
import com.eltaria.util.FastlyDotsClickUtils;
import com.eltaria.widget.listener.OnItemClickListener;

import io.reactivex.Observable;
import okhttp3.ResponseBody;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RecommendKtvFragment extends BaseFragment {

    private RecyclerView ktvChatRv;
    private ParkKtvChatAdapter parkKtvChatAdapter;
    private NestedScrollView mEmptyView;
    private SmartRefreshLayout smartRefreshLayout;
    /**
     * 1-based page number: page 1 means a fresh list that replaces the adapter data, and any
     * larger value means an append.
     */
    private int currentPage = 1;

    /**
     * Requests currentPage with 10 rooms per page on the IO scheduler and handles the reply on the
     * main thread, since both handlers touch views.
     */
    private void fetchKtvList() {
        IKTVApi ktvApi = RetrofitManager.getRetrofit().create(IKTVApi.class);
        Observable<ResponseBody> ktv = ktvApi.fetchNewKtvList(currentPage, 10, 1);
        ktv.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String jsonObject) throws Exception {
                        RoomListInfo roomListInfo = new Gson().fromJson(jsonObject, RoomListInfo.class);
                        // Runs on every successful reply so the load-more footer stops spinning
                        // whether or not rows came back.
                        smartRefreshLayout.finishLoadMore();
                        if (roomListInfo != null && roomListInfo.getRoomList().size() > 0) {
                            mEmptyView.setVisibility(View.GONE);
                            smartRefreshLayout.setVisibility(View.VISIBLE);
                            // Page 1, as after the refresh broadcast, replaces the list; pages 2
                            // and up append to what is already shown.
                            if (currentPage == 1) {
                                parkKtvChatAdapter.setDataList(roomListInfo.getRoomList());
                            } else {
                                parkKtvChatAdapter.addAll(roomListInfo.getRoomList());
                            }
                        } else {
                            // An empty first page swaps the list for the empty view. An empty
                            // later page only shows a toast and leaves currentPage on that page,
                            // so the next load-more asks for the page after it.
                            if (currentPage == 1) {
                                mEmptyView.setVisibility(View.VISIBLE);
                                smartRefreshLayout.setVisibility(View.GONE);
                            } else {
                                AppToast.showCustomText1(mContext, "没有更多了");
                            }
                        }
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        // The rollback keeps currentPage on the last page that loaded: a failure
                        // at page 3 returns it to 2, and the next scroll asks for 3 again. Page 1
                        // is never rolled below 1.
                        smartRefreshLayout.finishLoadMore();
                        if (currentPage > 1) {
                            currentPage--;
                        }
                        AppToast.showShortText(mContext, msg);
                        // Reports to the consumer base whether the error code is positive.
                        return code > 0;
                    }
                });
    }

    public static RecommendKtvFragment newInstance() {
        Bundle args = new Bundle();
        RecommendKtvFragment fragment = new RecommendKtvFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initParams() {
        super.initParams();
        // Each broadcast of the park bottom-view update action restarts paging from page 1, so the
        // reply replaces the whole list instead of appending to it.
        broadcastManager = new BroadcastManager(mContext);
        broadcastManager.register(new XReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (XActions.equals(mContext, ".update.park.bottom.view.data", action)) {
                    currentPage = 1;
                    fetchKtvList();
                }
            }
        }, ".update.park.bottom.view.data");
    }

    @Override
    public void initViews(View view) {
        // 隐藏标题栏
        getTitleBarHelper().hideTitleBar();
        ktvChatRv = view.findViewById(R.id.ktvChatRv);
        mEmptyView = view.findViewById(R.id.mEmptyView);
        smartRefreshLayout = view.findViewById(R.id.smartRefreshLayout);
        ktvChatRv.setLayoutManager(new GridLayoutManager(mContext, 2));
        parkKtvChatAdapter = new ParkKtvChatAdapter(mContext);
        ktvChatRv.setAdapter(parkKtvChatAdapter);
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is incremented before the request and rolled back on failure, so a failed
                // page is asked for again on the next scroll.
                currentPage++;
                fetchKtvList();
            }
        });
        parkKtvChatAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes the adapter's current data list, which fetchKtvList fills.
                RoomListInfo.RoomListDTO roomListDTO = parkKtvChatAdapter.getDataList().get(position);
                //判断有没有悬浮窗还在显示
                if (KTVRoomManager.getInstance().checkKtvFloat(String.valueOf(roomListDTO.id))) {
                    DialogLiveWindowIntercept.checkDialogLiveWindow(RecommendKtvFragment.this.getContext(), roomListDTO.type == 1 ? "进入别的语聊房" : "进入别的唱歌房");
                    return;
                }

                // Taps within 1000 ms of the previous one are dropped so the room is not entered
                // twice.
                if (FastlyDotsClickUtils.isFastDoubleClick(1000)) {
                    return;
                }
                if (roomListDTO.type == 1) {
                    MobAgentUtils.addAgent(mContext, "new_gongyuan_tuijain_jinruliaotian");
                } else {
                    MobAgentUtils.addAgent(mContext, "new_gongyuan_tuijain_jinruchangge");
                }
                KTVRoomManager.getInstance().loginRoom(getActivity(), roomListDTO.id);
            }
        });
    }

    @Override
    public Object layout() {
        return R.layout.fragment_recommend_ktv;
    }

    @Override
    public void loadData() {
        // The first fetch uses the initial currentPage of 1, so it fills the list through
        // setDataList.
        fetchKtvList();
    }
}

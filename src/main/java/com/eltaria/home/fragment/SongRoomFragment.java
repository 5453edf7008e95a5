/*
 * Shows recommended rooms from the KTV API in a paged two-column grid and joins a room when an
 * item is tapped. loadData fetches the current page (1 at first), while refreshData and
 * loadMoreData also store the SmartRefreshLayout whose spinner is closed when a request ends.
 * currentPage is state shared by all three entry points and both callbacks: on page 1 the response
 * replaces the adapter's list, and on later pages it is appended.
 */
package com.eltaria.home.fragment;

import android.os.Bundle;
import android.util.Pair;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.component.BaseFragment;
import com.eltaria.found.adapter.FoundKtvListAdapter;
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

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

public class  SongRoomFragment extends BaseFragment {

    public static SongRoomFragment newInstance() {
        SongRoomFragment fragment = new SongRoomFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    private RecyclerView recyclerView;
    private int currentPage = 1;
    private int pageSize = 20;


    /**
     * Sends currentPage and pageSize as "page" and "number" with fixed recommend and type flags,
     * runs the call on the IO scheduler and handles the result on the main thread.
     */
    private void fetchKtvList() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("page", currentPage);
        params.put("number", pageSize);
        params.put("recommend", 1);
        params.put("type", 0);

        RetrofitManager.getRetrofit().create(IKTVApi.class).fetchNewKtvList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String s) throws Exception {
                        RoomListInfo mRoomListInfo = new Gson().fromJson(s, RoomListInfo.class);
                        // An empty result leaves the adapter untouched, so a refresh that returns
                        // no rooms keeps the previous list on screen.
                        if (mRoomListInfo != null && mRoomListInfo.getRoomList().size() > 0) {
                            if (currentPage == 1) {
                                adapter.setDataList(mRoomListInfo.getRoomList());
                            } else {
                                adapter.addAll(mRoomListInfo.getRoomList());
                            }
                        }
                        // The field stays null until refreshData or loadMoreData has run, so the
                        // first request from loadData closes no spinner.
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
                    public boolean onErrorAll(int errorCode, String msg) throws Exception {
                        // Failures close the same spinner as success does, so the pull indicator
                        // does not stay open after an error.
                        if (smartRefreshLayout != null) {
                            if (currentPage == 1) {
                                smartRefreshLayout.finishRefresh();
                            } else {
                                smartRefreshLayout.finishLoadMore();
                            }
                        }
                        // A positive errorCode shows msg as a toast and returns true, while zero
                        // or negative codes return false with no toast.
                        if (errorCode > 0) {
                            AppToast.showShortText(mContext, msg);
                            return true;
                        }
                        return false;
                    }
                });
    }


    @Override
    public Object layout() {
        return R.layout.fragment_room_song;
    }

    @Override
    public void initViews(View view) {
        getTitleBarHelper().hideTitleBar();
        adapter = new FoundKtvListAdapter(mContext, 1);
        adapter.setShowRedTag(false);
        recyclerView = view.findViewById(R.id.recyclerView);
        // The grid uses two items per row.
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                MobAgentUtils.addAgent(mContext, "xqd_makefriends_chatdating", new Pair<>("type", "唱歌"));
                // position indexes the adapter's current list, which holds page 1 plus any
                // appended pages.
                RoomListInfo.RoomListDTO ktv = adapter.getDataList().get(position);
                // When checkKtvFloat returns true for this room id, a dialog is shown instead,
                // with its text chosen by whether the room type is 1, and the tap stops here.
                if (KTVRoomManager.getInstance().checkKtvFloat(String.valueOf(ktv.id))) {
                    DialogLiveWindowIntercept.checkDialogLiveWindow(getContext(), ktv.type == 1 ? "进入别的语聊房" : "进入别的唱歌房");
                    return;
                }
                // Joins the room only when isFastDoubleClick(1000) returns false, so taps it flags
                // as repeats do not start a second join.
                if (!FastlyDotsClickUtils.isFastDoubleClick(1000)) {
                    KTVRoomManager.getInstance().loginRoom(getActivity(), ktv.id);
                }
            }
        });
    }

    @Override
    public void loadData() {
        fetchKtvList();
    }

    private SmartRefreshLayout smartRefreshLayout;
    FoundKtvListAdapter adapter;

    public void loadMoreData(SmartRefreshLayout refreshLayout) {
        smartRefreshLayout = refreshLayout;
        // The page advances before the request, and the callbacks read currentPage to choose
        // append and finishLoadMore. For example, with page 1 loaded, this sets page 2.
        currentPage++;
        fetchKtvList();
    }

    public void refreshData(SmartRefreshLayout refreshLayout) {
        smartRefreshLayout = refreshLayout;
        // Going back to page 1 makes the response replace the list and calls finishRefresh rather
        // than finishLoadMore.
        currentPage = 1;
        fetchKtvList();
    }
}

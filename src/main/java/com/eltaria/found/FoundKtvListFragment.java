/*
 * Shows one paged list of rooms, whose kind is chosen by the pageType argument. Pages of 20 rooms
 * are fetched on an IO thread and applied on the main thread. Page 1 replaces the data, each later
 * page is appended, and every page with at least four rooms gets one placeholder item. The
 * accumulated scroll distance drives a back-to-top button owned by MainActivity; tapping it calls
 * the parent FoundKtvFragment's refreshData. The host calls pauseSyncParent and resumeSyncParent
 * from its own lifecycle for whichever tab is visible.
 */
package com.eltaria.found;

import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.found.adapter.FoundKtvListAdapter;
import com.eltaria.home.HomeCallBackImp;
import com.eltaria.home.MainActivity;
import com.eltaria.ktv.bean.RoomListInfo;
import com.eltaria.ktv.manager.KTVRoomManager;
import com.eltaria.net.IKTVApi;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.AppToast;
import com.eltaria.util.DensityUtil;
import com.eltaria.util.DialogLiveWindowIntercept;
import com.eltaria.util.FastlyDotsClickUtils;
import com.eltaria.widget.listener.OnItemClickListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class FoundKtvListFragment extends BaseFoundListFragment {


    /**
     * Created with pageType so the adapter knows which tab it is rendering.
     */
    FoundKtvListAdapter adapter;
    /**
     * This is a running sum of dy and is reset to 0 whenever page 1 is loaded.
     */
    private int lastScrollDy = 0;//从顶部开始的滑动距离累计和用于判断回到顶端按钮是否出现

    /**
     * If there are no arguments, pageType keeps whatever value it already had.
     */
    @Override
    public void initParams() {
        super.initParams();
        Bundle arguments = getArguments();
        if (arguments != null) {
            pageType = arguments.getInt("pageType");
        }
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        setIsAutoScroll(false);

        // Load-more calls fetchKtvList directly rather than onLoadChildData, so the scroll total
        // is not reset. It requests whatever currentPage the last non-empty success advanced it
        // to.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            /**
             * 加载更多操作
             * @param refreshLayout 当前可下拉刷新的控件
             */
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                fetchKtvList();
            }
        });

        adapter = new FoundKtvListAdapter(mContext, pageType);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                MobAgentUtils.addAgent(requireContext(), "xqd_chattab_ktv");
                // The position is wrapped by the data size. For example, position 7 in a 5-item
                // list reads index 2.
                RoomListInfo.RoomListDTO dto = adapter.getDataList().get(position % adapter.getDataList().size());
                // If the room check on the id string succeeds, an intercept dialog is shown
                // instead; its text depends on whether dto.type is 1. Otherwise the room is
                // entered, unless this click came within 1000 ms of the previous one.
                if(KTVRoomManager.getInstance().checkKtvFloat(dto.id+"")){
                    DialogLiveWindowIntercept.checkDialogLiveWindow(getContext(),dto.type==1 ? "进入别的语聊房" : "进入别的唱歌房");
                }else {
                    if (!FastlyDotsClickUtils.isFastDoubleClick(1000))
                        KTVRoomManager.getInstance().loginRoom(getActivity(), dto.id);
                }
            }
        });


        // dy is positive when scrolling down and negative when scrolling up, so the sum tracks
        // distance from the top. Lists with pageType 3 never track it.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (pageType != 3) {
                    lastScrollDy = lastScrollDy + dy;
                    refreshScrollTopView();
                }
            }
        });
    }

    @Override
    public Object layout() {
        return R.layout.fragment_found_ktv_list;
    }

    /**
     * The host uses 1 for the recommended tab and 2 for the "mine" tab. Only 2 changes the request
     * flag, and only 3 changes the scroll and empty-list handling.
     */
    public static FoundKtvListFragment newInstance(int pageType) {
        Bundle args = new Bundle();
        FoundKtvListFragment fragment = new FoundKtvListFragment();
        args.putInt("pageType", pageType);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Page 1 means a fresh load, so the scroll distance restarts from the top.
     */
    @Override
    public void onLoadChildData() {
        if (currentPage == 1) {
            lastScrollDy = 0;
        }

        fetchKtvList();
    }

    /**
     * The request asks for 20 rooms per page and passes 0 for pageType 2 and 1 for any other type.
     */
    private void fetchKtvList() {
        RetrofitManager.getRetrofit().create(IKTVApi.class)
                .fetchNewKtvList(currentPage, 20, pageType == 2 ? 0 : 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String json) throws Exception {
                        // The list is shown before parsing, so that a recovered error or empty
                        // state is cleared.
                        refreshLayout.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                        RoomListInfo roomListInfo = new Gson().fromJson(json, RoomListInfo.class);
                        // The parent's refresh and this list's load-more are both finished before
                        // the result is inspected, so neither spinner is left running. The error
                        // path does the same.
                        if (parentRefreshLayout != null)
                            parentRefreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        if (roomListInfo != null && roomListInfo.getRoomList().size() > 0) {
                            // 数量满4个的情况下插入1条空数据
                            if (roomListInfo.getRoomList().size() >= 4) {
                                // As a worked case, 10 rooms become 11 items with the placeholder
                                // at index 4, and 3 rooms get no placeholder. Each qualifying page
                                // gets its own placeholder.
                                RoomListInfo.RoomListDTO roomListDTO = new RoomListInfo.RoomListDTO();
                                roomListDTO.viewType = 1;
                                // 刚好4条时追加到末尾，否则插入到第5个位置
                                if (roomListInfo.getRoomList().size() == 4)
                                    roomListInfo.getRoomList().add(roomListDTO);
                                else
                                    roomListInfo.getRoomList().add(4, roomListDTO);
                            }
                            // currentPage only advances after a non-empty success, so a failed or
                            // empty response leaves the same page to be requested again.
                            if (currentPage == 1) {
                                adapter.setDataList(roomListInfo.getRoomList());
                            } else {
                                adapter.addAll(roomListInfo.getRoomList());
                            }
                            // 页码累加
                            currentPage++;
                            if (listener != null) {
                                listener.isLoadEmptyData(false);
                            }
                        } else {
                            // On an empty first page, pageType 3 reports the emptiness to its
                            // listener. Every other type hides the list and shows its own empty
                            // view.
                            if (currentPage == 1) {
                                if (pageType == 3) {
                                    if (listener != null) {
                                        listener.isLoadEmptyData(true);
                                    }
                                } else {
                                    refreshLayout.setVisibility(View.GONE);
                                    emptyView.setVisibility(View.VISIBLE);
                                    // The button records which tab it was tapped from, then sends
                                    // a local broadcast whose action is the package name followed
                                    // by ".create.ktv.room".
                                    showEmptyView(R.mipmap.message_empty, "快叫上你的好友来唱歌吧", "去唱歌", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (pageType == 2)
                                                MobAgentUtils.addAgent(mContext, "xqd_square_sing_go", new Pair<>("pagename", "我的"));
                                            else
                                                MobAgentUtils.addAgent(mContext, "xqd_square_sing_go", new Pair<>("pagename", "推荐"));
                                            LocalBroadcastManager.getInstance(mContext)
                                                    .sendBroadcast(new Intent(mContext.getPackageName() + ".create.ktv.room"));
                                        }
                                    });
                                }
                            } else {
                                // An empty later page marks the end of the list, so load-more
                                // reports that there is no more data.
                                refreshLayout.setNoMoreData(true);
                            }
                        }
                    }
                }, new ThrowableConsumer(mContext) {
                    // Positive codes show the server message and return true. Any other code
                    // returns false, leaving the handling to ThrowableConsumer.
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        if (parentRefreshLayout != null)
                            parentRefreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        if (code > 0) {
                            AppToast.showShortText(mContext, message);
                            return true;
                        }
                        return false;
                    }
                });
    }

    /**
     * This only works inside MainActivity. For example, with a 2000 px screen a scroll total of
     * 2100 shows the button, and scrolling back up 200 px brings the total to 1900 and hides it
     * again.
     */
    private void refreshScrollTopView() {
        if (getActivity() == null
                || !(getActivity() instanceof MainActivity)) return;
        if (lastScrollDy >= DensityUtil.getScreenHeight(mContext)) {//超过一屏
            ((MainActivity) getActivity()).showBackTopView(new HomeCallBackImp() {
                @Override
                public void onBackTop() {
                    if (getParentFragment() == null
                            || !(getParentFragment() instanceof FoundKtvFragment)) return;
                    ((FoundKtvFragment) getParentFragment()).refreshData();
                }
            }, 2);
        } else {
            ((MainActivity) getActivity()).backTopIv.setVisibility(View.GONE);
        }
    }

    /**
     * Stops any fling so that no scroll events change the total while the tab is hidden.
     */
    public void pauseSyncParent() {
        if (recyclerView != null) {
            recyclerView.stopScroll();
        }
    }

    /**
     * Re-applies the button's visibility from the stored scroll total without waiting for a new
     * scroll. The null check skips this until the list view exists.
     */
    public void resumeSyncParent() {
        if (recyclerView != null) {
            refreshScrollTopView();
        }
    }
}

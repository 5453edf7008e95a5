/*
 * Shows a two-column grid of chat group entries, chat rooms and singing or voice rooms, with an
 * optional full-width banner cell. On first load, the banner request runs first. The chat room
 * request starts from its success callback, and page one of the room list starts from the chat
 * room callback, all on the main thread. Pull-to-refresh rebuilds everything from page one, while
 * load-more fetches only the next room page and appends it. The shared list, page counter and
 * banner flags are read and written across these callbacks, so the chain order matters.
 */
package com.eltaria.home.fragment;

import android.os.Bundle;
import android.util.Pair;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.component.BaseFragment;
import com.eltaria.common.entity.ActivityBannerEntity;
import com.eltaria.common.net.IAppApi;
import com.eltaria.discovery.net.IDiscoveryApi;
import com.eltaria.home.adapter.ChatRoomAdapter;
import com.eltaria.home.bean.ChatRoomListBean;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * 语聊房列表页
 */
public class ChatRoomFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private ChatRoomAdapter adapter;

    /**
     * Backing list handed to the adapter on page one. It holds ChatRoomsbean entries, RoomListDTO
     * entries and at most one Integer banner marker. It is created in initViews, so the fetch
     * methods need initViews to have run first.
     */
    private List<Object> list;
    /**
     * One-based page of the room list. Refresh sets it to 1 and load-more raises it, and the
     * callbacks use it to choose between replacing and appending and to pick which spinner to end.
     */
    private int currentPage = 1;
    private int pageSize = 20;

    public static ChatRoomFragment newInstance() {

        Bundle args = new Bundle();

        ChatRoomFragment fragment = new ChatRoomFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void loadData() {
        getBannerData();
    }

    /**
     * Layout passed to the latest refresh or load-more call. It is still null during the first
     * load, so the callbacks then end no spinner.
     */
    private SmartRefreshLayout smartRefreshLayout;


    /**
     * True when the banner response held at least one entry. It is read only when page one of the
     * room list arrives.
     */
    private boolean isShowBanner = false;
    /**
     * Integer inserted into the list where the banner goes; the span lookup compares entries
     * against it to give that cell both columns.
     */
    private int bannerTag = 10001; // banner标记

    /**
     * Holds the key "banner" once the marker is inserted, so a later page-one result cannot add a
     * second one; refreshData empties it.
     */
    private HashSet<String> bannerMap = new HashSet<>();

    /**
     * Requests the banners for position 5. The list requests start only from this success
     * callback.
     */
    private void getBannerData() {

        RetrofitManager.getRetrofit()
                .create(IDiscoveryApi.class)
                .getBannerByPosition(5)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<ActivityBannerEntity>(getContext()) {

                               @Override
                               public void onSuccess(ActivityBannerEntity data) throws Exception {
                                   fetchChatRoomList();
                                   // This is set after fetchChatRoomList is called, but before
                                   // that response can be handled, since the response is delivered
                                   // later through the main-thread scheduler. The room-list
                                   // callback therefore sees the new value.
                                   isShowBanner = data.getList().size() > 0;
                               }
                           }, new ThrowableConsumer(getContext()) {
                               @Override
                               public boolean onErrorAll(int code, String err) throws Exception {
                                   return code > 0;
                               }
                           }
                );


    }

    /**
     * Clearing the banner set lets the marker be inserted again. fetchChatRoomList then empties
     * the list before chaining to page one of the rooms. The banner flag keeps its last value.
     */
    public void refreshData(SmartRefreshLayout refreshLayout) {
        smartRefreshLayout = refreshLayout;

        currentPage = 1;
        bannerMap.clear();
        fetchChatRoomList();
    }

    /**
     * Only the room list is paged; chat rooms arrive with page one alone. The counter rises before
     * the request, for example from 1 to 2.
     */
    public void loadMoreData(SmartRefreshLayout refreshLayout) {
        smartRefreshLayout = refreshLayout;

        currentPage++;
        fetchKtvList();
    }

    @Override
    public Object layout() {
        return R.layout.activity_chat_room_list;
    }

    @Override
    public void initViews(View parent) {

        getTitleBarHelper().hideTitleBar();

        list = new ArrayList<>();

        refreshLayout = parent.findViewById(R.id.refreshLayout);
        recyclerView = parent.findViewById(R.id.recyclerView);

        adapter = new ChatRoomAdapter(mContext);
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 2);
        // Room entries take one of the two spans and the banner marker takes the whole row.
        // Positions are looked up in the adapter's own data list.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                Object o = adapter.getDataList().get(position);
                if (o instanceof ChatRoomListBean.ChatRoomsbean) {
                    return 1;
                } else if (o instanceof RoomListInfo.RoomListDTO) {
                    return 1;
                }

                if (o instanceof Integer) {
                    if ((int) o == bannerTag) {
                        return 2;
                    }
                }
                return 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int pos) {
                // A chat group entry opens the group join screen by gid; any other entry is cast
                // to a room DTO.
                if (adapter.getDataList().get(pos) instanceof ChatRoomListBean.ChatRoomsbean) {
                    MobAgentUtils.addAgent(mContext,"xqd_makefriends_chatdating",
                            new Pair<String, String>("type","文字聊天")
                    );

                    ChatRoomListBean.ChatRoomsbean dataBean = (ChatRoomListBean.ChatRoomsbean) adapter.getDataList().get(pos);
                    ActivityConTroller.toChatGroupJoin(mContext, String.valueOf(dataBean.gid));
                } else {
                    //语音聊天房和唱歌房
                    RoomListInfo.RoomListDTO ktvBean = (RoomListInfo.RoomListDTO) adapter.getDataList().get(pos);
                    // Type 0 is handled as a singing room and any other type as a voice room. The
                    // two branches log different labels and then take the same steps to enter.
                    if (ktvBean.type == 0) {
                        MobAgentUtils.addAgent(mContext,"xqd_makefriends_chatdating",
                                new Pair<String, String>("type","唱歌")
                        );
                        // If the room manager reports a floating window for this id, a dialog is
                        // shown instead. Otherwise the room is entered only when the last accepted
                        // click was more than 1000 ms ago.
                        if (KTVRoomManager.getInstance().checkKtvFloat(String.valueOf(ktvBean.id))) {
                            DialogLiveWindowIntercept.checkDialogLiveWindow(getContext(), ktvBean.type == 1 ? "进入别的语聊房" : "进入别的唱歌房");
                            return;
                        }
                        if (!FastlyDotsClickUtils.isFastDoubleClick(1000)) {
                            KTVRoomManager.getInstance().loginRoom(getActivity(), ktvBean.id);
                        }
                        //加入唱歌房
                    } else {
                        //加入语音房
                        MobAgentUtils.addAgent(mContext,"xqd_makefriends_chatdating",
                                new Pair<String, String>("type","语音聊天")
                        );
                        if (KTVRoomManager.getInstance().checkKtvFloat(String.valueOf(ktvBean.id))) {
                            DialogLiveWindowIntercept.checkDialogLiveWindow(getContext(), ktvBean.type == 1 ? "进入别的语聊房" : "进入别的唱歌房");
                            return;
                        }
                        if (!FastlyDotsClickUtils.isFastDoubleClick(1000)) {
                            KTVRoomManager.getInstance().loginRoom(getActivity(), ktvBean.id);
                        }
                    }
                }

            }

        });

        // Both callbacks pass the fragment's own layout field rather than the callback argument,
        // and the fetch callbacks finish that layout.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadMoreData(ChatRoomFragment.this.refreshLayout);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refreshData(ChatRoomFragment.this.refreshLayout);
            }
        });
    }


    /**
     * The list is emptied before the request, so the group and chat rooms are always rebuilt ahead
     * of page one of the rooms. On failure the chain stops here and only the refresh spinner is
     * ended.
     */
    private void fetchChatRoomList() {
        //获取语聊列表
        list.clear();

        RetrofitManager.getRetrofit()
                .create(IAppApi.class)
                .fetchChatRooms()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<ChatRoomListBean>(mContext) {
                    @Override
                    public void onSuccess(ChatRoomListBean data) throws Exception {
                        super.onSuccess(data);

                        // The group entry goes first, and only when it is present with a positive
                        // gid.
                        if (data.groups != null && data.groups.gid > 0) {
                            list.add(data.groups);
                        }
                        list.addAll(data.chatRooms);
                        fetchKtvList();
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String err) throws Exception {
                        if (null != smartRefreshLayout) {
                            smartRefreshLayout.finishRefresh();
                        }
                        return super.onErrorAll(code, err);
                    }
                });
    }

    private void fetchKtvList() {
        //获取唱个房和语音房列表

        HashMap<String, Object> param = new HashMap<>();
        // Sends the current page, page size 20 and recommend 1. The reply is received as a string
        // and parsed into RoomListInfo with Gson.
        param.put("page", currentPage);
        param.put("number", pageSize);
        param.put("recommend", 1);

        RetrofitManager.getRetrofit()
                .create(IKTVApi.class)
                .fetchNewKtvList(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String data) throws Exception {

                        Gson gson = new Gson();
                        RoomListInfo roomListInfo = gson.fromJson(data, RoomListInfo.class);
                        if (roomListInfo != null && roomListInfo.getRoomList().size() > 0) {
                            // Page one appends the rooms after the group and chat rooms and hands
                            // the whole list to the adapter. Later pages append to both the list
                            // and the adapter.
                            if (currentPage == 1) {
                                list.addAll(roomListInfo.getRoomList());

                                if (isShowBanner) {
                                    // Only index 4 can receive the marker, and only when the list
                                    // has more than four items. For example, one group, three chat
                                    // rooms and six rooms give ten items. The marker goes at index
                                    // 4, after two full rows, and the remaining rooms shift down
                                    // by one.
                                    for (int i = 0; i < list.size(); i++) {
                                        if (i > 0 && i % 4 == 0) {
                                            if (!bannerMap.contains("banner")) {
                                                list.add(i, bannerTag);
                                                bannerMap.add("banner");
                                                break;
                                            }
                                        }
                                    }
                                }
                                adapter.setDataList(list);
                            } else {
                                list.addAll(roomListInfo.getRoomList());
                                adapter.addAll(roomListInfo.getRoomList());
                            }
                        }

                        // This also sets the list when page one returned no rooms, so the chat
                        // rooms still show. When there were rooms, the list is set a second time.
                        if (currentPage == 1) {
                            adapter.setDataList(list);
                        }

                        // Page one ends the refresh spinner and later pages end the load-more
                        // spinner, matching the action that started the request.
                        if (null != smartRefreshLayout) {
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
                        if (null != smartRefreshLayout) {
                            if (currentPage == 1) {
                                smartRefreshLayout.finishRefresh();
                            } else {
                                smartRefreshLayout.finishLoadMore();
                            }
                        }
                        if (code > 0) {
                            AppToast.showShortText(mContext, err);
                        }
                        // A positive code shows the server message as a toast and reports the
                        // error as handled.
                        return code > 0;
                    }
                });
    }


}

/*
 * Lists the voice rooms of one category as a paged, pull-to-refresh grid, and opens a room when it
 * is tapped. The page's category comes from the list and index put into its arguments by
 * newInstance and read back in initParams, and initViews uses it. fetchVoiceRoomList uses
 * currentPage both to choose between replacing and appending the list and to decide which page to
 * request next. Refresh and resume reset currentPage to the first page before fetching, and
 * load-more fetches whatever page currentPage holds.
 */
package com.eltaria.live;

import android.Manifest;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.bytedance.applog.tracker.Tracker;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.cyteno.media.base.BaseFragment;
import com.cyteno.perm.PermManager;
import com.tencent.liteav.trtcvoiceroom.RtcRoomManager;
import com.tencent.liteav.trtcvoiceroom.entity.LiveCategoryBean;
import com.tencent.liteav.trtcvoiceroom.entity.LiveRoomBean;
import com.tencent.liteav.trtcvoiceroom.ui.adapter.LiveListAdapter;
import com.tencent.liteav.trtcvoiceroom.ui.room.VoiceRoomAnchorActivity;
import com.tencent.liteav.trtcvoiceroom.ui.room.VoiceRoomAudienceActivity;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.APPSharedUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.controller.WebStartController;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.AppToast;

import com.cyteno.perm.PermissionListener;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * One category's room list; the category with id 0 is the all-categories entry added by
 * LiveFragment.
 */
public class LivePageFragment extends BaseFragment {
    private LRecyclerView mRView;
    private LiveListAdapter liveListAdapter;
    private View mRulesView;
    private List<LiveCategoryBean> liveCategoryList;
    private LiveCategoryBean liveCategoryBean;
    /**
     * Server pages are numbered from 1.
     */
    private final int FIRST_PAGE = 1;
    private int currentPage = FIRST_PAGE;
    /**
     * Opens the room as an audience member, using the room's own category, cover, background and
     * share link together with the current user's id and avatar.
     */
    private void enterRoom(LiveRoomBean bean, View view) {
        VoiceRoomAudienceActivity.enterRoom(getActivity(), bean.categoryName, bean.id,
                UserConfig.getInstance().getUid(), bean.shareUrl,
                UserConfig.getInstance().getAvatar(), bean.coverImg,
                bean.bgImg, 3);
    }

    /**
     * The list travels through the Bundle as a Serializable, so each page gets its own copy of the
     * categories instead of a reference to the host's list.
     */
    public static LivePageFragment newInstance(ArrayList<LiveCategoryBean> list, int position) {
        LivePageFragment fragment = new LivePageFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("LIST", list);
        bundle.putInt("POSITION", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Requests page currentPage of 20 rooms for this category. The page number is advanced only
     * when the reply is non-empty. Example: a refresh sets page 1, and 20 rooms replace the grid,
     * moving to page 2; a load-more then fetches page 2, and an empty reply adds nothing and
     * leaves the next request at page 2 again.
     */
    public void fetchVoiceRoomList() {
        RtcRoomManager.getInstance().getLiveRoomList(String.valueOf(liveCategoryBean.getId()), currentPage, 20)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<LiveRoomBean>(getActivity()) {
                    @Override
                    public void onSuccess(List data) throws Exception {
                        super.onSuccess(data);
                        // Ends the refresh or load-more indicator before the data is applied; the
                        // error path does the same so the indicator never stays spinning.
                        mRView.refreshComplete(0);
                        // On the first page, the list is replaced so a refresh drops old rooms;
                        // later pages are appended.
                        if (currentPage == FIRST_PAGE) {
                            if (!data.isEmpty()) {
                                currentPage++;
                            }
                            liveListAdapter.setDataList(data);
                        } else {
                            if (!data.isEmpty()) {
                                currentPage++;
                            }
                            liveListAdapter.addAll(data);
                        }
                    }
                }, new ThrowableConsumer(getActivity()) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        mRView.refreshComplete(0);
                        return super.onErrorAll(code, msg);
                    }
                });
    }

    /**
     * Needs the arguments set by newInstance; the category is chosen by index from the passed
     * list, so the index must be within that list.
     */
    @Override
    public boolean initParams() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            liveCategoryList = (ArrayList<LiveCategoryBean>) bundle.getSerializable("LIST");
            int pos = bundle.getInt("POSITION");
            liveCategoryBean = liveCategoryList.get(pos);
        }
        return true;
    }

    @Override
    public void initViews(View view) {
        mRView = view.findViewById(R.id.rv);
        mRView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Rooms are laid out two per row.
        mRView.setLayoutManager(new GridLayoutManager(mContext, 2));
        liveListAdapter = new LiveListAdapter(mContext);
        // Wrapping the room adapter in LRecyclerViewAdapter is what makes the header view and the
        // refresh and load-more support available.
        LRecyclerViewAdapter lRecyclerViewAdapter = new LRecyclerViewAdapter(liveListAdapter);
        mRView.setAdapter(lRecyclerViewAdapter);
        mRulesView = LayoutInflater.from(mContext).inflate(R.layout.layout_chat_header, mRView,
                false);
        // The header opens the chat room web page, whose address is read from stored share
        // settings on each tap.
        mRulesView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                MobAgentUtils.addAgent(mContext, 3, "chat_standard");
                WebStartController.startWeb(mContext, APPSharedUtils.getShareUrls(mContext).getChatRoomUrl(), true, false);
            }
        });
        lRecyclerViewAdapter.addHeaderView(mRulesView);
        mRView.setPullRefreshEnabled(true);
        mRView.setLoadMoreEnabled(true);
        mRView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                fetchVoiceRoomList();
            }
        });
        mRView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to the first page makes the fetch replace the grid instead of
                // appending to it.
                currentPage = FIRST_PAGE;
                fetchVoiceRoomList();
            }
        });
        lRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(final View itemView, int position) {
                MobAgentUtils.addAgent(mContext, 3, "chat_roomclick");
                // The room is captured before the permission request, so the permission callback
                // uses the room that was tapped.
                LiveRoomBean roomBean = liveListAdapter.getDataList().get(position);
                PermManager.requestPermission(new PermissionListener() {
                    @Override
                    public void onComplete(boolean isGranted, String message) {
                        if(!isGranted){
                            AppToast.showShortText(mContext, message);
                            return;
                        }
                        // If the current user owns the tapped room, it is reopened through the
                        // anchor activity as its host; any other room is entered as an audience
                        // member.
                        if (roomBean.uid

                                .equals(UserConfig.getInstance().getUid())) {

                            String mTitle = roomBean.title;
                            String userId = UserConfig.getInstance().getUid();
                            String userName = UserConfig.getInstance().getNickName();
                            String userAvatar =
                                    UserConfig.getInstance().getAvatar();
                            String coverUrl = roomBean.coverImg;
                            VoiceRoomAnchorActivity.createRoom(getActivity(), roomBean.categoryName, mTitle,
                                    roomBean.id, userId, userName, userAvatar, coverUrl,
                                    roomBean.bgImg, roomBean.shareUrl, 3, false, true);
                        } else {
                            enterRoom(roomBean, itemView);
                        }
                    }
                }, mContext, Manifest.permission.RECORD_AUDIO);
            }
        });
        // The all-categories page and the single-category pages show different empty views.
        View emptyView = view.findViewById(liveCategoryBean.getId() == 0 ?
                R.id.fl_empty : R.id.fl_empty1);
        mRView.setEmptyView(emptyView);
    }

    @Override
    public void onProxyResume() {
        super.onProxyResume();
        // Every resume restarts from the first page and forces a refresh, so the list is reloaded
        // whenever the page is shown again.
        currentPage = FIRST_PAGE;
        mRView.forceToRefresh();
    }

    /**
     * Left empty because loading is driven by onProxyResume and the refresh and load-more
     * listeners.
     */
    @Override
    public void loadData() {

    }

    @Override
    public int layoutId() {
        return R.layout.layout_recyclerview1;
    }
}

/*
 * Shows a paged list of discovery video posts, auto-plays a video when scrolling settles, and
 * fetches more once scrolling passes the middle of the list. Fetches go through
 * DiscoveryViewModel.fetchVideoList, and the video list observer passes each result to dealResult,
 * which fills the adapter and advances currentPage. Item buttons reach onBtnClick. The share
 * button opens a dialog whose callbacks record a position and ids in the param maps. The collect,
 * delete and block observers read those maps when a result arrives. isShowDialog stays true while
 * that dialog is open, which stops autoPlayVideo from starting a video behind it.
 */
package com.eltaria.discovery.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.widget.LinearLayout;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.JZDataSource;
import cn.jzvd.JZUtils;
import cn.jzvd.Jzvd;

import com.alibaba.android.arouter.launcher.ARouter;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.common.ADialog;
import com.cyteno.media.audio.record.SoundPlayerManager;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.RecAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.BaseFragment;
import com.eltaria.common.widget.DiscoveryVideosJzvdStd;
import com.eltaria.discovery.adapter.DiscoveryVideoListAdapter;
import com.eltaria.discovery.entity.DiscoveryDynamicEntity;
import com.eltaria.discovery.listener.ItemBtnClickListener;
import com.eltaria.discovery.util.ShareDynamicUtils;
import com.eltaria.discovery.viewmodel.DiscoveryViewModel;
import com.eltaria.login.util.ShareCallback;
import com.eltaria.login.util.ShareUtils;
import com.eltaria.util.AppToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registers itself with the adapter in initViews, so the adapter reports item button clicks to
 * onBtnClick with the item's adapter position.
 */
public class DiscoveryVideoListFragment extends BaseFragment implements ItemBtnClickListener {
    LRecyclerView recyclerView;
    DiscoveryVideoListAdapter mAdapter;
    DiscoveryViewModel viewModel;
    LinearLayout emptyView;
    /**
     * Set when the share dialog opens and cleared in its onDismiss callback; autoPlayVideo does
     * nothing while it is true.
     */
    private boolean isShowDialog;
    /**
     * Filled by the share dialog's type 5 callback with POSITION and the item's collect state
     * before the toggle, as strings; the store observer parses both back.
     */
    Map<String, String> storeParasm;
    SmartRefreshLayout mRefreshLayout;

    /**
     * Page number that makes dealResult clear the adapter before adding, so a refresh replaces the
     * list instead of appending.
     */
    static final int FIRST_PAGE = 1;
    /**
     * 当前页码
     */
    int currentPage = FIRST_PAGE;
    /**
     * Recomputed on every scroll as last minus first visible position plus one, for example 3 when
     * positions 4 to 6 show; autoPlayVideo scans only this many children.
     */
    private int visibleCount = 0;//当前屏幕可见的条目数
    /**
     * Set by dealResult when a page comes back empty and cleared when one has items; while true,
     * scrolling starts no new fetch.
     */
    private boolean isNoMore = false;
    private boolean mRefreshing = false;//是否正在滑动刷新
    /**
     * True from a scroll-triggered fetch until the video list observer receives the next result,
     * so scrolling cannot queue a second request.
     */
    private boolean mLoadingData = false;

    //判定当前该播放哪个视频
    private void autoPlayVideo(LRecyclerView recyclerView, DiscoveryInfoFlowAbsFragment.VideoTagEnum tagEnum) {
        // Returning here keeps a video paused for the share dialog from being restarted by a
        // scroll.
        if (isShowDialog) {
            return;
        }
        // i is a child index of the recycler view, not an adapter position, and children past
        // visibleCount are not checked.
        for (int i = 0; i < visibleCount; i++) {
            if (recyclerView != null
                    && recyclerView.getChildAt(i) != null
                    && recyclerView.getChildAt(i).findViewById(R.id.jzVideo) != null) {

                DiscoveryVideosJzvdStd jzVideo = recyclerView.getChildAt(i).findViewById(R.id.jzVideo);
                //判断条件为视频顶部或底部完整显示在屏幕上

                JZDataSource dataSource = jzVideo.jzDataSource;
                // Players with no data source or no current URL have nothing to play and are
                // passed over.
                if ((dataSource != null
                        && !dataSource.urlsMap.isEmpty()
                        && jzVideo.jzDataSource.getCurrentUrl() != null)) {
                    Rect rect = new Rect();
                    // The rect holds the visible part of the player in its own coordinates. A top
                    // of 0 means the top edge is on screen, and a bottom equal to the height means
                    // the bottom edge is.
                    jzVideo.getLocalVisibleRect(rect);
                    int videoHeight = jzVideo.getHeight();
                    // Example: a 600 px player cut 100 px at the top and 50 px at the bottom gives
                    // top 100 and bottom 550, so it is skipped. If only the top is cut, bottom
                    // stays 600 and the player qualifies.
                    if (rect.top != 0 && rect.bottom != videoHeight) {//上下两端都被遮挡时不处理
                        continue;
                    }

                    // The first qualifying player is handled and the scan ends, so each call acts
                    // on at most one video.
                    handleVideo(tagEnum, jzVideo);
                    return;
                }
            }
        }
    }

    /**
     * TAG_AUTO_PLAY_VIDEO starts the player only if it is not already playing and Wi-Fi is
     * connected. TAG_PAUSE_VIDEO clicks the start button unless the player is already paused.
     */
    private void handleVideo(DiscoveryInfoFlowAbsFragment.VideoTagEnum tagEnum, DiscoveryVideosJzvdStd jzVideo) {
        switch (tagEnum) {
            case TAG_AUTO_PLAY_VIDEO:
                //若list滑动停止后有符合条件的当前视频对象就自动播放
                if (jzVideo.getState() == Jzvd.STATE_PLAYING) {
                    return;
                }
                if(JZUtils.isWifiConnected(getContext())){
                    // Passes the inverse of the adapter's mute flag to the player's start method.
                    jzVideo.start(!mAdapter.getMutePlay());
                }
                break;
            case TAG_PAUSE_VIDEO:
                //若未暂停就点击播放按钮
                if (jzVideo.getState() != Jzvd.STATE_PAUSE) {
                    // Goes through the player's own start button handler instead of changing state
                    // directly.
                    jzVideo.startButton.performClick();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Arguments are an empty bundle; the fragment reads no arguments in this code.
     */
    public static DiscoveryVideoListFragment newInstance() {
        Bundle args = new Bundle();
        DiscoveryVideoListFragment fragment = new DiscoveryVideoListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 延迟自动播放列表中的视频
     */
    public void attachPlayVideo() {
        // The no-argument Handler posts to the calling thread's looper, and the scan runs 500 ms
        // later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                //停止音频播放
                if (mAdapter != null && mAdapter.getDataList() != null && mAdapter.getDataList().size() != 0) {
                    // Stops any audio first. Nothing happens when the adapter has no data.
                    SoundPlayerManager.getInstance().stopPlay();
                    //播放第一个未在播放的视频
                    DiscoveryVideosJzvdStd jzVideo;
                    // Unlike autoPlayVideo, this walks every attached child and checks neither
                    // visibility nor Wi-Fi. It starts the first player that is not playing.
                    for (int i = 0; i < recyclerView.getChildCount(); i++) {

                        View itemView = recyclerView.getChildAt(i);
                        if (itemView != null) {
                            jzVideo = itemView.findViewById(R.id.jzVideo);
                            if (jzVideo != null && jzVideo.getState() != Jzvd.STATE_PLAYING) {
                                // The start flag is false when audio is still playing or the
                                // adapter is muted.
                                jzVideo.start(!SoundPlayerManager.getInstance().isPlaying() && !mAdapter.getMutePlay());
                                return;
                            }
                        }
                    }
                }
            }
        }, 500);

    }

    /**
     * Example: after a refresh currentPage is 1, so the adapter is cleared. A 10-item result then
     * fills it and sets currentPage to 2. An empty result on page 1 hides the list and shows
     * emptyView, while on later pages it only marks the end.
     */
    public void dealResult(List<DiscoveryDynamicEntity> result) {
        if (currentPage == FIRST_PAGE) {
            mAdapter.clear();
        }
        if (result == null || result.isEmpty()) {
            isNoMore = true;
            recyclerView.setNoMore(true);
            if (currentPage == FIRST_PAGE && emptyView != null) {
                recyclerView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }
        } else {
            isNoMore = false;
            if (emptyView != null) {
                emptyView.setVisibility(View.GONE);
            }
            recyclerView.setVisibility(View.VISIBLE);
            mAdapter.addAll(result);
            currentPage++;
        }
    }

    /**
     * Builds the list, wires its listeners and creates the view model and observers. loadData and
     * refreshBySmart use viewModel, which is assigned only here.
     */
    @Override
    public void initViews(View view) {
        getTitleBarHelper().hideTitleBar();
        recyclerView = view.findViewById(R.id.recyclerView);
        emptyView = view.findViewById(R.id.emptyView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new DiscoveryVideoListAdapter(getContext());
        mAdapter.addListener(this);
        // The recycler view gets the wrapper, while mAdapter keeps the data list that every other
        // method here reads and edits.
        recyclerView.setAdapter(new LRecyclerViewAdapter(mAdapter));
        recyclerView.setLoadMoreEnabled(true);

        // Pull-to-refresh resets to the first page through refresh().
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });

        recyclerView.setLScrollListener(new LRecyclerView.LScrollListener() {
            private int firstVisibleItem;
            private int lastVisibleItem;

            @Override
            public void onScrollUp() {

            }

            @Override
            public void onScrollDown() {
            }

            @Override
            public void onScrolled(int dx, int dy) {
                // 滚动过半时预加载下一页
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                    firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
                    lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                    // Also feeds visibleCount, which sets how many children autoPlayVideo scans
                    // once scrolling stops.
                    visibleCount = lastVisibleItem - firstVisibleItem + 1;

                    int visibleItemCount = layoutManager.getChildCount();
                    int totalItemCount = layoutManager.getItemCount();
                    Log.d("onScrollStateChanged", "lastVisibleItem: " + lastVisibleItem + " firstVisibleItem: " + firstVisibleItem + " visibleCount: " + visibleCount + " visibleItemCount: " + visibleItemCount + " totalItemCount: " + totalItemCount);
                    // Example: with 15 items, 15 * 1F / 2 is 7.5, which rounds to 8. Once the last
                    // visible position reaches 8 and more items exist than attached children, the
                    // next page is requested.
                    if (visibleItemCount > 0 && lastVisibleItem >= Math.round(totalItemCount * 1F / 2) && totalItemCount > visibleItemCount) {
                        // Fetches only when pages remain and no refresh or prefetch is pending;
                        // mLoadingData is cleared by the video list observer.
                        if (!isNoMore && !mRefreshing && !mLoadingData) {
                            mLoadingData = true;
                            viewModel.fetchVideoList(mContext, "");
                        }
                    }
                }
            }

            @Override
            public void onScrollStateChanged(int state) {
                Log.d("onScrollStateChanged", "onScrollStateChanged: " + state);
                // Auto-play is tried only once scrolling is idle, not on every scrolled frame.
                if (state == RecyclerView.SCROLL_STATE_IDLE) {
                    autoPlayVideo(recyclerView, DiscoveryInfoFlowAbsFragment.VideoTagEnum.TAG_AUTO_PLAY_VIDEO);
                }
            }
        });

        //释放播放器
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                Jzvd jzVideo = view.findViewById(R.id.jzVideo);
                if (jzVideo != null && Jzvd.CURRENT_JZVD != null && (jzVideo.jzDataSource != null && jzVideo.jzDataSource.containsTheUrl(Jzvd.CURRENT_JZVD.jzDataSource.getCurrentUrl()))) {
                    if (Jzvd.CURRENT_JZVD != null
                            && Jzvd.CURRENT_JZVD.screen != Jzvd.SCREEN_FULLSCREEN) {
                        Jzvd.releaseAllVideos();
                    }
                }
            }
        });

        // The view model is scoped to this fragment and built by its Factory from the Application.
        viewModel = new ViewModelProvider(this,
                new DiscoveryViewModel.Factory(getActivity().getApplication())
        ).get(DiscoveryViewModel.class);
        // Both refresh indicators are finished first, whatever the result.
        viewModel.getVideoListObservable().observe(this, (List<DiscoveryDynamicEntity> result) -> {
            if (mRefreshLayout != null) {
                mRefreshLayout.finishRefresh();
            }
            if (recyclerView != null) {
                recyclerView.refreshComplete(0);
            }
            // A result that arrives while the prefetch flag is set and currentPage is back at
            // FIRST_PAGE only clears the flag and is not shown.
            if (mLoadingData && currentPage == 1) {
                mLoadingData = false;
                return;
            }
            Log.d("dealResult", "currentPage: " + currentPage + " mLoadingData:  " + mLoadingData+" mRefreshing: "+mRefreshing);
            mRefreshing = false;
            mLoadingData = false;
            // A null result only resets the flags. An empty list still goes to dealResult, which
            // marks the end of the list.
            if (result == null) {
                return;
            }

            dealResult(result);
        });

        // 屏蔽动态
        viewModel.getBlockDynamicContentObservable().observe(this, (action) -> {
            // On success, removes the item at the POSITION recorded when the dialog option was
            // chosen. Any other value shows a short failure toast.
            if (action.equals("success")) {
                if (blockDynamicParams != null) {
                    String position = blockDynamicParams.get("POSITION");
                    String dynamicId = blockDynamicParams.get("DYNAMIC_ID");
                    if (!TextUtils.isEmpty(position)) {
                        mAdapter.getDataList().remove(Integer.parseInt(position));
                        mAdapter.notifyItemRemoved(Integer.parseInt(position));
                    }
                }
            } else {
                AppToast.showShortText(getContext(), "屏蔽失败");
            }
        });

        // 屏蔽用户
        viewModel.getBlockUserObservable().observe(this, (action) -> {
            // Rebuilds the list without every item whose uid equals the blocked UID and replaces
            // the adapter data. Items with an empty uid are kept.
            if (action.equals("success")) {
                String position = blockUserParams.get("POSITION");
                String uid = blockUserParams.get("UID");
                if (!TextUtils.isEmpty(uid)) {
                    List<DiscoveryDynamicEntity> dataList = new ArrayList<>();
                    List<DiscoveryDynamicEntity> dataList1 = mAdapter.getDataList();
                    for (DiscoveryDynamicEntity item : dataList1) {
                        if (!TextUtils.isEmpty(item.getUid()) && item.getUid().equals(uid)) {
                            continue;
                        }
                        dataList.add(item);
                    }
                    mAdapter.setDataList(dataList);
                }
            } else {
                AppToast.showShortText(getContext(), "屏蔽失败");
            }
        });

        // 收藏
        viewModel.getStoreDynamicObservable().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                // isCollect is the state before the action, and the item gets its inverse. Show
                // type 5 keeps the flag on its operation object, other types on the entity itself.
                int position = Integer.parseInt(storeParasm.get("POSITION"));
                boolean isCollect = Boolean.valueOf(storeParasm.get("isCollect"));
                DiscoveryDynamicEntity item = mAdapter.getDataList().get(position);
                if (item.getShowType() == 5) {
                    item.getOperation().isCollect = !isCollect;
                } else {
                    item.setCollect(!isCollect);
                }
                mAdapter.notifyItemChanged(position, "ACTION_STORE");
                // The success dialog appears only when the item was not collected before and s
                // reads as true. Boolean.valueOf gives false for null or any other text.
                if (!isCollect && Boolean.valueOf(s)) {
                    ShareDynamicUtils.getInstance().showStoreSuccessDialog(mContext);
                } else {
                    AppToast.showCustomText1(mContext, "操作成功");
                }
                //同步用户中心收藏列表操作
                String refreshAction = getContext().getPackageName() + ".";
                refreshAction += "refresh.discovery.store";
                Intent intent = new Intent(refreshAction);
                intent.putExtra("dynamic_data", item);
                LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
            }
        });

        // 删除
        viewModel.getDeleteDynamicObservable().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean result) {
                // Only a true result removes the row at the recorded POSITION. It then broadcasts
                // the package name plus ".refresh.discovery.delete" with the dynamic id.
                if (result) {
                    if (deleteParams != null) {
                        int position = Integer.parseInt(deleteParams.get("POSITION"));
                        mAdapter.notifyItemRemoved(position);
                        mAdapter.getDataList().remove(position);
                        //删除后同步用户中心列表操作
                        String refreshAction = getContext().getPackageName() + ".";
                        refreshAction += "refresh.discovery.delete";
                        Intent intent = new Intent(refreshAction);
                        intent.putExtra("dynamicId", deleteParams.get("DYNAMIC_ID"));
                        LocalBroadcastManager.getInstance(getContext().getApplicationContext()).sendBroadcast(intent);
                    }
                }
            }
        });
    }

    @Override
    public Object layout() {
        // Returns the layout resource id, which BaseFragment takes as an Object.
        return R.layout.fragment_discovery_video_list;
    }

    @Override
    public void loadData() {
        // Leaves currentPage untouched, so on the first load it is still FIRST_PAGE and dealResult
        // fills an empty list.
        viewModel.fetchVideoList(mContext, "");
    }

    @Override
    public void onBtnClick(View view, int type, int position, Object handlerInfo) {
        DiscoveryDynamicEntity dynamicData = mAdapter.getDataList().get(position);
        HashMap<String, String> params = new HashMap<>();
        params.put("page_id", "4");
        if (type == 1) {
            // Copies a window of up to 20 items around the tapped one. Example: position 15 of 30
            // gives i = 5 and j = 25, and the tapped item lands at index 10. Position 3 of 8 gives
            // i = 0 and j = 8, at index 3.
            int i = Math.max(position - 10, 0);
            int j = Math.min(position + 10, mAdapter.getDataList().size());
            List<DiscoveryDynamicEntity> dataList = new ArrayList<>();
            // Copying into a new ArrayList lets the cast succeed and the list go as a Serializable
            // extra.
            dataList.addAll(mAdapter.getDataList().subList(i, j));
            int index = 0;
            for (DiscoveryDynamicEntity item : dataList) {
                if (mAdapter.getDataList().get(position).getId() == item.getId()) {
                    index = dataList.indexOf(item);
                    break;
                }
            }
            ARouter.getInstance()
                    .build("/app/discovery/DiscoveryVideosActivity")
                    .withSerializable("dynamic_data", (ArrayList<DiscoveryDynamicEntity>) dataList)
                    .withInt("page", 1)
                    .withInt("position", index)
                    .navigation();
        } else if (type == 17) {
            DiscoveryVideosJzvdStd jzVideo;
            // Applies the adapter's current mute flag to every attached player that has a media
            // interface. Volume is 0 on both channels when muted and 1 otherwise.
            for (int i = 0; i < recyclerView.getChildCount(); i++) {
                View itemView = recyclerView.getChildAt(i);
                if (itemView != null) {
                    jzVideo = itemView.findViewById(R.id.jzVideo);
                    if (jzVideo != null && jzVideo.mediaInterface != null) {
                        jzVideo.setHaveVoice(!mAdapter.getMutePlay());
                        jzVideo.mediaInterface.setVolume(mAdapter.getMutePlay() ? 0f : 1f, mAdapter.getMutePlay() ? 0f : 1f);
                    }
                }
            }
        } else if (type == 4) {
            // handlerInfo must be a Map<String, String> holding URL, IMG_URL, TITLE, CONTENT and
            // USER_ID. Playback is paused and isShowDialog set until the dialog is dismissed.
            String shareDynamicId = String.valueOf(dynamicData.getId());
            MobAgentUtils.addAgent(mContext, "xqd_community_content_share", new Pair<String, String>("pagename", "首页-视频"), new Pair<String, String>("content_id", shareDynamicId));
            Map<String, String> shareParams = (Map<String, String>) handlerInfo;
            isShowDialog = true;
            Jzvd.goOnPlayOnPause();
            shareUrlTo(mContext, position, shareParams.get("URL"), shareParams.get("IMG_URL"),
                    shareParams.get("TITLE"), shareParams.get("CONTENT"),
                    null, null, shareParams.get("USER_ID"), new com.eltaria.login.util.ShareCallback() {
                        @Override
                        public void callback(boolean share) {
                            // The share count goes up and the row is redrawn whenever the callback
                            // runs, whatever the value of share.
                            dynamicData.setShareNum(dynamicData.getShareNum() + 1);
                            mAdapter.notifyItemChanged(position);
                            String contentId = shareParams.get("CONTENT_ID");
                            if (share) {
                                if (!TextUtils.isEmpty(contentId)) {

                                }
                            }
                        }
                    });
        }
    }

    @Override
    public void onStop() {
        // Adds nothing to the base onStop.
        super.onStop();
    }

    public void refresh() {
        refreshBySmart(null);
    }

    /**
     * Keeps the optional external layout so the video list observer can finish its refresh
     * animation; refresh() passes null. Resetting currentPage makes the next result replace the
     * list.
     */
    public void refreshBySmart(SmartRefreshLayout refresh) {
        this.mRefreshLayout = refresh;
        recyclerView.setNoMore(false);
        currentPage = FIRST_PAGE;
        if (viewModel != null) {
            viewModel.fetchVideoList(mContext, "");
        }
    }

    /**
     * Items of operated content (isOperate 1) that have an author are judged by the author uid
     * first. Example: linkUserId "7", author uid 42 and entity uid "7" gives "42" not equal to
     * "7", so the item is kept. Otherwise, items whose uid equals linkUserId are dropped.
     */
    public void refreshDataWhenBlockUser(String linkUserId) {
        if (mAdapter == null) {
            return;
        }

        List<DiscoveryDynamicEntity> dataList = new ArrayList<>();
        List<DiscoveryDynamicEntity> dataList1 = mAdapter.getDataList();

        for (DiscoveryDynamicEntity item : dataList1) {
            if (item.getIsOperate() == 1) {
                if (item.getOperation() != null && item.getOperation().author != null) {//运营内容先按operation中的作者判断
                    if (!String.valueOf(item.getOperation().author.uid).equals(linkUserId)) {
                        dataList.add(item);
                        continue;
                    }
                }
            }
            if (!TextUtils.isEmpty(item.getUid()) && item.getUid().equals(linkUserId)) {
                continue;
            }
            dataList.add(item);
        }

        mAdapter.setDataList(dataList);
    }

    /**
     * Removes the first item whose id matches dynamic_id. The break right after the removal keeps
     * the for-each iterator from advancing over a modified list, which would throw
     * ConcurrentModificationException.
     */
    public void refreshDataWhenDelete(String dynamic_id) {
        if (mAdapter == null) {
            return;
        }

        List<DiscoveryDynamicEntity> dataList = mAdapter.getDataList();

        for (DiscoveryDynamicEntity item : dataList) {
            if (String.valueOf(item.getId()).equals(dynamic_id)) {
                int position = mAdapter.getDataList().indexOf(item);
                dataList.remove(position);
                mAdapter.notifyItemRemoved(position);
                break;
            }
        }

    }

    /**
     * Matches by id only when both items have show type 5, or neither does. For type 5 only the
     * model's operation flag is copied, while the other branch also redraws the row with the
     * ACTION_STORE payload.
     */
    public void refreshDataWhenStore(DiscoveryDynamicEntity params) {
        if (mAdapter == null) {
            return;
        }

        List<DiscoveryDynamicEntity> dataList = mAdapter.getDataList();
        for (DiscoveryDynamicEntity item : dataList) {
            if (params.getShowType() == 5 && item.getShowType() == 5 && params.getId() == item.getId()) {
                item.getOperation().isCollect = params.getOperation().isCollect;
                break;
            } else if ((item.getShowType() != 5 && params.getShowType() != 5) && item.getId() == params.getId()) {
                item.setCollect(params.isCollect());
                int position = mAdapter.getDataList().indexOf(item);
                mAdapter.notifyItemChanged(position, "ACTION_STORE");
                break;
            }
        }
    }

    /**
     * Jumps to the first row without animation and then asks the list to refresh.
     */
    public void scrollToTopWhenClickTab() {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
            recyclerView.refresh();
        }
    }

    /**
     * These maps, with storeParasm, carry the position and ids from the share dialog callbacks to
     * the matching view model observers.
     */
    Map<String, String> blockDynamicParams;
    Map<String, String> blockUserParams;
    Map<String, String> deleteParams;

    /**
     * The collect label follows the item's current state. isMine is true only for items with a
     * show type other than 5 whose uid equals the logged-in uid, and it is passed to
     * setDeleteText.
     */
    public void shareUrlTo(Context context, int position, String url, String imgUrl, String title, String content, String miniProgramId, String miniProgramPath, String uid, com.eltaria.login.util.ShareCallback callback) {
        DiscoveryDynamicEntity dynamicData = mAdapter.getDataList().get(position);
        boolean isMine = false;
        String storeText = "";
        if (dynamicData.getShowType() == 5) {
            if (dynamicData.getOperation().isCollect) {
                storeText = "取消收藏";
            } else {
                storeText = "收藏";
            }
        } else {
            if (dynamicData.isCollect()) {
                storeText = "取消收藏";
            } else {
                storeText = "收藏";
            }
            if (TextUtils.isEmpty(dynamicData.getUid())) {
                isMine = false;
            } else {
                isMine = dynamicData.getUid().equals(UserConfig.getInstance().getUid());
            }
        }
        ShareDynamicUtils.getInstance()
                .setStoreText(storeText)
                .setDeleteText(isMine)
                .setShowChatAward(false, false)
                .setShowShareGallery(dynamicData.getUnType() != 19)
                .showShareDialog(context, viewModel, dynamicData, "首页-视频", new ShareDynamicUtils.OnDynamicShareCallBack() {
                    @Override
                    public void onDismiss() {
                        // Clears the flag so auto-play can work again, and resumes the video
                        // paused when the dialog opened.
                        isShowDialog = false;
                        Jzvd.goOnPlayOnResume();
                    }

                    @Override
                    public void onShare(int type) {
                        // Type 8 asks for confirmation. Only on confirm are deleteParams filled
                        // and deleteDynamic called, and the delete observer later reads POSITION
                        // from them.
                        if (type == 8) { // 移除
                            ADialog.newBuilder().with(mContext).width(0.8F).height(-2.0F).layoutId(R.layout.dialog_discovery_remove).viewOnClickDismissListener(R.id.tv_cancel, null)
                                    .viewOnClickDismissListener(R.id.tv_confirm, new OnClickDismissListener() {
                                        @Override
                                        public void onClick(View v, View dialogView) {
                                            MobAgentUtils.addAgent(context, "xqd_community_share_delete_done");
                                            deleteParams = new HashMap<>();
                                            deleteParams.put("POSITION", position + "");
                                            deleteParams.put("DYNAMIC_ID", String.valueOf(mAdapter.getDataList().get(position).getId()));
                                            viewModel.deleteDynamic(mContext, deleteParams.get("DYNAMIC_ID"));
                                        }
                                    }).create().show();
                        } else if (type == 1) { // 屏蔽动态
                            // Records the position and id that the block-dynamic observer reads
                            // when a success result arrives.
                            HashMap<String, String> params = new HashMap<>();
                            params.put("page_id", "4");
                            RecAgentUtils.pushHeatBhv(String.valueOf(dynamicData.getId()), 6);
                            blockDynamicParams = new HashMap<>();
                            blockDynamicParams.put("POSITION", String.valueOf(position));
                            blockDynamicParams.put("DYNAMIC_ID", String.valueOf(dynamicData.getId()));
                        } else if (type == 2) { // 屏蔽用户
                            String uid = "";
                            // Show type 5 items take the uid from their operation object, all
                            // others from the entity.
                            if (dynamicData.getShowType() == 5) {
                                uid = dynamicData.getOperation().uid;
                            } else {
                                uid = dynamicData.getUid();
                            }
                            String dynamicId = String.valueOf(dynamicData.getId());
                            RecAgentUtils.pushHeatBhv(dynamicId, 7);
                            blockUserParams = new HashMap<>();
                            blockUserParams.put("POSITION", String.valueOf(position));
                            blockUserParams.put("UID", uid);
                        } else if (type == 5) {
                            // Stores the state before the toggle; the store observer sets the item
                            // to its inverse.
                            storeParasm = new HashMap<>();
                            storeParasm.put("POSITION", String.valueOf(position));
                            if (dynamicData.getShowType() == 5) {
                                storeParasm.put("isCollect", String.valueOf(dynamicData.getOperation().isCollect));
                            } else {
                                storeParasm.put("isCollect", String.valueOf(dynamicData.isCollect()));
                            }
                        } else if (type == 3) {
                            // The mini-program share is used when either id or path is non-null.
                            // onBtnClick passes null for both, so its shares take the plain URL
                            // branch.
                            if (miniProgramId != null || miniProgramPath != null) {
                                ShareUtils.shareMiniProgramToWechat(context, miniProgramId, miniProgramPath, url, imgUrl, title, content, callback);
                            } else {
                                ShareUtils.shareUrlToWechat(context, url, imgUrl, title, content, callback);
                            }
                        } else if (type == 4) {
                            ShareUtils.shareUrlToWechatMoments(context, url, imgUrl, title, content, callback);
                        } else if (type == 10) {
                            // Opens the share activity with only the dynamic's id.
                            ARouter.getInstance()
                                    .build("/app/DiscoveryDynamicShareActivity")
                                    .withInt("dynamicId", dynamicData.getId())
                                    .navigation(mContext);
                        }
                    }
                });
    }

}

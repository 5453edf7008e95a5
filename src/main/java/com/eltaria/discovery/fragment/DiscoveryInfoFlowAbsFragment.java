/*
 * Shows a paged feed of dynamic entities in a RecyclerView driven by a DiscoveryDynamicAdapter,
 * and concrete subclasses choose what is fetched through getRequestType and getDynamicPageType.
 * initViews builds the adapter and the DiscoveryViewModel, so it must run before loadData, refresh
 * or any click handling. Each loader LiveData observer stops the refresh spinners and passes the
 * new page to dealResult, which either replaces or extends the adapter list and advances
 * currentPage. Row buttons reach onBtnClick, which saves the action's target in a params map such
 * as followParams or deleteParams and then calls the view model. The matching observer later reads
 * that map back to patch or remove the row. Local broadcasts registered in onCreate keep rows in
 * step with changes made on other screens, and the ad helpers insert ad and business cards at
 * computed list positions.
 */
package com.eltaria.discovery.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.JZUtils;
import cn.jzvd.Jzvd;

import com.anythink.nativead.api.NativeAd;
import com.bumptech.glide.Glide;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.common.ADialog;
import com.cyteno.media.audio.DiscoveryRecordAudioUtils;
import com.cyteno.media.audio.record.SoundPlayerManager;
import com.cyteno.media.base.BaseFragment;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.ads.MGAdsCallBack;
import com.eltaria.ads.MGAdsManager;
import com.eltaria.base.bean.UploadFileResponseBean;
import com.eltaria.base.common.APPConfigs;
import com.eltaria.base.common.Constants;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.RecAgentUtils;
import com.eltaria.base.common.V2RecAgentUtils;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.bean.AppConfigBean;
import com.eltaria.bean.IslandBean;
import com.eltaria.broadcast.BroadcastManager;
import com.eltaria.broadcast.XReceiver;
import com.eltaria.common.entity.CommentEntity;
import com.eltaria.common.net.IAppApi;
import com.eltaria.common.utils.DiscoveryCommentInputManager;
import com.eltaria.common.utils.MessageUtils;
import com.eltaria.common.widget.DiscoveryVideosJzvdStd;
import com.eltaria.discovery.activity.TopicDetailActivity;
import com.eltaria.discovery.adapter.DiscoveryDynamicAdapter;
import com.eltaria.discovery.entity.DiscoveryBusinessAdsEntity;
import com.eltaria.discovery.entity.DiscoveryDynamicEntity;
import com.eltaria.discovery.entity.DiscoveryMainEntity;
import com.eltaria.discovery.entity.DiscoveryMusicMainEntity;
import com.eltaria.discovery.entity.DiscoveryNotePageMainEntity;
import com.eltaria.discovery.entity.DiscoveryThemeEntity;
import com.eltaria.discovery.entity.FollowResultEntity;
import com.eltaria.discovery.entity.RecommendFollowerEntity;
import com.eltaria.discovery.entity.VoteEntity;
import com.eltaria.discovery.listener.ItemBtnClickListener;
import com.eltaria.discovery.net.IDiscoveryApi;
import com.eltaria.discovery.util.AppFloatUtil;
import com.eltaria.discovery.util.FollowUserListDialogUtils;
import com.eltaria.discovery.util.ShareDynamicUtils;
import com.eltaria.discovery.viewmodel.DiscoveryViewModel;
import com.eltaria.home.datasource.MainViewModel;
import com.eltaria.login.util.ShareCallback;
import com.eltaria.login.util.ShareUtils;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.aliyun.AliyunManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.progress.OnProgressListener;
import com.eltaria.util.ABTestUtils;
import com.eltaria.util.AppToast;
import com.eltaria.util.StringUtil;
import com.eltaria.util.TaskGuideManager;
import com.eltaria.util.ToolsUtils;
import com.eltaria.util.log.LogUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 发现页通用信息流抽象类
 * 各信息流实现该抽象类
 */
public abstract class DiscoveryInfoFlowAbsFragment extends BaseFragment implements ItemBtnClickListener, DiscoveryCommentInputManager.OnTextFetcher {
    /**
     * The first page number. currentPage starts here, refresh and refreshFromParent reset it here,
     * and dealResult adds one after each non-empty page, so after two loaded pages it is 3.
     */
    public static final int FIRST_PAGE = 1;
    public static final int SHOW_DRAMA_TYPE = 2;
    /**
     * The display type passed to bindAdListener by both ad callbacks, stored on the ad entity
     * through setShowAdViewType.
     */
    public static final int SHOW_VIEW_AD_TYPE = 1;

    public int currentPage = FIRST_PAGE;
    public RecyclerView rvInfoFlow;

    /**
     * Set by dealResult when a page comes back empty or starts with the end-of-data entity. While
     * it is true, the scroll listener stops asking for more pages. The next non-empty page clears
     * it.
     */
    private boolean isNoMore = false;
    /**
     * True from the start of a pull-to-refresh until a loader observer gets past its early return.
     * While it is true, the scroll listener does not start a load-more request.
     */
    public boolean mRefreshing = false;
    /**
     * Keeps load requests from overlapping. The scroll listener and the load-more listener set it
     * before calling fetchInfoFlowData, and every loader observer clears it on each return path.
     */
    private boolean mLoadingData = false;
    /**
     * The refresh layout inflated from this fragment's own layout. It may be absent, so every use
     * checks for null first.
     */
    public SmartRefreshLayout refreshLayout;
    /**
     * A parent's refresh layout handed in through refreshBySmart. The loader observers finish its
     * refresh as well, so a parent spinner stops when this feed's data arrives.
     */
    SmartRefreshLayout smartRefreshLayout;

    public DiscoveryViewModel viewModel;
    View emptyView;
    /**
     * Params of the pending follow request, taken from the row's click params in onBtnClick case
     * 8. The follow-result observer reads FOLLOW_STATUS and FOLLOW_UID from it. It is overwritten
     * on each click, so only the latest request's row is tracked.
     */
    Map<String, String> followParams;

    public DiscoveryThemeEntity discoveryTheme;

    BroadcastManager broadcastManager;

    public TTAdNative mTTAdNative;

    /**
     * The file path and duration of the last voice recording, set in recordAudio's callback.
     * audioTime is also what onFetchAudio forwards to uploadAudio.
     */
    private String audioPath;
    private int audioTime;
    public DiscoveryDynamicAdapter discoveryDynamicAdapter;
    /**
     * Shared by text, reply and voice comments. case 18 resets it with the row position, onFetch
     * adds the request fields to it, and the comment and reply observers read position, content,
     * audio and target-user fields back from it.
     */
    Map<String, String> commentParams;
    private Map<String, String> praiseParams;
    Map<String, String> deleteParams;
    /**
     * True while a share dialog is open. autoPlayVideo does nothing while it is set, and onDismiss
     * or the share dialog's dismiss callback clears it and resumes playback.
     */
    private boolean isShowDialog = false;
    /**
     * stickParasm, storeParasm and the two block maps below record which row a share-dialog or
     * menu action targets. The store, block-content and block-user observers read POSITION and the
     * other keys back from them when the result arrives.
     */
    Map<String, String> stickParasm;
    Map<String, String> storeParasm;
    Map<String, String> blockDynamicParams;
    Map<String, String> blockUserParams;
    // 页面是否进入后台
    private boolean isPauseUi = false;

    /**
     * Set only through the four-argument loadListAd. When it is non-empty, each shown ad in the
     * fallback path reports an ad-view record for this user id.
     */
    private String userId;
    /**
     * Holds the row position chosen for deletion in the share dialog. The remove-dynamic observer
     * uses it to build the confirmation dialog and the later delete request.
     */
    Map<String, String> deleteMyDynamicIndexParams;

    // 信息流广告
    private int byteAdIndex = 0;

    /**
     * The list index of the first inserted card. It defaults to 2 and is replaced by the
     * four-argument loadListAd.
     */
    private int adStartIndex = 2;

    //是他人用户信息
    private boolean isOthersUser = false;

    //是否是他人信息流广告加载
    private boolean userInfoDiscoveryADSource = false;
    /**
     * Reset to 0 together with byteAdIndex when dealResult handles the first page. It is public so
     * subclasses can keep their own ad count in it.
     */
    public int adIndex = 0;
    /**
     * The ids of rows picked in an editor-choice list, kept as strings. Button type 22 removes a
     * row's id from it.
     */
    public HashSet<String> chooseEditorSet = new HashSet<>();
    //上一页最后一条动态的id
    public int lastPageWid = 0;
    /**
     * The scene name sent with recommendation tracking events. initViews copies it into the
     * adapter, so setV2RecAgentScene must be called before initViews for the adapter to see a new
     * value.
     */
    protected String v2RecAgentScene = "community";
    /**
     * The params of the last vote click (case 7). The vote observer reads POSITION and itemId from
     * it to update that row's counts.
     */
    private Map<String, String> voteParams;
    /**
     * The number of rows between the first and last visible positions, worked out in onScrolled.
     * autoPlayVideo uses it as its loop bound, so it stays 0 until the first scroll event.
     */
    private int visibleCount = 0;
    //社区运营位模型list
    public List<DiscoveryBusinessAdsEntity.Listbean> businessAdsList = new ArrayList<>();

    /**
     * dealResult hides this view when a page has items and shows it when the first page is empty.
     * Without it, an empty first page leaves the list visible.
     */
    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
    }

    public void setV2RecAgentScene(String scene) {
        v2RecAgentScene = scene;
    }


    /**
     * Returns false, meaning this fragment reads no startup arguments.
     */
    @Override
    public boolean initParams() {
        return false;
    }

    /**
     * The layout must contain the ids refreshLayout and rv, which initViews looks up. A missing rv
     * view makes initViews fail.
     */
    @Override
    public int layoutId() {
        return R.layout.fragment_discovery_info_flow;
    }


    /**
     * 获取社区运营位
     */
    public void fetchBusinessAds() {
        RetrofitManager.getRetrofit().create(IDiscoveryApi.class)
                .fetchBusinessAds()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<DiscoveryBusinessAdsEntity>(mContext) {

                    @Override
                    public void onSuccess(DiscoveryBusinessAdsEntity result) throws Exception {
                        if (result != null) {
                            businessAdsList = result.list;
                        }

                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        // Only positive error codes show the server message as a toast. The return
                        // value reports whether the error was handled here, so other codes fall
                        // through to the base consumer's handling.
                        if (code > 0) {
                            AppToast.showShortText(mContext, message);
                        }
                        return code > 0;
                    }
                });
    }

    /**
     * Sets up the list, the refresh listeners, the scroll listener that preloads pages and plays
     * video, the detach listener that stops video, and every view-model observer. It must run
     * before any other method touches viewModel or discoveryDynamicAdapter.
     */
    @Override
    public void initViews(View view) {
        super.initViews(view);

        refreshLayout = view.findViewById(R.id.refreshLayout);
        rvInfoFlow = view.findViewById(R.id.rv);
        rvInfoFlow.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        // Page type 96 needs the child page type as well, so it uses the three-argument adapter
        // constructor. Every other page type uses the two-argument one.
        if (getDynamicPageType() == 96) {
            discoveryDynamicAdapter = new DiscoveryDynamicAdapter(mContext, getDynamicPageType(), getDynamicChildPageType());
        } else {
            discoveryDynamicAdapter = new DiscoveryDynamicAdapter(mContext, getDynamicPageType());
        }
        discoveryDynamicAdapter.setItemBtnClickListener(this);
        discoveryDynamicAdapter.setV2RecAgentScene(v2RecAgentScene);
        rvInfoFlow.setAdapter(discoveryDynamicAdapter);
        if (refreshLayout != null) {
            refreshLayout.setEnableRefresh(true);
            refreshLayout.setEnableLoadMore(true);
            refreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                    // mRefreshing is set before the reload so the scroll listener cannot start a
                    // load-more request while the first page is being fetched again. A subclass's
                    // onPullRefresh runs before refresh resets the page.
                    mRefreshing = true;
                    onPullRefresh();
                    refresh();
                }
            });
            refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                    // If a load is already running, the footer spinner is closed at once instead
                    // of starting a second request for the same page.
                    if (!mLoadingData) {
                        mLoadingData = true;
                        fetchInfoFlowData(false);
                    } else {
                        refreshLayout.finishLoadMore();
                    }
                }
            });
        }
        rvInfoFlow.setOverScrollMode(View.OVER_SCROLL_NEVER);
        rvInfoFlow.addOnScrollListener(new RecyclerView.OnScrollListener() {

            private int firstVisibleItem = 0;
            private int lastVisibleItem = 0;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Auto-play is checked only when scrolling stops, so videos do not start and stop
                // while the user is still flinging the list.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    autoPlayVideo(rvInfoFlow, VideoTagEnum.TAG_AUTO_PLAY_VIDEO);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // A negative request type turns off scroll-based preloading, and visibleCount is
                // then not updated either.
                if (getRequestType() < 0) {
                    return;
                }
                RecyclerView.LayoutManager llm = rvInfoFlow.getLayoutManager();
                if (llm instanceof LinearLayoutManager) {
                    firstVisibleItem = ((LinearLayoutManager) llm).findFirstVisibleItemPosition();
                    lastVisibleItem = ((LinearLayoutManager) llm).findLastVisibleItemPosition();
                    visibleCount = lastVisibleItem - firstVisibleItem + 1;
                    final int visibleItemCount = llm.getChildCount();
                    final int totalItemCount = llm.getItemCount();
                    // Preloads when the last visible row reaches half the list and the list is
                    // longer than one screen. With 20 items, round(20/2) = 10, so row 10 triggers
                    // a load. With 21 items, round(10.5) = 11.
                    if (visibleItemCount > 0 && lastVisibleItem >= Math.round(totalItemCount * 1f / 2) && totalItemCount > visibleItemCount &&
                            !isNoMore && !mRefreshing) {
                        if (!mLoadingData) {
                            mLoadingData = true;
                            Log.d("fetchInfoFlowData", "visibleItemCount: " + visibleItemCount + " lastVisibleItem: " + lastVisibleItem + " totalItemCount: " + totalItemCount);
                            fetchInfoFlowData(false);
                        }
                    }
                }
            }
        });


        rvInfoFlow.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                // When a row scrolls off screen, and it holds the player whose data source
                // includes the URL now playing, all videos are released. Nothing is released while
                // the current player's screen value is 1.
                Jzvd jzvd = view.findViewById(R.id.jzVideo);
                if (jzvd != null
                        && Jzvd.CURRENT_JZVD != null
                        && jzvd.jzDataSource != null
                        && jzvd.jzDataSource.containsTheUrl(Jzvd.CURRENT_JZVD.jzDataSource.getCurrentUrl())) {
                    if (Jzvd.CURRENT_JZVD != null && Jzvd.CURRENT_JZVD.screen != 1) {
                        Jzvd.releaseAllVideos();
                    }
                }
            }
        });

        // The view model is scoped to this fragment, so each feed fragment has its own instance
        // and its own LiveData.
        DiscoveryViewModel.Factory factory = new DiscoveryViewModel.Factory(getActivity().getApplication());
        viewModel = new ViewModelProvider(this, factory).get(DiscoveryViewModel.class);
        viewModel.getVoteObservable().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean result) {
                // voteParams comes from button type 7. For example, with itemId "12" at position
                // 3, row 3 records item 12 as the choice, that option's voteNum goes up by one,
                // and the topic total goes up by one.
                if (result && voteParams != null) {
                    int position = Integer.parseInt(voteParams.get("POSITION"));
                    String itemId = voteParams.get("itemId");
                    DiscoveryDynamicEntity discoveryDynamicEntity = discoveryDynamicAdapter.getDataList().get(position);
                    discoveryDynamicEntity.getTopicList().setIsTopicItemId(Integer.parseInt(itemId));
                    //投票数量+1逻辑
                    for (int i = 0; i < discoveryDynamicEntity.getTopicList().getItems().size(); i++) {
                        VoteEntity voteEntity = discoveryDynamicEntity.getTopicList().getItems().get(i);
                        if (voteEntity.id.equals(itemId)) {
                            voteEntity.voteNum++;
                        }
                    }
                    discoveryDynamicEntity.getTopicList().setSumNum(discoveryDynamicEntity.getTopicList().getSumNum() + 1);
                    discoveryDynamicAdapter.notifyItemChanged(discoveryDynamicAdapter.getCustomAdapterPosition(position));
                    //延迟跳转到话题详情页
                    new Handler().postDelayed(() -> TopicDetailActivity.startSelf(mContext, discoveryDynamicEntity.getTopicList().getId()), 200);
                }
            }
        });
        viewModel.getDiscoveryObservable().observe(this, new Observer<DiscoveryMainEntity>() {
            @Override
            public void onChanged(DiscoveryMainEntity data) {
                // Both spinners are stopped before any early return, so a refresh never stays
                // stuck whatever the outcome.
                if (smartRefreshLayout != null) {
                    smartRefreshLayout.finishRefresh();
                }
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
                // If a load is marked as running while currentPage is still the first page, this
                // response is dropped and only the flag is cleared. The list and currentPage stay
                // unchanged.
                if (mLoadingData && currentPage == FIRST_PAGE) {
                    mLoadingData = false;
                    return;
                }
                mRefreshing = false;
                if (data == null) {
                    mLoadingData = false;
                    return;
                }
                // Called before the list is read so each item gets its request id, which the click
                // and like tracking later sends.
                data.dispatchRequestId();
                if (data.list != null && data.list.size() > 0) {
                    // Records the last item's id, for example 8841 for a page ending in that item,
                    // before the page is merged.
                    DiscoveryDynamicEntity discoveryDynamicEntity = data.list.get(data.list.size() - 1);
                    lastPageWid = discoveryDynamicEntity.getId();
                }
                // Subclasses see the whole response through handlerDataResult(DiscoveryMainEntity)
                // before dealResult merges the list.
                handlerDataResult(data);
                dealResult(data.list);
                mLoadingData = false;
            }
        });

        viewModel.getRecommendDiscoveryObservable().observe(this, new Observer<List<DiscoveryDynamicEntity>>() {
            @Override
            public void onChanged(List<DiscoveryDynamicEntity> discoveryDynamicEntities) {
                if (smartRefreshLayout != null) {
                    smartRefreshLayout.finishRefresh();
                }
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
                if (mLoadingData && currentPage == FIRST_PAGE) {
                    mLoadingData = false;
                    return;
                }
                mRefreshing = false;
                if (discoveryDynamicEntities == null) {
                    mLoadingData = false;
                    return;
                }
                // The list overload of handlerDataResult runs here and again inside dealResult for
                // a normal page, so overrides get the same page twice.
                handlerDataResult(discoveryDynamicEntities);
                dealResult(discoveryDynamicEntities);
                mLoadingData = false;
            }
        });

        viewModel.getGroupDiscoveryObservable().observe(this, new Observer<List<DiscoveryDynamicEntity>>() {
            @Override
            public void onChanged(List<DiscoveryDynamicEntity> data) {
                if (smartRefreshLayout != null) {
                    smartRefreshLayout.finishRefresh();
                }
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
                if (mLoadingData && currentPage == FIRST_PAGE) {
                    mLoadingData = false;
                    return;
                }
                mRefreshing = false;
                // A non-empty list is merged. An empty list only clears the loading flag and never
                // reaches dealResult, so isNoMore and the empty view stay unchanged for this
                // loader.
                if (data.size() > 0) {
                    handlerDataResult(data);
                    dealResult(data);
                    mLoadingData = false;
                } else {
                    mLoadingData = false;
                }
            }
        });

        // The praise result is received but ignored, and no row is changed here.
        viewModel.getPraiseObservable().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean result) {
            }
        });

        viewModel.getFollowResultObservable().observe(this, new Observer<FollowResultEntity>() {
            @Override
            public void onChanged(FollowResultEntity followResultEntity) {
                // The result is ignored unless a follow click has stored its params first.
                if (followParams == null) {
                    return;
                }
                Log.d("DiscoveryInfoFlow", "getFollowResultObservableResult: " + followResultEntity);
                Integer.parseInt(followParams.get("POSITION"));
                List<DiscoveryDynamicEntity> discoveryDynamicEntities = discoveryDynamicAdapter.getDataList();
                if (followResultEntity != null) {
                    boolean isFollow;
                    // FOLLOW_STATUS holds the state before the click, so "true" means the request
                    // was an unfollow. Every row is scanned: operation rows (show type 5) match on
                    // the operation uid and take the returned status, while other rows match on
                    // their own uid.
                    if (followParams.get("FOLLOW_STATUS").equals("true")) {
                        //取消关注后更新状态
                        isFollow = false;
                        String followUid = followParams.get("FOLLOW_UID");
                        for (DiscoveryDynamicEntity entity : discoveryDynamicEntities) {
                            if (entity.getShowType() == 5 && TextUtils.equals(entity.getOperation().uid, followUid)) {
                                entity.getOperation().followStatus = followResultEntity.status;
                            } else {
                                if (!TextUtils.isEmpty(entity.getUid()) && entity.getUid().equals(followUid)) {
                                    entity.setFollow(false);
                                    entity.setFollowStatus(followResultEntity.status);
                                }
                            }
                            int entityIndex = discoveryDynamicEntities.indexOf(entity);
                            // Every row in the list is notified with the ACTION_FOLLOW payload,
                            // matched or not, so the adapter can redraw just the follow button.
                            discoveryDynamicAdapter.notifyItemChanged(discoveryDynamicAdapter.getCustomAdapterPosition(entityIndex), "ACTION_FOLLOW");
                        }
                        AppToast.showCustomText1(mContext, "取消关注成功");
                    } else {
                        isFollow = true;
                        String followUid = followParams.get("FOLLOW_UID");
                        for (DiscoveryDynamicEntity entity : discoveryDynamicEntities) {
                            if (entity.getShowType() == 5 && TextUtils.equals(entity.getOperation().uid, followUid)) {
                                entity.getOperation().followStatus = followResultEntity.status;
                            } else {
                                if (!TextUtils.isEmpty(entity.getUid()) && entity.getUid().equals(followUid)) {
                                    entity.setFollow(true);
                                    entity.setFollowStatus(followResultEntity.status);
                                }
                            }
                            int entityIndex = discoveryDynamicEntities.indexOf(entity);
                            discoveryDynamicAdapter.notifyItemChanged(discoveryDynamicAdapter.getCustomAdapterPosition(entityIndex), "ACTION_FOLLOW");
                        }
                        AppToast.showCustomText1(mContext, "关注成功");

                        // After a new follow, a follow-list dialog is shown as well as the toast.
                        FollowUserListDialogUtils.showFollowListDialog(mContext);
                    }

                    // Tells other feeds about the change. The action is the package name plus a
                    // fixed suffix, and the extras carry the uid, the new follow flag and the
                    // server status.
                    Intent intent = new Intent(getContext().getPackageName() + ".DiscoveryFollowRefresh");
                    intent.putExtra("uid", followParams.get("FOLLOW_UID"));
                    intent.putExtra("follow", isFollow);
                    intent.putExtra("follow_status", followResultEntity.status);
                    LocalBroadcastManager.getInstance(getContext().getApplicationContext()).sendBroadcast(intent);
                }
            }
        });

        viewModel.getCommentObservable().observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String commentId) {
                LogUtil.d("onSuccess commentmessagecommentId: " + commentId);
                // A non-empty comment id means the comment was posted. The count of the row stored
                // under POSITION goes up by one and the row is redrawn.
                if (!TextUtils.isEmpty(commentId) && commentParams != null) {
                    int position = Integer.parseInt(commentParams.get("POSITION"));
                    DiscoveryDynamicEntity discoveryDynamicEntity = discoveryDynamicAdapter.getDataList().get(position);
                    discoveryDynamicEntity.setCommentNum(discoveryDynamicEntity.getCommentNum() + 1);
                    discoveryDynamicAdapter.notifyItemChanged(discoveryDynamicAdapter.getCustomAdapterPosition(position));
                }
            }
        });

        viewModel.getReplyCommentObservable().observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String commentId) {
                // commentParams holds the fields onFetch merged in, so the reply shown locally
                // carries the same content, image and target user that were sent.
                if (!TextUtils.isEmpty(commentId) && commentParams != null) {
                    int position = Integer.parseInt(commentParams.get("POSITION"));
                    String content = commentParams.get("content");
                    String audioUrl = commentParams.get("audio_url");
                    // A reply with no audio_time entry gets a duration of 0.
                    int audioTime = commentParams.get("audio_time") != null ? Integer.parseInt(commentParams.get("audio_time")) : 0;

                    DiscoveryDynamicEntity discoveryDynamicEntity = discoveryDynamicAdapter.getDataList().get(position);

                    List<CommentEntity> comments = discoveryDynamicEntity.getComments();
                    if (comments == null) {
                        // A row with no comment list gets a new one, which setComments below
                        // attaches.
                        comments = new ArrayList<>();
                    }


                    CommentEntity entity = new CommentEntity();
                    entity.setContent(content);
                    entity.setAudioTime(audioTime);
                    entity.setAudioUrl(audioUrl);
                    entity.setCommentId(commentId);
                    entity.setUid(UserConfig.getInstance().getUid());
                    entity.setUidNickname(UserConfig.getInstance().getNickName());
                    entity.setUidAvatar(UserConfig.getInstance().getAvatar());
                    entity.setToUid(commentParams.get("touid"));
                    entity.setToUidAvatar(commentParams.get("toUidAvatar"));
                    entity.setToUidNickname(commentParams.get("toUidNickname"));

                    // The new reply goes in at index 0 so it shows first among the row's comments.
                    comments.add(0, entity);

                    discoveryDynamicEntity.setCommentNum(discoveryDynamicEntity.getCommentNum() + 1);
                    discoveryDynamicEntity.setComments(comments);
                    discoveryDynamicAdapter.notifyItemChanged(discoveryDynamicAdapter.getCustomAdapterPosition(position));
                }
            }
        });

        // Only the exact string "success" counts. The adapter position is converted while the
        // entity is still in the list, and the removal is signalled before the entity is taken out
        // of the data list.
        viewModel.getBlockDynamicContentObservable().observe(this, s -> {
            if (s.equals("success")) {
                if (blockDynamicParams != null) {
                    String position = blockDynamicParams.get("POSITION");
                    String dynamicId = blockDynamicParams.get("DYNAMIC_ID");
                    if (!TextUtils.isEmpty(position)) {
                        int adapterPosition = discoveryDynamicAdapter.getCustomAdapterPosition(Integer.parseInt(position));
                        Log.d("blockDynamicObservable", " adapterPosition: " + adapterPosition);
                        discoveryDynamicAdapter.notifyItemRemoved(adapterPosition);
                        discoveryDynamicAdapter.getDataList().remove(Integer.parseInt(position));

                        AppToast.showCustomText1(mContext, "已屏蔽内容");
                    }
                }
            } else {
                AppToast.showShortText(getContext(), "屏蔽失败");
            }
        });

        // Rebuilds the list without every row whose uid equals the blocked uid. Rows with an empty
        // uid are kept, and setDataList swaps in the new list in one call.
        viewModel.getBlockUserObservable().observe(this, s -> {
            if (s.equals("success")) {
                String position = blockUserParams.get("POSITION");
                String uid = blockUserParams.get("UID");
                if (!TextUtils.isEmpty(uid)) {
                    List<DiscoveryDynamicEntity> entities = new ArrayList<>();
                    for (DiscoveryDynamicEntity entity : discoveryDynamicAdapter.getDataList()) {
                        if (TextUtils.isEmpty(entity.getUid()) || !entity.getUid().equals(uid)) {
                            entities.add(entity);
                        }
                    }
                    discoveryDynamicAdapter.setDataList(entities);
                    AppToast.showCustomText1(mContext, "已屏蔽用户");
                }
            } else {
                AppToast.showShortText(getContext(), "屏蔽失败");
            }
        });

        viewModel.getDeleteCommentObservable().observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String ret) {
                // This observer reads the lowercase keys "position" and "commentId" from
                // deleteParams. If the comment id is found in the row's comments, that comment is
                // removed and the count drops by one. The row is redrawn with
                // ACTION_DELETE_COMMENT either way.
                if (!TextUtils.isEmpty(ret) && deleteParams != null) {
                    String position = deleteParams.get("position");
                    if (!TextUtils.isEmpty(position)) {
                        String commentId = deleteParams.get("commentId");
                        int index = -1;
                        DiscoveryDynamicEntity discoveryDynamicEntity = discoveryDynamicAdapter.getDataList().get(Integer.parseInt(position));
                        for (CommentEntity commentEntity : discoveryDynamicEntity.getComments()) {
                            if (commentEntity.getCommentId().equals(commentId)) {
                                index = discoveryDynamicEntity.getComments().indexOf(commentEntity);
                                break;
                            }
                        }
                        if (index >= 0) {
                            // 更新评论数量
                            int count = discoveryDynamicEntity.getCommentNum();
                            discoveryDynamicEntity.getComments().remove(index);
                            discoveryDynamicEntity.setCommentNum(count - 1);
                        }
                        int adapterPosition = discoveryDynamicAdapter.getCustomAdapterPosition(Integer.parseInt(position));
                        Log.d("blockDynamicObservable", " adapterPosition: " + adapterPosition);
                        discoveryDynamicAdapter.notifyItemChanged(adapterPosition, "ACTION_DELETE_COMMENT");
                    }
                }
            }
        });

        viewModel.getStoreDynamicObservable().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                if (storeParasm == null) {
                    return;
                }
                int position = Integer.parseInt(storeParasm.get("POSITION"));
                // isCollect is the state before the click, so the new state is its opposite. Album
                // rows (show type 8) only show a toast. Other rows are redrawn and broadcast.
                boolean isCollect = Boolean.valueOf(storeParasm.get("isCollect"));
                DiscoveryDynamicEntity entity = discoveryDynamicAdapter.getDataList().get(position);
                if (entity.getShowType() == 8) {
                    entity.getAlbum().isCollect = !isCollect;
                    AppToast.showCustomText1(mContext, "操作成功");
                } else {
                    if (entity.getShowType() == 5) {
                        entity.getOperation().isCollect = !isCollect;
                    } else {
                        entity.setCollect(!isCollect);
                    }
                    int adapterPosition = discoveryDynamicAdapter.getCustomAdapterPosition(position);
                    Log.d("blockDynamicObservable", " adapterPosition: " + adapterPosition);
                    discoveryDynamicAdapter.notifyItemChanged(adapterPosition, "ACTION_STORE");
                    // The store-success dialog appears only when the row was not collected before
                    // and the server result parses as true. Un-collecting shows a plain toast.
                    if (!isCollect && Boolean.valueOf(s)) {
                        ShareDynamicUtils.getInstance().showStoreSuccessDialog(mContext);
                    } else {
                        AppToast.showCustomText1(mContext, "操作成功");
                    }
                    // Other feeds receive this broadcast and copy the collect flag through
                    // refreshDataWhenStore.
                    Intent intent = new Intent(getContext().getPackageName() + ".refresh.discovery.store");
                    intent.putExtra("dynamic_data", entity);
                    LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
                }
            }
        });

        viewModel.getStickDynamicObservable().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String ret) {
                ((LinearLayoutManager) rvInfoFlow.getLayoutManager()).scrollToPositionWithOffset(0, 0);
                refresh();
            }
        });

        viewModel.getDeleteDynamicObservable().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean result) {
                // The row in deleteParams is removed from the adapter and the deletion is
                // broadcast. If the list then becomes empty, a refresh loads a fresh first page
                // instead of leaving a blank list.
                if (result && deleteParams != null) {
                    int position = Integer.parseInt(deleteParams.get("POSITION"));
                    int adapterPosition = discoveryDynamicAdapter.getCustomAdapterPosition(position);
                    discoveryDynamicAdapter.notifyItemRemoved(adapterPosition);
                    discoveryDynamicAdapter.getDataList().remove(position);

                    Intent intent = new Intent(getContext().getPackageName() + ".refresh.discovery.delete");
                    intent.putExtra("dynamicId", deleteParams.get("DYNAMIC_ID"));
                    LocalBroadcastManager.getInstance(getContext().getApplicationContext()).sendBroadcast(intent);

                    if (discoveryDynamicAdapter.getDataList().size() == 0) {
                        refresh();
                    }
                }
            }
        });

        viewModel.getDeleteArticleCollectObservable().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean result) {
                // The same removal as a dynamic delete, but with no broadcast and no reload.
                if (result && deleteParams != null) {
                    int position = Integer.parseInt(deleteParams.get("POSITION"));
                    int adapterPosition = discoveryDynamicAdapter.getCustomAdapterPosition(position);
                    discoveryDynamicAdapter.notifyItemRemoved(adapterPosition);
                    discoveryDynamicAdapter.getDataList().remove(position);
                }
            }
        });

        viewModel.getmCopyArticleDraftObservable().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String result) {
                // Any non-empty result opens the album article editor with albumType 1.
                if (!TextUtils.isEmpty(result)) {
                    ARouter.getInstance().build("/app/DiscoveryAlbumArticleActivity")
                            .withInt("albumType", 1)
                            .navigation(mContext);
                }
            }
        });

        viewModel.getRemoveDynamicObservable().observe(this, new Observer<String>() {

            @Override
            public void onChanged(String result) {
                // deleteMyDynamicIndexParams is set by share-dialog action 8. The result "true"
                // adds an extra warning paragraph, and confirming the dialog starts the delete,
                // whose result reaches the delete-dynamic observer.
                if (deleteMyDynamicIndexParams != null) {
                    int position = Integer.parseInt(deleteMyDynamicIndexParams.get("POSITION"));
                    //弹框
                    StringBuilder builder = new StringBuilder();
                    if (result.equals("true")) {
                        builder.append("删除此动态会<font color='#ff7011' size='16px'>扣除经验和金币</font>,可能引起等级下降。");
                        builder.append("<br/><br/>");
                    }
                    builder.append("<font color='#ff7011' size='16px'>您发布的动态不会占用您的手机内存，全部存储在网络上，</font>请放心使用。");
                    builder.append("<br/><br/>");
                    builder.append("删除动态，");
                    builder.append("<font color='#ff7011' size='16px'>不再展示，</font>建议取消此操作");
                    String msg = builder.toString();
                    ADialog.newBuilder().with(mContext).width(0.8f).height(ViewGroup.LayoutParams.WRAP_CONTENT)
                            .layoutId(R.layout.dialog_discovery_remove)
                            .viewText(R.id.tv_des, Html.fromHtml(msg))
                            .viewOnClickDismissListener(R.id.tv_cancel, null)
                            .viewOnClickDismissListener(R.id.tv_confirm, new OnClickDismissListener() {
                                @Override
                                public void onClick(View dialogView, View view) {
                                    List<DiscoveryDynamicEntity> dataList = discoveryDynamicAdapter.getDataList();
                                    if (dataList != null && dataList.size() > 0) {
                                        MobAgentUtils.addAgent(mContext, "xqd_community_share_delete_done");
                                        // deleteParams is rebuilt here with POSITION and
                                        // DYNAMIC_ID, and the delete-dynamic observer reads both
                                        // when the server answers.
                                        deleteParams = new HashMap<>();
                                        deleteParams.put("POSITION", position + "");
                                        deleteParams.put("DYNAMIC_ID", String.valueOf(dataList.get(position).getId()));
                                        viewModel.deleteDynamic(mContext, deleteParams.get("DYNAMIC_ID"));
                                    }
                                }
                            })
                            .create().show();
                }
            }
        });

        viewModel.getGroupHotDynamicObservable().observe(this, new Observer<List<DiscoveryDynamicEntity>>() {

            @Override
            public void onChanged(List<DiscoveryDynamicEntity> discoveryDynamicEntities) {
                if (smartRefreshLayout != null) {
                    smartRefreshLayout.finishRefresh();
                }
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
                if (mLoadingData && currentPage == FIRST_PAGE) {
                    mLoadingData = false;
                    return;
                }
                mRefreshing = false;
                if (discoveryDynamicEntities == null) {
                    mLoadingData = false;
                    return;
                }
                handlerDataResult(discoveryDynamicEntities);
                dealResult(discoveryDynamicEntities);
                mLoadingData = false;
            }
        });

        viewModel.getDiscoveryNoticeObservable().observe(this, new Observer<DiscoveryMainEntity>() {

            @Override
            public void onChanged(DiscoveryMainEntity data) {
                if (smartRefreshLayout != null) {
                    smartRefreshLayout.finishRefresh();
                }
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
                if (mLoadingData && currentPage == FIRST_PAGE) {
                    mLoadingData = false;
                    return;
                }
                mRefreshing = false;
                if (data == null) {
                    mLoadingData = false;
                    return;
                }
                handlerDataResult(data);
                dealResult(data.list);
                mLoadingData = false;
            }
        });

        //发现-公示作品
        viewModel.getPublicityWorksObservable().observe(this, new Observer<DiscoveryMainEntity>() {
            @Override
            public void onChanged(DiscoveryMainEntity discoveryMainEntity) {
                if (smartRefreshLayout != null) {
                    smartRefreshLayout.finishRefresh();
                }
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
                if (mLoadingData && currentPage == FIRST_PAGE) {
                    mLoadingData = false;
                    return;
                }
                mRefreshing = false;
                // An empty publicity list is treated like a null result. The loading flag is
                // cleared and dealResult is not called, so an empty page never marks the end of
                // data here.
                if (discoveryMainEntity == null || discoveryMainEntity.list.size() <= 0) {
                    mLoadingData = false;
                    return;
                }
                discoveryMainEntity.dispatchRequestId();
                handlerDataResult(discoveryMainEntity);
                dealResult(discoveryMainEntity.list);
                mLoadingData = false;
            }
        });

        viewModel.getOtherUserInfoDiscoveryObservable().observe(this, new Observer<DiscoveryMainEntity>() {
            @Override
            public void onChanged(DiscoveryMainEntity data) {
                if (smartRefreshLayout != null) {
                    smartRefreshLayout.finishRefresh();
                }
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
                if (mLoadingData && currentPage == FIRST_PAGE) {
                    mLoadingData = false;
                    return;
                }
                mRefreshing = false;
                if (data == null) {
                    mLoadingData = false;
                    return;
                }
                // Works like the main discovery observer, except that lastPageWid is not updated
                // for another user's feed.
                data.dispatchRequestId();
                handlerDataResult(data);
                dealResult(data.list);
                mLoadingData = false;
            }
        });
    }

    /**
     * Looks at the first visibleCount child views, which are the rows on screen, and acts on the
     * first one that has a player with a URL and passes the clipping check. At most one video is
     * handled per call.
     */
    private void autoPlayVideo(RecyclerView rvInfoFlow, VideoTagEnum tag) {
        if (isShowDialog) {
            return;
        }

        for (int i = 0; i < visibleCount; i++) {
            if (rvInfoFlow == null || rvInfoFlow.getChildAt(i) == null || rvInfoFlow.getChildAt(i).findViewById(R.id.jzVideo) == null) {
                continue;
            }
            DiscoveryVideosJzvdStd videosJzvdStd = rvInfoFlow.getChildAt(i).findViewById(R.id.jzVideo);
            // 传来的videosJzvdStd.jzDataSource可能为null
            if (videosJzvdStd.jzDataSource == null || videosJzvdStd.jzDataSource.urlsMap.isEmpty() || videosJzvdStd.jzDataSource.getCurrentUrl() == null) {
                continue;
            }
            Rect rect = new Rect();
            videosJzvdStd.getLocalVisibleRect(rect);
            int height = videosJzvdStd.getHeight();
            // A player is skipped only when both its top and bottom edges are clipped. With a
            // height of 600, a visible rect of 0..400 passes because its top is 0, while a rect of
            // 100..500 is skipped.
            if (rect.top != 0 && rect.bottom != height) {
                continue;
            }
            handleVideo(tag, videosJzvdStd);
            break;
        }
    }

    private void handleVideo(VideoTagEnum tag, DiscoveryVideosJzvdStd videosJzvdStd) {
        switch (tag) {
            case TAG_AUTO_PLAY_VIDEO: {
                // Auto-play starts only on Wi-Fi and only when the player's state is not 5.
                if (videosJzvdStd.getState() != 5 && JZUtils.isWifiConnected(getContext())) {
                    videosJzvdStd.start(false);
                }
            }
            break;
            case TAG_PAUSE_VIDEO:
                // Pausing works by clicking the start button, which toggles playback, unless the
                // state is 6.
                if (videosJzvdStd.getState() != 6) {
                    videosJzvdStd.startButton.performClick();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 发帖成功后，请求接口获取动态数据
     */
    private void refreshDataWhenPublish(String dynamicId) {
        if (discoveryDynamicAdapter == null || rvInfoFlow == null || getContext() == null) {
            return;
        }
        int id = 0;
        try {
            id = Integer.parseInt(dynamicId);
        } catch (NumberFormatException e) {
            LogUtil.d("refreshDataWhenPublish: invalid dynamicId " + dynamicId);
            return;
        }
        RetrofitManager.getRetrofit().create(IDiscoveryApi.class)
                .fetchHomeDynamicDetail(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<DiscoveryDynamicEntity>(getContext()) {

                    @Override
                    public void onSuccess(DiscoveryDynamicEntity entity) throws Exception {
                        if (discoveryDynamicAdapter != null && entity != null) {
                            discoveryDynamicAdapter.add(0, entity);
                            if (rvInfoFlow != null) {
                                rvInfoFlow.scrollToPosition(0);
                            }
                        }
                    }
                }, new ThrowableConsumer(getContext()) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        return false;
                    }
                });
    }

    @Override
    public void onStart() {
        // The flag is cleared before the super call, so it is already false when the base class
        // runs its start logic.
        isPauseUi = false;
        super.onStart();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // The receiver is registered once per fragment instance and kept until onDestroy. Each
        // incoming action is compared with the package name plus one of these suffixes.
        if (broadcastManager == null) {
            broadcastManager = new BroadcastManager(getContext());
            String[] filters = new String[]{
                    ".refresh.dynamic.detail_data",
                    ".refresh.discovery.store",
                    ".refresh.discovery.praise",
                    ".stay.dynamic.five.second",
                    ".dynamic.detail.delete",
                    ".refresh.discovery.block.delete",
                    ".discovery_dynamic_comment.input",
                    ".adjust.font.scale",
                    ".refresh.discovery.stick",
                    ".refresh.discovery.bonus",
                    ".refresh.discovery.dynamic.edit",
                    ".refresh.discovery.dynamic.editor.choose",
                    ".refresh.discovery.dynamic.publish"
            };
            broadcastManager.register(new XReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Rows are matched by kind. Operation rows (show type 5) compare operation
                    // ids, show type 9 rows compare zixun ids, and all other rows compare the
                    // entity id. The first match wins.
                    if ((mContext.getPackageName() + ".refresh.dynamic.detail_data").equals(intent.getAction())) {
                        DiscoveryDynamicEntity dynamicData = (DiscoveryDynamicEntity) intent.getSerializableExtra("dynamic_data");
                        int index = -1;
                        LogUtil.d("REFRESH_DYNAMIC_DETAIL_DATA" + " list size: " + discoveryDynamicAdapter.getDataList().size());
                        for (int i = 0; i < discoveryDynamicAdapter.getDataList().size(); i++) {
                            DiscoveryDynamicEntity entity = discoveryDynamicAdapter.getDataList().get(i);
                            LogUtil.d("REFRESH_DYNAMIC_DETAIL_DATA" + " id: " + entity.getId() + "  dynamicData: " + dynamicData.getId());
                            if (entity.getShowType() == 5 && dynamicData.getShowType() == 5 && entity.getOperation().id == dynamicData.getOperation().id) {
                                index = i;
                                break;
                            }
                            if (entity.getShowType() == 9 && dynamicData.getShowType() == 9 && entity.getZixun().id == dynamicData.getZixun().id) {
                                index = i;
                                break;
                            }

                            if (entity.getShowType() != 5 && dynamicData.getShowType() != 5 && entity.getId() == dynamicData.getId()) {
                                index = i;
                                break;
                            }
                        }
                        LogUtil.d("REFRESH_DYNAMIC_DETAIL_DATA" + " index: " + index);
                        if (index >= 0) {
                            DiscoveryDynamicEntity entity = discoveryDynamicAdapter.getDataList().get(index);
                            // Operation and show type 9 rows replace their whole nested object.
                            // Other rows copy only the praise, comment, share, follow and collect
                            // fields, so their content is left as it is.
                            if (entity.getShowType() == 5) {
                                entity.setOperation(dynamicData.getOperation());
                            } else if (entity.getShowType() == 9) {
                                entity.setZixun(dynamicData.getZixun());
                            } else {
                                entity.setPraise(dynamicData.getPraise());
                                entity.setPraiseNum(dynamicData.getPraiseNum());
                                entity.setCommentNum(dynamicData.getCommentNum());
                                entity.setShareNum(dynamicData.getShareNum());
                                entity.setFollow(dynamicData.isFollow());
                                entity.setCollect(dynamicData.isCollect());
                                entity.setPraises(dynamicData.getPraises());
                            }
                            int adapterPosition = discoveryDynamicAdapter.getCustomAdapterPosition(index);
                            discoveryDynamicAdapter.notifyItemChanged(adapterPosition);
                        }
                    } else if ((mContext.getPackageName() + ".dynamic.detail.delete").equals(intent.getAction())) {
                        String dynamicId = intent.getStringExtra("dynamicId");
                        if (!TextUtils.isEmpty(dynamicId)) {
                            refreshDataWhenDelete(dynamicId);
                        }
                    } else if ((mContext.getPackageName() + ".refresh.discovery.block.delete").equals(intent.getAction())) {
                        String uid = intent.getStringExtra("uid");
                        if (!TextUtils.isEmpty(uid)) {
                            refreshDataWhenBlockUser(uid);
                        }
                    } else if ((mContext.getPackageName() + ".refresh.discovery.store").equals(intent.getAction())) {
                        DiscoveryDynamicEntity dynamicData = (DiscoveryDynamicEntity) intent.getSerializableExtra("dynamic_data");
                        refreshDataWhenStore(dynamicData);
                    } else if ((mContext.getPackageName() + ".refresh.discovery.praise").equals(intent.getAction())) {
                        String dynamicId = intent.getStringExtra("dynamicId");
                        boolean isPraise = intent.getBooleanExtra("parsieStatus", false);
                        if (!TextUtils.isEmpty(dynamicId)) {
                            refreshDataWhenPraise(dynamicId, isPraise);
                        }
                    } else if ((mContext.getPackageName() + ".refresh.discovery.stick").equals(intent.getAction())) {
                        ((LinearLayoutManager) rvInfoFlow.getLayoutManager()).scrollToPositionWithOffset(0, 0);
                        refresh();
                    } else if ((mContext.getPackageName() + ".stay.dynamic.five.second").equals(intent.getAction())) {
                        Log.d("stay_dynamic", "visibleCount: " + visibleCount);
                    } else if ((mContext.getPackageName() + ".discovery_dynamic_comment.input").equals(intent.getAction())) {
                        // Page type 106 ignores comment-input updates.
                        if (getDynamicPageType() == 106) {
                            return;
                        }
                        // 仅在列表静止时刷新评论输入项
                        if (DiscoveryInfoFlowAbsFragment.this.rvInfoFlow != null) {
                            // The row is redrawn only while the list is still. An update that
                            // arrives during a scroll is dropped, not queued.
                            if (DiscoveryInfoFlowAbsFragment.this.rvInfoFlow.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                                int pos = intent.getIntExtra("position", 0);
                                int adapterPosition = discoveryDynamicAdapter.getCustomAdapterPosition(pos);
                                discoveryDynamicAdapter.notifyItemChanged(adapterPosition, "ACTION_COMMENT_INPUT");
                            }
                        }
                    } else if ((mContext.getPackageName() + ".adjust.font.scale").equals(intent.getAction())) {
                        // A font-scale change rebinds every row, because all text sizes change.
                        discoveryDynamicAdapter.notifyDataSetChanged();
                    } else if ((mContext.getPackageName() + ".refresh.discovery.bonus").equals(intent.getAction())) {
                        String dynamicId = intent.getStringExtra("dynamicId");
                        boolean isAllBonus = intent.getBooleanExtra("allReceived", false);
                        if (!TextUtils.isEmpty(dynamicId)) {
                            refreshDataWhenBonus(dynamicId, isAllBonus);
                        }
                    } else if ((mContext.getPackageName() + ".refresh.discovery.dynamic.edit").equals(intent.getAction())) {
                        // Edits are applied only on the user-dynamic page type and page type 115.
                        // Other feeds keep the old content.
                        if (getDynamicPageType() == DiscoveryDynamicAdapter.TYPE_USER_DYNAMIC || getDynamicPageType() == 115) {
                            DiscoveryDynamicEntity dynamicData = (DiscoveryDynamicEntity) intent.getSerializableExtra("dynamic_data");
                            refreshDataWhenEdit(dynamicData);
                        }
                    } else if ((mContext.getPackageName() + ".refresh.discovery.dynamic.editor.choose").equals(intent.getAction())) {
                        if (getDynamicPageType() == 106) {
                            DiscoveryDynamicEntity dynamicData = (DiscoveryDynamicEntity) intent.getSerializableExtra("dynamic_data");
                            refreshDataWhenEditorChoose(dynamicData);
                        }
                    } else if ((mContext.getPackageName() + ".refresh.discovery.dynamic.publish").equals(intent.getAction())) {
                        String dynamicId = intent.getStringExtra("dynamicId");
                        if (!TextUtils.isEmpty(dynamicId)) {
                            refreshDataWhenPublish(dynamicId);
                        }
                    }
                }
            }, filters);
        }
    }

    /**
     * Records audio first. Only a non-empty file path opens the comment input with the clip
     * attached, limited to 140 characters and anchored to the tapped view.
     */
    private void recordAudio(String dynamicId, View anchorView, View scroolView) {
        DiscoveryRecordAudioUtils.record(mContext, (type, recordFile, soundsTime) -> {
            if (!TextUtils.isEmpty(recordFile)) {
                audioPath = recordFile;
                audioTime = soundsTime;

                DiscoveryCommentInputManager.getInstance().show(DiscoveryInfoFlowAbsFragment.this.getActivity(),
                        anchorView, scroolView, "点赞是美德，评论显真情", 140,
                        audioPath, audioTime, dynamicId, false, true, discoveryDynamicAdapter.getPageFromType(), DiscoveryInfoFlowAbsFragment.this);
            }
        });
    }

    /**
     * Uploads the file first. Only after the upload completes is the comment posted, with the
     * returned audio id and URL, plus imgId and imgUrl when dynamicPic is non-empty. An empty path
     * does nothing, and an upload error only shows a toast.
     */
    public void uploadAudio(Context context, String dynamicId, String audioPath, int soundsTime, boolean comententIsFollow, String
            dynamicPic, String dynamicCoverPic) {
        if (!TextUtils.isEmpty(audioPath)) {
            String ext = StringUtil.getExtension(audioPath);

            Map<String, Object> fileParams = new HashMap<>();
            File file = new File(audioPath);
            fileParams.put("name", file.getName());
            fileParams.put("size", file.length());
            fileParams.put("extension", ext);
            fileParams.put("duration", soundsTime);
            fileParams.put("file", file);
            fileParams.put("type", 3);
            fileParams.put("origin", 1);
            fileParams.put("position", 2);
            fileParams.put("baseUrl", AliyunManager.getInstance().getObjectKey(audioPath));
            fileParams.put("mime", "audio/mpeg");
            AliyunManager.getInstance().resumableUpload(audioPath, new OnProgressListener() {
                @Override
                public void onCompleted(Object data) {
                    if (data instanceof UploadFileResponseBean) {
                        UploadFileResponseBean result = (UploadFileResponseBean) data;

                        Map<String, String> params = new HashMap<String, String>();
                        params.put("wid", String.valueOf(dynamicId));
                        params.put("audioId", String.valueOf(result.getId()));
                        params.put("audio_time", String.valueOf(soundsTime));
                        params.put("audio_url", result.getBaseUrl());
                        params.put("type", "2");
                        if (!TextUtils.isEmpty(dynamicPic)) {
                            params.put("imgId", dynamicPic);
                            params.put("imgUrl", dynamicCoverPic);
                        }
                        viewModel.comment(DiscoveryInfoFlowAbsFragment.this.getActivity(), params, false);
                    }
                }

                @Override
                public void onError(Throwable throwable) {
                    AppToast.showCustomText1(mContext, "评论失败");
                }

                @Override
                public void onProgress(int progress, long currentSize, long totalSize) {

                }
            }, fileParams);
        }
    }

    @Override
    public void loadData() {
        // The first load passes isFromRefresh = true. Later scroll and refresh loads pass false.
        super.loadData();
        fetchInfoFlowData(true);
    }

    /**
     * Hooks for subclasses, empty by default. dealResult calls handlerEmptyView(false) after a
     * first page with items and handlerEmptyView(true) when the first page is empty and emptyView
     * is set. It calls hasDynamicData after every page.
     */
    public void handlerDataResult(DiscoveryMainEntity data) {

    }

    public void handlerDataResult(List<DiscoveryDynamicEntity> data) {

    }

    public void handlerEmptyView(boolean isEmpty) {

    }

    public void hasDynamicData(boolean hasData) {

    }

    /**
     * Merges one page. The first page replaces the list and later pages append, and currentPage
     * advances only after a normal non-empty page. So after an empty page, or one that starts with
     * the end-of-data entity, the same page is asked for again if loading resumes.
     */
    public synchronized void dealResult(List<DiscoveryDynamicEntity> data) {
        if (currentPage == FIRST_PAGE) {
            // The ad counters start again on the first page, so ads are placed from adStartIndex
            // in the new list.
            byteAdIndex = 0;
            adIndex = 0;
        }
        if (data != null && !data.isEmpty()) {
            // 90009 表示已无更多数据
            if (data.get(0).getShowType() == 90009) {
                isNoMore = true;
                if (refreshLayout != null) {
                    refreshLayout.setNoMoreData(true);
                }
                // The end-of-data page is still appended so its entity is shown, but currentPage
                // does not change.
                discoveryDynamicAdapter.addAll(data);
            } else {
                isNoMore = false;
                if (refreshLayout != null) {
                    refreshLayout.setVisibility(View.VISIBLE);
                } else {
                    rvInfoFlow.setVisibility(View.VISIBLE);
                }
                if (emptyView != null) {
                    emptyView.setVisibility(View.GONE);
                }
                // Request type 2 adds one entity with show type 3 to the end of its first page.
                if (currentPage == FIRST_PAGE && getRequestType() == 2) {
                    DiscoveryDynamicEntity entity = new DiscoveryDynamicEntity();
                    entity.setShowType(3);
                    data.add(entity);
                }
                if (currentPage == FIRST_PAGE) {
                    discoveryDynamicAdapter.setDataList(data);
                } else {
                    discoveryDynamicAdapter.addAll(data);
                }
                handlerDataResult(data);
                if (currentPage == FIRST_PAGE) {
                    handlerEmptyView(false);
                }
                currentPage++;
            }
        } else {
            isNoMore = true;
            if (refreshLayout != null) {
                refreshLayout.setNoMoreData(true);
            }
            // The empty view replaces the list only on the first page and only when emptyView is
            // set. An empty later page just marks the end of data.
            if (currentPage == FIRST_PAGE && emptyView != null) {
                if (refreshLayout != null) {
                    refreshLayout.setVisibility(View.GONE);
                } else {
                    rvInfoFlow.setVisibility(View.GONE);
                }
                emptyView.setVisibility(View.VISIBLE);
                handlerEmptyView(true);
            }
        }
        hasDynamicData(discoveryDynamicAdapter.getDataList().size() > 0);
    }

    @Override
    public void onPause() {
        isPauseUi = true;
        //若当前动态音乐播放，悬浮窗显示，不pause
        if (!SoundPlayerManager.getInstance().isPlayDynamicMusic || !AppFloatUtil.with(getActivity()).isShowAppFloat()) {
            SoundPlayerManager.getInstance().pausePlay();
        }
        if (DiscoveryRecordAudioUtils.isRecording()) {
            // An unfinished recording is stopped when the page goes to the background.
            DiscoveryRecordAudioUtils.stopMp3Record(true);
        }
        Log.i("glide", " glide clearMemory");
        // Frees Glide's memory cache when the page leaves the foreground, so the next visit
        // decodes images again.
        Glide.get(APPConfigs.getInstance().getAppContext()).clearMemory();
        System.gc();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters and clears the manager so a later onCreate on the same instance registers a
        // new receiver.
        if (broadcastManager != null) {
            broadcastManager.unregister();
            broadcastManager = null;
        }
    }

    @Override
    public void onDismiss() {
        // Called when a dialog closes. It clears the flag that blocks auto-play and resumes the
        // video paused when the dialog opened.
        isShowDialog = false;
        Jzvd.goOnPlayOnResume();
    }

    /**
     * Runs at the start of each pull-to-refresh, before refresh resets the page. Empty by default.
     */
    public void onPullRefresh() {
    }

    /**
     * Handles every row button. The position must be a valid data index, and btnType picks the
     * action. Actions whose result arrives later save the row position in a params map that the
     * matching observer reads back.
     */
    @Override
    public void onBtnClick(View view, int btnType, int position, Object params) {
        if (position < 0 || position >= discoveryDynamicAdapter.getDataList().size()) {
            return;
        }
        DiscoveryDynamicEntity dynamicEntity = discoveryDynamicAdapter.getDataList().get(position);
        Map<String, String> pageMap = new HashMap<>();
        pageMap.put("page_id", discoveryDynamicAdapter.getPageId());

        // Detail, praise, comment, share, voice comment and the types 14 and 16 set the adapter's
        // scan-action flag.
        if (btnType == 3 || btnType == 2 || btnType == 4
                || btnType == 18 || btnType == 14 || btnType == 16) {
            DiscoveryDynamicAdapter.isScanAction = true;
        }
        switch (btnType) {
            //详情
            case 1: {
                if (getDynamicPageType() == 99) {
                    MobAgentUtils.addAgent(mContext, "xqd_searchcontent_content");
                }
                if (getDynamicPageType() == 110) {
                    MobAgentUtils.addAgent(mContext, "xqd_group_hotarticle");
                }
                // Show type 9 rows open their share URL in a web page and skip the tracking and
                // detail screen below.
                if (dynamicEntity != null && dynamicEntity.getShowType() == 9) {
                    ARouter.getInstance().build("/app/WebActivity")
                            .withTransition(0, 0)
                            .withString("Web", dynamicEntity.getZixun().shareUrl).navigation(mContext);
                    break;
                }
                MobAgentUtils.addAgent(mContext, "xqd_community_content_details",
                        new Pair<String, String>("pagename", discoveryDynamicAdapter.getPageFromType()),
                        new Pair<String, String>("content_id", String.valueOf(dynamicEntity.getId())));
                if (getRequestType() == 1) {
                    RecAgentUtils.pushDatagrandBhv(2, dynamicEntity.getDatagrandId());
                }
                V2RecAgentUtils.trackClick(dynamicEntity.getRequest_id(), Collections.singletonList(dynamicEntity.getId()), "feed", v2RecAgentScene);
                if (dynamicEntity.hasBlinddateTopic()) {
                    MobAgentUtils.addAgent(mContext, "xqd_click_community_blinddate_post");
                }
                // The stick option appears on the detail screen only on the newest-island page,
                // and only if this subclass enables sticking in the share dialog.
                boolean showGroupStick = getDynamicPageType() == DiscoveryDynamicAdapter.TYPE_ISLAND_NEWEST && showStickViewWhenShare();

                ARouter.getInstance().build("/app/DiscoveryDynamicDetailActivity")
                        .withString("dynamic_id", String.valueOf(dynamicEntity.getId()))
                        .withInt("type", dynamicEntity.getIsOperate())
                        .withBoolean("isComment", btnType == 3)
                        .withBoolean("isArticleDetail", dynamicEntity.getType() == 8)
                        .withBoolean("showGroupStick", showGroupStick)
                        .withBoolean("isEditorChoose", getDynamicPageType() == 106 && dynamicEntity.getIsEditorChoose() == 0)
                        .withBoolean("isEditorPraise", getDynamicPageType() == 107)
                        .withBoolean("isEditorComment", getDynamicPageType() == 109)
                        .withString("pageFrom", discoveryDynamicAdapter.getPageFromType())
                        .withString("datagrandIdV7100", dynamicEntity.getDatagrandId())
                        .withString("v2RequestId", dynamicEntity.getRequest_id())
                        .navigation(mContext);
            }
            break;
            //点赞
            case 2: {
                // The row's own params map gets POSITION added. It must contain CONTENT_ID and
                // PRARISE_STATUS, which are read below.
                praiseParams = (Map) params;
                praiseParams.put("POSITION", position + "");

                Map<String, String> map = new HashMap<>();

                // The target kind depends on the row: "4" for show type 9, "3" for operation rows
                // (show type 5), and "1" for all others.
                if (dynamicEntity != null && dynamicEntity.getShowType() == 9) {
                    map.put("aims", "4");
                    map.put("id", praiseParams.get("CONTENT_ID"));
                } else if (dynamicEntity != null && dynamicEntity.getShowType() == 5) {
                    map.put("aims", "3");
                    map.put("id", praiseParams.get("CONTENT_ID"));
                } else {
                    map.put("aims", "1");
                    map.put("id", praiseParams.get("CONTENT_ID"));
                }
                if (getDynamicPageType() == 107) {
                    MobAgentUtils.addAgent(mContext, "xqd_community_editorial_office_liketab");
                    map.put("from", "1");
                }
                viewModel.praise(mContext, map);

                // PRARISE_STATUS is the state before the tap, so "true" means this tap removes the
                // like. Only a new like sends the heat and recommendation like events with the
                // paper and music titles.
                if (Boolean.parseBoolean(praiseParams.get("PRARISE_STATUS"))) {
                    MobAgentUtils.addAgent(mContext, "xqd_community_content_unlike",
                            new Pair<String, String>("pagename", discoveryDynamicAdapter.getPageFromType()),
                            new Pair<String, String>("content_id", String.valueOf(dynamicEntity.getId())));
                    V2RecAgentUtils.trackLike(dynamicEntity.getRequest_id(), Collections.singletonList(dynamicEntity.getId()), "feed", v2RecAgentScene, false);
                } else {

                    DiscoveryNotePageMainEntity.ListEntity bgTpl = dynamicEntity.getBgTpl();
                    DiscoveryMusicMainEntity.ListEntity bgMusic = dynamicEntity.getBgMusic();

                    String paperName = "";
                    String musicName = "";

                    if (bgTpl != null) {
                        paperName = bgTpl.title;
                    }
                    if (bgMusic != null) {
                        musicName = bgMusic.title;
                    }
                    MobAgentUtils.addAgent(mContext, "xqd_community_content_like",
                            new Pair<String, String>("pagename", discoveryDynamicAdapter.getPageFromType()),
                            new Pair<String, String>("content_id", String.valueOf(dynamicEntity.getId())),
                            new Pair<String, String>("paperName", paperName),
                            new Pair<String, String>("musicName", musicName)
                    );

                    RecAgentUtils.pushHeatBhv(String.valueOf(dynamicEntity.getId()), 3);

                    if (getRequestType() == 1) {
                        RecAgentUtils.pushDatagrandBhv(3, dynamicEntity.getDatagrandId());
                    }
                    V2RecAgentUtils.trackLike(dynamicEntity.getRequest_id(), Collections.singletonList(dynamicEntity.getId()), "feed", v2RecAgentScene, true);
                }
            }
            break;
            //评论
            case 3: {
                boolean isEditorComment = getDynamicPageType() == 109;
                // The comment sheet reports the new count through its callback. The position is
                // checked again because the list may have changed while the sheet was open.
                DiscoveryCommentFragment commentFragment = DiscoveryCommentFragment.newInstance(dynamicEntity,
                        dynamicEntity.getShowType(), isEditorComment ? "EDITOR_COMMENT_FROM" : "");
                commentFragment.show(getChildFragmentManager(), "comment");
                commentFragment.setCommentCallback(new DiscoveryCommentFragment.commentCallback() {
                    @Override
                    public void operate(int commentNum) {
                        if (position >= 0 && position < discoveryDynamicAdapter.getDataList().size()) {
                            int adapterPosition = discoveryDynamicAdapter.getCustomAdapterPosition(position);
                            discoveryDynamicAdapter.getDataList().get(position).setCommentNum(commentNum);
                            discoveryDynamicAdapter.notifyItemChanged(adapterPosition, "ACTION_DELETE_COMMENT");
                        }
                    }
                });
            }
            break;
            //分享
            case 4: {
                DiscoveryNotePageMainEntity.ListEntity bgTpl = dynamicEntity.getBgTpl();
                DiscoveryMusicMainEntity.ListEntity bgMusic = dynamicEntity.getBgMusic();

                String paperName = "";
                String musicName = "";

                if (bgTpl != null) {
                    paperName = bgTpl.title;
                }
                if (bgMusic != null) {
                    musicName = bgMusic.title;
                }
                MobAgentUtils.addAgent(mContext, "xqd_community_content_share",
                        new Pair<String, String>("pagename", discoveryDynamicAdapter.getPageFromType()),
                        new Pair<String, String>("content_id", String.valueOf(dynamicEntity.getId())),
                        new Pair<String, String>("paperName", paperName),
                        new Pair<String, String>("musicName", musicName)
                );

                // The video pauses and auto-play is blocked while the share dialog is open. A
                // successful share adds one to the count locally and reports it with target 4 for
                // show type 9 rows, or 1 for the others.
                isShowDialog = true;
                Jzvd.goOnPlayOnPause();
                Map shareParams = (Map) params;
                showShareDialog(mContext, position, (String) shareParams.get("URL"), (String) shareParams.get("IMG_URL"),
                        (String) shareParams.get("TITLE"), (String) shareParams.get("CONTENT"), null, null,
                        (String) shareParams.get("USER_ID"), showMoreShare(), new ShareCallback() {
                            @Override
                            public void callback(boolean success) {
                                if (!success) {
                                    return;
                                }
                                TaskGuideManager.getInstance().completeTask(getActivity(), 121, false);

                                // The row is read again by position when the callback runs, so it
                                // reflects the list as it is after sharing.
                                DiscoveryDynamicEntity dynamicEntity1 = discoveryDynamicAdapter.getDataList().get(position);
                                if (dynamicEntity1.getShowType() == 9) {
                                    dynamicEntity1.getZixun().shareNum = dynamicEntity1.getZixun().shareNum + 1;
                                } else {
                                    dynamicEntity1.setShareNum(dynamicEntity1.getShareNum() + 1);
                                }
                                discoveryDynamicAdapter.notifyItemChanged(discoveryDynamicAdapter.getCustomAdapterPosition(position));

                                String id = (String) shareParams.get("CONTENT_ID");
                                if (!TextUtils.isEmpty(id)) {
                                    if (dynamicEntity != null && dynamicEntity.getShowType() == 9) {
                                        viewModel.shareAdd(mContext, id, 4, 2);
                                    } else {
                                        viewModel.shareAdd(mContext, id, 1, 2);
                                    }
                                }
                            }
                        });
            }
            break;
            //不感兴趣
            case 5:
                MobAgentUtils.addAgent(mContext, "xqd_community_recommend_content_close");
                // Two choices: hiding this content uses block type 2 with the dynamic id, and
                // hiding the author uses block type 1 with the uid parsed as an int. Each choice
                // saves its params first for the block observers.
                ADialog.newBuilder()
                        .with(mContext)
                        .layoutId(R.layout.dialog_bottom_sheet_radius)
                        .viewVisible(R.id.menuTv02, View.VISIBLE)
                        .viewVisible(R.id.line02, View.VISIBLE)
                        .viewText(R.id.menuTv02, "不想看到这条社区内容")
                        .viewText(R.id.menuTv01, "不想看到这人发布的所有内容")
                        .width(1f)
                        .gravity(Gravity.BOTTOM)
                        .outsideTouchable(false)
                        .backCancelable(false)
                        .viewOnClickDismissListener(R.id.menuTv02, new OnClickDismissListener() {
                            @Override
                            public void onClick(View dialogView, View view) {
                                MobAgentUtils.addAgent(mContext, "xqd_community_recommend_content_close_content");
                                Map<String, String> labelMap = new HashMap<>();
                                labelMap.put("page_id", discoveryDynamicAdapter.getPageId());
                                RecAgentUtils.pushDatagrandBhv(6, dynamicEntity.getDatagrandId());
                                RecAgentUtils.pushHeatBhv(String.valueOf(dynamicEntity.getId()), 6);

                                blockDynamicParams = new HashMap<>();
                                blockDynamicParams.put("POSITION", String.valueOf(position));
                                blockDynamicParams.put("DYNAMIC_ID", String.valueOf(discoveryDynamicAdapter.getDataList().get(position).getId()));
                                viewModel.blockUserOrDynamic(mContext, 2, dynamicEntity.getId(), dynamicEntity.getId());
                            }
                        })
                        .viewOnClickDismissListener(R.id.menuTv01, new OnClickDismissListener() {
                            @Override
                            public void onClick(View dialogView, View view) {
                                MobAgentUtils.addAgent(mContext, "xqd_community_recommend_content_close_publisher");
                                String uid = dynamicEntity.getUid();
                                // For operation rows (show type 5) the author uid comes from the
                                // operation.
                                if (dynamicEntity.getShowType() == 5) {
                                    uid = dynamicEntity.getOperation().uid;
                                }
                                RecAgentUtils.pushHeatBhv(String.valueOf(dynamicEntity.getId()), 7);
                                blockUserParams = new HashMap<>();
                                blockUserParams.put("POSITION", String.valueOf(position));
                                blockUserParams.put("UID", uid);
                                viewModel.blockUserOrDynamic(mContext, 1, Integer.parseInt(uid), dynamicEntity.getId());
                            }
                        })
                        .viewOnClickDismissListener(R.id.menuCancel, new OnClickDismissListener() {
                            @Override
                            public void onClick(View dialogView, View view) {
                                MobAgentUtils.addAgent(mContext, "xqd_community_recommend_content_close_cancel");
                            }
                        })
                        .show();
                break;
            //话题
            case 6:
                if (dynamicEntity.getShowType() == 4) {
                    int topicId = dynamicEntity.getTopicList().getId();
                    TopicDetailActivity.startSelf(mContext, topicId);
                    String topicTitle = dynamicEntity.getTopicList().getTitle();
                    MobAgentUtils.addAgent(mContext, "xqd_community_content_topic",
                            new Pair<String, String>("topic_name", topicTitle),
                            new Pair<String, String>("pagename", discoveryDynamicAdapter.getPageFromType()));
                }
                break;
            //投票
            case 7: {
                // The click params must contain topic_item_name, vote_type, topic_title, topicId
                // and itemId. vote_type "2" and "3" send different tracking events, and the
                // numeric ids are parsed for the request.
                voteParams = (Map) params;
                voteParams.put("POSITION", position + "");
                AbstractMap voteParamsMap = new LinkedHashMap<>();
                voteParamsMap.put("choose_name", voteParams.get("topic_item_name"));
                voteParamsMap.put("from_page", "社区首页");

                if (voteParams.get("vote_type").equals("2")) {
                    voteParamsMap.put("vote_topic_name", voteParams.get("topic_title"));
                    MobAgentUtils.addAgent(getContext(), 1, "discover_vote_choose", voteParamsMap);
                } else if (voteParams.get("vote_type").equals("3")) {
                    voteParamsMap.put("pk_topic_name", voteParams.get("topic_title"));
                    MobAgentUtils.addAgent(getContext(), 1, "discovery_pk_choose", voteParamsMap);
                }

                viewModel.startVote(mContext, Integer.parseInt(voteParams.get("topicId")), Integer.parseInt(voteParams.get("itemId")));
            }
            break;
            //关注
            case 8: {
                // Follow tracking is sent only for request type 1 and only when the row is not
                // already followed.
                if (getRequestType() == 1 && !dynamicEntity.isFollow()) {
                    RecAgentUtils.pushDatagrandBhv(8, dynamicEntity.getDatagrandId());
                    V2RecAgentUtils.trackFollow(dynamicEntity.getRequest_id(), Integer.parseInt(dynamicEntity.getUid()), v2RecAgentScene);
                }
                followParams = (HashMap) params;
                followParams.put("POSITION", position + "");
                // Operation rows count as followed when followStatus is above 0. Other rows use
                // their follow flag. A followed row asks for confirmation and sends type 2;
                // otherwise type 1 is sent at once.
                boolean followStatus = dynamicEntity.getShowType() == 5 ? dynamicEntity.getOperation().followStatus > 0 : discoveryDynamicAdapter.getDataList().get(position).isFollow();
                if (followStatus) {
                    ADialog.newBuilder().with(mContext).layoutId(R.layout.dialog_success)
                            .viewVisible(R.id.iconIV, View.GONE)
                            .viewVisible(R.id.contentTV, View.GONE)
                            .viewText(R.id.titleTV, "是否取消关注?")
                            .width(0.8f).height(ViewGroup.LayoutParams.WRAP_CONTENT)
                            .viewText(R.id.cancelTV, "取消")
                            .viewText(R.id.confirmTV, "确定")
                            .viewOnClickDismissListener(R.id.cancelTV, null)
                            .viewOnClickDismissListener(R.id.confirmTV, new OnClickDismissListener() {
                                @Override
                                public void onClick(View dialogView, View view) {
                                    if (getRequestType() == 1) {
                                        V2RecAgentUtils.trackUnfollow(dynamicEntity.getRequest_id(), Integer.parseInt(dynamicEntity.getUid()));
                                    }
                                    viewModel.follow(getActivity(), followParams.get("FOLLOW_UID"), 2);
                                }
                            })
                            .outsideTouchable(false)
                            .gravity(Gravity.CENTER)
                            .create()
                            .show();
                } else {
                    viewModel.follow(getActivity(), followParams.get("FOLLOW_UID"), 1);
                }
                // The event name uses the follow flag from before the request, so following sends
                // the follow event. Rows whose getIsOperate() returns 1 send no event.
                if (dynamicEntity.getIsOperate() != 1) {
                    boolean isFollow = discoveryDynamicAdapter.getDataList().get(position).isFollow();
                    String action = isFollow ? "xqd_community_content_unfollow" : "xqd_community_content_follow";
                    DiscoveryNotePageMainEntity.ListEntity bgTpl = dynamicEntity.getBgTpl();
                    DiscoveryMusicMainEntity.ListEntity bgMusic = dynamicEntity.getBgMusic();

                    String paperName = "";
                    String musicName = "";

                    if (bgTpl != null) {
                        paperName = bgTpl.title;
                    }
                    if (bgMusic != null) {
                        musicName = bgMusic.title;
                    }
                    MobAgentUtils.addAgent(mContext, action,
                            new Pair<String, String>("pagename", discoveryDynamicAdapter.getPageFromType()),
                            new Pair<String, String>("content_id", String.valueOf(dynamicEntity.getId())),
                            new Pair<String, String>("paperName", paperName),
                            new Pair<String, String>("musicName", musicName)
                    );
                }
            }
            break;
            //热门话题更多
            case 9:
                MobAgentUtils.addAgent(mContext, "xqd_interest_hottopic_more");
                ARouter.getInstance().build("/app/DiscoveryTopicListActivity").navigation();
                break;
            //群岛
            case 10:
                MobAgentUtils.addAgent(mContext, "xqd_community_content_island",
                        new Pair<String, String>("pagename", discoveryDynamicAdapter.getPageFromType()),
                        new Pair<String, String>("content_id", String.valueOf(dynamicEntity.getId())));
                // Opens the row's group, passing whether the user has already joined it.
                ActivityConTroller.toGroupAndCheckJoin(mContext, dynamicEntity.getGroupInfo().getGid(), dynamicEntity.getGroupInfo().getIsJoin() > 0);
                break;
            case 12: {
                MobAgentUtils.addAgent(mContext, "xqd_community_content_island",
                        new Pair<String, String>("pagename", discoveryDynamicAdapter.getPageFromType()),
                        new Pair<String, String>("content_id", String.valueOf(dynamicEntity.getId())));
                // Here the group comes from the click params as an IslandBean, not from the row.
                IslandBean groupBean = (IslandBean) params;
                ActivityConTroller.toGroupAndCheckJoin(mContext, groupBean.getGid(), groupBean.getIsJoin() > 0);
            }
            break;
            //推荐关注：用户主页
            case 13: {
                MobAgentUtils.addAgent(mContext, "xqd_community_feed_avatar",
                        new Pair<String, String>("pagename", discoveryDynamicAdapter.getPageFromType()));
                RecommendFollowerEntity recommendFollowerEntity = (RecommendFollowerEntity) params;
                ActivityConTroller.toUserDetail(getContext(), String.valueOf(recommendFollowerEntity.uid));
            }
            break;
            // Share flow for operation rows. A successful share adds one to the operation's
            // shareNum and reports target 3.
            case 14: {
                isShowDialog = true;
                Jzvd.goOnPlayOnPause();
                Map shareParams = (Map) params;
                showShareDialog(mContext, position, (String) shareParams.get("URL"), (String) shareParams.get("IMG_URL"),
                        (String) shareParams.get("TITLE"), (String) shareParams.get("CONTENT"), null, null,
                        (String) shareParams.get("USER_ID"), ShareDynamicUtils.ShareStyle.ONLY_SHARE_STYLE, new ShareCallback() {
                            @Override
                            public void callback(boolean success) {
                                if (!success) {
                                    return;
                                }
                                TaskGuideManager.getInstance().completeTask(getActivity(), 121, false);

                                DiscoveryDynamicEntity dynamicEntity1 = discoveryDynamicAdapter.getDataList().get(position);
                                dynamicEntity1.getOperation().shareNum = dynamicEntity1.getOperation().shareNum + 1;
                                discoveryDynamicAdapter.notifyItemChanged(discoveryDynamicAdapter.getCustomAdapterPosition(position));

                                String id = (String) shareParams.get("CONTENT_ID");
                                if (!TextUtils.isEmpty(id)) {
                                    viewModel.shareAdd(mContext, id, 3, 2);
                                }
                            }
                        });
            }
            break;
            //话题item跳转
            case 15:
                TopicDetailActivity.startSelfFromTag(mContext, dynamicEntity.getTag());
                break;
            case 16:
                MessageUtils.openMessageDetail(mContext, "", (String) params);
                break;
            //语音评论
            case 18: {
                MobAgentUtils.addAgent(mContext, "xqd_community_comments_voice",
                        new Pair<String, String>("pagename", discoveryDynamicAdapter.getPageFromType()));

                commentParams = new HashMap<>();
                commentParams.put("POSITION", position + "");
                recordAudio(String.valueOf(dynamicEntity.getId()), view, rvInfoFlow);
            }
            break;
            // Types 19 and 26 open the share dialog with no success callback, so no counts change
            // after sharing.
            case 19: {
                isShowDialog = true;
                Jzvd.goOnPlayOnPause();
                Map params1 = (Map) params;
                showShareDialog(mContext, position, (String) params1.get("URL"), (String) params1.get("IMG_URL"),
                        (String) params1.get("TITLE"), (String) params1.get("CONTENT"), null, null,
                        (String) params1.get("USER_ID"), ShareDynamicUtils.ShareStyle.ONLY_MORE_STYLE, null);
            }
            break;
            case 22: {
                //精选取消选中
                chooseEditorSet.remove(String.valueOf(dynamicEntity.getId()));
            }
            break;
            case 26: {
                isShowDialog = true;
                Jzvd.goOnPlayOnPause();
                Map param = (Map) params;
                showShareDialog(mContext, position, (String) param.get("URL"), (String) param.get("IMG_URL")
                        , (String) param.get("TITLE"), (String) param.get("CONTENT"), null, null,
                        (String) param.get("USER_ID"), ShareDynamicUtils.ShareStyle.ALL_STYLE, null);
            }
            break;
            //问好
            case 35: {
                // A new MainViewModel is created for each greeting.
                MainViewModel mainViewModel = new MainViewModel(getActivity().getApplication());
                mainViewModel.greet(mContext, String.valueOf(dynamicEntity.getUid()),
                        dynamicEntity.getNickName(), "社区作品列表问好", new JsonConsumer<String>(getContext()) {

                            @Override
                            public void onSuccess(String result) throws Exception {
                                super.onSuccess(result);
                                V2RecAgentUtils.trackChat(dynamicEntity.getRequest_id(), Integer.parseInt(dynamicEntity.getUid()), v2RecAgentScene);
                                // The chat opens 500 ms after the greeting succeeds. The result
                                // "1001" opens it through the five-argument toChatUser overload,
                                // passing true.
                                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (!TextUtils.isEmpty(result) && "1001".equals(result)) {
                                            ActivityConTroller.toChatUser(mContext, String.valueOf(dynamicEntity.getUid()), dynamicEntity.getNickName(), "", true);
                                        } else {
                                            ActivityConTroller.toChatUser(mContext, String.valueOf(dynamicEntity.getUid()), dynamicEntity.getNickName(), "");
                                        }
                                    }
                                }, 500);

                            }
                        });
            }
            break;
            //专辑菜单
            case 300:
                // The album menu shows the edit and delete entries only when the album's uid is
                // the current user's. The store entry text and icon follow the current collect
                // flag.
                if (dynamicEntity.getAlbum() != null) {
                    boolean isMyAlbum = !TextUtils.isEmpty(dynamicEntity.getAlbum().uid)
                            && dynamicEntity.getAlbum().uid.equals(UserConfig.getInstance().getUid());
                    boolean isCollect = dynamicEntity.getAlbum().isCollect;
                    int storeIcon = !isCollect ? R.mipmap.menu_store : R.mipmap.icon_cancel_store;
                    ADialog.newBuilder()
                            .with(mContext)
                            .gravity(Gravity.BOTTOM)
                            .viewText(R.id.storeTv, !isCollect ? "收藏" : "取消收藏")
                            .viewIcon(R.id.storeIv, BitmapFactory.decodeResource(getResources(), storeIcon))
                            .viewVisible(R.id.deleteLl, isMyAlbum ? View.VISIBLE : View.GONE)
                            .viewVisible(R.id.addArticleLl, isMyAlbum ? View.VISIBLE : View.GONE)
                            .layoutId(R.layout.layout_article_collection_menu)
                            .viewOnClickDismissListener(R.id.addArticleLl, new OnClickDismissListener() {
                                @Override
                                public void onClick(View dialogView, View view) {
                                    MobAgentUtils.addAgent(mContext, "xqd_mine_portfolio_add works");
                                    ARouter.getInstance().build("/app/DiscoveryAlbumCreateActivity")
                                            .withString("articleAlbumId", String.valueOf(dynamicEntity.getAlbum().id))
                                            .navigation(mContext);
                                }
                            })
                            .viewOnClickDismissListener(R.id.storeLl, new OnClickDismissListener() {
                                @Override
                                public void onClick(View dialogView, View view) {
                                    // isCollect is saved before the request, and the store
                                    // observer flips it when the result arrives.
                                    storeParasm = new HashMap<>();
                                    storeParasm.put("POSITION", String.valueOf(position));
                                    storeParasm.put("isCollect", String.valueOf(dynamicEntity.getAlbum().isCollect));
                                    viewModel.storeDynamic(mContext, String.valueOf(dynamicEntity.getAlbum().id), 3);
                                }
                            })
                            .viewOnClickDismissListener(R.id.deleteLl, new OnClickDismissListener() {
                                @Override
                                public void onClick(View dialogView, View view) {
                                    deleteParams = new HashMap<>();
                                    deleteParams.put("POSITION", position + "");
                                    viewModel.deleteArticleCollect(mContext, String.valueOf(dynamicEntity.getAlbum().id), true);
                                }
                            })
                            .width(1f)
                            .show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Rejects a comment only when both the text and the image are empty, so an image alone is
     * allowed. Returning false keeps the input open.
     */
    @Override
    public boolean onFetch(String text, String uri, String realPath, String dynamicId, boolean comententIsFollow) {
        if (TextUtils.isEmpty(text) && TextUtils.isEmpty(uri)) {
            AppToast.showCustomText1(mContext, "评论内容不能为空...");
            return false;
        }

        Map<String, String> params = new HashMap<>();
        if (comententIsFollow) {
            // 回复评论
            params.put("comment_id", commentParams.get("comment_id"));
            params.put("commentsId", commentParams.get("commentsId"));
            params.put("parentId", commentParams.get("comment_id"));
            params.put("wid", dynamicId);
            params.put("replyUid", commentParams.get("touid"));
            params.put("content", text);
            if (!TextUtils.isEmpty(uri)) {
                params.put("imgId", uri);
                params.put("imgUrl", realPath);
            }
            // The request fields are merged into commentParams so the reply observer can show the
            // same content locally.
            commentParams.putAll(params);
            viewModel.replyComment(getContext(), params, false);
        } else {
            // 评论动态
            params.put("wid", dynamicId);
            params.put("content", text);
            if (!TextUtils.isEmpty(uri)) {
                params.put("imgId", uri);
                params.put("imgUrl", realPath);
            }
            commentParams.putAll(params);
            viewModel.comment(getContext(), params, false);
        }
        return true;
    }

    @Override
    public boolean onFetchAudio(String audioPath, String audioId, String realPathUlr, String dynamicId, boolean comententIsFollow) {
        // The audioId and realPathUlr values go to uploadAudio as the image id and image URL, and
        // the duration used is the one saved by recordAudio.
        uploadAudio(getActivity(), dynamicId, audioPath, audioTime, comententIsFollow, audioId, realPathUlr);
        return true;
    }

    /**
     * The share style for button type 4. Subclasses override it to offer more share options.
     */
    public ShareDynamicUtils.ShareStyle showMoreShare() {
        return ShareDynamicUtils.ShareStyle.ONLY_SHARE_STYLE;
    }

    /**
     * Builds the share dialog from the row at position. Each dialog action either saves a params
     * map for a later result, starts a share, or navigates. The callback is passed only to the
     * link-share actions.
     */
    public void showShareDialog(Context context, int position, String routerUrl, String imageUrl, String title, String content,
                                String miniProgramId, String miniProgrampathUrl, String uid, ShareDynamicUtils.ShareStyle style, ShareCallback block) {
        DiscoveryDynamicEntity dynamicEntity = discoveryDynamicAdapter.getDataList().get(position);
        boolean isMyDynamic;
        boolean isCollect;

        // Operation rows (show type 5) read their collect state from the operation and never count
        // as the user's own dynamic, so delete is not offered for them.
        if (dynamicEntity.getShowType() == 5) {
            isCollect = dynamicEntity.getOperation().isCollect;
            isMyDynamic = false;
        } else {
            isCollect = dynamicEntity.isCollect();
            isMyDynamic = !TextUtils.isEmpty(dynamicEntity.getUid()) && dynamicEntity.getUid().equals(UserConfig.getInstance().getUid());
        }
        String collectString = isCollect ? "取消收藏" : "收藏";
        String stickString = dynamicEntity.isTop() ? "取消置顶" : "置顶动态";

        // Page type 96 hides delete, collect and copy link. Page types 106, 107 and 109 hide both
        // scan options. Copying an article draft is offered only for the user's own type 8
        // dynamic.
        ShareDynamicUtils.getInstance()
                .setStoreText(collectString)
                .setDeleteText(isMyDynamic && getDynamicPageType() != 96)
                .setPageType(discoveryDynamicAdapter.getPageType())
                .setShowCollect(getDynamicPageType() != 96)
                .setShowCopyLink(getDynamicPageType() != 96)
                .setStickText(showStickViewWhenShare(), stickString)
                .setTheme(getDiscoveryTheme())
                .setShowCopyArticleDraft(dynamicEntity.getType() == 8 && UserConfig.getInstance().getUid().equals(dynamicEntity.getUid()))
                .setShareStyle(style)
                .setShowScanContent(!(getDynamicPageType() == 106 ||
                        getDynamicPageType() == 107 || getDynamicPageType() == 109))
                .setShowScanUser(!(getDynamicPageType() == 106 ||
                        getDynamicPageType() == 107 || getDynamicPageType() == 109))
                .setShowChatAward(false, false)
                .setShowShareGallery(dynamicEntity.getUnType() != 19)
                .showShareDialog(context, viewModel, dynamicEntity, discoveryDynamicAdapter.getPageFromType(), new ShareDynamicUtils.OnDynamicShareCallBack() {
                    @Override
                    public void onDismiss() {
                        isShowDialog = false;
                        Jzvd.goOnPlayOnResume();
                    }

                    @Override
                    public void onShare(int clickType) {
                        // Action 8 does not delete yet. It asks the server about the dynamic, and
                        // the remove-dynamic observer then shows the confirmation dialog.
                        if (clickType == 8) {
                            //点击删除
                            deleteMyDynamicIndexParams = new HashMap<>();
                            deleteMyDynamicIndexParams.put("POSITION", String.valueOf(position));
                            viewModel.checkDynamicRecord(mContext, discoveryDynamicAdapter.getDataList().get(position).getId());
                        } else if (clickType == 1) {
                            Map<String, String> labelMap = new HashMap<>();
                            labelMap.put("page_id", discoveryDynamicAdapter.getPageId());
                            //点击不感兴趣行为
                            RecAgentUtils.pushHeatBhv(String.valueOf(dynamicEntity.getId()), 6);

                            blockDynamicParams = new HashMap<>();
                            blockDynamicParams.put("POSITION", String.valueOf(position));
                            blockDynamicParams.put("DYNAMIC_ID", String.valueOf(discoveryDynamicAdapter.getDataList().get(position).getId()));
                        } else if (clickType == 2) {
                            String uidStr = "";
                            if (dynamicEntity.getShowType() == 5) {
                                uidStr = dynamicEntity.getOperation().uid;
                            } else {
                                uidStr = dynamicEntity.getUid();
                            }
                            RecAgentUtils.pushHeatBhv(String.valueOf(dynamicEntity.getId()), 7);

                            blockUserParams = new HashMap<>();
                            blockUserParams.put("POSITION", String.valueOf(position));
                            blockUserParams.put("UID", uidStr);
                        } else if (clickType == 5) {
                            storeParasm = new HashMap<>();
                            storeParasm.put("POSITION", String.valueOf(position));
                            if (dynamicEntity.getShowType() == 5) {
                                storeParasm.put("isCollect", String.valueOf(dynamicEntity.getOperation().isCollect));
                            } else {
                                storeParasm.put("isCollect", String.valueOf(dynamicEntity.isCollect()));
                            }
                        } else if (clickType == 6) {
                            stickParasm = new HashMap<>();
                            stickParasm.put("POSITION", String.valueOf(position));
                            stickParasm.put("isTop", String.valueOf(dynamicEntity.isTop()));
                        } else if (clickType == 3) {
                            // When both mini-program fields are null, a plain link share is used,
                            // which is always the case for the callers in this class.
                            if (miniProgramId == null && miniProgrampathUrl == null) {
                                ShareUtils.shareUrlToWechat(context, routerUrl, imageUrl, title, content, block);
                            } else {
                                ShareUtils.shareMiniProgramToWechat(context, miniProgramId, miniProgrampathUrl, routerUrl, imageUrl, title, content, block);
                            }
                        } else if (clickType == 4) {
                            ShareUtils.shareUrlToWechatMoments(context, routerUrl, imageUrl, title, content, block);
                        } else if (clickType == 10) {
                            ARouter.getInstance()
                                    .build("/app/DiscoveryDynamicShareActivity")
                                    .withInt("dynamicId", dynamicEntity.getId())
                                    .navigation(mContext);
                        }
                    }
                });
    }

    /**
     * 是否显示置顶动态，默认不显示
     *
     * @return 是否显示
     */
    public boolean showStickViewWhenShare() {
        return false;
    }

    /**
     * Turns off pull-to-refresh. Load-more stays on.
     */
    public void disableRefresh() {
        if (refreshLayout != null) {
            refreshLayout.setEnableRefresh(false);//不能刷新
        }
    }

    /**
     * 获取群岛动态列表
     */
    public void getGroupClassifyDynamic(boolean classify, int id, int currentPage) {
        viewModel.getGroupDiscovery(mContext, classify, id, currentPage);
    }

    /**
     * 获取推荐动态列表
     */
    public void getRecommendDynamic(boolean classify, int id, int currentPage) {
        viewModel.getRecommendDiscovery(mContext, classify, id, currentPage);
    }

    /**
     * 获取热门动态
     */
    public void getGroupCoverHotDynamic(boolean isPullRefresh, int currentPage) {
        viewModel.getGroupHotDynamicData(mContext, isPullRefresh, currentPage);
    }

    /**
     * 获取公示作品动态列表
     */
    public void getPublicityWorksDataList() {
        viewModel.getPublicityWorksData(mContext, currentPage);
    }

    /**
     * 获取通知动态列表
     */
    public void getDiscoveryNoticeList() {
        viewModel.getDiscoveryNoticeData(mContext, currentPage);
    }


    /**
     * The default loader asks for the current page of this fragment's request type. Subclasses
     * override it to use one of the wrappers above.
     */
    public void fetchInfoFlowData(boolean isFromRefresh) {
        viewModel.getDiscoveryInfo(mContext, getRequestType(), 0, currentPage, isFromRefresh);
    }

    /**
     * A negative value turns off scroll preloading. Value 1 turns on the extra tracking on click,
     * like and follow, and value 2 makes the first page end with a show type 3 entity.
     */
    public abstract int getRequestType();

    public int getDynamicChildPageType() {
        return -1;
    }

    /**
     * Selects the adapter type and the per-page rules used throughout this class, such as hidden
     * share options and ignored broadcasts.
     */
    public abstract int getDynamicPageType();

    /**
     * Resets paging and asks for the first page again. The scroll to the top happens only when
     * rows exist, and the fetch is skipped if initViews has not created the view model yet.
     */
    public void refresh() {
        if (rvInfoFlow != null && rvInfoFlow.getChildCount() > 0) {
            rvInfoFlow.scrollToPosition(0);
        }
        lastPageWid = 0;
        currentPage = FIRST_PAGE;
        if (viewModel != null) {
            fetchInfoFlowData(false);
        }
    }

    /**
     * Keeps the parent's layout so the loader observers can stop its spinner. The adapter's
     * tracking set is cleared first so items are tracked again after the reload.
     */
    public void refreshBySmart(SmartRefreshLayout refreshLayout) {
        smartRefreshLayout = refreshLayout;
        //刷新时清除社区埋点标记
        if (discoveryDynamicAdapter != null) {
            discoveryDynamicAdapter.clearPushDiscoveryDatagrandSetMap();
        }
        refresh();
    }

    public void refreshFromParent() {
        if (rvInfoFlow != null && rvInfoFlow.getChildCount() > 0) {
            rvInfoFlow.scrollToPosition(0);
        }
        lastPageWid = 0;
        currentPage = FIRST_PAGE;
        if (viewModel != null) {
            fetchInfoFlowData(false);
        }
    }

    /**
     * The autoRefresh call goes through the refresh listener set in initViews, which flags
     * mRefreshing, calls onPullRefresh and reloads.
     */
    public void scrollToTopWhenClickTab() {
        if (rvInfoFlow != null) {
            rvInfoFlow.scrollToPosition(0);
            if (refreshLayout != null) {
                refreshLayout.autoRefresh();
            }
        }
    }

    public void scrollRecyclerViewToTop() {
        if (rvInfoFlow != null) {
            rvInfoFlow.scrollToPosition(0);
        }
    }

    public DiscoveryThemeEntity getDiscoveryTheme() {
        return discoveryTheme;
    }

    /**
     * 刷新动态
     */
    public void refreshDataWhenPraise(String id, boolean isParise) {
        if (discoveryDynamicAdapter == null) {
            return;
        }
        List<DiscoveryDynamicEntity> dataList = discoveryDynamicAdapter.getDataList();
        for (DiscoveryDynamicEntity entity : dataList) {
            if (entity.getShowType() == 5 && String.valueOf(entity.getOperation().id).equals(id)) {
                entity.getOperation().isPraise = isParise;
                if (isParise) {
                    entity.getOperation().praiseNum = entity.getOperation().praiseNum + 1;
                } else {
                    entity.getOperation().praiseNum = entity.getOperation().praiseNum - 1;
                }
                int entityIndex = discoveryDynamicAdapter.getDataList().indexOf(entity);
                discoveryDynamicAdapter.notifyItemChanged(discoveryDynamicAdapter.getCustomAdapterPosition(entityIndex), "ACTION_PRAISE");
            } else if (String.valueOf(entity.getId()).equals(id)) {
                if (isParise) {
                    entity.setPraiseNum(entity.getPraiseNum() + 1);
                } else {
                    entity.setPraiseNum(entity.getPraiseNum() - 1);
                }
                entity.setPraise(isParise);
                int entityIndex = discoveryDynamicAdapter.getDataList().indexOf(entity);
                discoveryDynamicAdapter.notifyItemChanged(discoveryDynamicAdapter.getCustomAdapterPosition(entityIndex), "ACTION_PRAISE");

                return;
            }
        }
    }

    /**
     * 刷新动态
     */
    public void refreshDataWhenBlockUser(String uid) {
        if (discoveryDynamicAdapter == null) {
            return;
        }
        List<DiscoveryDynamicEntity> dataList = new ArrayList<>();
        for (DiscoveryDynamicEntity entity : discoveryDynamicAdapter.getDataList()) {

            if (entity.getShowType() == 5 && entity.getOperation() != null
                    && !String.valueOf(entity.getOperation().uid).equals(uid)) {
                dataList.add(entity);
                continue;
            }

            if (TextUtils.isEmpty(entity.getUid()) || !entity.getUid().equals(uid)) {
                dataList.add(entity);
            }
        }
        discoveryDynamicAdapter.setDataList(dataList);
    }

    /**
     * 刷新动态
     */
    public void refreshDataWhenFollow(String uid, boolean isFollow, int followStatus) {
        if (discoveryDynamicAdapter == null) {
            return;
        }
        List<DiscoveryDynamicEntity> dataList = discoveryDynamicAdapter.getDataList();
        for (DiscoveryDynamicEntity entity : dataList) {
            if (entity.getShowType() == 5 && TextUtils.equals(entity.getOperation().uid, uid)) {
                entity.getOperation().followStatus = followStatus;
            } else {
                if (!TextUtils.isEmpty(entity.getUid()) && entity.getUid().equals(uid)) {
                    entity.setFollow(isFollow);
                    entity.setFollowStatus(followStatus);
                }
            }
            discoveryDynamicAdapter.getDataList().indexOf(entity);
        }
    }

    /**
     * 刷新动态
     */
    public void refreshDataWhenBonus(String dynamicId, boolean isAllBonus) {
        if (discoveryDynamicAdapter == null) {
            return;
        }
        List<DiscoveryDynamicEntity> dataList = discoveryDynamicAdapter.getDataList();
        for (DiscoveryDynamicEntity entity : dataList) {
            if (String.valueOf(entity.getId()).equals(dynamicId)) {
                int index = discoveryDynamicAdapter.getDataList().indexOf(entity);
                if (entity.getBonus() != null) {
                    entity.getBonus().isReceived = true;
                    entity.getBonus().allReceived = isAllBonus;
                }
                discoveryDynamicAdapter.notifyItemChanged(discoveryDynamicAdapter.getCustomAdapterPosition(index), "ACTION_BONUS");
                return;
            }
        }
    }

    /**
     * 刷新动态
     */
    public void refreshDataWhenStore(DiscoveryDynamicEntity dynamicData) {
        if (discoveryDynamicAdapter == null) {
            return;
        }
        List<DiscoveryDynamicEntity> dataList = discoveryDynamicAdapter.getDataList();
        for (DiscoveryDynamicEntity entity : dataList) {
            if (dynamicData.getShowType() == 5 && entity.getShowType() == 5) {
                if (entity.getOperation().id == dynamicData.getOperation().id) {
                    entity.getOperation().isCollect = dynamicData.getOperation().isCollect;
                    return;
                }
            } else {
                if (entity.getShowType() != 5 && dynamicData.getShowType() != 5) {
                    if (entity.getId() == dynamicData.getId()) {
                        entity.setCollect(dynamicData.isCollect());
                        int entityIndex = discoveryDynamicAdapter.getDataList().indexOf(entity);
                        discoveryDynamicAdapter.notifyItemChanged(discoveryDynamicAdapter.getCustomAdapterPosition(entityIndex), "ACTION_STORE");
                        return;
                    }
                }
            }
        }
    }


    /**
     * 刷新动态(编辑动态)
     */
    public void refreshDataWhenEdit(DiscoveryDynamicEntity dynamicData) {
        if (discoveryDynamicAdapter == null) {
            return;
        }
        List<DiscoveryDynamicEntity> dataList = discoveryDynamicAdapter.getDataList();
        for (DiscoveryDynamicEntity entity : dataList) {
            if (entity.getId() != dynamicData.getId()) {
                continue;
            }
            int entityIndex = discoveryDynamicAdapter.getDataList().indexOf(entity);
            discoveryDynamicAdapter.getDataList().set(entityIndex, dynamicData);
            discoveryDynamicAdapter.notifyItemChanged(discoveryDynamicAdapter.getCustomAdapterPosition(entityIndex));
            break;
        }
    }

    /**
     * 刷新动态(精选状态)
     */
    public void refreshDataWhenEditorChoose(DiscoveryDynamicEntity dynamicData) {
        if (discoveryDynamicAdapter == null) {
            return;
        }
        List<DiscoveryDynamicEntity> dataList = discoveryDynamicAdapter.getDataList();
        for (DiscoveryDynamicEntity entity : dataList) {
            if (entity.getId() == dynamicData.getId()) {
                int entityIndex = discoveryDynamicAdapter.getDataList().indexOf(entity);
                entity.setIsEditorChoose(dynamicData.getIsEditorChoose());
                discoveryDynamicAdapter.notifyItemChanged(discoveryDynamicAdapter.getCustomAdapterPosition(entityIndex), "ACTION_EDITOR_CHOOSE");
                break;
            }
        }
    }

    /**
     * 刷新动态(删除动态)
     */
    public void refreshDataWhenDelete(String dynamicId) {
        if (discoveryDynamicAdapter == null) {
            return;
        }
        int index = -1;
        List<DiscoveryDynamicEntity> dataList = discoveryDynamicAdapter.getDataList();
        for (DiscoveryDynamicEntity entity : dataList) {
            if (String.valueOf(entity.getId()).equals(dynamicId)) {
                index = discoveryDynamicAdapter.getDataList().indexOf(entity);
                int adapterPosition = discoveryDynamicAdapter.getCustomAdapterPosition(index);
                discoveryDynamicAdapter.notifyItemRemoved(adapterPosition);
                break;
            }
        }

        if (index >= 0) {
            if (discoveryDynamicAdapter.getDataList().size() > 0) {
                discoveryDynamicAdapter.getDataList().remove(index);
            }
        }
    }

    /**
     * Closes every comment input, then records again using the dynamic id and views the input
     * manager saved when it was opened.
     */
    @Override
    public void recordVoice() {
        DiscoveryCommentInputManager.getInstance().hideAll(getActivity());
        recordAudio(DiscoveryCommentInputManager.getInstance().getDynamicId(), DiscoveryCommentInputManager.getInstance().getAnchorView(), DiscoveryCommentInputManager.getInstance().getScrolledView());
    }

    public enum VideoTagEnum {
        TAG_AUTO_PLAY_VIDEO,
        TAG_PAUSE_VIDEO,
    }

    /**
     * The slot index is adStartIndex + byteAdIndex * adIndex. With a start of 2 and an interval of
     * 5, cards go to 2, 7, 12 and so on. Once every business card is used, later slots are filled
     * by loadListAd.
     */
    public void loadBusinessAds(int adIndex, List<DiscoveryDynamicEntity> data) {
        if (discoveryDynamicAdapter.getDataList().size() == 0) {
            return;
        }
        int dataSize = discoveryDynamicAdapter.getDataList().size();
        int size = adStartIndex + byteAdIndex * adIndex;
        // A slot beyond the current list length is skipped, and the counter does not move, so the
        // same slot is tried again once more rows arrive.
        if (size > dataSize) {
            return;
        }

        if (businessAdsList != null && businessAdsList.size() > 0 && byteAdIndex < businessAdsList.size()) {
            DiscoveryDynamicEntity dynamicEntity = new DiscoveryDynamicEntity();
            dynamicEntity.setBusinessAdsBean(businessAdsList.get(byteAdIndex));
            dynamicEntity.setShowType(70007);
            discoveryDynamicAdapter.getDataList().add(adStartIndex + byteAdIndex * adIndex, dynamicEntity);
            int indexOf = discoveryDynamicAdapter.getDataList().indexOf(dynamicEntity);
            // The insertion is signalled at the adapter position converted with
            // getCustomAdapterPosition.
            discoveryDynamicAdapter.notifyItemInserted(discoveryDynamicAdapter.getCustomAdapterPosition(indexOf));
            byteAdIndex++;
        } else {
            loadListAd(adIndex);
        }
    }

    /**
     * Sets the ad start index and user context, then loads one ad. userId makes each ad shown in
     * the fallback path report an ad-view record.
     */
    public void loadListAd(int adStartIndex, int adIndex, boolean isOthersUser, String userId) {
        this.adStartIndex = adStartIndex;
        this.isOthersUser = isOthersUser;
        this.userId = userId;
        userInfoDiscoveryADSource = true;
        loadListAd(adIndex);
    }


    //穿山甲信息流广告
    public void initTTAd() {
    }

    /**
     * When the ABTestUtils.isMGAds() check passes on the recommend, newest or 100 page types, a
     * per-page config switch decides whether an ad loads into a new container, and the method
     * returns either way. Other cases return early on two store channel values, and otherwise load
     * the ad type 0 through the second path.
     */
    public void loadListAd(int adIndex) {
        LogUtil.d("MGAdsManager 社区  byteInterval = " + adIndex + "  getDynamicPageType()  =  " + getDynamicPageType());
        boolean isShowAds = false;
        String adsId = "AD_PLACEMENT_ID";
        if (ABTestUtils.isMGAds()) {
            if (getDynamicPageType() == DiscoveryDynamicAdapter.TYPE_DISCOVER_RECOMMEND_SHOW
                    || getDynamicPageType() == DiscoveryDynamicAdapter.TYPE_DISCOVER_RECOMMEND_SHOW
                    || getDynamicPageType() == DiscoveryDynamicAdapter.TYPE_DISCOVER_NEWEST_SHOW
                    || getDynamicPageType() == 100) {
                // Page types map to config slots: the recommend page uses 3, the newest page uses
                // 5, and page type 100 uses 6.
                if (getDynamicPageType() == DiscoveryDynamicAdapter.TYPE_DISCOVER_RECOMMEND_SHOW) {
                    isShowAds = AppConfigBean.getData().appConfig.isShowAds(3);
                } else if (getDynamicPageType() == DiscoveryDynamicAdapter.TYPE_DISCOVER_NEWEST_SHOW) {
                    isShowAds = AppConfigBean.getData().appConfig.isShowAds(5);
                } else if (getDynamicPageType() == 100) {
                    isShowAds = AppConfigBean.getData().appConfig.isShowAds(6);
                } else {
                    adsId = "";
                }

                if (isShowAds && AppConfigBean.isShowAdsForList()) {
                    FrameLayout adsContainer = new FrameLayout(mContext);
                    MGAdsCallBack adsCallBack = new MGAdsCallBack() {

                        @Override
                        public void onAdLoad(MGAdsManager mgAdsManager, Object object) {
                            NativeAd nativeAd = (NativeAd) object;
                            // Ads from this path keep their manager, so onClose can find the
                            // inserted entity later through the manager's external object.
                            bindAdListener(mgAdsManager, SHOW_VIEW_AD_TYPE, adsContainer, nativeAd, adIndex);
                        }

                        @Override
                        public void onAdShow(Object object) {
                            if (ToolsUtils.isDouYinChannel()) {
                                MobAgentUtils.addAgent(mContext, "xqd_show_ad_mango", new Pair<String, String>("type", "社区-信息流广告"));
                            }
                        }

                        @Override
                        public void onClose(MGAdsManager mgAdsManager, Object object) {
                            if (mgAdsManager != null) {
                                Object adEntity = mgAdsManager.getExternalObject();
                                if (adEntity != null) {
                                    MobAgentUtils.addAgent(mContext, "xqd_community_advert_close");
                                    // Closing an ad removes its entity from the list and rebinds
                                    // the whole list.
                                    discoveryDynamicAdapter.getDataList().remove(adEntity);
                                    discoveryDynamicAdapter.notifyDataSetChanged();
                                }
                            }
                        }

                        @Override
                        public void onError(Object object) {
                            // A failed load still moves the counter, so the next ad aims at the
                            // following slot and does not retry this one.
                            byteAdIndex++;
                        }
                    };
                    MGAdsManager.with(mContext).setAdsType(1)
                            .setAdsCodeId(adsId)
                            .setPageFrom("dynamic_feed_ads")
                            .setPreLoad(true)
                            .setAdsCallBack(adsCallBack)
                            .loadNativeExpressAd(mContext, adsContainer);
                }
                return;
            }
        }

        String channel = SpManager.getCommonInstance().getString("CHANNEL");
        if ("huawei_appstore".equals(channel) || "honor_appstore".equals(channel)) {
            return;
        }

        MGAdsCallBack adsCallBack = new MGAdsCallBack() {

            @Override
            public void onAdLoad(Object object) {
                NativeAd nativeAd = (NativeAd) object;
                bindAdListener(null, SHOW_VIEW_AD_TYPE, null, nativeAd, adIndex);
            }

            @Override
            public void onAdShow(Object object) {
                if (ToolsUtils.isDouYinChannel()) {
                    MobAgentUtils.addAgent(mContext, "xqd_show_ad_mango", new Pair<String, String>("type", "动态-信息流广告"));
                }
                if (!TextUtils.isEmpty(userId)) {
                    // Each ad shown in the fallback path reports an ad-view record when a user id
                    // is set. Positive error codes show a toast.
                    RetrofitManager.getRetrofit().create(IAppApi.class)
                            .checkUserInfoAdRecord(Integer.parseInt(userId))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new JsonConsumer<String>(mContext) {

                                @Override
                                public void onSuccess(String noticeStr) throws Exception {
                                    LogUtil.e("---查看广告成功");
                                }
                            }, new ThrowableConsumer(mContext) {
                                @Override
                                public boolean onErrorAll(int code, String message) throws Exception {
                                    if (code > 0) {
                                        AppToast.showShortText(mContext, message);
                                        return true;
                                    }

                                    return false;
                                }
                            });
                }
            }
        };

        // The three ad page types use the adsId string, while every other feed uses the shared
        // information-flow id from Constants.
        String id;
        if (getDynamicPageType() == DiscoveryDynamicAdapter.TYPE_DISCOVER_RECOMMEND_SHOW
                || getDynamicPageType() == DiscoveryDynamicAdapter.TYPE_DISCOVER_NEWEST_SHOW
                || getDynamicPageType() == 100) {
            id = adsId;
        } else {
            id = Constants.AB_INFORMATION_FLOW_ID;
        }

        MGAdsManager.with(mContext)
                .setAdsType(0)
                .setAdsCodeId(id)
                .setPageFrom("dynamic_feed_ads")
                .setPreLoad(true)
                .setAdsCallBack(adsCallBack)
                .loadNativeExpressAd(mContext, null);
    }

    /**
     * Inserts one ad entity with show type 50000. The slot moves down by the number of show type
     * 117 or 102 cards in the first two rows, and it must fall inside the existing list.
     */
    private void bindAdListener(MGAdsManager adsManager, int adstype, ViewGroup mExpressContainer, NativeAd
            nativeAd, int adsIndex) {
        if (discoveryDynamicAdapter.getDataList().size() == 0) {
            return;
        }
        int dataSize = discoveryDynamicAdapter.getDataList().size();
        int size = adStartIndex + byteAdIndex * adsIndex;
        if (size > dataSize) {
            return;
        }

        // 统计列表前两项中已有的特殊卡片，插入位置向后偏移
        int adSize = 0;
        for (int i = 0; i < 2; i++) {
            DiscoveryDynamicEntity entity = discoveryDynamicAdapter.getDataList().get(i);
            if (entity.getShowType() == 117 || entity.getShowType() == 102) {
                adSize++;
            }
        }

        // For example, with a start of 2, one special card at the top, a count of 1 and an
        // interval of 5, the slot is 2 + 1 + 5 = 8, which needs a list of at least 9 rows.
        int insertIndex = adStartIndex + adSize + byteAdIndex * adsIndex;
        if (insertIndex > --dataSize) {
            return;
        }
        DiscoveryDynamicEntity discoveryDynamicEntity = new DiscoveryDynamicEntity();
        if (nativeAd == null) {
            discoveryDynamicEntity.setByteAds(null);
        } else {
            discoveryDynamicEntity.setByteAds(nativeAd);
        }
        discoveryDynamicEntity.setAdsView(mExpressContainer);
        discoveryDynamicEntity.setShowAdViewType(adstype);
        discoveryDynamicEntity.setShowType(50000);


        discoveryDynamicAdapter.getDataList().add(insertIndex, discoveryDynamicEntity);

        // When the ad is not appended last, its insertion is signalled at the adapter position.
        if (insertIndex < discoveryDynamicAdapter.getDataList().size() - 1) {
            discoveryDynamicAdapter.notifyItemInserted(discoveryDynamicAdapter.getCustomAdapterPosition(insertIndex));
        }
        // The manager keeps the entity so its close callback can remove this exact entity from the
        // list.
        if (adsManager != null)
            adsManager.setExternalObject(discoveryDynamicEntity);
        // Moves to the next slot only after a successful insert. The slot-range checks above
        // return without moving the counter.
        byteAdIndex++;
    }

}

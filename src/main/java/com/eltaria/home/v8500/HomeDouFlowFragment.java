/*
 * Shows the home feed as vertically paged full-screen cards in a ViewPager2, filled from a
 * recommend-feed request and extended when the user nears the end of the list. fetchData maps each
 * raw item's type string to a viewType and a parsed obj, drops items already in the list, and
 * inserts at most one commercial page after an ad card when the saved flags allow. Page selection
 * drives video playback, live-room joining and one-time exposure reporting, while a ranking header
 * above the pager collapses with an animation on the first touch. Share, delete, block, collect,
 * greet and join actions store their position and id in parameter maps that LiveData observers
 * read back to update or remove cards. A shared Handler runs the live-room prompt timers, and
 * broadcasts open the filter dialog or skip past a failed ad page.
 */
package com.eltaria.home.v8500;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import cn.jzvd.JZUtils;
import cn.jzvd.Jzvd;
import cn.jzvd.VideoPlayWrapper;

import com.anythink.nativead.api.NativeAd;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bytedance.sdk.commonsdk.biz.proguard.ra.CompletionListener;
import com.bytedance.sdk.commonsdk.biz.proguard.ra.PermissionRequest;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.common.ADialog;
import com.lzf.easyfloat.EasyFloat;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationDressUtil;
import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.ads.MGAdsCallBack;
import com.eltaria.ads.MGAdsManager;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.RecAgentUtils;
import com.eltaria.base.common.V2RecAgentUtils;
import com.eltaria.base.common.sp.SpContants;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.BaseFragment;
import com.eltaria.bean.LiveListBean;
import com.eltaria.bean.PredestinedMember;
import com.eltaria.broadcast.BroadcastManager;
import com.eltaria.broadcast.XReceiver;
import com.eltaria.common.entity.AnnexEntity;
import com.eltaria.common.net.IAppApi;
import com.eltaria.common.widget.DiscoveryVideosJzvdStd;
import com.eltaria.discovery.adapter.DiscoveryDynamicAdapter;
import com.eltaria.discovery.entity.DiscoveryDynamicEntity;
import com.eltaria.discovery.entity.DiscoveryThemeEntity;
import com.eltaria.discovery.listener.ItemBtnClickListener;
import com.eltaria.discovery.util.ShareDynamicUtils;
import com.eltaria.discovery.viewmodel.DiscoveryViewModel;
import com.eltaria.found.entity.GroupCoverBean;
import com.eltaria.home.FilterDialog;
import com.eltaria.home.bean.GreetBean;
import com.eltaria.home.bean.HomeTopInfoBean;
import com.eltaria.home.datasource.IMainApi;
import com.eltaria.home.datasource.MainViewModel;
import com.eltaria.home.v8500.entity.HomeAdEntity;
import com.eltaria.home.v8500.entity.HomeBannerEntity;
import com.eltaria.home.v8500.entity.HomeDouFlowEntity;
import com.eltaria.home.v8500.entity.HomeDouFlowMainEntity;
import com.eltaria.home.v8500.entity.HomeDouFlowRankMainEntity;
import com.eltaria.home.v8500.entity.HomeVipBenefitsEntity;
import com.eltaria.island.datasource.IslandViewModel;
import com.eltaria.live.util.LiveAllowedTimerHelper;
import com.eltaria.login.util.ShareCallback;
import com.eltaria.login.util.ShareUtils;
import com.eltaria.mobagent.V8500Agent;
import com.eltaria.net.NetContants;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.RetrofitManagerUD;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.net.progress.OnProgressListener;
import com.eltaria.util.ABTestUtils;
import com.eltaria.util.AppToast;
import com.eltaria.util.DateUtil;
import com.eltaria.util.FastlyDotsClickUtils;
import com.eltaria.util.FileUtil;
import com.eltaria.utlis.HomeGreetDialogUtil;
import com.eltaria.widget.round.RoundRectImageView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页竖向滑动信息流页面
 */
public class HomeDouFlowFragment extends BaseFragment {
    /**
     * 初始化ViewPager在rankContainerlL可见时的顶部边距（dp）
     */
    private static final float VIEWPAGER_TOP_MARGIN_DP = 222f;
    //筛选-性别
    private int filterGender;
    //筛选-年龄
    private String filterYear = "";
    //筛选-兴趣
    private int filterInterest;
    private int distance; // 距离
    /**
     * parseCondition folds common_province and common_city into this one value, and
     * showFilterDialog splits it back into the two flags when saving.
     */
    private int sameCity; // 同城 0未开启 1 同城 2 同省
    private int gender_intention; // 性别意向
    private int friend_intention; // 交友意向
    /**
     * Becomes true when the stored condition has is_set above zero, or after any save from the
     * filter dialog; it is handed to the dialog each time it opens.
     */
    private boolean isSet;
    /**
     * Read from the condition JSON and sent back unchanged with every save, since the dialog
     * callback does not supply a value for it.
     */
    private int high_avatar;
    private String TAG = HomeDouFlowFragment.class.getSimpleName();
    /**
     * Guards against overlapping feed requests: fetchData sets it, both the success and the error
     * handler clear it, and checkLoadMoreData returns early while it is set.
     */
    private boolean isLoadingMore = false;
    private SmartRefreshLayout refreshLayout;
    private ViewPager2 viewPager;
    /**
     * Its data list is the one list every handler indexes into, so positions stored in the
     * parameter maps and the pager's current item all refer to it.
     */
    private HomeDouFlowAdapter flowAdapter;
    /**
     * Starts at -1 and is updated after each handled page change; onPageSelected compares against
     * it to drop callbacks for the page that is already selected.
     */
    private int currentPos = -1;
    /**
     * Item view of the live card most recently passed to joinLive, reused by exeResume to rejoin
     * the room after 500 ms and by onPause to leave it.
     */
    private View childLiveView;
    //首次初始化
    private boolean isFirstInit = true;
    /**
     * 1 tells the next successful response to replace the adapter list and skip deduplication; any
     * higher value appends. It advances after every success, even an empty one, and
     * pull-to-refresh sets it back to 1.
     */
    private int currentPage = 1;
    private MainViewModel mainViewModel;
    private DiscoveryViewModel discoveryViewModel;
    /**
     * Each of these maps is filled by a share dialog or card click handler just before the related
     * request, and read back by the matching observer in initViews; POSITION is stored as a String
     * and parsed back to an int there.
     */
    private Map<String, String> deleteParams;
    private Map<String, String> blockUserParams;
    private Map<String, String> blockDynamicParams;
    private Map<String, String> storeParasm;
    /**
     * Stores joinGId as a String and position as a boxed Integer, which the join observer casts
     * back; each new join tap replaces the whole map.
     */
    private Map<String, Object> groupParams;
    private IslandViewModel groupViewModel;
    //排行榜相关
    //是否有排行榜数据
    private boolean hasRankData = false;
    //排行榜是否已折叠到顶部
    private boolean rankCollapsed = false;
    //排行榜展示时 ViewPager 顶部预留的像素高度
    private int viewPagerTopMarginPx = 0;
    //排行榜折叠动画
    private ValueAnimator rankCollapseAnimator;
    //排行榜折叠点击遮罩层
    private View rankCollapseOverlay;
    /**
     * Main-thread Handler shared by the live prompt timers and the delayed reset after entering a
     * room; resetLiveTimer removes every callback queued on it, so starting one sequence cancels
     * any other still pending.
     */
    final Handler timerHandler = new Handler();
    //已曝光卡片记录 key格式: type_id
    private final Set<String> mExposedCards = new HashSet<>();

    /**
     * Creates the fragment with an empty arguments Bundle; nothing in this class reads arguments
     * back.
     */
    public static HomeDouFlowFragment newInstance() {
        Bundle bundle = new Bundle();
        HomeDouFlowFragment fragment = new HomeDouFlowFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public Object layout() {
        return R.layout.fragment_home_douflow;
    }

    @Override
    public void initParams() {
        super.initParams();
        // One receiver handles two actions, each registered by suffix and compared in onReceive
        // with the package name prefixed, so a suffix changed in the register call must also
        // change in the comparison.
        broadcastManager.register(new XReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if ((getContext().getPackageName() + ".douflow.filter.dialog").equals(action)) {
                    MobAgentUtils.addAgent(getContext(), V8500Agent.XQD_NEWHOME_FILTERPEOPLE_CLICK);
                    showFilterDialog();
                } else if ((getContext().getPackageName() + ".home.feed.ad.error.witch.next.page").equals(action)) {
                    // -1 is both the default for a missing extra and the value that skips the page
                    // switch.
                    int currentPosition = intent.getIntExtra("current_position", -1);
                    if (currentPosition != -1) {
                        switchToNextPage(currentPosition);
                    }
                }
            }
        }, ".douflow.filter.dialog", ".home.feed.ad.error.witch.next.page");
    }

    @Override
    public void initViews(View view) {
        getTitleBarHelper().hideTitleBar();
        // All three ViewModels are scoped to this fragment, and the same MainViewModel and
        // DiscoveryViewModel instances are later handed to the adapter, so requests started from a
        // card report to the observers registered here.
        mainViewModel = new ViewModelProvider(this, new MainViewModel.Factory(requireActivity().getApplication())).get(MainViewModel.class);
        discoveryViewModel = new ViewModelProvider(this, new DiscoveryViewModel.Factory(requireActivity().getApplication())).get(DiscoveryViewModel.class);
        groupViewModel = new ViewModelProvider(this, new IslandViewModel.Factory(requireActivity().getApplication())).get(IslandViewModel.class);
        mainViewModel.getGreetObservable().observe(this, new Observer<GreetBean>() {
            @Override
            public void onChanged(GreetBean greetBean) {
                // Position -1 means the greeting quota is used up; the limit dialog is shown and
                // no card changes.
                int position = greetBean.getPosition();
                if (position == -1) {
                    HomeGreetDialogUtil.INSTANCE.showGreetCountOutDialog(mContext, getChildFragmentManager());
                    return;
                }
                // A position at or past the end is ignored because the list can shrink between
                // sending the greeting and getting its result.
                if (position >= flowAdapter.getDataList().size())
                    return;
                HomeDouFlowEntity douFlowEntity = flowAdapter.getDataList().get(position);
                Object obj = douFlowEntity.obj;
                // User cards are rebound in full, while dynamic cards get the ACTION_WORK_HELLO
                // payload so only their greet state is refreshed.
                if (obj instanceof PredestinedMember) {
                    ((PredestinedMember) obj).setIsGreet(1);
                    flowAdapter.notifyItemChanged(position);
                } else if (obj instanceof DiscoveryDynamicEntity) {
                    ((DiscoveryDynamicEntity) obj).setIsGreet(1);
                    flowAdapter.notifyItemChanged(position, "ACTION_WORK_HELLO");
                }
            }
        });
        discoveryViewModel.getDeleteDynamicObservable().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@NonNull Boolean isDelete) {
                // deleteParams is only filled when a delete is confirmed in the share dialog, so a
                // result arriving without it changes nothing here.
                if (isDelete && deleteParams != null) {
                    int position = Integer.parseInt(deleteParams.get("POSITION"));
                    flowAdapter.notifyItemRemoved(position);
                    flowAdapter.getDataList().remove(position);
                    // Screens listening for this action drop the same dynamic id from their own
                    // lists.
                    Intent intent = new Intent(getContext().getPackageName() + ".refresh.discovery.delete");
                    intent.putExtra("dynamicId", deleteParams.get("DYNAMIC_ID"));
                    LocalBroadcastManager.getInstance(getContext().getApplicationContext()).sendBroadcast(intent);
                }
            }
        });

        discoveryViewModel.getBlockDynamicContentObservable().observe(this, (s) -> {
            // Any result other than the exact string success shows the failure toast; a success
            // with no stored params does nothing.
            if (s.equals("success")) {
                if (blockDynamicParams != null) {
                    String position = blockDynamicParams.get("POSITION");
                    String dynamicId = blockDynamicParams.get("DYNAMIC_ID");
                    // An empty POSITION skips the local removal, but the dynamic id is still
                    // broadcast.
                    if (!TextUtils.isEmpty(position)) {
                        flowAdapter.getDataList().remove(Integer.parseInt(position));
                        flowAdapter.notifyItemRemoved(Integer.parseInt(position));
                    }
                    Intent intent = new Intent(mContext.getPackageName() + ".refresh.discovery.delete");
                    intent.putExtra("dynamicId", dynamicId);
                    LocalBroadcastManager.getInstance(mContext.getApplicationContext()).sendBroadcast(intent);
                }
            } else {
                AppToast.showShortText(getContext(), "屏蔽失败");
            }
        });
        discoveryViewModel.getBlockUserObservable().observe(this, (s) -> {
            if (s.equals("success")) {
                // Removal is by uid rather than position: the list is rebuilt without every
                // dynamic card whose uid matches, while all other cards, user cards included, are
                // kept. The broadcast lets other lists drop the same user's posts.
                String position = blockUserParams.get("POSITION");
                String uid = blockUserParams.get("UID");
                if (!TextUtils.isEmpty(uid)) {
                    List<HomeDouFlowEntity> temp = new ArrayList<>();
                    for (HomeDouFlowEntity bean : flowAdapter.getDataList()) {
                        Object obj = bean.obj;
                        if (obj != null) {
                            if (obj instanceof DiscoveryDynamicEntity) {
                                if (uid.equals(((DiscoveryDynamicEntity) obj).getUid())) {
                                    continue;
                                }
                            }
                        }
                        temp.add(bean);
                    }
                    flowAdapter.setDataList(temp);
                    Intent intent = new Intent(mContext.getPackageName() + ".refresh.discovery.block.delete");
                    intent.putExtra("uid", uid);
                    LocalBroadcastManager.getInstance(mContext.getApplicationContext()).sendBroadcast(intent);
                }
            } else {
                AppToast.showShortText(getContext(), "屏蔽失败");
            }
        });
        discoveryViewModel.getStoreDynamicObservable().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                // isCollect is the state captured when the share dialog offered the collect
                // option, so the card is set to its opposite; s is read as a boolean result.
                int position = Integer.parseInt(storeParasm.get("POSITION"));
                boolean isCollect = Boolean.valueOf(storeParasm.get("isCollect"));
                HomeDouFlowEntity bean = flowAdapter.getDataList().get(position);
                DiscoveryDynamicEntity dynamicEntity = (DiscoveryDynamicEntity) bean.obj;
                //收藏成功后回调显示处理
                if (dynamicEntity.getShowType() == 5) {
                    dynamicEntity.getOperation().isCollect = !isCollect;
                } else {
                    dynamicEntity.setCollect(!isCollect);
                }
                flowAdapter.notifyItemChanged(position, "ACTION_STORE");
                // The success dialog appears only for a collect (isCollect was false) whose result
                // parses as true; an uncollect, or any result that is not true, shows a plain
                // toast. Example: isCollect false and s true shows the dialog.
                if (!isCollect && Boolean.valueOf(s)) {
                    ShareDynamicUtils.getInstance().showStoreSuccessDialog(mContext);
                } else {
                    AppToast.showCustomText1(mContext, "操作成功");
                }
                //发送收藏成功广播
                Intent intent = new Intent(getContext().getPackageName() + ".refresh.discovery.store");
                // The updated entity travels in the broadcast so other lists can copy its new
                // collect state.
                intent.putExtra("dynamic_data", dynamicEntity);
                LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
            }
        });

        groupViewModel.getNewJoinIslandObservable().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                // true means joined: a join broadcast goes out, the island page opens on tab 0 and
                // the card is refreshed with a payload. 403 means the request awaits approval. Any
                // other value is ignored.
                if (!TextUtils.isEmpty(s)) {
                    if ("true".equals(s)) {
                        String groupId = groupParams.get("joinGId").toString();
                        //发送加入小岛广播
                        BroadcastManager.newBuilder(mContext, ".join.island")
                                .withString("ISLAND_ID", groupId)
                                .sendBroadCast();
                        ARouter.getInstance().build("/app/IslandDetailActivity")
                                .withString("GID", groupId).withInt("TAB_INDEX", 0)
                                .navigation(mContext);
                        int position = (int) groupParams.get("position");
                        flowAdapter.notifyItemChanged(position, "ACTION_JOIN_GROUP");
                    } else if ("403".equals(s)) {
                        AppToast.showCustomText1(mContext, "已申请，等待群主审核");
                    }
                }
            }
        });

        refreshLayout = view.findViewById(R.id.refreshLayout);
        //非下拉刷新逻辑自行处理 禁用上拉加载更多的功能
        refreshLayout.setEnableLoadMore(false);
        // A pull restarts from the first page; fetchData then replaces the list and exposes the
        // first new card.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                //重置页面
                currentPage = 1;
                //重新加载数据
                fetchData();
            }
        });
        viewPager = view.findViewById(R.id.viewPager);
        // Vertical paging gives the full-screen swipe feed; the pager's internal RecyclerView is
        // what selectPosition reaches through getChildAt(0).
        viewPager.setOrientation(ViewPager2.ORIENTATION_VERTICAL);
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Repeated callbacks for the page already selected are dropped, so video start,
                // live handling and exposure run once per change.
                if (currentPos == position)
                    return;
                selectPosition(position, false);
                // Runs with the new position before currentPos is updated; the position alone
                // decides whether more data is requested.
                checkLoadMoreData(position);
                currentPos = position;
            }
        });
        // The adapter receives this fragment's ViewModels so card buttons can start greet and
        // dynamic requests whose results the observers above handle.
        flowAdapter = new HomeDouFlowAdapter(getContext());
        flowAdapter.setMainViewModel(mainViewModel);
        flowAdapter.setDiscoveryViewModel(discoveryViewModel);
        flowAdapter.setAdapterClickListener(new ItemBtnClickListener() {
            @Override
            public void onBtnClick(View view, int type, int position, Object param) {
                // type identifies the button: 4 share, 33 join a group card, 38 enter a live card.
                // Other types are ignored here.
                switch (type) {
                    case 4:
                        Map<String, String> shareParams = (Map<String, String>) param;
                        shareUrlTo(mContext, position,
                                shareParams.get("URL"),
                                shareParams.get("IMG_URL"),
                                shareParams.get("TITLE"),
                                shareParams.get("CONTENT"),
                                null, null,
                                shareParams.get("USER_ID"), new ShareCallback() {
                                    @Override
                                    public void callback(boolean result) {
                                        // The local share count goes up whenever the callback
                                        // fires; the server count is only incremented when result
                                        // is true and CONTENT_ID is not empty.
                                        HomeDouFlowEntity bean = flowAdapter.getDataList().get(position);
                                        DiscoveryDynamicEntity dynamicEntity = (DiscoveryDynamicEntity) bean.obj;
                                        dynamicEntity.setShareNum(dynamicEntity.getShareNum() + 1);
                                        String dynamicId = shareParams.get("CONTENT_ID");
                                        if (result && !TextUtils.isEmpty(dynamicId)) {
                                            discoveryViewModel.shareAdd(mContext, dynamicId, 1, 2);
                                        }
                                    }
                                });
                        break;
                    case 33:
                        GroupCoverBean groupCoverBean = (GroupCoverBean) param;
                        String gId = String.valueOf(groupCoverBean.getGid());
                        MobAgentUtils.addAgent(getContext(), V8500Agent.XQD_NEWHOME_ALLCARD_CLICK,
                                new Pair<>("type", "group_recommend"), new Pair<>("id", gId));
                        // Position is saved with the group id so the join observer can refresh
                        // this card once the result arrives.
                        groupParams = new HashMap<>();
                        groupParams.put("joinGId", gId);
                        groupParams.put("position", position);
                        groupViewModel.joinIsland(mContext, gId, true);
                        break;
                    case 38:
                        LiveListBean.ListsBean liveBean = (LiveListBean.ListsBean) param;
                        MobAgentUtils.addAgent(getContext(), V8500Agent.XQD_NEWHOME_ALLCARD_CLICK,
                                new Pair<>("type", "live_recommend"), new Pair<>("id", String.valueOf(liveBean.getId())));
                        //进入直播间
                        HomeFlowLiveManager.getInstance().jumpLive(mContext, liveBean.getId());
                        // Two seconds after jumping into the room, the prompt views found under
                        // the view the adapter passed with the click are reset, which also clears
                        // every pending callback on timerHandler.
                        timerHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                //重置直播间
                                resetLiveTimer(view);
                            }
                        }, 2000);
                        break;
                }
            }
        });

        viewPager.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                Log.d(TAG, " viewPager onViewAttachedToWindow");
                // Runs on the first attach only, with isAdd true, so the child attach listener
                // that joins and leaves live rooms is installed on the pager's RecyclerView a
                // single time; later page changes call selectPosition with isAdd false.
                if (isFirstInit) {
                    selectPosition(currentPos, true);
                    isFirstInit = false;
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                Log.d(TAG, " viewPager onViewDetachedFromWindow");
            }
        });
        viewPager.setAdapter(flowAdapter);
        //排行榜初始化
        rankContainerlL = view.findViewById(R.id.rankContainerlL);
        rankCollapseOverlay = view.findViewById(R.id.rankCollapseOverlay);
        //读取ViewPager预留的顶部像素高度（仅在rankContainerlL可见时生效）
        if (viewPagerTopMarginPx <= 0 && getContext() != null) {
            viewPagerTopMarginPx = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    VIEWPAGER_TOP_MARGIN_DP, getResources().getDisplayMetrics());
        }
        //默认隐藏排行榜容器和遮罩层，等接口返回后再决定是否展示
        applyRankVisibility(false);
        //绑定点击遮罩层折叠排行榜的交互
        viewPager.post(() -> setupRankCollapseOnTouch());
        // The four rank cells and avatars are looked up here, but initRankView only fills them
        // once the rank request succeeds.
        rankCl01 = view.findViewById(R.id.rankCl01);
        rankIv01 = view.findViewById(R.id.rankIv01);
        rankCl02 = view.findViewById(R.id.rankCl02);
        rankIv02 = view.findViewById(R.id.rankIv02);
        rankCl03 = view.findViewById(R.id.rankCl03);
        rankIv03 = view.findViewById(R.id.rankIv03);
        rankCl04 = view.findViewById(R.id.rankCl04);
        rankIv04 = view.findViewById(R.id.rankIv04);
    }

    @Override
    public void loadData() {
        //获取首页筛选条件
        mainViewModel.getConditionObservable().observe(this, new Observer<String>() {
            @Override
            public void onChanged(@NonNull String data) {
                parseCondition(data);
            }
        });
        // The observer is registered first; the condition result fills the filter fields shown
        // when the dialog opens.
        mainViewModel.getCondition(mContext);
        //请求数据
        fetchData();
        //请求排行榜数据
        fetchHomeTopRankInfo();
    }

    /**
     * Loads one feed batch and turns each raw item into a typed card. The request carries no page
     * or filter arguments; currentPage only decides whether the batch replaces the list or is
     * appended to it.
     */
    private void fetchData() {
        isLoadingMore = true;
        RetrofitManager.getRetrofit().create(IAppApi.class).fetchRecommendFeedList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<HomeDouFlowMainEntity>(mContext) {
                    @Override
                    public void onSuccess(HomeDouFlowMainEntity data) throws Exception {
                        super.onSuccess(data);
                        //判断是否在刷新状态
                        boolean isRefresh = refreshLayout.isRefreshing();
                        refreshLayout.finishRefresh();
                        List<HomeDouFlowEntity> list = data.list;
                        if (null != list && !list.isEmpty()) {
                            // The commercial page goes in only when the feed VIP guide status is 1
                            // and the shown flag is still false; the flag is written as soon as
                            // one is inserted, so later batches skip it.
                            int vipGuideStatus = ConversationDressUtil.INSTANCE.getFeedVipGuideStatus();
                            boolean adFreePageShown = SpManager.getUserInstance().getBoolean(SpContants.V8500_MEMBER_AD_FREE_PAGE_SHOWN, false);
                            boolean needInsertAdFree = (vipGuideStatus == 1 && !adFreePageShown);
                            List<HomeDouFlowEntity> finalList = new ArrayList<>();
                            // Null on page 1, so a refreshed batch is never checked against the
                            // list it is about to replace.
                            List<HomeDouFlowEntity> dataList = currentPage == 1 ? null : flowAdapter.getDataList();

                            boolean adFreeInserted = false;
                            for (HomeDouFlowEntity bean : list) {
                                //为HomeDouFlowEntity填充飘屏礼物信息
                                bean.flowGift = data.gift;
                                //去重：检查是否已存在相同类型和ID的实体
                                if (dataList != null && isDuplicateEntity(bean, dataList)) {
                                    continue;
                                }
                                // Each known type gets a fixed viewType from 1 to 10 and its
                                // content converted into the matching class; a type that matches
                                // no case is not added at all.
                                switch (bean.type) {
                                    case "live_recommend":
                                        bean.viewType = 1;
                                        bean.convertToObject(LiveListBean.ListsBean.class);
                                        finalList.add(bean);
                                        break;
                                    case "user_recommend":
                                        bean.viewType = 2;
                                        bean.convertToObject(PredestinedMember.class);
                                        finalList.add(bean);
                                        break;
                                    case "topic_recommend":
                                        bean.viewType = 3;
                                        bean.convertToObject(DiscoveryThemeEntity.class);
                                        finalList.add(bean);
                                        break;
                                    case "ranking_recommend":
                                        bean.viewType = 4;
                                        bean.convertToObject(HomeDouFlowRankMainEntity.class);
                                        finalList.add(bean);
                                        break;
                                    case "group_recommend":
                                        bean.viewType = 5;
                                        bean.convertToObject(GroupCoverBean.class);
                                        finalList.add(bean);
                                        break;
                                    case "video_recommend":
                                        bean.viewType = 6;
                                        bean.convertToObject(DiscoveryDynamicEntity.class);
                                        finalList.add(bean);
                                        // 视频预加载（仅WiFi下）
                                        if (JZUtils.isWifiConnected(mContext)) {
                                            // An empty base URL skips preloading; the card has
                                            // already been added either way.
                                            String videoUrl = ((DiscoveryDynamicEntity) bean.obj).getBaseUrl();
                                            if (!TextUtils.isEmpty(videoUrl)) {
                                                VideoPlayWrapper.getInstance().preload(videoUrl);
                                            }
                                        }
                                        break;
                                    case "vip_recommend":
                                        bean.viewType = 7;
                                        bean.convertToObject(HomeVipBenefitsEntity.class);
                                        finalList.add(bean);
                                        break;
                                    case "banner_recommend":
                                        bean.viewType = 8;
                                        bean.convertToObject(HomeBannerEntity.class);
                                        finalList.add(bean);
                                        break;
                                    case "ad_recommend":
                                        bean.viewType = 9;
                                        bean.convertToObject(HomeAdEntity.class);
                                        finalList.add(bean);
                                        // 预加载信息流 Native 广告
                                        loadFeedDrawAd(bean);
                                        // 在广告位插入商业化页面（只插入一次）
                                        if (needInsertAdFree && !adFreeInserted) {
                                            // The commercial page is placed right after the first
                                            // ad card of this batch, with viewType 10 and a
                                            // HomeAdEntity of id 2; exposeCard filters it out by
                                            // its type.
                                            HomeDouFlowEntity adFreeBean = new HomeDouFlowEntity();
                                            adFreeBean.type = "ad_free_recommend";
                                            adFreeBean.viewType = 10;
                                            HomeAdEntity adFreeEntity = new HomeAdEntity();
                                            adFreeEntity.id = 2; // 商业化页面Entity
                                            adFreeBean.obj = adFreeEntity;
                                            finalList.add(adFreeBean);

                                            // 标记已显示过，避免重复插入
                                            SpManager.getUserInstance().putBoolean(SpContants.V8500_MEMBER_AD_FREE_PAGE_SHOWN, true);
                                            adFreeInserted = true;
                                        }
                                        break;
                                    case "ad_free_recommend":
                                        bean.viewType = 10;
                                        HomeAdEntity adFreeEntity = new HomeAdEntity();
                                        adFreeEntity.id = 2; // 商业化页面Entity
                                        bean.obj = adFreeEntity;
                                        finalList.add(bean);
                                        break;
                                }
                            }

                            // Taken before setDataList or addAll changes the list, so it tells
                            // whether the adapter was empty before this batch.
                            int itemCount = flowAdapter.getDataList().size();
                            if (currentPage == 1) {
                                // Page 1 replaces the list outright; the first card is exposed
                                // here only when the load came from a pull.
                                flowAdapter.setDataList(finalList);
                                //如果是刷新后重新添加数据
                                if (isRefresh && !finalList.isEmpty()) {
                                    exposeCard(finalList.get(0));
                                }

                            } else
                                flowAdapter.addAll(finalList);

                            //如果itemCount等于0 证明adapter的数据列表原本是空的，当前是第一次加载数据
                            if (itemCount == 0) {
                                // Posted to the pager's queue so the load-finish broadcast goes
                                // out after the current main-thread work.
                                viewPager.post(() -> {
                                    BroadcastManager.newBuilder(mContext, "douflow_load_finish")
                                            .sendBroadCast();
                                });
                            }
                        }
                        // Advances even when the batch was empty or entirely duplicates, so the
                        // next load is treated as an append.
                        currentPage++;
                        isLoadingMore = false;
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        // Clearing the flag lets the next page change retry; currentPage is left
                        // as it was.
                        isLoadingMore = false;
                        if (!TextUtils.isEmpty(msg)) {
                            AppToast.showCustomText1(mContext, msg);
                        }
                        return super.onErrorAll(code, msg);
                    }
                });
    }

    /**
     * 请求首页排行榜数据（仅 Rank !=null 时展示）
     */
    private void fetchHomeTopRankInfo() {
        // Fetches the ranking header data independently of the feed; only a non-null rank shows
        // the header.
        RetrofitManager.getRetrofit().create(IAppApi.class).fetchHomeTopDataV8300()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<HomeTopInfoBean>(getContext()) {
                    @Override
                    public void onSuccess(HomeTopInfoBean data) throws Exception {
                        super.onSuccess(data);
                        if (data != null && data.getRank() != null) {
                            // Avatars and click targets are bound before the container becomes
                            // visible.
                            initRankView(data);
                            applyRankVisibility(true);
                        } else {
                            applyRankVisibility(false);
                        }
                    }
                }, new ThrowableConsumer(getContext()) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        // A failed request hides the header the same way as an empty one and
                        // clears hasRankData.
                        applyRankVisibility(false);
                        return super.onErrorAll(code, msg);
                    }
                });
    }

    /**
     * 初始化排行榜展示数据并绑定跳转事件
     *
     * @param bean 首页排行榜接口返回实体
     */
    private void initRankView(HomeTopInfoBean bean) {
        if (bean.getRank() != null) {
            // rankIv01 to rankIv04 show, in order, the charm, wealth, group and anchor-gift
            // avatars; the cells below open the matching boards.
            GlideUtil.loadIcon(getContext(), bean.getRank().getCharmAvatar(), rankIv01);
            GlideUtil.loadIcon(getContext(), bean.getRank().getWealthAvatar(), rankIv02);
            GlideUtil.loadIcon(getContext(), bean.getRank().getGroupAvatar(), rankIv03);
            GlideUtil.loadIcon(getContext(), bean.getRank().getAnchorGiftsAvatar(), rankIv04);
        }
        //魅力榜
        rankCl01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityConTroller.toPage(mContext, NetContants.getH5URL() + "/common/rankingList/charm");
            }
        });
        //财富榜
        rankCl02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityConTroller.toPage(mContext, NetContants.getH5URL() + "/common/rankingList/wealth");
            }
        });
        //群榜
        rankCl03.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityConTroller.toPage(mContext, NetContants.getH5URL() + "/common/rankingList/group?tab=0");
            }
        });
        //主播打赏榜
        rankCl04.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The anchor-gift board uses the link from this response and does nothing if it is
                // empty; the other three open fixed paths under the H5 base URL.
                if (!TextUtils.isEmpty(bean.getRank().getAnchorGiftsLink())) {
                    ActivityConTroller.toPage(mContext, bean.getRank().getAnchorGiftsLink());
                }
            }
        });
    }

    @Override
    public void exeResume() {
        super.exeResume();
        // The pager's current item indexes the adapter list; the size check keeps get from running
        // on an empty list.
        if (null != flowAdapter && flowAdapter.getDataList().size() > 0) {
            HomeDouFlowEntity bean = flowAdapter.getDataList().get(viewPager.getCurrentItem());
            if (null == bean)
                return;
            // viewType 6 is a video card and resumes the player; viewType 1 is a live card, which
            // closes the liveFloat floating window and rejoins the room 500 ms later if a live
            // item view was saved.
            if (bean.viewType == 6) {
                Jzvd.goOnPlayOnResume();
            } else if (bean.viewType == 1) {
                EasyFloat.dismissAppFloat("liveFloat");
                if (null != childLiveView) {
                    childLiveView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            joinLive(childLiveView, bean);
                        }
                    }, 500);
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Video playback pauses on every pause, whatever card is shown.
        Jzvd.goOnPlayOnPause();
        if (null != flowAdapter && flowAdapter.getDataList().size() > 0) {
            HomeDouFlowEntity bean = flowAdapter.getDataList().get(viewPager.getCurrentItem());
            // For a live card the watch-limit timer is cancelled and the room is left, which also
            // resets its prompt views.
            if (null != bean && bean.viewType == 1) {
                LiveAllowedTimerHelper.getInstance().cancelTimer();
                if (null != childLiveView) {
                    leaveLive(childLiveView, bean);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        JZUtils.clearSavedProgress(getActivity(), null);
        //销毁页面时释放所有播放器
        Jzvd.releaseAllVideos();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // ValueAnimator.cancel also delivers onAnimationEnd, so the end handler still finds the
        // rank views and resets the margin and overlay before the fields are nulled below.
        cancelRankCollapseAnimator();
        if (rankCollapseOverlay != null) {
            rankCollapseOverlay.setOnTouchListener(null);
        }
        // With these nulled, a rank response arriving later makes applyRankVisibility return
        // before touching any view.
        rankContainerlL = null;
        rankCollapseOverlay = null;
        super.onDestroyView();
    }

    private void parseCondition(String data) {
        try {
            // Only the JSONObject constructor can throw here, since the opt getters fall back to
            // defaults, so unparseable data leaves every filter field as it was.
            JSONObject object = new JSONObject(data);
            filterGender = object.optInt("gender", 0);
            filterYear = object.optString("age_region", "");
            filterInterest = object.optInt("interest", 0);
            distance = object.optInt("distance", 0);
            // common_province wins: any positive value stores 2, otherwise sameCity takes
            // common_city as is. Example: common_province 1 with common_city 1 gives 2;
            // common_province 0 with common_city 1 gives 1.
            sameCity = object.optInt("common_province", 0);
            // optInt without a default yields 0 when gender_intention is missing.
            gender_intention = object.optInt("gender_intention");
            high_avatar = object.optInt("high_avatar", 0);
            if (sameCity > 0) {
                sameCity = 2;
            } else {
                sameCity = object.optInt("common_city", 0);
            }
            isSet = object.optInt("is_set", 0) > 0;
            friend_intention = object.optInt("friend_intention", 0);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void showFilterDialog() {
        // The dialog opens with the current filter fields; its callback stores the new choice
        // first and then saves it to the server, so the fields hold the new values whether or not
        // the save succeeds.
        new FilterDialog(mContext, 2, filterGender, filterInterest, filterYear,
                sameCity, distance, gender_intention, friend_intention,
                new FilterDialog.Callback() {
                    @Override
                    public void callback(int gender, int interest, String ageRegion, int sameCity,
                                         int distance, int gender_intention, int friend_intention) {
                        HomeDouFlowFragment.this.filterGender = gender;
                        HomeDouFlowFragment.this.filterInterest = interest;
                        HomeDouFlowFragment.this.filterYear = ageRegion;
                        HomeDouFlowFragment.this.distance = distance;
                        HomeDouFlowFragment.this.sameCity = sameCity;
                        HomeDouFlowFragment.this.isSet = true;
                        HomeDouFlowFragment.this.gender_intention = gender_intention;
                        HomeDouFlowFragment.this.friend_intention = friend_intention;

                        Map<String, Object> params = new HashMap<>();
                        params.put("gender", filterGender);
                        params.put("age_region", filterYear);
                        params.put("interest", filterInterest);
                        params.put("distance", distance);
                        // sameCity is split back into two flags: 1 sends common_city 1, 2 sends
                        // common_province 1, and 0 sends both as 0.
                        params.put("common_city", sameCity == 1 ? 1 : 0); // 同城
                        params.put("common_province", sameCity == 2 ? 1 : 0); // 同省
                        params.put("high_avatar", high_avatar);
                        // friend_intention is saved to the server only for users in the friend
                        // test group; the field is updated locally either way.
                        if (ABTestUtils.isOpenFriendTest()) {  // 是否开启交友组测试
                            params.put("friend_intention", friend_intention); // 交友意图
                        }
                        // A successful save sends the condition-changed broadcast for other
                        // modules and shows a toast.
                        RetrofitManager.getRetrofit().create(IMainApi.class)
                                .saveCondition(params)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new JsonConsumer<String>(HomeDouFlowFragment.this.getContext()) {
                                    @Override
                                    public void onSuccess(String data) throws Exception {
                                        //发送广播 更新筛选模块
                                        BroadcastManager.newBuilder(mContext, ".filter.condition.changed")
                                                .sendBroadCast();
                                        AppToast.showCustomText1(mContext, "保存成功");
                                    }
                                }, new ThrowableConsumer(HomeDouFlowFragment.this.getContext()) {
                                    @Override
                                    public boolean onErrorAll(int code, String msg) throws Exception {
                                        // Only positive error codes show the server message; the
                                        // method returns whether the code is positive.
                                        if (code > 0)
                                            AppToast.showShortText(HomeDouFlowFragment.this.getContext(), msg);
                                        return code > 0;
                                    }
                                });
                    }
                }).showFilterDialog(null, "首页信息流右上角筛选", isSet, null);
    }

    /**
     * 加入直播间
     */
    private void joinLive(View rootView, HomeDouFlowEntity flowEntity) {
        // The view is saved before the null check, so a call with null also clears childLiveView.
        childLiveView = rootView;
        if (rootView == null)
            return;

        ViewGroup liveContainerView = rootView.findViewById(R.id.liveContainerView);
        LiveListBean.ListsBean livesBean = (LiveListBean.ListsBean) flowEntity.obj;
        // The live manager plays the room inside the card's liveContainerView and reports join,
        // stop and watch-status events through this listener.
        HomeFlowLiveManager.getInstance().joinLive(getContext(), livesBean, liveContainerView, new HomeFlowLiveManager.OnLiveListener() {
            // Joining starts the five-second enter-prompt sequence in startLiveTimer.
            @Override
            public void onJoinLive() {
                //开启计时器
                startLiveTimer(rootView, livesBean);
            }

            @Override
            public void onLiveStop() {
                //直播间关闭后切换到下一页并移除该项
                AppToast.showCustomText1(mContext, "直播间已关闭");
                // The pager moves one page on without animation before the closed room's card is
                // removed from the list and the adapter fully rebinds.
                int currentItem = viewPager.getCurrentItem();
                viewPager.setCurrentItem(currentItem + 1,false);
                flowAdapter.getDataList().remove(currentItem);
                flowAdapter.notifyDataSetChanged();
            }

            @Override
            public void onLiveWatch(int watchStatus, int watchTime) {
                // Status 1 unmutes the stream; any other status starts the allowed-watch timer for
                // watchTime, and when it fires the prompt is reset, the allowed view shown and the
                // stream muted again.
                if (watchStatus == 1) {
                    //取消静音
                    HomeFlowLiveManager.getInstance().muteRemoteStream(livesBean, false);
                } else {
                    //开启定时器
                    LiveAllowedTimerHelper.getInstance()
                            .setListener(() -> {
                                //重置直播间
                                resetLiveTimer(rootView);
                                rootView.findViewById(R.id.liveAllowedView).setVisibility(View.VISIBLE);
                                HomeFlowLiveManager.getInstance().muteRemoteStream(livesBean, true);
                            })
                            .startTimer(watchTime);
                }
            }
        });
    }

    /**
     * 退出直播间
     */
    private void leaveLive(View rootView, HomeDouFlowEntity flowEntity) {
        // Leaves the room through the live manager and puts the card's prompt views back to their
        // start state.
        LiveListBean.ListsBean bean = (LiveListBean.ListsBean) flowEntity.obj;
        HomeFlowLiveManager.getInstance().leaveLive(bean);
        //重置直播间
        resetLiveTimer(rootView);
    }

    /**
     * 加载信息流Native广告
     *
     * @param bean 广告所在的信息流实体
     */
    public void loadFeedDrawAd(HomeDouFlowEntity bean) {
        // The FrameLayout is created only to pass to loadDrawAd with preload on; nothing adds it
        // to the page.
        FrameLayout container = new FrameLayout(mContext);
        // Preloads a native ad for this card and, when one arrives, stores it on the card's
        // HomeAdEntity.
        MGAdsManager.with(mContext)
                .setAdsType(1)
                .setAdsCodeId("YOUR_DRAW_AD_PLACEMENT_ID")
                .setPageFrom("home_feed_fullscreen_ad")
                .setPreLoad(true) // 不在这里渲染，只预加载
                .setAdsCallBack(new MGAdsCallBack() {
                    @Override
                    public void onAdLoad(MGAdsManager mgAdsManager, Object ad) {
                        if (null == ad)
                            return;
                        // Results that are null or not a NativeAd are dropped, leaving the card
                        // without an ad object.
                        NativeAd nativeAd = ad instanceof NativeAd ? (NativeAd) ad : null;
                        if (null == nativeAd) {
                            return;
                        }
                        // The ad is stored only while this exact card object is still in the
                        // adapter list; if a refresh has replaced the list, it is not stored.
                        int index = findEntityPositionInAdapter(bean);
                        if (index != -1) {
                            if (bean.obj instanceof HomeAdEntity) {
                                ((HomeAdEntity) bean.obj).mTTDrawFeedAd = nativeAd;
                            }
                        }
                        // The manager keeps the card as its external object whether or not the
                        // card was found in the list.
                        if (mgAdsManager != null) {
                            mgAdsManager.setExternalObject(bean);
                        }
                    }

                    @Override
                    public void onAdShow(Object ad) {
                    }

                    @Override
                    public void onError(Object error) {
                    }
                })
                .loadDrawAd(mContext, container);
    }

    /**
     * 查找实体在adapter数据源中的真实位置
     *
     * @param entity 要查找的实体
     * @return 实体在数据源中的位置，-1表示未找到
     */
    private int findEntityPositionInAdapter(HomeDouFlowEntity entity) {
        // Returns -1 before the adapter exists or while its list is null.
        if (flowAdapter == null || flowAdapter.getDataList() == null) {
            return -1;
        }

        List<HomeDouFlowEntity> dataList = flowAdapter.getDataList();
        for (int i = 0; i < dataList.size(); i++) {
            HomeDouFlowEntity item = dataList.get(i);
            if (item == entity) { // 使用引用比较，因为我们匹配的是同一个对象
                return i;
            }
        }
        return -1;
    }

    private void checkLoadMoreData(int position) {
        if (isLoadingMore) {
            return;
        }
        int totalItemCount = flowAdapter.getItemCount();
        // Loading starts on the third-to-last page or later. Example: with 20 items, positions 17,
        // 18 and 19 fetch; with 2 items the threshold is -1, so any position does.
        int lastVisibleItemPosition = totalItemCount - 3;
        if (position >= lastVisibleItemPosition) {
            // 滚动到倒数第三个,执行加载更多操作
            fetchData();
        }
    }

    private void startLiveTimer(View rootView, LiveListBean.ListsBean liveBean) {
        //读SP中记录的关闭次数
        String timerCount = SpManager.getUserInstance().getString("douflow_timer_count");
        // A one-element array lets the nested Runnables change the count.
        final int[] time = {0};
        if (!TextUtils.isEmpty(timerCount)) {
            // The saved value is a date and a count joined by an underscore; the only value
            // written here is today's date plus _3, so once the user taps cancel, later joins on
            // the same day return here without a prompt. A value from an earlier day is cleared.
            String[] split = timerCount.split("_");
            String currentDate = DateUtil.getCurrentDateNoLine();
            if (currentDate.equals(split[0])) {
                time[0] = Integer.parseInt(split[1]);
                if (time[0] >= 3)
                    return;
            } else {
                SpManager.getUserInstance().putString("douflow_timer_count", "");
            }
        }
        // Five seconds after joining, the prompt views are reset, the allowed view is shown and
        // liveStartTv becomes the start button.
        timerHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                resetLiveTimer(rootView);
                //更换状态
                rootView.findViewById(R.id.liveAllowedView).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.liveStartTv).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap clears every queued callback, restarts the count, hides the
                        // allowed view and unmutes the stream; the Runnable then fires every 5 s.
                        timerHandler.removeCallbacksAndMessages(null);
                        time[0] = 0;
                        timerHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The count runs 1, 2, 3 while rescheduling; the fourth tick, 20
                                // seconds after the tap, hides the animation and shows the cancel
                                // button.
                                time[0]++;
                                if (time[0] <= 3)
                                    timerHandler.postDelayed(this, 5000);
                                else {
                                    ImageView liveAnimIv = rootView.findViewById(R.id.liveAnimIv);
                                    TextView cancelTimer = rootView.findViewById(R.id.cancelTimer);
                                    liveAnimIv.setVisibility(View.GONE);
                                    cancelTimer.setVisibility(View.VISIBLE);
                                    cancelTimer.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            //点击后清理动画效果和定时器
                                            timerHandler.removeCallbacksAndMessages(null);
                                            // Cancelling stops the sequence, restores the
                                            // animation and records today's date with count 3,
                                            // which startLiveTimer reads to skip the prompt for
                                            // the rest of the day.
                                            liveAnimIv.setVisibility(View.VISIBLE);
                                            cancelTimer.setVisibility(View.GONE);
                                            //记录存入sp
                                            SpManager.getUserInstance().putString("douflow_timer_count",
                                                    DateUtil.getCurrentDateNoLine() + "_3");
                                        }
                                    });
                                }
                            }
                        }, 5000);
                        rootView.findViewById(R.id.liveAllowedView).setVisibility(View.GONE);
                        HomeFlowLiveManager.getInstance().muteRemoteStream(liveBean, false);
                    }
                });
            }
        }, 5000);
    }

    /**
     * 初始化直播间
     */
    final void resetLiveTimer(View rootView) {
        // Does nothing for a null view; otherwise every callback on timerHandler is removed,
        // whichever card queued it, and the animation, start text and cancel button return to
        // their initial state.
        if (rootView == null)
            return;

        timerHandler.removeCallbacksAndMessages(null);
        ImageView liveAnimIv = rootView.findViewById(R.id.liveAnimIv);
        TextView liveStartTv = rootView.findViewById(R.id.liveStartTv);
        View cancelTimer = rootView.findViewById(R.id.cancelTimer);
        liveAnimIv.setVisibility(View.VISIBLE);
        liveStartTv.setText("点击进入直播间");
        cancelTimer.setVisibility(View.GONE);
    }

    /**
     * Handles a newly selected page: stops every video, installs the child attach listener on the
     * first call, then exposes the card and starts its video once the pager has laid it out.
     */
    private void selectPosition(int position, boolean isAdd) {
        if (flowAdapter == null)
            return;

        Jzvd.releaseAllVideos();
        Log.d(TAG, " selectPosition position: " + position);
        // ViewPager2 keeps its pages in an internal RecyclerView at child index 0; if that child
        // is missing, nothing below runs.
        View childView = viewPager.getChildAt(0); // RecyclerView
        if (childView != null && childView instanceof RecyclerView) {
            if (isAdd) {
                ((RecyclerView) childView).addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
                    @Override
                    public void onChildViewAttachedToWindow(@NonNull View rootView) {
                        int viewIndex = ((RecyclerView) childView).getChildAdapterPosition(rootView);
                        Log.d(TAG, " onChildViewAttachedToWindow viewIndex: " + viewIndex);
                        // getChildAdapterPosition gives -1 for a view without an adapter position,
                        // which this bounds check skips.
                        if (viewIndex < 0 || viewIndex >= flowAdapter.getDataList().size())
                            return;

                        HomeDouFlowEntity flowEntity = flowAdapter.getDataList().get(viewIndex);
                        // Live cards (viewType 1) join their room whenever their view attaches,
                        // whether or not that page is the selected one.
                        if (flowEntity.viewType == 1)
                            joinLive(rootView, flowEntity);
                    }

                    @Override
                    public void onChildViewDetachedFromWindow(@NonNull View rootView) {
                        int viewIndex = ((RecyclerView) childView).getChildAdapterPosition(rootView);
                        Log.d(TAG, " onChildViewDetachedFromWindow viewIndex: " + viewIndex);
                        if (viewIndex >= 0 && viewIndex < flowAdapter.getDataList().size()) {
                            HomeDouFlowEntity flowEntity = flowAdapter.getDataList().get(viewIndex);
                            if (flowEntity.viewType == 1) {
                                LiveAllowedTimerHelper.getInstance().cancelTimer();
                                leaveLive(rootView, flowEntity);
                            }
                        }

                        //不在当前页面并且没有进入全屏时，进行销毁
                        Jzvd jzvd = rootView.findViewById(R.id.jzVideo);
                        // Playback is released only when this detached card holds the URL now
                        // playing and that player is not fullscreen, so moving into fullscreen
                        // keeps the video going.
                        if (jzvd != null && Jzvd.CURRENT_JZVD != null && jzvd.jzDataSource != null &&
                                jzvd.jzDataSource.containsTheUrl(Jzvd.CURRENT_JZVD.jzDataSource.getCurrentUrl())) {
                            if (Jzvd.CURRENT_JZVD != null && Jzvd.CURRENT_JZVD.screen != Jzvd.SCREEN_FULLSCREEN) {
                                Jzvd.releaseAllVideos();
                            }
                        }
                    }
                });
            }
            // Posted so findViewByPosition runs after the pager has laid out the selected page; a
            // position with no view yet returns without exposure.
            childView.post(new Runnable() {
                @Override
                public void run() {
                    // 获取当前 position 对应的 itemView
                    View itemView = ((RecyclerView) childView).getLayoutManager().findViewByPosition(position);
                    if (itemView == null)
                        return;

                    HomeDouFlowEntity flowEntity = flowAdapter.getDataList().get(position);
                    // 发送曝光内容id
                    exposeCard(flowEntity);
                    // The video is started with a second post, after the exposure work, and only
                    // for video cards (viewType 6).
                    itemView.post(new Runnable() {
                        @Override
                        public void run() {
                            if (flowEntity.viewType == 6) {
                                DiscoveryVideosJzvdStd jzvd = itemView.findViewById(R.id.jzVideo);
                                if (null != jzvd)
                                    jzvd.start(true);
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * 排行榜卡片容器，用于折叠动画
     */
    private View rankContainerlL;
    /**
     * 排行榜折叠动画时长（ms）
     */
    private static final int FRAME_DURATION = 300;
    /**
     * 排行榜卡片各 item 点击区域
     */
    private ConstraintLayout rankCl01;
    /**
     * rankCl0N and rankIv0N pair up by number; initRankView binds each pair to one board.
     */
    private RoundRectImageView rankIv01;
    private ConstraintLayout rankCl02;
    private RoundRectImageView rankIv02;
    private ConstraintLayout rankCl03;
    private RoundRectImageView rankIv03;
    private ConstraintLayout rankCl04;
    private RoundRectImageView rankIv04;
    //点击遮罩层时触发排行榜折叠动画
    private void setupRankCollapseOnTouch() {
        // No-op until the overlay view exists; setupRankCollapseOverlay calls this again each time
        // the overlay is shown.
        if (rankCollapseOverlay == null)
            return;
        // On ACTION_DOWN with an expanded header the collapse starts. The event is consumed while
        // the header is still expanded or the animation runs, and passed through otherwise.
        // Example: the first touch starts the animation; rankCollapsed is now true but the
        // animator runs, so true is returned.
        rankCollapseOverlay.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (hasRankData && !rankCollapsed) {
                    startRankCollapseAnimation();
                }
            }
            //无排行榜或已折叠且动画未运行时放过事件，否则拦截
            boolean justClickForHideRank = !hasRankData || rankCollapsed;
            // Read into a local so the null check and the running check see the same animator.
            ValueAnimator anim = rankCollapseAnimator;
            boolean animRunning = anim != null && anim.isRunning();
            return !justClickForHideRank || animRunning;
        });
    }

    /**
     * 折叠排行榜：通过动画把容器收到顶部，并复位 ViewPager 位置
     */
    private void startRankCollapseAnimation() {
        // A call after the header has collapsed does nothing.
        if (rankCollapsed)
            return;
        if (viewPager == null || rankContainerlL == null)
            return;

        //记录最新的viewPager上边距，作为折叠动画初始值
        ViewGroup.MarginLayoutParams lpForValue = (ViewGroup.MarginLayoutParams) viewPager.getLayoutParams();
        if (lpForValue == null) {
            return;
        }
        // The computed 222 dp value takes priority over the live margin, so the animation always
        // starts from the expanded position when that value is known.
        int startMargin = viewPagerTopMarginPx > 0 ? viewPagerTopMarginPx : lpForValue.topMargin;

        //尽量用 rankContainer 当前高度作为收缩终点，兜底用固定值
        int contentHeight = rankContainerlL.getHeight() > 0 ? rankContainerlL.getHeight() : (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                103f, getResources().getDisplayMetrics());

        //标记进入折叠态
        rankCollapsed = true;
        // Any earlier animator is stopped before a new one is created; rankCollapsed was set just
        // before, so touches during the animation do not restart it.
        cancelRankCollapseAnimator();
        rankCollapseAnimator = ValueAnimator.ofFloat(0f, 1f);
        rankCollapseAnimator.setDuration(FRAME_DURATION);
        rankCollapseAnimator.setInterpolator(new DecelerateInterpolator());
        // Each frame recomputes margin and translation from the eased progress, using the start
        // margin and height captured now.
        rankCollapseAnimator.addUpdateListener(anim -> updateRankCollapseFrame(startMargin, contentHeight, anim));
        rankCollapseAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                rankCollapseAnimator = null;
                // isAdded guards an end that arrives after the fragment left; the margin and
                // overlay reset below run either way.
                if (isAdded() && rankContainerlL != null) {
                    //折叠动画结束后才从布局中移除 rank
                    rankContainerlL.setVisibility(View.GONE);
                    //恢复初始 translationY，防下次展开时偏移累计
                    rankContainerlL.setTranslationY(0f);
                }
                //复位 VP2 上边距并关闭遮罩层
                setViewPagerTopMargin(0);
                setupRankCollapseOverlay(false, 0);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // Cancel only drops the reference; the end handler, which ValueAnimator also calls
                // after a cancel, does the hiding.
                rankCollapseAnimator = null;
            }
        });
        rankCollapseAnimator.start();
    }

    /**
     * rank 切换显示/隐藏
     */
    private void applyRankVisibility(boolean visible) {
        // hasRankData is updated before the view check, so the touch handler sees the latest
        // request result even when the views are gone.
        hasRankData = visible;
        if (rankContainerlL == null || viewPager == null)
            return;
        if (visible) {
            //恢复排行榜区域可视并复位translationY（如果曾被折叠过）
            rankContainerlL.setVisibility(View.VISIBLE);
            rankContainerlL.setTranslationY(0f);
            // Falls back to converting 222 dp when the cached value is still zero, and to 0 when
            // the fragment has no context to convert with.
            int topMargin = viewPagerTopMarginPx > 0 ? viewPagerTopMarginPx : (isAdded() && getContext() != null) ? (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    VIEWPAGER_TOP_MARGIN_DP, getResources().getDisplayMetrics()) : 0;
            setViewPagerTopMargin(topMargin);
            // The overlay gets the same top margin as the pager and its touch listener is bound
            // again.
            setupRankCollapseOverlay(true, topMargin);
        } else {
            // Hiding also resets translation and drops the pager margin to 0 so the feed fills the
            // space.
            rankContainerlL.setVisibility(View.GONE);
            rankContainerlL.setTranslationY(0f);
            setViewPagerTopMargin(0);
            setupRankCollapseOverlay(false, 0);
        }
    }

    /**
     * 设置 ViewPager 顶部外边距（像素）
     */
    private void setViewPagerTopMargin(int marginPx) {
        if (viewPager == null)
            return;
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) viewPager.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.topMargin = marginPx;
            // The layout params are changed in place, so requestLayout is needed for the new
            // margin to take effect.
            viewPager.requestLayout();
        }
    }

    /**
     * 设置并显示排行榜折叠点击遮罩层
     */
    private void setupRankCollapseOverlay(boolean visible, int topMargin) {
        if (rankCollapseOverlay == null)
            return;
        rankCollapseOverlay.setVisibility(visible ? View.VISIBLE : View.GONE);
        // Hiding removes the touch listener; showing sets the margin (a negative value leaves it
        // as it is) and binds the listener again.
        if (!visible) {
            rankCollapseOverlay.setOnTouchListener(null);
            return;
        }
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) rankCollapseOverlay.getLayoutParams();
        if (lp != null && topMargin >= 0) {
            lp.topMargin = topMargin;
            rankCollapseOverlay.requestLayout();
        }
        setupRankCollapseOnTouch();
    }

    /**
     * 取消折叠动画
     */
    private void cancelRankCollapseAnimator() {
        ValueAnimator animator = rankCollapseAnimator;
        if (animator != null) {
            // cancel runs the listener's cancel and end callbacks before the field is cleared
            // here.
            animator.cancel();
            rankCollapseAnimator = null;
        }
    }

    /**
     * ValueAnimator update，按归一化进度合成
     *
     * @param startMargin    VP2 折叠起点
     * @param collapseHeight rank 当前高度
     * @param animation      动画本身
     */
    private void updateRankCollapseFrame(int startMargin, int collapseHeight, ValueAnimator animation) {
        // progress is the eased value from 0 to 1. Example: startMargin 666 px, height 309 px and
        // progress 0.5 give a pager margin of 333 px and a translationY of -154.5 px; at 1.0 the
        // margin is 0 and the header sits one full height above its place.
        float progress = (float) animation.getAnimatedValue();
        //VP2 顶部边距：从展开位置回退到 0
        if (viewPager != null && viewPager.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            int topMargin = (int) (startMargin * (1f - progress));
            ((ViewGroup.MarginLayoutParams) viewPager.getLayoutParams()).topMargin = topMargin;
            viewPager.requestLayout();
        }
        //rank 折叠：translationY 向上平移 (0 -> -height)
        if (rankContainerlL != null) {
            rankContainerlL.setTranslationY(-collapseHeight * progress);
        }
    }

    /**
     * 查找与当前实体重复的记录
     *
     * @param newEntity 新实体
     * @param existingList 现有列表
     * @return true 如果找到重复记录
     */
    private boolean isDuplicateEntity(HomeDouFlowEntity newEntity, List<HomeDouFlowEntity> existingList) {
        // Empty or missing inputs count as not duplicate.
        if (newEntity == null || existingList == null || existingList.isEmpty()) {
            return false;
        }

        String newEntityType = newEntity.type;
        // When called from fetchData the new bean is not converted yet, so its id comes from
        // content if obj is still null, while list entries are read through their converted obj.
        String newEntityId = getEntityId(newEntity);
        
        // A null id, such as a user card whose uid reads as null, is never treated as a duplicate.
        if (newEntityType == null || newEntityId == null) {
            return false;
        }

        // 广告、会员、banner、排行榜类型不去重
        switch (newEntityType) {
            // These types may repeat across batches and are always kept.
            case "ad_recommend":
            case "vip_recommend":
            case "banner_recommend":
            case "ranking_recommend":
                return false;
        }

        // Scans from the end, where the newest cards are. Ids that fell back to "0" equal each
        // other, so two cards of the same type without a readable id count as duplicates.
        for (int i = existingList.size() - 1; i >= 0; i--) {
            HomeDouFlowEntity existingEntity = existingList.get(i);
            if (existingEntity == null) {
                continue;
            }

            String existingType = existingEntity.type;
            String existingId = getEntityId(existingEntity);

            // 检查type和ID是否都匹配
            if (newEntityType.equals(existingType) && newEntityId.equals(existingId)) {
                return true;
            }
        }

        return false;
    }

    /**
     * 从实体中获取唯一ID
     *
     * @param entity 实体
     * @return 实体ID
     */
    private String getEntityId(HomeDouFlowEntity entity) {
        if (entity == null) {
            return "0";
        }

        // obj is preferred over content; any exception while reading either gives "0".
        try {
            // 先尝试从obj字段获取
            if (entity.obj != null) {
                return getEntityIdFromObject(entity);
            }

            // 如果obj为null，尝试从content字段获取ID
            if (!TextUtils.isEmpty(entity.content)) {
                return getEntityIdFromContent(entity);
            }

            // A card with neither obj nor content has id "0".
            return "0";

        } catch (Exception e) {
            e.printStackTrace();
            return "0";
        }
    }

    /**
     * 从obj字段获取实体ID
     *
     * @param entity 实体
     * @return 实体ID
     */
    private String getEntityIdFromObject(HomeDouFlowEntity entity) {
        // A type not listed here, such as ad_free_recommend, or an obj of the wrong class gives
        // "0".
        switch (entity.type) {
            case "user_recommend":
                if (entity.obj instanceof PredestinedMember) {
                    return ((PredestinedMember) entity.obj).getUid();
                }
                break;

            case "live_recommend":
                if (entity.obj instanceof LiveListBean.ListsBean) {
                    return String.valueOf(((LiveListBean.ListsBean) entity.obj).getId());
                }
                break;

            case "topic_recommend":
                if (entity.obj instanceof DiscoveryThemeEntity) {
                    return String.valueOf(((DiscoveryThemeEntity) entity.obj).getId());
                }
                break;

            case "group_recommend":
                if (entity.obj instanceof GroupCoverBean) {
                    return String.valueOf(((GroupCoverBean) entity.obj).getGid());
                }
                break;

            case "video_recommend":
                if (entity.obj instanceof DiscoveryDynamicEntity) {
                    return String.valueOf(((DiscoveryDynamicEntity) entity.obj).getId());
                }
                break;

            case "banner_recommend":
                if (entity.obj instanceof HomeBannerEntity) {
                    return String.valueOf(((HomeBannerEntity) entity.obj).id);
                }
                break;

            case "vip_recommend":
                if (entity.obj instanceof HomeVipBenefitsEntity) {
                    return String.valueOf(((HomeVipBenefitsEntity) entity.obj).id);
                }
                break;

            case "ad_recommend":
                if (entity.obj instanceof HomeAdEntity) {
                    return String.valueOf(((HomeAdEntity) entity.obj).id);
                }
                break;

            case "ranking_recommend":
                if (entity.obj instanceof HomeDouFlowRankMainEntity) {
                    return String.valueOf(((HomeDouFlowRankMainEntity) entity.obj).id);
                }
                break;
        }
        return "0";
    }

    /**
     * 从content字段获取实体ID（通过解析JSON）
     *
     * @param entity 实体
     * @return 实体ID
     */
    private String getEntityIdFromContent(HomeDouFlowEntity entity) {
        // fastjson's getIntValue returns 0 for a missing key, so such cards get id "0";
        // user_recommend reads uid as a String instead. Malformed content is caught and also gives
        // "0".
        try {
            switch (entity.type) {
                case "user_recommend":
                    // 解析用户信息获取ID
                    com.alibaba.fastjson.JSONObject userJson = com.alibaba.fastjson.JSON.parseObject(entity.content);
                    return userJson.getString("uid");

                case "live_recommend":
                    // 解析直播信息获取ID
                    com.alibaba.fastjson.JSONObject liveJson = com.alibaba.fastjson.JSON.parseObject(entity.content);
                    return String.valueOf(liveJson.getIntValue("id"));

                case "topic_recommend":
                    com.alibaba.fastjson.JSONObject topicJson = com.alibaba.fastjson.JSON.parseObject(entity.content);
                    return String.valueOf(topicJson.getIntValue("id"));

                case "group_recommend":
                    com.alibaba.fastjson.JSONObject groupJson = com.alibaba.fastjson.JSON.parseObject(entity.content);
                    return String.valueOf(groupJson.getIntValue("gid"));

                case "video_recommend":
                    com.alibaba.fastjson.JSONObject videoJson = com.alibaba.fastjson.JSON.parseObject(entity.content);
                    return String.valueOf(videoJson.getIntValue("id"));

                case "ranking_recommend":
                    com.alibaba.fastjson.JSONObject rankJson = com.alibaba.fastjson.JSON.parseObject(entity.content);
                    return String.valueOf(rankJson.getIntValue("id"));

                case "vip_recommend":
                    com.alibaba.fastjson.JSONObject memberJson = com.alibaba.fastjson.JSON.parseObject(entity.content);
                    return String.valueOf(memberJson.getIntValue("id"));
                case "banner_recommend":
                    com.alibaba.fastjson.JSONObject bannerJson = com.alibaba.fastjson.JSON.parseObject(entity.content);
                    return String.valueOf(bannerJson.getIntValue("id"));
                case "ad_recommend":
                    com.alibaba.fastjson.JSONObject adJson = com.alibaba.fastjson.JSON.parseObject(entity.content);
                    return String.valueOf(adJson.getIntValue("id"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "0";
    }

    /**
     * 检查卡片是否已曝光
     */
    private boolean isCardExposed(String exposureKey) {
        return mExposedCards.contains(exposureKey);
    }

    /**
     * 标记卡片为已曝光
     */
    private void markCardAsExposed(String exposureKey) {
        mExposedCards.add(exposureKey);
    }

    /**
     * 生成曝光记录key
     */
    private String generateExposureKey(String type, String id) {
        // Example: type video_recommend with id 123 gives video_recommend_123.
        return type + "_" + id;
    }

    /**
     * 曝光卡片
     *
     * @param flowEntity 卡片实体
     */
    private void exposeCard(HomeDouFlowEntity flowEntity) {
        // 过滤商业化页面卡片
        if ("ad_free_recommend".equals(flowEntity.type)) {
            // The commercial page is never reported.
            return;
        }

        // 生成曝光key
        String entityId = getEntityId(flowEntity);
        // The key is type plus id, so a card is reported once per fragment instance, even when a
        // pull-to-refresh brings it back, until clearExposureRecords empties the set.
        String exposureKey = generateExposureKey(flowEntity.type, entityId);

        // 检查是否已曝光
        if (isCardExposed(exposureKey)) {
            Log.d("exposeCard", "卡片已曝光，跳过 type: " + flowEntity.type + " id: " + entityId);
            return;
        }

        // 标记为已曝光
        markCardAsExposed(exposureKey);
        Log.d("exposeCard", "type: " + flowEntity.type + " id: " + entityId);

        // 每条卡片进入可见区域时，上报曝光
        RecAgentUtils.exposeHomeDouFlow(mContext, flowEntity.type, entityId);

        // 根据不同卡片类型补充打点
        if (flowEntity.obj instanceof PredestinedMember) {
            // An avatar score of 32 or more is reported with the _large suffix; below that,
            // _small.
            boolean isLarge = ((PredestinedMember) flowEntity.obj).getAvatarScore() >= 32;
            // User and dynamic cards are also sent to the recommend tracker with their request id,
            // and entityId is parsed as an int for that call.
            MobAgentUtils.addAgent(mContext, V8500Agent.XQD_NEWHOME_ALLCARD_EXPOSURE,
                    new Pair<>("type", flowEntity.type + (isLarge ? "_large" : "_small")),
                    new Pair<>("id", entityId));
            // 上报推荐曝光事件
            V2RecAgentUtils.trackExpose(((PredestinedMember) flowEntity.obj).getRequest_id(),
                    Collections.singletonList(Integer.parseInt(entityId)), "user", "home", null);
        } else if (flowEntity.obj instanceof DiscoveryDynamicEntity) {
            MobAgentUtils.addAgent(mContext, V8500Agent.XQD_NEWHOME_ALLCARD_EXPOSURE,
                    new Pair<>("type", flowEntity.type),
                    new Pair<>("id", entityId));
            // 上报推荐曝光事件
            V2RecAgentUtils.trackExpose(((DiscoveryDynamicEntity) flowEntity.obj).getRequest_id(),
                    Collections.singletonList(Integer.parseInt(entityId)), "feed", "home", null);
        } else {
            MobAgentUtils.addAgent(mContext, V8500Agent.XQD_NEWHOME_ALLCARD_EXPOSURE,
                    new Pair<>("type", flowEntity.type),
                    new Pair<>("id", entityId));
        }
    }

    /**
     * 清除所有曝光记录
     */
    private void clearExposureRecords() {
        // After clear the logged size is always 0.
        mExposedCards.clear();
        Log.d("exposeCard", "清除所有曝光记录，当前记录数: " + mExposedCards.size());
    }

    /**
     * 显示动态分享弹窗
     */
    public void shareUrlTo(Context context, int position, String url, String imgUrl, String title, String content,
                           String miniProgramId, String miniProgramPath, String userId, ShareCallback callback) {
        // position indexes the adapter list, and the card there is cast to a
        // DiscoveryDynamicEntity.
        HomeDouFlowEntity bean = flowAdapter.getDataList().get(position);
        DiscoveryDynamicEntity dynamicEntity = (DiscoveryDynamicEntity) bean.obj;
        String storeText = "取消收藏";
        boolean isMine;
        // The menu offers collect or uncollect from the current state. Show type 5 reads it from
        // operation and never counts as the user's own; other cards compare their uid with the
        // logged-in user's uid.
        if (dynamicEntity.getShowType() == 5) {
            if (!dynamicEntity.getOperation().isCollect) {
                storeText = "收藏";
            }
            isMine = false;
        } else {
            if (!dynamicEntity.isCollect()) {
                storeText = "收藏";
            }
            if (!TextUtils.isEmpty(dynamicEntity.getUid())) {
                isMine = dynamicEntity.getUid().equals(UserConfig.getInstance().getUid());
            } else {
                isMine = false;
            }
        }
        // isMine is passed to setDeleteText, and the gallery option is turned off when unType is
        // 19.
        ShareDynamicUtils.getInstance()
                .setStoreText(storeText)
                .setDeleteText(isMine)
                .setDownloadSave(true)
                .setPageType(DiscoveryDynamicAdapter.TYPE_DISCOVER_RECOMMEND_SHOW)
                .setShareStyle(ShareDynamicUtils.ShareStyle.ALL_STYLE)
                .setShowChatAward(false, false)
                .setShowShareGallery(dynamicEntity.getUnType() != 19)
                .showShareDialog(context, discoveryViewModel, dynamicEntity, "首页-视频", new ShareDynamicUtils.OnDynamicShareCallBack() {
                    @Override
                    public void onDismiss() {
                        // Closing the dialog resumes video playback.
                        Jzvd.goOnPlayOnResume();
                    }

                    @Override
                    public void onShare(int shareType) {
                        switch (shareType) {
                            case 9:
                                //保存到相册
                                System.currentTimeMillis();
                                // A second save tap within 1000 ms is ignored.
                                if (!FastlyDotsClickUtils.isFastDoubleClick(1000)) {
                                    downloadFile(dynamicEntity);
                                }
                                break;
                            case 8:
                                //删除动态确认弹窗
                                ADialog.newBuilder()
                                        .with(mContext)
                                        .width(0.8f)
                                        .height(-2f)
                                        .layoutId(R.layout.dialog_discovery_remove)
                                        .viewOnClickDismissListener(R.id.tv_cancel, null)
                                        .viewOnClickDismissListener(R.id.tv_confirm, new OnClickDismissListener() {
                                            @Override
                                            public void onClick(View dialogView, View v) {
                                                MobAgentUtils.addAgent(context, "xqd_community_share_delete_done");
                                                // deleteParams is filled on confirm, just before the
                                                // delete request, so the delete observer can find
                                                // the card.
                                                deleteParams = new HashMap<>();
                                                deleteParams.put("POSITION", "" + position);
                                                deleteParams.put("DYNAMIC_ID", String.valueOf(dynamicEntity.getId()));
                                                discoveryViewModel.deleteDynamic(mContext, deleteParams.get("DYNAMIC_ID"));
                                            }
                                        })
                                        .create()
                                        .show();
                                break;
                            case 1:
                                //屏蔽动态
                                new HashMap<>().put("page_id", "4");
                                RecAgentUtils.pushHeatBhv(String.valueOf(dynamicEntity.getId()), 6);
                                // Records which card and dynamic were chosen, after reporting heat
                                // behaviour 6; the block-dynamic observer reads these params.
                                blockDynamicParams = new HashMap<>();
                                blockDynamicParams.put("POSITION", String.valueOf(position));
                                blockDynamicParams.put("DYNAMIC_ID", String.valueOf(dynamicEntity.getId()));
                                break;
                            case 2:
                                //屏蔽用户
                                String uid = dynamicEntity.getShowType() == 5 ? dynamicEntity.getOperation().uid
                                        : dynamicEntity.getUid();
                                // Show type 5 takes the uid from operation; heat behaviour 7 is
                                // reported before the params are stored.
                                RecAgentUtils.pushHeatBhv(String.valueOf(dynamicEntity.getId()), 7);
                                blockUserParams = new HashMap<>();
                                blockUserParams.put("POSITION", String.valueOf(position));
                                blockUserParams.put("UID", uid);
                                break;
                            case 5:
                                //收藏
                                storeParasm = new HashMap<>();
                                // The collect state before the tap is stored so the store observer
                                // can flip it.
                                storeParasm.put("POSITION", String.valueOf(position));
                                if (dynamicEntity.getShowType() == 5) {
                                    storeParasm.put("isCollect", String.valueOf(dynamicEntity.getOperation().isCollect));
                                } else {
                                    storeParasm.put("isCollect", String.valueOf(dynamicEntity.isCollect()));
                                }
                                break;
                            case 3:
                                //分享到微信
                                if (miniProgramId == null && miniProgramPath == null) {
                                    // With both mini-program values null a plain link share is
                                    // used; the click handler in initViews passes null for both.
                                    ShareUtils.shareUrlToWechat(context, url, imgUrl, title, content, callback);
                                } else {
                                    ShareUtils.shareMiniProgramToWechat(context, miniProgramId, miniProgramPath, url,
                                            imgUrl, title, content, callback);
                                }
                                break;
                            case 4:
                                //分享到朋友圈
                                ShareUtils.shareUrlToWechatMoments(context, url, imgUrl, title, content, callback);
                                break;
                            case 10:
                                // Opens the share page for this dynamic id.
                                ARouter.getInstance().build("/app/DiscoveryDynamicShareActivity")
                                        .withInt("dynamicId", dynamicEntity.getId())
                                        .navigation(mContext);
                                break;
                        }
                    }
                });
    }

    /**
     * 申请存储权限后下载动态中的第一个附件并保存到相册
     */
    private void downloadFile(DiscoveryDynamicEntity dynamicEntity) {
        // Nothing happens unless the storage permission is granted.
        PermissionRequest.requestPermissions(new CompletionListener() {
            @Override
            public void onComplete(boolean granted, String msg) {
                if (!granted)
                    return;
                // Type 8 is tagged as an article video page and any other type as a dynamic video
                // page in the analytics event.
                String pageName = dynamicEntity.getType() == 8 ? "社区文章视频" : "社区动态视频";
                MobAgentUtils.addAgent(mContext, "xqd_community_photopage_more_preservation",
                        new Pair<>("pagename", pageName));
                List<AnnexEntity> pics = dynamicEntity.getPics();
                // Only the first attachment is saved; with none, nothing happens.
                if (pics != null && pics.size() > 0) {
                    ProgressDialog.show(getActivity(), false, "正在保存中");
                    AnnexEntity annex = pics.get(0);
                    String baseUrl = annex.getBaseUrl();
                    File destFile;
                    // annexType 1 is saved as an mp4 under the video media directory; anything
                    // else as a jpg under the image directory.
                    if (annex.annexType == 1) {
                        destFile = FileUtil.getNewFile(FileUtil.getExternalMediaDirs(mContext, "video"), "Video", ".mp4");
                    } else {
                        destFile = FileUtil.getNewFile(FileUtil.getExternalMediaDirs(mContext, "image"), "Image", ".jpg");
                    }
                    RetrofitManagerUD.getInstance().donwloadFile(baseUrl, destFile, new OnProgressListener() {
                        @Override
                        public void onCompleted(Object o) {
                            // The media scanner broadcast makes the new file show up in the
                            // gallery.
                            ProgressDialog.cancel();
                            //通知相册扫描新文件
                            mContext.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE",
                                    Uri.fromFile(destFile)));
                            AppToast.showCustomText(mContext, R.mipmap.success, "视频已保存至手机相册");
                        }

                        @Override
                        public void onError(Throwable e) {
                            ProgressDialog.cancel();
                            AppToast.showCustomText(mContext, R.mipmap.failed, "保存失败，请再次点击保存视频");
                        }

                        @Override
                        public void onProgress(int progress, long currentSize, long totalSize) {
                        }
                    });
                }
            }
        }, mContext, "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    /**
     * 广告页面跳转到下一页
     *
     * @param currentPosition 当前位置
     */
    public void switchToNextPage(int currentPosition) {
        // Both are null before initViews, and the call is then ignored.
        if (viewPager == null || flowAdapter == null) {
            return;
        }

        List<HomeDouFlowEntity> dataList = flowAdapter.getDataList();
        int totalItems = dataList.size();

        // Positions outside the current list are ignored.
        if (currentPosition < 0 || currentPosition >= totalItems) {
            return;
        }

        // 计算下一页位置（循环）
        int nextPosition = currentPosition + 1;
        // Wraps to the first page at the end. Example: 5 items and position 4 give 0.
        if (nextPosition >= totalItems) {
            nextPosition = 0;
        }

        // 切换到下一页，不添加动画效果
        viewPager.setCurrentItem(nextPosition, false);

        // 从数据列表中删除报错的广告项
        int finalCurrentPosition = currentPosition;
        // Only an ad card is removed, 300 ms after the jump so the switch completes first; cards
        // of other types stay.
        if (finalCurrentPosition < (flowAdapter.getDataList().size())) {
            HomeDouFlowEntity item = flowAdapter.getDataList().get(finalCurrentPosition);
            if (item != null && "ad_recommend".equals(item.type)) {
                // 延迟删除，确保页面切换完成
                viewPager.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The removal uses the index captured before the delay.
                        flowAdapter.getDataList().remove(finalCurrentPosition);
                        flowAdapter.notifyItemRemoved(finalCurrentPosition);
                    }
                }, 300);
            }
        }
    }
}

/*
 * Shows one community post in detail. initParams reads the post id and source labels from the
 * launching intent, loadData asks DiscoveryViewModel for the post, and the entity observer builds
 * the page once the post arrives. That observer chooses between a removed or under-review
 * placeholder and the full content view, swaps in the comment fragment, and may start a stay timer
 * that pops up a gift dialog. Results for like, follow, collect, stick, delete and block come back
 * through more LiveData observers. Each one changes the shared dynamicEntity in place, refreshes
 * the top view and bottom bar, and broadcasts the updated entity over LocalBroadcastManager so
 * list screens stay in step.
 */
package com.eltaria.discovery.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.jzvd.Jzvd;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.material.appbar.AppBarLayout;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.common.ADialog;
import com.cyteno.media.audio.record.SoundPlayerManager;
import com.opensource.svgaplayer.SVGAImageView;
import com.tencent.qcloud.tim.uikit.component.face.GiftManager;
import com.tencent.qcloud.tim.uikit.component.face.OnSendGiftMsgListener;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageDynamic;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageGift;
import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.RecAgentUtils;
import com.eltaria.base.common.V2RecAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.bean.DynamicQuickGiftBean;
import com.eltaria.bean.Gift;
import com.eltaria.bean.UserInfoBean;
import com.eltaria.broadcast.XReceiver;
import com.eltaria.common.entity.AnnexEntity;
import com.eltaria.common.widget.HomeDynamicDetailTopView;
import com.eltaria.discovery.adapter.DiscoveryDynamicAdapter;
import com.eltaria.discovery.entity.DiscoveryDynamicEntity;
import com.eltaria.discovery.entity.DiscoveryMusicMainEntity;
import com.eltaria.discovery.entity.DiscoveryNotePageMainEntity;
import com.eltaria.discovery.entity.FollowResultEntity;
import com.eltaria.discovery.entity.ForwardEntity;
import com.eltaria.discovery.fragment.DiscoveryDetailRecommendFragment;
import com.eltaria.discovery.fragment.DynamicDetailCommentFragment;
import com.eltaria.discovery.net.IDiscoveryApi;
import com.eltaria.discovery.upload.DynamicParamsHelper;
import com.eltaria.discovery.util.AppFloatUtil;
import com.eltaria.discovery.util.DiscoveryUtils;
import com.eltaria.discovery.util.DynamicBonusUtil;
import com.eltaria.discovery.util.DynamicTimerFollowUtil;
import com.eltaria.discovery.util.ShareDynamicUtils;
import com.eltaria.discovery.viewmodel.DiscoveryViewModel;
import com.eltaria.home.datasource.MainViewModel;
import com.eltaria.login.util.ShareCallback;
import com.eltaria.login.util.ShareUtils;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.tim.utils.C2CMsgGlobalNoticeUtil;
import com.eltaria.trumpet.V2TrumpetManager;
import com.eltaria.util.AppToast;
import com.eltaria.util.DensityUtil;
import com.eltaria.util.DialogV8300Manage;
import com.eltaria.util.NonAgeManage;
import com.eltaria.util.TaskGuideManager;
import com.eltaria.util.ToolsUtils;
import com.eltaria.util.log.LogUtil;
import com.eltaria.utlis.DynamicDetailTimerManager;
import com.eltaria.utlis.DynamicQuickGiftManager;
import com.eltaria.widget.VipNickTextView;
import com.eltaria.widget.praise.ArticleRl;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registered under this route so ARouter callers can open it. The extras read in initParams are
 * dynamic_id, type, jumpToComment, pageFrom, datagrandIdV7100 and v2RequestId.
 */
@Route(path = "/app/HomeDynamicDetailActivity")
public class HomeDynamicDetailActivity extends BaseActivity implements View.OnClickListener, AppBarLayout.OnOffsetChangedListener {
    /**
     * The "0" default is overwritten in initParams. loadData, the delete paths and the praise heat
     * push all use this value, and loadData and the delete paths run it through Integer.parseInt,
     * so it must be a decimal string.
     */
    private String dynamicId = "0";
    /**
     * The post last delivered by the entity observer. Once the fetch returns, praise, follow,
     * collect, stick and gift handlers change it in place and then send it in broadcasts. Most
     * handlers dereference it, so they expect the fetch to have arrived first.
     */
    private DiscoveryDynamicEntity dynamicEntity;
    /**
     * A fresh instance replaces this one every time the entity observer fires, so callers always
     * reach the fragment for the latest delivery.
     */
    private DynamicDetailCommentFragment detailCommentFragment;
    /**
     * Only assigned in initDynamicContentView, so it stays null while a placeholder state is
     * shown. The praise receiver and refreshCommentUI check for null before using it.
     */
    private HomeDynamicDetailTopView detailTopView;

    /**
     * Assigned in scrollToComment by a fresh view lookup; initViews uses its own local variable of
     * the same name.
     */
    AppBarLayout scrollAppbar;
    ViewGroup appBarHeaderView;
    private boolean isComment = false;

    /**
     * 是否跳转到评论
     */
    private boolean jumpToComment;

    /**
     * Built in initViews with DiscoveryViewModel.Factory and scoped to this activity. loadData,
     * every observer and the share dialog callbacks go through this one instance.
     */
    private DiscoveryViewModel viewModel;

    /**
     * These three ids are passed to DynamicDetailCommentFragment.newInstance. An empty commentId
     * means there is no target comment, so the delayed runnable in initDynamicContentView only
     * scrolls when commentId is non-empty or jumpToComment is set.
     */
    private String commentId = "", replyId = "", commentsId = "";
    //回复目标的UID/昵称
    private String replyUid = "", replyNickName = "";
    /**
     * Source label of the launching screen. Comparing it with "首页-动态" picks the home show type and
     * the "home" tracking scene, while "社区_推荐" decides whether praise and audio comments feed the
     * recommendation hooks.
     */
    private String pageFrom;
    /**
     * Hidden at first; the comment fragment's no-comment callback makes it visible.
     */
    private ViewGroup dynamicDetailRecommendFl;
    private DiscoveryDetailRecommendFragment mDiscoveryDetailRecommendFragment;
    //停留后弹出的礼物
    private Gift stayPopGift;
    /**
     * Reads the launch extras, then registers a receiver for praise and gift-sent broadcasts from
     * other screens so this page can mirror those changes without fetching the post again.
     */
    @Override
    public void initParams() {
        super.initParams();
        Intent intent = getIntent();

        // If the extra is absent this becomes null, and the Integer.parseInt calls later depend on
        // it.
        dynamicId = intent.getStringExtra("dynamic_id");
        type = intent.getIntExtra("type", 0);
        jumpToComment = getIntent().getBooleanExtra("jumpToComment", false);
        pageFrom = getIntent().getStringExtra("pageFrom");
        datagrandIdV7100 = getIntent().getStringExtra("datagrandIdV7100");
        v2RequestId = getIntent().getStringExtra("v2RequestId");
        // An empty or missing source falls back to "其它", so the pageFrom comparisons never see
        // null.
        if (TextUtils.isEmpty(pageFrom)){
            pageFrom = "其它";
        }

        //动态点赞、赠送礼物后同步动态状态
        broadcastManager.register(new XReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Actions carry the package name as a prefix, so each comparison rebuilds the full
                // action string. The suffixes match the two passed to register below.
                String action = intent.getAction();
                if ((mContext.getPackageName() + ".refresh.discovery.praise").equals(action)) {
                    //动态点赞
                    String dynamicId = intent.getStringExtra("dynamicId");
                    boolean status = intent.getBooleanExtra("parsieStatus", false);
                    // Applies only when the broadcast id equals this post's id written as a
                    // decimal string; for example, id 1024 must arrive as "1024". Broadcasts for
                    // other posts are ignored.
                    if (!TextUtils.isEmpty(dynamicId) && dynamicEntity != null && dynamicId.equals(String.valueOf(dynamicEntity.getId()))) {
                        // A null top view means a placeholder is showing, so there is nothing to
                        // refresh.
                        if (detailTopView == null) {
                            return;
                        }

                        dynamicEntity.setPraise(status);

                        // The count moves by one from the new status, not from a stored old value.
                        // Status true with 5 likes gives 6; status false gives 4.
                        dynamicEntity.setPraiseNum(dynamicEntity.getPraise() ? dynamicEntity.getPraiseNum() + 1 : dynamicEntity.getPraiseNum() - 1);

                        dynamicLikeIv.setImageResource(dynamicEntity.getPraise() ? R.mipmap.discovery_card_praise_select : R.mipmap.discovery_card_praise);

                        // Updates only the bottom-bar count label; the top view is refreshed
                        // separately just below.
                        refreshPraise();

                        detailTopView.refreshData(dynamicEntity, "ACTION_PRAISE");
                    }
                } else if ((mContext.getPackageName() + ".dynamicGiftSendSuccess").equals(action)) {
                    //刷新头像列表
                    int myUid = Integer.parseInt(UserConfig.getInstance().getUid());
                    // The current uid is parsed as an int to compare with User.uid, so it must be
                    // numeric. The scan makes sure each sender is added at most once.
                    boolean myGift = false;
                    List<DiscoveryDynamicEntity.User> users = dynamicEntity.getSendGiftUsers();
                    if (users != null) {
                        for (DiscoveryDynamicEntity.User user : users) {
                            if (user.uid == myUid) {
                                myGift = true;
                                break;
                            }
                        }
                    }
                    //不在赠送列表中时加入自己并同步UI
                    if (!myGift) {
                        // Puts the current user at the front of the senders list and raises the
                        // unique-sender count by one, for example from 3 to 4. A repeat gift from
                        // the same user changes nothing.
                        DiscoveryDynamicEntity.User user = new DiscoveryDynamicEntity.User();
                        user.uid = myUid;
                        user.avatar = UserConfig.getInstance().getAvatar();
                        user.nickname = UserConfig.getInstance().getNickName();
                        // Creates the list when the post has none, so the insert at index 0 has a
                        // list to go into.
                        if (dynamicEntity.getSendGiftUsers() == null) {
                            dynamicEntity.setSendGiftUsers(new ArrayList<>());
                        }
                        dynamicEntity.getSendGiftUsers().add(0,user);
                        dynamicEntity.setSendGiftUv(dynamicEntity.getSendGiftUv() + 1);
                        // The top view is refreshed only while it exists and is shown; the entity
                        // is updated either way.
                        if (detailTopView != null && detailTopView.isShown()) {
                            detailTopView.refreshData(dynamicEntity, "ACTION_SEND_GIFT");
                        }
                    }
                }
            }
        }, ".refresh.discovery.praise", ".dynamicGiftSendSuccess");

        // Exposure event logged once for each initParams call.
        MobAgentUtils.addAgent(mContext, "xqd_show_contentflow_detail");
    }
        /**
         * Post identifier from the launching list. When non-empty, it is copied onto the entity
         * through setDatagrandId, and RecAgentUtils.pushDatagrandBhv reads it back.
         */
        private String datagrandIdV7100;//动态bid

    /**
     * Layout resource handed to BaseActivity for inflation.
     */
    @Override
    public Object layout() {
        return R.layout.activity_home_dynamic_detail;
    }

    /**
     * Wires the title bars, finds the bottom-bar views, registers every ViewModel observer and
     * sends a browse report. All of this happens before the first entity is delivered.
     */
    @Override
    public void initViews(View v) {
        getTitleBarHelper().hideTitleBar();
        // There are two title bars, one for the expanded header and one for the collapsed header,
        // and onOffsetChanged swaps them. Each bar has its own back and share button with the same
        // action.
        v.findViewById(R.id.titleBackTv_01).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        v.findViewById(R.id.titleBackTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        v.findViewById(R.id.titleShareTv_01).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareDynamic();
            }
        });
        v.findViewById(R.id.titleShareTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareDynamic();
            }
        });
        // Uses a factory because DiscoveryViewModel takes the Application. The activity scope
        // keeps one instance across observer registrations.
        viewModel = new ViewModelProvider(this, new DiscoveryViewModel.Factory(getApplication())).get(DiscoveryViewModel.class);
        titleHeaderView = v.findViewById(R.id.titleHeaderView);
        pageTitleTv = v.findViewById(R.id.pageTitleTv);
        titleFollowTv = v.findViewById(R.id.titleFollowTv);
        titleBarRl_01 = v.findViewById(R.id.titleBarRl_01);
        titleBarRl = v.findViewById(R.id.titleBarRl);
        commentInputFl = v.findViewById(R.id.commentInputFl);
        bottomInputTv = v.findViewById(R.id.bottomInputTv);
        commentRecordIv = v.findViewById(R.id.commentRecordIv);
        dynamicDetailRecommendFl = findViewById(R.id.dynamicDetailRecommendFl);
        dynamicLikeIv = v.findViewById(R.id.dynamicLikeIv);
        dynamicCommentRl = v.findViewById(R.id.dynamicCommentRl);
        dynamicCommentQuantityTv = v.findViewById(R.id.dynamicCommentQuantityTv);
        dynamicPraiseQuantityTv = v.findViewById(R.id.dynamicPraiseQuantityTv);
        dynamicLikeLl = v.findViewById(R.id.dynamicLikeLl);
        dynamicGiftIv = v.findViewById(R.id.dynamicGiftIv);
        dynamicShareIv = v.findViewById(R.id.dynamicShareIv);

        // Shared singleton timer; the entity observer starts it when the post carries a stay gift.
        timerManager = DynamicDetailTimerManager.getInstance();

        // These six views all go through the onClick switch of this activity.
        dynamicCommentRl.setOnClickListener(this);
        dynamicGiftIv.setOnClickListener(this);
        dynamicShareIv.setOnClickListener(this);
        bottomInputTv.setOnClickListener(this);
        commentRecordIv.setOnClickListener(this);
        dynamicLikeLl.setOnClickListener(this);

        // This local shadows the scrollAppbar field. scrollToComment looks the view up again
        // before using it.
        AppBarLayout scrollAppbar = v.findViewById(R.id.scrollAppbar);
        // Offset callbacks choose which title bar is visible.
        scrollAppbar.addOnOffsetChangedListener(this);
        // Main observer. It runs for every post delivery and rebuilds the comment fragment, the
        // state view, the counters and the title bar.
        viewModel.getmDynamicEntityObservable().observe(this, new Observer<DiscoveryDynamicEntity>() {
            @Override
            public void onChanged(@Nullable DiscoveryDynamicEntity entity) {
                // A null delivery leaves the page exactly as it was.
                if (entity == null) {
                    return;

                }

                // convert7300Data runs before the entity becomes dynamicEntity, so every later
                // reader sees the entity after that call.
                entity.convert7300Data();
                dynamicEntity = entity;

                //礼物弹窗，礼物id为"0"时不触发
                if (entity.getStayPopGift() != null && !"0".equals(entity.getStayPopGift().getId())){
                    // Kept in a field so the timer-finish callback builds its gift from it.
                    stayPopGift = entity.getStayPopGift();
                    timerManager.startTimer(mContext, new DynamicDetailTimerManager.OnTimerListener() {
                        @Override
                        public void onTimerTick(long l) {
                            //每秒回调
                        }

                        @Override
                        public void onTimerFinish() {
                            //倒计停留时间结束，弹出赠送礼物
                            DialogV8300Manage.getInstance().setOnDynamicTimedGiftSendListener(()->{
                                // Copies the stay gift into a quick-gift bean. The gift id goes
                                // through Integer.parseInt, so it must be a decimal string; "0"
                                // was already excluded above.
                                DynamicQuickGiftBean.ListBean byId = new DynamicQuickGiftBean.ListBean();
                                byId.setGiftId(Integer.parseInt(stayPopGift.getId()));
                                byId.setName(stayPopGift.getName());
                                byId.setNumber(stayPopGift.getNumber());
                                byId.setMoney(stayPopGift.getMoney());
                                byId.setCharm(stayPopGift.getCharm());
                                byId.setMoveIcon(stayPopGift.getMoveIcon());
                                byId.setAnimation(stayPopGift.getAnimation());
                                byId.setMessage(stayPopGift.getMessage());
                                // addIsTimeGiftSend(true) marks this send as coming from the stay
                                // timer rather than a user-opened gift panel.
                                new DynamicQuickGiftManager.Builder().addContext(mContext)
                                        .addQuickGiftBean(byId).addDynamicEntity(entity).addIsTimeGiftSend(true).sendDynamicQuickGift();
                            }).showDynamicTimedGiftDialog(mContext,entity.getStayPopGift());
                        }
                    });
                }
                // Ids from the launching list take priority over the fetched ones, so later
                // tracking calls carry the caller's ids.
                if (!TextUtils.isEmpty(datagrandIdV7100)){
                    dynamicEntity.setDatagrandId(datagrandIdV7100);
                }
                if (!TextUtils.isEmpty(v2RequestId)){
                    dynamicEntity.setRequest_id(v2RequestId);
                }

                // commitAllowingStateLoss lets the swap go through even if the delivery arrives
                // after the activity state has been saved.
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.fragmentContainerFl, detailCommentFragment = DynamicDetailCommentFragment.newInstance(dynamicId, commentId, replyId, commentsId))
                        .commitAllowingStateLoss();
                if (detailCommentFragment != null) {
                    // Posts opened from the home feed are forced into the home show type before
                    // the fragment receives the show type.
                    if ("首页-动态".equals(pageFrom)){
                        dynamicEntity.setShowType(DiscoveryDynamicAdapter.TYPE_DISCOVER_RECOMMEND_SHOW);
                    }
                    detailCommentFragment.setDynamicUid(dynamicEntity, dynamicEntity.getShowType());
                    detailCommentFragment.setDatagrandId(dynamicEntity.getDatagrandId());
                }

                // When the fragment reports that there are no comments, the recommend area is
                // shown in the space below.
                detailCommentFragment.setNoCommentCallback(() ->{
                    //无评论的话展示推荐区域
                    dynamicDetailRecommendFl.setVisibility(View.VISIBLE);
                });

                //被举报且是自己的动态
                if (entity.getReport() == 2 && (UserConfig.getInstance().getUid().equals(entity.getUid()))) {
                    //举报动态
                    ((TextView) findViewById(R.id.removeTv)).setVisibility(View.GONE);
                    // Placeholder pattern shared by the branches below: show removeLl and hide
                    // detailLl. Here the owner of a reported post sees appeal text and a complaint
                    // button that opens customer service.
                    findViewById(R.id.removeLl).setVisibility(View.VISIBLE);
                    findViewById(R.id.detailLl).setVisibility(View.GONE);
                    findViewById(R.id.removeTv02).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.removeTv02)).setText("您的动态因被岛友举报，正在重新审核中，小助手会尽快处理。若有疑问请点击下方按钮，联系客服进行申诉");
                    findViewById(R.id.complainTv).setVisibility(View.VISIBLE);
                    // The appeal tap logs an event and then routes to customer service.
                    findViewById(R.id.complainTv).setOnClickListener((v) -> {
                        MobAgentUtils.addAgent(mContext, "xqd_appeal");
                        ActivityConTroller.toKefu(mContext);
                    });
                } else if (entity.getStatus() == 3 || (entity.getStatus() == 4 && !TextUtils.isEmpty(entity.getUid()) && !UserConfig.getInstance().getUid().equals(entity.getUid()))) {
                    // Status 3 hides the post from everyone. Status 4 hides it only from viewers
                    // who are not the owner when the post has a uid. The owner, or a post with an
                    // empty uid, falls through to the full content view.
                    findViewById(R.id.removeLl).setVisibility(View.VISIBLE);
                    findViewById(R.id.detailLl).setVisibility(View.GONE);
                    //已被删除 或 已被禁用
                    if (entity.getStatus() == 3) {
                        ((TextView) findViewById(R.id.removeTv)).setText("该内容已被删除");
                    } else {
                        ((TextView) findViewById(R.id.removeTv)).setText("该内容已被禁用");
                    }
                } else if (entity.getStatus() == 5) {
                    //待审核的作品
                    if (UserConfig.getInstance().getUid().equals(entity.getUid())) {
                        ((TextView) findViewById(R.id.removeTv)).setVisibility(View.GONE);
                        // The owner of a pending post gets appeal text and the complaint button;
                        // other viewers get the waiting text without any button.
                        findViewById(R.id.removeLl).setVisibility(View.VISIBLE);
                        findViewById(R.id.detailLl).setVisibility(View.GONE);
                        findViewById(R.id.removeTv02).setVisibility(View.VISIBLE);
                        ((TextView) findViewById(R.id.removeTv02)).setText("您的动态正在审核中，若有疑问请点击下方按钮，联系客服进行申诉");
                        findViewById(R.id.complainTv).setVisibility(View.VISIBLE);
                        findViewById(R.id.complainTv).setOnClickListener((_v) -> {
                            MobAgentUtils.addAgent(mContext, "xqd_appeal");
                            ActivityConTroller.toKefu(mContext);
                        });
                    } else {
                        ((TextView) findViewById(R.id.removeTv)).setText("该内容待审核");
                        findViewById(R.id.removeLl).setVisibility(View.VISIBLE);
                        findViewById(R.id.detailLl).setVisibility(View.GONE);
                        findViewById(R.id.removeTv02).setVisibility(View.VISIBLE);
                        ((TextView) findViewById(R.id.removeTv02)).setText("需要等待系统审核通过后在查看哦~");
                    }
                } else if (entity.getStatus() == 8 && !UserConfig.getInstance().getUid().equals(entity.getUid())) {
                    ((TextView) findViewById(R.id.removeTv)).setText("该内容待审核");
                    // Status 8 hides the post from other users only; the owner falls through to
                    // the full content view.
                    findViewById(R.id.removeLl).setVisibility(View.VISIBLE);
                    findViewById(R.id.detailLl).setVisibility(View.GONE);
                    findViewById(R.id.removeTv02).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.removeTv02)).setText("需要等待系统审核通过后在查看哦~");
                } else {
                    // Every state not caught above reaches the full view, and this is the only
                    // path that creates detailTopView.
                    initDynamicContentView(entity);
                }

                if (entity.getUnType() == 19) {
                    //问答类作品详情页曝光
                    MobAgentUtils.addPageAgent(mContext, "xqd_community_page_content_detail_answer", pageId);
                }

                // Hidden at zero, capped at "99+". For example, 99 shows "99" and 150 shows "99+".
                dynamicCommentQuantityTv.setVisibility(entity.getCommentNum() == 0 ? View.GONE : View.VISIBLE);
                dynamicCommentQuantityTv.setText(entity.getCommentNum() <= 99 ? String.valueOf(entity.getCommentNum()) : "99+");

                refreshPraise();
                dynamicLikeIv.setImageResource(entity.getPraise() ? R.mipmap.discovery_card_praise_select : R.mipmap.discovery_card_praise);

                // The title bar refreshes in every state, including placeholders.
                refreshTitleBarView();
            }
        });
        viewModel.getmRelatedDynamicObservable().observe(this, new Observer<List<ForwardEntity>>() {
            @Override
            public void onChanged(List<ForwardEntity> entities) {
            }
        });
        // On success, tells list screens the post id was deleted and closes the page; a false
        // result does nothing.
        viewModel.getDeleteDynamicObservable().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isSuccess) {
                if (isSuccess) {
                    Intent intent = new Intent(mContext.getPackageName() + ".dynamic.detail.delete");
                    intent.putExtra("dynamicId", String.valueOf(dynamicEntity.getId()));
                    LocalBroadcastManager.getInstance(mContext.getApplicationContext()).sendBroadcast(intent);
                    finish();
                }
            }
        });
        //屏蔽
        viewModel.getBlockDynamicContentObservable().observe(this, result -> {
            // Only the exact string "success" counts; anything else shows the block-failed toast.
            if (result.equals("success")) {
                Intent intent = new Intent(mContext.getPackageName() + ".refresh.discovery.delete");
                intent.putExtra("dynamicId", String.valueOf(dynamicEntity.getId()));
                LocalBroadcastManager.getInstance(mContext.getApplicationContext()).sendBroadcast(intent);
                finish();
            } else {
                AppToast.showShortText(mContext, "屏蔽失败");
            }
        });

        //屏蔽用户
        viewModel.getBlockUserObservable().observe(this, result -> {
            // For operation posts that have an author, the blocked uid is the author's; otherwise
            // it is the post's uid.
            if (result.equals("success")) {
                Intent intent = new Intent(mContext.getPackageName() + ".refresh.discovery.block.delete");
                if ((dynamicEntity.getIsOperate() == 1) && dynamicEntity.getOperation() != null && dynamicEntity.getOperation().author != null) {
                    intent.putExtra("uid", String.valueOf(dynamicEntity.getOperation().author.uid));
                } else {
                    intent.putExtra("uid", String.valueOf(dynamicEntity.getUid()));
                }
                LocalBroadcastManager.getInstance(mContext.getApplicationContext()).sendBroadcast(intent);
                finish();
            } else {
                AppToast.showShortText(mContext, "屏蔽失败");
            }
        });


        // Any delivery toggles the collect flag. Show type 5 keeps the flag on the operation
        // object, and other posts keep it on the entity itself.
        viewModel.getStoreDynamicObservable().observe(this, new Observer<String>() {
            @Override
            public void onChanged(@NonNull String is) {
                if (dynamicEntity.getShowType() == 5) {
                    dynamicEntity.getOperation().isCollect = !dynamicEntity.getOperation().isCollect;
                } else {
                    dynamicEntity.setCollect(!dynamicEntity.isCollect());
                }
                detailTopView.refreshData(dynamicEntity, "ACTION_STORE");
                AppToast.showCustomText1(mContext, "操作成功");

                //广播作品收藏状态
                Intent intent = new Intent(mContext.getPackageName() + ".refresh.discovery.store");
                intent.putExtra("dynamic_data", dynamicEntity);
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
            }
        });
        // followParams holds the state from before the request. The message shown, the new follow
        // flags and a refresh broadcast are all worked out from it and from the returned status.
        viewModel.getFollowResultObservable().observe(this, new Observer<FollowResultEntity>() {
            @Override
            public void onChanged(FollowResultEntity followResultEntity) {
                if (followResultEntity != null) {
                    // FOLLOW_STATUS was written in the top-view follow action before the request.
                    // "true" means the user was following, so this response is an unfollow.
                    if (!followParams.get("FOLLOW_STATUS").equals("true")) {
                        AppToast.showCustomText1(mContext, "关注成功");
                        if (dynamicEntity != null) {
                            RecAgentUtils.pushDatagrandBhv(8, dynamicEntity.getDatagrandId());
                            String followFromV2 = null;
                            if ("首页-动态".equals(pageFrom)){
                                followFromV2 = "home";
                            }
                            // The post uid goes through Integer.parseInt, so it must be numeric
                            // here.
                            V2RecAgentUtils.trackFollow(dynamicEntity.getRequest_id(), Integer.parseInt(dynamicEntity.getUid()),followFromV2);
                        }
                    } else {
                        AppToast.showCustomText1(mContext, "取消关注成功");
                    }
                    // Status 0 means not followed and any other value means followed. The raw
                    // status is also stored for the broadcast.
                    if (followResultEntity.status == 0) {
                        dynamicEntity.setFollow(false);
                    } else {
                        dynamicEntity.setFollow(true);
                    }
                    dynamicEntity.setFollowStatus(followResultEntity.status);
                    detailTopView.refreshData(dynamicEntity, "ACTION_FOLLOW");
                    refreshTitleBarView();
                    // List screens receive the operation author's uid for operation posts and the
                    // post uid otherwise, together with both follow fields.
                    Intent i = new Intent(mContext.getPackageName() + ".DiscoveryFollowRefresh");
                    if (dynamicEntity.getIsOperate() == 1) {
                        i.putExtra("uid", dynamicEntity.getOperation().author.uid);
                    } else {
                        i.putExtra("uid", dynamicEntity.getUid());
                    }
                    i.putExtra("follow", dynamicEntity.isFollow());
                    i.putExtra("follow_status", dynamicEntity.getFollowStatus());
                    LocalBroadcastManager.getInstance(mContext.getApplicationContext()).sendBroadcast(i);
                } else {
                    // A null result is treated as a network failure.
                    AppToast.showShortText(mContext, "网络出现异常");
                }
            }
        });

        // The praise flag was already flipped before the request, so this only repaints the icon
        // and broadcasts the entity. The recommendation push happens only on success from the
        // community recommend feed.
        viewModel.getPraiseObservable().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                if (aBoolean && "社区_推荐".equals(pageFrom)) {
                    RecAgentUtils.pushDatagrandBhv(3, dynamicEntity.getDatagrandId());
                }

                dynamicLikeIv.setImageResource(dynamicEntity.getPraise() ? R.mipmap.discovery_card_praise_select : R.mipmap.discovery_card_praise);

                Intent i = new Intent(mContext.getPackageName() + ".refresh.dynamic.detail_data");
                i.putExtra("dynamic_data", dynamicEntity);
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(i);
            }
        });
        // Each delivery toggles the stick flag, refreshes the top view and broadcasts the entity.
        viewModel.getStickDynamicObservable().observe(this, new Observer<String>() {
            @Override
            public void onChanged(@NonNull String v) {
                dynamicEntity.setGroupTop(!dynamicEntity.isGroupTop());
                detailTopView.refreshData(dynamicEntity, "ACTION_STICK");
                Intent intent = new Intent(mContext.getPackageName() + ".refresh.discovery.stick");
                intent.putExtra("dynamic_data", dynamicEntity);
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
            }
        });

        //上报浏览，结果不处理
        Map<String, Object> params = new HashMap<>();
        // Browse report: the response and any error are both ignored, so it never affects the
        // page.
        params.put("id", dynamicId);
        RetrofitManager.getRetrofit().create(IDiscoveryApi.class)
                .browseData(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(body -> {
                }, throwable -> {
                });

        // removeMsg is passed straight to the dialog, where "true" adds the penalty warning.
        viewModel.getRemoveDynamicObservable().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String removeMsg) {
                showDeleteDialog(removeMsg);
            }
        });
    }

    /**
     * Fetches the post by its numeric id and loads quick-gift data. The results arrive through the
     * observers registered in initViews.
     */
    @Override
    public void loadData() {
        viewModel.fetchHomeDynamicDetail(mContext, Integer.parseInt(dynamicId));
        viewModel.getDynamicQuickGiftData(mContext);
    }

    /**
     * Singleton handed over in initViews and used for the stay-gift countdown.
     */
    private DynamicDetailTimerManager timerManager;
    //点赞图标
    private SVGAImageView dynamicLikeIv;
    private View dynamicLikeLl;
    private View dynamicGiftIv, dynamicShareIv;

    /**
     * Counter labels that refreshPraise and refreshCommentUI hide at zero and cap at "99+".
     */
    private TextView dynamicCommentQuantityTv,dynamicPraiseQuantityTv;
    /**
     * titleBarRl_01 is shown while the header is mostly expanded and titleBarRl once it has
     * scrolled past the threshold.
     */
    private View dynamicCommentRl,titleBarRl_01,titleBarRl;
    //评论区域
    public FrameLayout commentInputFl;
    //底部文本框
    public TextView bottomInputTv;
    //录音
    public ImageView commentRecordIv;


    /**
     * Shows the post body, binds the top view with a handler for its action codes, schedules the
     * scroll to comments, and sets up the greeting button in the title bar.
     */
    private void initDynamicContentView(DiscoveryDynamicEntity entity) {
        findViewById(R.id.removeLl).setVisibility(View.GONE);
        findViewById(R.id.detailLl).setVisibility(View.VISIBLE);
        detailTopView = findViewById(R.id.detailTopView);
        detailTopView.setVisibility(View.VISIBLE);
        commentInputFl.setVisibility(View.VISIBLE);

        // The show type passed to bindData: 3 unless the post was opened from the home feed.
        int from = 3;
        if ("首页-动态".equals(pageFrom)){
            from = DiscoveryDynamicAdapter.TYPE_DISCOVER_RECOMMEND_SHOW;
        }
        // The callback's second argument is the action code and the fourth is a payload map for
        // share and praise. The paper and music titles are gathered for tracking events.
        detailTopView.bindData(mContext, (i, a, b, c) -> {
            DiscoveryNotePageMainEntity.ListEntity bgTplEntity = dynamicEntity.getBgTpl();
            DiscoveryMusicMainEntity.ListEntity bgMusicEntity = dynamicEntity.getBgMusic();
            String paperName = "", musicName = "";
            if (bgTplEntity != null) paperName = bgTplEntity.title;
            if (bgMusicEntity != null) musicName = bgMusicEntity.title;
            switch (a) {
                case 8: // 关注触发
                    // Records the follow state from before the request as a string. The follow
                    // observer reads it to tell follow from unfollow.
                    followParams.put("FOLLOW_STATUS", Boolean.toString(dynamicEntity.isFollow()));
                    // For operation posts, follow is toggled on the operation's uid with no
                    // confirmation.
                    if (dynamicEntity!=null && dynamicEntity.getIsOperate()==1){
                        viewModel.follow(mContext,entity.getOperation().uid);
                    }else {
                        // An unfollow first asks for confirmation. Both follow and unfollow go
                        // through the same viewModel.follow call, which acts as a toggle.
                        if (entity.isFollow()) {
                            ADialog.newBuilder()
                                    .with(mContext)
                                    .layoutId(R.layout.dialog_success)
                                    .width(0.8f)
                                    .height(ViewGroup.LayoutParams.WRAP_CONTENT)
                                    .viewVisible(R.id.iconIV, View.GONE)
                                    .viewVisible(R.id.contentTV, View.GONE)
                                    .viewText(R.id.titleTV, "是否取消关注?")
                                    .viewText(R.id.cancelTV, "取消")
                                    .viewText(R.id.confirmTV, "确定")
                                    .viewOnClickDismissListener(R.id.cancelTV, null)
                                    .viewOnClickDismissListener(R.id.confirmTV, new OnClickDismissListener() {
                                        @Override
                                        public void onClick(View view, View cView) {
                                            viewModel.follow(mContext, entity.getUid());
                                        }
                                    })
                                    .outsideTouchable(false)
                                    .gravity(Gravity.CENTER)
                                    .create().show();
                        } else {
                            MobAgentUtils.addAgent(mContext, "xqd_community_content_follow", new Pair<>("pagename", "动态-详情"), new Pair<>("content_id", String.valueOf(dynamicEntity.getId())), new Pair<>("paperName", paperName), new Pair<>("musicName", musicName));
                            viewModel.follow(mContext, entity.getUid());
                        }
                    }
                    break;
                case 35: // 聊一聊
                    // Reuses the title bar greeting button, so chatting follows the same
                    // greet-then-open path.
                    titleFollowTv.performClick();
                    break;
                case 3: // 评论
                    detailCommentFragment.startComment();
                    break;
                case 4: {
                    // Pauses any playing video before the share sheet opens.
                    Jzvd.goOnPlayOnPause();
                    // The top view supplies the share fields as a string map keyed URL, IMG_URL,
                    // TITLE, CONTENT, USER_ID and CONTENT_ID.
                    Map<String, String> map1 = (Map<String, String>) c;
                    shareUrlTo(mContext,
                            map1.get("URL"),
                            map1.get("IMG_URL"),
                            map1.get("TITLE"),
                            map1.get("CONTENT"),
                            null,
                            null,
                            map1.get("USER_ID"), new ShareCallback() {
                                @Override
                                public void callback(boolean isShareSuccess) {
                                    if (isShareSuccess) {
                                        TaskGuideManager.getInstance().completeTask(mContext, 121, false);
                                      }
                                    // The share count goes up whether or not the share succeeded.
                                    // The server is told only when CONTENT_ID is present.
                                    dynamicEntity.setShareNum(dynamicEntity.getShareNum() + 1);
                                    String id = map1.get("CONTENT_ID");
                                    if (!TextUtils.isEmpty(id)) {
                                        viewModel.shareAdd(mContext, id, 1, 2);
                                    }
                                }
                            });
                }
                break;
                case 2: {
                    praiseParams = (Map<String, String>) c;

                    Map<String, String> map = new HashMap<>();
                    // Operation posts are liked with aims "3" and the operation id; ordinary posts
                    // use aims "1" and the post id.
                    if (dynamicEntity!=null && dynamicEntity.getIsOperate() ==1){
                        map.put("aims", "3");
                        map.put("id",String.valueOf(dynamicEntity.getOperation().id));
                        viewModel.praise(mContext, map);
                    }else {
                        // Once the post's bonus has been received, a liked post cannot be unliked,
                        // and the action stops here.
                        if (entity.getBonus() != null && entity.getBonus().isReceived && entity.getPraise()) {
                            AppToast.showCustomText1(mContext,"已经领取红包，不能取消点赞");
                            return;
                        }
                        // Tracking gets the new state, the opposite of the old flag, before the
                        // flag itself flips.
                        boolean dynamicIsPraise = entity.getPraise();
                        String gPartiaPageView ="首页-动态".equals(pageFrom)?"home":"community";
                        V2RecAgentUtils.trackLike(dynamicEntity.getRequest_id(), Collections.singletonList(dynamicEntity.getId()),"feed",gPartiaPageView,!dynamicIsPraise);

                        // Only the flag is flipped here, before the request.
                        entity.setPraise(!dynamicIsPraise);

                        if (!dynamicIsPraise){
                            MobAgentUtils.addAgent(mContext, "xqd_community_content_like", new Pair<>("pagename", "动态-详情"), new Pair<>("content_id", String.valueOf(dynamicEntity.getId())), new Pair<>("paperName", paperName), new Pair<>("musicName", musicName), new Pair<>("from", pageFrom));
                        }
                        RecAgentUtils.pushHeatBhv(String.valueOf(dynamicEntity.getId()), 3);
                        map.put("aims", "1");
                        map.put("id", String.valueOf(dynamicEntity.getId()));
                        viewModel.praise(mContext, map);
                    }

                }
                break;
                // An isJoin value greater than zero is passed as already joined.
                case 10:
                    //跳转群聊UI
                    ActivityConTroller.toGroupAndCheckJoin(mContext, dynamicEntity.getGroupInfo().getGid(), dynamicEntity.getGroupInfo().getIsJoin() > 0);
                    break;
            }
        }, dynamicEntity, false, from);
        // After 500 ms, chooses where to land. A post with no comments and isComment set scrolls
        // down and opens the input. Otherwise a target commentId scrolls down and sets a reply
        // hint, and jumpToComment only scrolls.
        new Handler().postDelayed(() -> {
            ViewGroup container = (ViewGroup) findViewById(R.id.fragmentContainerFl);
            if (dynamicEntity != null && dynamicEntity.getCommentNum() == 0) {
                if (isComment && dynamicEntity.getCommentNum() == 0) {
                    scrollToComment();

                    if (detailCommentFragment != null) {
                        detailCommentFragment.startComment();
                    }
                    return;
                }
            }
            if (!TextUtils.isEmpty(commentId)) {
                scrollToComment();
                // The "回复 <nickname>" hint is skipped when the reply target is the current user.
                if (!UserConfig.getInstance().getUid().equals(replyUid)){
                    bottomInputTv.setText("回复 " + replyNickName);
                }
            } else if(jumpToComment){
                scrollToComment();
            }
        }, 500);
        // Greeting button: it logs a chat event, sends a greet request, and opens the chat screen
        // 500 ms after the request succeeds.
        titleFollowTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String gPartiaPageView ="首页-动态".equals(pageFrom)?"home":"community";
                // The post uid goes through Integer.parseInt here as well, so it must be numeric.
                V2RecAgentUtils.trackChat(dynamicEntity.getRequest_id(),Integer.parseInt(dynamicEntity.getUid()),gPartiaPageView);

                new MainViewModel(getApplication()).greet(mContext, String.valueOf(dynamicEntity.getUid()),
                        dynamicEntity.getNickName(), "首页作品详情问好", new JsonConsumer<String>(mContext) {
                            @Override
                            public void onSuccess(String data) throws Exception {
                                super.onSuccess(data);
                                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // A "1001" response opens the chat with the extra true
                                        // flag; any other response opens it without that flag.
                                        if (!TextUtils.isEmpty(data) && "1001".equals(data)){
                                            ActivityConTroller.toChatUser(mContext, String.valueOf(dynamicEntity.getUid()), dynamicEntity.getNickName(), "", true);
                                        }else {
                                            ActivityConTroller.toChatUser(mContext, String.valueOf(dynamicEntity.getUid()), dynamicEntity.getNickName(), "");
                                        }
                                    }
                                }, 500);
                            }
                        });


            }
        });
    }

    /**
     * AppBarLayout reports vertical offsets from 0 down to minus the total scroll range. 4444 can
     * never equal one of them, so the first callback always gets past the duplicate check.
     */
    int scrollOffset = 4444;

    /**
     * After the normal back handling, sends a ForceRefresh broadcast when activityId is positive.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (activityId > 0) {
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent(getPackageName() + ".ForceRefresh"));
        }
    }

    /**
     * Skips repeated offsets, then chooses a title bar by comparing the absolute offset with a
     * density-scaled threshold.
     */
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        if (i == scrollOffset) {
            return;
        }

        scrollOffset = i;

        LogUtil.d("onOffsetChanged i: " + i + " appbarTotalRange: " + appBarLayout.getTotalScrollRange());
        // The threshold is 100 times the scaled density. With a scaled density of 3 it is 300 px:
        // an offset of -250 keeps the expanded bar, and -350 shows the collapsed one.
        if (Math.abs(i) < 100 * DensityUtil.getScaledDensity(mContext)) {
            titleBarRl.setVisibility(View.GONE);
            titleBarRl_01.setVisibility(View.VISIBLE);
        } else {
            titleBarRl.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE, so the expanded bar keeps its layout space.
            titleBarRl_01.setVisibility(View.INVISIBLE);
        }
    }
    /**
     * 滚动到评论区域
     */
    private void scrollToComment() {
        // Collapses the app bar without animation, which brings the comment area to the top of the
        // scroll view straight away.
        scrollAppbar = (AppBarLayout) findViewById(R.id.scrollAppbar);
        appBarHeaderView = (ViewGroup) findViewById(R.id.appBarHeaderView);
        scrollAppbar.setExpanded(false ,false);
    }


    @Override
    public void onClick(View v) {
        // Dispatches the six bottom-bar views wired in initViews.
        switch (v.getId()) {
            case R.id.dynamicCommentRl:
                //滚动到评论区
                MobAgentUtils.addAgent(mContext, "xqd_contentflow_comment");
                scrollToComment();
                break;
            case R.id.dynamicLikeLl:
                //点赞
                MobAgentUtils.addAgent(mContext, "xqd_contentflow_like");
                startArticlePraise();
                break;
            case R.id.dynamicShareIv:
                //分享
                dynamicShare();
                break;
            case R.id.dynamicGiftIv:
                //赠送礼物
                if (dynamicEntity == null) {
                    return;
                }
                MobAgentUtils.addAgent(mContext, "xqd_contentflow_gift");
                // The gift source name is the title, or the content when there is no title, or
                // "社区动态" when both are empty.
                String name = TextUtils.isEmpty(dynamicEntity.getTitle()) ? "社区动态"
                        : dynamicEntity.getTitle();
                if (TextUtils.isEmpty(dynamicEntity.getTitle()) && !TextUtils.isEmpty(dynamicEntity.getContent())) {
                    name = dynamicEntity.getContent();
                }
                // When createMessageDynamic returns a message, the gift source is type 2 with its
                // dynamic id. Otherwise it is type 0 with "0".
                MessageDynamic mMessageDynamic = DynamicParamsHelper.createMessageDynamic(dynamicEntity);
                new GiftManager.Builder()
                        .with(mContext)
                        .setUid(dynamicEntity.getUid())
                        .setNickName(dynamicEntity.getNickName())
                        .setMessageDynamic(mMessageDynamic)
                        .setSource(mMessageDynamic != null ? 2 : 0, mMessageDynamic != null ? mMessageDynamic.getDynamicId() : "0", name)
                        .setV2Scene("首页-动态".equals(pageFrom)?"home":"community")
                        .setV2RequestId(dynamicEntity.getRequest_id())
                        .setDiscoveryBonusSendListener(new OnSendGiftMsgListener() {
                            @Override
                            public void onSendGiftFromDiscovery(String mActiveId) {
                                // A bonus gift sent from discovery opens the bonus info dialog for
                                // the returned active id.
                                DynamicBonusUtil.showDynamicBonusInfoDialog(mContext, mActiveId);
                            }
                        })
                        .setGiftSendListener(new OnSendGiftMsgListener() {
                            @Override
                            public void onSendGift(MessageGift mGiftMessage, int cmbCount) {
                                super.onSendGift(mGiftMessage, cmbCount);
                                // After any gift is sent, the gift behaviour is reported with the
                                // post identifier.
                                RecAgentUtils.pushDatagrandBhv(7, dynamicEntity.getDatagrandId());
                            }
                        })
                        .showGiftDialog();
                break;
            case R.id.bottomInputTv:
                MobAgentUtils.addAgent(mContext,"xqd_contentflow_comment");
                //青少年模式下拦截评论
                if (ToolsUtils.checkOpenNonAgeStatus()){
                    new NonAgeManage.Builder().addContext(mContext).showNonAgeInterceptTipDialog("无法在社区评论");
                    return;
                }
                // Scrolls to the comments, then opens a text reply aimed at replyUid and
                // replyNickName. Both are empty for a top-level comment.
                scrollToComment();
                if (detailCommentFragment != null) {
                    detailCommentFragment.setAudioComment(false);
                    detailCommentFragment.replyComment(replyUid,replyNickName);
                }
                break;
            case R.id.commentRecordIv:
                //录音评论
                if (detailCommentFragment != null) {
                    // Same reply target as the text input, but in audio mode. The recommend source
                    // is cleared when the post came from the community recommend feed.
                    MobAgentUtils.addAgent(mContext, "xqd_contentflow_comment");
                    detailCommentFragment.setAudioComment(true);
                    detailCommentFragment.replyComment(replyUid,replyNickName);
                    if ("社区_推荐".equals(pageFrom)){
                        detailCommentFragment.setRecommendSourceFrom("");
                    }
                }
                break;
        }
    }

    /**
     * 分享
     */
    private void shareDynamic() {
        // Title bar share: sets the full dialog style before calling dynamicShare. shareUrlTo
        // resets the style afterwards, so the bottom-bar share, which calls dynamicShare directly,
        // gets the share-only style.
        if (dynamicEntity==null) return;
        MobAgentUtils.addAgent(mContext, "xqd_click_contentflow_share", new Pair<String, String>("wid", String.valueOf(dynamicEntity.getId())));
        shareStyle = ShareDynamicUtils.ShareStyle.ALL_STYLE;
        dynamicShare();
    }


    /**
     * Local like toggle. It checks for deletion, applies a 500 ms debounce and blocks unliking
     * after a bonus has been received. Then it updates the flag, count, icon and liker list, plays
     * the animation, and sends the praise request.
     */
    private void startArticlePraise() {
        if (dynamicEntity == null) return;
        if (dynamicEntity.isShowDelImg()) {
            AppToast.showCustomText1(mContext,"该内容已被删除，无法操作");
            return;
        }
        long date = System.currentTimeMillis();
        // clickTime starts at 0, so the first tap always passes. A second tap within 500 ms of the
        // last accepted one is dropped.
        if (date - clickTime > 500) {
            clickTime = date;
            if (dynamicEntity.getBonus() != null && dynamicEntity.getBonus().isReceived && dynamicEntity.getPraise()) {
                AppToast.showCustomText1(mContext,"已经领取红包，不能取消点赞");
                return;
            }
            String paperName = "", musicName = "";
            DiscoveryNotePageMainEntity.ListEntity bgTplEntity = dynamicEntity.getBgTpl();
            DiscoveryMusicMainEntity.ListEntity bgMusicEntity = dynamicEntity.getBgMusic();
            if (bgTplEntity != null) paperName = bgTplEntity.title;
            if (bgMusicEntity != null) musicName = bgMusicEntity.title;

            //记录点赞状态
            Map<String, String> map = new HashMap<>();
            boolean dynamicIsPraise = dynamicEntity.getPraise();
            map.put("PRARISE_STATUS", "" + dynamicIsPraise);
            map.put("CONTENT_ID", "" + dynamicEntity.getId());
            // needAnim is set only when the post becomes liked, so unliking never plays the
            // animation.
            dynamicEntity.setPraise(!dynamicEntity.getPraise());
            if (dynamicEntity.getPraise()) {
                dynamicEntity.setNeedAnim(true);
            }

            //自增自减显示页面赞数 Praise
            dynamicEntity.setPraiseNum(dynamicEntity.getPraise() ? dynamicEntity.getPraiseNum() + 1 : dynamicEntity.getPraiseNum() - 1);

            //控制页面赞的状态
            dynamicLikeIv.setImageResource(dynamicEntity.getPraise() ? R.mipmap.discovery_card_praise_select : R.mipmap.discovery_card_praise);


            // Count labels change before the request, so the server result does not hold up the
            // UI.
            refreshPraise();

            //同步点赞用户列表
            if (dynamicEntity.getPraise()) {
                // The heat push uses the intent's dynamicId rather than the entity id.
                RecAgentUtils.pushHeatBhv(String.valueOf(dynamicId), 3);
                // Puts the current user at the front of the liker list, creating the list if the
                // post had none.
                DiscoveryDynamicEntity.PrasiseUser user = new DiscoveryDynamicEntity.PrasiseUser();
                user.uid = UserConfig.getInstance().getUid();
                user.avatar = UserConfig.getInstance().getAvatar();
                user.nickname = UserConfig.getInstance().getNickName();
                user.avatarDecoration = UserConfig.getInstance().getAvatarDecoration();
                if (dynamicEntity.getPraises() == null) {
                    dynamicEntity.setPraises(new ArrayList<>());
                }
                dynamicEntity.getPraises().add(0, user);
            } else {
                if (dynamicEntity.getPraises() != null) {
                    // On unlike, removes the first liker whose uid matches the current user. If
                    // the user is not in the list, it is left unchanged.
                    int index = -1;
                    for (DiscoveryDynamicEntity.PrasiseUser user : dynamicEntity.getPraises()) {
                        if (UserConfig.getInstance().getUid().equals(user.uid)) {
                            index = dynamicEntity.getPraises().indexOf(user);
                            break;
                        }
                    }
                    if (index >= 0) {
                        dynamicEntity.getPraises().remove(index);
                    }
                }
            }

            detailTopView.refreshData(dynamicEntity, "ACTION_PRAISE");


            // Does nothing unless needAnim was set above.
            initPraiseAnim(dynamicLikeIv, dynamicEntity);

            String gPartiaPageView ="首页-动态".equals(pageFrom)?"home":"community";
            V2RecAgentUtils.trackLike(dynamicEntity.getRequest_id(), Collections.singletonList(dynamicEntity.getId()),"feed",gPartiaPageView,dynamicEntity.getPraise());
            //点赞接口
            Map<String, String> params = new HashMap<>();
            // Same request split as the top-view like: aims "3" with the operation id, or aims "1"
            // with the post id.
            if (dynamicEntity!=null && dynamicEntity.getIsOperate() ==1){
                params.put("aims", "3");
                params.put("id",String.valueOf(dynamicEntity.getOperation().id));
                viewModel.praise(mContext, params);
            }else {
                params.put("aims", "1");
                params.put("id", String.valueOf(dynamicEntity.getId()));
                viewModel.praise(mContext, params);
                //点赞埋点
                if (!dynamicEntity.getPraise()){
                    MobAgentUtils.addAgent(mContext, "xqd_community_content_like", new Pair<>("pagename", "动态-详情"), new Pair<>("content_id", String.valueOf(dynamicEntity.getId())), new Pair<>("paperName", paperName), new Pair<>("musicName", musicName), new Pair<>("from", pageFrom));
                }
            }
        }
    }
    /**
     * Time of the last accepted like tap, in epoch milliseconds, used by the debounce.
     */
    private long clickTime;

    /**
     * Adds a full-screen ArticleRl to the window decor view, centred on the like icon. The overlay
     * removes itself when its animation ends, and needAnim is cleared so later refreshes do not
     * play it again.
     */
    private void initPraiseAnim(SVGAImageView dynamicLikeIv, DiscoveryDynamicEntity articleEntity) {
        if (articleEntity.getNeedAnim()) {
            if (mContext != null && mContext instanceof AppCompatActivity) {
                // The thumb point is the centre of the icon's on-screen rectangle. Left 100, width
                // 60, top 1800 and height 60 give the point (130, 1830).
                Rect parentRect = new Rect();
                dynamicLikeIv.getGlobalVisibleRect(parentRect);
                ViewGroup parent = (ViewGroup) ((AppCompatActivity) mContext).getWindow().getDecorView();
                //播放点赞动画
                ArticleRl articleRl = new ArticleRl(mContext);
                parent.addView(articleRl, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                articleRl.setListener(new ArticleRl.OnArticleRlListener() {
                    @Override
                    public void onAnimEnd() {
                        parent.removeView(articleRl);
                    }
                }).setThumb(parentRect.left + parentRect.width() / 2f, parentRect.top + parentRect.height() / 2f, articleRl);
            }
            if (articleEntity.getNeedAnim()) {
                articleEntity.setNeedAnim(false);
            }
        }
    }
    /**
     * Shares the current post. It stops on a missing entity, a deleted post or an empty share URL,
     * and it blocks private posts unless the viewer is the author or the first related user.
     */
    public void dynamicShare(){
        if (dynamicEntity==null) return;
        if (dynamicEntity.isShowDelImg()){
            //作品删除 无法点击
            AppToast.showCustomText1(mContext,"该内容已被删除，无法操作");
            return;
        }
        if (TextUtils.isEmpty(dynamicEntity.getShareUrl())) return;
        List<UserInfoBean> userList = dynamicEntity.getRelationUsers();
        // Empty when there are no related users; otherwise the first related user's uid.
        String uidSecond =
                (userList==null || dynamicEntity.getRelationUsers().isEmpty())?
                        ""
                        : String.valueOf(dynamicEntity.getRelationUsers().get(0).getUid());

        boolean myWork = UserConfig.getInstance().getUid().equals(dynamicEntity.getUid())|| (UserConfig.getInstance().getUid().equals(uidSecond));
        if (dynamicEntity.getIsSecretWork()==1 && !myWork){
            AppToast.showCustomText1(mContext,"该动态为私密动态，无法进行分享");
            return;
        }
        String thumb = "";
        Map<String, String> params = DynamicParamsHelper.getDynamicShareParams(dynamicEntity);
        //取封面图作为分享缩略图，无封面时取第一张有地址的图
        List<AnnexEntity> annexList = dynamicEntity.getPics();
        // Picks the share thumbnail from the first picture that has either a cover flag or a base
        // URL. For pictures [A with no URL, B with URL b, C marked as cover], the loop stops at B
        // and uses b. A cover prefers its cover URL and falls back to its base URL.
        for (AnnexEntity entity : annexList) {
            // 取封面元素
            if (entity.isCover == 1) {
                if (!TextUtils.isEmpty(entity.getCoverUrl())) {
                    thumb = entity.getCoverUrl();
                } else {
                    thumb = entity.getBaseUrl();
                }
                break;
            }
            if (!TextUtils.isEmpty(entity.getBaseUrl())){
                thumb = entity.getBaseUrl();
                break;
            }
        }
        Jzvd.goOnPlayOnPause();
        shareUrlTo(mContext,
                params.get("URL"),
                thumb,
                params.get("TITLE"),
                params.get("CONTENT"),
                null,
                null,
                params.get("USER_ID"), new ShareCallback() {
                    @Override
                    public void callback(boolean isShareSuccess) {
                        if (isShareSuccess) {
                            TaskGuideManager.getInstance().completeTask(mContext, 121, false);
                          }
                        // As in the top-view share, the count goes up on every callback. The
                        // server is notified only when CONTENT_ID is present.
                        dynamicEntity.setShareNum(dynamicEntity.getShareNum() + 1);
                        String id = params.get("CONTENT_ID");
                        if (!TextUtils.isEmpty(id)) {
                            viewModel.shareAdd(mContext, id, 1, 2);
                        }
                    }
                });
    }

    /**
     * Called with the new comment total. It updates the entity and the bottom-bar counter, and
     * only when the top view exists does it also refresh that view and broadcast the entity.
     */
    public void refreshCommentUI(int current){
        dynamicEntity.setCommentNum(current);
        dynamicCommentQuantityTv.setVisibility(dynamicEntity.getCommentNum() == 0 ? View.GONE : View.VISIBLE);
        dynamicCommentQuantityTv.setText(dynamicEntity.getCommentNum() <= 99 ? String.valueOf(dynamicEntity.getCommentNum()) : "99+");
        if (detailTopView == null) {
            return;
        }
        detailTopView.refreshData(dynamicEntity, "ACTION_DELETE_COMMENT");
        Intent i = new Intent(mContext.getPackageName() + ".refresh.dynamic.detail_data");
        i.putExtra("dynamic_data", dynamicEntity);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(i);
    }

    /**
     * Hides the like count at zero and caps it at "99+". For example, 120 shows "99+".
     */
    public void refreshPraise(){
        dynamicPraiseQuantityTv.setVisibility(dynamicEntity.getPraiseNum() == 0 ? View.GONE : View.VISIBLE);
        dynamicPraiseQuantityTv.setText(dynamicEntity.getPraiseNum() <= 99 ? String.valueOf(dynamicEntity.getPraiseNum()) : "99+");
    }
    /**
     * Holds FOLLOW_STATUS, the follow state written just before a follow request and read back by
     * the follow observer.
     */
    Map<String, String> followParams = new HashMap<>();
    Map<String, String> praiseParams = new HashMap<>();
    private int type;
    //标题栏
    private ImageView titleHeaderView;
    private VipNickTextView pageTitleTv;
    private TextView titleFollowTv;
    private int activityId;
    private String v2RequestId;

    /**
     * 修改标题栏数据
     */
    private void refreshTitleBarView() {
        // Nicknames longer than 8 characters are cut to 8 followed by "...". For example,
        // "abcdefghij" becomes "abcdefgh...". The length is counted in UTF-16 chars.
        if (!TextUtils.isEmpty(dynamicEntity.getUser().nickname)) {
            //昵称长度限制在8位，后续->...
            String nickName = dynamicEntity.getUser().nickname;
            if (nickName.length() > 8) {
                nickName = nickName.substring(0, 8) + "...";
            }
            pageTitleTv.setShowVipColor(this.dynamicEntity.getUser().vipNicknameColor).build().setText(nickName);
        }
        // The title avatar opens the author's profile, passing the post id for tracking.
        GlideUtil.loadImage(mContext,dynamicEntity.getAvatar(),titleHeaderView);
        titleHeaderView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobAgentUtils.addAgent(mContext,"xqd_click_contentflow_avatar",new Pair<String, String>("wid", String.valueOf(dynamicEntity.getId())));
                ActivityConTroller.toUserDetail(mContext,dynamicEntity.getUid(),new Pair[]{new Pair<>("uid", dynamicEntity.getUid()), new Pair<>("pagename", "社区"), new Pair<String, String>("wid", String.valueOf(dynamicEntity.getId()))
                });
            }
        });
        // The greeting button appears only on other users' posts, and is reset to its icon with no
        // text.
        if (!UserConfig.getInstance().getUid().equals(dynamicEntity.getUid())) {
            titleFollowTv.setVisibility(View.VISIBLE);
            //初始化
            titleFollowTv.setBackgroundResource(R.mipmap.icon_dynamic_title_hello);
            titleFollowTv.setText("");
        } else {
            titleFollowTv.setVisibility(View.GONE);
        }
    }

    //分享弹窗样式，为空时只展示分享
    private ShareDynamicUtils.ShareStyle shareStyle = null;

    /**
     * Builds the share dialog from the entity: collect text, delete option, stick text, page type
     * and style. It then maps the chosen action: 8 deletes, 3 and 4 share the link, and 10 opens
     * the share-image screen.
     */
    public void shareUrlTo(Context context, String url, String thumb, String title, String content, String appId, String path, String userId, ShareCallback shareCallback) {

        boolean collect ;
        boolean mDeleteShow = false;
        // Show type 5 reads the collect flag from the operation object and never offers delete.
        // Other posts offer delete only to their owner.
        if (dynamicEntity.getShowType()==5) {
            collect = dynamicEntity.getOperation().isCollect;
        }else {
            collect = dynamicEntity.isCollect();
            if (!TextUtils.isEmpty(dynamicEntity.getUid())) {
                mDeleteShow = dynamicEntity.getUid().equals(UserConfig.getInstance().getUid());
            }
        }

        String mCollectText = "取消收藏";
        if (!collect) {
            mCollectText = "收藏";
        }
        String stickText = "置顶动态";
        if (dynamicEntity.isGroupTop()) {
            stickText = "取消置顶";
        }

        // Page type sent to the dialog: the home show type for home-feed posts, otherwise the
        // island-newest type.
        int page = DiscoveryDynamicAdapter.TYPE_ISLAND_NEWEST;
        if ("首页-动态".equals(pageFrom)){
            page = DiscoveryDynamicAdapter.TYPE_DISCOVER_RECOMMEND_SHOW;
        }
        ShareDynamicUtils.getInstance().setStoreText(mCollectText)
                .setDeleteText(mDeleteShow)
                .setStickText(false, stickText)
                .setPageType(page)
                .setShowCopyArticleDraft(dynamicEntity.getType()==8 && UserConfig.getInstance().getUid().equals(dynamicEntity.getUid()))
                .setShareStyle(shareStyle==null? ShareDynamicUtils.ShareStyle.ONLY_SHARE_STYLE:shareStyle)
                .setShowChatAward(false,false)
                .setShowShareGallery(dynamicEntity.getUnType() !=19)
                .showShareDialog(context, viewModel, dynamicEntity, "动态-详情", new ShareDynamicUtils.OnDynamicShareCallBack() {
            @Override
            public void onShare(int type) {
                if (type == 8) {
                    //删除动态
                    if (dynamicEntity.getQATopic()!=null){
                        // Q&A posts go through a gold check; other posts go through
                        // checkDynamicRecord. Neither call deletes anything: deletion happens in
                        // showDeleteDialog through deleteDynamic.
                        viewModel.getDeleteDiscoveryQACheckGold(mContext, Integer.parseInt(dynamicId));
                    }else {
                        viewModel.checkDynamicRecord(mContext,Integer.parseInt(dynamicId));
                    }

                } else if (type == 3) {
                    // With appId and path both null, a plain URL share is sent; otherwise a
                    // mini-program share is sent.
                    if (appId == null && path == null) {
                        ShareUtils.shareUrlToWechat(context, url, thumb, title, content, shareCallback);
                    } else {
                        ShareUtils.shareMiniProgramToWechat(context, appId, path, url, thumb, title, content, shareCallback);
                    }
                } else if (type == 4) {
                    ShareUtils.shareUrlToWechatMoments(context, url, thumb, title, content, shareCallback);
                }else if (type == 10){//分享图
                    ARouter.getInstance().build("/app/DiscoveryDynamicShareActivity")
                            .withInt("dynamicId", dynamicEntity.getId())
                            .navigation(mContext);
                }
            }

            @Override
            public void onDismiss() {
            }
        });
        // Resetting the style means any later call that does not set one falls back to the
        // share-only style.
        shareStyle = null;
    }


    /**
     * Logs the leave event, pauses audio, video, the scan timer and the follow timer, and pauses
     * the trumpet and notice overlays that onResume shows.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (dynamicEntity!=null){
            String paperName = "";
            DiscoveryNotePageMainEntity.ListEntity bgTplEntity = dynamicEntity.getBgTpl();
            if (bgTplEntity != null) paperName = bgTplEntity.title;
            MobAgentUtils.addAgent(mContext, "xqd_community_leftpage_content_detail", new Pair<>("pagename", pageFrom), new Pair<>("papername", paperName));
        }
        if (dynamicEntity !=null && dynamicEntity.getUnType()==19){
            MobAgentUtils.addPageAgent(mContext, "xqd_community_leftpage_content_detail_answer", pageId);
        }
        //未在悬浮窗播放动态音乐时暂停播放
        if (!SoundPlayerManager.getInstance().isPlayDynamicMusic || !AppFloatUtil.with(mContext).isShowAppFloat()) {
            SoundPlayerManager.getInstance().pausePlay();
        }
        Jzvd.goOnPlayOnPause();
        if (dynamicEntity != null) {
            DiscoveryUtils.endTimerWithScan();
        }
        DynamicTimerFollowUtil.resetTimer();
        // 喇叭
        V2TrumpetManager.getInstance().goOnPause();
        // 群播报
        C2CMsgGlobalNoticeUtil.pauseUI();
    }

    /**
     * Logs the page event and restarts the scan timer once a post has loaded. It shows the trumpet
     * and notice overlays only when each reports content for this screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (dynamicEntity!=null){
            String paperName = "";
            DiscoveryNotePageMainEntity.ListEntity bgTplEntity = dynamicEntity.getBgTpl();
            if (bgTplEntity != null) paperName = bgTplEntity.title;

            MobAgentUtils.addAgent(mContext, "xqd_community_page_content_detail", new Pair<>("pagename", pageFrom), new Pair<>("papername", paperName));
        }
        if (dynamicEntity != null) {
            DiscoveryUtils.startTimerWithScan(findViewById(R.id.taskScanTimeView), 138);
        }
        // 喇叭
        if (V2TrumpetManager.getInstance().containsHorn(13)) {
            V2TrumpetManager.getInstance().init(this);
        }
        // 群播报
        if (C2CMsgGlobalNoticeUtil.isShowC2CMsg(13)) {
            C2CMsgGlobalNoticeUtil.showMsgGlobalView(this);
        }

    }
    /**
     * 添加推荐/岛屿等作品数据
     */
    private void addRecommendData(){
        // Creates and attaches the recommend fragment only once; later calls keep the existing
        // instance.
        if (mDiscoveryDetailRecommendFragment ==null){
            mDiscoveryDetailRecommendFragment = DiscoveryDetailRecommendFragment.newInstance();
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.dynamicDetailRecommendFl,mDiscoveryDetailRecommendFragment)
                    .commitAllowingStateLoss();
        }
    }

    /***
     * 移除动态弹框
     */
    private void showDeleteDialog(String isRecord){
        // Builds HTML for the dialog. The penalty warning appears only when isRecord equals
        // "true", and the storage note and the delete warning always follow.
        StringBuilder messageStr = new StringBuilder();
        if (!TextUtils.isEmpty(isRecord) && isRecord.equals("true")) {
            messageStr.append("删除此动态会<font color='#ff7011' size='16px'>扣除经验和金币</font>," + "可能引起等级下降。");
            messageStr.append("<br/><br/>");
        }
        messageStr.append("<font color='#ff7011' size='16px'>您发布的动态不会占用您的手机内存，全部存储在网络上，</font>请放心使用。")
                .append("<br/><br/>")
                .append("删除动态，<font color='#ff7011' size='16px'>不再展示，</font>建议取消此操作");
        ADialog dialog = ADialog.newBuilder()
                .with(mContext)
                .width(0.8f)
                .height(ViewGroup.LayoutParams.WRAP_CONTENT)
                .layoutId(R.layout.dialog_discovery_remove)
                .viewText(R.id.tv_des, Html.fromHtml(messageStr.toString()))
                .viewOnClickDismissListener(R.id.tv_cancel, null)
                .viewOnClickDismissListener(R.id.tv_confirm, new OnClickDismissListener() {
                    @Override
                    public void onClick(View view, View cView) {
                        MobAgentUtils.addAgent(mContext,"xqd_community_share_delete_done");
                        // Confirming logs the event and requests deletion. The delete observer
                        // then broadcasts the removal and finishes the activity.
                        viewModel.deleteDynamic(mContext, dynamicId);
                    }
                })
                .create();
        dialog.show();
    }
}

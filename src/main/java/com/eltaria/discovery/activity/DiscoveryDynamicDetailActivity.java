/*
 * Shows a single community post, or an article when the loaded type is 8, and handles every action
 * a viewer can take on it. initParams reads the intent extras and registers a receiver for bonus,
 * praise and gift-sent broadcasts. initViews binds the views, creates the DiscoveryViewModel and
 * subscribes to its LiveData streams. loadData uses that view model, so it must run after
 * initViews, and it requests the post detail and the quick-gift list. When the detail arrives, its
 * observer stores it in dynamicEntity, chooses the removed/under-review panel, the article top
 * view or the post top view, and attaches a fresh DynamicDetailCommentFragment. Praise, follow,
 * share, gift, delete, block, stick and collect go through the view model, and their observers
 * change dynamicEntity, refresh whichever top view is visible and send local broadcasts so other
 * pages can mirror the change.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.Jzvd;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.material.appbar.AppBarLayout;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.common.ADialog;
import com.cyteno.media.audio.record.SoundPlayerManager;
import com.opensource.svgaplayer.SVGAImageView;
import com.tencent.qcloud.tim.uikit.component.face.FreeGiftDialogBuilder;
import com.tencent.qcloud.tim.uikit.component.face.FreeGiftManager;
import com.tencent.qcloud.tim.uikit.component.face.GiftManager;
import com.tencent.qcloud.tim.uikit.component.face.OnSendGiftMsgListener;
import com.tencent.qcloud.tim.uikit.modules.chat.C2CChatManagerKit;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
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
import com.eltaria.bean.FreeGiftBean;
import com.eltaria.bean.Gift;
import com.eltaria.bean.UserInfoBean;
import com.eltaria.bean.UserSimple;
import com.eltaria.broadcast.BroadcastManager;
import com.eltaria.broadcast.XReceiver;
import com.eltaria.common.entity.AnnexEntity;
import com.eltaria.common.widget.DiscoveryArticleTopView;
import com.eltaria.common.widget.DiscoveryDetailParentView;
import com.eltaria.common.widget.DiscoveryDynamicDetailTopView;
import com.eltaria.common.widget.DynamicEditorView;
import com.eltaria.common.widget.TaskScanTimeView;
import com.eltaria.common.widget.V9200TextSpeechView;
import com.eltaria.discovery.adapter.DiscoveryDynamicAdapter;
import com.eltaria.discovery.adapter.DynamicQuickGiftAdapter;
import com.eltaria.discovery.entity.CheckDeleteDynamicQABean;
import com.eltaria.discovery.entity.DiscoveryDynamicEntity;
import com.eltaria.discovery.entity.DiscoveryMusicMainEntity;
import com.eltaria.discovery.entity.DiscoveryNotePageMainEntity;
import com.eltaria.discovery.entity.FollowResultEntity;
import com.eltaria.discovery.entity.ForwardEntity;
import com.eltaria.discovery.fragment.DiscoveryDetailRecommendFragment;
import com.eltaria.discovery.fragment.DynamicDetailCommentFragment;
import com.eltaria.discovery.listener.ItemBtnClickListener;
import com.eltaria.discovery.net.IDiscoveryApi;
import com.eltaria.discovery.upload.DynamicParamsHelper;
import com.eltaria.discovery.util.AppFloatUtil;
import com.eltaria.discovery.util.DiscoveryUtils;
import com.eltaria.discovery.util.DynamicBonusUtil;
import com.eltaria.discovery.util.DynamicEditUtil;
import com.eltaria.discovery.util.DynamicTimerFollowUtil;
import com.eltaria.discovery.util.ShareDynamicUtils;
import com.eltaria.discovery.viewmodel.DiscoveryViewModel;
import com.eltaria.home.datasource.MainViewModel;
import com.eltaria.login.util.ShareCallback;
import com.eltaria.login.util.ShareUtils;
import com.eltaria.net.NetContants;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.tim.utils.C2CMsgGlobalNoticeUtil;
import com.eltaria.trumpet.V2TrumpetManager;
import com.eltaria.util.AppToast;
import com.eltaria.util.DensityUtil;
import com.eltaria.util.DialogV8300Manage;
import com.eltaria.util.DisplayUtil;
import com.eltaria.util.NonAgeManage;
import com.eltaria.util.TaskGuideManager;
import com.eltaria.util.ToolsUtils;
import com.eltaria.util.log.LogUtil;
import com.eltaria.utlis.DynamicDetailTimerManager;
import com.eltaria.utlis.DynamicQuickGiftManager;
import com.eltaria.widget.UserHeaderView;
import com.eltaria.widget.VipNickTextView;
import com.eltaria.widget.listener.OnItemClickListener;
import com.eltaria.widget.praise.ArticleRl;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 动态详情
 */
@Route(path = "/app/DiscoveryDynamicDetailActivity")
public class DiscoveryDynamicDetailActivity extends BaseActivity implements View.OnClickListener,
        AppBarLayout.OnOffsetChangedListener {

    /**
     * Bottom-bar comment counter. It is hidden at zero, shows the number up to 99 and shows "99+"
     * from 100 upward. The detail observer and refreshCommentUI update it.
     */
    private TextView dynamicCommentQuantityTv;
    /**
     * Bottom-bar praise counter with the same zero/99+ rule as the comment counter. The praise
     * receiver and startArticlePraise update it optimistically before the server answers.
     */
    private TextView dynamicPraiseQuantityTv;
    private ImageView dynamicShareIv;
    private ImageView dynamicGiftIv;
    /**
     * Bottom-bar praise icon. Its image follows dynamicEntity.getPraise(), and its on-screen
     * rectangle anchors the bubble animation started in initPraiseAnim.
     */
    private SVGAImageView dynamicLikeIv;
    private RelativeLayout dynamicCommentRl;
    private View dynamicLikeLl;
    /**
     * Tapping it opens the text reply input through the comment fragment. After a jump to a
     * specific comment, initDynamicContentView changes its text to "回复 " plus the reply nickname.
     */
    public TextView bottomInputTv;
    public ImageView commentRecordIv;
    /**
     * Vote button. The detail observer shows it only for a positive vote status other than 4;
     * status 1 shows the finished icon.
     */
    public ImageView activeVoteIv;
    /**
     * 评论编辑框
     */
    public FrameLayout commentInputFl;
    /**
     * 编辑精选操作栏
     */
    public DynamicEditorView dynamicEditorFl;
    /**
     * 当前详情页展示的动态数据
     */
    private DiscoveryDynamicEntity dynamicEntity;
    /**
     * Created in initViews. Every network action and every LiveData this page observes goes
     * through it, so nothing may call it before initViews has run.
     */
    private DiscoveryViewModel viewModel;
    /**
     * 标题栏
     */
    private View titleBarRl;
    private TextView titleBackTv;
    private ImageView titleShareTv;
    private UserHeaderView titleHeaderView;
    private VipNickTextView pageTitleTv;
    /**
     * Its text, set in refreshTitleBarView to 关注, 私聊 or 编辑, is also the key
     * initTitleFollowTvClickListener switches on, so renaming a label changes what a tap does.
     */
    private TextView titleFollowTv;
    /**
     * Receives the loaded entity in refreshTitleBarView and the header collapsed/expanded state in
     * onOffsetChanged.
     */
    private V9200TextSpeechView textSpeechView;
    /**
     * Recommendation container. It becomes visible only when the comment fragment's no-comment
     * callback fires.
     */
    private ViewGroup dynamicDetailRecommendFl;
    /**
     * Shared singleton timer. It is started when the detail carries a stay-pop gift and stopped in
     * onDestroy, so the timed gift dialog cannot open after the page is gone.
     */
    private DynamicDetailTimerManager timerManager;//当前页计时器
    /**
     * The stay-pop gift from the latest detail, kept so the timed-gift send callback can build a
     * quick-gift bean from it. It is only assigned when the gift id is not "0".
     */
    private Gift stayPopGift;
    /**
     * Time in milliseconds of the last accepted praise tap. startArticlePraise drops taps that
     * come within 500 ms of it.
     */
    private long clickTime;

    // 底部快捷打赏
    private LinearLayout quickRootLl;
    private RecyclerView quickGiftRv;
    private DynamicQuickGiftAdapter dynamicQuickGiftAdapter;
    /**
     * The same list handed to the quick-gift adapter. Item clicks index into it, and a gift sent
     * from the gift dialog lowers the matching entry's number in place.
     */
    private List<DynamicQuickGiftBean.ListBean> dynamicQuickGiftList;

    /**
     * Replaced in initParams by the "dynamic_id" extra. loadData, the delete calls and the
     * share-sheet delete path parse it with Integer.parseInt, so it must hold a decimal integer.
     */
    private String dynamicId = "0";
    /**
     * 跳转到评论回复：评论id，回复id，楼中楼id
     */
    private boolean isComment = false;
    /**
     * commentId, replyId and commentsId are passed to DynamicDetailCommentFragment.newInstance. A
     * non-empty commentId also makes initDynamicContentView collapse the header to show the
     * comments.
     */
    private String commentId = "";
    private String replyId = "";
    private String commentsId = "";
    /**
     * Sent with the detail request and the vote request. When it is greater than 0, onBackPressed
     * broadcasts ".ForceRefresh".
     */
    private int activityId;
    /**
     * Vote option sent by voteActivity and placed in the vote-status page URL.
     */
    private int optionId;
    /*回复人的id*/
    private String replyUid = "";
    /**
     * replyUid and replyNickName are passed to the comment fragment's replyComment. The reply hint
     * in the bottom input is set only when replyUid differs from the current user's uid.
     */
    private String replyNickName = "";
    /**
     * Recomputed from the loaded type (true for type 8) every time the detail arrives. It decides
     * which top view receives refreshData and refreshRelated calls.
     */
    private boolean isArticleDetail = false;
    /**
     * Forwarded unchanged to the comment fragment.
     */
    private boolean isRelatedInto = false;

    /**
     * Replaced by a new instance every time the detail observer fires, so any reference to an
     * older fragment becomes stale after a reload.
     */
    private DynamicDetailCommentFragment detailCommentFragment;

    private ImageView titleMusicPlayIv;
    /**
     * Only one of the two top views is made visible. Each stays null until its init method runs,
     * so callers check null and isShown before using it.
     */
    private DiscoveryArticleTopView articleTopView;
    private DiscoveryDynamicDetailTopView detailTopView;
    /**
     * Detail type sent to fetchDynamicDetail. shareUrlTo declares a local variable with the same
     * name, which hides this field there.
     */
    private int type;
    /**
     * Passed to the post top view and used to decide whether the share sheet offers the stick
     * action.
     */
    private boolean showGroupStick;
    /**
     * When true, the editor bar replaces the comment input in both content views. The value is
     * also copied onto the entity through setEditorFrom.
     */
    private boolean isEditorChoose;
    /**
     * When true, every praise request gets the extra parameter from=1.
     */
    private boolean isEditorPraise;
    /**
     * When true, the comment fragment receives the page tag "EDITOR_COMMENT_FROM".
     */
    private boolean isEditorComment;
    /*跳转评论*/
    private boolean jumpToComment;
    /**
     * Added to the browse report only when it is greater than 0.
     */
    private int fromChannelId;
    /*关注、点赞用到的参数*/
    Map<String, String> followParams = new HashMap<>();
    /**
     * Replaced by the map the post top view passes with a praise click. Only its "PRARISE_STATUS"
     * entry is read.
     */
    Map<String, String> praiseParams = new HashMap<>();

    /**
     * Defaults to "其它" when the extra is empty. The value "社区_推荐" switches the entity's show type,
     * the music type, recommendation tracking and the share-sheet page type.
     */
    private String pageFrom;

    /**
     * Created lazily by addRecommendData and added to the container once.
     */
    private DiscoveryDetailRecommendFragment mDiscoveryDetailRecommendFragment;

    /**
     * When these ids are non-empty, the detail observer copies them onto the loaded entity so
     * later tracking calls carry them.
     */
    private String datagrandIdV7100;
    private String v2RequestId;

    /**
     * Adds the recommendation fragment only the first time. The null check stops repeated
     * no-comment callbacks from creating and replacing it again. commitAllowingStateLoss lets the
     * commit go through even after the activity state has been saved.
     */
    private void addRecommendData() {
        if (mDiscoveryDetailRecommendFragment == null) {
            mDiscoveryDetailRecommendFragment = DiscoveryDetailRecommendFragment.newInstance();

            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.dynamicDetailRecommendFl, mDiscoveryDetailRecommendFragment)
                    .commitAllowingStateLoss();
        }
    }

    /**
     * Set to ALL_STYLE by the title share button just before it clicks the bottom share icon.
     * shareUrlTo reads it, falls back to ONLY_SHARE_STYLE when it is null, then clears it, so only
     * the dialog opened from the title uses the full style.
     */
    private ShareDynamicUtils.ShareStyle shareStyle = null;


    @Override
    public void initParams() {
        super.initParams();
        Intent intent = getIntent();
        // getStringExtra returns null for a missing key, so these strings can be null. The later
        // checks go through TextUtils.isEmpty or equals on a non-null receiver.
        dynamicId = intent.getStringExtra("dynamic_id");
        commentId = intent.getStringExtra("commentId");
        replyId = intent.getStringExtra("replyId");
        commentsId = intent.getStringExtra("commentsId");
        activityId = intent.getIntExtra("activityId", 0);
        optionId = intent.getIntExtra("optionId", 0);
        replyUid = intent.getStringExtra("replyUid");
        replyNickName = intent.getStringExtra("replyNickName");
        type = intent.getIntExtra("type", 0);
        isComment = intent.getBooleanExtra("isComment", false);
        isArticleDetail = intent.getBooleanExtra("isArticleDetail", false);
        isRelatedInto = intent.getBooleanExtra("isRelatedInto", false);
        showGroupStick = getIntent().getBooleanExtra("showGroupStick", false);
        isEditorChoose = getIntent().getBooleanExtra("isEditorChoose", false);
        isEditorPraise = getIntent().getBooleanExtra("isEditorPraise", false);
        isEditorComment = getIntent().getBooleanExtra("isEditorComment", false);
        jumpToComment = getIntent().getBooleanExtra("jumpToComment", false);
        fromChannelId = getIntent().getIntExtra("fromChannelId", 0);
        String pageFromOutSide = getIntent().getStringExtra("pageFrom");
        // A missing or empty extra becomes "其它", so pageFrom is never empty in the analytics
        // calls.
        pageFrom = TextUtils.isEmpty(pageFromOutSide) ? "其它" : pageFromOutSide;

        datagrandIdV7100 = getIntent().getStringExtra("datagrandIdV7100");
        v2RequestId = getIntent().getStringExtra("v2RequestId");
        // The receiver compares each action with the package name plus one of the suffixes listed
        // at the end of this call. It changes dynamicEntity in place and then redraws the visible
        // top view.
        broadcastManager.register(new XReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // This branch checks only that the broadcast's dynamicId is non-empty; it does not
                // compare it with the shown post's id, as the praise branch does. The bonus flags
                // are changed only when the loaded entity has a bonus.
                if ((mContext.getPackageName() + ".refresh.discovery.bonus").equals(action)) {
                    String dynamicId = intent.getStringExtra("dynamicId");
                    boolean allReceived = intent.getBooleanExtra("allReceived", false);
                    if (!TextUtils.isEmpty(dynamicId) && dynamicEntity != null && dynamicEntity.getBonus() != null) {
                        dynamicEntity.getBonus().isReceived = true;
                        dynamicEntity.getBonus().allReceived = allReceived;
                        // The post top view is checked first, and at most one top view is
                        // refreshed.
                        if (detailTopView != null && detailTopView.isShown()) {
                            detailTopView.refreshData(dynamicEntity, "ACTION_BONUS");
                        } else if (articleTopView != null && articleTopView.isShown()) {
                            articleTopView.refreshData(dynamicEntity, "ACTION_BONUS");
                        }
                    }
                } else if ((mContext.getPackageName() + ".refresh.discovery.praise").equals(action)) {
                    String dynamicId = intent.getStringExtra("dynamicId");
                    boolean parsieStatus = intent.getBooleanExtra("parsieStatus", false);
                    if (!TextUtils.isEmpty(dynamicId) && dynamicEntity != null
                            && dynamicId.equals(String.valueOf(dynamicEntity.getId()))
                            && detailTopView != null) {
                        dynamicEntity.setPraise(parsieStatus);
                        // Adjusts the count by one in the direction of the new status. For
                        // example, a count of 5 with parsieStatus true becomes 6, and with false
                        // becomes 4.
                        dynamicEntity.setPraiseNum(dynamicEntity.getPraise() ? dynamicEntity.getPraiseNum() + 1 : dynamicEntity.getPraiseNum() - 1);
                        dynamicLikeIv.setImageResource(dynamicEntity.getPraise() ? R.mipmap.discovery_card_praise_select : R.mipmap.discovery_card_praise);
                        dynamicPraiseQuantityTv.setVisibility(dynamicEntity.getPraiseNum() == 0 ? View.GONE : View.VISIBLE);
                        // A count of 0 hides the label, 1 to 99 are shown as they are, and 100 or
                        // more show "99+".
                        dynamicPraiseQuantityTv.setText(dynamicEntity.getPraiseNum() <= 99 ? String.valueOf(dynamicEntity.getPraiseNum()) : "99+");
                        detailTopView.refreshData(dynamicEntity, "ACTION_PRAISE");
                    }
                } else if ((mContext.getPackageName() + ".dynamicGiftSendSuccess").equals(action)) {//礼物送出成功刷新打赏用户

                    // Parses the stored uid as an int, so the stored uid must be numeric.
                    // dynamicEntity is used without a null check, so this branch relies on the
                    // detail having loaded first.
                    int currentUid = Integer.parseInt(UserConfig.getInstance().getUid());//当前用户 uid
                    boolean isCurrentUserData = false;//打赏用户中是否已有当前用户
                    if (dynamicEntity.getSendGiftUsers() != null) {
                        for (DiscoveryDynamicEntity.User user : dynamicEntity.getSendGiftUsers()) {
                            if (user.uid == currentUid) {
                                isCurrentUserData = true;
                                break;
                            }
                        }
                    }
                    // Only the user's first gift adds their entry at index 0 and increases
                    // sendGiftUv. Later gifts change neither, so sendGiftUv counts distinct
                    // givers.
                    if (!isCurrentUserData) {
                        DiscoveryDynamicEntity.User user = new DiscoveryDynamicEntity.User();
                        user.uid = currentUid;
                        user.avatar = UserConfig.getInstance().getAvatar();
                        user.nickname = UserConfig.getInstance().getNickName();
                        if (dynamicEntity.getSendGiftUsers() == null) {
                            dynamicEntity.setSendGiftUsers(new ArrayList<>());
                        }
                        dynamicEntity.getSendGiftUsers().add(0, user);
                        //打赏加1
                        dynamicEntity.setSendGiftUv(dynamicEntity.getSendGiftUv() + 1);
                        if (detailTopView != null && detailTopView.isShown()) {
                            detailTopView.refreshData(dynamicEntity, "ACTION_SEND_GIFT");
                        } else if (articleTopView != null && articleTopView.isShown()) {
                            articleTopView.refreshData(dynamicEntity, "ACTION_SEND_GIFT");
                        }
                    }
                }

            }
        }, ".refresh.discovery.bonus", ".refresh.discovery.praise", ".dynamicGiftSendSuccess");

    }

    @Override
    public void initViews(View root) {
        // The base title bar is hidden because this layout has its own title bar (titleBarRl).
        getTitleBarHelper().hideTitleBar();
        // These back and share listeners are set again later in this method. The later
        // setOnClickListener calls replace them with the same behaviour.
        root.findViewById(R.id.titleBackTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        root.findViewById(R.id.titleShareTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareStyle = ShareDynamicUtils.ShareStyle.ALL_STYLE;
                if (dynamicEntity != null && dynamicEntity.getType() == 8) {
                    MobAgentUtils.addAgent(mContext, "xqd_community_release_article_release_preview");
                }
                // Sharing from the title is routed through the bottom share icon's click, so it
                // passes through onClick's analytics and dynamicShare's checks.
                findViewById(R.id.dynamicShareIv).performClick();
            }
        });
        viewModel = new ViewModelProvider(this, new DiscoveryViewModel.Factory(getApplication())).get(DiscoveryViewModel.class);

        titleBarRl = root.findViewById(R.id.titleBarRl);
        titleBackTv = root.findViewById(R.id.titleBackTv);
        titleShareTv = root.findViewById(R.id.titleShareTv);
        titleHeaderView = root.findViewById(R.id.titleHeaderView);
        pageTitleTv = root.findViewById(R.id.pageTitleTv);
        titleFollowTv = root.findViewById(R.id.titleFollowTv);
        textSpeechView = root.findViewById(R.id.textSpeechView);
        titleMusicPlayIv = root.findViewById(R.id.titleMusicPlayIv);

        // The title music button toggles playback on whichever top view is visible, and does
        // nothing if neither is.
        titleMusicPlayIv.setOnClickListener(view -> {
            if (detailTopView != null && detailTopView.isShown()) {
                detailTopView.toggleMusicPlay();
            } else if (articleTopView != null && articleTopView.isShown()) {
                articleTopView.toggleMusicPlay();
            }
        });

        commentInputFl = root.findViewById(R.id.commentInputFl);
        dynamicEditorFl = root.findViewById(R.id.dynamicEditorFl);
        bottomInputTv = root.findViewById(R.id.bottomInputTv);
        commentRecordIv = root.findViewById(R.id.commentRecordIv);
        activeVoteIv = findViewById(R.id.activeVoteIv);
        dynamicDetailRecommendFl = findViewById(R.id.dynamicDetailRecommendFl);

        dynamicLikeIv = root.findViewById(R.id.dynamicLikeIv);
        dynamicCommentRl = root.findViewById(R.id.dynamicCommentRl);
        dynamicCommentQuantityTv = root.findViewById(R.id.dynamicCommentQuantityTv);
        dynamicPraiseQuantityTv = root.findViewById(R.id.dynamicPraiseQuantityTv);
        dynamicShareIv = root.findViewById(R.id.dynamicShareIv);
        dynamicGiftIv = root.findViewById(R.id.dynamicGiftIv);
        dynamicLikeLl = root.findViewById(R.id.dynamicLikeLl);

        dynamicCommentRl.setOnClickListener(this);
        dynamicShareIv.setOnClickListener(this);
        dynamicGiftIv.setOnClickListener(this);
        bottomInputTv.setOnClickListener(this);
        commentRecordIv.setOnClickListener(this);
        dynamicLikeLl.setOnClickListener(this);

        // A process-wide singleton, so its timer keeps running until it is stopped explicitly.
        timerManager = DynamicDetailTimerManager.getInstance();

        quickRootLl = root.findViewById(R.id.quickRootLl);
        quickGiftRv = root.findViewById(R.id.quickGiftRv);
        dynamicQuickGiftAdapter = new DynamicQuickGiftAdapter(mContext);
        quickGiftRv.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
        quickGiftRv.addItemDecoration(new RecyclerView.ItemDecoration() {

            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);

                // Spacing in dp: the first item gets 16 on the left and the others 10; only the
                // last item gets 16 on the right. With three items, positions 0, 1 and 2 get left
                // 16, 10, 10 and right 0, 0, 16.
                int left = position == 0 ? 16 : 10;
                int right = position == dynamicQuickGiftAdapter.getDataList().size() - 1 ? 16 : 0;
                outRect.set(DisplayUtil.dip2px(mContext, left), 0, DisplayUtil.dip2px(mContext, right), 0);
            }
        });
        quickGiftRv.setAdapter(dynamicQuickGiftAdapter);
        dynamicQuickGiftAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                MobAgentUtils.addAgent(mContext, "xqd_community_content_detail_quickgift_click");
                // Guards against clicks before the quick-gift list has arrived or after it came
                // back empty.
                if (dynamicQuickGiftList == null || dynamicQuickGiftList.isEmpty()) {
                    return;
                }
                DynamicQuickGiftBean.ListBean quickGiftBean = dynamicQuickGiftList.get(position);
                if (quickGiftBean == null || dynamicEntity == null) {
                    return;
                }
                new DynamicQuickGiftManager.Builder()
                        .addContext(mContext)
                        .addQuickGiftBean(quickGiftBean)
                        .addDynamicEntity(dynamicEntity)
                        .sendDynamicQuickGift();
            }
        });

        titleShareTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareStyle = ShareDynamicUtils.ShareStyle.ALL_STYLE;
                if (dynamicEntity != null && dynamicEntity.getType() == 8) {
                    MobAgentUtils.addAgent(mContext, "xqd_community_release_article_release_preview");
                }
                findViewById(R.id.dynamicShareIv).performClick();
            }
        });

        titleBackTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        AppBarLayout scrollAppbar = root.findViewById(R.id.scrollAppbar);
        scrollAppbar.addOnOffsetChangedListener(this);

        // Runs each time the view model posts a detail, and ignores null. Besides rendering, it
        // replaces the comment fragment and restarts the scan timer, so a second post rebuilds
        // both.
        viewModel.getmDynamicEntityObservable().observe(this, new Observer<DiscoveryDynamicEntity>() {
            @Override
            public void onChanged(DiscoveryDynamicEntity loadBean) {
                if (loadBean == null) {
                    return;
                }
                String paperName = "";
                if (loadBean.getBgTpl() != null) {
                    paperName = loadBean.getBgTpl().title;
                }


                // A stay-pop gift whose id is "0" counts as none. Otherwise the timer is started,
                // and when it finishes the timed gift dialog opens; its send callback copies the
                // gift into a quick-gift bean, which requires the gift id to parse as an int.
                if (loadBean.getStayPopGift() != null && !"0".equals(loadBean.getStayPopGift().getId())) {

                    // 记下停留弹出的礼物
                    stayPopGift = loadBean.getStayPopGift();

                    // 开始计时，到时弹出定时送礼弹窗
                    timerManager.startTimer(mContext, new DynamicDetailTimerManager.OnTimerListener() {
                        @Override
                        public void onTimerFinish() {
                            // The send listener is registered on the shared DialogV8300Manage
                            // before the dialog is shown, so the latest registration handles the
                            // send.
                            DialogV8300Manage.getInstance()
                                    .setOnDynamicTimedGiftSendListener(() -> {
                                        // 用停留弹出的礼物组装快捷打赏并发送
                                        DynamicQuickGiftBean.ListBean quickGiftBean = new DynamicQuickGiftBean.ListBean();
                                        quickGiftBean.setGiftId(Integer.parseInt(stayPopGift.getId()));
                                        quickGiftBean.setName(stayPopGift.getName());
                                        quickGiftBean.setNumber(stayPopGift.getNumber());
                                        quickGiftBean.setMoney(stayPopGift.getMoney());
                                        quickGiftBean.setCharm(stayPopGift.getCharm());
                                        quickGiftBean.setMoveIcon(stayPopGift.getMoveIcon());
                                        quickGiftBean.setAnimation(stayPopGift.getAnimation());
                                        quickGiftBean.setMessage(stayPopGift.getMessage());

                                        // addIsTimeGiftSend(true) marks this send as coming from
                                        // the timed dialog, unlike the quick-gift row click, and
                                        // the captured loadBean is the entity that started the
                                        // timer.
                                        new DynamicQuickGiftManager.Builder()
                                                .addContext(mContext)
                                                .addQuickGiftBean(quickGiftBean)
                                                .addDynamicEntity(loadBean)
                                                .addIsTimeGiftSend(true)
                                                .sendDynamicQuickGift();
                                    })
                                    .showDynamicTimedGiftDialog(mContext, loadBean.getStayPopGift());
                        }

                        @Override
                        public void onTimerTick(long updateTime) {

                        }
                    });


                }

                // Page-view event tagged with the entry page and the paper template title, which
                // is empty when there is no template. onResume sends the same event.
                MobAgentUtils.addAgent(
                        mContext,
                        "xqd_community_page_content_detail",
                        new Pair<>("pagename",pageFrom),
                        new Pair<>("papername", paperName)
                );

                // 投票 url= /album/pages/vote/voteStatus, param:id=投票活动id，nickname=昵称，optionId=投票的选项id
                if (loadBean.getVoteStatus() > 0 && loadBean.getVoteStatus() != 4) {
                    MobAgentUtils.addAgent(mContext, "xqd_community_page_vote_content");
                    // The button appears for any positive status other than 4. Status 1 still
                    // shows it, but with the finished icon, and a tap shows a toast instead of
                    // voting.
                    activeVoteIv.setVisibility(View.VISIBLE);
                    // 1 投票活动结束
                    if (loadBean.getVoteStatus() == 1) {
                        activeVoteIv.setImageResource(R.mipmap.icon_active_vote_finish);
                    } else {
                        activeVoteIv.setImageResource(R.mipmap.icon_active_vote);
                    }
                    // The handler reads the captured loadBean, not the current field, so it keeps
                    // the vote status of the detail it was bound with.
                    activeVoteIv.setOnClickListener(view -> {
                        MobAgentUtils.addAgent(mContext, "xqd_community_content_vote");
                        if (loadBean.getVoteStatus() == 1) {
                            AppToast.showCustomText1(mContext, "活动已结束");
                        } else {
                            // 投票
                            viewModel.voteActivity(mContext, activityId,
                                    optionId, new JsonConsumer<String>(mContext) {
                                        @Override
                                        public void onSuccess(String value) throws Exception {
                                            super.onSuccess(value);
                                            ProgressDialog.cancel();
                                            if (!TextUtils.isEmpty(value)) {
                                                AppToast.showCustomText1(mContext, "投票成功");
                                                // On a non-empty response, it opens the H5 vote
                                                // status page with the activity id, the author
                                                // nickname and the option id as query parameters.
                                                String url = NetContants.getH5URL() + "/album/pages/vote/voteStatus?id=" + activityId + "&nickname=" + loadBean.getNickName() + "&optionId=" + optionId;
                                                ARouter.getInstance().build("/app/WebActivity")
                                                        .withTransition(0, 0)
                                                        .withString("Web", url)
                                                        .navigation(mContext);

                                            }
                                        }
                                    });
                        }
                    });
                } else {
                    activeVoteIv.setVisibility(View.GONE);
                }
                // Starts the scan-task timer on the page's task view. onPause ends it and onResume
                // starts it again.
                DiscoveryUtils.startTimerWithScan((TaskScanTimeView) findViewById(R.id.taskScanTimeView), 138);
                isArticleDetail = loadBean.getType() == 8;
                dynamicEntity = loadBean;

                // The intent-supplied tracking ids override whatever the server returned, but only
                // when they are non-empty.
                if (!TextUtils.isEmpty(datagrandIdV7100)) {
                    dynamicEntity.setDatagrandId(datagrandIdV7100);
                }

                if (!TextUtils.isEmpty(v2RequestId)) {
                    dynamicEntity.setRequest_id(v2RequestId);
                }

                // The fragment replacement that follows builds a new fragment for each load, so
                // the setters below must run after the replace to configure the new instance.
                dynamicEntity.setEditorFrom(isEditorChoose);
                //回复评论跳转
                getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContainerFl,
                        detailCommentFragment = DynamicDetailCommentFragment.newInstance(dynamicId, commentId, replyId, commentsId)).commitAllowingStateLoss();
                if (detailCommentFragment != null) {
                    // Forces the recommendation show type before the fragment reads the show type,
                    // so comments opened from the recommendation feed are tagged that way.
                    if ("社区_推荐".equals(pageFrom)) {
                        dynamicEntity.setShowType(DiscoveryDynamicAdapter.TYPE_DISCOVER_RECOMMEND_SHOW);
                    }
                    detailCommentFragment.setDynamicUid(dynamicEntity, dynamicEntity.getShowType());
                    detailCommentFragment.setDatagrandId(dynamicEntity.getDatagrandId());
                    detailCommentFragment.setRelatedInto(isRelatedInto);
                    detailCommentFragment.setPageFrom(isEditorComment ? "EDITOR_COMMENT_FROM" : "");

                }
                // With no comments, the recommendation container is shown and its fragment is
                // added once through addRecommendData.
                detailCommentFragment.setNoCommentCallback(() -> {
                    dynamicDetailRecommendFl.setVisibility(View.VISIBLE);
                    addRecommendData();
                });

                // A reported post (report 2) seen by its own author replaces the content with an
                // appeal notice and a button that opens customer service. Other viewers fall
                // through to the status checks.
                if (loadBean.getReport() == 2 && UserConfig.getInstance().getUid().equals(loadBean.getUid())) {
                    TextView removeTv = findViewById(R.id.removeTv);
                    removeTv.setVisibility(View.GONE);

                    findViewById(R.id.removeLl).setVisibility(View.VISIBLE);
                    findViewById(R.id.detailLl).setVisibility(View.GONE);
                    findViewById(R.id.removeTv02).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.removeTv02)).setText("您的动态因被岛友举报，正在重新审核中，小助手会尽快处理。若有疑问请点击下方按钮，联系客服进行申诉");
                    findViewById(R.id.complainTv).setVisibility(View.VISIBLE);
                    findViewById(R.id.complainTv).setOnClickListener(view -> {
                        MobAgentUtils.addAgent(mContext, "xqd_appeal");
                        ActivityConTroller.toKefu(mContext);
                    });
                } else if (loadBean.getStatus() == 3 || loadBean.getStatus() == 4 && !TextUtils.isEmpty(loadBean.getUid()) && !UserConfig.getInstance().getUid().equals(loadBean.getUid())) {
                    // Because && binds tighter than ||, status 3 always shows the removed panel,
                    // while status 4 shows it only when the uid is non-empty and differs from the
                    // current user's. Status 4 seen by the author falls through to the content
                    // views.
                    findViewById(R.id.removeLl).setVisibility(View.VISIBLE);
                    findViewById(R.id.detailLl).setVisibility(View.GONE);
                    if (loadBean.getStatus() == 3) {
                        ((TextView) findViewById(R.id.removeTv)).setText("该内容已被删除");
                    } else {
                        ((TextView) findViewById(R.id.removeTv)).setText("该内容已被禁用");
                    }
                } else if (loadBean.getStatus() == 5) {
                    // Status 5: the author sees an under-review notice with the appeal button;
                    // everyone else sees the pending-review text without it.
                    if (UserConfig.getInstance().getUid().equals(loadBean.getUid())) {
                        TextView removeTv = findViewById(R.id.removeTv);
                        removeTv.setVisibility(View.GONE);

                        findViewById(R.id.removeLl).setVisibility(View.VISIBLE);
                        findViewById(R.id.detailLl).setVisibility(View.GONE);
                        findViewById(R.id.removeTv02).setVisibility(View.VISIBLE);
                        ((TextView) findViewById(R.id.removeTv02)).setText("您的动态正在审核中，若有疑问请点击下方按钮，联系客服进行申诉");
                        findViewById(R.id.complainTv).setVisibility(View.VISIBLE);
                        findViewById(R.id.complainTv).setOnClickListener(view -> {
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
                } else if (loadBean.getStatus() == 8) {
                    // Status 8 hides the content only from other users; the author gets the normal
                    // article or post view.
                    if (!UserConfig.getInstance().getUid().equals(loadBean.getUid())) {
                        ((TextView) findViewById(R.id.removeTv)).setText("该内容待审核");
                        findViewById(R.id.removeLl).setVisibility(View.VISIBLE);
                        findViewById(R.id.detailLl).setVisibility(View.GONE);
                        findViewById(R.id.removeTv02).setVisibility(View.VISIBLE);
                        ((TextView) findViewById(R.id.removeTv02)).setText("需要等待系统审核通过后在查看哦~");
                    } else if (loadBean.getType() == 8) {
                        initArticleContentView();
                    } else {
                        initDynamicContentView(loadBean);
                    }
                } else if (loadBean.getType() == 8) {
                    //文章
                    initArticleContentView();
                } else {
                    initDynamicContentView(loadBean);
                }

                // unType 19 gets a separate answer-page event; onPause sends the matching leave
                // event.
                if (loadBean.getUnType() == 19) {
                    MobAgentUtils.addPageAgent(mContext, "xqd_community_page_content_detail_answer", pageId);
                }

                // Both counters follow the zero/99+ rule, and the praise icon is set from the
                // loaded praise flag.
                dynamicCommentQuantityTv.setVisibility(loadBean.getCommentNum() == 0 ? View.GONE : View.VISIBLE);
                dynamicCommentQuantityTv.setText(loadBean.getCommentNum() <= 99 ? String.valueOf(loadBean.getCommentNum()) : "99+");
                dynamicPraiseQuantityTv.setVisibility(loadBean.getPraiseNum() == 0 ? View.GONE : View.VISIBLE);
                dynamicPraiseQuantityTv.setText(loadBean.getPraiseNum() <= 99 ? String.valueOf(loadBean.getPraiseNum()) : "99+");
                dynamicLikeIv.setImageResource(loadBean.getPraise() ? R.mipmap.discovery_card_praise_select : R.mipmap.discovery_detail_praise);
                refreshTitleBarView();
                initTitleFollowTvClickListener();

                // 免费礼物弹窗
                LogUtil.d("--------查看动态详情免费礼物  " + loadBean.getFreeGift());
                // The free-gift dialog is shown whenever the detail carries one. The source fields
                // are filled in only when the post id is non-zero.
                FreeGiftBean freeGift = loadBean.getFreeGift();
                if (freeGift != null) {
                    if (loadBean.getId() != 0) {
                        freeGift.setSourceId(String.valueOf(loadBean.getId()));
                        freeGift.setSource(2);
                        freeGift.setDiscoverySource(true);
                    }

                    new FreeGiftDialogBuilder().showFreeGiftDialog(mContext, loadBean.getFreeGift(), new FreeGiftDialogBuilder.SendFreeGiftListener() {
                        @Override
                        public void onSendFreeGift(int giftType, int number, int giftId) {
                            UserSimple userSimple = new UserSimple();
                            // Parses the author uid as an int, so the free-gift send needs a
                            // numeric uid.
                            userSimple.setUid(Integer.parseInt(loadBean.getUid()));
                            userSimple.setNickname(loadBean.getNickName());

                            // After a send from the community page succeeds, it tracks the gift
                            // and asks the view model to create the matching dynamic message with
                            // the bonus info.
                            FreeGiftManager.getInstance().sendFreeGift(mContext, loadBean.getFreeGift(), userSimple,
                                    new FreeGiftManager.OnSendGiftCallbackImp() {
                                        @Override
                                        public void onSendGiftFromDiscovery(FreeGiftBean freeGiftBean, String bonusInfo) {
                                            super.onSendGiftFromDiscovery(freeGiftBean, bonusInfo);
                                            V2RecAgentUtils.trackSendGift(loadBean.getRequest_id(), loadBean.getUid(), String.valueOf(giftId), "1", "community");
                                            viewModel.createMessageDynamic(mContext, freeGiftBean, bonusInfo);
                                        }
                                    });
                        }
                    });
                }
            }
        });

        // 相关动态刷新
        viewModel.getmRelatedDynamicObservable().observe(this, new Observer<List<ForwardEntity>>() {
            @Override
            public void onChanged(List<ForwardEntity> forwardEntities) {
                // Related posts go to the top view that matches isArticleDetail. Nothing happens
                // if that view has not been created yet.
                if (isArticleDetail) {
                    if (articleTopView != null) {
                        articleTopView.refreshRelated(forwardEntities);
                    }
                } else {
                    if (detailTopView != null) {
                        detailTopView.refreshRelated(forwardEntities);
                    }
                }
            }
        });

        viewModel.getDeleteDynamicObservable().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean result) {
                // Unboxes the Boolean, so the view model must post a non-null value. After a
                // delete succeeds, the broadcast carries the post id so lists can drop it, and the
                // page closes; false leaves the page open.
                if (result) {
                    Intent intent = new Intent(mContext.getPackageName() + ".dynamic.detail.delete");
                    intent.putExtra("dynamicId", String.valueOf(dynamicEntity.getId()));
                    LocalBroadcastManager.getInstance(mContext.getApplicationContext()).sendBroadcast(intent);
                    finish();
                }
            }
        });

        /*一键屏蔽*/
        viewModel.getBlockDynamicContentObservable().observe(this, result -> {
            // Only the exact string "success" counts as blocked. Any other value, including a
            // different message, shows the failure toast.
            if (result.equals("success")) {
                Intent intent = new Intent(mContext.getPackageName() + ".refresh.discovery.delete");
                intent.putExtra("dynamicId", String.valueOf(dynamicEntity.getId()));
                LocalBroadcastManager.getInstance(mContext.getApplicationContext()).sendBroadcast(intent);
                finish();
            } else {
                AppToast.showShortText(mContext, "屏蔽失败");
            }
        });

        // 一键屏蔽用户
        viewModel.getBlockUserObservable().observe(this, result -> {
            if (result.equals("success")) {
                Intent intent = new Intent(mContext.getPackageName() + ".refresh.discovery.block.delete");
                // For an operated post whose operation has an author, that author is the one
                // blocked in other lists. Otherwise the post's own uid is used.
                if (dynamicEntity.getIsOperate() == 1
                        && dynamicEntity.getOperation() != null
                        && dynamicEntity.getOperation().author != null) {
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

        viewModel.getStoreDynamicObservable().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                // Show type 5 keeps the collect flag on the operation object; the other types keep
                // it on the entity. Either flag is toggled locally without reading the response.
                if (dynamicEntity.getShowType() == 5) {
                    dynamicEntity.getOperation().isCollect = !dynamicEntity.getOperation().isCollect;
                } else {
                    dynamicEntity.setCollect(!dynamicEntity.isCollect());
                }
                // On an article only the toast and broadcast happen, because the article top view
                // is not refreshed for the store action.
                if (!isArticleDetail) {
                    detailTopView.refreshData(dynamicEntity, "ACTION_STORE");
                }
                AppToast.showCustomText1(mContext, "操作成功");
                Intent intent = new Intent(mContext.getPackageName() + ".refresh.discovery.store");
                intent.putExtra("dynamic_data", dynamicEntity);
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
            }
        });

        viewModel.getFollowResultObservable().observe(this, new Observer<FollowResultEntity>() {
            @Override
            public void onChanged(FollowResultEntity result) {
                // A null result means the request failed, and the network toast is shown. A
                // non-null result is applied as the new follow state.
                if (result != null) {
                    // The stored pre-request state picks the toast: anything other than "true"
                    // means the tap was a follow, which also sends the follow tracking events.
                    if (!followParams.get("FOLLOW_STATUS").equals("true")) {
                        AppToast.showCustomText1(mContext, "关注成功");
                        //推荐手动关注
                        if (dynamicEntity != null) {
                            RecAgentUtils.pushDatagrandBhv(8, dynamicEntity.getDatagrandId());
                            V2RecAgentUtils.trackFollow(dynamicEntity.getRequest_id(), Integer.parseInt(dynamicEntity.getUid()));
                        }
                    } else {
                        AppToast.showCustomText1(mContext, "取消关注成功");
                    }
                    // Follow status 0 means not followed; any other value means followed. The raw
                    // status is stored too, because refreshTitleBarView reads it.
                    if (result.status == 0) {
                        dynamicEntity.setFollow(false);
                    } else {
                        dynamicEntity.setFollow(true);
                    }
                    dynamicEntity.setFollowStatus(result.status);
                    if (isArticleDetail) {
                        articleTopView.refreshData(dynamicEntity, "ACTION_FOLLOW");
                    } else {
                        detailTopView.refreshData(dynamicEntity, "ACTION_FOLLOW");
                    }
                    refreshTitleBarView();
                    Intent intent = new Intent(mContext.getPackageName() + ".DiscoveryFollowRefresh");
                    // Operated posts broadcast the operation author's uid; other posts broadcast
                    // the post uid.
                    if (dynamicEntity.getIsOperate() == 1) {
                        intent.putExtra("uid", dynamicEntity.getOperation().author.uid);
                    } else {
                        intent.putExtra("uid", dynamicEntity.getUid());
                    }
                    intent.putExtra("follow", dynamicEntity.isFollow());
                    intent.putExtra("follow_status", dynamicEntity.getFollowStatus());
                    LocalBroadcastManager.getInstance(mContext.getApplicationContext()).sendBroadcast(intent);
                } else {
                    AppToast.showShortText(mContext, "网络出现异常");
                }
            }
        });

        viewModel.getPraiseObservable().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean result) {
                // Recommendation tracking is sent only on success from the recommend feed. The
                // icon and the broadcast follow the entity's current praise flag whether or not
                // the request succeeded.
                if (result) {
                    if ("社区_推荐".equals(pageFrom)) {
                        // 分发v1 点赞
                        RecAgentUtils.pushDatagrandBhv(3, dynamicEntity.getDatagrandId());
                    }
                }
                dynamicLikeIv.setImageResource(dynamicEntity.getPraise() ? R.mipmap.discovery_card_praise_select : R.mipmap.discovery_detail_praise);
                Intent intent = new Intent(mContext.getPackageName() + ".refresh.dynamic.detail_data");
                intent.putExtra("dynamic_data", dynamicEntity);
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
            }
        });

        viewModel.getmCopyArticleDraftObservable().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                // A non-empty result opens the article editor with albumType 1.
                if (!TextUtils.isEmpty(s)) {
                    ARouter.getInstance().build("/app/DiscoveryAlbumArticleActivity")
                            .withInt("albumType", 1)
                            .navigation(mContext);
                }
            }
        });

        viewModel.getStickDynamicObservable().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                // Toggles the group-top flag locally without reading the response, then refreshes
                // the post top view and broadcasts the change.
                dynamicEntity.setGroupTop(!dynamicEntity.isGroupTop());
                detailTopView.refreshData(dynamicEntity, "ACTION_STICK");
                Intent intent = new Intent(mContext.getPackageName() + ".refresh.discovery.stick");
                intent.putExtra("dynamic_data", dynamicEntity);
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
            }
        });

        // 上报浏览
        Map params = new HashMap<>();
        // Browse report is fire-and-forget: both callbacks are empty, so failures are ignored. The
        // raw Map allows the Integer channel id next to the String post id.
        params.put("id", dynamicId);
        if (fromChannelId > 0) {
            params.put("fromChannelId", fromChannelId);
        }

        RetrofitManager.getRetrofit()
                .create(IDiscoveryApi.class)
                .browseData(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(body -> {
                }, throwable -> {
                });

        viewModel.getRemoveDynamicObservable().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String tip) {
                // Shows the delete confirmation; the posted string decides whether the
                // experience-and-coin warning is included.
                showDeleteDialog(tip);
            }
        });

        viewModel.getDeleteDiscoveryQACheckGoldObservable().observe(this, new Observer<CheckDeleteDynamicQABean>() {
            @Override
            public void onChanged(CheckDeleteDynamicQABean deleteBean) {

                // Decides how to delete a Q&A answer. With reduceCoin 50 and POINTS 30, the
                // insufficient-balance notice is shown and nothing is deleted. With POINTS 80, a
                // confirm dialog is shown. With reduceCoin 0 and isAccept 1, a plain confirm is
                // shown. Otherwise, or with a null result, the answer is deleted at once.
                if (deleteBean != null) {
                    if (deleteBean.getReduceCoin() > 0) {
                        //需要扣除问答金币

                        // 余额不足
                        if (UserConfig.getInstance().getLong("POINTS") < deleteBean.getReduceCoin()) {
                            // POINTS is the stored coin balance compared against the coins the
                            // deletion would take back; a shortfall ends here without deleting.
                            MobAgentUtils.addAgent(mContext, "xqd_community_answer_delete_notice_nocoin");
                            String content = "账号余额不足支付需退回悬赏金金额" + deleteBean.getReduceCoin() + "金币。无需删除答案，对您不会造成任何影响。";
                            showDeleteDiscoverQACoinsInsufficientDialog(content);
                            return;
                        }

                        // 余额充足
                        MobAgentUtils.addAgent(mContext, "xqd_community_answer_delete_notice_coin_exposure");
                        String content = "您的回答已经被采纳，确定要删除吗？若您确定删除，将会退回问题悬赏金" + deleteBean.getReduceCoin() + "金币";
                        showDeleteDiscoveryQATipDialog(content);

                    } else {
                        //不需要扣除问答金币
                        MobAgentUtils.addAgent(mContext, "xqd_community_answer_delete_notice_exposure");
                        // Even when no coins are taken back, an accepted answer still needs
                        // confirmation before deletion.
                        if (deleteBean.getIsAccept() == 1) {
                            //已采纳，确认后再删除
                            String content = "您的回答已经被采纳，确定要删除吗？";
                            showDeleteDiscoveryQATipDialog(content);
                            return;
                        }
                        //未采纳，直接删除
                        viewModel.deleteDynamic(mContext, dynamicId);
                    }
                } else {
                    //没有检测结果，直接删除
                    viewModel.deleteDynamic(mContext, dynamicId);
                }
            }
        });

        // 快捷打赏
        viewModel.getDynamicQuickGiftObservable().observe(this, new Observer<DynamicQuickGiftBean>() {
            @Override
            public void onChanged(DynamicQuickGiftBean loadBean) {
                // An empty or missing quick-gift list hides the gift row and shrinks the input
                // area. The height change is posted so it runs after the view has layout params.
                if (loadBean == null || loadBean.getList().isEmpty()) {

                    // 修改 commentInputFl 的 layout 属性
                    commentInputFl.post(() -> {
                        // The height is 70 × scaledDensity px, which is 210 px at a scaledDensity
                        // of 3. With gifts present the height is 122 × scaledDensity, which is 366
                        // px.
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) commentInputFl.getLayoutParams();
                        layoutParams.height = (int) (70 * mContext.getResources().getDisplayMetrics().scaledDensity);
                        commentInputFl.setLayoutParams(layoutParams);
                    });

                    quickRootLl.setVisibility(View.GONE);
                    return;
                }

                // 修改 commentInputFl 的 layout 属性
                commentInputFl.post(() -> {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) commentInputFl.getLayoutParams();
                    layoutParams.height = (int) (122 * mContext.getResources().getDisplayMetrics().scaledDensity);
                    commentInputFl.setLayoutParams(layoutParams);
                });

                // The exposure event fires each time a non-empty list arrives.
                quickRootLl.setVisibility(View.VISIBLE);
                MobAgentUtils.addAgent(mContext, "xqd_community_content_detail_quickgift_exposure");

                // The adapter and the click handler share the same list object, so changes to bean
                // numbers are seen by both.
                dynamicQuickGiftAdapter.setDataList(loadBean.getList());
                dynamicQuickGiftList = loadBean.getList();
            }
        });
    }

    /**
     * Switches to the content layout, shows either the editor bar or the comment input, binds the
     * article top view with a click dispatcher keyed by releaseType, and collapses the header 500
     * ms later if jumpToComment is set.
     */
    private void initArticleContentView() {
        findViewById(R.id.removeLl).setVisibility(View.GONE);
        findViewById(R.id.detailLl).setVisibility(View.VISIBLE);
        if (isEditorChoose) {
            dynamicEditorFl.setVisibility(View.VISIBLE);
            commentInputFl.setVisibility(View.GONE);
            // Ignoring an editor pick sends the same ".dynamic.detail.delete" action as a real
            // delete, so lists drop the article, and then the page closes. Accepting it refreshes
            // comments, restores the comment input, marks the entity chosen and broadcasts it.
            dynamicEditorFl.setListener(new DynamicEditorView.OnEditorListener() {
                @Override
                public void onIgnore() {
                    Intent intent = new Intent();
                    intent.setAction(mContext.getPackageName() + ".dynamic.detail.delete");
                    intent.putExtra("dynamicId", String.valueOf(dynamicEntity.getId()));
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                    finish();
                }

                @Override
                public void onSuccess() {
                    // Uses the comment fragment created by the detail observer, which runs before
                    // this method.
                    detailCommentFragment.refreshComments();
                    dynamicEditorFl.setVisibility(View.GONE);
                    commentInputFl.setVisibility(View.VISIBLE);
                    dynamicEntity.setIsEditorChoose(1);
                    Intent intent = new Intent();
                    intent.setAction(mContext.getPackageName() + ".refresh.discovery.dynamic.editor.choose");
                    intent.putExtra("dynamic_data", dynamicEntity);
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                }
            }).setPageName("动态详情").init(dynamicEntity);
        } else {
            commentInputFl.setVisibility(View.VISIBLE);
            dynamicEditorFl.setVisibility(View.GONE);
        }

        articleTopView = findViewById(R.id.articleTopView);
        articleTopView.setVisibility(View.VISIBLE);

        // releaseType selects the action: 2 praise, 8 follow, 200/201 external share, 10 group, 35
        // chat, 3 comment input, 4 share sheet.
        articleTopView.bindData(dynamicEntity, dynamicEntity.getTitle(), dynamicEntity
                .getPics(), 3, new ItemBtnClickListener() {
            @Override
            public void onBtnClick(View v, int releaseType, int loadType, Object obj) {
                if (releaseType == 2) {
                    startArticlePraise();
                } else if (releaseType == 8) {
                    // 关注
                    followParams.put("FOLLOW_STATUS", Boolean.toString(dynamicEntity.isFollow()));
                    // On an operated post, the operation's uid is followed, and a confirm dialog
                    // is shown only when isFollowAuthor is 1. Other posts confirm before
                    // unfollowing and follow directly otherwise.
                    if (dynamicEntity != null && dynamicEntity.getIsOperate() == 1) {
                        if (dynamicEntity.getOperation().isFollowAuthor == 1) {
                            ADialog.newBuilder()
                                    .with(mContext)
                                    .layoutId(R.layout.dialog_success)
                                    .viewVisible(R.id.iconIV, View.GONE)
                                    .viewVisible(R.id.contentTV, View.GONE)
                                    .viewText(R.id.titleTV, "是否取消关注?")
                                    .width(0.8f)
                                    .height(ViewGroup.LayoutParams.WRAP_CONTENT)
                                    .viewText(R.id.cancelTV, "取消")
                                    .viewText(R.id.confirmTV, "确定")
                                    .viewOnClickDismissListener(R.id.cancelTV, null)
                                    .viewOnClickDismissListener(R.id.confirmTV, new OnClickDismissListener() {
                                        @Override
                                        public void onClick(View v, View dialogV) {
                                            viewModel.follow(mContext, dynamicEntity.getOperation().uid);
                                        }
                                    })
                                    .outsideTouchable(false)
                                    .gravity(Gravity.CENTER)
                                    .create()
                                    .show();
                        } else {
                            viewModel.follow(mContext, dynamicEntity.getOperation().uid);
                        }
                    } else {
                        if (dynamicEntity.isFollow()) {
                            ADialog.newBuilder()
                                    .with(mContext)
                                    .layoutId(R.layout.dialog_success)
                                    .viewVisible(R.id.iconIV, View.GONE)
                                    .viewVisible(R.id.contentTV, View.GONE)
                                    .viewText(R.id.titleTV, "是否取消关注?")
                                    .width(0.8f)
                                    .height(ViewGroup.LayoutParams.WRAP_CONTENT)
                                    .viewText(R.id.cancelTV, "取消")
                                    .viewText(R.id.confirmTV, "确定")
                                    .viewOnClickDismissListener(R.id.cancelTV, null)
                                    .viewOnClickDismissListener(R.id.confirmTV, new OnClickDismissListener() {
                                        @Override
                                        public void onClick(View v, View dialogV) {
                                            viewModel.follow(mContext, dynamicEntity.getUid());
                                        }
                                    })
                                    .outsideTouchable(false)
                                    .gravity(Gravity.CENTER)
                                    .create()
                                    .show();
                        } else {
                            viewModel.follow(mContext, dynamicEntity.getUid());
                        }
                    }
                    // 我要关注(这里不管是关注还是取消关注都是传入entity.isFollow()的统计)
                    if (dynamicEntity.isFollow()) {
                        // These calls run before the follow request returns, so isFollow still
                        // holds the state from before the tap.
                        RecAgentUtils.pushDatagrandBhv(8, dynamicEntity.getDatagrandId());
                        V2RecAgentUtils.trackFollow(dynamicEntity.getRequest_id(), Integer.parseInt(dynamicEntity.getUid()));
                    }
                } else if (releaseType == 200 || releaseType == 201) {
                    // 分享到微信朋友圈或小程序
                    RecAgentUtils.pushDatagrandBhv(5, dynamicEntity.getDatagrandId());
                    // The cover is the first picture with isCover 1, using its cover URL or its
                    // base URL when the cover URL is empty. Its annex type feeds the share title
                    // helper, and -1 is used when no picture is marked as cover.
                    V2RecAgentUtils.trackShare(dynamicEntity.getRequest_id(), Collections.singletonList(dynamicEntity.getId()), "feed", "community");
                    String shareUrl = dynamicEntity.getShareUrl();
                    AnnexEntity annexImg = null;
                    String cover = "";
                    for (AnnexEntity annexEntity : dynamicEntity.getPics()) {
                        if (annexEntity.isCover == 1) {
                            annexImg = annexEntity;
                            cover = TextUtils.isEmpty(annexEntity.getCoverUrl()) ? annexEntity.getBaseUrl() :
                                    annexEntity.getCoverUrl();
                            break;
                        }
                    }
                    Map<String, String> shareParams = new HashMap<>();
                    DynamicParamsHelper.getShareTitleAndContent(shareParams, dynamicEntity.getTitle(),
                            dynamicEntity.getContent(), annexImg != null ? annexImg.getAnnexType() : -1,
                            dynamicEntity.getNickName());
                    String shareTitle = shareParams.get("TITLE");
                    String shareContent = shareParams.get("CONTENT");
                    // 200 shares the link to moments; 201 shares a mini program card built from
                    // the path below.
                    if (releaseType == 200) {
                        ShareUtils.shareUrlToWechatMoments(mContext, shareUrl, cover,
                                shareTitle, shareContent, new ShareCallback() {
                                    @Override
                                    public void callback(boolean share) {
                                        if (share) {
                                            TaskGuideManager.getInstance()
                                            .completeTask(mContext, 121, false);
                                        }
                                        // The share count goes up whether or not the share
                                        // succeeded; only the task completion depends on the
                                        // success flag.
                                        dynamicEntity.setShareNum(dynamicEntity.getShareNum() + 1);
                                    }
                                });
                    } else {
                        // 小程序路径：uid-用户ID、wid-动态ID、from=app 表示来自app分享
                        String originId = UserConfig.getInstance().getUid();
                        // The path carries the current user's uid and invite code, the post id as
                        // wid, and type 1 when the show type is 5, else 0. For example, post id 42
                        // with show type 5 gives wid=42&type=1.
                        String url = String.format("pages/detail/detail?uid=%s&from=app&inviteCode=%s&wid=%d&type=%d",
                                originId, UserConfig.getInstance().getInviteCode(), dynamicEntity.getId(), (dynamicEntity.getShowType() == 5 ? 1 : 0));
                        ShareUtils.shareMiniProgramToWechat(mContext,
                                "YOUR_MINI_PROGRAM_ID",
                                url,
                                "http://www.app.example/", cover, shareTitle, shareContent,
                                new ShareCallback() {
                                    @Override
                                    public void callback(boolean share) {
                                        if (share) {
                                            TaskGuideManager.getInstance()
                                            .completeTask(mContext, 121, false);
                                        }
                                        dynamicEntity.setShareNum(dynamicEntity.getShareNum() + 1);
                                    }
                                });
                    }

                } else if (releaseType == 10) {
                    // Opens the group and passes whether the user has joined it (isJoin greater
                    // than 0).
                    ActivityConTroller.toGroupAndCheckJoin(mContext, dynamicEntity.getGroupInfo().getGid(), dynamicEntity.getGroupInfo().getIsJoin() > 0);
                } else if (releaseType == 35) {
                    // Tracking needs the author uid as an int. A non-numeric uid skips tracking
                    // but still sends the greeting and opens the chat.
                    try {
                        int uid = Integer.parseInt(dynamicEntity.getUid());
                        V2RecAgentUtils.trackChat(dynamicEntity.getRequest_id(), uid, "community");
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }

                    new MainViewModel(getApplication()).greet(mContext, String.valueOf(dynamicEntity.getUid()), dynamicEntity.getNickName(), "社区文章详情问好", new JsonConsumer<String>(mContext) {
                        @Override
                        public void onSuccess(final String result) throws Exception {
                            super.onSuccess(result);
                            // Opens the chat 500 ms after the greeting call returns. A "1001"
                            // result adds the trailing true argument to toChatUser; any other
                            // result leaves it out.
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (!TextUtils.isEmpty(result) && "1001".equals(result)) {
                                        ActivityConTroller.toChatUser(mContext, String.valueOf(dynamicEntity.getUid()),
                                                dynamicEntity.getNickName(),
                                                "", true);
                                    } else {
                                        ActivityConTroller.toChatUser(mContext, String.valueOf(dynamicEntity.getUid()),
                                                dynamicEntity.getNickName(),
                                                "");
                                    }
                                }
                            }, 500);
                        }
                    });

                } else if (releaseType == 3) {
                    // 评论回复输入
                    if (dynamicEntity == null) {
                        // Comment input is blocked when no entity is loaded and when the entity is
                        // marked deleted.
                        return;
                    }
                    if (dynamicEntity.isShowDelImg()) {
                        AppToast.showCustomText1(mContext, "该内容已被删除，无法操作");
                        return;
                    }
                    detailCommentFragment.startComment();
                } else if (releaseType == 4) {
                    // 分享
                    dynamicShare();
                }
            }
        });
        // Waits 500 ms so the article view can lay out before the header is collapsed.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (jumpToComment) {
                    scrollToComment();
                }
            }
        }, 500);
        // Lets the article top view drive the title music button that appears when the header is
        // collapsed.
        articleTopView.setExternalMusicPlayView(titleMusicPlayIv);
    }

    /**
     * Post counterpart of initArticleContentView. It binds the post top view with its own click
     * dispatcher and, 500 ms later, picks one of three jump-to-comment behaviours.
     */
    private void initDynamicContentView(DiscoveryDynamicEntity loadBean) {
        findViewById(R.id.removeLl).setVisibility(View.GONE);
        findViewById(R.id.detailLl).setVisibility(View.VISIBLE);
        if (isEditorChoose) {
            dynamicEditorFl.setVisibility(View.VISIBLE);
            commentInputFl.setVisibility(View.GONE);
            dynamicEditorFl.setListener(new DynamicEditorView.OnEditorListener() {
                @Override
                public void onIgnore() {
                    // Ignoring here sends ".dynamic.edit.ignore.refurbish" through
                    // BroadcastManager instead of the delete action the article page uses.
                    BroadcastManager.newBuilder(mContext, ".dynamic.edit.ignore.refurbish")
                    .withString("dynamicId", String.valueOf(dynamicEntity.getId()))
                            .sendBroadCast();
                    finish();
                }

                @Override
                public void onSuccess() {
                    detailCommentFragment.refreshComments();
                    dynamicEditorFl.setVisibility(View.GONE);
                    commentInputFl.setVisibility(View.VISIBLE);
                    dynamicEntity.setIsEditorChoose(1);
                    Intent intent = new Intent();
                    intent.setAction(mContext.getPackageName() + ".refresh.discovery.dynamic.editor.choose");
                    intent.putExtra("dynamic_data", dynamicEntity);
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                }
            }).setPageName("动态详情").init(dynamicEntity);
        } else {
            commentInputFl.setVisibility(View.VISIBLE);
            dynamicEditorFl.setVisibility(View.GONE);
        }

        detailTopView = findViewById(R.id.detailTopView);
        detailTopView.setVisibility(View.VISIBLE);

        // The recommend feed gets the recommend show type as its music type; every other source
        // uses 3.
        int musicType = "社区_推荐".equals(pageFrom) ? DiscoveryDynamicAdapter
                .TYPE_DISCOVER_RECOMMEND_SHOW : 3;

        detailTopView.bindData(mContext,
                (v, releaseType, loadType, obj) -> {
                    // Template and music titles are read on each click only for the analytics
                    // events below; a missing template or music gives an empty title.
                    DiscoveryNotePageMainEntity.ListEntity bgTpl = dynamicEntity.getBgTpl();
                    DiscoveryMusicMainEntity.ListEntity bgMusic = dynamicEntity.getBgMusic();
                    String paperTitle = bgTpl != null ? bgTpl.title : "";
                    String musicTitle = bgMusic != null ? bgMusic.title : "";
                    if (releaseType == 2) {
                        // The top view passes its praise map as obj; the cast assumes String keys
                        // and values.
                        praiseParams = (Map<String, String>) obj;
                        Map<String, String> params = new HashMap<>();
                        // Operated posts praise the operation (aims 3, operation id) without the
                        // bonus check or tracking. Other posts praise the post itself (aims 1,
                        // post id). from=1 is added for editor-sourced praise.
                        if (dynamicEntity != null && dynamicEntity.getIsOperate() == 1) {
                            params.put("aims", "3");
                            params.put("id", String.valueOf(dynamicEntity.getOperation().id));
                            if (isEditorPraise) {
                                params.put("from", "1");
                            }
                            viewModel.praise(mContext, params);

                        } else {
                            // loadBean is the same object as dynamicEntity at bind time. Once a
                            // bonus has been claimed on a praised post, the praise cannot be
                            // removed.
                            if (loadBean.getBonus() != null && loadBean.getBonus().isReceived && loadBean.getPraise()) {
                                AppToast.showCustomText1(mContext, "已经领取红包，不能取消点赞");
                                return;
                            }
                            // The like event is logged only when the post was not praised before
                            // this tap.
                            if (!loadBean.getPraise()) {
                                MobAgentUtils.addAgent(mContext,
                                "xqd_community_content_like",
                                        new Pair<>("pagename", "动态-详情"),
                                        new Pair<>("content_id", String.valueOf(dynamicEntity.getId())),
                                        new Pair<>("paperName", paperTitle),
                                        new Pair<>("musicName", musicTitle),
                                        new Pair<>("from", pageFrom)
                                        );
                            }
                            // trackLike receives the negation of PRARISE_STATUS, which treats that
                            // value as the state before the tap.
                            boolean parsieStatus = Boolean.parseBoolean(praiseParams.get("PRARISE_STATUS"));
                            V2RecAgentUtils.trackLike(dynamicEntity.getRequest_id(), Collections.singletonList(dynamicEntity.getId()), "feed", "community", !parsieStatus);
                            // A heat event is pushed on every praise tap in this branch, unlike as
                            // well as like.
                            RecAgentUtils.pushHeatBhv(String.valueOf(dynamicEntity.getId()), 3);
                            params.put("aims", "1");
                            params.put("id", String.valueOf(dynamicEntity.getId()));
                            if (isEditorPraise) {
                                params.put("from", "1");
                            }
                            viewModel.praise(mContext, params);
                        }
                    } else if (releaseType == 4) {
                        MobAgentUtils.addAgent(mContext,
                        "xqd_community_content_share",
                                        new Pair<>("pagename", "动态-详情"),
                                        new Pair<>("content_id", String.valueOf(dynamicEntity.getId())),
                                        new Pair<>("paperName", paperTitle),
                                        new Pair<>("musicName", musicTitle)
                                        );
                        // 分享
                        Jzvd.goOnPlayOnPause();

                        // The top view supplies URL, IMG_URL, TITLE, CONTENT, USER_ID and
                        // CONTENT_ID. No mini program id or path is passed, so the share sheet's
                        // friend option sends a plain link.
                        Map<String, String> params = (Map<String, String>) obj;
                        shareUrlTo(mContext, params.get("URL"),
                                params.get("IMG_URL"),
                                params.get("TITLE"),
                                params.get("CONTENT"),
                                null, null,
                                params.get("USER_ID"), new ShareCallback() {
                                    @Override
                                    public void callback(boolean share) {
                                        if (share) {
                                            TaskGuideManager.getInstance().completeTask(mContext, 121, false);
                                        }
                                        // The share count goes up for every callback, and shareAdd
                                        // reports the share only when CONTENT_ID is non-empty.
                                        dynamicEntity.setShareNum(dynamicEntity.getShareNum() + 1);
                                        String contentId = params.get("CONTENT_ID");
                                        if (!TextUtils.isEmpty(contentId)) {
                                            viewModel.shareAdd(mContext, contentId, 1, 2);
                                        }
                                    }
                                });
                    } else if (releaseType == 8) {
                        // 关注
                        followParams.put("FOLLOW_STATUS", Boolean.toString(dynamicEntity.isFollow()));
                        // Operated posts are followed without a confirmation. Non-operated posts
                        // confirm only before an unfollow, and log the follow event only on a
                        // follow.
                        if (dynamicEntity != null && dynamicEntity.getIsOperate() == 1) {
                            viewModel.follow(mContext, loadBean.getOperation().uid);
                        } else {
                            if (loadBean.isFollow()) {
                                ADialog.newBuilder().with(mContext).layoutId(R.layout.dialog_success).viewVisible(R.id.iconIV, View.GONE).viewVisible(R.id.contentTV, View.GONE).viewText(R.id.titleTV, "是否取消关注?").width(0.8f).height(ViewGroup.LayoutParams.WRAP_CONTENT).viewText(R.id.cancelTV, "取消").viewText(R.id.confirmTV, "确定").viewOnClickDismissListener(R.id.cancelTV, null).viewOnClickDismissListener(R.id.confirmTV, new OnClickDismissListener() {
                                    @Override
                                    public void onClick(View view, View dialogV) {
                                        viewModel.follow(mContext, loadBean.getUid());
                                    }
                                }).outsideTouchable(false).gravity(Gravity.CENTER).create().show();
                            } else {
                                MobAgentUtils.addAgent(mContext,
                                "xqd_community_content_follow",
                                        new Pair<>("pagename", "动态-详情"),
                                        new Pair<>("content_id", String.valueOf(dynamicEntity.getId())),
                                        new Pair<>("paperName", paperTitle),
                                        new Pair<>("musicName", musicTitle)
                                        );
                                viewModel.follow(mContext, loadBean.getUid());
                            }
                        }
                    } else if (releaseType == 10) {
                        // Same group navigation as the article page.
                        ActivityConTroller.toGroupAndCheckJoin(mContext, dynamicEntity.getGroupInfo().getGid(), dynamicEntity.getGroupInfo().getIsJoin() > 0);

                    } else if (releaseType == 35) {
                        // 聊天
                        try {
                            // Same chat flow as the article page, but the greeting text marks it
                            // as coming from a post detail.
                            int uid = Integer.parseInt(dynamicEntity.getUid());
                            V2RecAgentUtils.trackChat(dynamicEntity.getRequest_id(), uid, "community");
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        new MainViewModel(getApplication()).greet(mContext, String.valueOf(dynamicEntity.getUid()), dynamicEntity.getNickName(), "社区作品详情问好", new JsonConsumer<String>(mContext) {
                            @Override
                            public void onSuccess(final String result) throws Exception {
                                super.onSuccess(result);
                                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (!TextUtils.isEmpty(result) && "1001".equals(result)) {
                                            ActivityConTroller.toChatUser(mContext, String.valueOf(dynamicEntity.getUid()),
                                                    dynamicEntity.getNickName(),
                                                    "", true);
                                        } else {
                                            ActivityConTroller.toChatUser(mContext, String.valueOf(dynamicEntity.getUid()),
                                                    dynamicEntity.getNickName(),
                                                    "");
                                        }
                                    }
                                }, 500);
                            }
                        });
                    } else if (releaseType == 3) {
                        // Opens the comment input in the fragment with no deleted-post check,
                        // unlike the article dispatcher.
                        detailCommentFragment.startComment();
                    }
                }, dynamicEntity,
                showGroupStick, musicType);

        // After 500 ms only the first matching case runs. A post with no comments reached from a
        // comment button collapses the header and opens the input. A given commentId collapses the
        // header and sets the reply hint. Otherwise jumpToComment just collapses the header.
        new Handler().postDelayed(() -> {
            ViewGroup fragmentContainerFl = findViewById(R.id.fragmentContainerFl);
            if (null != dynamicEntity && dynamicEntity.getCommentNum() == 0
                    && isComment) {
                //没有评论，但从评论按钮跳转
                scrollToComment();
                if (null != detailCommentFragment) {
                    detailCommentFragment.startComment();
                }
            } else if (!TextUtils.isEmpty(commentId)) {
                //指定了评论，跳转到评论区
                scrollToComment();
                // The reply hint is not shown when the reply target is the current user.
                if (!UserConfig.getInstance().getUid().equals(replyUid)) {
                    bottomInputTv.setText("回复 " + replyNickName);
                }
            } else if (jumpToComment) {
                //要求跳转到评论
                scrollToComment();
            }
        }, 500);
        // Lets the post top view drive the title music button shown when the header is collapsed.
        detailTopView.setExternalMusicPlayView(titleMusicPlayIv);
    }

    /**
     * Optimistic praise toggle used by the bottom bar and the article view. It flips the local
     * flag, count, icon and praiser list, refreshes the top view, plays the animation, then sends
     * the request, whose observer only re-syncs the icon and broadcasts.
     */
    private void startArticlePraise() {
        //点赞
        if (dynamicEntity == null) {
            return;
        }
        // A post marked deleted cannot be praised; this check comes before the debounce and does
        // not update clickTime.
        if (dynamicEntity.isShowDelImg()) {
            AppToast.showCustomText1(mContext, "该内容已被删除，无法操作");
            return;
        }
        // 防止快速点击刷新
        long currentTimeMillis = System.currentTimeMillis();
        // clickTime is updated before the bonus check, so a blocked tap still counts for the
        // debounce. Taps at 1000, 1300 and 1600 ms with clickTime 0 give accept, drop, accept.
        if (currentTimeMillis - clickTime > 500) {
            clickTime = currentTimeMillis;
            // Once a bonus has been claimed, a praised post cannot be unpraised.
            if (dynamicEntity.getBonus() != null && dynamicEntity.getBonus().isReceived && dynamicEntity.getPraise()) {
                AppToast.showCustomText1(mContext, "已经领取红包，不能取消点赞");
                return;
            }
            Map<String, String> praiseParams = new HashMap<>();
            praiseParams.put("PRARISE_STATUS", dynamicEntity.getPraise() + "");
            praiseParams.put("CONTENT_ID", dynamicEntity.getId() + "");
            // From here on getPraise() is the state after the tap.
            dynamicEntity.setPraise(!dynamicEntity.getPraise());
            // needAnim is set only when the tap adds a praise, and initPraiseAnim clears it after
            // playing.
            if (dynamicEntity.getPraise()) {
                dynamicEntity.setNeedAnim(true);
            }
            // A count of 99 becomes 100 on a like, and the label then reads "99+"; an unlike from
            // 1 hides the label.
            dynamicEntity.setPraiseNum(dynamicEntity.getPraise() ? dynamicEntity.getPraiseNum() + 1 : dynamicEntity.getPraiseNum() - 1);
            dynamicLikeIv.setImageResource(dynamicEntity.getPraise() ? R.mipmap.discovery_card_praise_select : R.mipmap.discovery_detail_praise);
            dynamicPraiseQuantityTv.setVisibility(dynamicEntity.getPraiseNum() == 0 ? View.GONE : View.VISIBLE);
            dynamicPraiseQuantityTv.setText(dynamicEntity.getPraiseNum() <= 99 ? String.valueOf(dynamicEntity.getPraiseNum()) : "99+");
            // An unlike removes the current user's entry, matched by uid, from the praiser list. A
            // like pushes a heat event for the intent's dynamicId and inserts the user at the
            // front, creating the list if it is missing.
            if (!dynamicEntity.getPraise()) {
                int index = -1;
                for (DiscoveryDynamicEntity.PrasiseUser prasiseUser : dynamicEntity.getPraises()) {
                    if (!UserConfig.getInstance().getUid().equals(prasiseUser.uid)) {
                        continue;
                    }
                    index = dynamicEntity.getPraises().indexOf(prasiseUser);
                    break;
                }
                if (index >= 0) {
                    dynamicEntity.getPraises().remove(index);
                }
            } else {
                // 分发数据
                RecAgentUtils.pushHeatBhv(String.valueOf(dynamicId), 3);
                DiscoveryDynamicEntity.PrasiseUser user = new DiscoveryDynamicEntity.PrasiseUser();
                user.uid = UserConfig.getInstance().getUid();
                user.avatar = UserConfig.getInstance().getAvatar();
                user.nickname = UserConfig.getInstance().getNickName();
                user.avatarDecoration = UserConfig.getInstance().getAvatarDecoration();
                if (dynamicEntity.getPraises() == null) {
                    dynamicEntity.setPraises(new ArrayList<>());
                }
                dynamicEntity.getPraises().add(0, user);
            }
            // isArticleDetail picks the top view, so the matching view must have been bound before
            // this runs.
            if (isArticleDetail) {
                articleTopView.refreshData(dynamicEntity, "ACTION_PRAISE");
            } else {
                detailTopView.refreshData(dynamicEntity, "ACTION_PRAISE");
            }
            initPraiseAnim(dynamicLikeIv, dynamicEntity);

            // Here the state after the toggle is passed, so true means the tap added a praise.
            V2RecAgentUtils.trackLike(dynamicEntity.getRequest_id(), Collections.singletonList(dynamicEntity.getId()), "feed", "community", dynamicEntity.getPraise()); // 点赞传true,取消点赞传false

            // Operated posts praise the operation (aims 3) and non-operated posts the post (aims
            // 1). from=1 marks editor praise in both cases.
            Map<String, String> params = new HashMap<>();
            if (dynamicEntity != null && dynamicEntity.getIsOperate() == 1) {
                params.put("aims", "3");
                params.put("id", String.valueOf(dynamicEntity.getOperation().id));
                if (isEditorPraise) {
                    params.put("from", "1");
                }
                viewModel.praise(mContext, params);

            } else {
                params.put("aims", "1");
                params.put("id", String.valueOf(dynamicEntity.getId()));
                if (isEditorPraise) {
                    params.put("from", "1");
                }
                viewModel.praise(mContext, params);

                // This check runs after the toggle, so the like event here fires when the tap
                // removed the praise.
                if (!dynamicEntity.getPraise()) {
                    DiscoveryNotePageMainEntity.ListEntity bgTpl = dynamicEntity.getBgTpl();
                    DiscoveryMusicMainEntity.ListEntity bgMusic = dynamicEntity.getBgMusic();
                    String paperTitle = bgTpl != null ? bgTpl.title : "";
                    String musicTitle = bgMusic != null ? bgMusic.title : "";
                    MobAgentUtils.addAgent(mContext,
                    "xqd_community_content_like",
                            new Pair<>("pagename", "动态-详情"),
                            new Pair<>("content_id", String.valueOf(dynamicEntity.getId())),
                            new Pair<>("paperName", paperTitle),
                            new Pair<>("musicName", musicTitle),
                            new Pair<>("from", pageFrom)
                            );
                }

            }

        }
    }

    /**
     * The title button's action depends only on its current text: 私聊 greets and opens the chat, 关注
     * follows without a confirmation, 编辑 opens the editor.
     */
    private void initTitleFollowTvClickListener() {
        titleFollowTv.setOnClickListener(view -> {
            String buttonText = titleFollowTv.getText().toString();
            if ("私聊".equals(buttonText)) {
                try {
                    int uid = Integer.parseInt(dynamicEntity.getUid());
                    V2RecAgentUtils.trackChat(dynamicEntity.getRequest_id(), uid, "community");
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                // Same greet-then-chat flow as the top-view chat buttons, with a 500 ms delay and
                // the "1001" check.
                new MainViewModel(getApplication()).greet(mContext, String.valueOf(dynamicEntity.getUid()), dynamicEntity.getNickName(), "社区作品详情问好", new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(final String result) throws Exception {
                        super.onSuccess(result);
                        new Handler(Looper.getMainLooper()).postDelayed(() -> {
                            if (!TextUtils.isEmpty(result) && "1001".equals(result)) {
                                ActivityConTroller.toChatUser(mContext, String.valueOf(dynamicEntity.getUid()),
                                        dynamicEntity.getNickName(),
                                        "", true);
                            } else {
                                ActivityConTroller.toChatUser(mContext, String.valueOf(dynamicEntity.getUid()),
                                        dynamicEntity.getNickName(),
                                        "");
                            }
                        }, 500);
                    }
                });
            } else if ("关注".equals(buttonText)) {
                // The post uid is followed even for operated posts, and the follow observer later
                // updates the label through refreshTitleBarView.
                followParams.put("FOLLOW_STATUS", Boolean.toString(dynamicEntity.isFollow()));
                MobAgentUtils.addAgent(mContext,
                "xqd_community_content_follow", new Pair<>("pagename", isArticleDetail ? "文章-详情" :
                                "动态-详情"), new Pair<>("content_id", String.valueOf(dynamicEntity.getId()))
                        );
                viewModel.follow(mContext, dynamicEntity.getUid());
            } else if ("编辑".equals(buttonText)) {
                MobAgentUtils.addAgent(mContext,
                "xqd_community_content_edit", new Pair<>("pagename", "动态详情页"), new Pair<>("type",
                        "动态"));
                DynamicEditUtil.toEdit(mContext, dynamicEntity);
            }
        });
    }

    /**
     * Rebuilds the title bar from dynamicEntity and needs getUser() to be non-null. It sets the
     * avatar header, whose tap opens the author's profile, the button label, the speech view and
     * the nickname.
     */
    private void refreshTitleBarView() {
        titleHeaderView.with()
                .setType(dynamicEntity.getMemberType())
                .setAvatar(dynamicEntity.getAvatar())
                .setShowVip(dynamicEntity.getUser().showVip)
                .setDecoration(dynamicEntity.getUser().avatarDecoration)
                .setAvatarStatus(dynamicEntity.getUser().avatarStatus)
                .setShowDefaultDecoration(true)
                .setOnHeaderListener(new UserHeaderView.OnHeaderListener() {
                    @Override
                    public void onClickAvatar() {
                        MobAgentUtils.addAgent(mContext, "xqd_community_detail_userhead");
                        ActivityConTroller.toUserDetail(
                                mContext,
                                dynamicEntity.getUid(),
                                new Pair<>("uid", dynamicEntity.getUid()),
                                new Pair<>("pagename", "社区"),
                                new Pair<>("wid", String.valueOf(dynamicEntity.getId()))
                        );
                    }
                })
                .build();
        // Another user's post shows 关注 when the follow status is 0 and 私聊 otherwise; the user's
        // own post shows 编辑.
        if (!UserConfig.getInstance().getUid().equals(dynamicEntity.getUid())) {
            if (dynamicEntity.getFollowStatus() == 0) {
                titleFollowTv.setText("关注");
            } else {
                titleFollowTv.setText("私聊");
            }
        } else {
            titleFollowTv.setText("编辑");
        }

        // Re-initialised on every call with the current entity.
        textSpeechView.init(dynamicEntity);

        if (!TextUtils.isEmpty(dynamicEntity.getUser().nickname)) {
            String nickName = dynamicEntity.getUser().nickname;
            // Names longer than 8 characters are cut to 8 followed by "..."; a 10-character name
            // keeps its first 8 characters.
            if (nickName.length() > 8) {
                nickName = nickName.substring(0, 8) + "...";//标题栏这里最多8个文字
            }
            //使用VIP昵称颜色
            pageTitleTv.setShowVipColor(dynamicEntity.getUser().vipNicknameColor).build().setText(nickName);
        }

    }

    /**
     * Builds the delete warning as HTML. The exact string "true" adds the experience-and-coin
     * paragraph first. Only the confirm button deletes, through the view model.
     */
    private void showDeleteDialog(String param) {
        StringBuilder des = new StringBuilder();

        //参数为 true 时追加扣除经验和金币的提示
        if (!TextUtils.isEmpty(param) && param.equals("true")) {
            // Html.fromHtml renders the font colour tags; the size attribute is kept in the markup
            // as well.
            des.append("删除此动态会<font color='#ff7011' size='16px'>扣除经验和金币</font>,可能引起等级下降。");
            des.append("<br/><br/>");
        }

        des.append("<font color='#ff7011' size='16px'>您发布的动态不会占用您的手机内存，全部存储在网络上，</font>请放心使用。")
                .append("<br/><br/>")
                .append("删除动态，<font color='#ff7011' size='16px'>不再展示，</font>建议取消此操作");

        ADialog.newBuilder()
                .with(mContext)
                .width(0.8f)
                .height(ViewGroup.LayoutParams.WRAP_CONTENT)
                .layoutId(R.layout.dialog_discovery_remove)
                .viewText(R.id.tv_des, Html.fromHtml(des.toString()))
                .viewOnClickDismissListener(R.id.tv_cancel, null)
                .viewOnClickDismissListener(R.id.tv_confirm, new OnClickDismissListener() {
                    @Override
                    public void onClick(View v, View dialogV) {
                        MobAgentUtils.addAgent(mContext, "xqd_community_share_delete_done");
                        viewModel.deleteDynamic(mContext, dynamicId);

                    }
                })
                .create().show();
    }

    /**
     * Takes the new total comment count, stores it on the entity, updates the counter and the
     * visible top view, then broadcasts the entity. If the matching top view is null it returns
     * before the broadcast.
     */
    public void refreshCommentUI(int size) {
        dynamicEntity.setCommentNum(size);
        dynamicCommentQuantityTv.setVisibility(dynamicEntity.getCommentNum() == 0 ? View.GONE : View.VISIBLE);
        dynamicCommentQuantityTv.setText(dynamicEntity.getCommentNum() <= 99 ? String.valueOf(dynamicEntity.getCommentNum()) : "99+");
        if (isArticleDetail) {
            if (articleTopView == null) {
                return;
            }
            // An article also updates the tv_comment text from the entity's comment text.
            articleTopView.refreshData(dynamicEntity, "ACTION_DELETE_COMMENT");
            ((TextView) findViewById(R.id.tv_comment)).setText(dynamicEntity.getCommentText());
        } else {
            if (detailTopView == null) {
                return;
            }
            detailTopView.refreshData(dynamicEntity, "ACTION_DELETE_COMMENT");
        }
        Intent intent = new Intent(mContext.getPackageName() + ".refresh.dynamic.detail_data");
        intent.putExtra("dynamic_data", dynamicEntity);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // A voice comment skips the minor-mode check that the text comment path performs. It
            // clears the recommend source only on the recommend feed.
            case R.id.commentRecordIv://评论录音
                if (detailCommentFragment != null) {
                    MobAgentUtils.addAgent(mContext, "xqd_page_content_detail_comment_voice", new Pair<>
                            ("pagename", "内容详情页"));
                    detailCommentFragment.setAudioComment(true);
                    detailCommentFragment.replyComment(replyUid, replyNickName);
                    if ("社区_推荐".equals(pageFrom)) {
                        detailCommentFragment.setRecommendSourceFrom("");
                    }
                }
                break;
            // Uses the same optimistic toggle as the article view, including the 500 ms debounce.
            case R.id.dynamicLikeLl://点赞
                MobAgentUtils.addAgent(mContext, "xqd_page_community_detail_btm_like");
                startArticlePraise();
                break;
            case R.id.dynamicCommentRl://评论
                MobAgentUtils.addAgent(mContext, "xqd_page_community_detail_btm_comments");
                scrollToComment();
                break;
            case R.id.bottomInputTv://评论回复输入
                MobAgentUtils.addAgent(mContext, "xqd_page_community_detail_btm_write_comments");
                // In minor mode, a dialog blocks the comment input and the fragment is not
                // touched.
                if (ToolsUtils.checkOpenNonAgeStatus()) {
                    new NonAgeManage.Builder()
                            .addContext(mContext)
                            .showNonAgeInterceptTipDialog("无法在社区评论");
                    return;
                }
                if (null != detailCommentFragment) {
                    detailCommentFragment.setAudioComment(false);
                    detailCommentFragment.replyComment(replyUid, replyNickName);
                }
                break;
            // The title share button also lands here through performClick.
            case R.id.dynamicShareIv:
                MobAgentUtils.addAgent(mContext, "xqd_page_community_detail_btm_share");
                dynamicShare();
                break;
            // dynamicEntity is used without a null check, so a gift tap before the detail loads
            // would fail.
            case R.id.dynamicGiftIv:
                MobAgentUtils.addAgent(
                mContext,
                "xqd_page_community_detail_btm_gift",
                        new Pair<>("uid", dynamicEntity.getUid()));
                // The gift source text falls back from the title to the content to "社区动态".
                String contentText = !TextUtils.isEmpty(dynamicEntity.getTitle()) ?
                        dynamicEntity.getTitle() :
                        !TextUtils.isEmpty(dynamicEntity.getContent()) ?
                                dynamicEntity.getContent() : "社区动态";
                // With a dynamic message the source is 2 with its dynamic id; without one it is 0
                // and "0".
                MessageDynamic messageDynamic = DynamicParamsHelper.createMessageDynamic(dynamicEntity);

                new GiftManager.Builder().with(mContext)
                        .setUid(dynamicEntity.getUid())
                        .setNickName(dynamicEntity.getNickName())
                        .setMessageDynamic(messageDynamic)
                        .setSource(messageDynamic != null ? 2 : 0,
                                messageDynamic != null ?
                                        messageDynamic.getDynamicId() : "0",
                                contentText)
                        .setV2Scene("community")
                        .setV2RequestId(dynamicEntity.getRequest_id())
                        .setDiscoveryBonusSendListener(new OnSendGiftMsgListener() {
                            @Override
                            public void onSendGiftFromDiscovery(String result) {
                                DynamicBonusUtil.showDynamicBonusInfoDialog(mContext, result);
                            }
                        })
                        .setGiftSendListener(new OnSendGiftMsgListener() {
                            @Override
                            public void onSendGift(MessageGift messageGift, int number) {
                                super.onSendGift(messageGift, number);
                                // 快捷打赏更新
                                if (dynamicQuickGiftList != null && !dynamicQuickGiftList.isEmpty()) {

                                    // The gift id is compared as a string and the sent count must
                                    // parse as an int.
                                    String sendedGiftIdString = messageGift.getGiftId();
                                    int sendedNumber = Integer.parseInt(messageGift.getGiftNum());

                                    // Only the first matching quick gift is reduced, and never
                                    // below 0: a stock of 3 with 5 sent becomes 0.
                                    for (DynamicQuickGiftBean.ListBean bean : dynamicQuickGiftList) {
                                        if (String.valueOf(bean.getGiftId()).equals(sendedGiftIdString)) {
                                            // 缓存的礼物更新个数
                                            bean.setNumber(Math.max(0, bean.getNumber() - sendedNumber));
                                            break;
                                        }
                                    }
                                }


                                // Recommendation tracking only for entities showing with the
                                // recommend show type.
                                if (dynamicEntity.getShowType() == DiscoveryDynamicAdapter.TYPE_DISCOVER_RECOMMEND_SHOW) {
                                    // 分发数据
                                    RecAgentUtils.pushDatagrandBhv(7, dynamicEntity.getDatagrandId());
                                }
                                // With a dynamic message, a gift with a non-empty id other than
                                // "0" gets "社区动态送礼" and the others get "社区动态送花"; without one the
                                // description is empty.
                                String giftDesc;
                                if (messageGift.getMessageDynamic() != null) {
                                    if (!TextUtils.isEmpty(messageGift.getGiftId()) && !"0".equals(messageGift
                                    .getGiftId())) {
                                        giftDesc = "社区动态送礼";
                                    } else {
                                        giftDesc = "社区动态送花";
                                    }
                                } else {
                                    giftDesc = "";
                                }
                                // The gift notice is also sent as a chat message to the post
                                // author.
                                C2CChatManagerKit.sendMessage(MessageInfoUtil.buildGiftMsg(messageGift, giftDesc),
                                        dynamicEntity.getUid(), dynamicEntity.getNickName(), null);
                            }
                        })
                        .showGiftDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Opens the share sheet configured from the current entity and routes its choices: 8 delete, 3
     * share to friends, 4 share to moments, 10 open the share page. Both callers in this class
     * pass null for the mini program id and path.
     */
    public void shareUrlTo(final Context context, final String url, final String imgUrl, final String title, final String content,
                           final String miniAppId, final String miniAppPath, final String userId, final ShareCallback shareCallback) {
        boolean isCollect = false;
        boolean needDel = false;
        // Show type 5 reads the collect flag from the operation and never offers delete. Other
        // types offer delete only to the author.
        if (dynamicEntity.getShowType() == 5) {
            if (dynamicEntity.getOperation().isCollect) {
                isCollect = true;
            }
        } else {
            if (dynamicEntity.isCollect()) {
                isCollect = true;
            }
            if (!TextUtils.isEmpty(dynamicEntity.getUid())) {
                if (dynamicEntity.getUid().equals(UserConfig.getInstance().getUid())) {// 发布人自己
                    needDel = true;
                }
            }
        }

        // The stick option follows the intent flag; its label follows the current group-top state.
        boolean showStick = showGroupStick;

        String storeText = isCollect ? "取消收藏" : "收藏";
        String groupTopText = dynamicEntity.isGroupTop() ? "取消置顶" : "置顶动态";
        // This local variable shadows the type field. The recommend feed changes the sheet's page
        // type.
        int type = DiscoveryDynamicAdapter.TYPE_ISLAND_NEWEST;
        if ("社区_推荐".equals(pageFrom)) {
            type = DiscoveryDynamicAdapter.TYPE_DISCOVER_RECOMMEND_SHOW;
        }

        ShareDynamicUtils.getInstance()
                .setStoreText(storeText)
                .setDeleteText(needDel)
                .setStickText(showStick, groupTopText)
                .setPageType(type)
                .setShowCopyArticleDraft(dynamicEntity.getType() == 8 &&
                        UserConfig.getInstance().getUid().equals(dynamicEntity.getUid()))
                .setShareStyle(shareStyle == null ? ShareDynamicUtils.ShareStyle.ONLY_SHARE_STYLE : shareStyle)
                .setShowChatAward(false, false)
                .setShowShareGallery(dynamicEntity.getUnType() != 19)
                .showShareDialog(context,
                        viewModel,
                        dynamicEntity,
                        "动态-详情",
                        new ShareDynamicUtils.OnDynamicShareCallBack() {
                            @Override
                            public void onShare(int share_id) {
                                // 删除
                                if (share_id == 8) {
                                    // Q&A posts first check whether coins must be returned; the
                                    // result arrives in the Q&A check observer. Other posts go
                                    // through checkDynamicRecord.
                                    if (dynamicEntity.getQATopic() != null) {
                                        viewModel.getDeleteDiscoveryQACheckGold(mContext, Integer.parseInt(dynamicId));
                                    } else {
                                        // 先调用检测接口
                                        viewModel.checkDynamicRecord(mContext, Integer.parseInt(dynamicId));
                                    }
                                } else if (share_id == 3) {
                                    // With both mini program arguments null a plain link is
                                    // shared, which is always the case for this class's callers.
                                    if (miniAppId == null && miniAppPath == null) {
                                        ShareUtils.shareUrlToWechat(context, url, imgUrl, title, content, shareCallback);
                                    } else {
                                        ShareUtils.shareMiniProgramToWechat(context, miniAppId, miniAppPath, url,
                                                imgUrl, title, content, shareCallback);
                                    }
                                } else if (share_id == 4) {
                                    ShareUtils.shareUrlToWechatMoments(context, url, imgUrl, title, content,
                                            shareCallback);
                                } else if (share_id == 10) {
                                    ARouter.getInstance().build("/app/DiscoveryDynamicShareActivity")
                                            .withInt("dynamicId", dynamicEntity.getId()).navigation(mContext);
                                }
                            }

                            @Override
                            public void onDismiss() {

                            }
                        });
        // Clears the style so the next sheet opened from the bottom bar uses the share-only style.
        shareStyle = null;

    }

    /**
     * 动态分享
     */
    public void dynamicShare() {

        // Stops silently when nothing is loaded or the share URL is empty. A deleted post gets a
        // toast.
        if (dynamicEntity == null) {
            return;
        }
        if (dynamicEntity.isShowDelImg()) {
            AppToast.showCustomText1(mContext, "该内容已被删除，无法操作");
            return;
        }
        if (TextUtils.isEmpty(dynamicEntity.getShareUrl())) {
            //分享链接空，不分享
            return;
        }

        List<UserInfoBean> userInfoBeanList = dynamicEntity.getRelationUsers();
        // 私密动态：只有发布人或关联用户可以分享
        boolean isIntroPlan = false;
        // Only the first related user counts; with no related users the id is empty, so only the
        // author can pass.
        String bindId = (userInfoBeanList != null && !dynamicEntity.getRelationUsers().isEmpty()) ? String.valueOf(dynamicEntity.getRelationUsers().get(0).getUid()) : "";
        if (UserConfig.getInstance().getUid().equals(dynamicEntity.getUid()) ||
                UserConfig.getInstance().getUid().equals(bindId)) {
            isIntroPlan = true;//自己查看自己的:发布 || 关联 可以二次分享
        }
        // A secret post (isSecretWork 1) can be shared only by its author or by the first related
        // user.
        if (dynamicEntity.getIsSecretWork() == 1 && !isIntroPlan) {
            AppToast.showCustomText1(mContext, "该动态为私密动态，无法进行分享");
            return;
        }
        Map<String, String> params = DynamicParamsHelper.getDynamicShareParams(dynamicEntity);
        String cover = "";
        // Takes the first picture that is a cover or has a base URL. For pictures A (no cover,
        // empty base URL), B (no cover, base URL "b") and C (cover), the result is "b", because B
        // stops the loop before C.
        for (AnnexEntity entity : dynamicEntity.getPics()) {
            if (entity.isCover == 1) {
                cover = TextUtils.isEmpty(entity.getCoverUrl()) ? entity.getBaseUrl() : entity.getCoverUrl();
                break;
            }
            if (!TextUtils.isEmpty(entity.getBaseUrl())) {
                cover = entity.getBaseUrl();
                break;
            }
        }

        // Pauses any playing video before the share sheet opens.
        Jzvd.goOnPlayOnPause();
        shareUrlTo(mContext, params.get("URL"),
                cover,
                params.get("TITLE"),
                params.get("CONTENT"),
                null, null,
                params.get("USER_ID"), new ShareCallback() {
                    @Override
                    public void callback(boolean share) {
                        if (share) {
                            TaskGuideManager.getInstance().completeTask(mContext, 121, false);
                        }
                        // The share count goes up on every callback, and shareAdd runs only when
                        // CONTENT_ID is non-empty.
                        dynamicEntity.setShareNum(dynamicEntity.getShareNum() + 1);
                        String contentId = params.get("CONTENT_ID");
                        if (!TextUtils.isEmpty(contentId)) {
                            viewModel.shareAdd(mContext, contentId, 1, 2);
                        }
                    }
                });
    }

    private void scrollToComment() {
        // Fills the class fields here; the app bar listener in initViews used a local variable of
        // the same name.
        scrollAppbar = findViewById(R.id.scrollAppbar);
        appBarHeaderView = findViewById(R.id.appBarHeaderView);
        //收起头部，露出评论区
        scrollAppbar.setExpanded(false, false);
    }

    /**
     * Releases videos and stops the stay-pop timer, so the timed gift dialog cannot open after the
     * page is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Jzvd.releaseAllVideos();
        if (timerManager != null) {
            timerManager.stopTimer();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Leave event with the same tags as the page-view event, sent only once a detail has
        // loaded.
        if (dynamicEntity != null) {
            String paperName = "";
            if (dynamicEntity.getBgTpl() != null) {
                paperName = dynamicEntity.getBgTpl().title;
            }
            MobAgentUtils.addAgent(
            mContext,
            "xqd_community_leftpage_content_detail",
                    new Pair<>("pagename",pageFrom),
                    new Pair<>("papername", paperName)
            );
        }

        // Matches the answer-page view event sent by the detail observer.
        if (null != dynamicEntity) {
            // 问答社区活动埋点
            if (dynamicEntity.getUnType() == 19) {
                MobAgentUtils.addPageAgent(mContext, "xqd_community_leftpage_content_detail_answer", pageId);
            }
        }

        // Sound is paused unless dynamic music is playing and the floating window is showing; only
        // that combination keeps playing in the background.
        if (!SoundPlayerManager.getInstance().isPlayDynamicMusic || !AppFloatUtil.with(mContext).isShowAppFloat()) {
            SoundPlayerManager.getInstance().pausePlay();
        }
        Jzvd.goOnPlayOnPause();
        // Ends the scan timer that the detail observer or onResume started.
        if (dynamicEntity != null) {
            // 退到后台，任务计时停止
            DiscoveryUtils.endTimerWithScan();
        }
        // 重置关注时长的计时
        DynamicTimerFollowUtil.resetTimer();

        //暂停播放横幅
        V2TrumpetManager.getInstance().goOnPause();

        //暂停监听消息
        C2CMsgGlobalNoticeUtil.pauseUI();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page-view event and scan timer restart run only when a detail is already loaded.
        if (dynamicEntity != null) {
            String paperName = "";
            if (dynamicEntity.getBgTpl() != null) {
                paperName = dynamicEntity.getBgTpl().title;
            }
            MobAgentUtils.addAgent(
            mContext,
            "xqd_community_page_content_detail",
                    new Pair<>("pagename", pageFrom),
                    new Pair<>("papername", paperName)
            );
        }

        if (this.dynamicEntity != null) {
            DiscoveryUtils.startTimerWithScan((TaskScanTimeView) findViewById(R.id.taskScanTimeView), 138);
        }

        //显示横幅
        if (V2TrumpetManager.getInstance().containsHorn(13)) {
            // Shows the banner only when the manager holds one for key 13; the same key gates the
            // message notice below.
            V2TrumpetManager.getInstance().init(this);
        }

        //显示消息通知
        if (C2CMsgGlobalNoticeUtil.isShowC2CMsg(13)) {
            C2CMsgGlobalNoticeUtil.showMsgGlobalView(this);
        }
    }

    @Override
    public Object layout() {
        return R.layout.activity_discovery_dynamic_detail;
    }

    @Override
    public void loadData() {
        // dynamicId must parse as an int. Both requests answer through LiveData observed in
        // initViews, which is why initViews has to run first.
        viewModel.fetchDynamicDetail(mContext, Integer.parseInt(dynamicId), type, activityId);
        // 快捷打赏
        viewModel.getDynamicQuickGiftData(mContext);

    }

    /**
     * Starting value that no real offset equals, because AppBarLayout offsets run from 0 down to
     * minus the total scroll range, so the first callback is always handled.
     */
    int scrollOffset = 4444;

    @Override
    public void onOffsetChanged(final AppBarLayout appBarLayout, int i) {
        // Repeated callbacks with the same offset are skipped.
        if (i != scrollOffset) {
            scrollOffset = i;
            LogUtil.d("onOffsetChanged i: " + i + " appbarTotalRange: " + appBarLayout.getTotalScrollRange());
            // The threshold is 100 × scaledDensity px, 300 px at a scaledDensity of 3. Offset −250
            // keeps the title header hidden; −320 shows the header and follow button.
            if (Math.abs(i) < DensityUtil.getScaledDensity(mContext) * 100) {
                titleFollowTv.setVisibility(View.GONE);
                findViewById(R.id.titleBarHeaderLl).setVisibility(View.GONE);
                textSpeechView.refreshUIWhenOffsetChanged(false);
            } else {
                titleFollowTv.setVisibility(View.VISIBLE);
                findViewById(R.id.titleBarHeaderLl).setVisibility(View.VISIBLE);
                textSpeechView.refreshUIWhenOffsetChanged(true);
            }

            // 滚动超过一定距离时，显示外部音乐播放按钮
            updateExternalMusicPlayVisibility(appBarLayout, i);
        }

    }

    /**
     * 根据appbar滚动状态更新外部音乐播放按钮的显示/隐藏
     */
    private void updateExternalMusicPlayVisibility(AppBarLayout appBarLayout, int verticalOffset) {
        // 确定当前显示的是哪个topView
        DiscoveryDetailParentView currentTopView = null;
        // The post top view takes precedence when both are shown.
        if (detailTopView != null && detailTopView.isShown()) {
            currentTopView = detailTopView;
        } else if (articleTopView != null && articleTopView.isShown()) {
            currentTopView = articleTopView;
        }

        // With no visible top view, or one without music, the external button stays hidden.
        if (currentTopView == null || !currentTopView.hasMusic()) {
            // 没有音乐或没有topView，隐藏外部按钮
            titleMusicPlayIv.setVisibility(View.GONE);
            return;
        }

        // verticalOffset是负数，表示向上滚动的距离
        // 滚动距离达到 100（按 scaledDensity 换算）时，显示外部按钮并隐藏内部按钮
        boolean shouldShowExternal = Math.abs(verticalOffset) >= DensityUtil.getScaledDensity(mContext) * 100;

        // Uses the same 100 × scaledDensity threshold as onOffsetChanged, so the external music
        // button and the title header switch together.
        if (shouldShowExternal) {
            // 显示外部按钮，隐藏内部按钮
            titleMusicPlayIv.setVisibility(View.VISIBLE);
            currentTopView.loadExternalMusicGif();
            currentTopView.hideInternalMusicPlay();
        } else {
            // 隐藏外部按钮，显示内部按钮
            titleMusicPlayIv.setVisibility(View.GONE);
            currentTopView.showInternalMusicPlay();
        }
    }

    /**
     * Assigned only in scrollToComment.
     */
    ViewGroup appBarHeaderView;
    AppBarLayout scrollAppbar;

    /**
     * Plays the praise bubble once. It adds a full-screen ArticleRl over the window's decor view,
     * starts it at the icon's centre and removes it when the animation ends.
     */
    private void initPraiseAnim(final SVGAImageView imageView, DiscoveryDynamicEntity dynamicEntity) {
        if (dynamicEntity.getNeedAnim()) {
            // The overlay needs an AppCompatActivity context to reach its window.
            if (null != mContext && mContext instanceof AppCompatActivity) {
                final Rect rect = new Rect();
                // getGlobalVisibleRect gives the icon's on-screen bounds. A rect with left 100 and
                // width 60 puts the bubble's x at 130.
                imageView.getGlobalVisibleRect(rect);
                final ViewGroup decorView = (ViewGroup) ((AppCompatActivity) mContext).getWindow().getDecorView();
                // 展示点赞增长数字
                final ArticleRl articleRl = new ArticleRl(mContext);
                decorView.addView(articleRl, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                articleRl.setListener(new ArticleRl.OnArticleRlListener() {
                    @Override
                    public void onAnimEnd() {
                        // 动画结束后移除冒泡view
                        decorView.removeView(articleRl);
                    }
                }).setThumb(rect.left + rect.width() / 2f,
                        rect.top + rect.height() / 2f, articleRl);
            }

            // needAnim is cleared so a later refresh does not replay the bubble.
            if (dynamicEntity.getNeedAnim()) {
                dynamicEntity.setNeedAnim(false);
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Sends ".ForceRefresh" after the base back handling, but only for pages opened with a
        // positive activityId.
        if (activityId > 0) {
            Intent intent = new Intent(getPackageName() + ".ForceRefresh");
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
        }
    }

    /**
     * The buttons are swapped from their ids: tvCancel is labelled 确认删除 and deletes, while
     * tvConfirm is labelled 取消 and only dismisses.
     */
    public void showDeleteDiscoveryQATipDialog(String content) {
        ADialog.newBuilder()
                .with(mContext)
                .layoutId(R.layout.dialog_cancel_confirm)
                .viewText(R.id.titleTv, "是否删除此回答")
                .viewText(R.id.tvContent, content)
                .width(0.8F)
                .height(ViewGroup.LayoutParams.WRAP_CONTENT)
                .viewText(R.id.tvCancel, "确认删除")
                .viewText(R.id.tvConfirm, "取消")
                .viewOnClickDismissListener(R.id.tvCancel, new OnClickDismissListener() {
                    @Override
                    public void onClick(View view1, View view) {
                        viewModel.deleteDynamic(mContext, dynamicId);
                    }
                })
                .viewOnClickDismissListener(R.id.tvConfirm, null)
                .outsideTouchable(false)
                .gravity(Gravity.CENTER)
                .create()
                .show();
    }

    /**
     * Acknowledgement-only dialog; closing it does not delete anything.
     */
    public void showDeleteDiscoverQACoinsInsufficientDialog(String content) {
        ADialog.newBuilder()
                .with(mContext)
                .layoutId(R.layout.dialog_base_know)
                .width(0.8F)
                .outsideTouchable(false)
                .gravity(Gravity.CENTER)
                .viewText(R.id.titleTv, "金币余额不足")
                .viewText(R.id.tvContent, content)
                .viewText(R.id.tvConfirm, "我知道了")
                .viewOnClickDismissListener(R.id.tvConfirm, null)
                .show();
    }
}

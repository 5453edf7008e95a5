/*
 * Builds the top block of a friend-finding home screen: it inflates one layout, wires clicks that
 * open other screens and log analytics events, and fills its sections from several Retrofit
 * requests that run on the io scheduler and deliver results on the main thread. `init()` starts
 * the top-info, group-bonus and daily-task requests. `fetchHomeRecommendLiveTopicData` and
 * `initBirthdayRecommend` are separate public entry points the host calls on its own. The top-info
 * result chooses between a game banner and a chat-room panel. The chat-room panel starts a Handler
 * loop that rotates avatars; the shared `runnable` field lets attach and detach pause and resume
 * that loop.
 */
package com.eltaria.home;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.bean.TopAnnouncementBean;
import com.eltaria.base.bean.TrumpetQueueBean;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.RecAgentUtils;
import com.eltaria.base.common.sp.SpContants;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.bean.TrumpetParameterBean;
import com.eltaria.broadcast.BroadcastManager;
import com.eltaria.common.net.IAppApi;
import com.eltaria.discovery.activity.TopicDetailActivity;
import com.eltaria.found.entity.ParkGameBean;
import com.eltaria.home.bean.GroupAvatarBean;
import com.eltaria.home.bean.HomeRecommendLiveTopicBean;
import com.eltaria.home.bean.HomeTopInfoBean;
import com.eltaria.island.datasource.IIslandApi;
import com.eltaria.live.widget.HomeGameBannerView;
import com.eltaria.mine.entity.MineTaskBean;
import com.eltaria.net.NetContants;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.util.ABTestUtils;
import com.eltaria.util.AppSkinUtils;
import com.eltaria.util.AppToast;
import com.eltaria.util.DateUtil;
import com.eltaria.util.DensityUtil;
import com.eltaria.util.DialogUtil;
import com.eltaria.utlis.HornDialogManage;
import com.eltaria.widget.gallary.ImageLayout;
import com.eltaria.widget.gallary.ImageLoader;
import com.eltaria.widget.imageview.CircleImageView;
import com.eltaria.widget.listener.OnItemClickListener;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;
import com.eltaria.widget.round.RoundRectImageView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Vertical container for the top sections. Every field below except the constants, counters and
 * handler is bound by the two-argument constructor.
 */
public class V6200FindFriendTopView extends LinearLayout {

    /**
     * Stored in `homeLiveTopicType` to tell the card click which screen to open.
     */
    public static final int HOME_LIVE_TOPIC_TYPE_LIVE = 1;
    /**
     * Any stored type other than the live type is routed to topic detail by the card click
     * handler.
     */
    public static final int HOME_LIVE_TOPIC_TYPE_TOPIC = 2;

    ViewGroup trumpCl;
    ViewGroup interestGroupCl;
    RecyclerView groupRv;
    TextView homeJoinGroupTv;
    TextView homeMoreGroupTv;
    TextView chatMoreTv;
    ImageView firstAvatarIv;
    ImageView endAvatarIv;
    RecyclerView chatRoomRv;
    TextView roomCountTv;
    View chatRoomCl;
    ImageView ivHomeGroupBonus;
    // 匹配
    ViewGroup matchChatCl;
    ViewGroup shopCl;
    // 周排行提示
    ConstraintLayout rankBoostCl;
    ImageView congratulateCloseIv;
    ConstraintLayout recommendBirthdayCl;// 生日
    ImageView birthdayStatusIv;
    ImageLayout birthdayIl;
    TextView totalTv;
    LinearLayout homeSearchLl;// 搜索
    ConstraintLayout findFriendTaskCl;
    TextView findFriendTaskProgressTv;
    LinearLayout findFriendTrumpLl;
    // 最热直播话题
    ConstraintLayout homeLiveTopicCl;
    ImageView homeLiveTopicIv;
    CircleImageView liveUserAvatarIv;
    TextView homeLiveTopicTitleTv;
    //短剧
    private ConstraintLayout playletCl;

    /**
     * Copied from the birthday response's user count each time the birthday card is shown.
     */
    int userTotal = 0;
    /**
     * Stays -1 until the live/topic request finds a live or topic with a positive id. The card
     * click returns early while this or the type is -1.
     */
    private int homeLiveTopicId = -1;
    private int homeLiveTopicType = -1;

    /**
     * The avatar-rotation task that is currently posted to `handler`. Both `initChatRoomView` and
     * the attach/detach callbacks use this field to cancel or repost the loop.
     */
    Runnable runnable;
    /**
     * The pending task that hides the birthday card. It is removed at the start of each
     * `initBirthdayRecommend` call so an older task can't hide a freshly shown card.
     */
    Runnable birthDayRunnable;
    HomeGameBannerView homeGameBannerView;// 游戏
    private HomeFriendsBirthdayView friendsBirthdayView;
    private HomeFindTopMenuView homeFindTopMenuView;
    private ImageView homebeckoningIv, chatRoomIv;//首页(心动专区，语音房)
    private ImageLayout groupAvatarIl;
    private ImageView homeFindTopIv;


    /**
     * A Handler built without a Looper binds to the Looper of the thread that constructs the view,
     * so the rotation task runs on that thread.
     */
    Handler handler = new Handler();

    /**
     * Only calls the superclass: the layout is not inflated here, so every view field stays null
     * when the view is built through this constructor.
     */
    public V6200FindFriendTopView(Context context) {
        super(context);
    }

    /**
     * Inflates the layout into this view, binds the child views, applies the optional skin image
     * and installs the click handlers that do not depend on network data.
     */
    public V6200FindFriendTopView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.layout_v6200_find_friend_top, this);
        trumpCl = (ViewGroup) findViewById(R.id.trumpCl);
        interestGroupCl = (ViewGroup) findViewById(R.id.interestGroupCl);
        groupRv = (RecyclerView) findViewById(R.id.groupRv);
        homeJoinGroupTv = findViewById(R.id.homeJoinGroupTv);
        homeMoreGroupTv = findViewById(R.id.homeMoreGroupTv);
        chatMoreTv = findViewById(R.id.chatMoreTv);
        firstAvatarIv = findViewById(R.id.firstAvatarIv);
        endAvatarIv = findViewById(R.id.endAvatarIv);
        chatRoomRv = findViewById(R.id.chatRoomRv);
        roomCountTv = findViewById(R.id.roomCountTv);
        chatRoomCl = findViewById(R.id.chatRoomCl);
        ivHomeGroupBonus = findViewById(R.id.ivHomeGroupBonus);
        matchChatCl = findViewById(R.id.matchChatCl);
        shopCl = findViewById(R.id.shopCl);
        rankBoostCl = findViewById(R.id.rankBoostCl);
        congratulateCloseIv = findViewById(R.id.congratulateCloseIv);
        recommendBirthdayCl = findViewById(R.id.recommendBirthdayCl);
        birthdayStatusIv = findViewById(R.id.birthdayStatusIv);
        birthdayIl = findViewById(R.id.birthdayIl);
        totalTv = findViewById(R.id.totalTv);
        homeSearchLl = findViewById(R.id.homeSearchLl);
        findFriendTaskCl = findViewById(R.id.findFriendTaskCl);
        findFriendTaskProgressTv = findViewById(R.id.findFriendTaskProgressTv);
        findFriendTrumpLl = findViewById(R.id.findFriendTrumpLl);
        // The group list gets its horizontal layout manager once here, while the chat-room list
        // gets a new one on every `initChatRoomView` call.
        groupRv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        homeLiveTopicCl = findViewById(R.id.homeLiveTopicCl);
        homeLiveTopicIv = findViewById(R.id.homeLiveTopicIv);
        liveUserAvatarIv = findViewById(R.id.liveUserAvatarIv);
        homeLiveTopicTitleTv = findViewById(R.id.homeLiveTopicTitleTv);
        playletCl = findViewById(R.id.playletCl);
        homeGameBannerView = findViewById(R.id.homeGameBannerView);
        friendsBirthdayView = findViewById(R.id.friendsBirthdayView);
        homebeckoningIv = findViewById(R.id.homebeckoningIv);
        chatRoomIv = findViewById(R.id.chatRoomIv);
        groupAvatarIl = findViewById(R.id.groupAvatarIl);
        homeFindTopMenuView = findViewById(R.id.homeFindTopMenuView);
        homeFindTopIv = findViewById(R.id.homeFindTopIv);

        // The skin image is loaded only when a skin bean exists and its image URL is non-empty;
        // otherwise the image from the layout stays.
        if (AppSkinUtils.getAppSkinBean() != null && !TextUtils.isEmpty(AppSkinUtils.getAppSkinBean().getHomeTopImg())) {
            GlideMediaUtil.loadIcon(getContext(), AppSkinUtils.getAppSkinBean().getHomeTopImg(), homeFindTopIv);
        }
        // Clicking the short-drama card only records an analytics event; nothing is opened.
        playletCl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                MobAgentUtils.addAgent(getContext(), "xqd_click_home_djfilm");
            }
        });
        homebeckoningIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ARouter.getInstance().build("/app/HeartChoiceActivity").navigation(getContext());
            }
        });
        chatRoomIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ARouter.getInstance().build("/app/RootRoomActivity").navigation(getContext());
            }
        });
        ivHomeGroupBonus.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityConTroller.toIslandFindPage(getContext());
            }
        });


        findFriendTrumpLl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                TrumpetParameterBean trumpetParameterBean = new TrumpetParameterBean();
                MobAgentUtils.addAgent(getContext(), "xqd_click_homepage_trumpet");
                // The view's context must be an AppCompatActivity, because the dialog is shown
                // through that activity's support fragment manager; any other context makes this
                // cast throw.
                new HornDialogManage().show(((AppCompatActivity) context).getSupportFragmentManager(), "dialog");
            }
        });
        shopCl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityConTroller.goGiftPage(getContext(), 3);
            }
        });
        findFriendTaskCl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                MobAgentUtils.addAgent(getContext(), "new_jiaoyou_meirirenwu");
                MobAgentUtils.addAgent(getContext(), "xqd_click_homepage_task");
                ARouter.getInstance().build("/app/GradeActivity").navigation(getContext());
            }
        });
        homeLiveTopicCl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing has been loaded yet, or nothing qualified, so the click does nothing.
                if (homeLiveTopicType == -1 || homeLiveTopicId == -1) {
                    return;
                }
                // A live target opens the live room by id, and any other type opens topic detail
                // with the same id.
                if (homeLiveTopicType == HOME_LIVE_TOPIC_TYPE_LIVE) {
                    ActivityConTroller.jumpLive(getContext(), homeLiveTopicId);
                    MobAgentUtils.addAgent(getContext(), "xqd_click_homepage_popular_livestreaming");
                } else {
                    TopicDetailActivity.startSelf(getContext(), homeLiveTopicId);
                    MobAgentUtils.addAgent(getContext(), "xqd_click_homepage_popular_topic");
                }
            }
        });
        homeSearchLl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MobAgentUtils.addAgent(getContext(), "xqd_click_homepage_search");
                ARouter.getInstance().build("/app/SearchActivity")
                        .withString("pageFrom", "search_from_friends").navigation(getContext());
            }
        });


    }

    /**
     * Logs the ranking-cover event only when the response carried a ranking mask. `type` is the
     * ranking name passed by each ranking click, and the event records the mask id with it.
     */
    public void addMobAgent(HomeTopInfoBean topInfoBean, String type) {
        if (topInfoBean.rankingMask != null) {
            MobAgentUtils.addAgent(getContext(), "xqd_homepage_ranking_cover", new Pair<>("id", String.valueOf(topInfoBean.rankingMask.id)),
                    new Pair<>("name", type));
        }
    }

    /**
     * Loads the hottest live or topic entry. On success it fills the card and stores id and type
     * for the click handler. A null bean leaves the card as it was.
     */
    public void fetchHomeRecommendLiveTopicData() {
        RetrofitManager.getRetrofit().create(IAppApi.class).getHomeHotLiveTalk()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<HomeRecommendLiveTopicBean>(getContext()) {
                    @Override
                    public void onSuccess(HomeRecommendLiveTopicBean bean) {
                        if (bean == null) {
                            return;
                        }
                        // A live entry wins over a topic entry. For example, a response with live
                        // id 12 and topic id 40 shows live 12, and the topic is ignored.
                        if (bean.getLive() != null && bean.getLive().getId() > 0) {
                            homeLiveTopicId = bean.getLive().getId();
                            homeLiveTopicType = HOME_LIVE_TOPIC_TYPE_LIVE;
                            homeLiveTopicCl.setVisibility(VISIBLE);

                            // Loads a bundled drawable through Glide by resource id, so it goes
                            // through the same loader as the avatar below.
                            GlideMediaUtil.loadIcon(getContext(), Integer.valueOf(R.drawable.icon_home_live_tag), homeLiveTopicIv);
                            liveUserAvatarIv.setVisibility(VISIBLE);
                            GlideMediaUtil.loadIcon(getContext(), bean.getLive().getAvatar(), liveUserAvatarIv);
                            // Formats the nickname in front of the fixed suffix, so nickname "Mia"
                            // becomes "Mia精彩直播中".
                            homeLiveTopicTitleTv.setText(String.format("%s精彩直播中", bean.getLive().getNickname()));
                            MobAgentUtils.addAgent(getContext(), "xqd_show_homepage_popular_livestreaming");
                        } else if (bean.getTalk() != null && bean.getTalk().getId() > 0) {
                            homeLiveTopicId = bean.getTalk().getId();
                            homeLiveTopicType = HOME_LIVE_TOPIC_TYPE_TOPIC;
                            homeLiveTopicCl.setVisibility(VISIBLE);
                            homeLiveTopicIv.setImageResource(R.mipmap.icon_home_topic_tag);
                            // A topic has no user behind it, so the avatar slot is hidden and the
                            // tag image is set directly.
                            liveUserAvatarIv.setVisibility(GONE);
                            homeLiveTopicTitleTv.setText(bean.getTalk().getTitle());
                            MobAgentUtils.addAgent(getContext(), "xqd_show_homepage_popular_topic");
                        } else {
                            // With neither a positive live id nor a positive topic id, the card is
                            // hidden. The id and type fields keep any earlier values, but the
                            // hidden card can't be clicked.
                            homeLiveTopicCl.setVisibility(GONE);
                        }

                    }
                }, new ThrowableConsumer(getContext()) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        // Returns true only for positive error codes; what that return value means
                        // is decided inside ThrowableConsumer.
                        return code > 0;
                    }
                });
    }

    /**
     * Fetches today's task counts and writes them as done/total. For example, 2 done out of 5
     * shows "任务(2/5)". A null bean leaves the text unchanged.
     */
    public void fetchUserTodayTaskData() {
        RetrofitManager.getRetrofit().create(IAppApi.class).getMineTodayTask(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<MineTaskBean>(getContext()) {
                    @Override
                    public void onSuccess(MineTaskBean bean) {
                        if (bean != null) {
                            findFriendTaskProgressTv.setText(String.format("任务(%d/%d)", bean.getDayTaskSuccess(), bean.getDayTaskTotal()));
                        }
                    }
                }, new ThrowableConsumer(getContext()) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        return code > 0;
                    }
                });
    }

    /**
     * Call once the view is inflated. It installs the chat-room click and starts three independent
     * requests whose results may arrive in any order, since each one updates its own views. Each
     * call issues new requests.
     */
    public void init() {
        chatRoomCl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                MobAgentUtils.addAgent(getContext(), "xqd_makefriends_chatroom");
                ARouter.getInstance().build("/app/RootRoomActivity").navigation(getContext());
            }
        });
        fetchHomeTopInfo();
        fetchHomeBonus();
        fetchUserTodayTaskData();// 任务进度

        // The friends-birthday view is filled unless the stored int equals 1. The default of 0
        // means a fresh install fills it.
        if (SpManager.getUserInstance().getInt(SpContants.V7900_IS_SHOW_LEFT_RIGHT_MEET, 0) != 1) {
            friendsBirthdayView.setData();
        }

    }

    /**
     * Shows the group-bonus icon when the response's `number` field is positive. A missing field
     * reads as 0 through `optInt`, so the icon is hidden.
     */
    private void fetchHomeBonus() {
        RetrofitManager.getRetrofit().create(IAppApi.class).fetchHomeBonus()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(getContext()) {
                    @Override
                    public void onSuccess(String dataStr) throws Exception {
                        // The response arrives as a raw JSON string and is parsed here rather than
                        // mapped to a bean.
                        JSONObject jsonObject = new JSONObject(dataStr);
                        int number = jsonObject.optInt("number", 0);
                        ivHomeGroupBonus.setVisibility(number > 0 ? View.VISIBLE : View.GONE);
                    }
                }, new ThrowableConsumer(getContext()) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        return super.onErrorAll(code, msg);
                    }
                });

    }

    /**
     * Loads the main top data and hands it to each section in a fixed order: group avatars, then
     * games or chat room, then rankings, then the weekly tip, then the menu view.
     */
    private void fetchHomeTopInfo() {
        RetrofitManager.getRetrofit().create(IAppApi.class).fetchHomeTopDataV8300()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<HomeTopInfoBean>(getContext()) {
                    @Override
                    public void onSuccess(HomeTopInfoBean bean) throws Exception {
                        super.onSuccess(bean);
                        initGroupAvatarView(bean);
                        List<ParkGameBean> gameBeans = bean.games;
                        // A non-empty game list replaces the chat-room panel with the game banner.
                        // Without games, `initChatRoomView` decides; it leaves both views
                        // untouched when the chat room is also missing.
                        if (gameBeans == null || gameBeans.isEmpty()) {
                            initChatRoomView(bean);
                        } else {
                            chatRoomCl.setVisibility(GONE);
                            homeGameBannerView.init(bean.games);
                        }
                        initRankView(bean);
                        // Only `isWeek == 1` shows the weekly ranking tip; any other value leaves
                        // the tip as it is.
                        if (bean.isWeek == 1) {
                            initWeekRankTip();
                        }
                        homeFindTopMenuView.initData(bean);
                    }
                }, new ThrowableConsumer(getContext()) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        return super.onErrorAll(code, msg);
                    }
                });
    }

    /**
     * Shows up to three group avatars from the response. For example, 5 avatars show the first 3.
     * A null or empty list returns early and keeps whatever avatars were set before.
     */
    private void initGroupAvatarView(HomeTopInfoBean bean) {
        List<GroupAvatarBean> avatarBeansList = bean.groupsAvatars;
        if (avatarBeansList == null || avatarBeansList.isEmpty()) {
            return;
        }
        List<String> avatars = new ArrayList<>();
        int len = Math.min(bean.groupsAvatars.size(), 3);
        for (int index = 0; index < len; index++) {
            avatars.add(bean.groupsAvatars.get(index).avatar);
        }
        groupAvatarIl.setDatas(avatars, new ImageLoader() {
            @Override
            public void load(String avatar, ImageView imageView) {
                GlideMediaUtil.loadIcon(getContext(), avatar, imageView);
            }
        });
    }

    /**
     * Builds a group adapter that holds at most the first recommended group, and wires the
     * group-area, join and more-groups clicks. The join click joins the first group of the bean
     * captured here.
     */
    private void initHomeGroupView(HomeTopInfoBean bean) {
        HomeGroupAdapter adapter = new HomeGroupAdapter(getContext());
        adapter.setOnClickListener(new HomeGroupAdapter.OnGroupClickListener() {
            @Override
            public void onGroupDetailClick(int position) {
                // Positions are zero-based, so the logged place is position + 1; the first card
                // logs "1".
                MobAgentUtils.addAgent(getContext(), "xqd_makefriends_recommendedgroups", new Pair<>("place", String.valueOf(position + 1)));
                // The position indexes the adapter's own list, which holds at most one group.
                HomeTopInfoBean.Groupsbean item = adapter.getDataList().get(position);
                ActivityConTroller.toGroupAndCheckJoin(getContext(), String.valueOf(item.gid), false);
            }

            @Override
            public void onJoinGroupClick(int position) {
                HomeTopInfoBean.Groupsbean item = adapter.getDataList().get(position);
                joinGroup(String.valueOf(item.gid));
            }
        });
        interestGroupCl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MobAgentUtils.addAgent(getContext(), "xqd_makefriends_moregroups");
                MobAgentUtils.addAgent(getContext(), "xqd_click_homepage_grouparea");
                ActivityConTroller.toIslandFindPage(getContext());
            }
        });
        if (bean.groups != null && bean.groups.size() > 0) {
            // `subList` returns a view backed by `bean.groups`; copying it into a new ArrayList
            // gives the adapter its own one-element list.
            adapter.setDataList(new ArrayList<>(bean.groups.subList(0, 1)));
        }
        homeJoinGroupTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MobAgentUtils.addAgent(getContext(), "xqd_click_joingroup");
                MobAgentUtils.addAgent(getContext(), "xqd_click_homepage_additivegroup");
                // Re-checks the captured list at click time, so a response without groups makes
                // the join click log its events and do nothing else.
                if (bean.groups != null && bean.groups.size() > 0) {
                    joinGroup(String.valueOf(bean.groups.get(0).gid));
                }
            }
        });
        homeMoreGroupTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MobAgentUtils.addAgent(getContext(), "xqd_click_homepage_group_more");
                ActivityConTroller.toIslandFindPage(getContext());
            }
        });
    }

    // 匹配入口
    private void initMatchChatView(HomeTopInfoBean bean) {
        // With no match entry or an empty title, the shop card is shown instead. The static match
        // flags in ABTestUtils are reset, and that state is shared beyond this view.
        HomeTopInfoBean.MatchChatEntity matchEntity = bean.match;
        if (matchEntity == null || TextUtils.isEmpty(matchEntity.title)) {
            ABTestUtils.showMatchView = false;
            ABTestUtils.matchCharm = 0;
            matchChatCl.setVisibility(GONE);
            shopCl.setVisibility(VISIBLE);
            return;
        }
        ABTestUtils.showMatchView = true;
        // The charm value is kept globally and also passed to the match screen on click.
        ABTestUtils.matchCharm = matchEntity.charm;
        shopCl.setVisibility(GONE);
        matchChatCl.setVisibility(VISIBLE);
        TextView matchTitleTv = (TextView) matchChatCl.findViewById(R.id.matchTitleTv);
        TextView matchContentTv = (TextView) matchChatCl.findViewById(R.id.matchContentTv);
        matchTitleTv.setText(matchEntity.title);
        // A non-empty description wins; otherwise the remaining-count text is built, so
        // `match_num` 3 shows "今日剩余 3 次".
        if (!TextUtils.isEmpty(matchEntity.desc)) {
            matchContentTv.setText(matchEntity.desc);
        } else {
            matchContentTv.setText(String.format("今日剩余 %d 次", matchEntity.match_num));
        }
        matchChatCl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The gender attribute comes only from charm: any positive charm logs "女", and
                // zero or negative logs "男".
                MobAgentUtils.addAgent(getContext(), "xqd_click_match",
                        new Pair<>("gender", matchEntity.charm > 0 ? "女" : "男"));
                MobAgentUtils.addAgent(getContext(), "xqd_click_homepage_mate");
                ARouter.getInstance().build("/tim/V9400MatchActivity").withInt("charm", matchEntity.charm)
                        .navigation(getContext());
            }
        });
        // The refresh broadcast is sent only on the path that shows the match card, after its
        // content and click are set.
        BroadcastManager.newBuilder(getContext(), ".refresh.conversation.rv.header").sendBroadCast();
    }

    /**
     * Joins a group by id and reads the JSON reply. A true `joinStatus` or an empty `level` counts
     * as success; otherwise a level-limit dialog shows the returned level. For example,
     * `joinStatus` false with level "5" shows the dialog, while false with "" opens the group.
     */
    private void joinGroup(String gid) {
        RetrofitManager.getRetrofit().create(IIslandApi.class)
                .joinIsland(gid, "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(getContext()) {
                    @Override
                    public void onSuccess(String data) throws Exception {
                        JSONObject jsonObject = new JSONObject(data);
                        boolean joinStatus = jsonObject.optBoolean("joinStatus");
                        String level = jsonObject.optString("level");
                        if (joinStatus || TextUtils.isEmpty(level)) {
                            // An optional server message is toasted before the fixed success
                            // toast, so two toasts can appear in a row.
                            String chatRoomMsg = jsonObject.optString("chatRoomMsg");
                            if (!TextUtils.isEmpty(chatRoomMsg)) {
                                AppToast.showCustomText1(getContext(), chatRoomMsg);
                            }
                            AppToast.showCustomText1(getContext(), "加入群组成功");
                            ARouter.getInstance()
                                    .build("/app/IslandDetailActivity")
                                    .withString("GID", gid)
                                    .navigation(getContext());
                        } else {
                            DialogUtil.showLevelLimitDialog(getContext(), level, "已经加入不少群组啦，先去和群友聊聊，努力升级再加入更多有趣的群组吧！",
                                    true);
                        }
                    }
                }, new ThrowableConsumer(getContext()) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        // Dismisses any progress dialog on every error. Only positive codes also
                        // toast the server message and are reported back as handled.
                        ProgressDialog.cancel();
                        if (code > 0) {
                            AppToast.makeShortToast(getContext(), msg);
                        }
                        return code > 0;
                    }
                });
    }

    /**
     * Fills the chat-room panel and hides the game banner. A null chat room returns early, so
     * neither view changes visibility.
     */
    private void initChatRoomView(HomeTopInfoBean bean) {
        if (bean.chatRoom == null) {
            return;
        }
        chatRoomCl.setVisibility(VISIBLE);
        homeGameBannerView.setVisibility(GONE);
        roomCountTv.setText(String.format("%d人在线", bean.chatRoom.peopleNumber));
        // A new layout manager and adapter are set on each call, replacing the previous adapter
        // together with its data.
        chatRoomRv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        HomeChatAvatarAdapter chatAvatarAdapter = new HomeChatAvatarAdapter(getContext(), chatRoomRv);

        chatRoomRv.setAdapter(chatAvatarAdapter);
        // Instant removes, 500 ms moves and no change animation make each rotation step look like
        // the row sliding left.
        chatRoomRv.getItemAnimator().setRemoveDuration(0);
        chatRoomRv.getItemAnimator().setMoveDuration(500);
        ((DefaultItemAnimator) chatRoomRv.getItemAnimator()).setSupportsChangeAnimations(false);
        chatAvatarAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                MobAgentUtils.addAgent(getContext(), "xqd_makefriends_chatroom");
                ARouter.getInstance().build("/app/RootRoomActivity").navigation(getContext());
            }
        });
        List<String> chatRoomAvatars;
        // The row shows at most three avatars. With 5 avatars the `subList` branch keeps indices 0
        // to 2; in that branch `Math.min` always yields 3, because the size is above 3.
        if (bean.chatRoom.avatars.size() <= 3) {
            chatRoomAvatars = bean.chatRoom.avatars;
        } else {
            chatRoomAvatars = bean.chatRoom.avatars.subList(0, Math.min(3, bean.chatRoom.avatars.size()));
        }
        chatAvatarAdapter.setDataList(chatRoomAvatars);
        // Cancels any rotation left from an earlier response before deciding whether to start a
        // new one.
        if (null != runnable) {
            handler.removeCallbacks(runnable);
        }

        // Rotation starts only with at least three avatars; with fewer, both highlight images are
        // hidden.
        if (bean.chatRoom.avatars.size() >= 3) {
            firstAvatarIv.setVisibility(VISIBLE);
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) firstAvatarIv.getLayoutParams();
            // The highlighted avatar is a square sized from the screen width. For example, a 1080
            // px screen gives (int)(1080 × 0.08533333) = 92 px.
            params.height = params.width = (int) (DensityUtil.getScreenWidth(getContext()) * 0.08533333f);
            firstAvatarIv.setLayoutParams(params);
            GlideUtil.loadImage(getContext(), bean.chatRoom.avatars.get(0), firstAvatarIv);
            // Replaces `runnable` with a new task, which the attach and detach callbacks then
            // manage.
            startChatAvatarLoop();
        } else {
            firstAvatarIv.setVisibility(GONE);
            endAvatarIv.setVisibility(GONE);
        }
    }

    //首页各个排行
    private void initRankView(HomeTopInfoBean hometopInfoBean) {
        // Rank avatars load only when rank data exists, but all four click handlers are installed
        // either way.
        if (hometopInfoBean.getRank() != null) {
            GlideUtil.loadIcon(getContext(), hometopInfoBean.getRank().getCharmAvatar(), ((ImageView) findViewById(R.id.rankIv01)));
            GlideUtil.loadIcon(getContext(), hometopInfoBean.getRank().getWealthAvatar(), ((ImageView) findViewById(R.id.rankIv02)));
            GlideUtil.loadIcon(getContext(), hometopInfoBean.getRank().getGroupAvatar(), ((ImageView) findViewById(R.id.rankIv03)));
            GlideUtil.loadIcon(getContext(), hometopInfoBean.getRank().getAnchorGiftsAvatar(), ((ImageView) findViewById(R.id.rankIv04)));
        }
        findViewById(R.id.rankCl01).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MobAgentUtils.addAgent(getContext(), "xqd_homepage_ranking_1");
                // Besides the per-ranking event, logs the cover event with this ranking's name
                // whenever a ranking mask was present.
                addMobAgent(hometopInfoBean, "魅力榜");
                ActivityConTroller.toPage(getContext(), NetContants.getH5URL() + "/common/rankingList/charm");
            }
        });
        findViewById(R.id.rankCl02).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MobAgentUtils.addAgent(getContext(), "xqd_homepage_ranking_2");
                addMobAgent(hometopInfoBean, "财富榜");
                ActivityConTroller.toPage(getContext(), NetContants.getH5URL() + "/common/rankingList/wealth");
            }
        });
        findViewById(R.id.rankCl03).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MobAgentUtils.addAgent(getContext(), "xqd_homepage_ranking_3");
                addMobAgent(hometopInfoBean, "群组榜");

                // The first three rankings open pages built from the H5 base URL; the group page
                // adds `tab=0`.
                ActivityConTroller.toPage(getContext(), NetContants.getH5URL() + "/common/rankingList/group?tab=0");
            }
        });
        findViewById(R.id.rankCl04).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MobAgentUtils.addAgent(getContext(), "xqd_homepage_ranking_4");
                addMobAgent(hometopInfoBean, "主播榜");
                // The anchor ranking uses a link supplied by the response; with no rank data or an
                // empty link, the click only logs its events.
                if (hometopInfoBean.getRank() != null && !TextUtils.isEmpty(hometopInfoBean.getRank().getAnchorGiftsLink())) {
                    ActivityConTroller.toPage(getContext(), hometopInfoBean.getRank().getAnchorGiftsLink());
                }
            }
        });
    }

    // 生日推荐
    public void initBirthdayRecommend(Context mContext) {
        // Removes the previous hide task before anything else, so a repeat call can't have an old
        // 30-minute timer hide the new card.
        if ((birthDayRunnable != null) && (recommendBirthdayCl != null)) {
            recommendBirthdayCl.removeCallbacks(birthDayRunnable);
            birthDayRunnable = null;
        }
        // A stored true means the user closed this card; then no request is made and the card
        // stays hidden.
        boolean isHome = SpManager.getUserInstance().getBoolean(SpContants.HOME_IS_CLOSE_RECOMMEND_USER, false);//关闭之后为true
        if (!isHome) {
            RetrofitManager.getRetrofit().create(IAppApi.class).getTopNotice()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new JsonConsumer<TopAnnouncementBean>(mContext) {
                        @Override
                        public void onSuccess(TopAnnouncementBean bean) throws Exception {
                            // On the user's own birthday, logs an exposure event and sends the
                            // greeting horn. `HOME_IS_SEND_HORN` is set to true after the
                            // broadcast, so later responses skip it for as long as that stored
                            // flag stays true.
                            if (bean.getBirthdayInfo()!=null &&bean.getBirthdayInfo().getIsBirthday()) {
                                //生日
                                MobAgentUtils.addAgent(mContext, "xqd_spread_birthday_recommend_exposure");
                                if (!SpManager.getUserInstance().getBoolean(SpContants.HOME_IS_SEND_HORN, false)) {
                                    TopAnnouncementBean.BirthdayHornBean trumpetBean = bean.getBirthdayHorn();
                                    TrumpetQueueBean data = new TrumpetQueueBean();
                                    data.setReceiverType(1);
                                    // The stored uid must be a decimal integer string, because it
                                    // is parsed for both receiver and sender; a non-numeric uid
                                    // throws here.
                                    data.setReceiverId(Integer.parseInt(UserConfig.getInstance().getUid()));
                                    data.setParticleImg(trumpetBean.getParticle_img());
                                    data.setContent("今天是你的生日，祝你生日快乐");
                                    data.setIsShowParticle(1);
                                    data.setAvatarType(1);
                                    data.setReceiverAvatar(UserConfig.getInstance().getAvatar());
                                    data.setReceiverNickname(UserConfig.getInstance().getNickName());
                                    data.setSenderUid(Integer.parseInt(UserConfig.getInstance().getUid()));
                                    data.setSenderNickname(UserConfig.getInstance().getNickName());
                                    data.setBirthDay(true);
                                    // The greeting goes out as a broadcast carrying the serialized
                                    // queue bean, addressed to the user as both sender and
                                    // receiver.
                                    BroadcastManager.newBuilder(mContext, ".main.horn.global_me")
                                            .withSerializable("CONTENT", data)
                                            .sendBroadCast();
                                    SpManager.getUserInstance().putBoolean(SpContants.HOME_IS_SEND_HORN, true);
                                }
                            }
                            // The birthday user list is expected to be non-null. An empty list
                            // hides the card even when today is the user's own birthday.
                            if (bean.getBirthdayUsers().isEmpty()) {
                                recommendBirthdayCl.setVisibility(GONE);
                                return;
                            }
                            int size = bean.getBirthdayUserCount();
                            userTotal = size;
                            recommendBirthdayCl.setVisibility(VISIBLE);
                            // Stores the hide task while posting it, so the next call can cancel
                            // it. 30 × 60 × 1000 = 1,800,000 ms, so the card hides after 30
                            // minutes.
                            recommendBirthdayCl.postDelayed(birthDayRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    recommendBirthdayCl.setVisibility(GONE);
                                }
                            }, 30 * 60 * 1000);
                            //判断是否是今天是否是自己生日
                            if (bean.getBirthdayInfo()!=null &&bean.getBirthdayInfo().getIsBirthday()) {
                                // The user's own birthday gets a different status image from the
                                // case where only friends have birthdays.
                                birthdayStatusIv.setImageResource(R.mipmap.icon_birthday_one_day);
                            } else {
                                birthdayStatusIv.setImageResource(R.mipmap.icon_today_birthday);
                            }
                            // Only up to four avatars are drawn, through `getHeaders`.
                            birthdayIl.setDatas(getHeaders(bean.getBirthdayUsers()), new ImageLoader() {
                                @Override
                                public void load(String avatar, ImageView imageView) {
                                    GlideUtil.loadImage(mContext, avatar, imageView);
                                }
                            });
                            // The total comes from the response's count, not from the list size.
                            // For example, 10 users with 4 avatars drawn shows "共计10人".
                            totalTv.setText(String.format("共计%d人", size));


                        }
                    }, new ThrowableConsumer(mContext) {
                        @Override
                        public boolean onErrorAll(int code, String msg) throws Exception {
                            // Positive error codes show the server message and are reported as
                            // handled; other codes return false.
                            if (code > 0) {
                                AppToast.showShortText(mContext, msg);
                                return true;
                            }
                            return false;
                        }
                    });
        } else {

            recommendBirthdayCl.setVisibility(GONE);
        }

    }

    /**
     * Shows the weekly ranking tip at most once per calendar day by comparing the stored day
     * string with today's. The day is written only when the 30-second hide task runs, so a showing
     * counts toward the day only once that task has run.
     */
    public void initWeekRankTip() {
        String last = SpManager.getUserInstance().getString("RANK_BOOST_TO_DAY_SHOW");
        if (TextUtils.isEmpty(last) || !DateUtil.getCurrentDate().equals(last)) {
            rankBoostCl.setVisibility(VISIBLE);
            // 30 × 1000 ms keeps the tip visible for 30 seconds before it hides and records
            // today's date.
            rankBoostCl.postDelayed(new Runnable() {
                @Override
                public void run() {
                    SpManager.getUserInstance().putString("RANK_BOOST_TO_DAY_SHOW", DateUtil.getCurrentDate());
                    rankBoostCl.setVisibility(GONE);
                }
            }, 30 * 1000);
        }
    }

    //生日
    private List<String> getHeaders(List<TopAnnouncementBean.BirthdayUserBean> list) {
        // Returns the avatars of the first four users at most. For example, 6 users give 4 URLs,
        // and an empty list gives an empty result.
        List<String> headerlist = new ArrayList<>();
        if (list.size() > 0) {
            int sizes = list.size() > 4 ? 4 : list.size();
            for (int i = 0; i < sizes; i++) {
                headerlist.add(list.get(i).getAvatar());
            }
        }
        return headerlist;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes a rotation that detaching stopped. Removing first keeps a single copy queued,
        // and the next step comes 4 s after attaching.
        if (null != runnable) {
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, 4000);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the rotation while detached so the handler doesn't keep updating views that are
        // off screen.
        if (null != runnable) {
            handler.removeCallbacks(runnable);
        }
        super.onDetachedFromWindow();
    }

    /**
     * Posts the first rotation step after 3 s; each step then reposts itself every 4 s. A step
     * moves the head avatar to the end and shows the new head in `firstAvatarIv`: [A, B, C]
     * becomes [B, C, A], with B highlighted. The loop stops once the adapter holds fewer than
     * three items, because no repost happens.
     */
    private void startChatAvatarLoop() {
        handler.postDelayed(runnable = new Runnable() {
            @Override
            public void run() {
                // Relies on `initChatRoomView` having set a HomeChatAvatarAdapter on the list
                // before the loop starts.
                HomeChatAvatarAdapter adapter = (HomeChatAvatarAdapter) chatRoomRv.getAdapter();
                String removeHead;
                if (adapter.getDataList().size() >= 3) {
                    removeHead = adapter.remove(0);
                    GlideUtil.loadImage(getContext(), adapter.getDataList().get(0), firstAvatarIv);
                    adapter.add(removeHead);
                    handler.postDelayed(this, 4000);
                }
            }
        }, 3000);
    }

    /**
     * Adapter for chat-room avatar URLs. It keeps the RecyclerView so that item size can follow
     * the list's current width.
     */
    public static class HomeChatAvatarAdapter extends ListBaseAdapter<String> {
        RecyclerView chatRoomRv;

        public HomeChatAvatarAdapter(Context context, RecyclerView chatRoomRv) {
            super(context);
            this.chatRoomRv = chatRoomRv;
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_home_chat_avatar;
        }

        @Override
        public void onBindItemHolder(SuperViewHolder holder, int position) {
            String data = getDataList().get(position);
            ImageView avatarIv = holder.getView(R.id.avatarIv);
            GlideUtil.loadImage(mContext, data, avatarIv);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) avatarIv.getLayoutParams();
            // Item side = (list width + 18 × scaled density) / 4, truncated. For example, width
            // 600 with density 3 gives (600 + 54) / 4 = 163.5, so 163 px. Before layout the width
            // is 0, so only the density term remains.
            params.height = params.width = (int) (((float) chatRoomRv.getWidth() + DensityUtil.getScaledDensity(mContext) * 18f) / 4f);
            avatarIv.setLayoutParams(params);
        }
    }

    /**
     * Adapter for recommended group cards. Cover and join clicks are forwarded by position to a
     * single listener.
     */
    public static class HomeGroupAdapter extends ListBaseAdapter<HomeTopInfoBean.Groupsbean> {
        private OnGroupClickListener onClickListener;

        public HomeGroupAdapter(Context context) {
            super(context);
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_home_group;
        }

        @Override
        public void onBindItemHolder(SuperViewHolder holder, int position) {
            HomeTopInfoBean.Groupsbean data = getDataList().get(position);
            RoundRectImageView coverIv = (RoundRectImageView) holder.getView(R.id.coverIv);
            TextView groupNameTv = (TextView) holder.getView(R.id.groupNameTv);
            TextView interestTv = (TextView) holder.getView(R.id.interestTv);

            // Covers whose URL contains the decoration-avatar path get square corners; all others
            // get 10 × scaled density. For example, density 3 gives a 30 px radius.
            if (!TextUtils.isEmpty(data.avatar) && data.avatar.contains("group/decoration/avatar")) {
                coverIv.setRadius(0);
            } else {
                coverIv.setRadius((int) (DensityUtil.getScaledDensity(mContext) * 10f));
            }

            GlideUtil.loadImage(mContext, data.avatar, coverIv);
            groupNameTv.setText(data.name);
            TextView joinTv = (TextView) holder.getView(R.id.joinTv);

            // The interest tag is shown only when the group has a non-empty interest type.
            if (TextUtils.isEmpty(data.interestType)) {
                interestTv.setVisibility(GONE);
            } else {
                interestTv.setVisibility(VISIBLE);
                String interestType = data.interestType;
                interestTv.setText(interestType == null ? "" : interestType);
            }

            coverIv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks are ignored until a listener is set. The position is the one captured
                    // when the card was bound.
                    if (HomeGroupAdapter.this.onClickListener != null) {
                        HomeGroupAdapter.this.onClickListener.onGroupDetailClick(position);
                    }
                }
            });
            joinTv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (HomeGroupAdapter.this.onClickListener != null) {
                        HomeGroupAdapter.this.onClickListener.onJoinGroupClick(position);
                    }
                }
            });
            // Both the block and the exposure report run on every bind, so a card bound again is
            // reported again.
            RecAgentUtils.blockRecommendGroup(mContext, String.valueOf(data.gid), RecAgentUtils.GROUP_FRIENDS_TOP);
            MobAgentUtils.addAgent(mContext, "xqd_makefriends_recommendedgroupscard_exposure", new Pair<>("gid", String.valueOf(data.gid)));
        }

        /**
         * Replaces any earlier listener; the adapter keeps only one.
         */
        public void setOnClickListener(OnGroupClickListener onClickListener) {
            this.onClickListener = onClickListener;
        }

        /**
         * The host gets the card position and looks the group up in the adapter's list itself.
         */
        public interface OnGroupClickListener {
            void onGroupDetailClick(int position);

            void onJoinGroupClick(int position);
        }
    }


}

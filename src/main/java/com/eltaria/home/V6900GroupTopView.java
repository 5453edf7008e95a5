/*
 * Builds the top block of the home group page as a vertical LinearLayout inflated from a layout.
 * The block holds four ranking entries, one hot live-or-topic card, an island recommendation view
 * and a KTV recommendation view. init() starts all loading: it requests the rank data, may request
 * the live/topic card, and tells the two child views to fetch their own lists. Network calls run
 * on the io scheduler and deliver results on the main thread, where images, texts and click
 * handlers are set and where homeLiveTopicId and homeLiveTopicType are written for the card's
 * click listener to read. HomeTopInfoBean is the shape of the rank response.
 */
package com.eltaria.home;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.SpContants;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.common.net.IAppApi;
import com.eltaria.common.widget.MainConversationChatRecommendIslandView;
import com.eltaria.discovery.activity.TopicDetailActivity;
import com.eltaria.home.bean.HomeRecommendLiveTopicBean;
import com.eltaria.net.NetContants;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.widget.imageview.CircleImageView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

//首页群组顶部视图（排行榜、直播/话题推荐、岛屿推荐、KTV推荐）
public class V6900GroupTopView extends LinearLayout {
    public static final int HOME_LIVE_TOPIC_TYPE_LIVE = 1;      //首页直播
    public static final int HOME_LIVE_TOPIC_TYPE_TOPIC = 2;      //首页话题
    private MainConversationChatRecommendIslandView recommendIslandView;
    private HomeRecommendKtvView recommendKtvView;
    private ViewGroup homeLiveTopicCl;
    private ImageView homeLiveTopicIv;
    private CircleImageView liveUserAvatarIv;
    private TextView homeLiveTopicTitleTv;
    /**
     * Id of the live stream or topic that the card opens; stays -1 until a successful response
     * with a positive id sets it.
     */
    private int homeLiveTopicId = -1;
    /**
     * Which target the card opens, HOME_LIVE_TOPIC_TYPE_LIVE or HOME_LIVE_TOPIC_TYPE_TOPIC; -1
     * means nothing has loaded yet.
     */
    private int homeLiveTopicType = -1;

    public V6900GroupTopView(Context context) {
        super(context);
    }

    /**
     * Inflates the layout into this view and binds the child views; init() and the fetch callbacks
     * read the fields bound here.
     */
    public V6900GroupTopView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.layout_v6900_group_top, this);
        recommendIslandView = findViewById(R.id.recommendIslandView);
        recommendKtvView = findViewById(R.id.recommendKtvView);
        homeLiveTopicCl = findViewById(R.id.homeLiveTopicCl);
        homeLiveTopicIv = findViewById(R.id.homeLiveTopicIv);
        liveUserAvatarIv = findViewById(R.id.liveUserAvatarIv);
        homeLiveTopicTitleTv = findViewById(R.id.homeLiveTopicTitleTv);
        homeLiveTopicCl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The success callback writes both fields together, so taps are ignored until a
                // live or topic with a positive id has arrived.
                if (homeLiveTopicType != -1 && homeLiveTopicId != -1) {
                    // Any type other than live, which in this code can only be
                    // HOME_LIVE_TOPIC_TYPE_TOPIC, opens the topic detail page with the same id;
                    // each branch logs its own click event.
                    if (homeLiveTopicType == HOME_LIVE_TOPIC_TYPE_LIVE) {
                        ActivityConTroller.jumpLive(getContext(), homeLiveTopicId);
                        MobAgentUtils.addAgent(getContext(), "xqd_click_homepage_popular_livestreaming");
                    } else {
                        TopicDetailActivity.startSelf(getContext(), homeLiveTopicId);
                        MobAgentUtils.addAgent(getContext(), "xqd_click_homepage_popular_topic");
                    }
                }
            }
        });
    }

    /**
     * Requests the ranking summary; on success initRankView fills the four ranking entries, and
     * failures get ThrowableConsumer's base handling.
     */
    private void fetchHomeTopInfo() {
        RetrofitManager.getRetrofit().create(IAppApi.class)
                .fetchHomeTopInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<HomeTopInfoBean>(getContext()) {
                    @Override
                    public void onSuccess(HomeTopInfoBean homeTopInfoBean) throws Exception {
                        super.onSuccess(homeTopInfoBean);
                        initRankView(homeTopInfoBean);
                    }
                }, new ThrowableConsumer(getContext()) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        // Defers entirely to the base class, so error handling here is the same as
                        // a plain ThrowableConsumer.
                        return super.onErrorAll(code, msg);
                    }
                });
    }

    /**
     * Loads each ranking avatar from rank and each optional badge image from rankingMask, then
     * sets click handlers on the four entries. Each call replaces the earlier listeners, and the
     * new ones capture this bean, so taps always use the data from the latest successful fetch.
     */
    private void initRankView(HomeTopInfoBean homeTopInfoBean) {
        // With no rank block the avatars are left as they are, but the badges and the click
        // handlers are still set up.
        if (homeTopInfoBean.rank != null) {
            GlideUtil.loadIcon(getContext(), homeTopInfoBean.rank.charmAvatar, (ImageView) findViewById(R.id.rankIv01));
            GlideUtil.loadIcon(getContext(), homeTopInfoBean.rank.wealthAvatar, (ImageView) findViewById(R.id.rankIv02));
            GlideUtil.loadIcon(getContext(), homeTopInfoBean.rank.groupAvatar, (ImageView) findViewById(R.id.rankIv03));
            GlideUtil.loadIcon(getContext(), homeTopInfoBean.rank.anchorGiftsAvatar, (ImageView) findViewById(R.id.rankIv04));
        }
        if (homeTopInfoBean.rankingMask != null) {
            // Each badge loads only for a non-empty URL, so a missing one leaves that badge view
            // untouched instead of loading an empty source.
            if (!TextUtils.isEmpty(homeTopInfoBean.rankingMask.charmImgUrl)) {
                GlideMediaUtil.loadIcon(getContext(), homeTopInfoBean.rankingMask.charmImgUrl, (ImageView) findViewById(R.id.rankTagIv01));
            }
            if (!TextUtils.isEmpty(homeTopInfoBean.rankingMask.wealthImgUrl)) {
                GlideMediaUtil.loadIcon(getContext(), homeTopInfoBean.rankingMask.wealthImgUrl, (ImageView) findViewById(R.id.rankTagIv02));
            }
            if (!TextUtils.isEmpty(homeTopInfoBean.rankingMask.groupImgUrl)) {
                GlideMediaUtil.loadIcon(getContext(), homeTopInfoBean.rankingMask.groupImgUrl, (ImageView) findViewById(R.id.rankTagIv03));
            }
            if (!TextUtils.isEmpty(homeTopInfoBean.rankingMask.anchorImgUrl)) {
                GlideMediaUtil.loadIcon(getContext(), homeTopInfoBean.rankingMask.anchorImgUrl, (ImageView) findViewById(R.id.rankTagIv04));
            }
        }
        // The first three entries open fixed H5 paths joined to NetContants.getH5URL(), such as
        // the base plus "/common/rankingList/charm"; the group list adds "?tab=0". Each tap logs a
        // numbered ranking event, then the cover event through addMobAgent.
        findViewById(R.id.rankCl01).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MobAgentUtils.addAgent(getContext(), "xqd_homepage_ranking_1");
                addMobAgent(homeTopInfoBean, "魅力榜");
                ActivityConTroller.toPage(getContext(), NetContants.getH5URL() + "/common/rankingList/charm");
            }
        });
        findViewById(R.id.rankCl02).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MobAgentUtils.addAgent(getContext(), "xqd_homepage_ranking_2");
                addMobAgent(homeTopInfoBean, "财富榜");
                ActivityConTroller.toPage(getContext(), NetContants.getH5URL() + "/common/rankingList/wealth");
            }
        });
        findViewById(R.id.rankCl03).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MobAgentUtils.addAgent(getContext(), "xqd_homepage_ranking_3");
                addMobAgent(homeTopInfoBean, "群组榜");
                ActivityConTroller.toPage(getContext(), NetContants.getH5URL() + "/common/rankingList/group?tab=0");
            }
        });
        findViewById(R.id.rankCl04).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MobAgentUtils.addAgent(getContext(), "xqd_homepage_ranking_4");
                addMobAgent(homeTopInfoBean, "主播榜");
                // The anchor ranking has no fixed path; it opens the server-given anchorGiftsLink,
                // and if rank or that link is missing the tap only logs the events.
                if (homeTopInfoBean.rank != null && !TextUtils.isEmpty(homeTopInfoBean.rank.anchorGiftsLink)) {
                    ActivityConTroller.toPage(getContext(), homeTopInfoBean.rank.anchorGiftsLink);
                }
            }
        });

    }

    /**
     * Logs the ranking cover event with the mask id and the tapped entry's label; without
     * rankingMask no event is sent.
     */
    public void addMobAgent(HomeTopInfoBean homeTopInfoBean, String nameStr) {
        if (homeTopInfoBean.rankingMask != null) {
            MobAgentUtils.addAgent(getContext(), "xqd_homepage_ranking_cover",
                    new Pair<>("id", String.valueOf(homeTopInfoBean.rankingMask.id)),
                    new Pair<>("name", nameStr));
        }
    }

    /**
     * Requests the hot live/topic suggestion and fills the card with at most one of them. A live
     * entry with a positive id wins over a topic: a response with live id 0 and talk id 12 shows
     * the topic card with homeLiveTopicId 12 and type 2. If neither has a positive id, the card is
     * hidden.
     */
    public void fetchHomeRecommendLiveTopicData() {
        RetrofitManager.getRetrofit().create(IAppApi.class)
                .getHomeHotLiveTalk()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<HomeRecommendLiveTopicBean>(getContext()) {
                               @Override
                               public void onSuccess(HomeRecommendLiveTopicBean homeRecommendLiveTopic) {
                                   // A null body changes nothing: the card keeps its current state
                                   // and the id and type keep their earlier values.
                                   if (homeRecommendLiveTopic == null) {
                                       return;
                                   }
                                   if (homeRecommendLiveTopic.getLive() != null && homeRecommendLiveTopic.getLive().getId() > 0) {
                                       homeLiveTopicId = homeRecommendLiveTopic.getLive().getId();
                                       homeLiveTopicType = HOME_LIVE_TOPIC_TYPE_LIVE;
                                       homeLiveTopicCl.setVisibility(VISIBLE);
                                       // Live card: a tag icon, the host avatar made visible and
                                       // loaded, and a title of the nickname followed by a fixed
                                       // suffix; a show event is logged each time the card is
                                       // filled.
                                       GlideMediaUtil.loadIcon(getContext(), R.drawable.icon_home_live_tag, homeLiveTopicIv);
                                       liveUserAvatarIv.setVisibility(VISIBLE);
                                       GlideMediaUtil.loadIcon(getContext(), homeRecommendLiveTopic.getLive().getAvatar(), liveUserAvatarIv);
                                       homeLiveTopicTitleTv.setText(String.format("%s精彩直播中", homeRecommendLiveTopic.getLive().getNickname()));
                                       MobAgentUtils.addAgent(getContext(), "xqd_show_homepage_popular_livestreaming");
                                   } else if (homeRecommendLiveTopic.getTalk() != null && homeRecommendLiveTopic.getTalk().getId() > 0) {
                                       // Topic card: the tag is set straight from a mipmap, the
                                       // avatar is hidden since a topic carries none here, and the
                                       // title is the topic title.
                                       homeLiveTopicId = homeRecommendLiveTopic.getTalk().getId();
                                       homeLiveTopicType = HOME_LIVE_TOPIC_TYPE_TOPIC;
                                       homeLiveTopicCl.setVisibility(VISIBLE);
                                       homeLiveTopicIv.setImageResource(R.mipmap.icon_home_topic_tag);
                                       liveUserAvatarIv.setVisibility(GONE);
                                       homeLiveTopicTitleTv.setText(homeRecommendLiveTopic.getTalk().getTitle());
                                       MobAgentUtils.addAgent(getContext(), "xqd_show_homepage_popular_topic");
                                   } else {
                                       // Only visibility changes here; homeLiveTopicId and
                                       // homeLiveTopicType keep their earlier values, but the
                                       // hidden card cannot be tapped.
                                       homeLiveTopicCl.setVisibility(GONE);
                                   }
                               }
                           }, new ThrowableConsumer(getContext()) {
                               @Override
                               public boolean onErrorAll(int code, String msg) throws Exception {
                                   // Returns false for a code of zero or below and true for any
                                   // positive code; what the flag means is decided by
                                   // ThrowableConsumer.
                                   return code <= 0 ? false : true;
                               }
                           }

                );
    }

    /**
     * Entry point that loads the whole block; the four loads start independently and may finish in
     * any order, each touching only its own views.
     */
    public void init() {
        fetchHomeTopInfo();

        // The live/topic request is skipped only when the user-scoped flag equals 1; an unset flag
        // reads as 0, so by default the card data is fetched.
        if (SpManager.getUserInstance().getInt(SpContants.V7900_IS_SHOW_LEFT_RIGHT_MEET, 0) != 1) {
            fetchHomeRecommendLiveTopicData();
        }

        // setPageFrom returns the island view, so the page source is set before its fetch starts
        // in the same chain.
        recommendIslandView.setPageFrom("HOME_GROUP").fetchIslandList();
        recommendKtvView.fetchData();
    }

    /**
     * Response model for the rank request; this view reads only rank and rankingMask, and the
     * other fields are not used here.
     */
    public static class HomeTopInfoBean {
        public RankBean rank;
        /**
         * Starts as an empty list rather than null.
         */
        public List<Groupsbean> groups = new ArrayList<>();
        public ChatRoombean chatRoom;
        public MatchChatEntity match;
        public int isWeek;
        public RankingMaskBean rankingMask;

        /**
         * Avatar URLs for the ranking entries plus link fields; of the links, only anchorGiftsLink
         * is used as a tap target here.
         */
        public static class RankBean {
            public String charmAvatar;
            public String wealthAvatar;
            public String groupAvatar;
            public String anchorGiftsAvatar;
            public String contributionAvatar;
            public String communityHotAvatar;
            public String anchorGiftsLink;
            public String communityHotLink;
        }

        public static class Groupsbean {
            public String avatar;
            public int gid;
            public String name;
            public String interestType = "";
            public String interestTypeColor = "";
            public int interestTypeId;
            public int peopleNumber;
        }

        public static class ChatRoombean {
            public int gid;
            public String avatar;
            public String name;
            public int peopleNumber;
            public List<String> avatars = new ArrayList<>();
        }

        public static class MatchChatEntity {
            public int match_num;
            public String title;
            public String desc;
            public String button;
            public int charm;
        }

        /**
         * Optional badge image per ranking entry; id is sent as the "id" parameter of the cover
         * event.
         */
        public static class RankingMaskBean {
            public String charmImgUrl;
            public String wealthImgUrl;
            public String groupImgUrl;
            public String anchorImgUrl;
            public int id;
        }
    }
}

/*
 * Builds and binds the rows of a community feed list that can hold posts, votes, PK items, ads,
 * recommendation cards, banners and config modules, and reports what the user sees and how long
 * they see it. getItemViewType reads each entity's show type, with type 4 expanded to 400 plus a
 * sub-type, and onCreateViewHolder maps that number to a holder class. onBindItemHolder passes the
 * entity to the matching holder and, on feed pages, records seen ids for the daily tips check.
 * onViewAttachedToWindow reports exposure at once, or queues it behind a pre-draw listener until
 * the RecyclerView is on screen. onViewDetachedFromWindow turns the start time kept in
 * recTimeHashMap into a stay-time report and cancels delayed handler messages that have not fired
 * yet.
 */
package com.eltaria.discovery.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.anythink.nativead.api.NativeAd;
import com.eltaria.R;
import com.eltaria.ads.MGAdsCallBack;
import com.eltaria.ads.MGAdsManager;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.RecAgentUtils;
import com.eltaria.base.common.V2RecAgentUtils;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.discovery.adapter.holder.AdBusinessViewHolder;
import com.eltaria.discovery.adapter.holder.AdByteViewHolder;
import com.eltaria.discovery.adapter.holder.AdsViewHolder;
import com.eltaria.discovery.adapter.holder.AnswerDynamicHiddenViewHolder;
import com.eltaria.discovery.adapter.holder.ArticleCollectViewHolder;
import com.eltaria.discovery.adapter.holder.ConfigModuleViewHolder;
import com.eltaria.discovery.adapter.holder.DiscoveryBannerViewHolder;
import com.eltaria.discovery.adapter.holder.DynamicViewHolder;
import com.eltaria.discovery.adapter.holder.GraphicsViewHolder;
import com.eltaria.discovery.adapter.holder.IslandRankViewHolder;
import com.eltaria.discovery.adapter.holder.LikeTopicViewHolder;
import com.eltaria.discovery.adapter.holder.PkViewHolder;
import com.eltaria.discovery.adapter.holder.RecommendIslandViewHolder;
import com.eltaria.discovery.adapter.holder.RecommendLiveListHolder;
import com.eltaria.discovery.adapter.holder.RecommendLiveViewHolder;
import com.eltaria.discovery.adapter.holder.RecommendRankViewHolder;
import com.eltaria.discovery.adapter.holder.RecommendTopicViewHolder;
import com.eltaria.discovery.adapter.holder.RecommendUserViewHolder;
import com.eltaria.discovery.adapter.holder.SameCityDynamicTitleViewHolder;
import com.eltaria.discovery.adapter.holder.TopicCardViewHolder;
import com.eltaria.discovery.adapter.holder.VoteViewHolder;
import com.eltaria.discovery.adapter.holder.WorkTopTimeViewHolder;
import com.eltaria.discovery.entity.DiscoveryDynamicEntity;
import com.eltaria.discovery.listener.ItemBtnClickListener;
import com.eltaria.util.DateUtil;
import com.eltaria.util.DensityUtil;
import com.eltaria.util.log.LogUtil;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * @desc 动态
 */
public class DiscoveryDynamicAdapter extends ListBaseAdapter<DiscoveryDynamicEntity> {

    private String TAG = DiscoveryDynamicAdapter.class.getSimpleName();

    // 动态的交互类型
    public static final int TYPE_DISCOVER_DETAIL_NORMAL_SHOW = 1;
    /**
     * Besides naming interaction kinds, the values 1 to 3 are matched as item view types in
     * onCreateViewHolder: 1 builds a DynamicViewHolder, 2 the recommended-island holder and 3 the
     * recommended-user holder.
     */
    public static final int TYPE_DISCOVER_DETAIL_PK_SHOW = 2;
    public static final int TYPE_DISCOVER_DETAIL_VOTE_SHOW = 3;

    // 动态的页面 type
    // 1 推荐动态
    // 2 关注动态
    // 3 最新动态
    public static final int TYPE_DISCOVER_RECOMMEND_SHOW = Integer.parseInt("1");
    /**
     * Integer.parseInt makes these values 1, 2 and 3 at class init rather than compile-time
     * constants, so they can be compared with == but cannot serve as switch case labels.
     */
    public static final int TYPE_DISCOVER_FOLLOW_SHOW = Integer.parseInt("2");
    public static final int TYPE_DISCOVER_NEWEST_SHOW = Integer.parseInt("3");

    // 话题详情
    public static final int TYPE_TOPIC_DETAIL_SHOW = 96;
    // 圈子的 type
    public static final int TYPE_ISLAND_HOT = Integer.parseInt("8");
    /**
     * Fixed as 8 and 9 at class init; the same numbers are also item view types in
     * onCreateViewHolder (article collection and graphics), so a page-type value and an item-type
     * value can share a number.
     */
    public static final int TYPE_ISLAND_NEWEST = Integer.parseInt("9");

    // 我的 type
    public static final int TYPE_USER_DYNAMIC = Integer.parseInt("10");
    public static final int TYPE_USER_PRAISE_DYNAMIC = Integer.parseInt("11");
    public static final int TYPE_USER_COMMENT_DYNAMIC = Integer.parseInt("12");
    public static final int TYPE_USER_STORE_DYNAMIC = 97;
    //地区动态
    public static final int TYPE_SAME_CITY_DYNAMIC = 80008;
    //商业广告
    public static final int TYPE_BUSINESS_AD = 70007;
    // 搜索
    public static final int TYPE_DISCOVER_SEARCH = 99;
    // 发现下二级页，个人兴趣类型
    public static final int TYPE_DISCOVER_INTEREST = 98;
    // 发现下二级页，发现精选
    public static final int TYPE_DISCOVER_ESSENCE = 100;
    // 照片墙
    public static final int TYPE_PHOTO_DYNAMIC = Integer.parseInt("13");
    public static final int TYPE_FRAUD_DETECT = Integer.parseInt("14");

    //文章精选
    public static final int TYPE_ARTICLE_SELECT = 101;
    //热门推荐
    public static final int TYPE_RECOMMEND_TOPIC = 102;
    //详情精彩推荐
    public static final int TYPE_DETAIL_RECOMMEND_LIST = 103;
    //精彩推荐
    public static final int TYPE_FOUND_DETAIL_RECOMMEND_LIST = 104;
    // 发现精华
    public static final int TYPE_DISCOVER_FINE = 105;
    // 编辑部选
    public static final int TYPE_EDITOR_CHOOSE = 106;
    // 编辑部赞
    public static final int TYPE_EDITOR_PRAISE = 107;
    // 发现同城
    public static final int TYPE_DISCOVER_SAME_CITY = 108;
    // 编辑部评
    public static final int TYPE_EDITOR_COMMENT = 109;
    // 群封面列表
    public static final int TYPE_GROUP_COVER_LIST = 110;
    // 问答下
    public static final int TYPE_QA_DETAIL_SHOW = 111;
    // 宣传稿列表
    public static final int TYPE_PROPAGANDA_WORK = 112;
    //消息通知
    public static final int TYPE_NOTICE_LIST = 113;
    //用户回答列表
    public static final int TYPE_USER_ANSWER_LIST = 114;
    // 在个人主页加载用户动态
    public static final int TYPE_USER_INFO_DYNAMIC_LIST = 115;
    // 高悬赏推荐
    public static final int TYPE_RECOMMEND_ANSWER = 116;
    // 排行榜
    public static final int TYPE_RECOMMEND_RANK = 117;
    //个人主页 动态
    public static final int TYPE_USER_INFO_DYNAMIC_6100_LIST = 118;
    //话题个人动态
    public static final int TYPE_TOPIC_USER_DYNAMIC = 119;
    //个人主页 我的隐私动态
    public static final int TYPE_PRIVACY_DYNAMIC = 120;
    //小岛动态 群成员列表
    public static final int TYPE_GROUP_MEMBER_DYNAMIC = 121;
    //小岛动态 岛主动态管理列表
    public static final int TYPE_GROUP_ADMIN_ALL_DYNAMIC = 122;
    //小岛动态 群成员置顶动态列表
    public static final int TYPE_GROUP_MEMBER_DYNAMIC_TOP = 123;
    //小岛动态 岛主动态置顶管理列表
    public static final int TYPE_GROUP_ADMIN_DYNAMIC_TOP = 124;
    //小岛动态 岛主待审核动态列表
    public static final int TYPE_GROUP_ADMIN_PENDING_DYNAMIC = 125;
    //首页推荐列表Banner
    public static final int TYPE_DISCOVERY_BANNER = 126;
    //配置化模块
    public static final int TYPE_NESTED_CONFIG_MODULE = 1000;
    public static final int TYPE_WORK_TOP_TIME = 1001;
    /**
     * Item view type for rows built as AdByteViewHolder, whose binding goes through MGAdsManager
     * rather than a holder's bindData.
     */
    public static final int ITEM_VIEW_TYPE_GROUP_AD = 50000;
    /**
     * Page type fixed at construction; it selects analytics names in getPageFromType and getPageId
     * and decides which exposure and tips paths run.
     */
    private int showType;
    /**
     * Stays -1 when the two-argument constructor is used; getPageId then treats it like 0, and
     * getPageFromType counts it as below 100.
     */
    private int showChildType = -1;

    /**
     * Item view type that builds AnswerDynamicHiddenViewHolder.
     */
    public static final int TYPE_ANSWER_DYNAMIC_HIDDEN = 90009;
    /**
     * 选中的回答
     */
    private int answerId;

    /**
     * 选中的下标
     */
    private int homeBizarreClickIndex = -1;

    /**
     * Static, so every adapter instance adds to the same set of seen ids until clearTipsStatus
     * empties it.
     */
    public static HashSet<Integer> scanDynamicSet = new HashSet<>();
    /**
     * While true, onBindItemHolder skips the daily tips tracking entirely; the only assignment
     * visible here is the reset to false.
     */
    public static boolean isScanAction = false;

    /**
     * Resets both the shared flag and the shared id set, so tracking starts again from zero on the
     * next bind.
     */
    public static void clearTipsStatus() {
        isScanAction = false;
        scanDynamicSet.clear();
    }

    /**
     * Datagrand ids already pushed from the recommend page, so each id is reported once per clear.
     */
    public HashSet<String> pushDiscoveryDatagrandIdSet = new HashSet<>();
    /**
     * Dynamic ids already sent to V2RecAgentUtils.trackExpose; once an id is present, later
     * exposures of it skip that call.
     */
    public HashSet<Integer> v2ExposedDynamicIdSet = new HashSet<>();
    /**
     * Scene label passed to V2RecAgentUtils.trackExpose; "community" unless setV2RecAgentScene
     * replaces it.
     */
    private String v2RecAgentScene = "community";

    /**
     * Set on attach and nulled on detach; the visibility check and listener registration both do
     * nothing while it is null.
     */
    private RecyclerView mRecyclerView;
    /**
     * Data indices whose views attached while the list was off screen, kept in insertion order and
     * without duplicates until the pre-draw listener reports them.
     */
    private final LinkedHashSet<Integer> pendingExposurePositions = new LinkedHashSet<>();
    /**
     * Guards against adding the same pre-draw listener to the view tree observer twice.
     */
    private boolean mPreDrawListenerRegistered = false;
    /**
     * Created lazily once and reused, so removeOnPreDrawListener can be given the same instance
     * that was added.
     */
    private ViewTreeObserver.OnPreDrawListener mPreDrawListener;

    /**
     * The child type keeps its default of -1 with this constructor.
     */
    public DiscoveryDynamicAdapter(Context context, int showType) {
        super(context);
        this.showType = showType;
    }

    /**
     * Clearing lets the same ids be reported again, e.g. after a refresh; recTimeHashMap and
     * queued handler messages are left as they are.
     */
    public void clearPushDiscoveryDatagrandSetMap() {
        if (pushDiscoveryDatagrandIdSet != null) {
            pushDiscoveryDatagrandIdSet.clear();
        }
        if (v2ExposedDynamicIdSet != null) {
            v2ExposedDynamicIdSet.clear();
        }
        if (pendingExposurePositions != null) {
            pendingExposurePositions.clear();
        }
    }

    /**
     * Holds whatever int was last passed to setAnswerIdFromQADetail; 0 until then.
     */
    public int getAnswerId() {
        return answerId;
    }

    /**
     * Returns -1 until setHomeBizarreClickIndex stores a value.
     */
    public int getHomeBizarreClickIndex() {
        return homeBizarreClickIndex;
    }

    /**
     * The position is a data-list index, not an adapter position, so headers must already be
     * subtracted; an index outside the list throws from List.get.
     */
    public NativeAd getItemAd(int position) {
        return getDataList().get(position).getByteAds();
    }

    /**
     * Same data-index rule as getItemAd; the returned view is handed to MGAdsManager.showAdsView
     * together with the NativeAd.
     */
    public ViewGroup getItemMGAd(int position) {
        return getDataList().get(position).getAdsView();
    }

    //当前页面类型
    public int getPageType() {

        return showType;
    }

    /**
     * Maps the page type to the page name sent with exposure and stay events; any page type not
     * listed falls through to "无".
     */
    public String getPageFromType() {
        if (showType == TYPE_DISCOVER_RECOMMEND_SHOW) {
            return "社区_推荐";
        } else if (showType == TYPE_TOPIC_DETAIL_SHOW) {
            // Child types below 100, including the default -1, count as the recommend tab; 100 and
            // above count as the newest tab.
            if (showChildType < 100) {
                return "话题列表_推荐";
            } else {
                return "话题列表_最新";
            }
        } else if (showType == TYPE_DISCOVER_FOLLOW_SHOW) {
            return "社区_关注";
        } else if (showType == TYPE_DISCOVER_NEWEST_SHOW) {
            return "社区_最新";
        } else if (showType == TYPE_ISLAND_HOT) {
            return "群组_热帖";
        } else if (showType == TYPE_ISLAND_NEWEST) {
            return "群组_最新";
        } else if (showType == TYPE_USER_DYNAMIC) {
            return "我的";
        } else if (showType == TYPE_USER_INFO_DYNAMIC_LIST) {
            // Only the first row's uid is checked: if it differs from the logged-in uid the page
            // is someone else's profile, and an empty list is treated as one's own page.
            if (getDataList().size() > 0) {
                DiscoveryDynamicEntity bean = getDataList().get(0);
                if (!UserConfig.getInstance().getUid().equals(bean.getUid())) {
                    return "他人个人主页";
                }
            }

            return "自己个人主页";
        } else if (showType == TYPE_USER_PRAISE_DYNAMIC) {
            return "我的_赞过";
        } else if (showType == TYPE_USER_COMMENT_DYNAMIC) {
            return "我的_评过";
        } else if (showType == TYPE_USER_STORE_DYNAMIC) {
            return "我的_收藏";
        } else if (showType == TYPE_DISCOVER_ESSENCE) {
            return "社区_精华";
        } else if (showType == TYPE_PHOTO_DYNAMIC) {
            return "社区_照片墙";
        } else if (showType == TYPE_DETAIL_RECOMMEND_LIST) {
            return "详情_精彩推荐";
        } else if (showType == TYPE_FOUND_DETAIL_RECOMMEND_LIST) {
            return "分类详情-精彩动态";
        } else if (showType == TYPE_DISCOVER_SAME_CITY) {
            return "社区-同城";
        } else if (showType == TYPE_GROUP_COVER_LIST) {
            return "群封面-群热帖";
        } else if (showType == TYPE_EDITOR_CHOOSE) {
            return "编辑部-评选列表";
        } else if (showType == TYPE_RECOMMEND_ANSWER) {
            return "问答-高悬赏页面";
        }

        return "无";
    }

    public boolean isHeaderItem(int position) {
        // Positions from 0 up to the header count are treated as headers.
        return position >= 0 && position < mHeaderViews.size();
    }

    public boolean isFooterItem(int position) {
        return mFooterViews.size() > 0 && position >= 1 + mHeaderViews.size() + mDataList.size();
    }

    /**
     * Used where a sub-tab matters, such as topic detail, whose child type feeds getPageFromType
     * and getPageId.
     */
    public DiscoveryDynamicAdapter(Context context, int showType, int showChildType) {
        super(context);
        this.showType = showType;
        this.showChildType = showChildType;
    }

    private ItemBtnClickListener itemBtnClickListener;

    /**
     * The listener is passed to every holder's bindData; until it is set, holders receive null.
     */
    public void setItemBtnClickListener(ItemBtnClickListener itemBtnClickListener) {
        this.itemBtnClickListener = itemBtnClickListener;
    }

    /**
     * Affects only trackExpose calls made after the change, because the scene is read at exposure
     * time.
     */
    public void setV2RecAgentScene(String scene) {
        this.v2RecAgentScene = scene;
    }

    @Override
    public SuperViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Header types and 10001 are built by the base adapter; every other number is treated as a
        // content row type.
        if (isHeaderType(viewType) || viewType == 10001) {
            return super.onCreateViewHolder(parent, viewType);
        } else {
            Log.d("viewType", "adapterviewType: " + viewType);
            // Types 400 to 403 come from getItemViewType expanding show type 4: 400 is a plain
            // post, 401 a liked topic, 402 a vote and 403 a PK.
            if (viewType == 400) {
                return new DynamicViewHolder(LayoutInflater.from(mContext).inflate(R.layout.layout_item_discovery_dynamic, null));
            }else if (viewType == 402) {
                return new VoteViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_discover_vote, null));
            }else if (viewType == 403) {
                return new PkViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_discover_pk, null));
            }else if (viewType == 401) {
                return new LikeTopicViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_discovery_like_topic, null));
            }else if (viewType == TYPE_RECOMMEND_TOPIC) {
                return new RecommendTopicViewHolder(LayoutInflater.from(mContext).inflate(R.layout.view_hot_topic, null));
            } else if (viewType == TYPE_DISCOVER_DETAIL_NORMAL_SHOW) {
                return new DynamicViewHolder(LayoutInflater.from(mContext).inflate(R.layout.layout_item_discovery_dynamic, null));
            } else if (viewType == TYPE_DISCOVER_DETAIL_PK_SHOW) {
                return new RecommendIslandViewHolder(LayoutInflater.from(mContext).inflate(R.layout.layout_recommend_common_island, null));
            } else if (viewType == TYPE_DISCOVER_DETAIL_VOTE_SHOW) {
                return new RecommendUserViewHolder(LayoutInflater.from(mContext).inflate(R.layout.layout_recommend_follower, null));
            } else if (viewType == 5) {
                return new AdsViewHolder(LayoutInflater.from(mContext).inflate(R.layout.layout_recommend_ads, null));
            } else if (viewType == 6) {
                return new IslandRankViewHolder(LayoutInflater.from(mContext).inflate(R.layout.layout_island_rank, null));
            } else if (viewType == 7) {
                return new TopicCardViewHolder(LayoutInflater.from(mContext).inflate(R.layout.layout_topic_card, null));
            } else if (viewType == 8) {
                return new ArticleCollectViewHolder(LayoutInflater.from(mContext).inflate(R.layout.layout_article_collect, null));
            } else if (viewType == 9) {
                return new GraphicsViewHolder(LayoutInflater.from(mContext).inflate(R.layout.layout_discovery_graphis, null));
            } else if (viewType == 10) {
                return new RecommendLiveViewHolder(LayoutInflater.from(mContext).inflate(R.layout.layout_recommend_live, null));
            }else if (viewType == 11) {
                return new RecommendLiveListHolder(LayoutInflater.from(mContext).inflate(R.layout.layout_recommend_live_list, null));
            } else if (viewType == TYPE_BUSINESS_AD) {
                return new AdBusinessViewHolder(LayoutInflater.from(mContext).inflate(R.layout.layout_item_business_ad, null));
            } else if (viewType == TYPE_SAME_CITY_DYNAMIC) {
                return new SameCityDynamicTitleViewHolder(LayoutInflater.from(mContext).inflate(R.layout.layout_same_city_dynamic_title, null));
            } else if (viewType == TYPE_ANSWER_DYNAMIC_HIDDEN) {
                return new AnswerDynamicHiddenViewHolder(LayoutInflater.from(mContext).inflate(R.layout.layout_answer_dynamic_hidden, null));
            } else if (viewType == TYPE_RECOMMEND_RANK) {
                return new RecommendRankViewHolder(LayoutInflater.from(mContext).inflate(R.layout.view_discovery_rank, null));
            } else if (viewType == TYPE_NESTED_CONFIG_MODULE) {
                return new ConfigModuleViewHolder(LayoutInflater.from(mContext).inflate(R.layout.layout_discovery_config_module, null));
            } else if (viewType == ITEM_VIEW_TYPE_GROUP_AD) {
                return new AdByteViewHolder(LayoutInflater.from(mContext).inflate(R.layout.listitem_ad_native_express, null));
            } else if (viewType == TYPE_WORK_TOP_TIME) {
                return new WorkTopTimeViewHolder(LayoutInflater.from(mContext).inflate(R.layout.layout_discovery_work_top_time, null));
            } else if (viewType == 126/*首页推荐页头部Banner*/) {
                return new DiscoveryBannerViewHolder(LayoutInflater.from(mContext).inflate(R.layout.layout_discovery_banner, null));
            } else {
                return new DynamicViewHolder(LayoutInflater.from(mContext).inflate(R.layout.layout_item_discovery_dynamic, null));
            }
        }
    }


    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        // Delegates with null payloads, so holders do a full bind rather than a partial update.
        onBindItemHolder(holder, position, null);
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position, List<Object> payloads) {
        // The position indexes mDataList directly, with no header offset subtracted here.
        DiscoveryDynamicEntity discoveryDynamicEntity = mDataList.get(position);

        LogUtil.d("discoveryDynamicEntity bindPosition: " + position + " scanDynamicCount: " + scanDynamicSet.size());

        // Tips tracking counts plain posts and ad rows, and only on the recommend, follow and
        // newest feeds.
        if (holder instanceof DynamicViewHolder || holder instanceof AdsViewHolder) {
            if ((showType == TYPE_DISCOVER_RECOMMEND_SHOW ||
                    showType == TYPE_DISCOVER_FOLLOW_SHOW ||
                    showType == TYPE_DISCOVER_NEWEST_SHOW) && !isScanAction) {

                // Dates are compared as strings in DateUtil.YYYYMMDD format; tracking runs when
                // nothing is stored yet or the stored day sorts before today.
                String storageDate = SpManager.getUserInstance().getString("DISCOVERY_TAB_FOUND_TIPS_DATE");
                String nowDate = DateUtil.convertDate(Calendar.getInstance().getTime(), DateUtil.YYYYMMDD);
                if (TextUtils.isEmpty(storageDate) || storageDate.compareTo(nowDate) < 0) {
                    if (holder instanceof DynamicViewHolder) {
                        // Post rows add their own id; ad rows add their operation id, and an ad
                        // row without an operation adds nothing.
                        scanDynamicSet.add(discoveryDynamicEntity.getId());
                    } else {
                        if (discoveryDynamicEntity.getOperation() != null) {
                            scanDynamicSet.add(discoveryDynamicEntity.getOperation().id);
                        }
                    }

                    // Once the shared set holds more than ten ids, e.g. the eleventh distinct row
                    // bound, today's date is stored, and the date check stops further counting
                    // until the next day.
                    if (scanDynamicSet.size() > 10) {
                        SpManager.getUserInstance().putString("DISCOVERY_TAB_FOUND_TIPS_DATE", nowDate);
                    }
                }
            }
        }

        if (holder instanceof DynamicViewHolder) {
            // Counts every bind on the search page, so the same row rebound after scrolling is
            // counted again.
            if (getPageType() == TYPE_DISCOVER_SEARCH) {//搜索动态曝光
                MobAgentUtils.addAgent(mContext, "xqd_searchcontent_contentexposure");
            }
            // userId comes from saveMobUserInfo; the exposure event fires only when it is set and
            // differs from the logged-in uid, with a separate event name when the big-info flag is
            // set.
            if (getPageType() == TYPE_USER_INFO_DYNAMIC_LIST && !TextUtils.isEmpty(userId)
                    && !TextUtils.equals(userId, UserConfig.getInstance().getUid())) {
                // 他人个人主页动态曝光
                if (isBigInfoSource) {
                    MobAgentUtils.addAgent(mContext, "xqd_personpage_content_exposure_vipbig");
                } else {
                    MobAgentUtils.addAgent(mContext, "xqd_personpage_content_exposure");
                }
            }
            if (getPageType() == TYPE_USER_INFO_DYNAMIC_6100_LIST) {
                // 我的主页动态曝光
                MobAgentUtils.addAgent(mContext, "xqd_community_profile_content_exposure_b");

            }
            DynamicViewHolder itemViewHolder = ((DynamicViewHolder) holder);
            // The last argument is true only on the article select page, letting the holder switch
            // its layout for that page.
            itemViewHolder.bindData(mContext, this, itemBtnClickListener, showType, discoveryDynamicEntity, payloads,
                    showType == TYPE_ARTICLE_SELECT);
            //关注动态曝光
            if (!recTimeHashMap.containsKey(String.valueOf(discoveryDynamicEntity.getId())) && !UserConfig.getInstance().getUid().equals(discoveryDynamicEntity.getUid()) && discoveryDynamicEntity.getFollowStatus() > 0 && showType == TYPE_DISCOVER_FOLLOW_SHOW) {
                // Sent only on the follow page, for posts by other users the viewer follows, and
                // only while no start time is stored for this id in recTimeHashMap.
                RecAgentUtils.exposeUserFeed(mContext, discoveryDynamicEntity.getUid(), String.valueOf(discoveryDynamicEntity.getId()));
            }

        } else if (holder instanceof PkViewHolder) {
            PkViewHolder itemViewHolder = ((PkViewHolder) holder);
            itemViewHolder.bindData(mContext, this, itemBtnClickListener, discoveryDynamicEntity);
        } else if (holder instanceof VoteViewHolder) {
            VoteViewHolder itemViewHolder = ((VoteViewHolder) holder);
            itemViewHolder.bindData(mContext, this, itemBtnClickListener, discoveryDynamicEntity);
        } else if (holder instanceof LikeTopicViewHolder) {
            LikeTopicViewHolder itemViewHolder = ((LikeTopicViewHolder) holder);
            itemViewHolder.bindData(mContext, this, itemBtnClickListener, discoveryDynamicEntity);
        } else if (holder instanceof RecommendIslandViewHolder) {
            RecommendIslandViewHolder itemViewHolder = ((RecommendIslandViewHolder) holder);
            itemViewHolder.bindData(mContext, this, itemBtnClickListener, discoveryDynamicEntity);
        } else if (holder instanceof RecommendUserViewHolder) {
            RecommendUserViewHolder itemViewHolder = ((RecommendUserViewHolder) holder);
            itemViewHolder.bindData(mContext, this, itemBtnClickListener, discoveryDynamicEntity);
        } else if (holder instanceof AdsViewHolder) {
            AdsViewHolder itemViewHolder = ((AdsViewHolder) holder);
            itemViewHolder.bindData(mContext, this, itemBtnClickListener, showType, discoveryDynamicEntity, payloads);
        } else if (holder instanceof IslandRankViewHolder) {
            IslandRankViewHolder itemViewHolder = ((IslandRankViewHolder) holder);
            itemViewHolder.bindData(mContext, this, itemBtnClickListener, discoveryDynamicEntity);
        } else if (holder instanceof TopicCardViewHolder) {
            TopicCardViewHolder itemViewHolder = ((TopicCardViewHolder) holder);
            itemViewHolder.bindData(mContext, this, itemBtnClickListener, discoveryDynamicEntity);
        } else if (holder instanceof ArticleCollectViewHolder) {
            ArticleCollectViewHolder itemViewHolder = ((ArticleCollectViewHolder) holder);
            itemViewHolder.bindData(mContext, this, itemBtnClickListener, discoveryDynamicEntity);
        } else if (holder instanceof RecommendTopicViewHolder) {

            RecommendTopicViewHolder itemViewHolder = ((RecommendTopicViewHolder) holder);
            itemViewHolder.bindData(mContext, this, itemBtnClickListener, discoveryDynamicEntity);
        } else if (holder instanceof GraphicsViewHolder) {
            GraphicsViewHolder itemViewHolder = ((GraphicsViewHolder) holder);
            itemViewHolder.bindData(mContext, this, itemBtnClickListener, discoveryDynamicEntity);
        }else if (holder instanceof RecommendLiveViewHolder) {
            RecommendLiveViewHolder itemViewHolder = ((RecommendLiveViewHolder) holder);
            itemViewHolder.bindData(mContext, this, itemBtnClickListener, discoveryDynamicEntity);
        }  else if (holder instanceof AdBusinessViewHolder) {
            AdBusinessViewHolder itemViewHolder = ((AdBusinessViewHolder) holder);
            itemViewHolder.bindData(mContext, this, itemBtnClickListener, discoveryDynamicEntity);
        }  else if (holder instanceof AdByteViewHolder) {
            try {
                AdByteViewHolder itemViewHolder = ((AdByteViewHolder) holder);
                // Show ad view type 2 hides the video container and shows the drama view at full
                // screen width; all other values go through MGAdsManager.
                if (discoveryDynamicEntity.getShowAdViewType()==2){
                    itemViewHolder.videoView.setVisibility(View.GONE);
                    itemViewHolder.dramaView.setVisibility(View.VISIBLE);
                    itemViewHolder.dramaView.setLayoutParams(new ConstraintLayout.LayoutParams(DensityUtil.getScreenWidth(mContext), ViewGroup.LayoutParams.WRAP_CONTENT));
                }else {
                    // Stays empty on pages other than recommend, newest and essence, which makes
                    // the ads type 0 below instead of 1.
                    String adId = "";
                    String tag = "";


                    if (showType == TYPE_DISCOVER_RECOMMEND_SHOW) {
                        adId = "YOUR_AD_PLACEMENT_ID";
                        tag = "社区推荐";
                    } else if (showType == TYPE_DISCOVER_NEWEST_SHOW) {
                        adId = "YOUR_AD_PLACEMENT_ID";
                        tag = "社区最新";
                    } else if (showType == TYPE_DISCOVER_ESSENCE) {
                        adId = "YOUR_AD_PLACEMENT_ID";
                        tag = "社区精选";
                    }
                    // The ads type is 1 when a placement id was chosen above and 0 when none was;
                    // the ad view is filled from the entity's NativeAd and stored view at this
                    // position.
                    MGAdsManager.with(mContext).setAdsType(TextUtils.isEmpty(adId) ? 0 : 1)
                            .setPageFrom("dynamic_feed_ads").setAdsCallBack(new MGAdsCallBack() {
                        @Override
                        public void onClose(MGAdsManager adsManager, Object convertView) {
                            // Closing the ad removes its entity from the list and rebinds
                            // everything, which shifts all later positions up by one.
                            if (adsManager != null && discoveryDynamicEntity != null) {
                                MobAgentUtils.addAgent(mContext, "xqd_community_advert_close");
                                getDataList().remove(discoveryDynamicEntity);
                                notifyDataSetChanged();
                            }


                        }
                    }).showAdsView(itemViewHolder.videoView, getItemAd(position), getItemMGAd(position));
                    // The tag is the page label picked above, or empty when no placement matched.
                    itemViewHolder.adGuideOpenVipView.initAdGuideOpenVipView(tag);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }else if (holder instanceof RecommendLiveListHolder) {
            RecommendLiveListHolder itemViewHolder = ((RecommendLiveListHolder) holder);
            itemViewHolder.bindData(mContext, this, itemBtnClickListener, discoveryDynamicEntity);
        } else if (holder instanceof SameCityDynamicTitleViewHolder) {
            SameCityDynamicTitleViewHolder itemViewHolder = ((SameCityDynamicTitleViewHolder) holder);
            itemViewHolder.bindData(mContext, this, itemBtnClickListener, discoveryDynamicEntity);
        } else if (holder instanceof AnswerDynamicHiddenViewHolder) {
            AnswerDynamicHiddenViewHolder itemViewHolder = ((AnswerDynamicHiddenViewHolder) holder);
            itemViewHolder.bindData(mContext, this, itemBtnClickListener, discoveryDynamicEntity);
        } else if (holder instanceof ConfigModuleViewHolder) {
            ConfigModuleViewHolder itemViewHolder = ((ConfigModuleViewHolder) holder);
            itemViewHolder.bindData(mContext, this, itemBtnClickListener, discoveryDynamicEntity);
        } else if (holder instanceof WorkTopTimeViewHolder) {
            WorkTopTimeViewHolder itemViewHolder = ((WorkTopTimeViewHolder) holder);
            itemViewHolder.bindData(mContext, this, itemBtnClickListener, discoveryDynamicEntity);
        }else if (holder instanceof DiscoveryBannerViewHolder) {
            DiscoveryBannerViewHolder itemViewHolder = ((DiscoveryBannerViewHolder) holder);
            itemViewHolder.bindData(mContext, this, itemBtnClickListener, discoveryDynamicEntity);
        }

    }

    /**
     * 动态上报
     */
    private ConcurrentHashMap<String, Long> recTimeHashMap = new ConcurrentHashMap<>();
    /**
     * Created with the no-argument Handler constructor, so it uses the Looper of the thread that
     * builds the adapter; performExposure queues a 3-second and a 5-second message per exposure,
     * and detach cancels them.
     */
    private final Handler mHandler = new Handler() {

        @SuppressLint("LongLogTag")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The id travels in the message bundle as well as in what, so the handler can tell the
            // positive-id message from the negative-id one.
            int dynamicId = msg.getData().getInt("dynamicId");
            // Only the message whose what is the negated id sends the broadcast; e.g. id 42 queued
            // as what -42 after 5 seconds matches, while the 3-second message with what 42 does
            // not.
            if (msg.what != dynamicId && msg.what == dynamicId * -1) {
                // 停留5秒后发送广播
                Intent intent = new Intent(mContext.getPackageName() + ".stay.dynamic.five.second");
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
            }
        }
    };

    /**
     * 页面id
     */
    public String getPageId() {
        String pageId;
        if (showType == TYPE_TOPIC_DETAIL_SHOW) {
            // Child types 0 and below, 1 and 100 all map to "5"; 2 and 200 map to "6"; 3 maps to
            // "7".
            if (showChildType <= 0 || showChildType == 1 || showChildType == 100) {
                pageId = "5";
            } else if (showChildType == 2 || showChildType == 200) {
                pageId = "6";
            } else if (showChildType == 3 || showChildType == 100) {
                pageId = "7";
            } else {
                // Any other child type on topic detail reports the page type itself, "96".
                pageId = String.valueOf(showType);
            }
        } else {
            pageId = String.valueOf(showType);
        }
        return pageId;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        // Keeps the RecyclerView so visibility checks and the pre-draw listener have a view to
        // work with.
        super.onAttachedToRecyclerView(recyclerView);
        mRecyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Must run before the field is nulled, because removePreDrawListener needs the
        // RecyclerView to reach its view tree observer.
        removePreDrawListener();
        mRecyclerView = null;
    }

    /**
     * Returns early while a listener is already registered or no RecyclerView is attached, so a
     * queued position waits until a later call registers one.
     */
    private void ensurePreDrawListener() {
        if (mPreDrawListenerRegistered || mRecyclerView == null) {
            return;
        }

        if (mPreDrawListener == null) {
            mPreDrawListener = () -> {
                // While the list stays off screen the listener does nothing and stays registered,
                // checking again before each frame.
                if (isRecyclerViewVisible()) {
                    // Copies the pending positions to an array before looping, then clears the set
                    // once after the loop.
                    Integer[] positions = pendingExposurePositions.toArray(new Integer[0]);
                    for (int pos : positions) {
                        if (getDataList() != null && pos >= 0 && pos < getDataList().size()) {
                            DiscoveryDynamicEntity entity = getDataList().get(pos);
                            // Positions that no longer fit the current list, or whose entity has
                            // an id of 0 or less, are skipped without a report.
                            if (entity.getId() > 0) {
                                performExposure(entity, pos);
                            }
                        }
                    }
                    pendingExposurePositions.clear();
                    removePreDrawListener();
                }
                // Returning true lets the frame draw whether or not anything was reported.
                return true;
            };
        }

        // Registering marks the flag so repeated attaches while off screen add the listener only
        // once.
        mRecyclerView.getViewTreeObserver().addOnPreDrawListener(mPreDrawListener);
        mPreDrawListenerRegistered = true;
    }

    /**
     * Does nothing unless a listener was actually added, so calling it twice or before any
     * registration has no effect.
     */
    private void removePreDrawListener() {
        if (mRecyclerView != null && mPreDrawListener != null && mPreDrawListenerRegistered) {
            mRecyclerView.getViewTreeObserver().removeOnPreDrawListener(mPreDrawListener);
            mPreDrawListenerRegistered = false;
        }
    }

    /**
     * getGlobalVisibleRect returns false when no part of the RecyclerView is visible on screen,
     * which is what sends attaches to the pending queue.
     */
    private boolean isRecyclerViewVisible() {
        if (mRecyclerView == null) {
            return false;
        }
        Rect rect = new Rect();
        return mRecyclerView.getGlobalVisibleRect(rect);
    }

    private void performExposure(DiscoveryDynamicEntity entity, int pos) {
        // The start time is stored only when the id has none, so a second exposure before detach
        // keeps the earlier time and the later stay covers both.
        String id = String.valueOf(entity.getId());
        if (!recTimeHashMap.containsKey(id)) {
            recTimeHashMap.put(id, System.currentTimeMillis());
        }
        // The exposure event and heat push run on every call; only the V2 and datagrand reports
        // below are deduplicated through their id sets.
        MobAgentUtils.addAgent(mContext, "xqd_community_content_exposure",
                new Pair<String, String>("pagename", getPageFromType()),
                new Pair<String, String>("content_id", id)
        );
        RecAgentUtils.getRecHeatInstance().pushHeatData(id, 1);
        if (!v2ExposedDynamicIdSet.contains(entity.getId())) {
            v2ExposedDynamicIdSet.add(entity.getId());
            V2RecAgentUtils.trackExpose(entity.getRequest_id(),
                    Collections.singletonList(entity.getId()),
                    "feed", v2RecAgentScene,
                    Collections.singletonList(pos));
        }
        // Datagrand exposure is pushed only on the recommend page and only the first time a
        // datagrand id appears since the last clear.
        if (showType == TYPE_DISCOVER_RECOMMEND_SHOW && !pushDiscoveryDatagrandIdSet.contains(entity.getDatagrandId())) {
            pushDiscoveryDatagrandIdSet.add(entity.getDatagrandId());
            RecAgentUtils.getRecHeatInstance().pushDatagrandData(1, entity.getDatagrandId());
        }
        // The 3-second message is skipped on the QA detail, user answer and high-reward answer
        // pages; the 5-second message below is queued on every page.
        if (showType != TYPE_QA_DETAIL_SHOW &&
                showType != TYPE_USER_ANSWER_LIST &&
                showType != TYPE_RECOMMEND_ANSWER
        ) {
            Message msg = new Message();
            msg.what = entity.getId();
            Bundle data = new Bundle();
            data.putInt("dynamicId", entity.getId());
            data.putInt("position", pos);
            msg.setData(data);
            mHandler.sendMessageDelayed(msg, 3 * 1000);
        }
        Message msg = new Message();
        Bundle data = new Bundle();
        data.putInt("dynamicId", entity.getId());
        // The negated id keeps this message apart from the 3-second one, so each can be cancelled
        // by its own what value.
        msg.what = entity.getId() * -1;
        msg.setData(data);
        mHandler.sendMessageDelayed(msg, 5 * 1000);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull SuperViewHolder holder) {
        // Header and footer rows, and any attach while the list is empty, are ignored.
        if (getDataList() == null || getDataList().size() == 0 || isHeaderItem(holder.getLayoutPosition()) || isFooterItem(holder.getLayoutPosition())) {
            return;
        }

        if (holder instanceof DynamicViewHolder) {
            // The data index removes the header views, matching isHeaderItem.
            // If the index falls outside the data list, the item is skipped instead of throwing.
            int pos = holder.getLayoutPosition() - mHeaderViews.size();
            if (pos < 0 || pos >= getDataList().size()) {
                return;
            }
            DiscoveryDynamicEntity entity = getDataList().get(pos);
            if (entity.getId() <= 0) {
                return;
            }

            // On screen the exposure is reported immediately; otherwise the data index waits in
            // the pending set until a pre-draw finds the list visible.
            if (isRecyclerViewVisible()) {
                performExposure(entity, pos);
            } else {
                pendingExposurePositions.add(pos);
                ensurePreDrawListener();
            }
        } else if (holder instanceof AdBusinessViewHolder) {
            // Business ad rows use the same header offset and range check as post rows, but send a
            // heat behaviour for the ad's bid instead of an exposure.
            int pos = holder.getLayoutPosition() - mHeaderViews.size();
            if (pos<0||pos>= getDataList().size()){
                return;
            }
            DiscoveryDynamicEntity entity = getDataList().get(pos);
            // Rows without a business ads bean send nothing.
            if (entity.getBusinessAdsBean() != null) {
                RecAgentUtils.pushHeatBhv(String.valueOf(entity.getBusinessAdsBean().bid), 102);
            }

        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull SuperViewHolder holder) {
        // The same header, footer and empty-list checks as attach keep the stay path in step with
        // the exposure path.
        if (getDataList() == null || getDataList().size() == 0 || isHeaderItem(holder.getLayoutPosition()) || isFooterItem(holder.getLayoutPosition())) {
            return;
        }

        if (holder instanceof DynamicViewHolder) {
            int pos = holder.getLayoutPosition() - mHeaderViews.size();
            if (pos < 0 || pos >= getDataList().size()) {
                return;
            }
            DiscoveryDynamicEntity entity = getDataList().get(pos);
            if (entity.getId() <= 0) {
                return;
            }
            // A row that detaches before it was ever reported just leaves the queue, and no stay
            // time is computed; the listener is dropped once the queue is empty.
            if (pendingExposurePositions.contains(pos)) {
                pendingExposurePositions.remove(pos);
                if (pendingExposurePositions.isEmpty()) {
                    removePreDrawListener();
                }
                return;
            }
            String id = String.valueOf(entity.getId());
            long endTime = System.currentTimeMillis();
            // Detaches with no stored start time report nothing; the entry is removed, so the next
            // exposure starts a new timer.
            if (recTimeHashMap.containsKey(id)) {
                long startTime = recTimeHashMap.get(id);
                recTimeHashMap.remove(id);
                long stayTime = endTime - startTime; //毫秒
                float duration = stayTime / 1000f;
                // Stay is reported for 1.5 seconds or more; e.g. start 10,000 ms and end 12,000 ms
                // gives 2.0 seconds, so the stay event and the heat push carry "2000".
                if (duration >= 1.5F) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("page_id", getPageId());
                    MobAgentUtils.addAgent(mContext, "xqd_community_content_stay",
                            new Pair<String, String>("pagename", getPageFromType()),
                            new Pair<String, String>("content_id", id)
                    );
                    RecAgentUtils.getRecHeatInstance().pushHeatData(id, 2, String.valueOf(stayTime));
                    if (showType == TYPE_DISCOVER_RECOMMEND_SHOW && !pushDiscoveryDatagrandIdSet.contains(entity.getDatagrandId())) {
                        pushDiscoveryDatagrandIdSet.add(entity.getDatagrandId());
                        RecAgentUtils.getRecHeatInstance().pushDatagrandData(1, entity.getDatagrandId());
                    }
                }
                if (duration < 3000) {
                    mHandler.removeMessages(entity.getId());
                }

                //停留不足5秒则取消5秒广播
                if (duration < 5) {
                    // E.g. a stay of 4.2 seconds removes the queued what -id message, so the
                    // 5-second broadcast never fires; at 5.0 seconds or more it has usually been
                    // delivered already.
                    mHandler.removeMessages(entity.getId() * -1);
                }
            }
        }
    }

    @Override
    public void onViewRecycled(@NonNull SuperViewHolder holder) {
        super.onViewRecycled(holder);
    }

    @Override
    public int getItemViewType(int position) {
        // Header and footer positions get their types from the base adapter; content positions
        // subtract the header count to index the data list.
        if (isHeader(position) || isFooter(position)) {
            return super.getItemViewType(position);
        } else {
            // Here only the header views are removed to get the data index, as in isHeaderItem.
            int pos = position - mHeaderViews.size();
            // Any show type other than 4 is returned as-is, so entity show types must match the
            // numbers onCreateViewHolder checks.
            int itemType = getDataList().get(pos).getShowType();
            Log.d("itemType", "getItemViewType: " + position + " itemType:" + itemType);
            // Show type 4 becomes 400 plus the topic list's un-type, e.g. un-type 2 gives 402 and
            // a VoteViewHolder; with no topic list it stays 400, the plain post layout.
            if(itemType==4) {
                if (getDataList().get(pos).getTopicList() == null) {
                    itemType *= 100;
                } else {
                    itemType *= 100;
                    itemType += getDataList().get(pos).getTopicList().getUnType();
                }
            }
            return itemType;
        }
    }

    @Override
    public int getItemCount() {
        // Counts all headers, footers and data rows, matching the ranges isHeaderItem and
        // getItemViewType use.
        return mHeaderViews.size() + mFooterViews.size() + mDataList.size();
    }

    /**
     * Profile owner's uid, compared with the logged-in uid to decide whether profile exposure
     * events fire.
     */
    private String userId;
    private boolean isBigInfoSource;

    /**
     * The parameter is stored as the answer id returned by getAnswerId.
     */
    public void setAnswerIdFromQADetail(int pos) {
        answerId = pos;
    }

    /**
     * 保存个人主页id
     *
     * @param id
     */
    public void saveMobUserInfo(String id, boolean isBigInfo) {
        // The big-info flag selects which of the two profile exposure event names is sent.
        userId = id;
        isBigInfoSource = isBigInfo;
    }

    /**
     * Stored only for getHomeBizarreClickIndex; the adapter itself never reads it.
     */
    public void setHomeBizarreClickIndex(int homeBizarreClickIndex) {
        this.homeBizarreClickIndex = homeBizarreClickIndex;
    }

}

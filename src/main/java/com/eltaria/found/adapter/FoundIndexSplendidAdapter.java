/*
 * Serves the home "精彩" feed as a RecyclerView adapter over HomeFeedBean items, each carrying an
 * integer type and an untyped object. getItemViewType returns the item's type, onCreateViewHolder
 * turns that type into a layout and a holder class, and the full bind branches on the holder class
 * and casts the object to the bean that class expects, so type, holder and bean must agree. Button
 * clicks go to the ItemBtnClickListener given through setListener, with a numeric action code and
 * the holder's adapter position at click time. Three exposure methods share one set of keys, so
 * each card is reported once per channel until clearExposeSet empties it. updateData diffs a new
 * list against the current one, and updateViewHeight sizes an ad cover from width and height query
 * parameters before loading it.
 */
package com.eltaria.found.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.opensource.svgaplayer.SVGAImageView;
import com.eltaria.R;
import com.eltaria.ads.MGAdsManager;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.RecAgentUtils;
import com.eltaria.base.common.V2RecAgentUtils;
import com.eltaria.bean.IslandBean;
import com.eltaria.bean.LiveListBean;
import com.eltaria.bean.PredestinedMember;
import com.eltaria.bean.UserInfoBean;
import com.eltaria.common.entity.ParkBannerBean;
import com.eltaria.discovery.entity.DiscoveryDynamicEntity;
import com.eltaria.discovery.listener.ItemBtnClickListener;
import com.eltaria.discovery.viewholder.ExcellentContentViewHolder;
import com.eltaria.found.HomeFlowDiffUtilCallBack;
import com.eltaria.found.entity.ParkGameBean;
import com.eltaria.home.bean.HomeFeedAdsBean;
import com.eltaria.home.bean.HomeFeedBean;
import com.eltaria.home.datasource.MainViewModel;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.util.FontUtil;
import com.eltaria.util.ToolNumberFormatBigNum;
import com.eltaria.widget.VipNickTextView;
import com.eltaria.widget.flow.TopicEntity;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;
import com.eltaria.widget.round.RoundRectImageView;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * desc   : 首页-精彩
 */
public class FoundIndexSplendidAdapter extends ListBaseAdapter<HomeFeedBean> {

    /** 首页-精彩-优质内容 */
    public static final int FOUND_INDEX_EXCELLENT_CONTENT_OR_DYNAMIC = 1;
    /** 首页-精彩-友谊之窗 */
    public static final int FOUND_INDEX_FRIEND_STYLE = 2;
    /** 首页-精彩-优质活动 */
    public static final int FOUND_INDEX_ACTIVITY = 3;
    /** 首页-精彩-优质游戏 */
    public static final int FOUND_INDEX_GAME = 4;
    /** 首页-精彩-友情链接(缘分) */
    public static final int FOUND_INDEX_FRIEND = 5;
    /** 首页-精彩-优质小群 */
    public static final int FOUND_INDEX_GROUP = 6;
    /** 首页-精彩-优质广告 */
    public static final int FOUND_INDEX_AD_EXTENSION = 7;
    /** 首页-精彩-优质直播 */
    public static final int FOUND_INDEX_LIVE = 8;
    /** 首页-精彩-缘分-首页缘分需求卡片推荐 */
    public static final int FOUND_INDEX_FRIEND_CARD_RECOMMEND = 9;

    /**
     * Receives chat (32), join (33) and recommend-card (40) clicks with the adapter position and a
     * null extra; it is null until setListener runs, and every click handler checks for null and
     * drops the click.
     */
    private ItemBtnClickListener mListener;
    /**
     * Set only through setLoadMoreCallback.
     */
    private loadMoreListener loadMoreCallback;

    /**
     * Stored by setListener together with the click listener.
     */
    private MainViewModel mainViewModel;

    /**
     * Log tag for the per-item type line written in the full bind.
     */
    private String TAG = FoundIndexSplendidAdapter.class.getSimpleName();

    private int minLoadCount = 4;

    /**
     * mContext, read throughout this adapter, is not declared here and comes from ListBaseAdapter.
     */
    public FoundIndexSplendidAdapter(Context context) {
        super(context);
    }

    /**
     * Clears the keys of all three exposure methods at once, so any card shown afterwards is
     * reported again on every channel.
     */
    public void clearExposeSet() {
        mExposedCards.clear();
    }

    private static final int AD_CARD_MAX_HEIGHT_DP = 290;

    /**
     * Callback interface held in loadMoreCallback.
     */
    public interface loadMoreListener {
        void loadMoreData();
    }

    /**
     * Counts below 10000, negatives included, are shown as plain digits. Larger counts are divided
     * by 10000 and printed with at most one decimal, rounded half up, followed by 万: 15000 gives
     * "1.5万", 10000 gives "1万" because the # drops a trailing zero, and 99999 gives 9.9999, which
     * rounds to "10万".
     */
    public static String formatBrowseCount(int browseCount) {
        if (browseCount < 10000) {
            return String.valueOf(browseCount);
        } else {
            DecimalFormat df = new DecimalFormat("0.#");
            df.setRoundingMode(RoundingMode.HALF_UP); // 四舍五入
            double result = browseCount / 10000.0;
            return df.format(result) + "万";
        }
    }

    public void setLoadMoreCallback(loadMoreListener loadMoreCallback) {
        this.loadMoreCallback = loadMoreCallback;
    }

    /** 缓存：已曝光的卡片 id */
    private final Set<String> mExposedCards = new HashSet<>();

    /**
     * The dedup key is source_id and rec_id joined by "_". Only the first call for a key logs and
     * reports through RecAgentUtils. The other channels prefix their keys with "v2_" or "mob_", so
     * reporting a card here does not block those reports.
     */
    public void exposeCard(int position, String source_id, String rec_id) {
        String key = source_id + "_" + rec_id;   // 唯一标识
        if (mExposedCards.contains(key)) {
            return;
        }
        mExposedCards.add(key);
        // 打曝光日志埋点
        Log.d("exposeCard", "type: " + source_id + " id: " + rec_id);
        RecAgentUtils.exposeHomeDouFlow(mContext, source_id, rec_id);
    }

    /**
     * The key uses rec_id alone, so one rec_id is reported once here even if it arrives under
     * different source_ids. rec_id must be decimal integer text, or Integer.parseInt throws
     * NumberFormatException. The id and the position are each sent as one-element lists.
     */
    public void exposeCardV2(String source_id,
                            String rec_id,
                            String debug_info,
                            String algorithm,
                            int positionVal) {
        String key = "v2_" + rec_id;
        if (mExposedCards.contains(key)) {
            return;
        }
        mExposedCards.add(key);

        // 使用V2版本的埋点
        V2RecAgentUtils.trackExpose(
                source_id,
                Collections.singletonList(Integer.parseInt(rec_id)),
                debug_info,
                algorithm,
                Collections.singletonList(positionVal)
        );
    }

    /**
     * Only source_id is sent, as the "type" pair of the event. rec_id is used only to tell cards
     * apart in the dedup key.
     */
    public void exposeMobAgent(String source_id, String rec_id) {
        String key = "mob_" + source_id + "_" + rec_id;
        if (mExposedCards.contains(key)) {
            return;
        }
        mExposedCards.add(key);
        MobAgentUtils.addAgent(mContext, "xqd_newhome_feedallcard_exposure", new Pair<>("type", source_id));
    }

    @Override
    public int getItemViewType(int position) {
        // The stored type is returned unchanged. Types 1 to 9 select a holder, and any other value
        // falls back to the excellent-content holder in onCreateViewHolder.
        return getDataList().get(position).type;
    }

    /**
     * Maps the greet flag to a two-state code: an isGreet of 0 or below gives 1, and 1 or above
     * gives 2. For example, 0 gives 1 and 3 gives 2.
     */
    public int getState(PredestinedMember data) {
        if (data.getIsGreet() < 1) {
            return 1;
        } else {
            return 2;
        }
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position, List<Object> payloads) {
        // The base class handles the payload call first. Only the first payload is read below, and
        // it is cast to String, so any other payload type throws ClassCastException.
        super.onBindItemHolder(holder, position, payloads);
        if (payloads != null && !payloads.isEmpty()) {
            String payload = (String) payloads.get(0);
            Object object = getDataList().get(position).object;

            if ("REFRESH_FRIENDS_CHAT".equals(payload) && object instanceof PredestinedMember) {
                TextView chatTv = holder.getView(R.id.chatTv);
            } else if ("ACTION_PRAISE".equals(payload) && object instanceof DiscoveryDynamicEntity) {
                // The praise animation needs ExcellentContentViewHolder. The instanceof check
                // keeps a praise payload that reaches another holder from failing the cast.
                if (holder instanceof ExcellentContentViewHolder) {
                    SVGAImageView praiseIv = holder.getView(R.id.contentLikeIv);
                    ((ExcellentContentViewHolder) holder).playPraiseAnim(praiseIv, (DiscoveryDynamicEntity) object);
                }
            }
        }

    }

    /**
     * Sets both references together, and clicks reach the listener only after this call.
     */
    public void setListener(ItemBtnClickListener mListener, MainViewModel mainViewModel) {
        this.mListener = mListener;
        this.mainViewModel = mainViewModel;
    }

    @Override
    @NonNull
    public SuperViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every branch inflates with attachToRoot false because RecyclerView attaches the item
        // view itself. The holder class chosen here decides which branch of the full bind runs.
        if (viewType == FOUND_INDEX_EXCELLENT_CONTENT_OR_DYNAMIC) {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_found_splendid_excellent_content, parent, false);
            return new ExcellentContentViewHolder(itemView);
        } else if (viewType == FOUND_INDEX_FRIEND_STYLE) {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_found_splendid_friend_style, parent, false);
            return new FriendStyleViewHolder(itemView);
        } else if (viewType == FOUND_INDEX_ACTIVITY) {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_found_splendid_excellent_activity, parent, false);
            return new ActivityViewHolder(itemView);
        } else if (viewType == FOUND_INDEX_GAME) {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_found_splendid_game, parent, false);
            return new GameViewHolder(itemView);
        } else if (viewType == FOUND_INDEX_FRIEND) {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_found_splendid_friend, parent, false);
            return new FriendViewHolder(itemView);
        } else if (viewType == FOUND_INDEX_GROUP) {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_found_splendid_excellent_group, parent, false);
            return new GroupViewHolder(itemView);
        } else if (viewType == FOUND_INDEX_AD_EXTENSION) {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_found_splendid_excellent_ad, parent, false);
            return new ExcellentAdViewHolder(itemView);
        } else if (viewType == FOUND_INDEX_LIVE) {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_found_splendid_live, parent, false);
            return new LiveViewHolder(itemView);
        } else if(viewType == FOUND_INDEX_FRIEND_CARD_RECOMMEND) {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_found_splendid_friend_card_recommend, parent, false);
            return new FriendCardRecommendViewHolder(itemView);
        } else {
            // Unknown types fall back to the content card, so their object is later cast to
            // DiscoveryDynamicEntity.
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_found_splendid_excellent_content, parent, false);
            return new ExcellentContentViewHolder(itemView);
        }
    }

    @SuppressLint({"DefaultLocale", "SetTextI18n"})
    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        // The branches below dispatch on the holder class, not on type. A bean that does not match
        // its holder's expected class throws ClassCastException at the cast.
        HomeFeedBean homeFeedBean = getDataList().get(position);
        Log.d(TAG, " feedType: " + homeFeedBean.type);
        Object object = homeFeedBean.object;
        if (holder instanceof ExcellentContentViewHolder) {
            DiscoveryDynamicEntity entity = (DiscoveryDynamicEntity)object;
            ExcellentContentViewHolder viewHolder = (ExcellentContentViewHolder) holder;
            // Content cards are bound entirely by the holder, which also gets the position and the
            // listener for its own clicks.
            viewHolder.bindData(entity, position, mListener);
        } else if (holder instanceof FriendStyleViewHolder) {
            UserInfoBean userInfoBean = (UserInfoBean) object;

            ImageView ivCover = holder.getView(R.id.ivCover);
            ImageView ivImage = holder.getView(R.id.ivImage);
            TextView tvImageCount = holder.getView(R.id.tvImageCount);
            TextView tvNick = holder.getView(R.id.tvNick);
            TextView tvInfo = holder.getView(R.id.tvInfo);
            TextView tvCity = holder.getView(R.id.tvCity);
            TextView chatTv = holder.getView(R.id.chatTv);

            GlideMediaUtil.loadIcon(mContext, userInfoBean.getAvatar(), ivCover);
            // A null photo wall counts as zero photos, which hides the thumbnail and the count.
            // Otherwise the first photo becomes the thumbnail.
            int photoSize = userInfoBean.getPhotoWall() != null ? userInfoBean.getPhotoWall().size() : 0;
            ivImage.setVisibility(photoSize == 0 ? View.GONE : View.VISIBLE);
            tvImageCount.setVisibility(photoSize == 0 ? View.GONE : View.VISIBLE);
            tvImageCount.setText(String.valueOf(photoSize));
            if(photoSize > 0){
                GlideUtil.loadIcon(mContext, userInfoBean.getPhotoWall().get(0).getPhotoUrl(), ivImage);
            }

            tvNick.setText(userInfoBean.getNickname());
            // Text sizes come from FontUtil levels rather than from the layout, so they follow the
            // app's font setting.
            tvNick.setTextSize(FontUtil.getFontSize(6));
            // Shown as gender name, a bar, then age with 岁; for example, an age of 25 is shown as
            // 25岁.
            tvInfo.setText(userInfoBean.getGenderName() + " | " + userInfoBean.getAge() + "岁");
            if(!TextUtils.isEmpty(userInfoBean.getCurrentCity())){
                tvCity.setVisibility(View.VISIBLE);
                tvCity.setText(userInfoBean.getCurrentCity());
            }else{
                tvCity.setVisibility(View.GONE);
            }

            // The click handler reads the holder's current adapter position at click time. It is
            // set again on every bind because holders are recycled.
            chatTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int currentPosition = holder.getAdapterPosition();
                    // A holder that is being removed or laid out reports NO_POSITION, so a tap
                    // during that window is dropped and never sent with a stale index.
                    if (mListener != null && currentPosition != RecyclerView.NO_POSITION) {
                        mListener.onBtnClick(v, 32, currentPosition, null);
                    }
                }
            });
        } else if (holder instanceof GameViewHolder) {
            ParkGameBean gameBean = (ParkGameBean)object;
            ImageView coverIv = holder.getView(R.id.coverIv);
            GlideMediaUtil.loadIcon(mContext, gameBean.getFeedBanner(), coverIv);
        } else if (holder instanceof FriendViewHolder) {
            PredestinedMember predestinedMember = (PredestinedMember)object;

            TextView timeTv = holder.getView(R.id.timeTv);
            ImageView ivCover = holder.getView(R.id.ivCover);
            ImageView ivImage = holder.getView(R.id.ivImage);
            TextView tvImageCount = holder.getView(R.id.tvImageCount);
            VipNickTextView tvNick = holder.getView(R.id.tvNick);
            TextView chatTv = holder.getView(R.id.chatTv);

            // Text, color and visibility are reset first because a recycled holder may still show
            // the green online color or a hidden label from its previous member.
            chatTv.setText("打招呼");
            timeTv.setTextColor(Color.parseColor("#FF4d4d4d"));
            timeTv.setText("");
            timeTv.setVisibility(View.VISIBLE);
            // Status priority: a birthday wins even when the member is online. Next, an offline
            // member with no wake text shows the match rate, then the tag, and otherwise hides the
            // label. Then online shows green "在线". Last, an offline member with wake text shows
            // that text, with "·" removed, plus 活跃.
            if (predestinedMember.getIsBirthday() == 1) {
                //显示生日
                timeTv.setText(String.format("%s今日生日", predestinedMember.getGenderHe()));
            } else if (predestinedMember.getOnlineStatus() <= 0 && TextUtils.isEmpty(predestinedMember.getLastWakeTxt())) {
                //无活跃且不在线
                if (predestinedMember.getMatchPercentage() > 0) {
                    // %% prints a literal percent sign, so a match percentage of 85 is shown as
                    // "匹配度85%".
                    timeTv.setText(String.format("匹配度%s%%", predestinedMember.getMatchPercentage()));
                } else if (!TextUtils.isEmpty(predestinedMember.getTag())) {
                    timeTv.setText(predestinedMember.getTag());
                } else {
                    timeTv.setVisibility(View.GONE);
                }
            } else if (predestinedMember.getOnlineStatus() > 0) {
                //在线
                timeTv.setTextColor(Color.parseColor("#FF00AD70"));
                timeTv.setText("在线");
            } else if (!TextUtils.isEmpty(predestinedMember.getLastWakeTxt())) {
                //不在线但有活跃
                timeTv.setText(predestinedMember.getLastWakeTxt().replaceAll("·", "") + "活跃");
            }
            // The default head image is used as placeholder while the avatar loads.
            GlideUtil.loadIcon(mContext, predestinedMember.getAvatar(), ivCover, R.mipmap.ic_home_default_head_new);
            int photoSize = predestinedMember.getPhotoWall() != null ? predestinedMember.getPhotoWall().size() : 0;
            ivImage.setVisibility(photoSize == 0 ? View.GONE : View.VISIBLE);
            tvImageCount.setVisibility(photoSize == 0 ? View.GONE : View.VISIBLE);
            tvImageCount.setText(String.valueOf(photoSize));
            if(photoSize > 0){
                GlideUtil.loadIcon(mContext, predestinedMember.getPhotoWall().get(0).getPhotoUrl(), ivImage);
            }

            tvNick.setText(predestinedMember.getNickname());
            tvNick.setTextSize(FontUtil.getFontSize(1));
            chatTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int currentPosition = holder.getAdapterPosition();
                    if (mListener != null && currentPosition != RecyclerView.NO_POSITION) {
                        // Uses the same action code 32 as the friend-style card's chat button, so
                        // the listener tells them apart by the item at that position.
                        mListener.onBtnClick(v, 32, currentPosition, null);
                    }
                }
            });
        } else if (holder instanceof FriendCardRecommendViewHolder) {
            PredestinedMember predestinedMember = (PredestinedMember)object;
            TextView tvWantToKnow = holder.getView(R.id.tvWantToKnow);
            ImageView ivCover = holder.getView(R.id.ivCover);
            TextView tvNick = holder.getView(R.id.tvNick);
            TextView tvTime = holder.getView(R.id.timeTv);

            // Only gender 1 gives 他; any other value, including 0, gives 她.
            tvWantToKnow.setText((predestinedMember.getGender() == 1)? "他想认识你" : "她想认识你");
            GlideUtil.loadIcon(mContext, predestinedMember.getAvatar(), ivCover, R.mipmap.ic_home_default_head_new);
            tvNick.setText(predestinedMember.getNickname());
            tvNick.setTextSize(FontUtil.getFontSize(1));
            // Resets the label as in the friend card, but this card shows no birthday or match
            // rate: online first, then wake text, otherwise hidden.
            tvTime.setTextColor(Color.parseColor("#FF4d4d4d"));
            tvTime.setText("");
            tvTime.setVisibility(View.VISIBLE);
            if (predestinedMember.getOnlineStatus() > 0) {
                tvTime.setTextColor(Color.parseColor("#FF00AD70"));
                tvTime.setText("在线");
            } else if (!TextUtils.isEmpty(predestinedMember.getLastWakeTxt())) {
                tvTime.setText(predestinedMember.getLastWakeTxt().replaceAll("·", "") + "活跃");
            } else {
                tvTime.setVisibility(View.GONE);
            }

            // The whole card is the click target here, and it reports action code 40 rather than a
            // button click.
            holder.itemView.setOnClickListener(v -> {
                int currentPosition = holder.getAdapterPosition();
                if (mListener != null && currentPosition != RecyclerView.NO_POSITION) {
                    mListener.onBtnClick(v, 40, currentPosition, null);
                }
            });

        } else if (holder instanceof ExcellentAdViewHolder) {
            HomeFeedAdsBean adsBean = (HomeFeedAdsBean) object;
            FrameLayout adLayout = holder.getView(R.id.foundHomeAdViewFl);
            // The ad view is filled only when the bean carries a loaded native ad. adsType 1 and
            // the page tag are passed to MGAdsManager with the container to fill.
            if(adsBean.nativeAd != null){
                MGAdsManager.with(mContext)
                        .setAdsType(1)
                        .setPageFrom("home_discovery_recommend_feed_ads")
                        .showAdsView(adLayout, adsBean.nativeAd, null);
            }
        } else if (holder instanceof GroupViewHolder) {
            IslandBean islandBean = (IslandBean)object;
            RoundRectImageView coverIv = holder.getView(R.id.coverIv);
            TextView nameTv = holder.getView(R.id.nameTv);
            TextView extraTv = holder.getView(R.id.extraTv);
            TextView typeTv = holder.getView(R.id.typeTv);
            TextView joinTv = holder.getView(R.id.joinTv);

            GlideMediaUtil.loadIcon(mContext, islandBean.getAvatar(), coverIv);
            nameTv.setTextSize(FontUtil.getFontSize(6));
            // A joined group gets a disabled "已加入" button. Disabled views do not deliver clicks,
            // so code 33 fires only for groups with an isJoin of 0 or below.
            joinTv.setEnabled(islandBean.getIsJoin() <= 0);
            joinTv.setText(islandBean.getIsJoin() <= 0 ? "加入" : "已加入");

            if(!TextUtils.isEmpty(islandBean.getInterestType())){
                typeTv.setVisibility(View.VISIBLE);
                typeTv.setText(islandBean.getInterestType());
            }else{
                typeTv.setVisibility(View.GONE);
            }

            if(TextUtils.isEmpty(islandBean.getName())){
                nameTv.setVisibility(View.GONE);
            }else{
                nameTv.setVisibility(View.VISIBLE);
                nameTv.setText(islandBean.getName());
            }

            String cityContent = islandBean.getBelongCityName();
            // peopleNumber always ends in 人 and is never empty, so the " | " separator is added
            // whenever a city name exists, giving "city | count人", or just "count人" without a
            // city.
            String peopleNumber = String.format("%s人", ToolNumberFormatBigNum.getTenThousandOfANumber(islandBean.getPeopleNumber()));
            StringBuilder tvContentBuild = new StringBuilder();
            if(!TextUtils.isEmpty(cityContent)){
                tvContentBuild.append(cityContent);
                if(!TextUtils.isEmpty(peopleNumber)){
                    tvContentBuild.append(" | ");
                }
            }
            tvContentBuild.append(peopleNumber);

            extraTv.setText(tvContentBuild.toString());

            joinTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int currentPosition = holder.getAdapterPosition();
                    if (mListener != null && currentPosition != RecyclerView.NO_POSITION) {
                        mListener.onBtnClick(v, 33, currentPosition, null);
                    }
                }
            });

        } else if (holder instanceof ActivityViewHolder) {
            ImageView coverIv = holder.getView(R.id.coverIv);
            TextView browseTv = holder.getView(R.id.browseTv);
            TextView titleTv = holder.getView(R.id.titleTv);
            titleTv.setTextSize(FontUtil.getFontSize(1));
            browseTv.setTextSize(FontUtil.getFontSize(14));

            // Activity cards accept two bean types, and a banner's hit count goes through
            // formatBrowseCount while a topic's talk count is shown raw. Any other object leaves
            // the views as the previous bind set them, apart from text sizes.
            if(object instanceof ParkBannerBean){
                ParkBannerBean bannerBean = (ParkBannerBean)object;
                GlideMediaUtil.loadIcon(mContext, bannerBean.getCoverUrl(), coverIv);
                titleTv.setText(bannerBean.getTitle());
                browseTv.setText(formatBrowseCount(bannerBean.getHits()) +"人围观");
            }else if(object instanceof TopicEntity){
                TopicEntity entity = (TopicEntity)object;
                titleTv.setText(entity.getTitle());
                browseTv.setText(entity.getTalkNum() + "人围观");
                GlideMediaUtil.loadIcon(mContext, entity.getThumbnailUrl(), coverIv);
            }
        } else if (holder instanceof LiveViewHolder) {
            LiveListBean.ListsBean listsBean = (LiveListBean.ListsBean)object;
            ImageView coverIv = holder.getView(R.id.coverIv);
            ImageView animIv = holder.getView(R.id.animIv);
            TextView contentTv = holder.getView(R.id.contentTv);
            ImageView avatarIv = holder.getView(R.id.avatarIv);
            TextView nameTv = holder.getView(R.id.nameTv);
            TextView numTv = holder.getView(R.id.numTv);
            ImageView redPackIv = holder.getView(R.id.redPackIv);
            ImageView luckyBagIv = holder.getView(R.id.luckyBagIv);

            contentTv.setTextSize(FontUtil.getFontSize(1));
            nameTv.setTextSize(FontUtil.getFontSize(14));
            numTv.setTextSize(FontUtil.getFontSize(13));
            GlideMediaUtil.loadIcon(mContext, listsBean.getCoverPic(), coverIv);
            GlideUtil.loadIcon(mContext, listsBean.getAvatar(), avatarIv);
            GlideMediaUtil.loadIcon(mContext, R.drawable.course_live, animIv);

            String userName = listsBean.getNickname();
            // Nicknames longer than four UTF-16 units are cut to four plus "...": "张三李四王" becomes
            // "张三李四...". A null nickname throws NullPointerException here.
            if(userName.length() > 4){
                userName = userName.substring(0, 4) + "...";
            }

            nameTv.setText(userName);
            contentTv.setText(listsBean.getTitle());

            // Follows the same rule as formatBrowseCount: 9999 and below are shown raw, and 12345
            // is shown as "1.2万".
            if (listsBean.getPopularity() <= 9999) {
                numTv.setText(String.valueOf(listsBean.getPopularity()));
            } else {
                int num = listsBean.getPopularity();
                double result = num / 10000.0;
                DecimalFormat df = new DecimalFormat("0.#");
                df.setRoundingMode(RoundingMode.HALF_UP); // 四舍五入
                numTv.setText(df.format(result) + "万");
            }

            // The red-packet and lucky-bag badges are shown only when their image URL is
            // non-empty, and are hidden again otherwise so recycled holders do not keep them.
            if(!TextUtils.isEmpty(listsBean.liveBonusImg)){
                redPackIv.setVisibility(View.VISIBLE);
                GlideMediaUtil.loadIcon(mContext, listsBean.liveBonusImg, redPackIv);
            }else{
                redPackIv.setVisibility(View.GONE);
            }

            if(!TextUtils.isEmpty(listsBean.luckyBagImg)){
                luckyBagIv.setVisibility(View.VISIBLE);
                GlideMediaUtil.loadIcon(mContext, listsBean.luckyBagImg, luckyBagIv);
            }else{
                luckyBagIv.setVisibility(View.GONE);
            }
        }
    }

    // 更新（广告）封面View
    public void updateCoverView(Context context, int[] picWh, View view) {

        // The cast requires the view to sit in a ConstraintLayout, or it throws
        // ClassCastException. The method sets the view's dimensionRatio so its height follows the
        // picture's shape within a 3:4 to 4:3 band.
        ConstraintLayout.LayoutParams coverLp = (ConstraintLayout.LayoutParams) view.getLayoutParams();
        // scaledDensity, which includes the user's font scale, is used as the dp-to-pixel factor.
        float scale = context.getResources().getDisplayMetrics().scaledDensity;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();

        int originalWidth = dm.widthPixels;
        // Half the screen width after 39 scaled units of margins, i.e. one of two columns. With
        // 1080 px and a scale of 3: (1080 − 117) / 2 = 481.5, which rounds to 482.
        int width = Math.round((originalWidth - 39 * scale) / 2);
        int newHeight = 0;

        // Only a two-element array with both sides non-zero changes the ratio. Any other input
        // reapplies the existing layout params unchanged.
        if(picWh.length == 2){
            if (picWh[0] != 0 && picWh[1] != 0) {
                float ratio;
                // 高度比例限制在 3:4 到 4:3 之间
                if (picWh[0] >= picWh[1]) {
                    // For wide or square pictures, a ratio of 4:3 or wider gets a height of 3/4 of
                    // the width. A narrower one takes height/width as the factor. With a width of
                    // 482, 1600×1200 gives 361, and 1200×1000 gives 0.833 × 482 = 401.
                    ratio = (picWh[0] * 1.0f / picWh[1] >= 1.33333334f) ? 3f / 4 : (picWh[1] * 1.0f / picWh[0]);
                    newHeight = (int) (ratio * width);
                } else {
                    // For tall pictures, the height/width factor is capped at 4/3. With a width of
                    // 482, 900×1600 (1.78) is capped at 642, and 900×1000 (1.11) gives 535.
                    ratio = picWh[1] * 1.0f / picWh[0];
                    if (ratio >= 1.33333334f) {
                        newHeight = (int) (width * 1.33333334f);
                    } else {
                        newHeight = (int) (ratio * width);
                    }
                }
                // The "h," prefix makes ConstraintLayout derive the height from the width, for
                // example "h,482:642".
                coverLp.dimensionRatio = "h," + width + ":" + newHeight;

                Log.d("updateCoverView", "updateCoverView viewWidth: " + width + " viewHeight: " + newHeight + "  picW: " + picWh[0] + " picH: " + picWh[1]);
            }
        }
        // Setting the params back is what applies the new ratio and requests a new layout.
        view.setLayoutParams(coverLp);
    }

    public void updateData(List<HomeFeedBean> newDataList) {
        List<HomeFeedBean> oldDataList = getDataList();
        // An empty current list skips the diff and goes through setDataList.
        if (!oldDataList.isEmpty()) {
            // The diff runs synchronously on the calling thread. It is computed against a copy
            // because the live list is cleared and refilled right after.
            DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(
                    new HomeFlowDiffUtilCallBack(
                            new ArrayList<>(oldDataList), newDataList
                    )
            );
            diffResult.dispatchUpdatesTo(this);
            // The list held by the base adapter is refilled in place, so newDataList itself is not
            // kept in this branch.
            oldDataList.clear();
            oldDataList.addAll(newDataList);
        } else {
            setDataList(newDataList);
        }
    }

    /**
     * Expects width and height query parameters in the image URL. A missing or "0" value becomes
     * 100 scaled units, so a URL with neither gets a square cover: w equals h, the ratio is 1 and
     * the height equals the column width. A non-numeric value throws NumberFormatException at the
     * parse below.
     */
    public void updateViewHeight(String url, ImageView imageView) {

        Uri uri = Uri.parse(url);
        String width = uri.getQueryParameter("width");
        String height = uri.getQueryParameter("height");
        int w = 0;
        int h = 0;

        if (TextUtils.isEmpty(width) || width.equals("0")) {
            w = (int) (100 * mContext.getResources().getDisplayMetrics().scaledDensity);
            width = String.valueOf(w);
        }

        if (TextUtils.isEmpty(height) || height.equals("0")) {
            h = (int) (100 * mContext.getResources().getDisplayMetrics().scaledDensity);
            height = String.valueOf(h);
        }

        int[] picSize = {Integer.parseInt(width), Integer.parseInt(height)};
        // The cover is resized before the load starts, so the image lands in a box of the final
        // shape, with default_icon as placeholder.
        updateCoverView(mContext, picSize, imageView);
        GlideUtil.loadIcon(mContext, uri.toString(), imageView, R.mipmap.default_icon);
    }

    /**
     * These inner holder classes add nothing to SuperViewHolder; they exist so the full bind can
     * select a branch with instanceof. As non-static inner classes, each holds a reference to this
     * adapter.
     */
    public class FriendStyleViewHolder extends SuperViewHolder {

        public FriendStyleViewHolder(View itemView) {
            super(itemView);

        }
    }

    public class ActivityViewHolder extends SuperViewHolder {
        public ActivityViewHolder(View itemView) {
            super(itemView);

        }
    }

    public class GameViewHolder extends SuperViewHolder {
        public GameViewHolder(View itemView) {
            super(itemView);

        }
    }

    public class FriendViewHolder extends SuperViewHolder {

        public FriendViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class FriendCardRecommendViewHolder extends SuperViewHolder {

        public FriendCardRecommendViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class GroupViewHolder extends SuperViewHolder {

        public GroupViewHolder(View itemView) {
            super(itemView);

        }
    }

    /**
     * Bound only by the ad branch, which fills foundHomeAdViewFl when a native ad is present.
     */
    public class ExcellentAdViewHolder extends SuperViewHolder {

        public ExcellentAdViewHolder(View itemView) {
            super(itemView);
        }

    }


    /**
     * Bound by the live branch, which reads cover, avatar, title, popularity and the two badges
     * from LiveListBean.ListsBean.
     */
    public class LiveViewHolder extends SuperViewHolder {

        public LiveViewHolder(View itemView) {
            super(itemView);
        }
    }
}

/*
 * Feeds a RecyclerView list that mixes section titles, island cards and empty placeholders from
 * one untyped data list, choosing the row kind by the class of each item. getItemViewType skips
 * header views to find the data item, getLayoutId turns the kind into a layout, and
 * onBindItemHolder fills either a title row or a full island card. A partial rebind with the
 * REFRESH_ITEM_STATUS payload redraws only the join button of an island card. Join taps, "more"
 * taps and exposure reporting go through listeners and a flag that the owning screen sets before
 * rows bind.
 */
package com.eltaria.island.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.RecAgentUtils;
import com.eltaria.bean.IslandBean;
import com.eltaria.island.bean.IslandTitleBean;
import com.eltaria.island.util.ColorUtil;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.util.ABTestUtils;
import com.eltaria.util.span.SpanBean;
import com.eltaria.util.span.SpanUtil;
import com.eltaria.widget.GroupLevelView;
import com.eltaria.widget.gallary.ImageLayout;
import com.eltaria.widget.gallary.ImageLoader;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;
import com.eltaria.widget.round.RoundRectImageView;

import java.util.HashSet;
import java.util.List;

public class IslandListAdapter extends ListBaseAdapter<Object> {

    /**
     * Receives join taps with the tapped item's data index; when it is null, a tap only logs the
     * analytics event.
     */
    private JoinListener joinListener;

    /**
     * Payload that onBindViewHolder recognises to redraw only the join button after an item's join
     * state changes.
     */
    public static final String REFRESH_ITEM_STATUS = "REFRESH_ITEM_STATUS";
    /**
     * Row kinds; 0 is also the value on which getItemViewType goes on to inspect the data item
     * itself.
     */
    private static final int TYPE_EMPTY = 0;
    private static final int TYPE_TITLE = 1;
    private static final int TYPE_ISLAND = 2;
    /**
     * One listener shared by every title row's "more" view; if it is null, those views get no
     * click handler.
     */
    private View.OnClickListener onMoreClickListener;
    /**
     * Gids already sent to the recommendation tracker. Entries are only ever added, so each gid is
     * reported at most once for the life of this adapter.
     */
    private HashSet<String> exposureGroupId = new HashSet<>();
    /**
     * Off by default, so recommendation exposure is reported only after setExposureGroup(true).
     */
    private boolean isExposureGroup = false;

    public IslandListAdapter(Context context) {
        super(context);
    }

    /**
     * Puts a light gray "群组介绍：" label in front of the hot post, shown in dark gray. When the hot
     * post is null or empty, the introduction is shown instead.
     */
    private CharSequence getDesc(IslandBean islandBean) {
        String hotPost = TextUtils.isEmpty(islandBean.getHotPost()) ? islandBean.getIntroduction() : islandBean.getHotPost();
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(SpanUtil.convertTo(new SpanBean("群组介绍：", Color.parseColor("#AAAAAA"))));
        builder.append(SpanUtil.convertTo(new SpanBean(hotPost, Color.parseColor("#4D4D4D"))));
        return builder;
    }

    /**
     * Caps the avatar strip at three: five avatars give the first three as a subList view of the
     * bean's own list, while three or fewer, or null, pass through unchanged.
     */
    private List<String> getHeaders(List<String> avatars) {
        return avatars == null || avatars.size() <= 3 ? avatars : avatars.subList(0, 3);
    }

    /**
     * Takes a data index, not an adapter position, so no header count is subtracted; returns null
     * for title and placeholder items.
     */
    public IslandBean getItemData(int position) {
        Object model = mDataList.get(position);
        return model instanceof IslandBean ? (IslandBean) model : null;
    }

    @Override
    public int getItemViewType(int position) {
        // When the base type is 0, the header count is subtracted to reach the data item: with one
        // header, position 3 reads mDataList[2]. Items of any other class keep type 0 and so get
        // the empty layout.
        int itemViewType = super.getItemViewType(position);
        if (itemViewType == TYPE_EMPTY) {
            int index = position - mHeaderViews.size();
            Object model = mDataList.get(index);
            if (model instanceof IslandTitleBean) {
                return TYPE_TITLE;
            }
            if (model instanceof IslandBean) {
                return TYPE_ISLAND;
            }
            if (model instanceof Integer) {
                return TYPE_EMPTY;
            }
        }
        return itemViewType;
    }

    @Override
    public int getLayoutId(int currentType) {
        // Any type other than title or empty, island included, falls through to the island card
        // layout.
        switch (currentType) {
            case TYPE_TITLE:
                return R.layout.layout_item_island_title;
            case TYPE_EMPTY:
                return R.layout.layout_item_island_empty;
            default:
                return R.layout.layout_item_island;
        }
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position) {
        // position is the data index here, so the header count is added back for the type lookup.
        int viewType = getItemViewType(position + mHeaderViews.size());
        if (viewType == TYPE_EMPTY) return;
        if (viewType == TYPE_TITLE) {
            IslandTitleBean itemData = (IslandTitleBean) mDataList.get(position);
            TextView tvTitle = holder.getView(R.id.tv_title);
            View tvMore = holder.getView(R.id.tv_more);
            tvTitle.setText(itemData.getTitle());
            // INVISIBLE rather than GONE keeps the row's layout the same whether or not "more" is
            // offered.
            tvMore.setVisibility(itemData.isHasMore() ? View.VISIBLE : View.INVISIBLE);
            tvMore.setOnClickListener(onMoreClickListener);
            return;
        }
        IslandBean itemData = (IslandBean) mDataList.get(position);
        // Accent color for the card. The item's own color string must be parseable by
        // Color.parseColor, e.g. "#3265F6"; an empty string falls back to the interest type's
        // color. The accent tints the message text, the audio indicator and the type tag below.
        int color = !TextUtils.isEmpty(itemData.getColor()) ? Color.parseColor(itemData.getColor()) : ColorUtil.getTypeColor(itemData.getInterestType());
        TextView tvTitle = holder.getView(R.id.tv_title);
        TextView tvDesc = holder.getView(R.id.tv_desc);
        ImageLayout ilHeaders = holder.getView(R.id.il_headers);
        TextView tvCount = holder.getView(R.id.tv_count);
        TextView tvType = holder.getView(R.id.tv_type);
        RoundRectImageView logoImg = holder.getView(R.id.logoImg);
        TextView tvJoin = holder.getView(R.id.tv_join);
        View ivVip = holder.getView(R.id.iv_vip);
        TextView tvHotChat = holder.getView(R.id.tvHotChat);
        TextView tvFansTv = holder.getView(R.id.tvFans);
        GroupLevelView tvGroupLevel = holder.getView(R.id.tvGroupLevel);
        SVGAImageView svgaImageView = holder.getView(R.id.svgGroupDress);
        tvGroupLevel.setData(itemData.getGid(), itemData.getLevelName());
        ImageView levelIconImg = holder.getView(R.id.levelIconIv);
        // Both visibility states are set on every bind because holders are reused across items.
        if (!TextUtils.isEmpty(itemData.getLevelIcon())) {
            levelIconImg.setVisibility(View.VISIBLE);
            GlideUtil.loadImage(mContext, itemData.getLevelIcon(), levelIconImg, R.mipmap.default_icon);
        } else {
            levelIconImg.setVisibility(View.GONE);
        }
        // Shows the hot chat badge only for gids in the open-group test.
        tvHotChat.setVisibility(ABTestUtils.isOpenGroupTest(itemData.getGid()) ? View.VISIBLE : View.GONE);
        ivVip.setVisibility(itemData.getIsVip() > 0 ? View.VISIBLE : View.GONE);
        GlideUtil.loadImage(mContext, itemData.getAvatar(), logoImg, R.mipmap.icon_default_island);
        tvTitle.setText(itemData.getName());
        // Decoration status 1 gets a blue title plus the SVGA frame, decoded from assets again on
        // every bind. Other statuses get a gray title, and the frame is hidden with INVISIBLE,
        // which keeps its space.
        tvTitle.setTextColor(com.eltaria.util.ColorUtil.getInstance().getColor(itemData.getDecorationStatus() == 1 ? R.color.color_036efd : R.color.gray_1e1e1e));
        if (itemData.getDecorationStatus() == 1) {
            svgaImageView.setVisibility(View.VISIBLE);
            new SVGAParser(mContext).decodeFromAssets("group_dress.svga", new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity videoItem) {
                    SVGADrawable svgaDrawable = new SVGADrawable(videoItem);
                    svgaImageView.setImageDrawable(svgaDrawable);
                    svgaImageView.startAnimation();
                }

                @Override
                public void onError() {

                }
            });
        } else {
            svgaImageView.setVisibility(View.INVISIBLE);
        }
        tvDesc.setText(getDesc(itemData));
        ilHeaders.setDatas(getHeaders(itemData.getAvatars()), new ImageLoader() {
            @Override
            public void load(String url, ImageView view) {
                GlideMediaUtil.loadIcon(mContext, url, R.mipmap.default_header_icon, view);
            }
        });
        // Appends 人 to the member count, e.g. 12 shows as "12人".
        tvCount.setText(String.format("%d人", itemData.getPeopleNumber()));
        TextView tvMessage = holder.getView(R.id.tv_message);
        tvMessage.setTextColor(color);
        // Falls back to msgContent when content is null or empty.
        tvMessage.setText(TextUtils.isEmpty(itemData.getContent()) ? itemData.getMsgContent() : itemData.getContent());
        ImageView ivAudioFlow = holder.getView(R.id.iv_audio_flow);
        GradientDrawable drawable = new GradientDrawable();
        // A radius far beyond any view size lets GradientDrawable round the ends fully, giving a
        // pill or circle in the accent color.
        drawable.setCornerRadius(10000);
        drawable.setColor(color);
        ivAudioFlow.setBackground(drawable);
        // 群组类型
        if (itemData.getAuthType() == 5) {
            tvFansTv.setVisibility(View.GONE);
            tvType.setVisibility(View.VISIBLE);
            tvType.setText("官方");
            // A single empty state set matches every state, so the tint applies whether the view
            // is pressed, disabled or idle.
            ColorStateList csl = new ColorStateList(new int[][]{{}}, new int[]{Color.parseColor("#3265F6")});
            tvType.setBackgroundTintList(csl);
        } else if (itemData.getOwner_type()==3){
            tvFansTv.setVisibility(View.VISIBLE);
            tvType.setVisibility(View.GONE);
        }else {
            tvFansTv.setVisibility(View.GONE);
            tvType.setVisibility(View.VISIBLE);
            tvType.setText(itemData.getInterestType());
            ColorStateList csl = new ColorStateList(new int[][]{{}}, new int[]{color});
            tvType.setBackgroundTintList(csl);
        }

        // A joined item (isJoin > 0) gets a disabled button labelled as joined with no background.
        // Any other item gets an enabled 加入 button with the join selector. The payload path in
        // onBindViewHolder repeats this logic.
        tvJoin.setEnabled(itemData.getIsJoin() <= 0);
        tvJoin.setText(itemData.getIsJoin() > 0 ? "已加入" : "加入");
        if (itemData.getIsJoin() > 0) tvJoin.setBackgroundResource(0);
        else tvJoin.setBackgroundResource(R.drawable.selector_join);
        // The recommendation exposure is sent once per gid while the flag is on; a null or empty
        // gid is never reported.
        if (isExposureGroup && !TextUtils.isEmpty(itemData.getGid())) {
            if (!exposureGroupId.contains(itemData.getGid())) {
                exposureGroupId.add(itemData.getGid());
                RecAgentUtils.blockRecommendGroup(mContext, itemData.getGid(), RecAgentUtils.GROUP_DISCOVER_RECOMMEND_LIST);
            }
        }
        // Unlike the recommendation report, this analytics event fires on every bind of the card,
        // including rebinds while scrolling.
        MobAgentUtils.addAgent(mContext, "xqd_group_discovergroupscard_exposure", new Pair<String, String>("gid", itemData.getGid()));
        // The click handler captures the data index from this bind and passes it to joinListener
        // along with the tapped view. The join analytics event is logged even when no listener is
        // set.
        tvJoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobAgentUtils.addAgent(mContext, "xqd_island_list_join");
                if (joinListener != null) {
                    joinListener.join(v, position);
                }
            }
        });
    }

    /**
     * Checked only at bind time, so rows that bound while the flag was off are not reported later.
     */
    public void setExposureGroup(boolean exposureGroup) {
        isExposureGroup = exposureGroup;
    }

    public void setJoinListener(JoinListener joinListener) {
        this.joinListener = joinListener;
    }

    /** Click on a title row's "more". */
    public void setOnMoreClickListener(View.OnClickListener onMoreClickListener) {
        this.onMoreClickListener = onMoreClickListener;
    }

    @Override
    public void onBindViewHolder(SuperViewHolder holder, int position, List<Object> payloads) {
        // The base class runs first, and only the first payload is checked afterwards. Here
        // position is an adapter position, so the header count is subtracted: with one header,
        // position 4 reads mDataList[3].
        super.onBindViewHolder(holder, position, payloads);
        if (payloads != null && !payloads.isEmpty()) {
            String payloadString = payloads.get(0).toString();
            Object model = getItemViewType(position) == TYPE_ISLAND ? mDataList.get(position - mHeaderViews.size()) : null;
            // Only REFRESH_ITEM_STATUS on an island card redraws the join button from the item's
            // current isJoin; other payloads and row kinds are left to the base class.
            if (REFRESH_ITEM_STATUS.equals(payloadString) && model instanceof IslandBean) {
                IslandBean itemData = (IslandBean) model;
                TextView tvJoin = holder.getView(R.id.tv_join);
                tvJoin.setEnabled(itemData.getIsJoin() <= 0);
                tvJoin.setText(itemData.getIsJoin() > 0 ? "已加入" : "＋加入");
                if (itemData.getIsJoin() > 0) tvJoin.setBackgroundResource(0);
                else tvJoin.setBackgroundResource(R.drawable.selector_join);
            }
        }
    }

    public interface JoinListener {
        void join(View view, int position);
    }
}

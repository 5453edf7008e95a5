/*
 * Binds rows of a recommended-island list on the conversation screen, where each bean's show type
 * picks one of three layouts: a native banner ad, a drama widget, or an island card built on the
 * parent adapter's binding. Type lookup and binding both reduce the position modulo the data size,
 * so the list can report more positions than it has beans and the rows repeat. When match-parent
 * mode is on, each row is stretched to fill its parent and each island gid is reported as exposed
 * once. Changing the mode resets that record.
 */
package com.eltaria.discovery.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltaria.R;
import com.eltaria.ad.AdGuideOpenVipView;
import com.eltaria.ads.MGAdsCallBack;
import com.eltaria.ads.MGAdsManager;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.bean.IslandBean;
import com.eltaria.common.widget.GroupDramaView;
import com.eltaria.island.adapter.GroupRecommendTagAdapter;
import com.eltaria.island.adapter.RecommendCommonIslandAdapter;
import com.eltaria.tim.utils.GroupExtensionDialogUtil;
import com.eltaria.util.ColorUtil;
import com.eltaria.util.log.LogUtil;
import com.eltaria.widget.GroupLevelView;
import com.eltaria.widget.gallary.ImageLayout;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

import java.util.HashSet;

public class ConversationRecommendIslandAdapter extends RecommendCommonIslandAdapter {
    /**
     * Gids already reported as exposed; it holds each gid to one analytics event until
     * setUpdateHeightForMatch clears it.
     */
    HashSet<String> exposeSet = new HashSet<>();

    public ConversationRecommendIslandAdapter(Context context) {
        super(context, "Conversation");
    }

    /**
     * Converts dp to pixels with the display density, rounding half up; at density 3, dp2px(8)
     * gives (int)(24 + 0.5) = 24.
     */
    private int dp2px(float dp) {
        Resources resources = this.mContext.getResources();
        final float scale = resources.getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Stretches a row to match its parent in both directions, but only while match-parent mode is
     * on; otherwise the layout's own size is kept.
     */
    private void updateHeight(SuperViewHolder holder) {
        if (isUpdateHeightForMatch) {
            ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            holder.itemView.setLayoutParams(layoutParams);

        }

    }

    public boolean isUpdateHeightForMatch = false;

    /**
     * Clearing the exposure set means every gid is reported again after the mode is set.
     */
    public void setUpdateHeightForMatch(boolean updateHeightForMatc) {
        isUpdateHeightForMatch = updateHeightForMatc;
        exposeSet.clear();
    }

    @Override
    public int getItemViewType(int position) {
        // The modulo maps any position onto the list, so position 7 with 3 beans reads bean 1; an
        // empty list divides by zero here, so the list must hold a bean whenever a type is asked
        // for.
        int index = position % getDataList().size();
        IslandBean islandBean = getDataList().get(index);
        return islandBean.getShowType();
    }

    @Override
    public int getLayoutId(int viewType) {
        // Show type 1 is an ad row, 2 a drama row, and any other value, including 0, an island
        // card.
        if (viewType == 1) {
            return R.layout.layout_chat_ad_native_express;
        } else if (viewType == 2) {
            return R.layout.layout_group_drama_view;
        } else {
            return R.layout.layout_conversation_item_island;
        }
    }

    @Override
    public void onBindItemHolder(final SuperViewHolder holder, final int position) {
        final IslandBean islandBean = mDataList.get(position % getDataList().size());
        if (islandBean.getShowType() == 1) {
            updateHeight(holder);
            ViewGroup adShowFl = (ViewGroup) holder.getView(R.id.adShowFl);
            AdGuideOpenVipView adGuideOpenVipView = holder.getView(R.id.adGuideOpenVipView);
            adGuideOpenVipView.initAdGuideOpenVipView("聊天页群组");
            // When the ad is closed its bean is removed and the whole list is redrawn, which
            // shifts the wrapped positions of every later row.
            MGAdsManager.with(mContext).setAdsType(1).setPageFrom("chat_group_ads").setAdsCallBack(new MGAdsCallBack() {
                @Override
                public void onClose(MGAdsManager adsManager, Object unionBean) {
                    if (adsManager != null && islandBean != null) {
                        LogUtil.d("-----banner广告 onClose");
                        getDataList().remove(islandBean);
                        notifyDataSetChanged();
                    }
                }
            }).showBannerView(mContext, adShowFl, islandBean.getTtNativeExpressAd());
        } else if (islandBean.getShowType() == 2) {
            updateHeight(holder);
            GroupDramaView groupDramaView = holder.getView(R.id.groupDramaView);
            groupDramaView.blindDramaData(mContext);
        } else {
            // Island cards reuse the parent's binding first, then override views it may have set.
            super.onBindItemHolder(holder, position);
            if (isUpdateHeightForMatch) {
                ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                holder.itemView.setLayoutParams(layoutParams);
                // Exposure is only counted while rows fill the parent, and only the first bind of
                // each gid sends the event.
                if (!exposeSet.contains(islandBean.getGid())) {
                    MobAgentUtils.addAgent(mContext, "xqd_chat_commendgroupandroid_exposure", new Pair<String, String>("gid", islandBean.getGid()));
                    exposeSet.add(islandBean.getGid());
                }
            }
            final TextView bonusTv = (TextView) holder.getView(R.id.tvBonus);
            final ImageView levelIconIv = (ImageView) holder.getView(R.id.levelIconIv);
            final TextView typeTv = (TextView) holder.getView(R.id.tvType);
            final View vipIv = holder.getView(R.id.ivVip);
            final ImageLayout headsIl = (ImageLayout) holder.getView(R.id.ilHeads);
            final GroupLevelView levelTv = (GroupLevelView) holder.getView(R.id.tvLevel);
            // These three views are hidden in every conversation card, whatever the bean holds.
            levelTv.setVisibility(View.GONE);
            vipIv.setVisibility(View.GONE);
            headsIl.setVisibility(View.GONE);
            RecyclerView groupRecommendTagRv = holder.getView(R.id.groupRecommendTagRv);
            // A fresh layout manager and tag adapter are set on each bind, so a recycled row never
            // keeps the previous bean's tags.
            groupRecommendTagRv.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            ListBaseAdapter<String> adapter = new GroupRecommendTagAdapter(mContext);

            groupRecommendTagRv.setAdapter(adapter);
            // With no tags the new adapter stays empty, so the tag strip shows nothing.
            if (islandBean.getRecommendTags() != null && !islandBean.getRecommendTags().isEmpty()) {
                adapter.setDataList(islandBean.getRecommendTags());
            }
            bonusTv.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click uses the bean bound to this row, so it matches the row's island
                    // even once positions wrap past the list size.
                    GroupExtensionDialogUtil.INSTANCE.initBonusInfo(mContext, islandBean.copyToExtension());
                }
            });
            setShieldClicked(true);
            // Auth type 5 gets a fixed label and an orange tint in place of the interest type.
            if (islandBean.getAuthType() == 5) {
                typeTv.setText("官方");
                // A state list with one empty state matches every state, so the tint is a single
                // color.
                ColorStateList bonusBgColorStateList = new ColorStateList(
                        new int[][]{
                                new int[]{}
                        }, new int[]{
                        Color.parseColor("#ff7011")
                });
                // The tint list stays on the view, so it also colors the drawable set just after
                // it.
                typeTv.setBackgroundTintList(bonusBgColorStateList);
                GradientDrawable newGradientDrawable = new GradientDrawable();
                // Radii come in x,y pairs for top-left, top-right, bottom-right and bottom-left,
                // so only the top-left and bottom-right corners are rounded, by 8dp.
                newGradientDrawable.setCornerRadii(new float[]{dp2px(8), dp2px(8), 0, 0, dp2px(8), dp2px(8), 0, 0});
                typeTv.setBackground(newGradientDrawable);
            } else {
                typeTv.setText(islandBean.getInterestType());
                // The bean's own color wins when set, and it must be in a form Color.parseColor
                // accepts or the call throws; without one, ColorUtil picks a color from the
                // interest type.
                ColorStateList bonusBgColorStateList = new ColorStateList(
                        new int[][]{
                                new int[]{}
                        }, new int[]{
                        !TextUtils.isEmpty(islandBean.getColor()) ? Color.parseColor(islandBean.getColor()) : ColorUtil.getTypeColor(islandBean.getInterestType())
                });
                typeTv.setBackgroundTintList(bonusBgColorStateList);
                GradientDrawable newGradientDrawable = new GradientDrawable();
                newGradientDrawable.setCornerRadii(new float[]{dp2px(8), dp2px(8), 0, 0, dp2px(8), dp2px(8), 0, 0});
                typeTv.setBackground(newGradientDrawable);
            }

        }


    }


}

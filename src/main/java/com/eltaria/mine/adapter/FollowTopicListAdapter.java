/*
 * Binds a followed topic or Q&A card per FollowTopicEntity: background image, title, discussion
 * and read counts, a type label and up to two previews of works. Card clicks route to a Q&A detail
 * when unType is 4 and to a topic detail otherwise, with analytics logged only on the topic path.
 * Each work preview routes to a dynamic detail and shows an adopted label when accepted.
 */
package com.eltaria.mine.adapter;

import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cyteno.media.base.ListBaseAdapter;
import com.cyteno.media.base.SuperViewHolder;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.mine.entity.FollowTopicEntity;
import com.eltaria.net.glide.GlideMediaUtil;

import java.util.List;

public class FollowTopicListAdapter extends ListBaseAdapter<FollowTopicEntity> {
    /**
     * Sent as the pagename parameter of the topic-view analytics event.
     */
    private String pageName;

    public FollowTopicListAdapter(Context context, String pageName) {
        super(context);
        this.pageName = pageName;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_follow_topic;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        FollowTopicEntity entity = getDataList().get(position);
        FrameLayout flTopic = (FrameLayout) holder.getView(R.id.topicFl);
        ImageView ivImage = (ImageView) holder.getView(R.id.bgIv);
        TextView tvTopic = (TextView) holder.getView(R.id.titleTv);
        TextView tvStatus = (TextView) holder.getView(R.id.extraTv);
        TextView tvFind = holder.getView(R.id.findTv);
        RelativeLayout llContent01 = holder.getView(R.id.dynamicLl01);
        RelativeLayout llContent02 = holder.getView(R.id.dynamicLl02);
        TextView tvContent01 = (TextView) holder.getView(R.id.dynamicTv01);
        TextView tvContent02 = (TextView) holder.getView(R.id.dynamicTv02);
        ImageView ivHeader01 = (ImageView) holder.getView(R.id.headerIv01);
        ImageView ivHeader02 = (ImageView) holder.getView(R.id.headerIv02);
        TextView tvLable = (TextView) holder.getView(R.id.topicTagTv);
        TextView tvAdopt01 = holder.getView(R.id.adoptTv01);
        TextView tvAdopt02 = holder.getView(R.id.adoptTv02);

        // With a null info, the card views and click listeners keep whatever the recycled row held
        // before.
        if (entity.info != null) {
            GlideMediaUtil.loadIcon(mContext, entity.info.backgroundUrl, ivImage);
            tvTopic.setText(entity.info.title);
            tvStatus.setText(String.format("讨论 %d  阅读 %d", entity.info.talkNum, entity.info.realBrowseNum));
            flTopic.setOnClickListener(v -> {
                // unType 4 opens the Q&A detail by relationId; any other value opens the topic
                // detail by id and title.
                if (entity.info.unType == 4) {
                    ARouter.getInstance().build("/app/QADetailActivity").withInt("id", entity.info.relationId).navigation(mContext);
                } else {
                    MobAgentUtils.addAgent(mContext, "xqd_community_page_topic", new Pair<>("pagename", "我的话题"));
                    MobAgentUtils.addAgent(mContext, "xqd_mine_mytopic_mycreat_look", new Pair<>("pagename", pageName));
                    ARouter.getInstance().build("/app/TopicDetailActivity").withInt("THEME_ID", entity.info.id).withString("THEME_TITLE", entity.info.title).navigation(mContext);
                }
            });
            tvFind.setOnClickListener(v -> {
                // Reuses the card's listener so both views route the same way.
                flTopic.performClick();
            });

            if (entity.info.unType == 4) {
                tvLable.setText("问答");
            } else {
                tvLable.setText("话题");
            }
        }

        // Both previews are hidden first so a recycled row with fewer works does not show stale
        // ones.
        llContent01.setVisibility(View.GONE);
        llContent02.setVisibility(View.GONE);
        List<FollowTopicEntity.Work> works = entity.work;
        if (works != null && works.size() > 0) {
            // Only indices 0 and 1 are handled; with three works the third is skipped.
            for (int i = 0; i < entity.work.size(); i++) {
                FollowTopicEntity.Work work = entity.work.get(i);
                switch (i) {
                    case 0:
                        // Anonymous works show the mystery avatar, unless the author's uid matches
                        // the logged-in uid as a string.
                        if (work.unnamed && !UserConfig.getInstance().getUid().equals(String.valueOf(work.uid))) {
                            GlideMediaUtil.loadIcon(mContext, R.mipmap.icon_mystery_avatar, ivHeader01);
                        } else {
                            GlideMediaUtil.loadIcon(mContext, work.avatar, ivHeader01);
                        }
                        llContent01.setVisibility(View.VISIBLE);
                        tvContent01.setText(work.title);
                        llContent01.setOnClickListener(v -> {
                            // The dynamic id is passed as a string extra.
                            ARouter.getInstance().build("/app/DiscoveryDynamicDetailActivity").withString("dynamic_id", String.valueOf(work.id)).navigation(mContext);
                        });
                        if (work.isAccept) {
                            tvAdopt01.setVisibility(View.VISIBLE);
                        } else {
                            tvAdopt01.setVisibility(View.GONE);
                        }
                        break;
                    case 1:
                        // Same rules as the first preview, applied to the second slot.
                        if (work.unnamed && !UserConfig.getInstance().getUid().equals(String.valueOf(work.uid))) {
                            GlideMediaUtil.loadIcon(mContext, R.mipmap.icon_mystery_avatar, ivHeader02);
                        } else {
                            GlideMediaUtil.loadIcon(mContext, work.avatar, ivHeader02);
                        }
                        llContent02.setVisibility(View.VISIBLE);
                        tvContent02.setText(work.title);
                        llContent02.setOnClickListener(v -> {
                            ARouter.getInstance().build("/app/DiscoveryDynamicDetailActivity").withString("dynamic_id", String.valueOf(work.id)).navigation(mContext);
                        });
                        if (work.isAccept) {
                            tvAdopt02.setVisibility(View.VISIBLE);
                        } else {
                            tvAdopt02.setVisibility(View.GONE);
                        }
                        break;
                }
            }
        }
    }
}

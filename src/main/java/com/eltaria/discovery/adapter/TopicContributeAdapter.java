/*
 * Binds a topic's contribution ranking list in which each row is either the viewer's own standing
 * or an entry of the full ranking, chosen by the bean's item type. onCreateViewHolder inflates one
 * of two layouts from that type, and onBindItemHolder tells them apart by holder class, so the two
 * must stay in step. The own-standing row draws a medal and an HTML rank line built by rankText,
 * while full-ranking rows style the first three adapter positions as medals. The topic title and
 * id given at construction feed the avatar-click analytics event and the rank view.
 */
package com.eltaria.discovery.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.common.widget.TopicRankView;
import com.eltaria.discovery.entity.TopicContributeBean;
import com.eltaria.widget.UserHeaderView;
import com.eltaria.widget.VipNickTextView;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

public class TopicContributeAdapter extends ListBaseAdapter<TopicContributeBean.ListBean> {
    /**
     * Sent as the topic name with the analytics event when a ranking avatar is tapped.
     */
    private String topicTitle;
    /**
     * Handed to the rank view of the own-standing row on every bind.
     */
    private int topicId;


    public TopicContributeAdapter(Context context, String topicTitle, int topicId) {
        super(context);
        this.topicTitle = topicTitle;
        this.topicId = topicId;
    }

    @Override
    public int getItemViewType(int position) {
        // The bean's item type drives onCreateViewHolder: 1 selects the own-standing layout, any
        // other value the ranking-row layout.
        return getDataList().get(position).getItemType();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        final TopicContributeBean.ListBean bean = getDataList().get(position);

        // Holder class, not view type, chooses the branch; the two agree because
        // onCreateViewHolder builds MyselfContributeViewHolder only for type 1.
        if (holder instanceof MyselfContributeViewHolder) {
            TopicRankView topicRankView = holder.getView(R.id.topicRankView);
            UserHeaderView topHeadIv = holder.getView(R.id.topHeadIv);
            VipNickTextView topNickNameTv = holder.getView(R.id.topNickNameTv);
            TextView topContributeTv = holder.getView(R.id.topContributeTv);
            ImageView userTopicNounIv = holder.getView(R.id.userTopicNounIv);
            TextView userTopicNounTv = holder.getView(R.id.userTopicNounTv);

            topHeadIv.with()
                    .setAvatar(bean.getAvatar())
                    .setUid(String.valueOf(bean.getUid()))
                    .setShowVip(bean.getShowVip())
                    .setDecoration(bean.getAvatarDecoration())
                    .setAvatarStatus(bean.getAvatarStatus())
                    .setShowDefaultDecoration(true)
                    .build();

            topNickNameTv.setShowVipColor(bean.getVipNicknameColor()).build().setText(bean.getNickName());
            topContributeTv.setText("贡献值 " + bean.getContribute());

            // The medal icon shows for any rank of 1 or more; ranks above 3 hide it again below,
            // so only ranks 1 to 3 keep it.
            userTopicNounIv.setVisibility(bean.getRank() >= 1 ? View.VISIBLE : View.GONE);
            // Ranks 1 to 3 get their medal and an orange number, e.g. rank 2 renders 第2名 with the
            // 2 in #FA6400.
            if (bean.getRank() == 1) {
                userTopicNounIv.setImageResource(R.mipmap.icon_contribute_top_01);
                userTopicNounTv.setText(Html.fromHtml(rankText(String.valueOf(1), "#FA6400")));
            } else if (bean.getRank() == 2) {
                userTopicNounIv.setImageResource(R.mipmap.icon_contribute_top_02);
                userTopicNounTv.setText(Html.fromHtml(rankText(String.valueOf(2), "#FA6400")));
            } else if (bean.getRank() == 3) {
                userTopicNounIv.setImageResource(R.mipmap.icon_contribute_top_03);
                userTopicNounTv.setText(Html.fromHtml(rankText(String.valueOf(3), "#FA6400")));
            } else if (bean.getRank() > 3) {
                userTopicNounIv.setVisibility(View.GONE);
                userTopicNounTv.setText(Html.fromHtml(rankText(String.valueOf(bean.getRank()), "#7C63FB")));
            } else {
                userTopicNounTv.setText("未上榜");
            }

            topicRankView.init(topicId);


        } else {
            ImageView top3Iv = holder.getView(R.id.top3Iv);
            TextView topTv = holder.getView(R.id.topTv);
            UserHeaderView headIv = holder.getView(R.id.headIv);
            VipNickTextView nickNameTv = holder.getView(R.id.nickNameTv);
            TextView contributeTv = holder.getView(R.id.contributeTv);
            TextView followTv = holder.getView(R.id.followTv);
            View divideView = holder.getView(R.id.divideView);
            ConstraintLayout allRankingCl = holder.getView(R.id.allRankingCl);
            ImageView topicKingIv = holder.getView(R.id.topicKingIv);

            // Styling here follows the adapter position, not the bean's rank: position 1 gets the
            // crown and the first medal, positions 2 and 3 the next medals.
            topicKingIv.setVisibility(position == 1 ? View.VISIBLE : View.GONE);
            headIv.with()
                    .setAvatar(bean.getAvatar())
                    .setUid(String.valueOf(bean.getUid()))
                    .setShowVip(bean.getShowVip())
                    .setDecoration(bean.getAvatarDecoration())
                    .setAvatarStatus(bean.getAvatarStatus())
                    .setShowDefaultDecoration(true)
                    .build();
            // Tapping the avatar logs the topic title, then opens that user's detail page.
            headIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //打点
                    MobAgentUtils.addAgent(mContext, "xqd_community_topiclist_clickface", new Pair("topicname", topicTitle));
                    ActivityConTroller.toUserDetail(mContext, String.valueOf(bean.getUid()));
                }
            });
            nickNameTv.setShowVipColor(bean.getVipNicknameColor()).build().setText(bean.getNickName());
            contributeTv.setText("贡献值 " + bean.getContribute());

            if (position == 1) {
                top3Iv.setVisibility(View.VISIBLE);
                topTv.setVisibility(View.GONE);
                divideView.setVisibility(View.GONE);
                top3Iv.setImageResource(R.mipmap.icon_contribute_top_01);
                allRankingCl.setBackgroundResource(R.drawable.shape_color_fff7c9_ffffff);
            } else if (position == 2) {
                top3Iv.setVisibility(View.VISIBLE);
                topTv.setVisibility(View.GONE);
                divideView.setVisibility(View.GONE);
                top3Iv.setImageResource(R.mipmap.icon_contribute_top_02);
                allRankingCl.setBackgroundResource(R.drawable.shape_color_eff8ff_ffffff);
            } else if (position == 3) {
                top3Iv.setVisibility(View.VISIBLE);
                topTv.setVisibility(View.GONE);
                divideView.setVisibility(View.GONE);
                top3Iv.setImageResource(R.mipmap.icon_contribute_top_03);
                allRankingCl.setBackgroundResource(R.drawable.shape_color_fef1fb_ffffff);
            } else {
                divideView.setVisibility(View.VISIBLE);
                top3Iv.setVisibility(View.GONE);
                topTv.setVisibility(View.VISIBLE);
                topTv.setText(String.valueOf(bean.getRank()));
                allRankingCl.setBackgroundColor(Color.WHITE);
            }
        }
    }

    /**
     * Wraps the rank in three font tags, dark text around a number in color2; rankText("7",
     * "#7C63FB") yields 第, a purple 7, then 名, which the callers pass through Html.fromHtml.
     */
    public String rankText(String rank, String color2) {
        String temp = "<font color='#1E1E1E' size='20px'>第</font>"
                + "<font color='" + color2 + "' size='28px'>" + rank + "</font>"
                + "<font color='#1E1E1E' size='20px'>名</font>";
        return temp;
    }

    @NonNull
    @Override
    public SuperViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 1 comes from getItemViewType and must match the holder check in onBindItemHolder.
        if (viewType == 1) {
            return new MyselfContributeViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_topic_myself_contribute, parent, false));
        } else {
            return new AllContributeViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_topic_contribute, parent, false));
        }
    }

    /**
     * Marker holders that add nothing to SuperViewHolder, so the bind code can tell the two
     * layouts apart by class.
     */
    public class AllContributeViewHolder extends SuperViewHolder {

        public AllContributeViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class MyselfContributeViewHolder extends SuperViewHolder {

        public MyselfContributeViewHolder(View itemView) {
            super(itemView);
        }
    }
}

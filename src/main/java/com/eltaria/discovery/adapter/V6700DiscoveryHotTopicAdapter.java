/*
 * Fills cards of a hot-topic carousel. Each bind logs an exposure event and picks a topic by
 * wrapping the position over the list. It then draws the topic's background, title, summary,
 * viewer count and at most one badge, and opens the topic's detail page on tap.
 */
package com.eltaria.discovery.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.bean.BannerTopicBean;
import com.eltaria.discovery.activity.TopicDetailActivity;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;
import com.eltaria.widget.round.RoundRectImageView;

public class V6700DiscoveryHotTopicAdapter extends ListBaseAdapter<BannerTopicBean.ListBean> {

    public V6700DiscoveryHotTopicAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_v6700_hot_topic_item;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        // Logged on every bind, so a card scrolled back into view counts again.
        MobAgentUtils.addAgent(mContext,"xqd_sqrmbanner_carouseltopics_exposure");

        // The modulo lets positions beyond the list wrap around: with 3 topics, position 7 binds
        // topic 1.
        BannerTopicBean.ListBean topicBean = getDataList().get(position % getDataList().size());

        RoundRectImageView bannerTopicIv = holder.getView(R.id.bannerTopicIv);
        TextView topicTitleTv = holder.getView(R.id.topicTitleTv);
        TextView topicTv = holder.getView(R.id.topicTv);
        TextView crowdTv = holder.getView(R.id.crowdTv);
        TextView topicIntroductionTv = holder.getView(R.id.topicIntroductionTv);

        GlideMediaUtil.loadIcon(mContext, topicBean.getBackground(), bannerTopicIv);

        // Badge priority: hotSpot 1 is 热, hotSpot 2 is 活动, otherwise the new flag gives 新; with
        // none of these the text is emptied.
        if (topicBean.getHotSpot() == 1) {
            topicTv.setText("热");
            topicTv.setBackgroundResource(R.drawable.shape_topic_hot_ff5f55);
        } else if (topicBean.getHotSpot() == 2) {
            topicTv.setText("活动");
            topicTv.setBackgroundResource(R.drawable.shape_topic_hot_ed6a0c);
        } else if (topicBean.isNew()) {
            topicTv.setText("新");
            topicTv.setBackgroundResource(R.drawable.shape_topic_hot_25c400);
        } else {
            topicTv.setText("");
        }

        // Visibility follows the text just set, so a recycled card that had a badge hides it when
        // the new topic has none.
        if (!TextUtils.isEmpty(topicTv.getText())){
            topicTv.setVisibility(View.VISIBLE);
        }else {
            topicTv.setVisibility(View.GONE);
        }

        topicIntroductionTv.setText(topicBean.getSummary());
        topicTitleTv.setText(topicBean.getTitle());
        crowdTv.setText(String.format("%s人围观",topicBean.getTalkNumStr()));

        // Captures this bind's topicBean, so the click opens the topic shown on the card.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobAgentUtils.addAgent(mContext,"xqd_sqrmbanner_carouseltopics_click");
                //话题详情页
                TopicDetailActivity.startSelf(mContext, topicBean.getId());
            }
        });
    }
}

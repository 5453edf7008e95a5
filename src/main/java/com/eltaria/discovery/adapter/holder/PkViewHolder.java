/*
 * Renders a two-sided vote card. It reads the first two vote items of the entry's topic, works out
 * which side the user already picked, and configures a PkTopicView through one chained call
 * sequence. A vote from the view reaches the item click listener as code 7, with a property map
 * instead of the entry. The view's look callback logs an event and opens the publish screen for
 * this topic. A tap on the whole card reports code 6 with the entry.
 */
package com.eltaria.discovery.adapter.holder;

import android.content.Context;
import android.view.View;

import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.common.widget.PkTopicView;
import com.eltaria.discovery.activity.DiscoveryPublishActivity;
import com.eltaria.discovery.adapter.DiscoveryDynamicAdapter;
import com.eltaria.discovery.entity.DiscoveryDynamicEntity;
import com.eltaria.discovery.entity.DiscoveryThemeEntity;
import com.eltaria.discovery.entity.VoteEntity;
import com.eltaria.discovery.listener.ItemBtnClickListener;
import com.eltaria.widget.flow.TopicEntity;
import com.eltaria.widget.recyclerview.SuperViewHolder;

import java.util.HashMap;

public class PkViewHolder extends SuperViewHolder {
    private PkTopicView mPkTopicView;

    public PkViewHolder(View view) {
        super(view);
    }

    public void bindData(Context context, DiscoveryDynamicAdapter adapter, ItemBtnClickListener listener, DiscoveryDynamicEntity entity) {
        mPkTopicView = (PkTopicView) getView(R.id.pkTopicView);
        // Returns before configuring the view when topic or items are missing, leaving the
        // previous content. Items 0 and 1 are read unconditionally, so the list needs at least two
        // entries.
        if (entity.getTopicList()==null||entity.getTopicList().getItems()==null)return;
        VoteEntity voteEntity1 = entity.getTopicList().getItems().get(0);
        VoteEntity voteEntity2 = entity.getTopicList().getItems().get(1);
        // The first item's votes feed the left side and the second item's votes the right side.
        // Their sum is the total, so 30 and 10 give 40 for setProgressData.
        int leftProgress = voteEntity1.voteNum;
        int leftRate = voteEntity2.voteNum;
        int totalVoteNum = leftProgress + leftRate;
        String mLeftVoteText = "赞同", mRightVoteText = "赞同";
        // A stored item id above zero means the user has voted. That id is compared as a string to
        // each item's id, so a value of 5 marks the item whose id is "5" as already agreed. With
        // no vote, both sides keep the default label.
        if (entity.getTopicList().getIsTopicItemId() > 0) {//投票过
            if (voteEntity1.id.equals(String.valueOf(entity.getTopicList().getIsTopicItemId()))) {
                mLeftVoteText = "已赞同";
            } else {
                mLeftVoteText = "赞同";
            }
            if (voteEntity2.id.equals(String.valueOf(entity.getTopicList().getIsTopicItemId()))) {
                mRightVoteText = "已赞同";
            } else {
                mRightVoteText = "赞同";
            }
        }


        mPkTopicView.init().setTopicTitle(entity.getTopicList().getTitle())
                .addListener(new PkTopicView.PkTopicListener() {
                    @Override
                    public void onVotePk(String itemId) {
                        HashMap<String, String> properties = new HashMap<>();
                        properties.put("topicId", String.valueOf(entity.getTopicList().getId()));
                        properties.put("itemId", itemId);
                        properties.put("topic_title", entity.getTopicList().getTitle());
                        // The name comes from the first item only on an exact id match. Any other
                        // id falls through to the second item's name.
                        if (itemId.equals(voteEntity1.id)) {
                            properties.put("topic_item_name", voteEntity1.item);
                        } else {
                            properties.put("topic_item_name", voteEntity2.item);
                        }
                        properties.put("vote_type", "3");
                        if (listener != null) {
                            // The view argument is null because this callback has no view. The
                            // properties map takes the entry's place as the payload.
                            listener.onBtnClick(null,7, adapter.getDataList().indexOf(entity),properties);
                        }
                    }


                    @Override
                    public void onLook() {
                        // Logs the analytics event, then builds a TopicEntity from the topic's id,
                        // title and unType for the publish screen.
                        MobAgentUtils.addAgent(context, "xqd_community_topicPK_keeprelease");
                        DiscoveryThemeEntity topicList = entity.getTopicList();
                        TopicEntity mTopicEntity = new TopicEntity();
                        mTopicEntity.setId(String.valueOf(topicList.getId()));
                        mTopicEntity.setTitle(topicList.getTitle());
                        mTopicEntity.setUnType(topicList.getUnType());

                        DiscoveryPublishActivity.startSelf(context, mTopicEntity, null);

                    }
                })
                .setAgreeData(voteEntity1.id, leftProgress, voteEntity1.item,
                        mLeftVoteText, entity.getTopicList().getIsTopicItemId())
                .setDisAgreeData(voteEntity2.id, leftRate, voteEntity2.item,
                        mRightVoteText, entity.getTopicList().getIsTopicItemId())
                .setProgressData(totalVoteNum, leftProgress, leftRate);
        // The card click is set after the view is configured, and it reports the entry rather than
        // vote properties.
        mPkTopicView.setOnClickListener(v->{
            if(listener!=null){
                listener.onBtnClick(v,6, adapter.getDataList().indexOf(entity),entity);
            }
        });

    }

}

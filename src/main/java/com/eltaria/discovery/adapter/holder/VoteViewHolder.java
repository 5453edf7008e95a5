/*
 * Binds a vote card by handing the entity's topic list to VoteTopicView. Taps are relayed to the
 * shared ItemBtnClickListener, with the position found by looking up the entity in the adapter's
 * data list at tap time. Tapping a vote option sends code 7 with a map of vote fields. Tapping the
 * view itself sends code 6 with the entity.
 */
package com.eltaria.discovery.adapter.holder;

import android.content.Context;
import android.view.View;

import com.eltaria.R;
import com.eltaria.common.widget.VoteTopicView;
import com.eltaria.discovery.adapter.DiscoveryDynamicAdapter;
import com.eltaria.discovery.entity.DiscoveryDynamicEntity;
import com.eltaria.discovery.listener.ItemBtnClickListener;
import com.eltaria.widget.recyclerview.SuperViewHolder;

import java.util.HashMap;

public class VoteViewHolder extends SuperViewHolder {

    private VoteTopicView mVoteTopicView;

    public VoteViewHolder(View itemView) {
        super(itemView);
    }

    public void bindData(Context context, DiscoveryDynamicAdapter adapter, ItemBtnClickListener listener, DiscoveryDynamicEntity entity) {
        mVoteTopicView = (VoteTopicView) getView(R.id.voteTopicView);
        mVoteTopicView.init(entity.getTopicList(), new VoteTopicView.OnClickVoteListener() {
            @Override
            public void onClick(String itemId, String itemName) {
                // The map carries the topic id, option id and name, the entity title, and a fixed
                // vote_type of "2".
                HashMap<String, String> data = new HashMap<>();
                data.put("topicId", String.valueOf(entity.getTopicList().getId()));
                data.put("itemId", itemId);
                data.put("topic_item_name", itemName);
                data.put("topic_title", entity.getTitle());
                data.put("vote_type", "2");
                if (listener != null) {
                    // indexOf runs at tap time, so it uses the current list order. It gives -1 if
                    // the entity is no longer in the list. No view is passed for a vote tap.
                    listener.onBtnClick(null, 7, adapter.getDataList().indexOf(entity), data);
                }
            }
        });
        mVoteTopicView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onBtnClick(v, 6, adapter.getDataList().indexOf(entity), entity);
            }
        });
    }

}

/*
 * Shows a topic list with the item_talk_topic layout, reusing DiscoverTopicAdapter's
 * TopicViewHolder to fill each row through bindData.
 */
package com.eltaria.discovery.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.eltaria.R;
import com.eltaria.widget.flow.TopicEntity;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

/**
 * 广场动态-话题列表
 */
public class TalkTopicAdapter extends ListBaseAdapter<TopicEntity> {

    public TalkTopicAdapter(Context context) {
        super(context);
    }

    @Override
    public SuperViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the layout root's own layout_ attributes are not
        // applied to the item.
        return new DiscoverTopicAdapter.TopicViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_talk_topic, null));
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        if (holder instanceof DiscoverTopicAdapter.TopicViewHolder) {
            // The top divider is hidden on the first row and shown on all others. Both states are
            // set each time because holders are recycled.
            if (position == 0) {
                holder.getView(R.id.topLine).setVisibility(View.INVISIBLE);
            } else {
                holder.getView(R.id.topLine).setVisibility(View.VISIBLE);
            }
            ((DiscoverTopicAdapter.TopicViewHolder) holder).bindData(getDataList().get(position));
        }
    }


}

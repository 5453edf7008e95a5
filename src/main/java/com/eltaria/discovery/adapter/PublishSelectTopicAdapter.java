/*
 * Binds TopicEntity rows for the topic picker. Each row shows a thumbnail, a title and a
 * participant-count line. The public view fields are reassigned on every bind, so they always hold
 * the views of the most recently bound row.
 */
package com.eltaria.discovery.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eltaria.R;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.widget.flow.TopicEntity;
import com.eltaria.widget.imageview.MaskProgressImageView;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

public class PublishSelectTopicAdapter extends ListBaseAdapter<TopicEntity> {

    public MaskProgressImageView topicLeftIv;
    public TextView topicTitleTv, topicBottomTv;

    public PublishSelectTopicAdapter(Context context) {
        super(context);
    }

    @Override
    public SuperViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SuperViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_publish_select_topic, null));
    }

    @Override
    public int getItemViewType(int position) {
        // The view type comes from each entity's uiType. onCreateViewHolder ignores it and
        // inflates the same layout for every type, so the type only keeps rows of different uiType
        // in separate recycling pools.
        int viewType = getDataList().get(position).getUiType();
        return viewType;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        TopicEntity entity = mDataList.get(position);

        // The row was inflated without a parent, so it has no layout params of its own. Setting
        // full-width, wrap-content params here makes the row span the list.
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        View rootInner = holder.getView(R.id.rootRl);
        rootInner.setLayoutParams(layoutParams);
        topicLeftIv = holder.getView(R.id.topicLeftIv);
        topicTitleTv = holder.getView(R.id.topicTitleTv);
        topicBottomTv = holder.getView(R.id.topicBottomTv);
        // The mask progress is set to 100 before the thumbnail loads, so no partial-progress
        // overlay is shown.
        topicLeftIv.setProgress(100);
        GlideUtil.loadIcon(mContext, entity.getThumbnailUrl(), topicLeftIv, R.mipmap.default_img);

        topicTitleTv.setText(entity.getTitle());
        // The participant count is put before the fixed label text.
        topicBottomTv.setText(entity.getTalkNum() + "人参与话题 >");
    }
}

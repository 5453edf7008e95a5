/*
 * Fills a topic card from the entry's topic data and wires two clickable regions to the shared
 * item click listener. The outer region reports action code 9 and the inner topic region code 6,
 * and both pass the entry itself. Views are looked up afresh on every bind.
 */
package com.eltaria.discovery.adapter.holder;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltaria.R;
import com.eltaria.discovery.adapter.DiscoveryDynamicAdapter;
import com.eltaria.discovery.entity.DiscoveryDynamicEntity;
import com.eltaria.discovery.listener.ItemBtnClickListener;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.widget.imageview.MaskProgressImageView;
import com.eltaria.widget.recyclerview.SuperViewHolder;

public class LikeTopicViewHolder extends SuperViewHolder {
    RelativeLayout likeTopicRl,discoveryTopicRl;
    MaskProgressImageView discoverTopicLeftIv;
    TextView discoverTopicTitleTv,discoverTopicDescIv,discoverTopicBottomTv;

    public LikeTopicViewHolder(View view) {
        super(view);
    }

    public void bindData(Context context, DiscoveryDynamicAdapter adapter, ItemBtnClickListener listener, DiscoveryDynamicEntity entity) {
        likeTopicRl= (RelativeLayout) getView(R.id.likeTopicRl);
        discoveryTopicRl= (RelativeLayout) getView(R.id.discoveryTopicRl);
        discoverTopicLeftIv= (MaskProgressImageView) getView(R.id.discoverTopicLeftIv);
        discoverTopicTitleTv= (TextView) getView(R.id.discoverTopicTitleTv);
        discoverTopicDescIv= (TextView) getView(R.id.discoverTopicDescIv);
        discoverTopicBottomTv= (TextView) getView(R.id.discoverTopicBottomTv);


        // With no topic data, the image and texts are not touched, so a recycled holder keeps
        // whatever an earlier bind put there.
        if(entity.getTopicList()!=null){
            GlideUtil.loadIcon(context,entity.getTopicList().getThumbnailUrl(),discoverTopicLeftIv, R.mipmap.default_img);
            discoverTopicTitleTv.setText(entity.getTopicList().getTitle());
            discoverTopicDescIv.setText(entity.getTopicList().getContent());
            // The participant count is placed before a fixed suffix, so a count of 12 shows as
            // "12" followed by that suffix.
            discoverTopicBottomTv.setText(entity.getTopicList().getTalkNum()+"人参与话题 >");
        }


        likeTopicRl.setOnClickListener(v->{
            if(listener!=null){
                // The position comes from indexOf when the click happens, not when the card is
                // bound, so it reflects later list changes. It is -1 if the entry is no longer in
                // the adapter's list.
                listener.onBtnClick(v,9, adapter.getDataList().indexOf(entity),entity);
            }
        });

        // Same lookup as above, with action code 6 for the inner topic region.
        discoveryTopicRl.setOnClickListener(v -> {
            if(listener!=null){
                listener.onBtnClick(v,6, adapter.getDataList().indexOf(entity),entity);
            }
        });
    }


}

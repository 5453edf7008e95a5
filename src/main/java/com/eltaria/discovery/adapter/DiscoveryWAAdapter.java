/*
 * Binds each question-and-answer entry to a row: the question and answer text, then an author area
 * chosen by the entry's unnamed flag. Unnamed entries get a fixed mystery avatar, a fixed label
 * and no level icon. All others get the user's avatar, VIP flag, decoration, status, nickname and
 * level icon.
 */
package com.eltaria.discovery.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltaria.R;
import com.eltaria.discovery.entity.DiscoveryGreatAnswerEntity;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.widget.UserHeaderView;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

public class DiscoveryWAAdapter extends ListBaseAdapter<DiscoveryGreatAnswerEntity.ListEntity> {

    public DiscoveryWAAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_discovery_wa;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        DiscoveryGreatAnswerEntity.ListEntity entity = getDataList().get(position);

        TextView qTv = holder.getView(R.id.qTv);
        holder.getView(R.id.qInfoCl);
        TextView aTv = holder.getView(R.id.aTv);
        UserHeaderView headerView = holder.getView(R.id.headerView);
        TextView nameTv = holder.getView(R.id.nameTv);
        ImageView levelIv = holder.getView(R.id.levelIv);


        qTv.setText(entity.question);
        aTv.setText(entity.content);

        // Both branches set the level icon's visibility because rows are recycled. Otherwise a row
        // last used for a named author would keep its icon showing.
        if (entity.unnamed){
            headerView.setAvatar(mContext.getDrawable(R.mipmap.icon_mystery_avatar)).setShowDefaultDecoration(true).build();
            nameTv.setText("匿名提问");
            levelIv.setVisibility(View.GONE);
        }else {

            // entity.user is read only in this branch, so it must be non-null for every entry
            // whose unnamed flag is false.
            headerView.with().setAvatar(entity.user.avatar).setUid(String.valueOf(entity.user.uid)).setShowVip(entity.user.showVip).
                    setDecoration(entity.user.avatarDecoration).setAvatarStatus(entity.user.avatarStatus).setShowDefaultDecoration(true).build();
            nameTv.setText(entity.user.nickName);
            levelIv.setVisibility(View.VISIBLE);
            GlideMediaUtil.loadIcon(mContext, entity.user.levelIcon, 0,  levelIv);
        }
    }
}

/*
 * Binds a collected-album card in the discovery dynamic list from the entity's album: title,
 * author avatar, article count and creation time. A tap on the avatar opens the author's profile.
 * A tap on the cover navigates through ARouter to the album article screen with the album id and
 * type. The menu button reports action 300 with the entity's adapter index. An album whose status
 * is 2 swaps the head and content areas for the removed placeholder.
 */
package com.eltaria.discovery.adapter.holder;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.discovery.adapter.DiscoveryDynamicAdapter;
import com.eltaria.discovery.entity.DiscoveryDynamicEntity;
import com.eltaria.discovery.listener.ItemBtnClickListener;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.widget.UserHeaderView;
import com.eltaria.widget.recyclerview.SuperViewHolder;

import java.util.HashMap;

public class ArticleCollectViewHolder extends SuperViewHolder {
    public ArticleCollectViewHolder(View itemView) {
        super(itemView);
    }

    public void bindData(final Context context, final DiscoveryDynamicAdapter mAdapter, final ItemBtnClickListener listener, final DiscoveryDynamicEntity dynamicInfo) {
        RelativeLayout headRl = (RelativeLayout) getView(R.id.headRl);
        UserHeaderView headIV = (UserHeaderView) getView(R.id.headIV);
        TextView tv_name = (TextView) getView(R.id.titleTv);
        TextView tv_time = (TextView) getView(R.id.timeTv);
        ImageView iv_pic = (ImageView) getView(R.id.coverIv);
        ImageView iv_menu = (ImageView) getView(R.id.moreMenuIv);
        ImageView iv_play = (ImageView) getView(R.id.playIv);
        TextView tv_desc = (TextView) getView(R.id.articleNumTv);
        RelativeLayout contentRl = (RelativeLayout) getView(R.id.contentRl);
        FrameLayout removedFl = (FrameLayout) getView(R.id.removeDynamicFl);

        // Every value below is read through getAlbum() and its user, so both must be non-null for
        // any entity bound here.
        tv_name.setText(dynamicInfo.getAlbum().title);
        headIV.with()
                .setType(dynamicInfo.getAlbum().user.memberType)
                .setAvatar(dynamicInfo.getAlbum().user.avatar)
                .setIsLive(dynamicInfo.getAlbum().user.isLive)
                .setLiveUrl(dynamicInfo.getAlbum().user.liveId)
                .setUid(String.valueOf(dynamicInfo.getAlbum().user.uid))
                .setShowVip(dynamicInfo.getAlbum().user.showVip)
                .setDecoration(dynamicInfo.getAlbum().user.avatarDecoration)
                .setAvatarStatus(dynamicInfo.getAlbum().user.avatarStatus)
                .build();
        // Inserts articleNum into the column label; for example, 12 shows as 12 articles after the
        // column prefix.
        tv_desc.setText(String.format("专栏 | %d篇", dynamicInfo.getAlbum().articleNum));
        tv_time.setText(dynamicInfo.getAlbum().createdAt);

        headIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityConTroller.toUserDetail(context, String.valueOf(dynamicInfo.getAlbum().user.uid));
            }
        });

        // more menu: 300
        iv_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // The index is computed on click, so it reflects the list at that moment; it
                    // is -1 if the entity has left the list.
                    listener.onBtnClick(view, 300, mAdapter.getDataList().indexOf(dynamicInfo), new HashMap<>());
                }
            }
        });


        iv_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The route string must match the path registered for the target activity. The
                // album id and type travel as int extras.
                ARouter.getInstance().build("/app/DiscoveryAlbumArticleActivity")
                        .withInt("albumId", dynamicInfo.getAlbum().id)
                        .withInt("albumType", dynamicInfo.getAlbum().type)
                        .navigation(context);
            }
        });

        // The cover is loaded on every bind, even for removed albums whose content area is hidden
        // below.
        GlideUtil.loadIcon(context,dynamicInfo.getAlbum().coverImg,iv_pic,R.mipmap.icon_default_article);

        // Both branches set all three views, because a recycled holder may still carry the
        // visibility from a previous album.
        if(dynamicInfo.getAlbum().status == 2){
            contentRl.setVisibility(View.GONE);
            headRl.setVisibility(View.GONE);
            removedFl.setVisibility(View.VISIBLE);

        }else {
            contentRl.setVisibility(View.VISIBLE);
            headRl.setVisibility(View.VISIBLE);
            removedFl.setVisibility(View.GONE);
        }

    }
}

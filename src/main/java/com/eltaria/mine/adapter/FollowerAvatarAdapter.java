/*
 * Binds a list of avatar URL strings into rounded images, loading each with Glide; the sentinel
 * string "defaultAvatar" shows a local add-icon resource instead of loading a URL.
 */
package com.eltaria.mine.adapter;

import android.content.Context;

import com.eltaria.R;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;
import com.eltaria.widget.round.RoundRectImageView;

public class FollowerAvatarAdapter extends ListBaseAdapter<String> {

    public FollowerAvatarAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_follower_avatar;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        String avatar = getDataList().get(position);
        RoundRectImageView avatarIv = holder.getView(R.id.avatarIv);
        if ("defaultAvatar".equals(avatar)) {
            GlideMediaUtil.loadIcon(mContext, R.mipmap.icon_add_def_resident, avatarIv);
        } else {
            GlideMediaUtil.loadIcon(mContext, avatar, avatarIv);
        }
    }
}

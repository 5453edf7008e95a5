/*
 * Shows a list of avatar URLs as rounded images, one per item, loaded through GlideMediaUtil.
 */
package com.eltaria.home.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.eltaria.R;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;
import com.eltaria.widget.round.RoundRectImageView;

public class ConversationHeartAvatarAdapter extends ListBaseAdapter<String> {
    public ConversationHeartAvatarAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_conversation_heart_avatar;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        String avatar = getDataList().get(position);
        RoundRectImageView userAvatarIv = (RoundRectImageView) holder.getView(R.id.userAvatarIv);
        // An empty or null URL skips the load, so the image view keeps whatever drawable it
        // already has.
        if (!TextUtils.isEmpty(avatar)) {
            GlideMediaUtil.loadIcon(mContext, avatar, userAvatarIv);
        }

    }
}

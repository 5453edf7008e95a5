/*
 * Shows live-room users as avatar chips for picking gift recipients. Each row mirrors the user's
 * own select flag in the check icon, shows a shortened nickname and styles the name differently
 * for the KTV host. Selection lives in the UserSimple items, not in the adapter.
 */
package com.tencent.qcloud.tim.uikit.component.adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.R;
import com.eltaria.bean.UserSimple;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;
import com.eltaria.widget.round.RoundRectImageView;

public class GiftLiveSelectUserAdapter extends ListBaseAdapter<UserSimple> {


    public GiftLiveSelectUserAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_gift_live_avatar;
    }

    /**
     * Keeps the first two characters and adds "..." when the name is longer: "Alice" becomes
     * "Al...", while "Al" stays unchanged.
     */
    public String getNickName(String nickName){
        if(nickName.length() > 2){
            return nickName.substring(0,2) + "...";
        }
        return nickName;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        UserSimple userSimple = getDataList().get(position);
        RoundRectImageView liveUserAvatarIv = holder.getView(R.id.liveUserAvatarIv);
        TextView userIdentityTv = holder.getView(R.id.userIdentityTv);
        ImageView checkUserIv = holder.getView(R.id.checkUserIv);
        checkUserIv.setSelected(userSimple.isSelect());
        GlideMediaUtil.loadIcon(mContext, userSimple.getAvatar(), liveUserAvatarIv);
        userIdentityTv.setText(getNickName(userSimple.getNickname()));
        // Both branches set text colour and background, so a recycled row never keeps the host
        // styling for a non-host user.
        if(userSimple.isKtvHost()){
            userIdentityTv.setTextColor(Color.parseColor("#FFFFFF"));
            userIdentityTv.setBackgroundResource(R.drawable.shape_7c64fb_stroke_ffffff_r);
        }else{
            userIdentityTv.setTextColor(Color.parseColor("#D0C5F3"));
            userIdentityTv.setBackgroundResource(R.drawable.shape_261b49_stroke_9c92bf_r);
        }
    }
}

/*
 * Binds each room record to a grid card showing avatar, title, viewer count, popularity, an
 * animated icon, a lock marker and a room-type icon. ListBaseAdapter holds the data list, and this
 * class only reads it by position.
 */
package com.eltaria.found.v6300.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltaria.R;
import com.eltaria.ktv.bean.RoomListInfo;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;
import com.eltaria.widget.round.RoundRectImageView;

public class ParkKtvChatAdapter extends ListBaseAdapter<RoomListInfo.RoomListDTO> {

    public ParkKtvChatAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_park_ktv_chat;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        RoomListInfo.RoomListDTO roomListDTO = getDataList().get(position);
        RoundRectImageView roomAvatarIv = holder.getView(R.id.roomAvatarIv);
        TextView roomTitleTv = holder.getView(R.id.roomTitleTv);
        ImageView roomLockIv = holder.getView(R.id.roomLockIv);
        ImageView roomTypeIv = holder.getView(R.id.roomTypeIv);
        TextView roomNumberTv = holder.getView(R.id.roomNumberTv);
        TextView roomHotTv = holder.getView(R.id.roomHotTv);
        ImageView gifIv = holder.getView(R.id.gifIv);
        GlideMediaUtil.loadIcon(mContext, roomListDTO.avatar, roomAvatarIv);
        // The title uses the remark when it is non-empty and the nickname otherwise, inside a
        // fixed room-title template.
        roomTitleTv.setText(String.format("%s的歌房", TextUtils.isEmpty(roomListDTO.remark) ? roomListDTO.nickname : roomListDTO.remark));
        roomNumberTv.setText(String.format("%d人", roomListDTO.viewPeopleNumber));
        roomHotTv.setText(String.valueOf(roomListDTO.popularity));
        GlideMediaUtil.loadIcon(mContext, R.drawable.icon_live_room_anim, gifIv);
        // The lock icon shows for any nonzero enterCheck and is hidden for 0.
        roomLockIv.setVisibility(roomListDTO.enterCheck == 0 ? View.GONE : View.VISIBLE);
        // Type 0 gets the singing icon; every other type value gets the voice icon.
        roomTypeIv.setImageResource(roomListDTO.type == 0 ? R.mipmap.icon_park_sing : R.mipmap.icon_park_voice);
    }
}

/*
 * Binds a list of GameSeatUser seats to room grid cells, showing a ready mark, a host tag, a
 * kick-out button or an invite placeholder, and reports taps through OnGameRoomAdapterListener.
 * setDataList sets isHost by comparing the current user's uid with the seat at index 0, and
 * onBindItemHolder reads that flag to decide whether other occupied seats get a close button. A
 * cell counts as occupied when its nickname is non-empty, while isAllReady judges seats by uid
 * instead. Taps do nothing until addListener has been called.
 */
package com.eltaria.game;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltaria.R;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.util.DensityUtil;
import com.eltaria.util.log.LogUtil;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

import java.util.List;

public class ZGGameRoomAdapter extends ListBaseAdapter<GameSeatUser> {
    /**
     * Written only in setDataList: true when the current user's uid matches the first seat's uid.
     */
    private boolean isHost;
    private OnGameRoomAdapterListener listener;

    public ZGGameRoomAdapter(Context context) {
        super(context);
    }

    public void addListener(OnGameRoomAdapterListener listener) {
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_zggame_room;
    }

    /**
     * Returns false as soon as any seat has a uid that is neither empty nor "0" and status 0,
     * otherwise true, so an empty list gives true. Example: uids ["5","0"] with statuses [1,0]
     * gives true; uids ["5","7"] with statuses [1,0] gives false at the second seat.
     */
    public boolean isAllReady() {
        boolean isReady = true;
        for (GameSeatUser seatUser : getDataList()) {
            if (!TextUtils.isEmpty(seatUser.uid) && !"0".equals(seatUser.uid) && seatUser.status == 0) {
                isReady = false;
                break;
            } else {
                isReady = true;
            }
        }
        LogUtil.d("adapter isAllReady: " + isReady);
        return isReady;
    }

    public boolean isHost() {
        return isHost;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        final GameSeatUser gameSeatUser = getDataList().get(position);
        ImageView avatarIv = (ImageView) holder.getView(R.id.avatarIv);
        TextView nameTv = (TextView) holder.getView(R.id.nameTv);
        ImageView preparIv = (ImageView) holder.getView(R.id.preparIv);
        ImageView closeIv = (ImageView) holder.getView(R.id.closeIv);
        TextView hostTagTv = (TextView) holder.getView(R.id.hostTagTv);
        // Holders are reused, so badges, the close button and the avatar click handler are reset
        // first; without this a recycled cell would keep the previous seat's state.
        preparIv.setVisibility(View.INVISIBLE);
        closeIv.setVisibility(View.GONE);
        hostTagTv.setVisibility(View.GONE);
        avatarIv.setOnClickListener(null);
        ViewGroup.LayoutParams params = avatarIv.getLayoutParams();
        // The avatar is made square, with its side a fixed fraction of the screen width; a 1080 px
        // wide screen gives (int) 374.4 = 374 px.
        int w = (int) (DensityUtil.getScreenWidth(mContext) * 0.34666666f);
        params.width = params.height = w;
        avatarIv.setLayoutParams(params);

        if (!TextUtils.isEmpty(gameSeatUser.nickname)) {
            nameTv.setText(gameSeatUser.nickname);
            GlideMediaUtil.loadIcon(mContext, gameSeatUser.avatar , avatarIv);

            if (gameSeatUser.status == 1) {
                preparIv.setVisibility(View.VISIBLE);
            }
            // Position 0 is the host seat and only gets the tag; other occupied seats get the
            // close button only when the current user is the host.
            if (position == 0) {
                hostTagTv.setVisibility(View.VISIBLE);
            } else if (isHost) {
                closeIv.setVisibility(View.VISIBLE);
                closeIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != listener) {
                            listener.kickOut(gameSeatUser);
                        }
                    }
                });
            }
        } else {
            // A seat with no nickname shows a placeholder icon and label, and tapping its avatar
            // asks the listener to invite.
            avatarIv.setImageResource(R.mipmap.icon_game_invite_user);
            nameTv.setText("邀请好友");
            avatarIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != listener) {
                        listener.inviteUser();
                    }
                }
            });
        }
    }

    /**
     * A null or empty list leaves isHost unchanged, but it is still handed to the base adapter.
     */
    public void setDataList(List<GameSeatUser> list) {
        if (null != list && list.size() > 0) {
            GameSeatUser seatUser = list.get(0);
            if (UserConfig.getInstance().getUid().equals(seatUser.uid)) {
                isHost = true;
            } else {
                isHost = false;
            }
        }
        super.setDataList(list);
    }

    public interface OnGameRoomAdapterListener {
        void kickOut(GameSeatUser gameSeatUser);
        void inviteUser();
    }
}

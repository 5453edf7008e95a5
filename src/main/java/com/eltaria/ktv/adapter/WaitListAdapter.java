/*
 * Shows the queue of requested songs, each row numbered from 1 with song name, requester, avatar
 * and cover. For each row it decides whether to show a playing label or a cancel button. The
 * playing song's id comes from KTVRoomManager's room info, and that toggle is applied only while
 * the manager holds the current user's info. Tapping cancel opens a confirmation dialog. Its
 * confirm button calls RoomAPI.setCancelSong, records an analytics event with the song name and
 * requester uid, and shows a toast when the response code is 0.
 */
package com.eltaria.ktv.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyteno.dialog.common.FragDialog;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.component.ActivityManager;
import com.eltaria.ktv.bean.OrderedSongInfo;
import com.eltaria.ktv.manager.KTVRoomManager;
import com.eltaria.ktv.protocol.ICommonResponseCallback;
import com.eltaria.ktv.protocol.RoomAPI;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.widget.UserHeaderView;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

public class WaitListAdapter extends ListBaseAdapter<OrderedSongInfo.OrderedSongItemInfo> {


    /**
     * These fields hold the views of whichever row was bound last. Each bind reassigns them, and
     * the click handler works on the song captured in a final local, not on these fields.
     */
    private TextView mSongName;
    private TextView mCreateName;
    private TextView mCancelSong;
    private ImageView mSongCover;
    private UserHeaderView avatarIv;
    private TextView playingTv;

    public WaitListAdapter(Context context) {
        super(context);
    }

    private TextView numTv;
    private ImageView iv_ysd_icon;
    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position) {
        // A position past the end of the data list leaves the row unbound instead of throwing.
        if (getDataList().size() <= position) {
            return;
        }
        mSongName = holder.getView(R.id.song_name);
        mCreateName = holder.getView(R.id.create_name);
        mSongCover = holder.getView(R.id.song_cover);
        mCancelSong = holder.getView(R.id.cancel_song);
        playingTv = holder.getView(R.id.playingTv);
        iv_ysd_icon = holder.getView(R.id.iv_ysd_icon);
       numTv = holder.getView(R.id.numTv);
        // Numbering is 1-based, so position 0 shows 1.
        numTv.setText((position + 1)+"");
        final OrderedSongInfo.OrderedSongItemInfo orderedSongItemInfo
                = getDataList().get(position);
        mSongName.setText(orderedSongItemInfo.getSongName());
        mCreateName.setText("点唱者：" + orderedSongItemInfo.getUname());
        avatarIv = holder.getView(R.id.avatarIv);
        // The avatar is loaded only when its URL string is non-empty.
        if (!TextUtils.isEmpty(orderedSongItemInfo.getAvatar())) {

            avatarIv.with().setAvatar(orderedSongItemInfo.getAvatar()).build();
        }
        GlideMediaUtil.loadIcon(mContext, orderedSongItemInfo.getSongImg(), R.mipmap.default_icon, mSongCover);


        // getRoomInfo() is used without a null check, so room info must exist while rows bind.
        // playingId stays null when no song is playing.
        OrderedSongInfo.OrderedSongItemInfo playingSongInfo = KTVRoomManager.getInstance().getRoomInfo().getSongInfo();
        String playingId = null;
        if (playingSongInfo != null) {
            playingId = playingSongInfo.getId();
        }

        // Without user info in the manager, the cancel button and playing label are left as the
        // layout or a recycled row set them.
        if (KTVRoomManager.getInstance().getmMyUserInfo() != null) {
            // The row's id must be non-null. If playingId is null, equals returns false, so every
            // row falls to the isUserStatus branch.
            if (orderedSongItemInfo.getId().equals(playingId)) {
                mCancelSong.setVisibility(View.GONE);
                playingTv.setVisibility(View.VISIBLE);
            } else {
                // An isUserStatus of 1 shows the cancel button, and any other value hides both
                // views. The playing row never shows the cancel button.
                if (orderedSongItemInfo.getIsUserStatus() == 1) {
                    mCancelSong.setVisibility(View.VISIBLE);
                    playingTv.setVisibility(View.GONE);
                } else {
                    mCancelSong.setVisibility(View.GONE);
                    playingTv.setVisibility(View.GONE);
                }
            }

        }
        // Channel 0 shows the icon, and every other channel hides it.
        if (orderedSongItemInfo.getChannel() == 0) {
            iv_ysd_icon.setVisibility(View.VISIBLE);
        } else {
            iv_ysd_icon.setVisibility(View.GONE);
        }

        mCancelSong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Outside touches, back and cancel are all disabled, so the dialog closes only
                // through its two buttons, each of which dismisses it.
                FragDialog
                        .newBuilder()
                        .with(ActivityManager.getInstance().getLast())
                        .cancelable(false)
                        .outsideTouchable(false)
                        .layoutId(R.layout.dialog_red_cancel_confirm)
                        .backCancelable(false)
                        .viewVisible(R.id.titleTv, View.GONE)
                        .viewVisible(R.id.titleLine, View.GONE)
                        .viewText(R.id.tvContent, "确定要删除歌曲吗？")
                        .viewText(R.id.tvCancel, "取消")
                        .viewText(R.id.tvConfirm, "确定删除")
                        .viewOnClickDismissListener(R.id.tvCancel, (dialog, view) -> {
                        })
                        .viewOnClickDismissListener(R.id.tvConfirm, (dialog, view) -> {
                            // The analytics event is recorded for every response code, while the
                            // toast is shown only for code 0. This callback leaves the adapter's
                            // list unchanged.
                            RoomAPI.setCancelSong(mContext, orderedSongItemInfo.getId(), new ICommonResponseCallback() {
                                @Override
                                public void onResponse(int code, String... msg) {
                                    MobAgentUtils.addAgent(mContext,"xqd_livehouse_room_picksong_deletesong",
                                            new Pair<String, String>("songname", orderedSongItemInfo.getSongName()),
                                            new Pair<String, String>("pickuid", orderedSongItemInfo.getUid()));
                                    if (code == 0) {
                                        Toast.makeText(mContext, "取消歌曲成功", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                        })
                        .with(mContext)
                        .width(0.8f)
                        .show();

            }
        });

    }


    @Override
    public SuperViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SuperViewHolder(LayoutInflater.from(mContext).inflate(R.layout.ktv_item_choose_song, null));
    }
}

/*
 * Shows room users, each with an avatar, a nickname, a real-name badge, a level icon and an
 * invite-to-mic button, and forwards button taps to a listener. Data comes in through addData,
 * which appends, or clearAndAddData, which replaces the list; both redraw everything. onBind sets
 * the button's text and visibility from each user's real-name value, level, invite count and
 * button status.
 */
package com.eltaria.ktv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.eltaria.R;
import com.eltaria.ktv.bean.UserInfo;
import com.eltaria.ktv.utils.CheckDoubleClick;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.widget.UserHeaderView;

import java.util.ArrayList;
import java.util.List;

public class KtvMicListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "KtvTransRoomListAdapter";

    private Context context;
    private List<UserInfo> mData;

    public KtvMicListAdapter(Context context) {
        this.mData = new ArrayList<>();
        this.context = context;
    }

    public void addData(List<UserInfo> songInfoList) {
        // Appends without removing anything, so calling it twice with the same list shows each
        // user twice.
        mData.addAll(songInfoList);
        notifyDataSetChanged();
    }

    public void clearAndAddData(List<UserInfo> songInfoList) {
        mData.clear();
        mData.addAll(songInfoList);
        notifyDataSetChanged();
    }

    /**
     * Does not notify the view, so the old rows stay on screen until a later notifying call such
     * as addData.
     */
    public void clearData() {
        mData.clear();
    }

    @Override
    public int getItemCount() {
        if (mData == null) {
            return 0;
        }
        return mData.size();
    }

    /**
     * Returns the backing list itself, so changes made through it are not shown until the adapter
     * is notified.
     */
    public List<UserInfo> getmData() {
        return mData;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates SongListViewHolder.
        final UserInfo userInfo = mData.get(position);
        ((SongListViewHolder) holder).onBind(userInfo, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.ktv_item_mic_list, parent, false);
        return new SongListViewHolder(v);
    }

    public class SongListViewHolder extends RecyclerView.ViewHolder {
        private UserHeaderView mIvSongImg;
        private TextView mTvSongName;
        private TextView tv_is_real;

        private ImageView gradeIV;
        private TextView mSelectSong;

        private SongListViewHolder(View view) {
            super(view);
            mIvSongImg =  view.findViewById(R.id.iv_song_img);
            mTvSongName =  view.findViewById(R.id.tv_song_name);
            tv_is_real = view.findViewById(R.id.tv_is_real);
            gradeIV = view.findViewById(R.id.gradeIV);
            mSelectSong =view.findViewById(R.id.select_song);
        }

        public void onBind(final UserInfo bean, final int position) {
            // A null entry leaves the row as it was last bound.
            if (bean == null) {
                return;
            }
            mIvSongImg.with()
                    .setAvatar(bean.getAvatar())
                    .setShowVip(bean.getIsShow())
                    .setDecoration(bean.getAvatarDecoration())
                    .setAvatarStatus(bean.avatarStatus)
                    .setShowDefaultDecoration(true)
                    .build();
            if(bean.getNickName()!=null){
                mTvSongName.setText(bean.getNickName());
            }
            // Any non-zero real-name value shows the badge.
            if(bean.getRealNameAuth() != 0){
                tv_is_real.setVisibility(View.VISIBLE);
            }else {
                tv_is_real.setVisibility(View.GONE);
            }
            //设置等级
            GlideUtil.loadImage(context,bean.getLevelIcon(),gradeIV, R.mipmap.icon_grade_level1_1);

            if(mSelectSong!=null){
                // Users with a non-zero real-name value and level 2 or higher get an opaque
                // button. Its label is 已邀请 (invited) when their invite count is above 0 and 邀请上麦
                // otherwise, and it is shown only when button status is 1. All other users always
                // see the button, with its text and alpha left unchanged.
                if(bean.getRealNameAuth() != 0 && bean.getLevel() >= 2){
                    mSelectSong.setAlpha(1.0f);
                    if(bean.getInviteNum()>0){
                        mSelectSong.setText("已邀请");
                    }else {
                        mSelectSong.setText("邀请上麦");
                    }
                    if(bean.getButtonStatus() == 1){
                        mSelectSong.setVisibility(View.VISIBLE);
                    }else {
                        mSelectSong.setVisibility(View.GONE);
                    }
                }else {
                    mSelectSong.setVisibility(View.VISIBLE);
                }
            }
            mSelectSong.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps that CheckDoubleClick judges too close to the previous one are ignored,
                    // so a fast double tap reaches the listener once.
                    if (CheckDoubleClick.isFastDoubleClick()) {
                        return;
                    }
                    if (onSongItemClickListener != null) {
                        onSongItemClickListener.onClick(bean);
                    }
                }
            });

        }
    }

    private OnSongItemClickListener onSongItemClickListener;
    /**
     * The listener receives the bound user rather than its position.
     */
    public void setOnTranstemClickListener(OnSongItemClickListener listener) {
        this.onSongItemClickListener = listener;
    }

    public interface OnSongItemClickListener {
        void onClick(UserInfo bean);
    }
}

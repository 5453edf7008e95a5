/*
 * Lists users with an avatar, nickname and level icon, each with a select button. Tapping the
 * button passes that row's UserInfo to OnSongItemClickListener, and taps that CheckDoubleClick
 * flags as too fast are dropped. addData, clearAndAddData and clearData change the backing list
 * without notifying RecyclerView, so callers must trigger the refresh.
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

public class KtvTransRoomListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Backs the rows. getmData returns this same list, so callers that change it must also notify
     * the adapter.
     */
    private List<UserInfo> mData = new ArrayList<>();
    private Context context;
    private static final String TAG = "KtvTransRoomListAdapter";

    private OnSongItemClickListener onSongItemClickListener;

    /**
     * Receives the UserInfo of the row whose select button was tapped.
     */
    public interface OnSongItemClickListener {
        void onClick(UserInfo info);
    }

    public KtvTransRoomListAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ktv_item_transroom_list, parent, false);
        return new SongListViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        UserInfo bean = mData.get(position);
        ((SongListViewHolder) holder).onBind(bean, position);
    }

    @Override
    public int getItemCount() {
        // mData starts as an empty list and is never reassigned in this class, so the null branch
        // only guards against a reassignment made elsewhere.
        return mData == null ? 0 : mData.size();
    }

    public void addData(List<UserInfo> list) {
        mData.addAll(list);
    }

    public void clearAndAddData(List<UserInfo> list) {
        mData.clear();
        mData.addAll(list);
    }

    public List<UserInfo> getmData() {
        return mData;
    }

    public void clearData() {
        mData.clear();
    }

    /**
     * Only one listener is kept. With none set, taps are ignored silently.
     */
    public void setOnTranstemClickListener(OnSongItemClickListener listener) {
        onSongItemClickListener = listener;
    }

    public class SongListViewHolder extends RecyclerView.ViewHolder {

        private UserHeaderView mIvSongImg;
        private TextView mTvSongName;
        private ImageView gradeIV;
        private TextView mSelectSong;

        private SongListViewHolder(View itemView) {
            super(itemView);
            mIvSongImg = itemView.findViewById(R.id.iv_song_img);
            mTvSongName = itemView.findViewById(R.id.tv_song_name);
            gradeIV = itemView.findViewById(R.id.gradeIV);
            mSelectSong = itemView.findViewById(R.id.select_song);
        }

        /**
         * A null bean returns early and leaves the recycled row's previous content in place.
         */
        public void onBind(UserInfo bean, int position) {
            if (bean == null) {
                return;
            }
            // The avatar view is rebuilt on every bind, with the default decoration enabled, from
            // the bean's avatar, VIP flag, decoration and avatar status.
            mIvSongImg.with()
                    .setAvatar(bean.getAvatar())
                    .setShowVip(bean.getIsShow())
                    .setDecoration(bean.getAvatarDecoration())
                    .setAvatarStatus(bean.avatarStatus)
                    .setShowDefaultDecoration(true)
                    .build();

            // A null nickname leaves the text from whichever row this view showed before.
            if (bean.getNickName() != null) {
                mTvSongName.setText(bean.getNickName());
            }
            // The level icon falls back to the first-level image resource when getLevelIcon gives
            // nothing loadable.
            GlideUtil.loadImage(context, bean.getLevelIcon(), gradeIV, R.mipmap.icon_grade_level1_1);

            // A new listener is installed on each bind, capturing the bean bound here, so a
            // recycled view reports its current row and not the earlier one.
            mSelectSong.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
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


}

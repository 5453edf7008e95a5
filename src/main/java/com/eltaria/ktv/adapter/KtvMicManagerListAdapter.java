/*
 * Shows one row per mic seat from a list of UserInfo entries. Position 0 is the room owner's row,
 * and every other position is a numbered seat. A seat is empty when its user id is 0 or below and
 * occupied otherwise. The row's buttons and icons depend on the seat's mic-open, voice-open and
 * on-stage flags and on the user's latest volume reading. onUserVolumeUpdated merges new readings
 * into a shared map keyed by user id string and asks RecyclerView to rebind the matching rows.
 * onBind then reads that map to start or stop the talking animation. Button taps go to
 * OnItemClickListener with a type code, the position and the bean.
 */
package com.eltaria.ktv.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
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
import com.eltaria.ktv.widget.KtvMicHeaderView;
import com.eltaria.net.glide.GlideUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class KtvMicManagerListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Backs every row. None of addData, clearAndAddData or clearData calls a notify method, so the
     * caller must tell the adapter about changes. getmData hands out this same list object.
     */
    private List<UserInfo> mData = new ArrayList<>();
    private Context context;
    /**
     * Shared by all holders and overwritten on every bind with the background of the row being
     * bound, so it only ever points at the most recently bound row's drawable.
     */
    private AnimationDrawable mAnimationDrawable;
    private static final String TAG = "KtvMicManagerListAdapter";

    private OnItemClickListener mOnItemClickListener;
    /**
     * Maps a user id string to its last reported volume. onUserVolumeUpdated adds or replaces
     * entries, and nothing in this class removes them.
     */
    private HashMap<String, Float> userVolumeMap = new HashMap<>();

    /**
     * The type argument is 2 for the selectMic button, 3 for the voice toggle and 4 for the
     * mic_state_down button.
     */
    public interface OnItemClickListener {
        void onClick(int type, int position, UserInfo bean);
    }

    public KtvMicManagerListAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ktv_item_micmanager_list, parent, false);
        return new SongListViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        UserInfo bean = mData.get(position);
        ((SongListViewHolder) holder).onBind(bean, position);
    }

    @Override
    public int getItemCount() {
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
     * Only one listener is kept. A later call replaces the earlier one, and passing null silences
     * all three buttons.
     */
    public void setOntemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public class SongListViewHolder extends RecyclerView.ViewHolder {

        private TextView micManagerIndex;
        private TextView mTvSongName;
        private ImageView gradeIV;
        private TextView selectMic;
        private TextView mic_state_down;
        private TextView mic_voice_open;
        private TextView tv_is_real;
        private KtvMicHeaderView micIcon;
        private ImageView micTalking;
        private ImageView muteIcon;

        private SongListViewHolder(View itemView) {
            super(itemView);
            micManagerIndex = itemView.findViewById(R.id.micManagerIndex);
            mTvSongName = itemView.findViewById(R.id.tv_song_name);
            tv_is_real = itemView.findViewById(R.id.tv_is_real);
            gradeIV = itemView.findViewById(R.id.gradeIV);
            selectMic = itemView.findViewById(R.id.select_mic);
            mic_state_down = itemView.findViewById(R.id.mic_state_down);
            mic_voice_open = itemView.findViewById(R.id.mic_voice_open);
            micIcon = itemView.findViewById(R.id.mic_icon);
            micTalking = itemView.findViewById(R.id.mic_talking);
            muteIcon = itemView.findViewById(R.id.mute_icon);
        }

        /**
         * A null bean returns early, so the recycled views keep whatever the previous row showed.
         */
        public void onBind(UserInfo bean, int position) {
            if (bean == null) {
                return;
            }

            if (position == 0) {
                micManagerIndex.setText("房主");
            } else {
                // Seat numbers skip 4: positions 1 to 3 show "1号麦" to "3号麦", and position 4 shows
                // "5号麦", position 5 shows "6号麦".
                micManagerIndex.setText((position > 3 ? position + 1 : position) + "号麦");
            }

            // With a null nickname the text is left untouched, so a recycled view can show the
            // previous row's name.
            if (bean.getNickName() != null) {
                mTvSongName.setText(bean.getNickName());
            }

            if (bean.getRealNameAuth() != 0) {
                tv_is_real.setVisibility(View.VISIBLE);
            } else {
                tv_is_real.setVisibility(View.GONE);
            }

            GlideUtil.loadImage(context, bean.getLevelIcon(), gradeIV, R.mipmap.icon_grade_level1_1);

            // On the owner row the selected state is the inverse of isVoiceOpen, so the button
            // label offers the opposite action.
            if (position == 0) {
                gradeIV.setVisibility(View.VISIBLE);
                selectMic.setVisibility(View.VISIBLE);
                mic_state_down.setVisibility(View.GONE);
                mic_voice_open.setVisibility(View.GONE);

                if (bean.isVoiceOpen()) {
                    selectMic.setText("关闭麦克风");
                    selectMic.setSelected(false);
                } else {
                    selectMic.setText("开启麦克风");
                    selectMic.setSelected(true);
                }

                micIcon.with()
                        .setAvatar(bean.getAvatar())
                        .setPlayVipAnim(false)
                        .setShowVip(bean.isShow)
                        .build();
            } else {
                // A user id of 0 or below means nobody sits here. selectMic then toggles the seat
                // itself, and a placeholder avatar and status text replace the user details.
                if (bean.getUserID() <= 0) {
                    gradeIV.setVisibility(View.GONE);
                    selectMic.setVisibility(View.VISIBLE);
                    mic_state_down.setVisibility(View.GONE);
                    mic_voice_open.setVisibility(View.GONE);
                    if (bean.isMicOpen()) {
                        selectMic.setText("关闭麦位");
                        selectMic.setSelected(false);
                        micIcon.with()
                                .setAvatar(R.mipmap.icon_ktv_mic_on_stage)
                                .setPlayVipAnim(false)
                                .setShowVip(0)
                                .build();
                        mTvSongName.setText("麦位空置中");
                    } else {
                        selectMic.setText("开启麦位");
                        selectMic.setSelected(true);
                        micIcon.with()
                                .setAvatar(R.mipmap.icon_ktv_mic_on_close)
                                .setPlayVipAnim(false)
                                .setShowVip(0)
                                .build();
                        mTvSongName.setText("麦位已关闭");
                    }
                } else {
                    // On an occupied seat, selectMic is hidden and the voice toggle and
                    // mic_state_down buttons are shown instead.
                    gradeIV.setVisibility(View.VISIBLE);
                    selectMic.setVisibility(View.GONE);
                    mic_state_down.setVisibility(View.VISIBLE);
                    mic_voice_open.setVisibility(View.VISIBLE);
                    if (!bean.isVoiceOpen()) {
                        mic_voice_open.setText("开麦");
                        mic_voice_open.setSelected(true);
                    } else {
                        mic_voice_open.setText("闭麦");
                        mic_voice_open.setSelected(false);
                    }

                    micIcon.with()
                            .setAvatar(bean.getAvatar())
                            .setPlayVipAnim(false)
                            .setShowVip(bean.isShow)
                            .build();
                }
            }

            // The mic_talking background must be an AnimationDrawable, or this cast throws
            // ClassCastException.
            mAnimationDrawable = (AnimationDrawable) micTalking.getBackground();
            Float soundLevel = findSoundLevelById(bean.getUserID());
            // Talking needs a known level above 1 and an open mic. For example, a level of 0.8, or
            // no map entry at all, takes the else branch and stops the animation.
            if (soundLevel != null && soundLevel > 1f && bean.isMicOpen()) {
                if (bean.isMicOpen() && bean.isOnstage()) {
                    muteIcon.setVisibility(View.VISIBLE);
                    if (bean.isVoiceOpen()) {
                        micTalking.setVisibility(View.VISIBLE);
                        // The running check keeps an already playing animation from being
                        // restarted on each volume-driven rebind.
                        if (!mAnimationDrawable.isRunning()) {
                            mAnimationDrawable.start();
                        }
                        muteIcon.setImageResource(R.mipmap.icon_ktv_mic_song);
                    } else {
                        micTalking.setVisibility(View.INVISIBLE);
                        muteIcon.setImageResource(R.mipmap.icon_ktv_mic_close);
                    }
                } else {
                    muteIcon.setVisibility(View.GONE);
                }
            } else {
                micTalking.setVisibility(View.INVISIBLE);
                // Stopping alone would leave the animation frozen on its current frame. Selecting
                // frame 0 resets the idle look.
                mAnimationDrawable.stop();
                mAnimationDrawable.selectDrawable(0);
                if (bean.isMicOpen() && bean.isOnstage()) {
                    muteIcon.setVisibility(View.VISIBLE);
                    if (bean.isVoiceOpen()) {
                        muteIcon.setImageResource(R.mipmap.icon_ktv_mic_stage);
                    } else {
                        muteIcon.setImageResource(R.mipmap.icon_ktv_mic_close);
                    }
                } else {
                    muteIcon.setVisibility(View.GONE);
                }
            }

            // The listeners are replaced on every bind. They capture this bind's position and
            // bean, which is what the listener receives on a tap.
            selectMic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps that CheckDoubleClick reports as too fast are dropped before reaching
                    // the listener.
                    if (CheckDoubleClick.isFastDoubleClick()) {
                        return;
                    }
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onClick(2, position, bean);
                    }
                }
            });

            mic_voice_open.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (CheckDoubleClick.isFastDoubleClick()) {
                        return;
                    }
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onClick(3, position, bean);
                    }
                }
            });

            mic_state_down.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (CheckDoubleClick.isFastDoubleClick()) {
                        return;
                    }
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onClick(4, position, bean);
                    }
                }
            });
        }
    }

    /**
     * User ids with fewer than 5 digits return null. That includes empty seats, whose id of 0
     * gives "0". For example, 1234 yields null while 12345 is looked up. The substring spans the
     * whole string, so tempId equals userIdStr and both lookups use the same key.
     */
    private Float findSoundLevelById(long userId) {
        String userIdStr = String.valueOf(userId);
        if (userIdStr.length() < 5) {
            return null;
        }
        String tempId = null;
        if (userIdStr.length() >= 0) {
            tempId = userIdStr.substring(0, userIdStr.length());
        }
        if (userVolumeMap.containsKey(tempId)) {
            return userVolumeMap.get(tempId);
        }
        if (userVolumeMap.containsKey(userIdStr)) {
            return userVolumeMap.get(userIdStr);
        }
        return null;
    }

    /**
     * Returns the first row whose user id, as a decimal string, ends with the given key, or -1 if
     * none does. For example, the key "2345" matches a row with id 12345.
     */
    private int indexOfStringUser(String userId) {
        int any = -1;
        for (int i = 0; i < mData.size(); i++) {
            if (String.valueOf(mData.get(i).getUserID()).endsWith(userId)) {
                any = i;
                break;
            }
        }
        return any;
    }

    /**
     * Every reading is stored even when no row matches its key. For each key, only the first
     * matching row is rebound, and only if that row's mic is open, so rows with a closed mic never
     * refresh from volume changes.
     */
    public void onUserVolumeUpdated(HashMap<String, Float> volumeMap) {
        userVolumeMap.putAll(volumeMap);
        Set<String> userIdSet = volumeMap.keySet();
        for (String userId : userIdSet) {
            int dataIndex = indexOfStringUser(userId);
            if (dataIndex < 0) {
                continue;
            }
            if (mData.get(dataIndex).isMicOpen()) {
                notifyItemChanged(dataIndex);
            }
        }
    }
}

/*
 * Shows the seats of a karaoke room in a RecyclerView, one row per seat, each with an avatar, a
 * label, a mute icon and a speaking animation. refreshSeatData sets the room type and empties the
 * list, so it has to run before initUserList. initUserList then builds 13 placeholder seats for
 * type 1 or 8 otherwise, and puts each member from KTVRoomManager on the seat given by its mic
 * index. Volumes passed to onUserVolumeUpdated are kept in userVolumeMap. onBindViewHolder reads
 * them back through findSoundLevelById to decide whether a seat is animated. Avatar taps and the
 * local user's mic state leave through OnItemClickListener.
 */
package com.eltaria.ktv.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.eltaria.R;
import com.eltaria.base.common.APPConfigs;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.ktv.bean.UserInfo;
import com.eltaria.ktv.manager.KTVRoomManager;
import com.eltaria.ktv.widget.KtvMicHeaderView;
import com.eltaria.util.DensityUtil;
import com.eltaria.util.TaskGuideManager;
import com.eltaria.util.TaskParserHelp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

/**
 *  ktv房间内麦上成员
 */
public class KTVRoomStageGuestAdapter extends RecyclerView.Adapter<KTVRoomStageGuestAdapter.GuestViewHolder> {

    /**
     *  麦上成员列表
     */
    private ArrayList<UserInfo> guestList;

    /**
     *  房间类型，为 1 时使用 13 个麦位，否则 8 个
     */
    private int ktvType;

    /**
     * The list starts empty with capacity 8, so getItemCount is 0 until initUserList fills it.
     */
    public KTVRoomStageGuestAdapter(Context context) {
        this.context = context;
        guestList = new ArrayList<>(8);
    }

    /**
     * 用户对应音量的map
     */
    private HashMap<String, Float> userVolumeMap = new HashMap<>();
    /**
     * Used to scale the mute icon margins in onBindViewHolder and to build the animation parser in
     * playTalkSvg.
     */
    Context context;

    /**
     * Looks up the four child views of ktv_mic_item once, so binding a recycled row only has to
     * update them.
     */
    public static class GuestViewHolder extends RecyclerView.ViewHolder {
        private KtvMicHeaderView micHeaderView;
        private ImageView muteIcon;
        private TextView nickName;
        private SVGAImageView talkSvgIv;

        public GuestViewHolder(View itemView) {
            super(itemView);
            micHeaderView = itemView.findViewById(R.id.micHeaderView);
            muteIcon = itemView.findViewById(R.id.mute_icon);
            nickName = itemView.findViewById(R.id.nick_name);
            talkSvgIv = itemView.findViewById(R.id.talkSvgIv);
        }
    }

    /**
     *  设置房间类型并重置麦位列表
     *
     * @param ktvType   房间类型，为 1 时使用 13 个麦位
     */
    public void refreshSeatData(int ktvType) {
        // The new list has capacity only and no entries, so the item count drops to 0 until
        // initUserList runs. initUserList also reads ktvType to pick the seat count.
        this.ktvType = ktvType;
        if (ktvType == 1) {
            guestList = new ArrayList<>(13);
        } else {
            guestList = new ArrayList<>(8);
        }
        notifyDataSetChanged();
    }

    public void initUserList() {
        // Clearing before rebuilding keeps repeated calls from growing the list past the seat
        // count.
        guestList.clear();


        // A null member list is treated as empty, which leaves every seat as a placeholder.
        ArrayList<UserInfo> microphoneMemberEntities = KTVRoomManager.getInstance().getUserModelMap();
        if (microphoneMemberEntities == null) {
            microphoneMemberEntities = new ArrayList<>();
        }

        int size = ktvType == 1 ? 13 : 8;
        // One placeholder per seat, so every seat exists even when fewer members are present.
        for (int i = 0; i < size; i++) {
            UserInfo m = new UserInfo();
            guestList.add(m);
        }
        //遍历设置MicIndex
        for (int i = 0; i < microphoneMemberEntities.size(); i++) {
            UserInfo mObj = microphoneMemberEntities.get(i);
            // A member is placed only when its mic index falls inside the placeholder range;
            // members with a negative or larger index are dropped silently.
            if (mObj.getMicIndex() < size && mObj.getMicIndex() >= 0) {
                // A later member with the same mic index replaces an earlier one. For example,
                // with 8 seats indices 0 to 7 are placed and index 8 is dropped.
                guestList.set(mObj.getMicIndex(), mObj);
            }
        }
        notifyDataSetChanged();
        //检查是否已经在麦上
        if (KTVRoomManager.getInstance().getmMyUserInfo().isOnstage() && !TaskParserHelp.getInstance().isDoneTask(APPConfigs.getInstance().getAppContext(), 156)) {
            // Runs only when the local user is already on stage and task 156 is not yet marked
            // done, so a finished task is not completed again.
            TaskGuideManager.getInstance().completeTask(APPConfigs.getInstance().getAppContext(), 156, false);
        }
    }

    @NonNull
    @Override
    public GuestViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.ktv_mic_item, parent, false);
        return new GuestViewHolder(v);
    }

    /**
     * 检查用户说话
     * 1.循环遍历麦上位置，
     */
    public void onUserVolumeUpdated(HashMap<String, Float> hashMap) {
        // Merges into the stored map, so a value stays until a later update for the same key
        // replaces it.
        userVolumeMap.putAll(hashMap);
        Iterator<String> iterator = hashMap.keySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            int position = indexOfStringUser(key);
            // Only seats with an open mic are redrawn; volumes for other keys are stored but cause
            // no rebind.
            if (position >= 0 && guestList.get(position).isMicOpen()) {//存在该用户
                notifyItemChanged(position);
            }
        }
    }

    /**
     * 获取收到说话数据的用户位置
     */
    private int indexOfStringUser(String key) {
        // Returns the first seat whose user id, written as text, ends with the key. For example,
        // key 345 matches user id 12345.
        for (int i = 0; i < guestList.size(); i++) {
            if (String.valueOf(guestList.get(i).getUserID()).endsWith(key)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 根据对应的uid查找音量
     */
    private Float findSoundLevelById(long id) {
        // The volume is looked up under the id's decimal string; null means no update has arrived
        // for that id.
        String uid = String.valueOf(id);
        // Ids with fewer than 5 digits get no volume, so their seat never shows the speaking
        // state.
        if (uid.length() < 5) {
            return null;
        }
        String uidCamera = null;
        if (uid.length() >= 0) {
            uidCamera = uid.substring(0, uid.length());
        }
        //判断是否匹配
        if (userVolumeMap.containsKey(uidCamera)) {
            return userVolumeMap.get(uidCamera);
        }
        if (userVolumeMap.containsKey(uid)) {
            return userVolumeMap.get(uid);
        }
        return null;
    }

    public ArrayList<UserInfo> getGuestList() {
        // Never returns null. The returned list is the live seat list, so a caller's changes
        // affect what gets bound.
        if (guestList == null) return new ArrayList<>();
        return guestList;
    }

    /**
     * 播放说话动画（svga格式动画，svgaplayer-android)
     *
     * @param svgaView SVGAImageView
     */
    public void playTalkSvg(SVGAImageView svgaView) {
        //初始化解析器
        SVGAParser parser = new SVGAParser(context);
        //根据文件名解析 ktv_talk.svga
        parser.decodeFromAssets("ktv_talk.svga", new SVGAParser.ParseCompletion() {
            // Decoding runs asynchronously: the drawable is set and started only after parsing
            // completes, and a parse error leaves the view unchanged.
            @Override
            public void onComplete(@NonNull SVGAVideoEntity videoItem) {
                //成功解析完毕
                svgaView.setImageDrawable(new SVGADrawable(videoItem));
                svgaView.startAnimation();
            }

            @Override
            public void onError() {
            }
        });
    }

    private OnItemClickListener mOnItemClickListener;

    public void setOnclickItemListner(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull GuestViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        /**
         * 获取麦上用户信息
         */
        final UserInfo stageGuestUserInfo = guestList.get(position);
        // Seat 0 of a type 1 room is drawn larger: a 70 avatar, text size 16 and icon margins of 6
        // scaled units, instead of 48, 14 and 4.
        int headerWH = 48;
        if (ktvType == 1 && position == 0) {
            headerWH = 70;
            holder.nickName.setTextSize(16);
            ViewGroup.MarginLayoutParams muteIconLp = (ConstraintLayout.LayoutParams) holder.muteIcon.getLayoutParams();
            muteIconLp.rightMargin = (int) (6 * DensityUtil.getScaledDensity(context));
            muteIconLp.bottomMargin = (int) (6 * DensityUtil.getScaledDensity(context));
            holder.muteIcon.setLayoutParams(muteIconLp);
        } else {
            // Every value is set again here because holders are recycled; a row last used for the
            // large seat would otherwise keep its size and margins.
            headerWH = 48;
            holder.nickName.setTextSize(14);
            ViewGroup.MarginLayoutParams muteIconLp = (ConstraintLayout.LayoutParams) holder.muteIcon.getLayoutParams();
            muteIconLp.rightMargin = (int) (4 * DensityUtil.getScaledDensity(context));
            muteIconLp.bottomMargin = (int) (4 * DensityUtil.getScaledDensity(context));
            holder.muteIcon.setLayoutParams(muteIconLp);
        }

        /**
         *  麦上有人，且有头像显示头像
         */
        if (stageGuestUserInfo.isMicOpen()) {
            /**
             * 无头像，状态为上麦中
             */
            if (stageGuestUserInfo.getOnstageState() != 2) {
                // An open seat whose occupant is not in onstage state 2 shows the on-stage icon
                // and a seat label instead of the member's own avatar.
                holder.micHeaderView.with()
                        .setAvatar(R.mipmap.icon_ktv_mic_on_stage)
                        .setPlayVipAnim(false)
                        .setShowVip(0)
                        .setHeaderWH(headerWH)
                        .build();

                if (position != 0){
                    // The label is written into the seat's UserInfo, so the shared list holds it
                    // too. Numbering skips 4: position 3 gives 3号麦 and position 4 gives 5号麦, while
                    // position 0 is labelled 房主.
                    stageGuestUserInfo.setNickName(String.format(Locale.CHINA, "%d号麦", position>3?position+1:position));
                } else {
                    stageGuestUserInfo.setNickName(String.format(Locale.CHINA, "房主"));
                }
            } else {
                // Onstage state 2 shows the member's own avatar, vip flag and decoration, and
                // keeps the member's nickname.
                holder.micHeaderView.with()
                        .setAvatar(stageGuestUserInfo.getAvatar())
                        .setPlayVipAnim(false)
                        .setShowVip(stageGuestUserInfo.isShow)
                        .setDecoration(stageGuestUserInfo.getAvatarDecoration())
                        .setHeaderWH(headerWH)
                        .build();
            }
        } else {
            // A closed seat shows the closed icon and gets the same seat label as an open seat
            // that is not yet in state 2.
            holder.micHeaderView.with()
                    .setAvatar(R.mipmap.icon_ktv_mic_on_close)
                    .setPlayVipAnim(false)
                    .setShowVip(0)
                    .setHeaderWH(headerWH)
                    .build();

            if (position != 0){
                stageGuestUserInfo.setNickName(String.format(Locale.CHINA, "%d号麦", position>3?position+1:position));
            } else {
                stageGuestUserInfo.setNickName(String.format(Locale.CHINA, "房主"));
            }
        }
        String nickName = stageGuestUserInfo.getNickName();
        // Names of 7 or more characters are cut to 6 plus an ellipsis, so abcdefg becomes
        // abcdef... while a 6-character name is shown whole.
        if (nickName.length() >= 7) {
            holder.nickName.setText(nickName.substring(0, 6) + "...");
        } else {
            holder.nickName.setText(stageGuestUserInfo.getNickName());
        }
        // The listener receives the position and UserInfo captured at this bind.
        holder.micHeaderView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position, stageGuestUserInfo);
                }
            }
        });

        /**
         *  根据UID对应的音量判断该麦位用户是否在说话，在说话则显示说话动画
         */
        Float soundLevel = findSoundLevelById(stageGuestUserInfo.getUserID());
        // A seat counts as speaking only with a stored volume above 1.0 and an open mic; otherwise
        // the animation is stopped and hidden.
        if (!(soundLevel != null && soundLevel > 1.0f && stageGuestUserInfo.isMicOpen())) {
            holder.talkSvgIv.stopAnimation();
            holder.talkSvgIv.setVisibility(View.INVISIBLE);
            // The mute icon appears only for seats that are both open and on stage.
            if (stageGuestUserInfo.isMicOpen() && stageGuestUserInfo.isOnstage()) {
                holder.muteIcon.setVisibility(View.VISIBLE);
                if(stageGuestUserInfo.isVoiceOpen()) {//没有说话，打开麦
                    holder.muteIcon.setImageResource(R.mipmap.icon_ktv_mic_stage);
                    // For the logged-in user's seat, the listener is told the voice state on every
                    // bind, so it can receive the same value many times.
                    if (TextUtils.equals(String.valueOf(stageGuestUserInfo.getUserID()), UserConfig.getInstance().getUid())) {
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onMicSwitch(true);
                        }
                    }
                } else {//关闭麦，
                    holder.muteIcon.setImageResource(R.mipmap.icon_ktv_mic_close);
                    if (TextUtils.equals(String.valueOf(stageGuestUserInfo.getUserID()), UserConfig.getInstance().getUid())) {
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onMicSwitch(false);
                        }
                    }
                }
            } else {//没有上麦
                holder.muteIcon.setVisibility(View.GONE);
            }
        } else {//正在说话
            if (stageGuestUserInfo.isMicOpen() && stageGuestUserInfo.isOnstage()) {
                holder.muteIcon.setVisibility(View.VISIBLE);
                if(stageGuestUserInfo.isVoiceOpen()) {//在说话，打开麦
                    holder.talkSvgIv.setVisibility(View.VISIBLE);
                    // Starting only when not already animating keeps repeated volume updates from
                    // restarting the animation.
                    if (!holder.talkSvgIv.isAnimating()) {
                        playTalkSvg(holder.talkSvgIv);
                    }
                    holder.muteIcon.setImageResource(R.mipmap.icon_ktv_mic_song);
                    if (TextUtils.equals(String.valueOf(stageGuestUserInfo.getUserID()), UserConfig.getInstance().getUid())) {
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onMicSwitch(true);
                        }
                    }
                } else {//在说话，关闭麦，
                    // A muted member can still have a volume above 1.0 stored, so the animation is
                    // stopped here explicitly.
                    holder.talkSvgIv.stopAnimation();
                    holder.talkSvgIv.setVisibility(View.INVISIBLE);
                    holder.muteIcon.setImageResource(R.mipmap.icon_ktv_mic_close);
                    if (TextUtils.equals(String.valueOf(stageGuestUserInfo.getUserID()), UserConfig.getInstance().getUid())) {
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onMicSwitch(false);
                        }
                    }
                }
            } else {//没有上麦
                holder.muteIcon.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public int getItemCount() {
        // Equals the seat count after initUserList, placeholders included, and 0 after
        // refreshSeatData until then.
        return guestList.size();
    }

    /**
     * Counts seats with an open mic in onstage state 2, the same state that shows a member's own
     * avatar; placeholders and label-only seats are not counted.
     */
    public int getMicPeopleNUm(){
        int num = 0;
        for (int i = 0; i < guestList.size(); i++) {
            UserInfo userInfo = guestList.get(i);
            if(userInfo.isMicOpen() && userInfo.getOnstageState() == 2){
                num ++;
            }
        }
        return num;
    }

    /**
     * onItemClick fires on avatar taps, and onMicSwitch reports the local user's voice state while
     * rows are bound.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, UserInfo micModel);

        void onMicSwitch(boolean micSwitch);
    }
}

/*
 * Shows a live room host's avatar, nickname, popularity count, follow button and fan club badge,
 * using chainable setters that return the view. Each setter binds its child views through init if
 * they are still null, so callers may skip init. setFanClubLevel depends on earlier calls: it
 * reads the uid saved by liveUserDetails and the follow button visibility set by showFollow, and
 * it shows the badge only while the follow button is gone. Tapping the badge opens the fan club
 * dialog, and an optional one-shot SVGA animation overlays the badge for viewers.
 */
package com.eltaria.live.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.bean.AvatarDecoration;
import com.eltaria.bean.AvatarStatus;
import com.eltaria.bean.LiveListBean;
import com.eltaria.live.dialog.LiveFanClubDialog;
import com.eltaria.live.util.LiveRoomManager;
import com.eltaria.widget.UserHeaderView;
import com.opensource.svgaplayer.SVGACallback;

/**
 * 直播间用户信息
 */
public class LiveRoomUserView extends ConstraintLayout {

    /**
     * Notified when the anchor's avatar is tapped, if a listener has been set.
     */
    OnLiveRoomUserListener listener;

    public interface OnLiveRoomUserListener {
        void onClickAnchorAvatar();
    }

    UserHeaderView headerView;
    TextView nameTv;
    TextView browseTv, followTv;
    TextView fanclubLevelTv;
    SVGAImageView fanClubAnimIv;

    public LiveRoomUserView setListener(OnLiveRoomUserListener listener) {
        this.listener = listener;
        return this;
    }

    public LiveRoomUserView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Binds all child views at once, so checking any one of them for null is enough to tell that
     * init has not run.
     */
    public LiveRoomUserView init() {
        headerView = findViewById(R.id.headerView);
        nameTv = findViewById(R.id.nameTv);
        browseTv = findViewById(R.id.browseTv);
        followTv = findViewById(R.id.followTv);
        fanclubLevelTv = findViewById(R.id.fanclubLevelTv);
        fanClubAnimIv = findViewById(R.id.fanClubAnimIv);
        return this;
    }

    public LiveRoomUserView setBackGround(int id) {
        this.setBackgroundResource(id);
        return this;
    }

    /**
     * Set by liveUserDetails and compared with the logged-in uid in setFanClubLevel to decide
     * whether the viewer owns the room.
     */
    String liveUid;

    public LiveRoomUserView liveUserDetails(String uid) {
        return liveUserDetails(uid, true);
    }

    /**
     * The uid is stored before the avatar listener is attached, so setFanClubLevel must be called
     * after this to see the right owner.
     */
    public LiveRoomUserView liveUserDetails(String uid, boolean isClick) {
        liveUid = uid;
        if (headerView == null) this.init();
        headerView.setOnHeaderListener(new UserHeaderView.OnHeaderListener() {
            @Override
            public void onClickAvatar() {
                if (isClick) if (listener != null) listener.onClickAnchorAvatar();
                else
                    ActivityConTroller.toUserDetail(getContext(), uid, new Pair<>("pagename", "直播间"));
            }
        });
        return this;
    }

    /**
     * Call after showFollow and liveUserDetails, because the badge logic reads both the follow
     * button state and liveUid.
     */
    public LiveRoomUserView setFanClubLevel(LiveListBean.ListsBean bean, boolean isAnim) {
        if (headerView == null) this.init();
        int fanLevel = bean.fandomLevel;
        // The badge appears only when the follow button is hidden and LiveRoomManager allows
        // fandom display; otherwise it is hidden.
        if (followTv.getVisibility() == GONE && LiveRoomManager.getInstance().isShowFandom()) {
            fanclubLevelTv.setVisibility(VISIBLE);
            // If liveUid was never set, the comparison is false, so the viewer is treated as not
            // being the owner.
            boolean self = UserConfig.getInstance().getUid().equals(liveUid);
            if (self)
                fanclubLevelTv.setBackgroundResource(R.mipmap.icon_fanclub_level);
            else {
                // Viewers whose level is 0 or below get the join icon, and any positive level gets
                // the level icon.
                fanclubLevelTv.setBackgroundResource(fanLevel <= 0 ? R.mipmap.icon_fanclub_add : R.mipmap.icon_fanclub_level);
                // add anim
                Log.d("LiveRoomUserView", "followUI: " + isAnim);
                if (isAnim) {
                    fanClubAnimIv.setVisibility(VISIBLE);
                    // The asset decodes asynchronously and then plays once, and onFinished hides
                    // the overlay again.
                    new SVGAParser(getContext()).decodeFromAssets("add_fanclub_anim.svga", new SVGAParser.ParseCompletion() {
                        @Override
                        public void onComplete(SVGAVideoEntity videoEntity) {
                            fanClubAnimIv.setImageDrawable(new SVGADrawable(videoEntity));
                            fanClubAnimIv.setCallback(new SVGACallback() {
                                @Override
                                public void onRepeat() {
                                }

                                @Override
                                public void onFinished() {
                                    fanClubAnimIv.setVisibility(GONE);
                                }

                                @Override
                                public void onPause() {
                                }

                                @Override
                                public void onStep(int frame, double percentage) {
                                }
                            });
                            fanClubAnimIv.setLoops(1);
                            fanClubAnimIv.startAnimation();
                        }

                        @Override
                        public void onError() {

                        }
                    });
                    // The overlay covers the badge, so taps on it are forwarded to the badge's own
                    // click handler.
                    fanClubAnimIv.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            fanclubLevelTv.performClick();
                        }
                    });
                }
            }
            fanclubLevelTv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobAgentUtils.addAgent(getContext(), "xqd_fanclub_roombutton_click");
                    // The dialog needs the hosting context to be a BaseActivity for its fragment
                    // manager.
                    LiveFanClubDialog.newInstance(self, bean).show(((BaseActivity) getContext()).getSupportFragmentManager(), "粉丝团");
                }
            });
        } else {
            fanclubLevelTv.setVisibility(GONE);
        }
        return this;
    }

    /**
     * 设置头像 昵称
     */
    public LiveRoomUserView setUserInfoData(String avatar, String nickName, int showVip, AvatarDecoration avatarDecoration, AvatarStatus avatarStatus) {
        // Checking nameTv also covers headerView, since init binds both.
        if (nameTv == null) this.init();
        headerView.with()
                .setAvatar(avatar)
                .setShowVip(showVip)
                .setDecoration(avatarDecoration)
                .setAvatarStatus(avatarStatus)
                .setShowDefaultDecoration(true)
                .build();
        nameTv.setText(nickName);
        return this;
    }

    /**
     * 设置浏览人数
     */
    public LiveRoomUserView setBrowseData(int browseNum) {
        if (browseTv == null) this.init();
        browseTv.setText(String.format("人气 %d", browseNum));
        return this;
    }

    /**
     * 设置浏览人数
     */
    public LiveRoomUserView setBrowseData(int browseNum, String tipText) {
        if (browseTv == null) this.init();
        // The number comes before the caller's label, so 12 with 在看 shows "12 在看".
        browseTv.setText(String.format("%d " + tipText, browseNum));
        return this;
    }

    /**
     * 是否显示关注按钮
     */
    public LiveRoomUserView showFollow(boolean isShow) {
        if (followTv == null) this.init();
        // Using GONE rather than INVISIBLE is what lets setFanClubLevel show the fan club badge.
        followTv.setVisibility(isShow ? VISIBLE : GONE);
        return this;
    }

}

/*
 * Renders one seat tile in a live room. setData stores a SeatUserBean as the view's tag and shows
 * or hides the role tag, points, mic icon, timer and the audio or video user-info panel according
 * to role, type and live status. The listeners wired in with() read that tag back, so each
 * callback acts on the bean last passed to setData. Visibility also depends on the occupied-seat
 * count from LiveSeatHelper and on the PK flag from setPkMode. For role 2 seats in live status 3,
 * a Handler loop updates an elapsed-time label every second and, for the current user's own seat,
 * checks mic minutes once per minute.
 */
package com.eltaria.live.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.eltaria.R;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.bean.SeatUserBean;
import com.eltaria.live.util.LiveRoomManager;
import com.eltaria.live.util.LiveSeatHelper;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.util.DensityUtil;
import com.eltaria.util.ToolNumberFormatBigNum;

public class LiveSeatItemView extends FrameLayout {

    private String TAG = LiveSeatItemView.class.getSimpleName();

    /**
     * These public views stay null until with() looks them up, and every other method dereferences
     * them, so with() must run before setData or any refresh call.
     */
    public NvsLiveWindowView nvsWindowView;
    public ViewGroup videoContainer;

    public ImageView remoteAudioAnimIv;
    public ViewGroup remoteAudioCl;
    public ImageView remoteAvatarIv;

    public ViewGroup videoUserInfoCl;
    public ViewGroup audioLiveBgCl;
    public ViewGroup audioUserInfoCl;

    public TextView liveSeatStatusTv;
    public TextView roleTagTv;
    public TextView timerTv;
    public TextView pointsTv;
    public ImageView micIv;

    /**
     * Non-null only between startTimer and endTimer; startTimer treats a non-null handler as
     * "already running" and posts nothing.
     */
    private Handler timerHandler;

    /**
     * Only setPkMode changes this. Setting it does not redraw anything, so a later setData or
     * refresh call is what actually hides the tag, points, mic and timer.
     */
    private boolean isPkMode = false;
    /**
     * Stored by refreshTimerPowerShow and read by the timer tap, which only requests a down-seat
     * while this is true.
     */
    private boolean isPowerShow = false;

    /**
     * Baseline sizes captured once by adjustSizeForSeatCount. Shrinking always starts from these
     * values, so repeated calls never shrink twice, and the restore branch can return to them
     * exactly.
     */
    private float originalRoleTagTextSize;

    private float originalPointsTextSize;

    private float originalTimerTextSize;

    private float originalTimerHeight;

    private float originalVideoNameTextSize;

    /**
     * Set after the first capture so later calls never overwrite the baselines with already
     * reduced sizes.
     */
    private boolean originalValuesCached = false;


    public LiveSeatItemView(@NonNull Context context) {
        super(context);
        initView();
    }

    public LiveSeatItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Inflates the seat layout into this FrameLayout; child views are looked up later in with(),
     * not here.
     */
    private void initView() {
        View.inflate(getContext(), R.layout.layout_item_live_seat, this);
    }

    /**
     * Resolves the child views and attaches every click handler, returning this for chaining. The
     * listener may be null; each handler checks it before calling, so a null listener makes taps
     * do nothing.
     */
    public LiveSeatItemView with(LiveSeatView.OnLiveSeatListener listener) {
        nvsWindowView = findViewById(R.id.nvsWindowView);
        videoContainer = findViewById(R.id.videoContainer);

        remoteAudioAnimIv = findViewById(R.id.remoteAudioAnimIv);
        remoteAudioCl = findViewById(R.id.remoteAudioCl);
        remoteAvatarIv = findViewById(R.id.remoteAvatarIv);

        videoUserInfoCl = findViewById(R.id.videoUserInfoCl);

        audioLiveBgCl = findViewById(R.id.audioLiveBgCl);
        audioUserInfoCl = findViewById(R.id.audioUserInfoCl);

        liveSeatStatusTv = findViewById(R.id.liveSeatStatusTv);
        roleTagTv = findViewById(R.id.roleTagTv);
        timerTv = findViewById(R.id.timerTv);
        pointsTv = findViewById(R.id.pointsTv);
        micIv = findViewById(R.id.micIv);

        // A timer tap only asks to leave the seat while the down-mic icon is enabled through
        // refreshTimerPowerShow.
        timerTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && isPowerShow) {
                    Log.d(TAG, "timerTv get tag: " + (SeatUserBean) getTag() +
                            "  viewHash: " + hashCode() + "seatSize: " + LiveSeatHelper.getHasSeatSize());
                    listener.downSeat((SeatUserBean) getTag());
                }
            }
        });

        micIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    Log.d(TAG, "timerTv get tag: " + (SeatUserBean) getTag() +
                            "  viewHash: " + hashCode() + "seatSize: " + LiveSeatHelper.getHasSeatSize());
                    listener.updateMicStatus((SeatUserBean) getTag());
                }
            }
        });

        audioUserInfoCl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.showUserInfo((SeatUserBean) getTag());
                }
            }
        });

        videoUserInfoCl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.showUserInfo((SeatUserBean) getTag());
                }
            }
        });

        // Tapping the tile sends a gift to its user only when more than one seat is occupied; with
        // a single seat the tap is ignored.
        LiveSeatItemView.this.findViewById(R.id.rootContainer).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && LiveSeatHelper.getHasSeatSize() > 1) {
                    Log.d(TAG, "item get tag: " + (SeatUserBean) getTag() + "  viewHash: " + hashCode() +
                            "seatSize: " + LiveSeatHelper.getHasSeatSize());
                    listener.sendGift((SeatUserBean) getTag());
                }
            }
        });

        // Returning true consumes the long press even when handleLongPress returns early, so the
        // release never also fires the gift click.
        LiveSeatItemView.this.findViewById(R.id.rootContainer).setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                handleLongPress(listener);
                return true;
            }
        });

        return this;
    }

    /**
     * Requests a seat switch only after every guard passes: a listener exists, the tile holds a
     * bean, more than two seats are occupied, a LiveSeatView ancestor is found, and this seat's
     * uid differs from that ancestor's current main-seat uid. For example, with three seats, a
     * long press on the tile whose uid equals getCurrentMainSeatUid() does nothing.
     */
    private void handleLongPress(LiveSeatView.OnLiveSeatListener listener) {
        if (listener == null) {
            return;
        }

        SeatUserBean seatUser = (SeatUserBean) getTag();
        if (seatUser == null) {
            return;
        }

        if (LiveSeatHelper.getHasSeatSize() <= 2) {
            return;
        }

        LiveSeatView seatView = findLiveSeatView();
        if (seatView == null) {
            return;
        }

        String mainSeatUid = seatView.getCurrentMainSeatUid();
        if (mainSeatUid != null && mainSeatUid.equals(seatUser.getUid())) {
            return;
        }

        listener.switchSeatRequest(seatUser);
    }

    /**
     * Walks up the parent chain to the nearest LiveSeatView; returns null when the view is
     * detached or has no such ancestor.
     */
    private LiveSeatView findLiveSeatView() {
        ViewParent parent = getParent();
        while (parent != null) {
            if (parent instanceof LiveSeatView) {
                return (LiveSeatView) parent;
            }
            parent = parent.getParent();
        }
        return null;
    }

    /**
     * Compacts the tile when four or more seats are occupied, and restores the baseline sizes
     * otherwise. If dip2px returns 6, a 30px role tag becomes 24px at four seats and goes back to
     * 30px when the count drops to three.
     */
    public void adjustSizeForSeatCount() {
        int seatSize = LiveSeatHelper.getHasSeatSize();
        boolean needAdjust = seatSize >= 4;

        // The first call records whatever sizes the views have at that moment, so it has to happen
        // before anything else changes these text sizes or the timer height.
        if (!originalValuesCached) {
            originalRoleTagTextSize = roleTagTv.getTextSize();
            originalPointsTextSize = pointsTv.getTextSize();
            originalTimerTextSize = timerTv.getTextSize();
            originalTimerHeight = timerTv.getLayoutParams().height;
            
            TextView videoNameTv = findViewById(R.id.videoNameTv);
            originalVideoNameTextSize = videoNameTv.getTextSize();
            
            originalValuesCached = true;
        }

        float reduceSize = DensityUtil.dip2px(getContext(), 2);

        TextView videoNameTv = findViewById(R.id.videoNameTv);
        ImageView videoAvatarIv = findViewById(R.id.videoAvatarIv);

        if (needAdjust) {
            
            roleTagTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, originalRoleTagTextSize - reduceSize);
            pointsTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, originalPointsTextSize - reduceSize);
            timerTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, originalTimerTextSize - reduceSize);

            ViewGroup.LayoutParams timerParams = timerTv.getLayoutParams();
            timerParams.height = (int) (originalTimerHeight - reduceSize);
            timerTv.setLayoutParams(timerParams);

            // The video name and avatar are adjusted only while the video info panel is showing;
            // in audio mode they keep their previous state.
            if (videoUserInfoCl.getVisibility() == VISIBLE) {
                videoNameTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, originalVideoNameTextSize - reduceSize);
                videoAvatarIv.setVisibility(GONE);
            }

            // A negative delta shrinks the icons by the same amount as the text; the restore
            // branch passes 0 to return them to intrinsic bounds.
            scaleCompoundDrawable(pointsTv, -reduceSize);
            scaleCompoundDrawable(timerTv, -reduceSize);
            scaleImageDrawable(micIv, -reduceSize);
        } else {
            
            roleTagTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, originalRoleTagTextSize);
            pointsTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, originalPointsTextSize);
            timerTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, originalTimerTextSize);

            ViewGroup.LayoutParams timerParams = timerTv.getLayoutParams();
            timerParams.height = (int) originalTimerHeight;
            timerTv.setLayoutParams(timerParams);

            if (videoUserInfoCl.getVisibility() == VISIBLE) {
                videoNameTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, originalVideoNameTextSize);
                videoAvatarIv.setVisibility(VISIBLE);
            }

            scaleCompoundDrawable(pointsTv, 0);
            scaleCompoundDrawable(timerTv, 0);
            scaleImageDrawable(micIv, 0);
        }
    }

    /**
     * Sets each non-null compound drawable's bounds to its intrinsic size plus the delta. A 36x36
     * icon with a delta of -6 becomes 30x30. A drawable whose result would not be positive is left
     * unchanged. setCompoundDrawables is called again so the TextView picks up the new bounds, and
     * only when at least one drawable was resized.
     */
    private void scaleCompoundDrawable(TextView textView, float reduceSize) {
        Drawable[] drawables = textView.getCompoundDrawables();
        boolean changed = false;
        for (int i = 0; i < drawables.length; i++) {
            Drawable drawable = drawables[i];
            if (drawable != null) {
                int width = drawable.getIntrinsicWidth();
                int height = drawable.getIntrinsicHeight();
                int newWidth = (int) (width + reduceSize);
                int newHeight = (int) (height + reduceSize);
                if (newWidth > 0 && newHeight > 0) {
                    drawable.setBounds(0, 0, newWidth, newHeight);
                    changed = true;
                }
            }
        }
        if (changed) {
            textView.setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
        }
    }

    /**
     * Applies the same intrinsic-size-plus-delta rule to the ImageView's single drawable and sets
     * it back on the view; a null drawable or a non-positive result changes nothing.
     */
    private void scaleImageDrawable(ImageView imageView, float reduceSize) {
        Drawable drawable = imageView.getDrawable();
        if (drawable != null) {
            int width = drawable.getIntrinsicWidth();
            int height = drawable.getIntrinsicHeight();
            int newWidth = (int) (width + reduceSize);
            int newHeight = (int) (height + reduceSize);
            if (newWidth > 0 && newHeight > 0) {
                drawable.setBounds(0, 0, newWidth, newHeight);
                imageView.setImageDrawable(drawable);
            }
        }
    }

    /**
     * Ignored in PK mode. Any status other than 3 stops the timer and shows the away label. Status
     * 3 leaves the label alone and does not restart the timer.
     */
    public void refreshLiveStatus(int liveStatus) {
        if (isPkMode) return;
        if (liveStatus != 3) {
            endTimer();
            timerTv.setText("暂时离开");
        }
    }

    /**
     * Applies the same points rule as setData: visible only with more than one occupied seat,
     * outside PK mode, and for a positive value; 0 or a negative value hides it.
     */
    public void refreshPoints(int points) {
        boolean isSeatShow = LiveSeatHelper.getHasSeatSize() <= 1 ? false : true;
        if (isSeatShow && !isPkMode) {
            if (points > 0) {
                pointsTv.setVisibility(VISIBLE);
                pointsTv.setText(ToolNumberFormatBigNum.pointsFormatNum(points));
            } else {
                pointsTv.setVisibility(GONE);
            }
        } else {
            pointsTv.setVisibility(GONE);
        }
    }

    /**
     * Shown only when more than one seat is occupied and PK mode is off.
     */
    public void refreshRoleTag() {
        roleTagTv.setVisibility(LiveSeatHelper.getHasSeatSize() > 1 && !isPkMode ? VISIBLE : GONE);
    }

    /**
     * seatUser must be non-null. A role 1 seat shows the mic icon whenever more than one seat is
     * occupied; other roles show it only when isPermanent is true. The icon reflects getMicOpen()
     * == 1, and it is updated even when the icon is hidden.
     */
    public void refreshMicShow(SeatUserBean seatUser, boolean isPermanent) {
        if (isPkMode) {
            micIv.setVisibility(GONE);
            return;
        }

        if (seatUser.getRole() == 1) {
            micIv.setVisibility(LiveSeatHelper.getHasSeatSize() > 1 ? VISIBLE : GONE);
        } else {
            micIv.setVisibility(isPermanent ? VISIBLE : GONE);
        }

        if (seatUser.getMicOpen() == 1) {
            micIv.setImageResource(R.mipmap.icon_live_mic_open);
        } else {
            micIv.setImageResource(R.mipmap.icon_live_mic_close);
        }
    }

    /**
     * Stops the tick loop so its Runnable no longer reposts itself or updates the label after the
     * view leaves the window.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        endTimer();
    }

    /**
     * A null bean clears the tag, stops the timer and hides the whole tile. Otherwise the timer
     * and mic start hidden, and each role branch turns on only what it needs. The mic icon is not
     * shown again here; refreshMicShow does that.
     */
    public void setData(SeatUserBean seatUser) {
        Log.d(TAG, "setData tag: " + seatUser + "  viewHash: " + hashCode());
        if (seatUser != null) {
            setTag(seatUser);
            setVisibility(VISIBLE);

            timerTv.setVisibility(GONE);
            micIv.setVisibility(GONE);

            int role = seatUser.getRole();
            int points = seatUser.getPoints();

            boolean isSeatShow = LiveSeatHelper.getHasSeatSize() > 1 ? true : false;
            roleTagTv.setVisibility(isSeatShow && !isPkMode ? VISIBLE : GONE);
            if (isSeatShow && !isPkMode) {
                if (points > 0) {
                    pointsTv.setVisibility(VISIBLE);
                    pointsTv.setText(ToolNumberFormatBigNum.pointsFormatNum(points));
                } else {
                    pointsTv.setVisibility(GONE);
                }
            } else {
                pointsTv.setVisibility(GONE);
            }

            // Role 1: stops the timer and offsets the info panel only in PK mode. The status text
            // is chosen for live status 101, 100, 5 or 1; any other value clears it.
            if (role == 1) {
                roleTagTv.setBackgroundResource(R.drawable.shape_4e80fe_rt_r);
                roleTagTv.setText("主播");
                endTimer();

                adjustUserInfoPosition(isPkMode);

                
                if (seatUser.getLiveStatus() == 101) {
                    liveSeatStatusTv.setText("您违反了星辰平台直播运营规范\n直播小助手已暂停您的直播\n请等待小助手联系您");
                } else if (seatUser.getLiveStatus() == 100) {
                    liveSeatStatusTv.setText("主播马上回来");
                } else if (seatUser.getLiveStatus() == 5) {
                    liveSeatStatusTv.setText("主播没有开播呢，去看看其他主播的直播吧");
                } else if (seatUser.getLiveStatus() == 1) {
                    liveSeatStatusTv.setText("直播结束");
                } else {
                    liveSeatStatusTv.setText("");
                }
            } else if (role == 2) {
                roleTagTv.setBackgroundResource(R.drawable.shape_ed6a0c_rt_r);
                roleTagTv.setText("嘉宾");
                adjustUserInfoPosition(isPkMode);
                if (!isPkMode) timerTv.setVisibility(VISIBLE);

                if (seatUser.getType() == 1) {
                    refreshAudioViewFromGuest(seatUser);
                } else {
                    refreshVideoViewFromGuest(seatUser);
                }

                // Stopping first clears timerHandler, so startTimer's null check passes and the
                // new loop captures the bean just stored as the tag instead of a previous one.
                endTimer();
                if (!isPkMode) {
                    // Outside PK mode, status 3 starts counting, status 100 shows the away label,
                    // and any other status shows a fixed connected label.
                    if (seatUser.getLiveStatus() == 3) {
                        startTimer();
                    } else if (seatUser.getLiveStatus() == 100) {
                        timerTv.setText("暂时离开");
                    } else {
                        timerTv.setText("连麦中");
                    }
                }
            } else if (role == 3) {
                roleTagTv.setVisibility(GONE);
                micIv.setVisibility(GONE);
                timerTv.setVisibility(GONE);
                endTimer();

                adjustUserInfoPosition(true);

                if (seatUser.getType() == 1) {
                    refreshAudioViewFromGuest(seatUser);
                } else {
                    refreshVideoViewFromGuest(seatUser);
                }
            }
        } else {
            setTag(null);
            endTimer();
            pointsTv.setVisibility(GONE);
            setVisibility(GONE);
        }
    }

    /**
     * true sets a 32dp bottom margin on the video info panel and false sets 0. The cast requires
     * that panel's parent to be a FrameLayout.
     */
    public void adjustUserInfoPosition(boolean isHost) {
        int bottomMargin = DensityUtil.dip2px(getContext(), 32);
        if (isHost) {
            FrameLayout.LayoutParams layoutParams = (LayoutParams) videoUserInfoCl.getLayoutParams();
            layoutParams.bottomMargin = bottomMargin;
            videoUserInfoCl.setLayoutParams(layoutParams);
        } else {
            FrameLayout.LayoutParams layoutParams = (LayoutParams) videoUserInfoCl.getLayoutParams();
            layoutParams.bottomMargin = 0;
            videoUserInfoCl.setLayoutParams(layoutParams);
        }
    }

    /**
     * In PK mode this hides the timer and returns before storing the flag, so isPowerShow keeps
     * its previous value. Otherwise it adds or removes the right-hand down-mic icon; with the
     * icon, the right padding drops from 6 to 3 scaled units.
     */
    public void refreshTimerPowerShow(boolean isPowerShow) {
        if(isPkMode){
            timerTv.setVisibility(GONE);
            return;
        }
        this.isPowerShow = isPowerShow;
        if (isPowerShow) {
            timerTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_live_down_mic, 0);
            timerTv.setPadding((int) (6 * DensityUtil.getScaledDensity(getContext())), 0,
                    (int) (3 * DensityUtil.getScaledDensity(getContext())), 0);
        } else {
            timerTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            timerTv.setPadding((int) (6 * DensityUtil.getScaledDensity(getContext())), 0,
                    (int) (6 * DensityUtil.getScaledDensity(getContext())), 0);
        }
    }

    /**
     * Stores the flag only; callers refresh the tile afterwards.
     */
    public void setPkMode(boolean isPkMode) {
        this.isPkMode = isPkMode;
    }

    /**
     * Switches to the audio layout. The avatar URL is loaded twice: once as the background image,
     * and once as the small avatar with the default header as placeholder. The VIP badge shows
     * when getIsShow() == 1.
     */
    private void refreshAudioViewFromGuest(SeatUserBean seatUser) {
        Log.d(TAG, "refreshAudioViewFromGuest avatar: " + seatUser.getAvatar());
        audioLiveBgCl.setVisibility(VISIBLE);
        audioUserInfoCl.setVisibility(VISIBLE);
        videoUserInfoCl.setVisibility(GONE);

        ImageView audioLiveBgIv = findViewById(R.id.audioLiveBgIv);
        GlideMediaUtil.loadIcon(getContext(), seatUser.getAvatar(), audioLiveBgIv);

        ImageView userAvatarIv = findViewById(R.id.seatAudioAvatarIv);
        TextView userNickNameTv = findViewById(R.id.audioNameTv);
        ImageView vipIv = findViewById(R.id.audioVipIv);

        GlideUtil.loadIcon(getContext(), seatUser.getAvatar(), userAvatarIv, R.mipmap.default_header_icon);
        userNickNameTv.setText(seatUser.getNickname());
        vipIv.setVisibility(seatUser.getIsShow() == 1 ? VISIBLE : GONE);
    }

    /**
     * Switches to the video layout and fills its avatar, nickname and VIP badge; the same
     * getIsShow() == 1 rule controls the badge.
     */
    private void refreshVideoViewFromGuest(SeatUserBean seatUser) {
        Log.d(TAG, "refreshVideoViewFromGuest");
        audioLiveBgCl.setVisibility(GONE);
        audioUserInfoCl.setVisibility(GONE);
        videoUserInfoCl.setVisibility(VISIBLE);

        ImageView videoAvatarRIv = findViewById(R.id.videoAvatarIv);
        TextView videoNameTv = findViewById(R.id.videoNameTv);
        ImageView videoVipIv = findViewById(R.id.videoVipIv);

        GlideMediaUtil.loadIcon(getContext(), seatUser.getAvatar(), videoAvatarRIv);
        videoNameTv.setText(seatUser.getNickname());
        videoVipIv.setVisibility(seatUser.getIsShow() == 1 ? VISIBLE : GONE);
    }

    /**
     * Does nothing if a loop already runs or the tag is null. The Runnable captures the bean
     * present at start. Its first tick fires after one second, so until then the label keeps its
     * previous text.
     */
    public void startTimer() {
        Long delayTime = 1000L;
        if (timerHandler == null) {
            SeatUserBean seatUser = (SeatUserBean) getTag();
            if (seatUser == null) return;
            Log.d("seatTime", "serverTime: " + seatUser.getServerTime() + "  startTime: " + seatUser.getStartTime());
            timerHandler = new Handler();
            timerHandler.postDelayed((new Runnable() {
                @Override
                public void run() {
                    // Advances the bean's own serverTime by one second per tick, so other code
                    // holding this bean sees the advanced value. Elapsed time is serverTime minus
                    // startTime: with startTime 1000 and serverTime 1059, the first tick gives 60
                    // seconds and shows 00:01:00.
                    seatUser.setServerTime(seatUser.getServerTime() + (delayTime / 1000));
                    int timeSeconds = (int) (seatUser.getServerTime() - seatUser.getStartTime());
                    timerTv.setText(formatSecondsTo00(timeSeconds));
                    // The minute check runs only for a type 0 seat whose role is not 1 and whose
                    // uid is the logged-in user's, and only when elapsed seconds are an exact
                    // multiple of 60.
                    if (seatUser.getType() == 0 && seatUser.getRole() != 1) {
                        if (UserConfig.getInstance().getUid().equals(seatUser.getUid())) {
                            if (timeSeconds % 60 == 0) {
                                // With no minutes left, the user is taken off the mic, the
                                // purchase dialog opens, and the return skips the repost, ending
                                // the loop. timerHandler stays non-null, so startTimer will not
                                // start another loop until endTimer runs.
                                if (!LiveRoomManager.getInstance().hasMicMinutes()) {
                                    // out of mic minutes: leave the mic and stop ticking
                                    LiveRoomManager.getInstance().downMic(getContext(), UserConfig.getInstance().getUid());
                                    LiveRoomManager.getInstance().fetchBuyMinutesDialog(getContext(), false);
                                    return;
                                } else {
                                    LiveRoomManager.getInstance().checkMicMinutes(getContext());
                                }
                            }
                        }
                    }
                    // Reposting the same Runnable keeps the one-second cadence.
                    timerHandler.postDelayed(this, delayTime);
                }
            }), delayTime);
        }
    }

    /**
     * Clears every pending tick and nulls the handler so a later startTimer can begin a fresh
     * loop.
     */
    public void endTimer() {
        if (timerHandler != null) {
            timerHandler.removeCallbacksAndMessages(null);
            timerHandler = null;
        }
    }

    /**
     * Formats seconds as zero-padded HH:MM:SS, with hours growing past two digits when needed. For
     * 3725: second 5, sumMin 62, min 2, hour 1, giving "01:02:05". For 59: sumMin is 0, giving
     * "00:00:59".
     */
    private String formatSecondsTo00(int time) {
        int second = time % 60;
        int sumMin = time / 60;
        int min;
        int hour;
        if (sumMin > 0) {
            min = sumMin % 60;
            hour = sumMin / 60;
            if (hour > 0) {
                return (hour >= 10 ? "" + hour : "0" + hour) + ":" + (min >= 10 ? "" + min : "0" + min) + ":" + (second >= 10 ? "" + second : "0" + second);
            } else {
                return "00:" + (min >= 10 ? "" + min : "0" + min) + ":" + (second >= 10 ? "" + second : "0" + second);
            }
        } else {
            return "00:00:" + (second >= 10 ? "" + second : "0" + second);
        }
    }
}

/*
 * Shows a single floating new-message card at the top of the current activity's window and removes
 * it again. showMsgGlobalView filters out unusable activities and registers an activity-pause
 * hook, then showRealView inflates the card into the decor view, reveals it with a slide-down, and
 * schedules an automatic slide-up after ten seconds. The card goes away through hideView, which
 * either animates it out or removes it at once, and removeAllView, which detaches the card and
 * unregisters the pause hook. All of this uses static state shared across calls, so only one card
 * is tracked at a time, and the isShowing flag stops a second card while one is up.
 */
package com.eltaria.message;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.modules.chat.C2CChatManagerKit;
import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.APPConfigs;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.bean.ChatInfo;
import com.eltaria.bean.UserInfoBean;
import com.eltaria.home.MainActivity;
import com.eltaria.ktv.KTVRoomActivity;
import com.eltaria.ktv.manager.KTVRoomManager;
import com.eltaria.live.LiveRoomAnchorActivity;
import com.eltaria.live.LiveRoomAudienceActivity;
import com.eltaria.live.util.LiveSeatHelper;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.util.AppToast;
import com.eltaria.util.DensityUtil;
import com.eltaria.widget.DragCardView;

public class PopularityMsgGlobalNoticeUtil {

    /**
     * Set to true when a card is created and cleared by hideView and clearData; while it is true,
     * new notices are dropped rather than queued.
     */
    private static boolean isShowing;
    private static DragCardView dragCardView;
    /**
     * Holds only the auto-hide timer, so removeCallbacksAndMessages(null) cancels that pending
     * hide.
     */
    private static Handler showHandler = new Handler(Looper.getMainLooper());
    /**
     * The last activity passed to showMsgGlobalView; the pause hook compares class names against
     * it.
     */
    private static Activity sActivity;
    private static Application.ActivityLifecycleCallbacks lifecycleCallbacks;
    private static String TAG = "PopularityMsgGlobalNoticeUtil";

    /**
     * Resets the showing flag and cancels the auto-hide, but leaves any card already attached;
     * showRealView detaches such a leftover card before making a new one.
     */
    public static void clearData() {
        isShowing = false;
        showHandler.removeCallbacksAndMessages(null);
    }

    private static void hideView(boolean anim) {
        if (dragCardView == null) {
            return;
        }
        if (anim) {
            // Example with height 200: from translationY 0 the card moves to -200 over 500 ms;
            // from -50 it targets -150 over 500 - 50/200*500 = 375 ms, and Math.max keeps the
            // duration at 0 or more.
            final float start = dragCardView.getTranslationY();
            float end = Math.abs(start);
            // The card is captured so that the end and cancel callbacks remove it only if no newer
            // card has replaced it in the meantime.
            final DragCardView animatedCard = dragCardView;
            ObjectAnimator animator = ObjectAnimator.ofFloat(dragCardView, "translationY", start, end - dragCardView.getHeight());
            long duration = Math.max(0, 500 - (long) (end / dragCardView.getHeight() * 500));
            animator.setDuration(duration);
            animator.start();
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (dragCardView == animatedCard) {
                        removeAllView();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    if (dragCardView == animatedCard) {
                        removeAllView();
                    }
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        } else {
            removeAllView();
        }
        // Cleared at once, even during the slide-out, so a new card can be shown right away; the
        // identity check above keeps the old animation from removing it.
        isShowing = false;
    }

    /**
     * True only when an open one-to-one chat exists whose id matches the sender's uid as a string.
     */
    private static boolean isCurrentC2CChat(int targetUid) {
        ChatInfo chatInfo = C2CChatManagerKit.getInstance().getCurrentChatInfo();
        if (chatInfo != null && chatInfo.getId().equals(String.valueOf(targetUid))) return true;
        return false;
    }

    public static void pauseUI() {
        showHandler.removeCallbacksAndMessages(null);
        // Only a visible card is removed here; a card whose posted reveal has not run yet stays
        // invisible.
        if (dragCardView != null && dragCardView.getVisibility() == View.VISIBLE) {
            hideView(false);
        }
    }

    /**
     * Besides detaching the card, this unregisters the pause hook, so the next showMsgGlobalView
     * registers a fresh one.
     */
    private static void removeAllView() {
        if (dragCardView != null) {
            ViewGroup oldPar = (ViewGroup) dragCardView.getParent();
            if (oldPar != null) {
                oldPar.removeView(dragCardView);
            }
        }
        dragCardView = null;
        if (lifecycleCallbacks != null) {
            ((Application) APPConfigs.getInstance().getAppContext().getApplicationContext()).unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
            lifecycleCallbacks = null;
        }
    }

    public static void showMsgGlobalView(Activity activity, UserInfoBean popularityCardItemBean) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            Log.d(TAG, "showMsgGlobalView  activity == null  return ");
            return;
        }
        if (activity instanceof MainActivity) {
            // At position 3 of the main activity, any current card is removed and no new one is
            // shown.
            if (((MainActivity) activity).getCurrentPosition() == 3) {
                Log.d(TAG, "showMsgGlobalView !MESSAGE_TAB return");
                hideView(false);
                return;
            }
        }
        Log.d(TAG, "showMsgGlobalView activity name: " + activity.getClass().getSimpleName());
        // Updated on every call, even when showRealView later refuses to show a card.
        sActivity = activity;
        // The hook is registered once and reused until removeAllView clears it.
        if (lifecycleCallbacks == null) {
            ((Application) APPConfigs.getInstance().getAppContext().getApplicationContext()).registerActivityLifecycleCallbacks(lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

                }

                @Override
                public void onActivityStarted(Activity activity) {

                }

                @Override
                public void onActivityResumed(Activity activity) {

                }

                @Override
                public void onActivityPaused(Activity activity) {
                    Log.d(TAG, "onActivityPaused " + activity.getClass().getSimpleName() + "   current:" + sActivity.getClass().getSimpleName());
                    // Matching is by simple class name, so pausing any instance of the same
                    // activity class hides the card.
                    if (sActivity.getClass().getSimpleName().equals(activity.getClass().getSimpleName())) {
                        hideView(false);
                        Log.d(TAG, "onActivityPaused hideView");
                    }
                }

                @Override
                public void onActivityStopped(Activity activity) {

                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

                }

                @Override
                public void onActivityDestroyed(Activity activity) {

                }
            });
        }
        showRealView(activity, popularityCardItemBean);
    }

    private static void showRealView(final Activity activity, final UserInfoBean userInfoBean) {
        // userInfoBean must not be null; its uid is read before any check.
        Log.d(TAG, "showRealView isNew msg:  uid: " + userInfoBean.getUid());
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        if (isShowing) {
            return;
        }
        // No card appears while the user is already chatting with this sender.
        if (isCurrentC2CChat(userInfoBean.getUid())) {
            return;
        }
        isShowing = true;

        // Drops a leftover card, for example one kept after clearData reset the flag without
        // removing it.
        if (dragCardView != null) {
            ViewGroup oldPar = (ViewGroup) dragCardView.getParent();
            if (oldPar != null) {
                oldPar.removeView(dragCardView);
            }
        }
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        dragCardView = (DragCardView) LayoutInflater.from(activity).inflate(R.layout.layout_popularity_msg_global_notice, null);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The top margin is 20 scaled to pixels, so a scaled density of 3 gives 60 px.
        lp.topMargin = (int) (20 * DensityUtil.getScaledDensity(activity));
        // Kept invisible until the posted reveal, which runs after layout, so the card's height is
        // known and it is never drawn at its final spot first.
        dragCardView.setVisibility(View.INVISIBLE);
        decorView.addView(dragCardView, lp);

        ImageView headerView = dragCardView.findViewById(R.id.headerView);
        TextView nameTv = dragCardView.findViewById(R.id.nameTv);
        TextView msgTv = dragCardView.findViewById(R.id.msgTv);
        TextView replyTv = dragCardView.findViewById(R.id.replyTv);
        String headUrl = userInfoBean.getAvatar() != null ? userInfoBean.getAvatar() : "";
        GlideUtil.loadIcon(activity, headUrl, headerView);
        String nickname = userInfoBean.getNickname();
        if (!TextUtils.isEmpty(nickname)) {
            // Long names are cut to their first four characters, so "abcdefg" becomes "abcd..."; a
            // four-character name is kept whole. With an empty nickname, msgTv keeps the text from
            // the layout.
            if(nickname.length()>4){
                nickname=nickname.substring(0,4)+"...";
            }
            msgTv.setText(String.format("\"%s\"发来新消息", nickname));
        }
        replyTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The card is closed before the checks, so it is gone even when the chat is
                // blocked with a toast.
                hideView(false);

                if (activity instanceof KTVRoomActivity){
                    // In a KTV room that has loaded room info, any role other than 1 blocks
                    // opening the chat.
                    if (KTVRoomManager.getInstance().getRoomInfo() != null && KTVRoomManager.getInstance().getmMyUserInfo().getRole() != 1) {
                        AppToast.showCustomText1(activity, "您在麦上无法查看该消息");
                        return;
                    }
                }
                if(activity instanceof LiveRoomAnchorActivity || activity instanceof LiveRoomAudienceActivity){
                    // In a live room, a user who holds a seat is blocked from opening the chat.
                    if(LiveSeatHelper.getSeatUserByUid(UserConfig.getInstance().getUid())!=null){
                        AppToast.showCustomText1(activity, "您在麦上无法查看该消息");
                        return;
                    }
                }
                MobAgentUtils.addAgent(activity, "xqd_click_popularity_card");
                ActivityConTroller.toChatUser(activity, String.valueOf(userInfoBean.getUid()), userInfoBean.getNickname());
            }
        });
        // If another card replaces this one before the post runs, the reveal below does nothing.
        final DragCardView postedCard = dragCardView;
        dragCardView.post(new Runnable() {
            @Override
            public void run() {
                if (dragCardView != postedCard) {
                    return;
                }
                Log.d(TAG, "showRealView dragCardView show");
                dragCardView.setVisibility(View.VISIBLE);
                dragCardView.setDragListener(new DragCardView.OnDragListener() {

                    @Override
                    public void onClick() {
                        // Tapping the card acts like the reply button.
                        replyTv.performClick();
                    }

                    @Override
                    public void onDragFinish() {
                        hideView(true);
                    }
                });
                // The card starts one height above its spot, for example -200 with height 200, and
                // slides down to 0 over 500 ms.
                dragCardView.setTranslationY(-dragCardView.getHeight());
                ObjectAnimator animator = ObjectAnimator.ofFloat(dragCardView, "translationY", -dragCardView.getHeight(), 0);
                animator.setDuration(500);
                animator.start();
            }
        });

        // Each new card restarts the ten-second auto-hide, dropping any earlier timer.
        showHandler.removeCallbacksAndMessages(null);
        showHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                hideView(true);
            }
        }, 10 * 1000);
        MobAgentUtils.addAgent(activity, "xqd_show_popularity_card");
    }
}

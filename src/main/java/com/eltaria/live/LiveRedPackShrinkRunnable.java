/*
 * Runs for the live room that is still shown and animates the activity's large red-packet panel
 * shrinking toward the size of the small red-packet view, then hides it. The room position given
 * at construction is checked against activity.livePosition both before starting and when the
 * animation ends. If the user has switched rooms by either point, nothing further happens. At the
 * end, the bonus is shown if the first bonus's timer has already run out.
 */
package com.eltaria.live;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.bean.LiveDetailBean;

class LiveRedPackShrinkRunnable implements Runnable {
    final LiveRoomAudienceActivity activity;
    final int position;
    final LiveDetailBean liveDetailBean;

    public LiveRedPackShrinkRunnable(final LiveRoomAudienceActivity activity, final int position, final LiveDetailBean liveDetailBean) {
        this.activity = activity;
        this.position = position;
        this.liveDetailBean = liveDetailBean;
    }
    
    @Override
    public void run() {
        // Skips the animation when the room this runnable was created for is no longer the current
        // one.
        if (this.position != this.activity.livePosition) {
            return;
        }
        // Posting to redPackView runs the sizing and the animation on the UI thread after the work
        // already queued there.
        this.activity.redPackView.post(new Runnable() {
            @Override
            public void run() {
                MobAgentUtils.addAgent(activity.mContext, "xqd_live_redpacket_big_exposure");
                final View redPackView = activity.redPackView.getRedPackView(0);
                final int[] array = new int[2];
                activity.largeBoundsCl.getLocationOnScreen(array);
                final int[] array2 = new int[2];
                redPackView.getLocationOnScreen(array2);
                // Pivoting at the top-left corner keeps that corner fixed while the panel scales
                // down.
                activity.largeBoundsCl.setPivotX(0.0f);
                activity.largeBoundsCl.setPivotY(0.0f);
                // shrink the large red packet towards the size of the small one
                float n;
                float n2;
                // The scale factors are the small view's size divided by the large panel's, so 60
                // px against 300 px gives 0.2. If the small view has no size yet, 1.0 is used and
                // the panel does not shrink.
                if (redPackView.getWidth() > 0 && redPackView.getHeight() > 0) {
                    n = (float) redPackView.getWidth() / activity.largeBoundsCl.getWidth();
                    n2 = (float) redPackView.getHeight() / activity.largeBoundsCl.getHeight();
                }
                else {
                    n = 1.0f;
                    n2 = 1.0f;
                }
                final ObjectAnimator ofFloat = ObjectAnimator.ofFloat(activity.largeBoundsCl, View.SCALE_X, new float[] { 1.0f, n });
                final ObjectAnimator ofFloat2 = ObjectAnimator.ofFloat(activity.largeBoundsCl, View.SCALE_Y, new float[] { 1.0f, n2 });
                final AnimatorSet set = new AnimatorSet();
                // Both axes scale together over 500 ms, easing in and out.
                set.setDuration(500L);
                set.setInterpolator(new AccelerateDecelerateInterpolator());
                set.playTogether(new Animator[] { ofFloat, ofFloat2 });
                set.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(final Animator animator) {
                        // Checks the room again, because the user may switch rooms during the 500
                        // ms animation.
                        if (position != activity.livePosition) {
                            return;
                        }
                        activity.largeBoundsCl.setVisibility(View.GONE);
                        // The timer ends at the first bonus's createdAt plus regularTime, both in
                        // seconds; for example, createdAt 1000 and regularTime 60 show the bonus
                        // at or after second 1060.
                        if (System.currentTimeMillis() / 1000L >= liveDetailBean.getBonusList().get(0).getCreatedAt() + liveDetailBean.getBonusList().get(0).getRegularTime()) {
                            activity.redPackView.showBonusWhenTimerEnd();
                        }
                    }
                });
                set.start();
            }
        });
    }
}

/*
 * Shows a temporary banner for a live room on top of the main activity's decor view, with a
 * ten-second countdown before it removes itself. The bean, the view and the timer are kept in
 * static fields, so at most one banner exists and a new call tears down the old one first. When no
 * activity of the main type is available, the bean is stored instead, and showCacheDialog can
 * replay it later. Closing, tapping or timing out each remove the view and clear the stored bean;
 * a tap also opens the live.
 */
package com.eltaria.util;

import android.app.Activity;
import android.os.CountDownTimer;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltaria.ActivityConTroller;
import com.eltaria.base.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.component.ActivityManager;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.widget.round.RoundRectImageView;

import java.io.Serializable;
import java.util.Locale;

public class LiveGlobalNoticeUtil {
    /**
     * Bean waiting to be shown. It is also left set while a banner is on screen and is cleared
     * only when that banner closes by any route.
     */
    private static LiveGlobalBean mGlobalBean;
    private static View noticeView;
    private static CountDownTimer countdownTimer;

    /**
     * Does nothing when no bean is stored, because showLiveGlobalNotice returns early on null.
     */
    public static void showCacheDialog(Activity activity) {
        showLiveGlobalNotice(activity, mGlobalBean);
    }

    public static class LiveGlobalBean implements Serializable {
        public int liveId;
        public String title = "";
        public String content = "";
        public String avatar = "";
    }

    public static void showLiveGlobalNotice(Activity activity, LiveGlobalBean globalBean) {
        if (globalBean == null)
            return;
        // Falls back to the most recent activity from ActivityManager when the given one is null,
        // destroyed or finishing.
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
            activity = ActivityManager.getInstance().getLast();
        }
        // Only an activity whose simple class name contains "MainActivity" can host the banner.
        // Any other case stores the bean for a later replay.
        if (activity == null || !activity.getClass().getSimpleName().contains("MainActivity")) {
            mGlobalBean = globalBean;
            return;
        }

        ViewGroup viewGroup = (ViewGroup) activity.getWindow().getDecorView();
        if (viewGroup == null) {
            return;
        }
        // The old timer must be cancelled before swapping views. Its onFinish reads the static
        // noticeView, so it would otherwise remove the new banner early.
        if (noticeView != null) {
            if (countdownTimer != null) {
                countdownTimer.cancel();
                countdownTimer = null;
            }
            noticeView.setVisibility(View.GONE);
            viewGroup.removeView(noticeView);
            noticeView = null;
        }
        MobAgentUtils.addAgent(activity, "xqd_live_allnotice_exposure",
                new Pair<>("liveid", String.valueOf(globalBean.liveId)),
                new Pair<>("livename", globalBean.title));

        // Inflated with no parent. The layout params passed to addView make it full width with
        // wrapped height.
        noticeView = LayoutInflater.from(activity).inflate(R.layout.global_live_notice, null);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        viewGroup.addView(noticeView, layoutParams);

        ImageView closeIv = noticeView.findViewById(R.id.liveCloseIv);
        TextView liveTimeTv = noticeView.findViewById(R.id.liveTimeTv);
        RoundRectImageView liveRoomIconIv = noticeView.findViewById(R.id.liveRoomIconIv);
        TextView liveRoomTitleTv = noticeView.findViewById(R.id.liveRoomTitleTv);
        TextView liveRoomDescTv = noticeView.findViewById(R.id.liveRoomDescTv);
        TextView joinLiveRoomTv = noticeView.findViewById(R.id.joinLiveRoomTv);
        GlideMediaUtil.loadIcon(activity, globalBean.avatar != null ? globalBean.avatar : "", liveRoomIconIv);
        liveRoomTitleTv.setText(globalBean.title);
        liveRoomDescTv.setText(globalBean.content);
        // Runs 10000 ms with 1000 ms ticks. Integer division truncates, so 9400 ms left shows
        // "9秒后消失".
        countdownTimer = new CountDownTimer(10000, 1000) {
            @Override
            public void onTick(long p1) {
                int seconds = (int) (p1 / 1000);
                liveTimeTv.setText(String.format(Locale.getDefault(), "%d秒后消失", seconds));
            }

            @Override
            public void onFinish() {
                // Reads the static field rather than a captured view, which is why a replaced
                // banner's timer has to be cancelled.
                noticeView.setVisibility(View.GONE);
                viewGroup.removeView(noticeView);
                mGlobalBean = null;
                noticeView = null;
            }
        };
        countdownTimer.start();
        // Copied into a final local because activity may be reassigned above and the listeners
        // need an effectively final value.
        Activity finalActivity = activity;
        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p1) {
                MobAgentUtils.addAgent(finalActivity, "xqd_live_allnotice_close",
                        new Pair<>("liveid", String.valueOf(globalBean.liveId)),
                        new Pair<>("livename", globalBean.title));
                // Cancelled first so onFinish cannot run again against the cleared fields.
                countdownTimer.cancel();
                noticeView.setVisibility(View.GONE);
                viewGroup.removeView(noticeView);

                mGlobalBean = null;
                noticeView = null;
                countdownTimer = null;
            }
        });

        noticeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p1) {
                MobAgentUtils.addAgent(finalActivity, "xqd_live_allnotice_click",
                        new Pair<>("liveid", String.valueOf(globalBean.liveId)),
                        new Pair<>("livename", globalBean.title));
                countdownTimer.cancel();
                noticeView.setVisibility(View.GONE);
                viewGroup.removeView(noticeView);
                noticeView = null;
                countdownTimer = null;
                mGlobalBean = null;

                // Navigates after the shared state is cleared, using the bean captured by this
                // call.
                ActivityConTroller.jumpLive(finalActivity, globalBean.liveId);
            }
        });
    }

}

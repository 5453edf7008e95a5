/*
 * Fills a floating window for the current KTV room: a close button, a background picked by whether
 * the current user is host, an avatar image and a looping SVGA animation. setData must run once
 * the children exist, because it looks them up and wires everything. Tapping the avatar brings the
 * app's own task to the front, then joinRoom dismisses the "ktvFloat" window and routes back to
 * the room activity with the user's role. Room, user and channel state come from the
 * KTVRoomManager and RTCSDKManager singletons, not from this view.
 */
package com.eltaria.common.widget;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.launcher.ARouter;
import com.opensource.svgaplayer.SVGADrawable;
import com.lzf.easyfloat.EasyFloat;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.eltaria.R;
import com.eltaria.ktv.manager.KTVRoomManager;
import com.eltaria.ktv.rtc.RTCSDKManager;
import com.eltaria.net.glide.GlideUtil;

import java.util.List;

public class KtvFloatView extends RelativeLayout {
    /**
     * Receives the close tap; it is set on every setData call.
     */
    private OnKtvViewListener mKtvViewListener;
    private ImageView musicPlayGlobalBackgroudIv;
    private ImageView musicPlayGlobalCloseIv;
    private ImageView ktvBgIv;
    private SVGAImageView svgIv;

    public KtvFloatView(@NonNull Context context) {
        super(context);
    }

    /**
     * Looks up the child views on each call, so the view's layout must already be inflated as its
     * children.
     */
    public void setData(String randomBottomAudio, @NonNull OnKtvViewListener ktvViewListener) {
        this.mKtvViewListener = ktvViewListener;
        ktvBgIv = findViewById(R.id.ktvBgIv);
        musicPlayGlobalBackgroudIv = findViewById(R.id.musicPlayGlobalBackgroudIv);
        musicPlayGlobalCloseIv = findViewById(R.id.musicPlayGlobalCloseIv);
        svgIv = findViewById(R.id.svgIv);
        // Only non-hosts can reach this, since the host's close button is hidden below.
        musicPlayGlobalCloseIv.setOnClickListener(view -> {
            mKtvViewListener.onClose();
        });
        // Hosts get no close button and the KTV background; everyone else gets a close button and
        // the music background.
        if (KTVRoomManager.getInstance().getmMyUserInfo().isHost()) {
            musicPlayGlobalCloseIv.setVisibility(View.GONE);
            ktvBgIv.setBackgroundResource(R.mipmap.ktv_blur_bg);
        } else {
            musicPlayGlobalCloseIv.setVisibility(View.VISIBLE);
            ktvBgIv.setBackgroundResource(R.mipmap.music_blur_bg);
        }

        // The avatar comes from, in order: the given audio image URL, the host's avatar from the
        // room manager, then the default header icon.
        if (!TextUtils.isEmpty(randomBottomAudio)) {
            GlideUtil.loadImage(getContext(), randomBottomAudio,
                    musicPlayGlobalBackgroudIv,
                    R.mipmap.default_header_icon);
        } else if (KTVRoomManager.getInstance() != null && KTVRoomManager.getInstance().getHostInfo() != null && !TextUtils.isEmpty(KTVRoomManager.getInstance().getHostInfo().avatar)) {
            GlideUtil.loadImage(getContext(), KTVRoomManager.getInstance().getHostInfo().avatar,
                    musicPlayGlobalBackgroudIv,
                    R.mipmap.default_header_icon);
        } else {
            musicPlayGlobalBackgroudIv.setImageResource(R.mipmap.default_header_icon);
        }

        // Decoding runs through the parser's callback. The drawable is set and the animation
        // started only on success; onError does nothing, so a failed decode leaves the animation
        // view empty.
        SVGAParser svgaParser = new SVGAParser(getContext());
        svgaParser.decodeFromAssets("ktv_window.svga", new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(@NonNull SVGAVideoEntity videoItem) {
                svgIv.setImageDrawable(new SVGADrawable(videoItem));
                svgIv.startAnimation();
            }


            @Override
            public void onError() {

            }
        });

        // The avatar tap is the only path in this view that leads to moveAppToFront and so to
        // joinRoom.
        musicPlayGlobalBackgroudIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                moveAppToFront(getContext());
            }
        });
    }

    /**
     * Dismisses the floating window first. It navigates only when the room has a non-empty room
     * id, the RTC channel is non-empty and the current user info exists, passing that user's role
     * to the room screen.
     */
    private void joinRoom() {
        EasyFloat.dismissAppFloat("ktvFloat");
        if (KTVRoomManager.getInstance().getRoomInfo() != null && !TextUtils.isEmpty(KTVRoomManager
                .getInstance().getRoomInfo().getRoomId()) && !TextUtils.isEmpty(RTCSDKManager.getInstance()
                .getChannel())) {
            if (KTVRoomManager.getInstance().getmMyUserInfo() != null) {
                EasyFloat.dismissAppFloat("ktvFloat");
                ARouter.getInstance().build("/app/KtvRoomActivity").withInt("role", KTVRoomManager
                        .getInstance().getmMyUserInfo().role).navigation(getContext());
            }
        }

    }

    public KtvFloatView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public KtvFloatView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public KtvFloatView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Goes through up to 20 running tasks and stops at the first one whose base activity is in
     * this app's package. It moves that task to the front together with home, then calls joinRoom.
     * If no task matches, nothing happens and the floating window stays.
     */
    private void moveAppToFront(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        //获取正在运行的任务,按最近活动时间排序,最多返回20个
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(20);
        for (ActivityManager.RunningTaskInfo runningTaskInfo : list) {
            if (runningTaskInfo.baseActivity.getPackageName().equals(context.getPackageName())) {
                Log.e("timerTask", "timerTask  pid " + runningTaskInfo.id);
                Log.e("timerTask", "timerTask  processName " + runningTaskInfo.topActivity.getPackageName());
                Log.e("timerTask", "timerTask  getPackageName " + context.getPackageName());
                //将该任务移到前台
                am.moveTaskToFront(runningTaskInfo.id, ActivityManager.MOVE_TASK_WITH_HOME);
                joinRoom();
                break;
            }
        }
    }

    /**
     * onClose is called from the close button.
     */
    public interface OnKtvViewListener {
        void onClose();

        void onPlay();
    }
}

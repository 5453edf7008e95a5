/*
 * Shows one app-wide floating music widget through EasyFloat. Callers get the shared instance with
 * with(context), store the cover, the audio path and the play type with setData, and then call
 * showFloatDialog. If overlay permission is granted, the float is created directly; otherwise a
 * permission dialog appears, and its confirm button goes on to showFloat. If the float already
 * exists, showing it only rebinds the stored data onto the existing MusicFloatView. The float's
 * play button sends a local broadcast rather than playing audio itself, and hiding or dismissing
 * the float pauses SoundPlayerManager for the normal and chat play types.
 */
package com.eltaria.discovery.util;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.common.ADialog;
import com.cyteno.media.audio.record.SoundPlayerManager;
import com.lzf.easyfloat.EasyFloat;
import com.lzf.easyfloat.anim.AppFloatDefaultAnimator;
import com.lzf.easyfloat.enums.ShowPattern;
import com.lzf.easyfloat.enums.SidePattern;
import com.lzf.easyfloat.interfaces.OnFloatCallbacks;
import com.lzf.easyfloat.interfaces.OnInvokeView;
import com.lzf.easyfloat.permission.PermissionUtils;
import com.eltaria.R;
import com.eltaria.common.widget.MusicFloatView;
import com.eltaria.discovery.activity.DiscoveryVideosActivity;

public class AppFloatUtil {

    /**
     * Set statically only when EasyFloat reports the float created; until then refreshMusicView
     * returns without doing anything.
     */
    private static MusicFloatView musicFloatView;
    /**
     * Replaced on every with() call, so the float, the permission dialog and the play broadcast
     * all use the most recently passed context.
     */
    private static Context sContext;
    /**
     * Created eagerly, and every setData overload returns it, so data stored by one caller is what
     * any later show displays.
     */
    private static AppFloatUtil instance = new AppFloatUtil();

    private String cover;                   //封面图片
    private String path;                    //音频路径

    /**
     * 普通播放
     */
    public static final int NORMAL_PLAY = 0;
    /**
     * 听一听播放音频
     */
    public static final int TING_PLAY = 1;
    /**
     * 聊天音频播放
     */
    public static final int CHAT_MUSIC_PLAY = 2;

    private int playType = NORMAL_PLAY;     //播放类型

    private int position;

    /**
     * Kept so that a second showFloatDialog call while this dialog is still open returns early
     * instead of stacking another dialog.
     */
    private ADialog mADialog;


    private AppFloatUtil() {

    }

    /**
     * Call this before showFloatDialog, because the permission check, the float and the broadcast
     * action all read sContext.
     */
    public static AppFloatUtil with(Context context) {
        sContext = context;
        return instance;
    }

    public AppFloatUtil setData(String cover, String path) {
        // Uses NORMAL_PLAY (0) as the play type.
        return setData(cover, path, 0);
    }

    /**
     * Only stores the values; they reach the view on the next refreshMusicView, which runs when
     * showFloat is called or the float finishes creating.
     */
    public AppFloatUtil setData(String cover, String path, int playType) {
        this.cover = cover;
        this.path = path;
        this.playType = playType;
        return instance;
    }

    /**
     * Audio-album playback: the player itself holds the list, so only the index and type are kept.
     */
    public AppFloatUtil setData(java.util.List<?> playList, int position, int playType) {
        this.position = position;
        this.playType = playType;
        return instance;
    }

    /**
     * 刷新悬浮框数据操作
     */
    private void refreshMusicView() {
        if (musicFloatView == null) return;
        // Only NORMAL_PLAY and CHAT_MUSIC_PLAY bind data here; any other play type leaves the view
        // as it was.
        if (playType == NORMAL_PLAY || playType == CHAT_MUSIC_PLAY) {
            musicFloatView.setData(cover, path, new MusicFloatView.OnMusicViewListener() {
                @Override
                public void onClose() {
                    // The close button removes the float through EasyFloat rather than just hiding
                    // it.
                    EasyFloat.dismissAppFloat();
                }

                @Override
                public void onPlay() {
                    //发送本地广播，通知界面播放音频
                    Intent intent = new Intent();
                    // The action string is the package name followed by ".playAppFloatMusic"; a
                    // receiver registered with LocalBroadcastManager for that exact string
                    // performs the playback.
                    intent.setAction(sContext.getPackageName() + ".playAppFloatMusic");
                    LocalBroadcastManager.getInstance(sContext.getApplicationContext())
                            .sendBroadcast(intent);
                }
            });
        }
    }


    public boolean isShowAppFloat() {
        return EasyFloat.appFloatIsShow();
    }

    public void hideAppFloat(){
        EasyFloat.hideAppFloat();
    }


    /**
     * 显示悬浮框
     *
     * @param activity activity
     */
    private void showFloat(Context activity) {
        // An existing float keeps the gravity, filter and callbacks from its first creation; only
        // the bound data changes.
        if (EasyFloat.appFloatIsShow()) {
            refreshMusicView();
            return;
        }
        // The float is not shown on DiscoveryVideosActivity.
        EasyFloat.with(activity)
                .setShowPattern(ShowPattern.FOREGROUND)
                .setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL)
                .setMatchParent(false, false)
                .setSidePattern(SidePattern.RESULT_RIGHT)
                .setFilter(DiscoveryVideosActivity.class)
                .setAppFloatAnimator(new AppFloatDefaultAnimator())
                .registerCallbacks(new OnFloatCallbacks() {
                    @Override
                    public void createdResult(boolean isCreated, String msg, View view) {
                        // A null view means creation did not produce a layout, so there is nothing
                        // to bind.
                        if (view == null) {
                            return;
                        }
                        // The first refreshMusicView call happens here, because musicFloatView was
                        // still null when showFloat started building the float.
                        musicFloatView = view.findViewById(R.id.musicPlayGlobalRl);
                        refreshMusicView();
                    }

                    @Override
                    public void dismiss() {
                        Log.d("EasyFloat", "EasyFloat dismiss");
                        // Dismissal pauses the shared player for normal and chat audio, so sound
                        // stops along with the float.
                        if (playType == NORMAL_PLAY || playType == CHAT_MUSIC_PLAY) {
                            SoundPlayerManager.getInstance().pausePlay();
                        }
                    }

                    @Override
                    public void drag(View view, MotionEvent motionEvent) {
                    }

                    @Override
                    public void dragEnd(View view) {

                    }


                    @Override
                    public void hide(View view) {
                        Log.d("EasyFloat", "EasyFloat hide");
                        // Hiding keeps the float alive but pauses the same player, matching the
                        // dismiss path.
                        if (playType == NORMAL_PLAY || playType == CHAT_MUSIC_PLAY) {
                            SoundPlayerManager.getInstance().pausePlay();
                        }
                    }

                    @Override
                    public void show(View view) {

                    }

                    @Override
                    public void touchEvent(View view, MotionEvent motionEvent) {
                    }

                })
                .setLayout(R.layout.layout_music_float, new OnInvokeView() {
                    // The layout's views are looked up in createdResult instead, so nothing is
                    // done at inflation.
                    @Override
                    public void invoke(View view) {

                    }
                })
                .show();
    }

    /**
     * 显示弹框
     */
    public void showFloatDialog() {
        // PermissionUtils checks whether the app may draw the floating window; with permission, no
        // dialog is shown.
        if (PermissionUtils.checkPermission(sContext)) {
            showFloat(sContext);
        } else {
            if (mADialog != null && mADialog.isShowing()) {
                return;
            }
            // A new dialog is built each time the previous one is null or closed.
            mADialog = ADialog.newBuilder()
                    .with(sContext)
                    .layoutId(R.layout.layout_appfloat_permission)
                    .width(0.8f)
                    .height(LinearLayout.LayoutParams.WRAP_CONTENT)
                    .viewOnClickDismissListener(R.id.cancelTV, (v, c) -> {
                        // Cancelling stops audio only for chat playback that is currently playing;
                        // other play types keep playing without a float.
                        if (playType == CHAT_MUSIC_PLAY &&
                                SoundPlayerManager.getInstance().isPlaying()) {

                            SoundPlayerManager.getInstance().stopPlay();
                        }
                    })
                    .viewOnClickDismissListener(R.id.confirmTV, new OnClickDismissListener() {
                        @Override
                        public void onClick(View view, View view2) {
                            // Confirm goes straight to showFloat without checking the permission
                            // again.
                            showFloat(sContext);
                        }
                    })
                    .outsideTouchable(false)
                    .gravity(Gravity.CENTER)
                    .create();

            mADialog.show();
        }
    }

}

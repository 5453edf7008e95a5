/*
 * Tracks the app's floating windows by the EasyFloat tags "liveFloat", "ktvFloat", "sleepFloat"
 * and "gameFloat", and blocks actions that would clash with one of them. The query methods test
 * these tags. The close methods dismiss the live float and finish live-room activities by class
 * name through ActivityManager. checkDialogLiveWindow saves its arguments in static fields and, if
 * any of the four floats is showing, opens the intercept notice. That notice picks its message in
 * a fixed order: game, then sleep music, then voice or singing room, then live. A separate dialog
 * asks whether to leave the voice or singing room before a call, with wording chosen from
 * KTVRoomManager's room type.
 */
package com.eltaria.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.common.FragDialog;
import com.lzf.easyfloat.EasyFloat;
import com.eltaria.base.R;
import com.eltaria.base.component.ActivityManager;
import com.eltaria.ktv.manager.KTVRoomManager;

/**
 * 类描述：悬浮窗拦截弹窗
 */
public class DialogLiveWindowIntercept {

    public static int liveDialogState = 0;

    @SuppressLint("StaticFieldLeak")
    private static Context mContext;
    private static String mTitle;

    /**
     * 关闭直播悬浮窗
     */
    public static void closeDialogLiveWindow() {
        // Only the live float is dismissed; any open live-room activity keeps running.
        EasyFloat.dismissAppFloat("liveFloat");
    }

    /**
     * 关闭所有直播间
     */
    public static void closeDialogAllLive() {
        // Any exception is caught and printed. A failure in one step skips the remaining finish
        // calls but never reaches the caller.
        try {
            EasyFloat.dismissAppFloat("liveFloat");
            // The activities are named by their full class names here.
            ActivityManager.getInstance().finish("com.eltaria.live.LiveRoomAudienceActivity");
            ActivityManager.getInstance().finish("com.eltaria.live.LiveReplayActivity");
            ActivityManager.getInstance().finish("com.eltaria.live.LiveRoomAnchorActivity");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 关闭直播间
     */
    public static void closeDialogLive() {
        // Same as closeDialogAllLive, but the anchor activity is left running.
        try {
            EasyFloat.dismissAppFloat("liveFloat");
            ActivityManager.getInstance().finish("com.eltaria.live.LiveRoomAudienceActivity");
            ActivityManager.getInstance().finish("com.eltaria.live.LiveReplayActivity");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 检测所有悬浮窗，存在时弹出拦截提示
     */
    public static void checkDialogLiveWindow(Context context, String title) {
        // Both fields are set on every call, even when no float is showing and no dialog appears.
        mContext = context;
        mTitle = title;

        // The method returns nothing. A caller that needs to know whether it was blocked should
        // test isDialogLiveWindow, which uses the same four-tag check.
        if (EasyFloat.appFloatIsShow("liveFloat") ||
                EasyFloat.appFloatIsShow("ktvFloat") ||
                EasyFloat.appFloatIsShow("sleepFloat") ||
                EasyFloat.appFloatIsShow("gameFloat")) {
            showLiveWindowIntercept(context, title);
        }
    }

    /**
     * 获取窗口状态
     */
    public static boolean isDialogLiveWindow() {
        if (EasyFloat.appFloatIsShow("liveFloat") ||
                EasyFloat.appFloatIsShow("ktvFloat") ||
                EasyFloat.appFloatIsShow("sleepFloat") ||
                EasyFloat.appFloatIsShow("gameFloat")) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * 是否存在除KTV外的悬浮窗
     */
    public static boolean isDialogKtvExcludeMe() {
        // ktvFloat is left out, so a KTV float showing on its own gives false.
        if (EasyFloat.appFloatIsShow("liveFloat") ||
                EasyFloat.appFloatIsShow("sleepFloat") ||
                EasyFloat.appFloatIsShow("gameFloat")) {
            return true;
        } else {
            return false;
        }
    }



    /**
     * 获取KTV窗口状态
     */
    public static boolean isHaveKtvWindow() {
        if (EasyFloat.appFloatIsShow("ktvFloat")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 获取游戏窗口状态
     */
    public static boolean isHaveGameWindow() {
        if (EasyFloat.appFloatIsShow("gameFloat")) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * 拨打电话前退出语聊房/唱歌房提示弹窗
     */
    public static void showChatCallWindowIntercept(Context context, OnClickDismissListener dismissListener) {
        // Room type 1 selects the voice-chat-room wording. Null room info or any other type
        // selects the singing-room wording. Only confirm runs the caller's listener.
        FragDialog.newBuilder()
                .cancelable(false)
                .outsideTouchable(false)
                .layoutId(R.layout.dialog_cancel_confirm)
                .backCancelable(false)
                .viewText(R.id.titleTv, (KTVRoomManager.getInstance().getRoomInfo() != null && KTVRoomManager.getInstance().getRoomInfo().type == 1) ? "是否退出语聊房,拨打电话？" : "是否退出唱歌房,拨打电话？")
                .viewText(R.id.tvContent, (KTVRoomManager.getInstance().getRoomInfo() != null && KTVRoomManager.getInstance().getRoomInfo().type == 1) ? "您正在语聊房内，需要先退出语聊房才能拨打电话" : "您正在唱歌房内，需要先退出歌房才能拨打电话")
                .viewText(R.id.tvCancel, "取消")
                .viewText(R.id.tvConfirm, "拨打电话")
                .viewOnClickDismissListener(R.id.tvConfirm, dismissListener)
                .viewOnClickDismissListener(R.id.tvCancel, null)
                .with(context)
                .width(0.8f).show();
    }

    /**
     * 弹窗拦截
     */
    @SuppressLint("SetTextI18n")
    public static void showLiveWindowIntercept(Context context, String title) {
        FragDialog.newBuilder()
                .cancelable(false)
                .outsideTouchable(false)
                .layoutId(R.layout.dialog_know_base)
                .backCancelable(false)
                .viewFetcher((fetcher, dismissController) -> {
                    // Checked in priority order. For example, if both the game and sleep floats
                    // are showing, the game message wins.
                    TextView textView = fetcher.findViewById(R.id.tvContent);
                    if (EasyFloat.appFloatIsShow("gameFloat")) {
                        textView.setText("请关闭游戏，才可以" + title + "。");
                    } else if (EasyFloat.appFloatIsShow("sleepFloat")) {
                        textView.setText("请关闭助眠音乐，才可以" + title + "。");
                    } else if (!EasyFloat.appFloatIsShow("liveFloat")
                            && ActivityManager.getInstance().isFinish("LiveRoomAudienceActivity")
                            && ActivityManager.getInstance().isFinish("LiveRoomAnchorActivity")) {
                        // This branch is reached only when the live float is hidden and both
                        // live-room activities report finished, so the block comes from the KTV
                        // float. Type 1 again means voice chat room.
                        if (KTVRoomManager.getInstance().getRoomInfo() != null && KTVRoomManager.getInstance().getRoomInfo().type == 1) {
                            // A title equal to the enter-another-voice-room phrase gets its own
                            // sentence; any other title is spliced into the generic close message.
                            if (!TextUtils.isEmpty(title) && "进入别的语聊房".equals(title)) {
                                textView.setText("您正在语聊房内，需要先退出语聊房才能进入新的语聊房。");
                            } else {
                                textView.setText("请关闭语聊房，才可以" + title + "。");
                            }
                        } else {
                            if (!TextUtils.isEmpty(title) && "进入别的唱歌房".equals(title)) {
                                textView.setText("您正在唱歌房内，需要先退出歌房才能进入新的唱歌房。");
                            } else {
                                textView.setText("请关闭唱歌房，才可以" + title + "。");
                            }
                        }
                    } else {
                        // The live float or a live-room activity is still active. The title "直播"
                        // adds "again", because the user is trying to start a new live.
                        if ("直播".equals(title)) {
                            textView.setText("请关闭小窗模式或结束目前正在进行的直播，才可以再次开启" + title + "。");
                        } else {
                            textView.setText("请关闭小窗模式或结束目前正在进行的直播，才可以" + title + "。");
                        }
                    }
                })
                .viewText(R.id.titleTv, "暂时不能" + title)
                .viewText(R.id.tvConfirm, "我知道了")
                .viewOnClickDismissListener(R.id.tvConfirm, null)
                .with(context)
                .width(0.8f)
                .show();
    }
}

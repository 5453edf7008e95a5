package com.eltaria.tim.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.bean.ChatInfo;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.util.DensityUtil;
import com.eltaria.widget.DragCardView;
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tim.uikit.modules.chat.C2CChatManagerKit;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The "message box" card: one-to-one messages that arrive while the user is elsewhere in the app
 * are kept per sender (unread, newest last) and shown as a card on top of the current page. Pages
 * ask isShowC2CMsg(scene) in onResume, then showMsgGlobalView, and call pauseUI in onPause.
 */
public class C2CMsgGlobalNoticeUtil {

    /** Sender uid -> newest unread message from that sender, oldest sender first. */
    private static final LinkedHashMap<String, V2TIMMessage> unreadMap = new LinkedHashMap<>();
    private static final Handler showHandler = new Handler(Looper.getMainLooper());
    private static DragCardView dragCardView;
    private static boolean isShowing;
    private static int currentScene;
    private static V2TIMAdvancedMsgListener msgListener;

    private static void ensureListener() {
        if (msgListener != null) {
            return;
        }
        msgListener = new V2TIMAdvancedMsgListener() {
            @Override
            public void onRecvNewMessage(V2TIMMessage msg) {
                // Only one-to-one messages from other users count; group messages have a group id.
                if (msg == null || !TextUtils.isEmpty(msg.getGroupID()) || TextUtils.isEmpty(msg.getUserID())) {
                    return;
                }
                if (TextUtils.equals(msg.getSender(), V2TIMManager.getInstance().getLoginUser())) {
                    return;
                }
                if (isCurrentC2CChat(msg.getUserID())) {
                    return;
                }
                synchronized (unreadMap) {
                    unreadMap.remove(msg.getUserID());
                    unreadMap.put(msg.getUserID(), msg);
                }
            }
        };
        V2TIMManager.getMessageManager().addAdvancedMsgListener(msgListener);
    }

    private static boolean isCurrentC2CChat(String uid) {
        ChatInfo chatInfo = C2CChatManagerKit.getInstance().getCurrentChatInfo();
        return chatInfo != null && TextUtils.equals(chatInfo.getId(), uid);
    }

    /**
     * True when there is an unread one-to-one message to show and no card is up. scene names the
     * asking page (1 home, 7 chat, 1000 settings ...) and is reported with the card.
     */
    public static boolean isShowC2CMsg(int scene) {
        ensureListener();
        currentScene = scene;
        synchronized (unreadMap) {
            return !isShowing && !unreadMap.isEmpty();
        }
    }

    public static void showMsgGlobalView(Activity activity) {
        ensureListener();
        if (activity == null || activity.isFinishing() || activity.isDestroyed() || isShowing) {
            return;
        }
        final V2TIMMessage msg;
        synchronized (unreadMap) {
            List<V2TIMMessage> list = new ArrayList<>(unreadMap.values());
            msg = list.isEmpty() ? null : list.get(list.size() - 1);
        }
        if (msg == null || isCurrentC2CChat(msg.getUserID())) {
            return;
        }
        isShowing = true;
        removeView();
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        dragCardView = (DragCardView) LayoutInflater.from(activity).inflate(R.layout.layout_popularity_msg_global_notice, null);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topMargin = (int) (20 * DensityUtil.getScaledDensity(activity));
        decorView.addView(dragCardView, lp);

        final String uid = msg.getUserID();
        final String nickname = TextUtils.isEmpty(msg.getNickName()) ? uid : msg.getNickName();
        ImageView headerView = dragCardView.findViewById(R.id.headerView);
        TextView msgTv = dragCardView.findViewById(R.id.msgTv);
        if (headerView != null) {
            GlideUtil.loadIcon(activity, msg.getFaceUrl() != null ? msg.getFaceUrl() : "", headerView);
        }
        if (msgTv != null) {
            String name = nickname.length() > 4 ? nickname.substring(0, 4) + "..." : nickname;
            msgTv.setText(String.format("\"%s\"发来新消息", name));
        }
        final Runnable openChat = new Runnable() {
            @Override
            public void run() {
                hideView();
                deleteUnreadByUID(uid);
                ActivityConTroller.toChatUser(activity, uid, nickname);
            }
        };
        View replyTv = dragCardView.findViewById(R.id.replyTv);
        if (replyTv != null) {
            replyTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openChat.run();
                }
            });
        }
        dragCardView.setDragListener(new DragCardView.OnDragListener() {
            @Override
            public void onClick() {
                openChat.run();
            }

            @Override
            public void onDragFinish() {
                // Swiped away: the message counts as seen.
                hideView();
                deleteUnreadByUID(uid);
            }
        });
        // The card hides itself after 10 seconds; the message stays unread for the next page.
        showHandler.removeCallbacksAndMessages(null);
        showHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                hideView();
            }
        }, 10 * 1000);
        MobAgentUtils.addAgent(activity, "xqd_show_c2c_msg_card_" + currentScene);
    }

    /** Hides the card without animation (the page is leaving); unread messages are kept. */
    public static void pauseUI() {
        showHandler.removeCallbacksAndMessages(null);
        hideView();
    }

    /** The chat with uid was opened: its messages are read. */
    public static void deleteUnreadByUID(String uid) {
        synchronized (unreadMap) {
            unreadMap.remove(uid);
        }
    }

    /** Logout / main page gone: forget everything. */
    public static void clearData() {
        synchronized (unreadMap) {
            unreadMap.clear();
        }
        showHandler.removeCallbacksAndMessages(null);
        hideView();
    }

    private static void hideView() {
        removeView();
        isShowing = false;
    }

    private static void removeView() {
        if (dragCardView != null) {
            ViewGroup parent = (ViewGroup) dragCardView.getParent();
            if (parent != null) {
                parent.removeView(dragCardView);
            }
            dragCardView = null;
        }
    }
}

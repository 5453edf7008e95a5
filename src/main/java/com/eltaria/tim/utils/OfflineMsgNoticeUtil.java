package com.eltaria.tim.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.util.DensityUtil;
import com.eltaria.widget.DragCardView;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMConversationResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Messages that came in while the user was offline: on first opening the home page the unread
 * one-to-one conversations are counted (isShowOfflineMsg) and, when there are any, a card tells
 * how many (showOfflineMsgView). A tap opens the chat when only one person wrote.
 */
public class OfflineMsgNoticeUtil {

    private static final Handler showHandler = new Handler(Looper.getMainLooper());
    private static final List<V2TIMConversation> unreadConversations = new ArrayList<>();
    private static DragCardView dragCardView;

    /**
     * Counts the unread one-to-one conversations and hands the count (0 when none, or on error)
     * to consumer.onSuccess.
     */
    public static void isShowOfflineMsg(Activity activity, final JsonConsumer<Integer> consumer) {
        V2TIMManager.getConversationManager().getConversationList(0, 100, new V2TIMValueCallback<V2TIMConversationResult>() {
            @Override
            public void onSuccess(V2TIMConversationResult result) {
                List<V2TIMConversation> found = new ArrayList<>();
                if (result != null && result.getConversationList() != null) {
                    for (V2TIMConversation conversation : result.getConversationList()) {
                        if (conversation.getType() == V2TIMConversation.V2TIM_C2C && conversation.getUnreadCount() > 0) {
                            found.add(conversation);
                        }
                    }
                }
                synchronized (unreadConversations) {
                    unreadConversations.clear();
                    unreadConversations.addAll(found);
                }
                deliver(consumer, found.size());
            }

            @Override
            public void onError(int code, String desc) {
                deliver(consumer, 0);
            }
        });
    }

    private static void deliver(JsonConsumer<Integer> consumer, int count) {
        if (consumer == null) {
            return;
        }
        try {
            consumer.onSuccess(count);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showOfflineMsgView(final Activity activity) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        final List<V2TIMConversation> list;
        synchronized (unreadConversations) {
            list = new ArrayList<>(unreadConversations);
        }
        if (list.isEmpty()) {
            return;
        }
        removeView();
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        dragCardView = (DragCardView) LayoutInflater.from(activity).inflate(R.layout.layout_popularity_msg_global_notice, null);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topMargin = (int) (20 * DensityUtil.getScaledDensity(activity));
        decorView.addView(dragCardView, lp);

        final V2TIMConversation first = list.get(0);
        ImageView headerView = dragCardView.findViewById(R.id.headerView);
        TextView msgTv = dragCardView.findViewById(R.id.msgTv);
        if (headerView != null) {
            GlideUtil.loadIcon(activity, first.getFaceUrl() != null ? first.getFaceUrl() : "", headerView);
        }
        if (msgTv != null) {
            msgTv.setText(list.size() == 1
                    ? String.format("\"%s\"在你离线时发来消息", first.getShowName())
                    : String.format("你离线时有%d人发来消息", list.size()));
        }
        final Runnable onTap = new Runnable() {
            @Override
            public void run() {
                removeView();
                if (list.size() == 1) {
                    ActivityConTroller.toChatUser(activity, first.getUserID(), first.getShowName());
                }
            }
        };
        View replyTv = dragCardView.findViewById(R.id.replyTv);
        if (replyTv != null) {
            replyTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTap.run();
                }
            });
        }
        dragCardView.setDragListener(new DragCardView.OnDragListener() {
            @Override
            public void onClick() {
                onTap.run();
            }

            @Override
            public void onDragFinish() {
                removeView();
            }
        });
        showHandler.removeCallbacksAndMessages(null);
        showHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                removeView();
            }
        }, 10 * 1000);
        MobAgentUtils.addAgent(activity, "xqd_show_offline_msg_card");
    }

    /**
     * The hosting page paused: the card is taken down and its auto-hide timer dropped; the
     * unread list is kept.
     */
    public static void pauseUI() {
        showHandler.removeCallbacksAndMessages(null);
        removeView();
    }

    public static void clearData() {
        synchronized (unreadConversations) {
            unreadConversations.clear();
        }
        showHandler.removeCallbacksAndMessages(null);
        removeView();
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

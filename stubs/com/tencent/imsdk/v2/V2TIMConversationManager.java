// Stand-in for the Tencent IM SDK (V2TIM, com.tencent.imsdk); a local, in-memory IM service with no network.
package com.tencent.imsdk.v2;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class V2TIMConversationManager {
    private final List<V2TIMConversationListener> listeners = new CopyOnWriteArrayList<>();

    V2TIMConversationManager() {
    }

    private static V2TIMManager im() {
        return V2TIMManager.getInstance();
    }

    public void addConversationListener(V2TIMConversationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeConversationListener(V2TIMConversationListener listener) {
        listeners.remove(listener);
    }

    public void setConversationListener(V2TIMConversationListener listener) {
        listeners.clear();
        addConversationListener(listener);
    }

    void notifyChanged(V2TIMConversation conversation, boolean created) {
        final List<V2TIMConversation> list = Collections.singletonList(conversation);
        final long total = totalUnread();
        im().post(() -> {
            for (V2TIMConversationListener listener : listeners) {
                if (created) {
                    listener.onNewConversation(list);
                } else {
                    listener.onConversationChanged(list);
                }
                listener.onTotalUnreadMessageCountChanged(total);
            }
        });
    }

    private long totalUnread() {
        long total = 0;
        synchronized (im()) {
            for (V2TIMConversation conversation : im().conversations.values()) {
                total += conversation.unreadCount;
            }
        }
        return total;
    }

    /** nextSeq is the index in the ordered list where the page starts */
    public void getConversationList(long nextSeq, int count, V2TIMValueCallback<V2TIMConversationResult> callback) {
        im().valueLater(callback, page(im().sortedConversations(), nextSeq, count));
    }

    public void getConversationList(List<String> conversationIDList, V2TIMValueCallback<List<V2TIMConversation>> callback) {
        List<V2TIMConversation> result = new ArrayList<>();
        if (conversationIDList != null) {
            synchronized (im()) {
                for (String id : conversationIDList) {
                    V2TIMConversation conversation = im().conversations.get(id);
                    if (conversation != null) {
                        result.add(conversation);
                    }
                }
            }
        }
        im().valueLater(callback, result);
    }

    public void getConversationListByFilter(V2TIMConversationListFilter filter, long nextSeq, int count,
                                            V2TIMValueCallback<V2TIMConversationResult> callback) {
        List<V2TIMConversation> matched = new ArrayList<>();
        for (V2TIMConversation conversation : im().sortedConversations()) {
            if (filter != null) {
                if (filter.getConversationType() != 0 && filter.getConversationType() != conversation.getType()) {
                    continue;
                }
                if (filter.getMarkType() != 0 && (conversation.markType & filter.getMarkType()) == 0) {
                    continue;
                }
            }
            matched.add(conversation);
        }
        im().valueLater(callback, page(matched, nextSeq, count));
    }

    private static V2TIMConversationResult page(List<V2TIMConversation> all, long nextSeq, int count) {
        V2TIMConversationResult result = new V2TIMConversationResult();
        int from = (int) Math.min(Math.max(nextSeq, 0), all.size());
        int to = Math.min(from + Math.max(count, 0), all.size());
        result.conversationList.addAll(all.subList(from, to));
        result.nextSeq = to;
        result.finished = to >= all.size();
        return result;
    }

    public void getConversation(String conversationID, V2TIMValueCallback<V2TIMConversation> callback) {
        V2TIMConversation conversation;
        synchronized (im()) {
            conversation = im().conversations.get(conversationID);
        }
        if (conversation == null && conversationID != null) {
            if (conversationID.startsWith(V2TIMConversation.CONVERSATION_GROUP_PREFIX)) {
                conversation = im().conversationFor(null, conversationID.substring(V2TIMConversation.CONVERSATION_GROUP_PREFIX.length()), null);
            } else if (conversationID.startsWith(V2TIMConversation.CONVERSATION_C2C_PREFIX)) {
                conversation = im().conversationFor(conversationID.substring(V2TIMConversation.CONVERSATION_C2C_PREFIX.length()), null, null);
            }
        }
        if (conversation == null) {
            im().failLater(callback, 6017, "invalid conversation id");
        } else {
            ImCloud.showPeer(conversation);
            im().valueLater(callback, conversation);
        }
    }

    public void deleteConversation(String conversationID, V2TIMCallback callback) {
        synchronized (im()) {
            im().conversations.remove(conversationID);
        }
        im().succeedLater(callback);
    }

    public void setConversationDraft(String conversationID, String draftText, V2TIMCallback callback) {
        V2TIMConversation conversation;
        synchronized (im()) {
            conversation = im().conversations.get(conversationID);
            if (conversation != null) {
                conversation.draftText = draftText;
                conversation.draftTimestamp = TextUtils.isEmpty(draftText) ? 0 : im().getServerTime();
            }
        }
        if (conversation != null) {
            notifyChanged(conversation, false);
        }
        im().succeedLater(callback);
    }

    public void pinConversation(String conversationID, boolean isPinned, V2TIMCallback callback) {
        V2TIMConversation conversation;
        synchronized (im()) {
            conversation = im().conversations.get(conversationID);
            if (conversation != null) {
                conversation.pinned = isPinned;
            }
        }
        if (conversation == null) {
            im().failLater(callback, 6017, "invalid conversation id");
            return;
        }
        notifyChanged(conversation, false);
        im().succeedLater(callback);
    }

    public void markConversation(List<String> conversationIDList, long markType, boolean enableMark,
                                 V2TIMValueCallback<List<V2TIMConversationOperationResult>> callback) {
        List<V2TIMConversationOperationResult> results = new ArrayList<>();
        if (conversationIDList != null) {
            for (String id : conversationIDList) {
                V2TIMConversationOperationResult result = new V2TIMConversationOperationResult();
                result.conversationID = id;
                V2TIMConversation conversation;
                synchronized (im()) {
                    conversation = im().conversations.get(id);
                    if (conversation == null && id != null) {
                        conversation = id.startsWith(V2TIMConversation.CONVERSATION_GROUP_PREFIX)
                                ? im().conversationFor(null, id.substring(V2TIMConversation.CONVERSATION_GROUP_PREFIX.length()), null)
                                : im().conversationFor(id.startsWith(V2TIMConversation.CONVERSATION_C2C_PREFIX)
                                ? id.substring(V2TIMConversation.CONVERSATION_C2C_PREFIX.length()) : id, null, null);
                    }
                    if (enableMark) {
                        conversation.markType |= markType;
                    } else {
                        conversation.markType &= ~markType;
                    }
                }
                notifyChanged(conversation, false);
                results.add(result);
            }
        }
        im().valueLater(callback, results);
    }

    public void getTotalUnreadMessageCount(V2TIMValueCallback<Long> callback) {
        im().valueLater(callback, totalUnread());
    }
}

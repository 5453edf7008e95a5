package com.tencent.qcloud.tim.uikit.modules.conversation;

import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMConversationOperationResult;
import com.tencent.imsdk.v2.V2TIMConversationResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationManagerIds;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.eltaria.util.log.LogUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Keeps the conversation list in step with the IM SDK, so pinned and collected state can be read
 * at once, and pins, marks and deletes conversations.
 */
public class ConversationManagerKit {

    private static final String TAG = "ConversationManagerKit";
    private static final int PAGE_COUNT = 100;

    private static final ConversationManagerKit instance = new ConversationManagerKit();

    private final ConversationProvider mProvider = new ConversationProvider();
    private final Set<String> mCollectIds = new HashSet<>();

    private ConversationManagerKit() {
    }

    public static ConversationManagerKit getInstance() {
        return instance;
    }

    /**
     * Loads every conversation page by page into the local list.
     */
    public void init() {
        loadPage(0);
    }

    private void loadPage(long nextSeq) {
        V2TIMManager.getConversationManager().getConversationList(nextSeq, PAGE_COUNT, new V2TIMValueCallback<V2TIMConversationResult>() {
            @Override
            public void onSuccess(V2TIMConversationResult result) {
                onRefreshConversation(result.getConversationList());
                if (!result.isFinished()) {
                    loadPage(result.getNextSeq());
                }
            }

            @Override
            public void onError(int code, String desc) {
                LogUtil.d(TAG + " loadConversation error " + code + " " + desc);
            }
        });
    }

    /**
     * New or changed conversations from the SDK replace their rows.
     */
    public void onRefreshConversation(List<V2TIMConversation> conversations) {
        if (conversations == null) {
            return;
        }
        List<ConversationInfo> infos = new ArrayList<>();
        for (V2TIMConversation conversation : conversations) {
            boolean group = conversation.getType() == V2TIMConversation.V2TIM_GROUP;
            String id = group ? conversation.getGroupID() : conversation.getUserID();
            synchronized (mCollectIds) {
                if (conversation.getMarkList().contains(ConversationManagerIds.MarkType.MARK_COLLECT)) {
                    mCollectIds.add(id);
                } else {
                    mCollectIds.remove(id);
                }
            }
            infos.add(toConversationInfo(conversation));
        }
        mProvider.updateOrAdd(infos);
    }

    private static ConversationInfo toConversationInfo(V2TIMConversation conversation) {
        ConversationInfo info = new ConversationInfo();
        boolean group = conversation.getType() == V2TIMConversation.V2TIM_GROUP;
        info.setConversationId(conversation.getConversationID());
        info.setId(group ? conversation.getGroupID() : conversation.getUserID());
        info.setGroup(group);
        info.setTitle(conversation.getShowName());
        List<Object> icons = new ArrayList<>();
        if (conversation.getFaceUrl() != null) {
            icons.add(conversation.getFaceUrl());
        }
        info.setIconUrlList(icons);
        info.setUnRead(conversation.getUnreadCount());
        info.setTop(conversation.isPinned());
        info.setRecvOpt(conversation.getRecvOpt());
        info.setOrderKey(conversation.getOrderKey());
        V2TIMMessage lastMessage = conversation.getLastMessage();
        if (lastMessage != null) {
            info.setLastMessageTime(lastMessage.getTimestamp());
            List<MessageInfo> last = MessageInfoUtil.TIMMessage2MessageInfo(lastMessage, group);
            if (!last.isEmpty()) {
                info.setLastMessage(last.get(last.size() - 1));
            }
        }
        info.setType(1);
        return info;
    }

    private static String conversationIdOf(String id, boolean isGroup) {
        return (isGroup ? V2TIMConversation.CONVERSATION_GROUP_PREFIX : V2TIMConversation.CONVERSATION_C2C_PREFIX) + id;
    }

    /**
     * The conversations loaded so far, pinned first, then newest first.
     */
    public List<ConversationInfo> getConversations() {
        return mProvider.getDataSource();
    }

    private ConversationInfo findById(String id) {
        for (ConversationInfo info : mProvider.getDataSource()) {
            if (id != null && id.equals(info.getId())) {
                return info;
            }
        }
        return null;
    }

    /**
     * Whether the conversation with this user or group ID is pinned.
     */
    public boolean isTop(String id) {
        ConversationInfo info = findById(id);
        return info != null && info.isTop();
    }

    /**
     * Whether the group conversation is marked as collected.
     */
    public boolean isCollect(String gid) {
        synchronized (mCollectIds) {
            return mCollectIds.contains(gid);
        }
    }

    /**
     * Pins or unpins the conversation with this user or group ID.
     */
    public void setConversationTop(String id, final boolean isTop, final V2TIMCallback callback) {
        ConversationInfo info = findById(id);
        final String conversationId = info != null ? info.getConversationId() : conversationIdOf(id, false);
        V2TIMManager.getConversationManager().pinConversation(conversationId, isTop, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                ConversationInfo current = mProvider.find(conversationId);
                if (current != null) {
                    current.setTop(isTop);
                    mProvider.updateOrAdd(new ArrayList<>());
                }
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onError(int code, String desc) {
                if (callback != null) {
                    callback.onError(code, desc);
                }
            }
        });
    }

    /**
     * Sets or clears markType on the given conversations; gid's collected state follows when the
     * mark is the collect mark.
     */
    public void markConversation(final String gid, List<String> conversationIds, final long markType, final boolean enableMark,
                                 final V2TIMValueCallback<List<V2TIMConversationOperationResult>> callback) {
        V2TIMManager.getConversationManager().markConversation(conversationIds, markType, enableMark,
                new V2TIMValueCallback<List<V2TIMConversationOperationResult>>() {
                    @Override
                    public void onSuccess(List<V2TIMConversationOperationResult> results) {
                        if ((markType & ConversationManagerIds.MarkType.MARK_COLLECT) != 0) {
                            synchronized (mCollectIds) {
                                if (enableMark) {
                                    mCollectIds.add(gid);
                                } else {
                                    mCollectIds.remove(gid);
                                }
                            }
                        }
                        if (callback != null) {
                            callback.onSuccess(results);
                        }
                    }

                    @Override
                    public void onError(int code, String desc) {
                        if (callback != null) {
                            callback.onError(code, desc);
                        }
                    }
                });
    }

    /**
     * Deletes the conversation with this user or group ID from the list and the SDK.
     */
    public void deleteConversation(String id, boolean isGroup) {
        deleteConversation(conversationIdOf(id, isGroup), (V2TIMCallback) null);
    }

    /**
     * As deleteConversation(id, isGroup); with clearMessage the local history is cleared first, so
     * a new chat with the same peer starts empty.
     */
    public void deleteConversation(final String id, final boolean isGroup, boolean clearMessage) {
        if (!clearMessage) {
            deleteConversation(id, isGroup);
            return;
        }
        V2TIMValueCallback<List<V2TIMMessage>> clear = new V2TIMValueCallback<List<V2TIMMessage>>() {
            @Override
            public void onSuccess(List<V2TIMMessage> messages) {
                V2TIMManager.getMessageManager().deleteMessages(messages, null);
                deleteConversation(id, isGroup);
            }

            @Override
            public void onError(int code, String desc) {
                deleteConversation(id, isGroup);
            }
        };
        if (isGroup) {
            V2TIMManager.getMessageManager().getGroupHistoryMessageList(id, Integer.MAX_VALUE, null, clear);
        } else {
            V2TIMManager.getMessageManager().getC2CHistoryMessageList(id, Integer.MAX_VALUE, null, clear);
        }
    }

    /**
     * Deletes the conversation with this SDK conversation ID.
     */
    public void deleteConversation(final String conversationId, final V2TIMCallback callback) {
        V2TIMManager.getConversationManager().deleteConversation(conversationId, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                mProvider.remove(conversationId);
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onError(int code, String desc) {
                LogUtil.d(TAG + " deleteConversation error " + code + " " + desc);
                if (callback != null) {
                    callback.onError(code, desc);
                }
            }
        });
    }

    /**
     * Forgets the loaded list, on logout.
     */
    public void destroyConversation() {
        mProvider.clear();
        synchronized (mCollectIds) {
            mCollectIds.clear();
        }
    }
}

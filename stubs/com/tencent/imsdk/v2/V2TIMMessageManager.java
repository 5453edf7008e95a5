// Stand-in for the Tencent IM SDK (V2TIM, com.tencent.imsdk); a local, in-memory IM service with no network.
package com.tencent.imsdk.v2;

import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Makes and stores messages. Sent messages are kept in their conversation, marked as sent, and
 * reported to the conversation listeners; the service stores them for their receivers, and a
 * message to oneself is also received.
 */
public class V2TIMMessageManager {
    private final List<V2TIMAdvancedMsgListener> advancedMsgListeners = new CopyOnWriteArrayList<>();

    V2TIMMessageManager() {
    }

    private static V2TIMManager im() {
        return V2TIMManager.getInstance();
    }

    public void addAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        if (listener != null && !advancedMsgListeners.contains(listener)) {
            advancedMsgListeners.add(listener);
        }
    }

    public void removeAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        advancedMsgListeners.remove(listener);
    }

    public V2TIMMessage createTextMessage(String text) {
        V2TIMTextElem elem = new V2TIMTextElem();
        elem.setText(text);
        return new V2TIMMessage(V2TIMElem.V2TIM_ELEM_TYPE_TEXT, elem);
    }

    public V2TIMMessage createTextAtMessage(String text, List<String> atUserList) {
        V2TIMMessage message = createTextMessage(text);
        if (atUserList != null) {
            message.groupAtUserList.addAll(atUserList);
        }
        return message;
    }

    public V2TIMMessage createCustomMessage(byte[] data) {
        V2TIMCustomElem elem = new V2TIMCustomElem();
        elem.setData(data);
        return new V2TIMMessage(V2TIMElem.V2TIM_ELEM_TYPE_CUSTOM, elem);
    }

    public V2TIMMessage createCustomMessage(byte[] data, String description, byte[] extension) {
        V2TIMMessage message = createCustomMessage(data);
        message.getCustomElem().setDescription(description);
        message.getCustomElem().setExtension(extension);
        return message;
    }

    public V2TIMMessage createImageMessage(String imagePath) {
        V2TIMImageElem elem = new V2TIMImageElem();
        elem.path = imagePath;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        int size = (int) new File(imagePath == null ? "" : imagePath).length();
        int[] types = {V2TIMImageElem.V2TIM_IMAGE_TYPE_ORIGIN, V2TIMImageElem.V2TIM_IMAGE_TYPE_THUMB, V2TIMImageElem.V2TIM_IMAGE_TYPE_LARGE};
        for (int type : types) {
            V2TIMImageElem.V2TIMImage image = new V2TIMImageElem.V2TIMImage();
            image.uuid = UUID.randomUUID().toString();
            image.type = type;
            image.size = size;
            image.width = options.outWidth;
            image.height = options.outHeight;
            image.localPath = imagePath;
            elem.imageList.add(image);
        }
        return new V2TIMMessage(V2TIMElem.V2TIM_ELEM_TYPE_IMAGE, elem);
    }

    public V2TIMMessage createVideoMessage(String videoFilePath, String type, int duration, String snapshotPath) {
        V2TIMVideoElem elem = new V2TIMVideoElem();
        elem.videoPath = videoFilePath;
        elem.videoUUID = UUID.randomUUID().toString();
        elem.videoSize = (int) new File(videoFilePath == null ? "" : videoFilePath).length();
        elem.duration = duration;
        elem.snapshotPath = snapshotPath;
        elem.snapshotUUID = UUID.randomUUID().toString();
        elem.snapshotSize = (int) new File(snapshotPath == null ? "" : snapshotPath).length();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(snapshotPath, options);
        elem.snapshotWidth = Math.max(options.outWidth, 0);
        elem.snapshotHeight = Math.max(options.outHeight, 0);
        return new V2TIMMessage(V2TIMElem.V2TIM_ELEM_TYPE_VIDEO, elem);
    }

    public V2TIMMessage createSoundMessage(String soundPath, int duration) {
        V2TIMSoundElem elem = new V2TIMSoundElem();
        elem.path = soundPath;
        elem.uuid = UUID.randomUUID().toString();
        elem.dataSize = (int) new File(soundPath == null ? "" : soundPath).length();
        elem.duration = duration;
        return new V2TIMMessage(V2TIMElem.V2TIM_ELEM_TYPE_SOUND, elem);
    }

    public V2TIMMessage createFileMessage(String filePath, String fileName) {
        V2TIMFileElem elem = new V2TIMFileElem();
        elem.path = filePath;
        elem.fileName = fileName;
        elem.uuid = UUID.randomUUID().toString();
        elem.fileSize = (int) new File(filePath == null ? "" : filePath).length();
        return new V2TIMMessage(V2TIMElem.V2TIM_ELEM_TYPE_FILE, elem);
    }

    public V2TIMMessage createFaceMessage(int index, byte[] data) {
        V2TIMFaceElem elem = new V2TIMFaceElem();
        elem.index = index;
        elem.data = data;
        return new V2TIMMessage(V2TIMElem.V2TIM_ELEM_TYPE_FACE, elem);
    }

    public String sendMessage(V2TIMMessage message, String receiver, String groupID, int priority, boolean onlineUserOnly,
                              V2TIMOfflinePushInfo offlinePushInfo, V2TIMSendCallback<V2TIMMessage> callback) {
        if (message == null || (TextUtils.isEmpty(receiver) && TextUtils.isEmpty(groupID))) {
            im().failLater(callback, 6017, "invalid parameters");
            return message == null ? null : message.getMsgID();
        }
        if (im().getLoginStatus() != V2TIMManager.V2TIM_STATUS_LOGINED) {
            message.status = V2TIMMessage.V2TIM_MSG_STATUS_SEND_FAIL;
            im().failLater(callback, 6014, "not logged in");
            return message.getMsgID();
        }
        if (!TextUtils.isEmpty(groupID) && ImCloud.mutedUntil(groupID, im().getLoginUser()) > im().getServerTime()) {
            message.status = V2TIMMessage.V2TIM_MSG_STATUS_SEND_FAIL;
            im().failLater(callback, 10017, "你已被禁言，暂时无法发言");
            return message.getMsgID();
        }
        message.sender = im().getLoginUser();
        String[] profile = ImCloud.profile(message.sender); // the sender's own nickname and face, as the service stamps a sent message
        message.nickName = profile == null ? null : profile[0];
        message.faceUrl = profile == null ? null : profile[1];
        message.self = true;
        message.read = true;
        message.priority = priority;
        message.groupID = TextUtils.isEmpty(groupID) ? null : groupID;
        message.userID = TextUtils.isEmpty(groupID) ? receiver : null;
        message.timestamp = im().getServerTime();
        message.seq = im().nextSeq();
        message.status = V2TIMMessage.V2TIM_MSG_STATUS_SEND_SUCC;
        if (!onlineUserOnly) {
            store(message, receiver, groupID, false);
        }
        final boolean toSelf = TextUtils.isEmpty(groupID) && TextUtils.equals(receiver, im().getLoginUser());
        if (!toSelf && !onlineUserOnly) {
            V2TIMGroupInfo group;
            synchronized (im()) {
                group = message.groupID == null ? null : im().groups.get(message.groupID);
            }
            ImCloud.deliver(message, group == null ? null : group.groupType);
        }
        im().post(() -> {
            if (callback != null) {
                callback.onProgress(100);
                callback.onSuccess(message);
            }
            if (toSelf) {
                deliver(message);
            }
        });
        return message.getMsgID();
    }

    /** keeps a message in its conversation and reports the conversation as new or changed */
    private void store(V2TIMMessage message, String userID, String groupID, boolean unread) {
        boolean[] created = new boolean[1];
        V2TIMConversation conversation;
        synchronized (im()) {
            conversation = im().conversationFor(userID, groupID, created);
            conversation.messages.add(message);
            if (!message.isExcludedFromLastMessage()) {
                conversation.lastMessage = message;
            }
            if (unread && !message.isExcludedFromUnreadCount()) {
                conversation.unreadCount++;
            }
        }
        V2TIMManager.getConversationManager().notifyChanged(conversation, created[0]);
    }

    /** A message the service pushes to the logged-in user (one the app's backend posted): kept in its conversation and received. */
    void receive(V2TIMMessage message) {
        store(message, message.userID, message.groupID, !message.self);
        im().post(() -> deliver(message));
    }

    private void deliver(V2TIMMessage message) {
        for (V2TIMAdvancedMsgListener listener : advancedMsgListeners) {
            listener.onRecvNewMessage(message);
        }
        if (message.getGroupID() != null) {
            V2TIMGroupMemberInfo member = new V2TIMGroupMemberInfo();
            member.userID = message.getSender();
            member.nickName = message.getNickName();
            member.faceUrl = message.getFaceUrl();
            for (V2TIMSimpleMsgListener listener : im().simpleMsgListeners) {
                if (message.getTextElem() != null) {
                    listener.onRecvGroupTextMessage(message.getMsgID(), message.getGroupID(), member, message.getTextElem().getText());
                } else if (message.getCustomElem() != null) {
                    listener.onRecvGroupCustomMessage(message.getMsgID(), message.getGroupID(), member, message.getCustomElem().getData());
                }
            }
            return;
        }
        V2TIMUserInfo sender = new V2TIMUserInfo();
        sender.userID = message.getSender();
        for (V2TIMSimpleMsgListener listener : im().simpleMsgListeners) {
            if (message.getTextElem() != null) {
                listener.onRecvC2CTextMessage(message.getMsgID(), sender, message.getTextElem().getText());
            } else if (message.getCustomElem() != null) {
                listener.onRecvC2CCustomMessage(message.getMsgID(), sender, message.getCustomElem().getData());
            }
        }
    }

    public void insertGroupMessageToLocalStorage(V2TIMMessage message, String groupID, String sender, V2TIMValueCallback<V2TIMMessage> callback) {
        if (message == null || TextUtils.isEmpty(groupID)) {
            im().failLater(callback, 6017, "invalid parameters");
            return;
        }
        message.groupID = groupID;
        message.sender = sender;
        message.self = TextUtils.equals(sender, im().getLoginUser());
        message.timestamp = im().getServerTime();
        message.seq = im().nextSeq();
        message.status = V2TIMMessage.V2TIM_MSG_STATUS_LOCAL_IMPORTED;
        store(message, null, groupID, false);
        im().valueLater(callback, message);
    }

    public void insertC2CMessageToLocalStorage(V2TIMMessage message, String userID, String sender, V2TIMValueCallback<V2TIMMessage> callback) {
        if (message == null || TextUtils.isEmpty(userID)) {
            im().failLater(callback, 6017, "invalid parameters");
            return;
        }
        message.userID = userID;
        message.sender = sender;
        message.self = TextUtils.equals(sender, im().getLoginUser());
        message.timestamp = im().getServerTime();
        message.seq = im().nextSeq();
        message.status = V2TIMMessage.V2TIM_MSG_STATUS_LOCAL_IMPORTED;
        store(message, userID, null, false);
        im().valueLater(callback, message);
    }

    public void getC2CHistoryMessageList(String userID, int count, V2TIMMessage lastMsg, V2TIMValueCallback<List<V2TIMMessage>> callback) {
        im().valueLater(callback, history(V2TIMConversation.CONVERSATION_C2C_PREFIX + userID, count, lastMsg));
    }

    public void getGroupHistoryMessageList(String groupID, int count, V2TIMMessage lastMsg, V2TIMValueCallback<List<V2TIMMessage>> callback) {
        im().valueLater(callback, history(V2TIMConversation.CONVERSATION_GROUP_PREFIX + groupID, count, lastMsg));
    }

    /** up to count messages older than lastMsg (or the newest ones), newest first, as the SDK returns them */
    private List<V2TIMMessage> history(String conversationID, int count, V2TIMMessage lastMsg) {
        List<V2TIMMessage> result = new ArrayList<>();
        synchronized (im()) {
            V2TIMConversation conversation = im().conversations.get(conversationID);
            if (conversation == null) {
                return result;
            }
            List<V2TIMMessage> messages = conversation.messages;
            int end = messages.size();
            if (lastMsg != null) {
                for (int i = 0; i < messages.size(); i++) {
                    if (TextUtils.equals(messages.get(i).getMsgID(), lastMsg.getMsgID())) {
                        end = i;
                        break;
                    }
                }
            }
            for (int i = end - 1; i >= 0 && result.size() < count; i--) {
                if (messages.get(i).status != V2TIMMessage.V2TIM_MSG_STATUS_HAS_DELETED) {
                    result.add(messages.get(i));
                }
            }
        }
        return result;
    }

    public void revokeMessage(V2TIMMessage message, V2TIMCallback callback) {
        if (message == null) {
            im().failLater(callback, 6017, "invalid parameters");
            return;
        }
        message.status = V2TIMMessage.V2TIM_MSG_STATUS_LOCAL_REVOKED;
        im().post(() -> {
            if (callback != null) {
                callback.onSuccess();
            }
            for (V2TIMAdvancedMsgListener listener : advancedMsgListeners) {
                listener.onRecvMessageRevoked(message.getMsgID());
            }
        });
    }

    public void markC2CMessageAsRead(String userID, V2TIMCallback callback) {
        markRead(V2TIMConversation.CONVERSATION_C2C_PREFIX + userID);
        im().succeedLater(callback);
    }

    public void markGroupMessageAsRead(String groupID, V2TIMCallback callback) {
        markRead(V2TIMConversation.CONVERSATION_GROUP_PREFIX + groupID);
        im().succeedLater(callback);
    }

    public void markAllMessageAsRead(V2TIMCallback callback) {
        List<V2TIMConversation> list;
        synchronized (im()) {
            list = new ArrayList<>(im().conversations.values());
        }
        for (V2TIMConversation conversation : list) {
            markRead(conversation.getConversationID());
        }
        im().succeedLater(callback);
    }

    private void markRead(String conversationID) {
        V2TIMConversation conversation;
        synchronized (im()) {
            conversation = im().conversations.get(conversationID);
            if (conversation == null || conversation.unreadCount == 0) {
                return;
            }
            conversation.unreadCount = 0;
            conversation.groupAtInfoList.clear();
            for (V2TIMMessage message : conversation.messages) {
                message.read = true;
            }
        }
        V2TIMManager.getConversationManager().notifyChanged(conversation, false);
    }

    public void deleteMessageFromLocalStorage(V2TIMMessage message, V2TIMCallback callback) {
        if (message == null) {
            im().failLater(callback, 6017, "invalid parameters");
            return;
        }
        remove(Collections.singletonList(message));
        im().succeedLater(callback);
    }

    public void deleteMessages(List<V2TIMMessage> messages, V2TIMCallback callback) {
        if (messages == null) {
            im().failLater(callback, 6017, "invalid parameters");
            return;
        }
        remove(messages);
        im().succeedLater(callback);
    }

    private void remove(List<V2TIMMessage> messages) {
        List<V2TIMConversation> changed = new ArrayList<>();
        synchronized (im()) {
            for (V2TIMMessage message : messages) {
                message.status = V2TIMMessage.V2TIM_MSG_STATUS_HAS_DELETED;
                for (V2TIMConversation conversation : im().conversations.values()) {
                    if (conversation.messages.remove(message)) {
                        if (conversation.lastMessage == message) {
                            conversation.lastMessage = conversation.messages.isEmpty() ? null
                                    : conversation.messages.get(conversation.messages.size() - 1);
                        }
                        if (!changed.contains(conversation)) {
                            changed.add(conversation);
                        }
                    }
                }
            }
        }
        for (V2TIMConversation conversation : changed) {
            V2TIMManager.getConversationManager().notifyChanged(conversation, false);
        }
    }

    /**
     * Messages are kept by reference, so the edit made on the message object is already stored;
     * the listeners are told it changed.
     */
    public void modifyMessage(V2TIMMessage message, V2TIMCompleteCallback<V2TIMMessage> callback) {
        im().post(() -> {
            if (message == null) {
                if (callback != null) {
                    callback.onComplete(6017, "invalid parameters", null);
                }
                return;
            }
            for (V2TIMAdvancedMsgListener listener : advancedMsgListeners) {
                listener.onRecvMessageModified(message);
            }
            if (callback != null) {
                callback.onComplete(0, "", message);
            }
        });
    }

    public void searchLocalMessages(V2TIMMessageSearchParam param, V2TIMValueCallback<V2TIMMessageSearchResult> callback) {
        if (param == null) {
            im().failLater(callback, 6017, "invalid parameters");
            return;
        }
        V2TIMMessageSearchResult result = new V2TIMMessageSearchResult();
        synchronized (im()) {
            for (V2TIMConversation conversation : im().conversations.values()) {
                if (!TextUtils.isEmpty(param.getConversationID())
                        && !TextUtils.equals(param.getConversationID(), conversation.getConversationID())) {
                    continue;
                }
                V2TIMMessageSearchResultItem item = new V2TIMMessageSearchResultItem();
                item.conversationID = conversation.getConversationID();
                for (V2TIMMessage message : conversation.messages) {
                    if (matches(message, param)) {
                        item.messageList.add(message);
                    }
                }
                if (!item.messageList.isEmpty()) {
                    result.messageSearchResultItems.add(item);
                }
            }
        }
        int from = Math.max(param.getPageIndex(), 0) * Math.max(param.getPageSize(), 1);
        List<V2TIMMessageSearchResultItem> items = result.messageSearchResultItems;
        if (TextUtils.isEmpty(param.getConversationID()) && from > 0) {
            List<V2TIMMessageSearchResultItem> page = new ArrayList<>(
                    items.subList(Math.min(from, items.size()), Math.min(from + param.getPageSize(), items.size())));
            items.clear();
            items.addAll(page);
        }
        im().valueLater(callback, result);
    }

    private static boolean matches(V2TIMMessage message, V2TIMMessageSearchParam param) {
        if (param.getMessageTypeList() != null && !param.getMessageTypeList().isEmpty()
                && !param.getMessageTypeList().contains(message.getElemType())) {
            return false;
        }
        List<String> keywords = param.getKeywordList();
        if (keywords == null || keywords.isEmpty()) {
            return true;
        }
        String text = message.getTextElem() != null ? message.getTextElem().getText()
                : message.getFileElem() != null ? message.getFileElem().getFileName()
                : message.getCustomElem() != null ? message.getCustomElem().getDescription() : null;
        if (text == null) {
            return false;
        }
        for (String keyword : keywords) {
            if (keyword != null && text.contains(keyword)) {
                return true;
            }
        }
        return false;
    }

    public void setGroupReceiveMessageOpt(String groupID, int opt, V2TIMCallback callback) {
        V2TIMConversation conversation;
        synchronized (im()) {
            V2TIMGroupInfo info = im().groups.get(groupID);
            if (info != null) {
                info.recvOpt = opt;
            }
            conversation = im().conversations.get(V2TIMConversation.CONVERSATION_GROUP_PREFIX + groupID);
            if (conversation != null) {
                conversation.recvOpt = opt;
            }
        }
        if (conversation != null) {
            V2TIMManager.getConversationManager().notifyChanged(conversation, false);
        }
        im().succeedLater(callback);
    }

    public void setC2CReceiveMessageOpt(List<String> userIDList, int opt, V2TIMCallback callback) {
        if (userIDList != null) {
            for (String userID : userIDList) {
                V2TIMConversation conversation;
                synchronized (im()) {
                    conversation = im().conversations.get(V2TIMConversation.CONVERSATION_C2C_PREFIX + userID);
                    if (conversation != null) {
                        conversation.recvOpt = opt;
                    }
                }
                if (conversation != null) {
                    V2TIMManager.getConversationManager().notifyChanged(conversation, false);
                }
            }
        }
        im().succeedLater(callback);
    }
}

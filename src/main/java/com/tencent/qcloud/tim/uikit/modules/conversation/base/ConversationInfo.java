package com.tencent.qcloud.tim.uikit.modules.conversation.base;

import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One row of a conversation list: who it is with, its title and avatars, the last message, the
 * unread count and whether it is pinned. type is the row's view type in the list adapters.
 */
public class ConversationInfo implements Serializable, Comparable<ConversationInfo> {

    private int type;
    private int unRead;
    /**
     * The SDK conversation ID ("c2c_" or "group_" plus id).
     */
    private String conversationId;
    /**
     * The peer's user ID, or the group ID.
     */
    private String id;
    private List<Object> iconUrlList = new ArrayList<>();
    private String title;
    private boolean isGroup;
    private boolean top;
    private long lastMessageTime;
    private MessageInfo lastMessage;
    private long orderKey;
    private int recvOpt;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getUnRead() {
        return unRead;
    }

    public void setUnRead(int unRead) {
        this.unRead = unRead;
    }

    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public List<Object> getIconUrlList() {
        return iconUrlList;
    }

    public void setIconUrlList(List<Object> iconUrlList) {
        this.iconUrlList = iconUrlList;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isGroup() {
        return isGroup;
    }

    public void setGroup(boolean group) {
        isGroup = group;
    }

    public boolean isTop() {
        return top;
    }

    public void setTop(boolean top) {
        this.top = top;
    }

    /**
     * Time of the last message, in seconds.
     */
    public long getLastMessageTime() {
        return lastMessageTime;
    }

    public void setLastMessageTime(long lastMessageTime) {
        this.lastMessageTime = lastMessageTime;
    }

    public MessageInfo getLastMessage() {
        return lastMessage;
    }

    public void setLastMessage(MessageInfo lastMessage) {
        this.lastMessage = lastMessage;
    }

    public long getOrderKey() {
        return orderKey;
    }

    public void setOrderKey(long orderKey) {
        this.orderKey = orderKey;
    }

    public int getRecvOpt() {
        return recvOpt;
    }

    public void setRecvOpt(int recvOpt) {
        this.recvOpt = recvOpt;
    }

    /**
     * Pinned rows first, then newest first.
     */
    @Override
    public int compareTo(ConversationInfo other) {
        if (top != other.top) {
            return top ? -1 : 1;
        }
        return Long.compare(other.orderKey != 0 ? other.orderKey : other.lastMessageTime,
                orderKey != 0 ? orderKey : lastMessageTime);
    }

    @Override
    public String toString() {
        return "ConversationInfo{type=" + type + ", unRead=" + unRead + ", conversationId='" + conversationId
                + "', id='" + id + "', title='" + title + "', isGroup=" + isGroup + ", top=" + top
                + ", lastMessageTime=" + lastMessageTime + '}';
    }
}

// Stand-in for the Tencent IM SDK (V2TIM, com.tencent.imsdk); a local, in-memory IM service with no network.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.List;

public class V2TIMConversation {
    public static final int V2TIM_C2C = 1;
    public static final int V2TIM_GROUP = 2;
    public static final String CONVERSATION_C2C_PREFIX = "c2c_";
    public static final String CONVERSATION_GROUP_PREFIX = "group_";

    final String conversationID;
    final int type;
    final String userID;
    final String groupID;
    String groupType;
    String showName;
    String faceUrl;
    int recvOpt = V2TIMMessage.V2TIM_RECEIVE_MESSAGE;
    int unreadCount;
    V2TIMMessage lastMessage;
    String draftText;
    long draftTimestamp;
    boolean pinned;
    long markType;
    final List<V2TIMGroupAtInfo> groupAtInfoList = new ArrayList<>();
    /** the conversation's stored messages, oldest first */
    final List<V2TIMMessage> messages = new ArrayList<>();

    V2TIMConversation(int type, String targetID) {
        this.type = type;
        if (type == V2TIM_GROUP) {
            this.groupID = targetID;
            this.userID = null;
            this.conversationID = CONVERSATION_GROUP_PREFIX + targetID;
        } else {
            this.userID = targetID;
            this.groupID = null;
            this.conversationID = CONVERSATION_C2C_PREFIX + targetID;
        }
        this.showName = targetID;
    }

    public String getConversationID() {
        return conversationID;
    }

    public int getType() {
        return type;
    }

    public String getUserID() {
        return userID;
    }

    public String getGroupID() {
        return groupID;
    }

    public String getGroupType() {
        return groupType;
    }

    public String getShowName() {
        return showName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public int getRecvOpt() {
        return recvOpt;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public V2TIMMessage getLastMessage() {
        return lastMessage;
    }

    public String getDraftText() {
        return draftText;
    }

    public long getDraftTimestamp() {
        return draftTimestamp;
    }

    public boolean isPinned() {
        return pinned;
    }

    public List<Long> getMarkList() {
        List<Long> list = new ArrayList<>();
        for (int i = 0; i < 64; i++) {
            long bit = 1L << i;
            if ((markType & bit) != 0) {
                list.add(bit);
            }
        }
        return list;
    }

    public List<V2TIMGroupAtInfo> getGroupAtInfoList() {
        return groupAtInfoList;
    }

    public long getOrderKey() {
        return lastMessage == null ? draftTimestamp : lastMessage.getTimestamp();
    }
}

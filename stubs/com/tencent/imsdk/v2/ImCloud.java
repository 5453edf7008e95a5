// Stand-in for the Tencent IM cloud service that every client of the IM SDK (V2TIM) talks to; it lives in the
// app's JVM. The app's backend reaches it as it reaches the service's REST API: through setBackend.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * What the IM service keeps for all users: each user's conversations with their messages (kept while
 * the user is logged out, as the service keeps them), each user's joined groups, the members of
 * each group and those muted in it (whose messages to it fail). A message sent to a user or a group is stored for each receiver, unread. Users' profiles
 * (nickname and face) and the members of the app's groups come from the app's backend, which keeps
 * the service's accounts in step with its own users and groups.
 */
public final class ImCloud {

    /** The app's backend as the IM service knows it: the accounts and groups it imported. */
    public interface Backend {
        /** The user's profile {nickname, faceUrl}, or null for an unknown user. */
        String[] profile(String userID);

        /** The members the backend put in the group (none for groups it does not know). */
        Collection<String> members(String groupID);

        /** The name the backend gave the group, or null for a group it does not know. */
        default String groupName(String groupID) {
            return null;
        }

        /** The member's role in the group as the backend keeps it: 1 the owner, 2 an admin, else 0. */
        default int role(String groupID, String userID) {
            return 0;
        }
    }

    private static final Map<String, Map<String, V2TIMConversation>> MAILBOXES = new HashMap<>();
    private static final Map<String, Map<String, V2TIMGroupInfo>> JOINED = new HashMap<>();
    private static final Map<String, Set<String>> MEMBERS = new HashMap<>();
    /** Members muted in a group by its owner or admins: the time (seconds) their mute ends, by group and user. */
    private static final Map<String, Map<String, Long>> MUTED = new HashMap<>();
    private static volatile Backend backend;

    private ImCloud() {
    }

    public static void setBackend(Backend b) {
        backend = b;
    }

    static synchronized Map<String, V2TIMConversation> mailbox(String userID) {
        Map<String, V2TIMConversation> box = MAILBOXES.get(userID);
        if (box == null) {
            box = new LinkedHashMap<>();
            MAILBOXES.put(userID, box);
        }
        return box;
    }

    static synchronized Map<String, V2TIMGroupInfo> joined(String userID) {
        Map<String, V2TIMGroupInfo> groups = JOINED.get(userID);
        if (groups == null) {
            groups = new LinkedHashMap<>();
            JOINED.put(userID, groups);
        }
        return groups;
    }

    static synchronized void join(String groupID, String userID) {
        Set<String> members = MEMBERS.get(groupID);
        if (members == null) {
            members = new LinkedHashSet<>();
            MEMBERS.put(groupID, members);
        }
        members.add(userID);
    }

    static synchronized void quit(String groupID, String userID) {
        Set<String> members = MEMBERS.get(groupID);
        if (members != null) {
            members.remove(userID);
        }
    }

    /** The member's role as the SDK names it: the owner or an admin as the backend keeps them, else def. */
    static int role(String groupID, String userID, int def) {
        Backend b = backend;
        int role = b == null ? 0 : b.role(groupID, userID);
        return role == 1 ? V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_OWNER
                : role == 2 ? V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_ADMIN : def;
    }

    /** Mutes the member until the time given in seconds (0 lifts the mute). */
    static synchronized void mute(String groupID, String userID, long until) {
        Map<String, Long> muted = MUTED.get(groupID);
        if (muted == null) {
            muted = new HashMap<>();
            MUTED.put(groupID, muted);
        }
        muted.put(userID, until);
    }

    /** When the member's mute in the group ends (seconds), 0 for none. */
    static synchronized long mutedUntil(String groupID, String userID) {
        Map<String, Long> muted = MUTED.get(groupID);
        Long until = muted == null ? null : muted.get(userID);
        return until == null ? 0 : until;
    }

    /** The group's members: those who joined through the SDK and those the backend put in it. */
    static synchronized List<String> members(String groupID) {
        Set<String> all = new LinkedHashSet<>();
        Backend b = backend;
        if (b != null && b.members(groupID) != null) {
            all.addAll(b.members(groupID));
        }
        if (MEMBERS.get(groupID) != null) {
            all.addAll(MEMBERS.get(groupID));
        }
        return new ArrayList<>(all);
    }

    /**
     * Fills a one-to-one conversation's name and face from the peer's profile, and a group
     * conversation's name from the group's, as the service shows them.
     */
    static void showPeer(V2TIMConversation conversation) {
        if (conversation.getType() != V2TIMConversation.V2TIM_C2C) {
            Backend b = backend;
            String name = b == null ? null : b.groupName(conversation.getGroupID());
            if (name != null && !name.isEmpty()) {
                conversation.showName = name;
            }
            return;
        }
        String[] profile = profile(conversation.getUserID());
        if (profile != null) {
            conversation.showName = profile[0] == null || profile[0].isEmpty() ? conversation.getUserID() : profile[0];
            conversation.faceUrl = profile[1];
        }
    }

    static String[] profile(String userID) {
        Backend b = backend;
        return b == null || userID == null ? null : b.profile(userID);
    }

    /**
     * A custom message the app's backend posts to a group in a member's name (the REST API's group
     * message): stored for every member, the sender's own copy as sent by them (the sender's group
     * chat shows it as their own).
     */
    public static void postGroupCustom(String groupID, String sender, byte[] data) {
        V2TIMCustomElem elem = new V2TIMCustomElem();
        elem.setData(data);
        V2TIMMessage message = new V2TIMMessage(V2TIMElem.V2TIM_ELEM_TYPE_CUSTOM, elem);
        message.groupID = groupID;
        message.sender = sender;
        String[] profile = profile(sender);
        message.nickName = profile == null ? null : profile[0];
        message.faceUrl = profile == null ? null : profile[1];
        message.self = true;
        message.read = true;
        message.timestamp = System.currentTimeMillis() / 1000;
        message.status = V2TIMMessage.V2TIM_MSG_STATUS_SEND_SUCC;
        deliver(message, null);
        synchronized (ImCloud.class) {
            String key = V2TIMConversation.CONVERSATION_GROUP_PREFIX + groupID;
            V2TIMConversation conversation = mailbox(sender).get(key);
            if (conversation == null) {
                conversation = new V2TIMConversation(V2TIMConversation.V2TIM_GROUP, groupID);
                mailbox(sender).put(key, conversation);
            }
            conversation.messages.add(message);
            conversation.lastMessage = message;
        }
    }

    /**
     * A custom message the app's backend posts from one user to another (the REST API's one-to-one
     * message, synced to the sender's devices too): kept for both, the sender's copy as sent by them,
     * the receiver's unread; the one of the two who is logged in gets theirs live, as the service
     * pushes a message to a logged-in client.
     */
    public static void postC2CCustom(String sender, String receiver, byte[] data) {
        V2TIMCustomElem elem = new V2TIMCustomElem();
        elem.setData(data);
        V2TIMMessage sent = c2c(elem, sender, receiver);
        sent.seq = V2TIMManager.getInstance().nextSeq();
        sent.self = true;
        sent.read = true;
        V2TIMMessage received = c2c(elem, sender, sender);
        received.msgID = sent.msgID;
        received.seq = sent.seq;
        keep(sender, sent);
        keep(receiver, received);
    }

    /** A one-to-one message from the sender as kept in the conversation with userID: the receiver in the sender's copy, the sender in the receiver's. */
    private static V2TIMMessage c2c(V2TIMCustomElem elem, String sender, String userID) {
        V2TIMMessage message = new V2TIMMessage(V2TIMElem.V2TIM_ELEM_TYPE_CUSTOM, elem);
        String[] profile = profile(sender);
        message.sender = sender;
        message.nickName = profile == null ? null : profile[0];
        message.faceUrl = profile == null ? null : profile[1];
        message.userID = userID;
        message.status = V2TIMMessage.V2TIM_MSG_STATUS_SEND_SUCC;
        return message;
    }

    /** Keeps a one-to-one message in its owner's conversation with its userID; a logged-in owner receives it live. */
    private static void keep(String owner, V2TIMMessage message) {
        if (owner.equals(V2TIMManager.getInstance().getLoginUser())) {
            V2TIMManager.getMessageManager().receive(message);
            return;
        }
        synchronized (ImCloud.class) {
            String key = V2TIMConversation.CONVERSATION_C2C_PREFIX + message.userID;
            V2TIMConversation conversation = mailbox(owner).get(key);
            if (conversation == null) {
                conversation = new V2TIMConversation(V2TIMConversation.V2TIM_C2C, message.userID);
                mailbox(owner).put(key, conversation);
            }
            conversation.messages.add(message);
            conversation.lastMessage = message;
            conversation.unreadCount += message.self ? 0 : 1;
        }
    }

    /**
     * Stores a sent message for its receivers: the peer of a one-to-one message, or each member of
     * the group but the sender (a live room's group, AVChatRoom, keeps no messages for anyone).
     */
    static void deliver(V2TIMMessage sent, String groupType) {
        List<String> receivers = new ArrayList<>();
        if (sent.groupID == null) {
            receivers.add(sent.userID);
        } else if (!V2TIMManager.GROUP_TYPE_AVCHATROOM.equals(groupType)) {
            receivers.addAll(members(sent.groupID));
        }
        String[] senderProfile = profile(sent.sender);
        for (String receiver : receivers) {
            if (receiver == null || receiver.equals(sent.sender)) {
                continue;
            }
            V2TIMMessage copy = new V2TIMMessage(sent.elemType, sent.elem);
            copy.msgID = sent.msgID;
            copy.timestamp = sent.timestamp;
            copy.seq = sent.seq;
            copy.random = sent.random;
            copy.sender = sent.sender;
            copy.nickName = senderProfile == null ? null : senderProfile[0];
            copy.faceUrl = senderProfile == null ? null : senderProfile[1];
            copy.groupID = sent.groupID;
            copy.userID = sent.groupID == null ? sent.sender : null;
            copy.status = V2TIMMessage.V2TIM_MSG_STATUS_SEND_SUCC;
            copy.priority = sent.priority;
            copy.setCloudCustomData(sent.getCloudCustomData());
            copy.groupAtUserList.addAll(sent.groupAtUserList);
            if (receiver.equals(V2TIMManager.getInstance().getLoginUser())) {
                V2TIMManager.getMessageManager().receive(copy); // a logged-in member gets it live
                continue;
            }
            synchronized (ImCloud.class) {
                Map<String, V2TIMConversation> box = mailbox(receiver);
                String key = sent.groupID == null ? V2TIMConversation.CONVERSATION_C2C_PREFIX + sent.sender
                        : V2TIMConversation.CONVERSATION_GROUP_PREFIX + sent.groupID;
                V2TIMConversation conversation = box.get(key);
                if (conversation == null) {
                    conversation = new V2TIMConversation(sent.groupID == null ? V2TIMConversation.V2TIM_C2C : V2TIMConversation.V2TIM_GROUP,
                            sent.groupID == null ? sent.sender : sent.groupID);
                    box.put(key, conversation);
                }
                conversation.messages.add(copy);
                if (!sent.isExcludedFromLastMessage()) {
                    conversation.lastMessage = copy;
                }
                if (!sent.isExcludedFromUnreadCount()) {
                    conversation.unreadCount++;
                }
            }
        }
    }
}

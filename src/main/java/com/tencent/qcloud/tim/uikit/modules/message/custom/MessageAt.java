package com.tencent.qcloud.tim.uikit.modules.message.custom;

import java.io.Serializable;
import java.util.List;

/**
 * Payload of a message that mentions group members: the text, the user it answers or mentions
 * first, every mentioned user, and whether it answers a question packet.
 */
public class MessageAt implements Serializable {

    private User user;
    private String content;
    private List<User> atUsers;
    private int isAnswer;

    public MessageAt() {
    }

    public MessageAt(String uid, String userName, String content) {
        this.user = new User(uid, userName);
        this.content = content;
    }

    public User getUser() {
        return user;
    }

    public String getContent() {
        return content;
    }

    public List<User> getAtUsers() {
        return atUsers;
    }

    public void setAtUsers(List<User> atUsers) {
        this.atUsers = atUsers;
    }

    public int getIsAnswer() {
        return isAnswer;
    }

    public void setIsAnswer(int isAnswer) {
        this.isAnswer = isAnswer;
    }

    /**
     * A mentioned user; showName is the text shown for the mention ("@name").
     */
    public static class User implements Serializable {
        private String uid;
        private String userName;
        private String showName;

        public User() {
        }

        public User(String uid, String userName) {
            this.uid = uid;
            this.userName = userName;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getShowName() {
            return showName;
        }

        public void setShowName(String showName) {
            this.showName = showName;
        }
    }
}

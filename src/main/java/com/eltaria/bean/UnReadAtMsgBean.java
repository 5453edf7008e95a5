package com.eltaria.bean;

import java.io.Serializable;

public class UnReadAtMsgBean implements Serializable {

    public static class ListBean implements Serializable {
        private String sendUid;
        private String sendNickname;
        private String gid;
        private String groupName;

        public String getSendUid() {
            return sendUid;
        }

        public void setSendUid(String sendUid) {
            this.sendUid = sendUid;
        }

        public String getSendNickname() {
            return sendNickname;
        }

        public void setSendNickname(String sendNickname) {
            this.sendNickname = sendNickname;
        }

        public String getGid() {
            return gid;
        }

        public void setGid(String gid) {
            this.gid = gid;
        }

        public String getGroupName() {
            return groupName;
        }

        public void setGroupName(String groupName) {
            this.groupName = groupName;
        }
    }
}

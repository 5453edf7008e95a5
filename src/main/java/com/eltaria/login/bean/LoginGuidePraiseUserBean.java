package com.eltaria.login.bean;

import java.io.Serializable;
import java.util.List;

public class LoginGuidePraiseUserBean implements Serializable {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One recommended user; the members are those the praise pager reads.
     */
    public static class ListBean implements Serializable {
        private String uid;
        private String nickname;
        private String avatar;
        private String content;// 好评内容

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}

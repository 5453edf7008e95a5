package com.eltaria.login.bean;

import java.io.Serializable;
import java.util.List;

public class LoginGuideRecommendIslandBean implements Serializable {
    private List<GroupInfoBean> list;

    public List<GroupInfoBean> getList() {
        return list;
    }

    public void setList(List<GroupInfoBean> list) {
        this.list = list;
    }

    public static class GroupInfoBean implements Serializable {
        private boolean selected;
        private String gid;
        private String name;
        private String avatar;

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public String getGid() {
            return gid;
        }

        public void setGid(String gid) {
            this.gid = gid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }
    }
}

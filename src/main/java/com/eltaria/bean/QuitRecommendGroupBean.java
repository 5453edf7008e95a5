/*
 * Holds a title and a list of groups, each described by avatar, numeric gid, introduction and
 * name; it is a plain data holder with no logic.
 */
package com.eltaria.bean;

import java.util.List;

public class QuitRecommendGroupBean {

    private String title;
    /**
     * Null until set; nothing here guarantees a non-null or non-empty list.
     */
    private List<GroupsBean> groups;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<GroupsBean> getGroups() {
        return groups;
    }

    public void setGroups(List<GroupsBean> groups) {
        this.groups = groups;
    }

    /**
     * Static, so group entries can be created without an enclosing QuitRecommendGroupBean
     * instance.
     */
    public static class GroupsBean {

        private String avatar;
        private int gid;
        private String introduction;
        private String name;

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public int getGid() {
            return gid;
        }

        public void setGid(int gid) {
            this.gid = gid;
        }

        public String getIntroduction() {
            return introduction;
        }

        public void setIntroduction(String introduction) {
            this.introduction = introduction;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}

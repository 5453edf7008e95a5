package com.eltaria.found.entity;

import java.io.Serializable;
import java.util.List;

public class FoundGroupBean implements Serializable {
    private String gid;
    private boolean isJoin;
    private int isApply;
    private String avatar;
    private String name;
    private List<TagBean> tag;
    private String peopleNumber;
    private String introduction;

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public boolean getIsJoin() {
        return isJoin;
    }

    public void setIsJoin(boolean isJoin) {
        this.isJoin = isJoin;
    }

    public int getIsApply() {
        return isApply;
    }

    public void setIsApply(int isApply) {
        this.isApply = isApply;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<TagBean> getTag() {
        return tag;
    }

    public void setTag(List<TagBean> tag) {
        this.tag = tag;
    }

    public String getPeopleNumber() {
        return peopleNumber;
    }

    public void setPeopleNumber(String peopleNumber) {
        this.peopleNumber = peopleNumber;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public static class TagBean implements Serializable {
        private String name;
        private String colorStart;
        private String colorEnd;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getColorStart() {
            return colorStart;
        }

        public void setColorStart(String colorStart) {
            this.colorStart = colorStart;
        }

        public String getColorEnd() {
            return colorEnd;
        }

        public void setColorEnd(String colorEnd) {
            this.colorEnd = colorEnd;
        }
    }
}

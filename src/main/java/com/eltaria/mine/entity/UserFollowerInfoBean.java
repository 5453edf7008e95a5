/*
 * Combines one boss record, a list of entries with divide values, a config list of
 * BuyPkConfigBean, the counters freeNumber, surplusNumber and workNum, and an isRelease flag.
 * Every class here is a plain holder whose accessors read or write one field. Nothing ties the
 * counters to each other or to the lists.
 */
package com.eltaria.mine.entity;

import com.eltaria.bean.BuyPkConfigBean;

import java.util.List;

public class UserFollowerInfoBean {

    /**
     * Null until setBoss is called, so callers reading its avatar, nickname or uid need a null
     * check.
     */
    private BossBean boss;
    private int freeNumber;
    private int surplusNumber;

    /**
     * The workNum field is declared further down; Java allows members in any order, so these
     * accessors work wherever the field is placed.
     */
    public int getWorkNum() {
        return workNum;
    }

    public void setWorkNum(int workNum) {
        this.workNum = workNum;
    }

    private int workNum;
    /**
     * Starts false, which is also the default for a boolean field.
     */
    private boolean isRelease = false;
    private List<BuyPkConfigBean> config;
    private List<ListBean> list;

    public BossBean getBoss() {
        return boss;
    }

    public List<BuyPkConfigBean> getConfig() {
        return config;
    }

    public int getFreeNumber() {
        return freeNumber;
    }

    public List<ListBean> getList() {
        return list;
    }

    public int getSurplusNumber() {
        return surplusNumber;
    }

    /**
     * Together with setRelease, this forms a JavaBeans property named "release", even though the
     * field is isRelease.
     */
    public boolean isRelease() {
        return isRelease;
    }

    public void setBoss(BossBean boss) {
        this.boss = boss;
    }

    public void setConfig(List<BuyPkConfigBean> config) {
        this.config = config;
    }

    public void setFreeNumber(int freeNumber) {
        this.freeNumber = freeNumber;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public void setRelease(boolean release) {
        isRelease = release;
    }

    public void setSurplusNumber(int surplusNumber) {
        this.surplusNumber = surplusNumber;
    }


    /**
     * Static nested; it is built and filled on its own, then attached with setBoss.
     */
    public static class BossBean {

        private String avatar;
        private String nickname;
        private int uid;

        public String getAvatar() {
            return avatar;
        }

        public String getNickname() {
            return nickname;
        }

        public int getUid() {
            return uid;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }
    }

    /**
     * Each entry holds two ints, divide and divideCharm, that are set independently; this class
     * does not compute one from the other.
     */
    public static class ListBean {

        private String avatar;
        private int divide;
        private int divideCharm;
        private String nickname;
        private int uid;

        public String getAvatar() {
            return avatar;
        }

        public int getDivide() {
            return divide;
        }

        public int getDivideCharm() {
            return divideCharm;
        }

        public String getNickname() {
            return nickname;
        }

        public int getUid() {
            return uid;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setDivide(int divide) {
            this.divide = divide;
        }

        public void setDivideCharm(int divideCharm) {
            this.divideCharm = divideCharm;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }
    }
}

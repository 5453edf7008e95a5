package com.eltaria.pk.bean;

import java.io.Serializable;
import java.util.List;

public class UserPkInfoBean implements Serializable {
    private List<ConfigBean> config;
    private int personnelStatus;
    private int surplusPkNumber;
    private PkUserBean bossUser;
    private PkUserBean otherUser;
    private PkUserBean selfUser;
    private int bossUid;
    private int charmBoss;

    public List<ConfigBean> getConfig() {
        return config;
    }

    public void setConfig(List<ConfigBean> config) {
        this.config = config;
    }

    public int getPersonnelStatus() {
        return personnelStatus;
    }

    public void setPersonnelStatus(int personnelStatus) {
        this.personnelStatus = personnelStatus;
    }

    public int getSurplusPkNumber() {
        return surplusPkNumber;
    }

    public void setSurplusPkNumber(int surplusPkNumber) {
        this.surplusPkNumber = surplusPkNumber;
    }

    public PkUserBean getBossUser() {
        return bossUser;
    }

    public void setBossUser(PkUserBean bossUser) {
        this.bossUser = bossUser;
    }

    public PkUserBean getOtherUser() {
        return otherUser;
    }

    public void setOtherUser(PkUserBean otherUser) {
        this.otherUser = otherUser;
    }

    public PkUserBean getSelfUser() {
        return selfUser;
    }

    public void setSelfUser(PkUserBean selfUser) {
        this.selfUser = selfUser;
    }

    public int getBossUid() {
        return bossUid;
    }

    public void setBossUid(int bossUid) {
        this.bossUid = bossUid;
    }

    public int getCharmBoss() {
        return charmBoss;
    }

    public void setCharmBoss(int charmBoss) {
        this.charmBoss = charmBoss;
    }

    public static class PkUserBean implements Serializable {
        private String nickname;
        private int wallLevelVal;
        private int wallLevel;
        private int guardGiftVal;
        private int guardGiftNum;
        private int supremeGiftVal;
        private int supremeGiftNum;
        private int todayFighting;
        private String avatar;
        private int fighting;
        private String genderText;

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public int getWallLevelVal() {
            return wallLevelVal;
        }

        public void setWallLevelVal(int wallLevelVal) {
            this.wallLevelVal = wallLevelVal;
        }

        public int getWallLevel() {
            return wallLevel;
        }

        public void setWallLevel(int wallLevel) {
            this.wallLevel = wallLevel;
        }

        public int getGuardGiftVal() {
            return guardGiftVal;
        }

        public void setGuardGiftVal(int guardGiftVal) {
            this.guardGiftVal = guardGiftVal;
        }

        public int getGuardGiftNum() {
            return guardGiftNum;
        }

        public void setGuardGiftNum(int guardGiftNum) {
            this.guardGiftNum = guardGiftNum;
        }

        public int getSupremeGiftVal() {
            return supremeGiftVal;
        }

        public void setSupremeGiftVal(int supremeGiftVal) {
            this.supremeGiftVal = supremeGiftVal;
        }

        public int getSupremeGiftNum() {
            return supremeGiftNum;
        }

        public void setSupremeGiftNum(int supremeGiftNum) {
            this.supremeGiftNum = supremeGiftNum;
        }

        public int getTodayFighting() {
            return todayFighting;
        }

        public void setTodayFighting(int todayFighting) {
            this.todayFighting = todayFighting;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public int getFighting() {
            return fighting;
        }

        public void setFighting(int fighting) {
            this.fighting = fighting;
        }

        public String getGenderText() {
            return genderText;
        }

        public void setGenderText(String genderText) {
            this.genderText = genderText;
        }
    }

    public static class ConfigBean implements Serializable {
        private String name;
        private int id;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }
    }
}

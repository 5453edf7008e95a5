/*
 * Holds two lists, group and user, plus two top-level values: an official-news flag and a
 * push-status int. Every type here is a mutable record whose getters return exactly what was set;
 * none of them computes, merges or sorts anything. User entries carry their own nested VIP
 * decoration type and an intimacy object whose class is a plain subclass of ChatInfo.Intimacy.
 */
package com.eltaria.bean;

import java.util.List;

public class SocketSessionAllBean {

    /**
     * Read with isHasOfficialNews, which adds an is prefix to a field already named
     * hasOfficialNews; false until set.
     */
    private boolean hasOfficialNews;
    private int pushStatusPop;
    /**
     * Both lists stay null until set, and the getters return the stored list itself rather than a
     * copy, so edits through a returned list change this object.
     */
    private List<GroupBean> group;
    private List<UserBean> user;

    public List<GroupBean> getGroup() {
        return group;
    }

    /**
     * An int with no range check; any value received is returned unchanged.
     */
    public int getPushStatusPop() {
        return pushStatusPop;
    }

    public List<UserBean> getUser() {
        return user;
    }

    public boolean isHasOfficialNews() {
        return hasOfficialNews;
    }

    public void setGroup(List<GroupBean> group) {
        this.group = group;
    }

    public void setHasOfficialNews(boolean hasOfficialNews) {
        this.hasOfficialNews = hasOfficialNews;
    }

    public void setPushStatusPop(int pushStatusPop) {
        this.pushStatusPop = pushStatusPop;
    }

    public void setUser(List<UserBean> user) {
        this.user = user;
    }

    /**
     * One group entry; its counts default to 0 and rankDecoration to null until set, and no count
     * is bounded or checked against another, so atMsgNum may exceed any other count.
     */
    public static class GroupBean {

        private int atBonusNum;
        private int atMsgNum;
        private int birthdayYear;
        private int bonusNum;
        private int gid;
        private int giftNum;
        /**
         * Uses GroupAvatarDecoration, a different type from the AvatarDecoration held by UserBean.
         */
        private GroupAvatarDecoration rankDecoration;

        public int getAtBonusNum() {
            return atBonusNum;
        }

        public int getAtMsgNum() {
            return atMsgNum;
        }

        public int getBirthdayYear() {
            return birthdayYear;
        }

        public int getBonusNum() {
            return bonusNum;
        }

        public int getGid() {
            return gid;
        }

        public int getGiftNum() {
            return giftNum;
        }

        public GroupAvatarDecoration getRankDecoration() {
            return rankDecoration;
        }

        public void setAtBonusNum(int atBonusNum) {
            this.atBonusNum = atBonusNum;
        }

        public void setAtMsgNum(int atMsgNum) {
            this.atMsgNum = atMsgNum;
        }

        public void setBirthdayYear(int birthdayYear) {
            this.birthdayYear = birthdayYear;
        }

        public void setBonusNum(int bonusNum) {
            this.bonusNum = bonusNum;
        }

        public void setGid(int gid) {
            this.gid = gid;
        }

        public void setGiftNum(int giftNum) {
            this.giftNum = giftNum;
        }

        public void setRankDecoration(GroupAvatarDecoration rankDecoration) {
            this.rankDecoration = rankDecoration;
        }
    }

    /**
     * One user entry; numeric fields start at 0, booleans at false and references at null, and
     * sendNum, though written with an explicit 0, starts the same way.
     */
    public static class UserBean {

        private AvatarDecoration avatarDecoration;
        private int bonusNum;
        private int from;
        private int giftNum;
        /**
         * Typed as SocketTwainUpBean, which adds nothing to ChatInfo.Intimacy, so any object of
         * that subclass fits here but a plain ChatInfo.Intimacy does not.
         */
        private SocketTwainUpBean intimacy;
        private int isBirthday;
        private int isHello;
        private int isLivingId;
        private int isLock;
        /**
         * Accessors drop the is prefix: isNewMan() and setNewMan(boolean) read and write this
         * field, and isVip follows the same pattern.
         */
        private boolean isNewMan;
        private boolean isVip;
        private int isZodiac;
        /**
         * A String, while vipLevel below is an int; the two are never converted or compared here.
         */
        private String level;
        private int mark;
        /**
         * A long, unlike the int ids; stored and returned without any unit conversion.
         */
        private long matchTime;
        private int sendNum = 0;
        private int sessionMark;
        private int uid;
        /**
         * Holds the nested UserBean.VipDecorationBean and stays null until set; there is no eager
         * default as in SeatUserBean.
         */
        private VipDecorationBean vipDecoration;
        private int vipLevel;


        public AvatarDecoration getAvatarDecoration() {
            return avatarDecoration;
        }

        public int getBonusNum() {
            return bonusNum;
        }

        public int getFrom() {
            return from;
        }

        public int getGiftNum() {
            return giftNum;
        }

        public SocketTwainUpBean getIntimacy() {
            return intimacy;
        }

        public int getIsBirthday() {
            return isBirthday;
        }

        public int getIsHello() {
            return isHello;
        }

        public int getIsLivingId() {
            return isLivingId;
        }

        public int getIsLock() {
            return isLock;
        }

        public int getIsZodiac() {
            return isZodiac;
        }

        public String getLevel() {
            return level;
        }

        public int getMark() {
            return mark;
        }

        public long getMatchTime() {
            return matchTime;
        }

        public int getSendNum() {
            return sendNum;
        }

        public int getSessionMark() {
            return sessionMark;
        }

        public int getUid() {
            return uid;
        }

        public VipDecorationBean getVipDecoration() {
            return vipDecoration;
        }

        public int getVipLevel() {
            return vipLevel;
        }

        public boolean isNewMan() {
            return isNewMan;
        }

        public boolean isVip() {
            return isVip;
        }

        public void setAvatarDecoration(AvatarDecoration avatarDecoration) {
            this.avatarDecoration = avatarDecoration;
        }

        public void setBonusNum(int bonusNum) {
            this.bonusNum = bonusNum;
        }

        public void setFrom(int from) {
            this.from = from;
        }

        public void setGiftNum(int giftNum) {
            this.giftNum = giftNum;
        }

        public void setIntimacy(SocketTwainUpBean intimacy) {
            this.intimacy = intimacy;
        }

        public void setIsBirthday(int isBirthday) {
            this.isBirthday = isBirthday;
        }

        public void setIsHello(int isHello) {
            this.isHello = isHello;
        }

        public void setIsLivingId(int isLivingId) {
            this.isLivingId = isLivingId;
        }

        public void setIsLock(int isLock) {
            this.isLock = isLock;
        }

        public void setIsZodiac(int isZodiac) {
            this.isZodiac = isZodiac;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public void setMark(int mark) {
            this.mark = mark;
        }

        public void setMatchTime(long matchTime) {
            this.matchTime = matchTime;
        }

        public void setNewMan(boolean newMan) {
            isNewMan = newMan;
        }

        public void setSendNum(int sendNum) {
            this.sendNum = sendNum;
        }

        public void setSessionMark(int sessionMark) {
            this.sessionMark = sessionMark;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public void setVip(boolean vip) {
            isVip = vip;
        }

        public void setVipDecoration(VipDecorationBean vipDecoration) {
            this.vipDecoration = vipDecoration;
        }

        public void setVipLevel(int vipLevel) {
            this.vipLevel = vipLevel;
        }


        /**
         * A separate type from SeatUserBean.VipDecorationBean despite the same two int fields, and
         * unlike it not Serializable, so an object of one cannot be assigned to the other.
         */
        public static class VipDecorationBean {

            private int isShow;
            private int vipNicknameColor;

            public int getIsShow() {
                return isShow;
            }

            public int getVipNicknameColor() {
                return vipNicknameColor;
            }

            public void setIsShow(int isShow) {
                this.isShow = isShow;
            }

            public void setVipNicknameColor(int vipNicknameColor) {
                this.vipNicknameColor = vipNicknameColor;
            }
        }
    }
}

/*
 * Holds a list of entries, each a mutable record whose fields are read and written only through
 * plain getters and setters with no checks or conversions. The outer class stores the list it is
 * given without copying it, so the caller and this bean share one list. Each ListBean carries
 * per-entry values, including two booleans that start false and a bonusType that starts at 0.
 */
package com.eltaria.bean;

import java.util.List;

public class UnReadBonusMsgBean {

    /**
     * Starts as null, so getList returns null until setList is called.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Static nested class, so entries can be created without an outer UnReadBonusMsgBean.
     */
    public static class ListBean{
        private String bonusSecret;
        /**
         * Explicitly set to 0, the same value an int field gets by default.
         */
        private int bonusType =  0;
        private int id;
        private int isGet;
        private String sendAvatar;
        private String sendNickname;
        private int sendUid;
        private int sendUserOwner;
        private String time;
        /**
         * Both flags start false. Their getters keep the is prefix while their setters drop it, so
         * the derived bean property names are openBonuses and rebateBonuses.
         */
        private boolean isOpenBonuses = false;
        private boolean isRebateBonuses = false;

        public String getBonusSecret() {
            return bonusSecret;
        }

        public int getBonusType() {
            return bonusType;
        }

        public int getId() {
            return id;
        }

        public int getIsGet() {
            return isGet;
        }

        public String getSendAvatar() {
            return sendAvatar;
        }

        public String getSendNickname() {
            return sendNickname;
        }

        public int getSendUid() {
            return sendUid;
        }

        public int getSendUserOwner() {
            return sendUserOwner;
        }

        public String getTime() {
            return time;
        }

        public boolean isOpenBonuses() {
            return isOpenBonuses;
        }

        public boolean isRebateBonuses() {
            return isRebateBonuses;
        }

        public void setBonusSecret(String bonusSecret) {
            this.bonusSecret = bonusSecret;
        }

        public void setBonusType(int bonusType) {
            this.bonusType = bonusType;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setIsGet(int isGet) {
            this.isGet = isGet;
        }

        /**
         * Writes the isOpenBonuses field; the parameter name lacks the is prefix, so no this
         * qualifier is needed. setRebateBonuses below works the same way.
         */
        public void setOpenBonuses(boolean openBonuses) {
            isOpenBonuses = openBonuses;
        }

        public void setRebateBonuses(boolean rebateBonuses) {
            isRebateBonuses = rebateBonuses;
        }

        public void setSendAvatar(String sendAvatar) {
            this.sendAvatar = sendAvatar;
        }

        public void setSendNickname(String sendNickname) {
            this.sendNickname = sendNickname;
        }

        public void setSendUid(int sendUid) {
            this.sendUid = sendUid;
        }

        public void setSendUserOwner(int sendUserOwner) {
            this.sendUserOwner = sendUserOwner;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }
}

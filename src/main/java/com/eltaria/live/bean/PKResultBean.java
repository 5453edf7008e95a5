/*
 * PK result holding a PK id and one record per side, exposed through getters and setters. OtherDTO
 * and SelfDTO carry the same six fields, uid, nickname, avatar, live id, gift points and result,
 * but are separate types, so a value of one cannot be passed where the other is expected. The
 * sample gives self 100 gift points with result 2 and other 99 with result 3.
 */
package com.eltaria.live.bean;

public class PKResultBean {
    /**
     * pkId : 1
     * other : {"uid":0,"nickname":"","avatar":"","liveId":12,"giftPointNum":99,"result":3}
     * self : {"uid":0,"nickname":"","avatar":"","liveId":12,"giftPointNum":100,"result":2}
     */

    private int pkId;
    /**
     * Null until setOther or parsing fills it; self behaves the same way.
     */
    private OtherDTO other;
    private SelfDTO self;

    /**
     * The PK id is an int here, whereas LivePkDataBean and LivePkMatchEntity keep the PK id as a
     * string.
     */
    public int getPkId() {
        return pkId;
    }

    public void setPkId(int pkId) {
        this.pkId = pkId;
    }

    public OtherDTO getOther() {
        return other;
    }

    public void setOther(OtherDTO other) {
        this.other = other;
    }

    public SelfDTO getSelf() {
        return self;
    }

    public void setSelf(SelfDTO self) {
        this.self = self;
    }

    /**
     * Opponent side; the sample has liveId 12, 99 gift points and result 3.
     */
    public static class OtherDTO {
        /**
         * uid : 0
         * nickname :
         * avatar :
         * liveId : 12
         * giftPointNum : 99
         * result : 3
         */

        private int uid;
        private String nickname;
        private String avatar;
        private int liveId;
        private int giftPointNum;
        private int result;

        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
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

        public int getLiveId() {
            return liveId;
        }

        public void setLiveId(int liveId) {
            this.liveId = liveId;
        }

        public int getGiftPointNum() {
            return giftPointNum;
        }

        public void setGiftPointNum(int giftPointNum) {
            this.giftPointNum = giftPointNum;
        }

        /**
         * Returns the result code as sent; nothing in this class maps the code to a meaning.
         */
        public int getResult() {
            return result;
        }

        public void setResult(int result) {
            this.result = result;
        }
    }

    /**
     * Own side, field for field the same as OtherDTO; a field added to one must also be added to
     * the other for both sides to carry it.
     */
    public static class SelfDTO {
        /**
         * uid : 0
         * nickname :
         * avatar :
         * liveId : 12
         * giftPointNum : 100
         * result : 2
         */

        private int uid;
        private String nickname;
        private String avatar;
        private int liveId;
        private int giftPointNum;
        private int result;

        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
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

        public int getLiveId() {
            return liveId;
        }

        public void setLiveId(int liveId) {
            this.liveId = liveId;
        }

        public int getGiftPointNum() {
            return giftPointNum;
        }

        public void setGiftPointNum(int giftPointNum) {
            this.giftPointNum = giftPointNum;
        }

        /**
         * Returns the result code as sent; the sample gives 2 for this side.
         */
        public int getResult() {
            return result;
        }

        public void setResult(int result) {
            this.result = result;
        }
    }
}

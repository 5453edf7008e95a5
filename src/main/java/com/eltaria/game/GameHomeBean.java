/*
 * Holds the game home screen's data: the player's coin and ad counters, a daily-diamond flag, a
 * rank entry, play statistics and a list of room entries. The three nested beans carry the rank
 * avatar and uid, the user's diamond, play, score and win counts, and each listed room's owner,
 * title, size and status. Every accessor is a plain get or set with no validation and no defaults.
 */
package com.eltaria.game;

import java.util.List;

public class GameHomeBean {

    private int adTimes;
    private int coin;
    private int coinNum;
    private String gameId;
    /**
     * Boxed Boolean, unlike the primitive fields, so it can be null when no value was set; the
     * primitive fields start at 0 or false instead.
     */
    private Boolean getDailyDiamond;
    private RankInfoBean rankInfo;
    /**
     * Primitive boolean, read through isShowAdButton rather than a get-prefixed getter.
     */
    private boolean showAdButton;
    private int surplusAdTimes;
    private UserInfoBean userInfo;
    /**
     * No empty default, so getList returns null until setList is called.
     */
    private List<ListBean> list;

    public int getAdTimes() {
        return adTimes;
    }

    public int getCoin() {
        return coin;
    }

    public int getCoinNum() {
        return coinNum;
    }

    public String getGameId() {
        return gameId;
    }

    /**
     * The doubled "get" comes from the field name getDailyDiamond; callers should check for null
     * before unboxing.
     */
    public Boolean getGetDailyDiamond() {
        return getDailyDiamond;
    }

    public RankInfoBean getRankInfo() {
        return rankInfo;
    }

    public int getSurplusAdTimes() {
        return surplusAdTimes;
    }

    public UserInfoBean getUserInfo() {
        return userInfo;
    }

    public List<ListBean> getList() {
        return list;
    }

    public boolean isShowAdButton() {
        return showAdButton;
    }

    public void setAdTimes(int adTimes) {
        this.adTimes = adTimes;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public void setCoinNum(int coinNum) {
        this.coinNum = coinNum;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public void setGetDailyDiamond(Boolean getDailyDiamond) {
        this.getDailyDiamond = getDailyDiamond;
    }

    public void setRankInfo(RankInfoBean rankInfo) {
        this.rankInfo = rankInfo;
    }

    public void setShowAdButton(boolean showAdButton) {
        this.showAdButton = showAdButton;
    }

    public void setSurplusAdTimes(int surplusAdTimes) {
        this.surplusAdTimes = surplusAdTimes;
    }

    public void setUserInfo(UserInfoBean userInfo) {
        this.userInfo = userInfo;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class RankInfoBean {

        private String avatar;
        /**
         * An int here, while GameRoomDetailBean keeps uid as a String.
         */
        private int uid;

        public String getAvatar() {
            return avatar;
        }

        public int getUid() {
            return uid;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }
    }

    public static class UserInfoBean {

        private int diamondNum;
        private int playTimes;
        private int score;
        private int winTimes;

        public int getDiamondNum() {
            return diamondNum;
        }

        public int getPlayTimes() {
            return playTimes;
        }

        public int getScore() {
            return score;
        }

        public int getWinTimes() {
            return winTimes;
        }

        public void setDiamondNum(int diamondNum) {
            this.diamondNum = diamondNum;
        }

        public void setPlayTimes(int playTimes) {
            this.playTimes = playTimes;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public void setWinTimes(int winTimes) {
            this.winTimes = winTimes;
        }
    }

    public static class ListBean {

        private String avatar;
        private String nickname;
        private int peopleNum;
        /**
         * An int here, while GameFloatUtil and the route extras carry room ids as Strings.
         */
        private int roomId;
        private int status;
        private String title;
        private int uid;

        public String getAvatar() {
            return avatar;
        }

        public String getNickname() {
            return nickname;
        }

        public int getPeopleNum() {
            return peopleNum;
        }

        public int getRoomId() {
            return roomId;
        }

        public int getStatus() {
            return status;
        }

        public String getTitle() {
            return title;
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

        public void setPeopleNum(int peopleNum) {
            this.peopleNum = peopleNum;
        }

        public void setRoomId(int roomId) {
            this.roomId = roomId;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }
    }
}

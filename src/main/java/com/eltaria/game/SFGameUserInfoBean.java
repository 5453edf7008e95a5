/*
 * A mutable data holder for a game user's summary, nested into user stats, level band, banner, and
 * rank entry beans. No field is validated or derived from another. Until a setter runs, objects
 * are null, ints are 0 and booleans are false. The nested classes are static, so each can be built
 * and filled without an outer instance.
 */
package com.eltaria.game;

public class SFGameUserInfoBean {

    private UserInfoBean userInfo;
    private LevelInfoBean levelInfo;
    private BannerBean banner;
    /**
     * Only written and read through its accessors; nothing here ties it to adTimes or
     * surplusAdTimes.
     */
    private boolean showAdButton;
    /**
     * Independent of surplusAdTimes: setting one never updates the other, so a caller that needs
     * "remaining = total - used" must keep both in step itself.
     */
    private int adTimes;
    /**
     * Separate from the coin field below; no code here copies between coinNum and coin, so each
     * must be set on its own.
     */
    private int coinNum;
    private RankInfoBean rankInfo;
    /**
     * Its accessor is isGetDailyDiamond, following the boolean naming pattern with the field name
     * kept whole.
     */
    private boolean getDailyDiamond;
    private int surplusAdTimes;
    private int coin;

    public UserInfoBean getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfoBean userInfo) {
        this.userInfo = userInfo;
    }

    public LevelInfoBean getLevelInfo() {
        return levelInfo;
    }

    public void setLevelInfo(LevelInfoBean levelInfo) {
        this.levelInfo = levelInfo;
    }

    public BannerBean getBanner() {
        return banner;
    }

    public void setBanner(BannerBean banner) {
        this.banner = banner;
    }

    public boolean isShowAdButton() {
        return showAdButton;
    }

    public void setShowAdButton(boolean showAdButton) {
        this.showAdButton = showAdButton;
    }

    public int getAdTimes() {
        return adTimes;
    }

    public void setAdTimes(int adTimes) {
        this.adTimes = adTimes;
    }

    public int getCoinNum() {
        return coinNum;
    }

    public void setCoinNum(int coinNum) {
        this.coinNum = coinNum;
    }

    public RankInfoBean getRankInfo() {
        return rankInfo;
    }

    public void setRankInfo(RankInfoBean rankInfo) {
        this.rankInfo = rankInfo;
    }

    public boolean isGetDailyDiamond() {
        return getDailyDiamond;
    }

    public void setGetDailyDiamond(boolean getDailyDiamond) {
        this.getDailyDiamond = getDailyDiamond;
    }

    public int getSurplusAdTimes() {
        return surplusAdTimes;
    }

    public void setSurplusAdTimes(int surplusAdTimes) {
        this.surplusAdTimes = surplusAdTimes;
    }

    public int getCoin() {
        return coin;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    /**
     * Player statistics as plain counters; setters accept any int, including negatives, and
     * nothing checks that winTimes stays at or below playTimes.
     */
    public static class UserInfoBean {

        private int diamondNum;
        private int playTimes;
        private int score;
        private int winTimes;

        public int getDiamondNum() {
            return diamondNum;
        }

        public void setDiamondNum(int diamondNum) {
            this.diamondNum = diamondNum;
        }

        public int getPlayTimes() {
            return playTimes;
        }

        public void setPlayTimes(int playTimes) {
            this.playTimes = playTimes;
        }

        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public int getWinTimes() {
            return winTimes;
        }

        public void setWinTimes(int winTimes) {
            this.winTimes = winTimes;
        }
    }

    /**
     * Describes one level band; nothing checks the level or band limits, so min may be set above
     * max, or level outside [min, max], without error.
     */
    public static class LevelInfoBean {

        private String icon;
        private int level;
        /**
         * Upper bound paired with min; the two are stored as given with no ordering check.
         */
        private int max;
        private int min;
        private String name;
        private int typeLevel;

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public int getMax() {
            return max;
        }

        public void setMax(int max) {
            this.max = max;
        }

        public int getMin() {
            return min;
        }

        public void setMin(int min) {
            this.min = min;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getTypeLevel() {
            return typeLevel;
        }

        public void setTypeLevel(int typeLevel) {
            this.typeLevel = typeLevel;
        }
    }

    /**
     * Holds two strings with underscore names; the getters and setters keep the underscores, so
     * renaming either field means renaming its accessors too.
     */
    public static class BannerBean {

        private String cover_img;
        private String jump_link;

        public String getCover_img() {
            return cover_img;
        }

        public void setCover_img(String cover_img) {
            this.cover_img = cover_img;
        }

        public String getJump_link() {
            return jump_link;
        }

        public void setJump_link(String jump_link) {
            this.jump_link = jump_link;
        }
    }

    /**
     * Pairs a numeric uid with an avatar string; uid defaults to 0 when unset, which callers
     * cannot tell apart from a real uid of 0.
     */
    public static class RankInfoBean {

        private int uid;
        private String avatar;

        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }
    }
}

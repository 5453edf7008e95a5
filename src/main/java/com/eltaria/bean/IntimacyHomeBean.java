/*
 * Groups three parts, each a static nested class: a gift configuration, a summary object and a
 * list of level entries. The outer class and all three nested classes implement Serializable and
 * hold only strings, numbers, lists of strings or each other. The whole tree can therefore go
 * through Java serialization when its lists are serializable implementations such as ArrayList. No
 * serialVersionUID is declared, so Java derives one from each class's shape, and adding or
 * removing a field changes it. Getters hand back the stored references, so changing a returned
 * list changes this bean.
 */
package com.eltaria.bean;

import java.io.Serializable;
import java.util.List;

public class IntimacyHomeBean implements Serializable {
    /**
     * May be null until set; nothing here creates a default.
     */
    private FiveGiftConfigBean fiveGiftConfig;
    private InfoBean info;
    /**
     * Holds the entries in whatever order the setter received; nothing here sorts them or checks
     * for repeated levels.
     */
    private List<ListBean> list;

    public FiveGiftConfigBean getFiveGiftConfig() {
        return fiveGiftConfig;
    }

    public InfoBean getInfo() {
        return info;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setFiveGiftConfig(FiveGiftConfigBean fiveGiftConfig) {
        this.fiveGiftConfig = fiveGiftConfig;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * gift_id is an int here, whereas IntimacyFiveRewardBean keeps its gift id as a String, so
     * moving a value between the two needs an explicit conversion.
     */
    public static class FiveGiftConfigBean implements Serializable {
        private String mp4Cartoon;
        private int gift_id;
        private String imgUrl;
        /**
         * is_use and is_get are plain ints with no range check; unset values read as 0.
         */
        private int is_use;
        private String animation;
        private String svga;
        private int is_get;

        public String getAnimation() {
            return animation;
        }

        public int getGift_id() {
            return gift_id;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public int getIs_get() {
            return is_get;
        }

        public int getIs_use() {
            return is_use;
        }

        public String getMp4Cartoon() {
            return mp4Cartoon;
        }

        public String getSvga() {
            return svga;
        }

        public void setAnimation(String animation) {
            this.animation = animation;
        }

        public void setGift_id(int gift_id) {
            this.gift_id = gift_id;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public void setIs_get(int is_get) {
            this.is_get = is_get;
        }

        public void setIs_use(int is_use) {
            this.is_use = is_use;
        }

        public void setMp4Cartoon(String mp4Cartoon) {
            this.mp4Cartoon = mp4Cartoon;
        }

        public void setSvga(String svga) {
            this.svga = svga;
        }
    }

    /**
     * One entry of the list; intimacy and level are separate ints, and nothing here ties one to
     * the other or orders entries by either.
     */
    public static class ListBean  implements Serializable{
        private int is_get;
        private int decoration_id;
        private int is_use;
        private int intimacy;
        /**
         * Kept by reference and null until set, so callers must check before iterating.
         */
        private List<String> imgs;
        private String intro_txt;
        private int level;
        private String bg_url;
        private String reward_txt;
        private int gift_id;
        private String svga;

        public String getBg_url() {
            return bg_url;
        }

        public int getDecoration_id() {
            return decoration_id;
        }

        public int getGift_id() {
            return gift_id;
        }

        public List<String> getImgs() {
            return imgs;
        }

        public int getIntimacy() {
            return intimacy;
        }

        public String getIntro_txt() {
            return intro_txt;
        }

        public int getIs_get() {
            return is_get;
        }

        public int getIs_use() {
            return is_use;
        }

        public int getLevel() {
            return level;
        }

        public String getReward_txt() {
            return reward_txt;
        }

        public String getSvga() {
            return svga;
        }

        public void setBg_url(String bg_url) {
            this.bg_url = bg_url;
        }

        public void setDecoration_id(int decoration_id) {
            this.decoration_id = decoration_id;
        }

        public void setGift_id(int gift_id) {
            this.gift_id = gift_id;
        }

        public void setImgs(List<String> imgs) {
            this.imgs = imgs;
        }

        public void setIntimacy(int intimacy) {
            this.intimacy = intimacy;
        }

        public void setIntro_txt(String intro_txt) {
            this.intro_txt = intro_txt;
        }

        public void setIs_get(int is_get) {
            this.is_get = is_get;
        }

        public void setIs_use(int is_use) {
            this.is_use = is_use;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public void setReward_txt(String reward_txt) {
            this.reward_txt = reward_txt;
        }

        public void setSvga(String svga) {
            this.svga = svga;
        }
    }

    /**
     * Two of its counters are long and one is int, so arithmetic that mixes them widens the int to
     * long.
     */
    public static class InfoBean  implements Serializable{
        private String otherAvatar;
        private String avatar;
        private long giftMoney;
        /**
         * Stored on its own rather than computed from intimacy; for example, setting intimacy to
         * 80 leaves this value unchanged.
         */
        private long diffIntimacy;

        private int intimacy;

        public String getAvatar() {
            return avatar;
        }

        public long getDiffIntimacy() {
            return diffIntimacy;
        }

        public long getGiftMoney() {
            return giftMoney;
        }

        public int getIntimacy() {
            return intimacy;
        }

        public String getOtherAvatar() {
            return otherAvatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setDiffIntimacy(long diffIntimacy) {
            this.diffIntimacy = diffIntimacy;
        }

        public void setGiftMoney(long giftMoney) {
            this.giftMoney = giftMoney;
        }

        public void setIntimacy(int intimacy) {
            this.intimacy = intimacy;
        }

        public void setOtherAvatar(String otherAvatar) {
            this.otherAvatar = otherAvatar;
        }
    }
}

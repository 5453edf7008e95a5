/*
 * Bundles rule text (HTML and a URL), a total, an is_hide code and four lists: blind boxes, gifts,
 * logs and mixed gift configs. Blind boxes and mixed configs each carry a gift_config list of
 * GiftConfigBean elements, and blind boxes also nest lucky-gift entries with a rate. None of the
 * classes compute anything: every method returns or replaces one field, and each list stays null
 * until its setter runs.
 */
package com.eltaria.bean;

import java.util.List;

public class TreasureHomeBean {

    /**
     * ruleHtml and ruleUrl are independent fields. Nothing here requires either one to be set or
     * chooses between them.
     */
    private String ruleHtml;
    private String ruleUrl;
    /**
     * total is stored as given and is not derived from the size of any list here, so it can differ
     * from logs.size().
     */
    private int total;
    /**
     * An int code rather than a boolean, so callers compare it by value through getIs_hide.
     */
    private int is_hide;
    /**
     * Each list setter keeps the caller's list reference without copying, so changing that list
     * afterwards changes what the getters return.
     */
    private List<BindBoxBean> bindBox;
    private List<GiftsBean> gifts;
    private List<LogsBean> logs;
    private List<MixConfigGiftBean> mixConfigGift;

    public List<BindBoxBean> getBindBox() {
        return bindBox;
    }

    public List<GiftsBean> getGifts() {
        return gifts;
    }

    public int getIs_hide() {
        return is_hide;
    }

    public List<LogsBean> getLogs() {
        return logs;
    }

    public List<MixConfigGiftBean> getMixConfigGift() {
        return mixConfigGift;
    }

    public String getRuleHtml() {
        return ruleHtml;
    }

    public String getRuleUrl() {
        return ruleUrl;
    }

    public int getTotal() {
        return total;
    }

    public void setBindBox(List<BindBoxBean> bindBox) {
        this.bindBox = bindBox;
    }

    public void setGifts(List<GiftsBean> gifts) {
        this.gifts = gifts;
    }

    public void setIs_hide(int is_hide) {
        this.is_hide = is_hide;
    }

    public void setLogs(List<LogsBean> logs) {
        this.logs = logs;
    }

    public void setMixConfigGift(List<MixConfigGiftBean> mixConfigGift) {
        this.mixConfigGift = mixConfigGift;
    }

    public void setRuleHtml(String ruleHtml) {
        this.ruleHtml = ruleHtml;
    }

    public void setRuleUrl(String ruleUrl) {
        this.ruleUrl = ruleUrl;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * One blind box with an id, name, icon and content text, plus a gift_config list and a
     * luck_gift_config list; either list may be null.
     */
    public static class BindBoxBean {
        private String content;
        private int id;
        private String icon;
        private String name;
        /**
         * Uses the same GiftConfigBean element type as MixConfigGiftBean, so a change to that type
         * affects both lists.
         */
        private List<GiftConfigBean> gift_config;
        private List<LuckGiftConfigBean> luck_gift_config;

        public String getContent() {
            return content;
        }

        public List<GiftConfigBean> getGift_config() {
            return gift_config;
        }

        public String getIcon() {
            return icon;
        }

        public int getId() {
            return id;
        }

        public List<LuckGiftConfigBean> getLuck_gift_config() {
            return luck_gift_config;
        }

        public String getName() {
            return name;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setGift_config(List<GiftConfigBean> gift_config) {
            this.gift_config = gift_config;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setLuck_gift_config(List<LuckGiftConfigBean> luck_gift_config) {
            this.luck_gift_config = luck_gift_config;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * Nested inside BindBoxBean, so outside code names it
         * TreasureHomeBean.BindBoxBean.LuckGiftConfigBean.
         */
        public static class LuckGiftConfigBean {
            private int gid;
            /**
             * rate is a raw int. Nothing here checks its range or that the rates within one box
             * add up to any total.
             */
            private int rate;
            private String animation;
            private String icon;
            private String name;
            /**
             * money is an int here, while GiftsBean.money and MixConfigGiftBean.gift_money are
             * longs. Copying a long value into this field needs a cast and truncates anything past
             * the int range.
             */
            private int money;
            private String story;

            public String getAnimation() {
                return animation;
            }

            public int getGid() {
                return gid;
            }

            public String getIcon() {
                return icon;
            }

            public int getMoney() {
                return money;
            }

            public String getName() {
                return name;
            }

            public int getRate() {
                return rate;
            }

            public String getStory() {
                return story;
            }

            public void setAnimation(String animation) {
                this.animation = animation;
            }

            public void setGid(int gid) {
                this.gid = gid;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public void setMoney(int money) {
                this.money = money;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setRate(int rate) {
                this.rate = rate;
            }

            public void setStory(String story) {
                this.story = story;
            }
        }
    }

    /**
     * One gift entry with an id, number, name, icon, animation and a long money value.
     */
    public static class GiftsBean {
        private int id;
        /**
         * Nothing here multiplies number by money. If a caller does, money being a long makes Java
         * evaluate the product as a long, so 3 × 2000000000 gives 6000000000 instead of wrapping.
         */
        private int number;
        private String animation;
        private String icon;
        private String name;
        private long money;

        public String getAnimation() {
            return animation;
        }

        public String getIcon() {
            return icon;
        }

        public int getId() {
            return id;
        }

        public long getMoney() {
            return money;
        }

        public String getName() {
            return name;
        }

        public int getNumber() {
            return number;
        }

        public void setAnimation(String animation) {
            this.animation = animation;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setMoney(long money) {
            this.money = money;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNumber(int number) {
            this.number = number;
        }
    }

    /**
     * One log line: created_at, uid, nickname, gift_name, a preformatted time_txt and the
     * treasure_gift_id it refers to.
     */
    public static class LogsBean {
        /**
         * created_at is a 32-bit int, and time_txt is stored separately. Nothing here derives the
         * text from the number, so the two can disagree.
         */
        private int created_at;
        private int uid;
        private String nickname;
        private String gift_name;
        private String time_txt;
        private int treasure_gift_id;

        public int getCreated_at() {
            return created_at;
        }

        public String getGift_name() {
            return gift_name;
        }

        public String getNickname() {
            return nickname;
        }

        public String getTime_txt() {
            return time_txt;
        }

        public int getTreasure_gift_id() {
            return treasure_gift_id;
        }

        public int getUid() {
            return uid;
        }

        public void setCreated_at(int created_at) {
            this.created_at = created_at;
        }

        public void setGift_name(String gift_name) {
            this.gift_name = gift_name;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setTime_txt(String time_txt) {
            this.time_txt = time_txt;
        }

        public void setTreasure_gift_id(int treasure_gift_id) {
            this.treasure_gift_id = treasure_gift_id;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }
    }

    /**
     * A mixed gift entry holding gift fields (money, icon, name, animation, story, gid), content
     * text, a gift_config list, a sort key and an open flag.
     */
    public static class MixConfigGiftBean {

        private int id;
        /**
         * gift_money is a long, matching GiftsBean.money rather than the int money of
         * LuckGiftConfigBean.
         */
        private long gift_money;
        private String content;
        private String gift_icon;
        private String gift_name;
        private String gift_animation;
        /**
         * gid and id are separate ints; nothing in this class ties them together.
         */
        private int gid;
        private List<GiftConfigBean> gift_config;
        private String gift_story;
        /**
         * Explicitly initialised to false, which matches the Java default. The accessors are
         * isOpenBlindBox and setOpenBlindBox.
         */
        private boolean isOpenBlindBox = false;
        /**
         * sort is only stored. Nothing here orders the list by it, so callers must do any
         * ordering.
         */
        private int sort;

        public String getContent() {
            return content;
        }

        public int getGid() {
            return gid;
        }

        public String getGift_animation() {
            return gift_animation;
        }

        public List<GiftConfigBean> getGift_config() {
            return gift_config;
        }

        public String getGift_icon() {
            return gift_icon;
        }

        public long getGift_money() {
            return gift_money;
        }

        public String getGift_name() {
            return gift_name;
        }

        public String getGift_story() {
            return gift_story;
        }

        public int getId() {
            return id;
        }

        public int getSort() {
            return sort;
        }

        public boolean isOpenBlindBox() {
            return isOpenBlindBox;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setGid(int gid) {
            this.gid = gid;
        }

        public void setGift_animation(String gift_animation) {
            this.gift_animation = gift_animation;
        }

        public void setGift_config(List<GiftConfigBean> gift_config) {
            this.gift_config = gift_config;
        }

        public void setGift_icon(String gift_icon) {
            this.gift_icon = gift_icon;
        }

        public void setGift_money(long gift_money) {
            this.gift_money = gift_money;
        }

        public void setGift_name(String gift_name) {
            this.gift_name = gift_name;
        }

        public void setGift_story(String gift_story) {
            this.gift_story = gift_story;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setOpenBlindBox(boolean openBlindBox) {
            isOpenBlindBox = openBlindBox;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }
    }
}

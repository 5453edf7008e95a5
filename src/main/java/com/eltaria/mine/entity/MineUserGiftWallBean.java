/*
 * Describes a user's gift wall: gifts shown against a maximum, the gift list, name tags with a lit
 * state, and gift series with owned and total counts. It also holds a score, a wall level and an
 * unlock cost. All nested data is exposed by plain accessors, and no method compares the counts or
 * changes state. So a limit such as currentGiftShowNum not exceeding maxGiftShowNum is not
 * enforced here.
 */
package com.eltaria.mine.entity;

import com.eltaria.bean.GiftWallListBean;

import java.util.List;

public class MineUserGiftWallBean {
    private int currentGiftShowNum;
    /**
     * Items are GiftWallListBean from another package. The getter returns this same list reference
     * and is null until set.
     */
    private List<GiftWallListBean> giftList;
    private int maxGiftShowNum;
    private List<NameTagBean> nameTag;
    private int score;
    private List<SeriesListBean> seriesList;
    /**
     * A long, so a cost above the int maximum of 2,147,483,647, such as 3,000,000,000, is held
     * without overflow; narrowing it to int would wrap.
     */
    private long unlockGiftWallNumCoin;
    private int wallLevel;

    public int getCurrentGiftShowNum() {
        return currentGiftShowNum;
    }

    public List<GiftWallListBean> getGiftList() {
        return giftList;
    }

    public int getMaxGiftShowNum() {
        return maxGiftShowNum;
    }

    public List<NameTagBean> getNameTag() {
        return nameTag;
    }

    public int getScore() {
        return score;
    }

    public List<SeriesListBean> getSeriesList() {
        return seriesList;
    }

    public long getUnlockGiftWallNumCoin() {
        return unlockGiftWallNumCoin;
    }

    public int getWallLevel() {
        return wallLevel;
    }

    public void setCurrentGiftShowNum(int currentGiftShowNum) {
        this.currentGiftShowNum = currentGiftShowNum;
    }

    public void setGiftList(List<GiftWallListBean> giftList) {
        this.giftList = giftList;
    }

    public void setMaxGiftShowNum(int maxGiftShowNum) {
        this.maxGiftShowNum = maxGiftShowNum;
    }

    public void setNameTag(List<NameTagBean> nameTag) {
        this.nameTag = nameTag;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setSeriesList(List<SeriesListBean> seriesList) {
        this.seriesList = seriesList;
    }

    public void setUnlockGiftWallNumCoin(long unlockGiftWallNumCoin) {
        this.unlockGiftWallNumCoin = unlockGiftWallNumCoin;
    }

    public void setWallLevel(int wallLevel) {
        this.wallLevel = wallLevel;
    }

    /**
     * One name tag. id and tag_id are separate ints, and both are returned as stored.
     */
    public static class NameTagBean {
        /**
         * icon
         * id
         * status 状态 0：未点亮，1：已点亮，2：已装配
         * tag_id
         */

        private String icon;
        private int id;
        private int status;
        private int tag_id;

        public String getIcon() {
            return icon;
        }

        public int getId() {
            return id;
        }

        /**
         * Returns the status code raw, so a value outside 0 to 2 reaches callers unchanged.
         */
        public int getStatus() {
            return status;
        }

        public int getTag_id() {
            return tag_id;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setTag_id(int tag_id) {
            this.tag_id = tag_id;
        }
    }

    /**
     * One gift series with owned and total counts; nothing here checks that myGiftNum stays within
     * allGiftNum.
     */
    public static class SeriesListBean {
        /**
         * allGiftNum
         * 系列总共的礼物数
         * id
         * myGiftNum
         * 用户拥有礼物数
         * name
         * 礼物系列名称
         * title
         */

        private int allGiftNum;
        private int id;
        /**
         * A percentage from these ints depends on the order of operations. With myGiftNum 3 and
         * allGiftNum 10, 3 / 10 * 100 gives 0, but 3 * 100 / 10 gives 30.
         */
        private int myGiftNum;
        private String name;
        private String title;

        public int getAllGiftNum() {
            return allGiftNum;
        }

        public int getId() {
            return id;
        }

        public int getMyGiftNum() {
            return myGiftNum;
        }

        public String getName() {
            return name;
        }

        public String getTitle() {
            return title;
        }

        public void setAllGiftNum(int allGiftNum) {
            this.allGiftNum = allGiftNum;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setMyGiftNum(int myGiftNum) {
            this.myGiftNum = myGiftNum;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}

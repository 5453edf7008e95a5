/*
 * Describes a shareable gift wall: a wall level, a score, how many gifts are shown, the gift
 * entries, the name tags and per-series ownership counts. The three lists are plain references,
 * set and returned as they are, so they stay null until their setters run and edits made through a
 * getter reach this bean. The nested SeriesListBean and NameTagBean are static, so rows can be
 * built without an outer instance.
 */
package com.eltaria.bean;

import java.util.List;

public class GiftWallShareBean {

    /**
     * currentGiftShowNum : 5
     * giftList : [{"number":"2","icon":"http://cdn.example/gift1.png"},{"number":"1","icon":"http://cdn.example/gift2.png"}]
     * nameTag : [{"id":1175,"icon":"http://cdn.example/tag.png","tag_id":1,"status":0},{"id":1176,"icon":"http://cdn.example/tag.png","tag_id":3,"status":0}]
     * score : 200
     * seriesList : [{"id":0,"name":"vip礼物","title":"vip礼物","myGiftNum":"1","allGiftNum":"1"},{"id":0,"name":"幸运礼物","title":"幸运礼物","myGiftNum":"1","allGiftNum":"1"},{"id":0,"name":"普通礼物","title":"普通礼物","myGiftNum":"5","allGiftNum":"5"}]
     * wallLevel : 1
     */

    private int currentGiftShowNum;
    /**
     * No range checks: score and wallLevel take any int, such as the sample values 200 and 1.
     */
    private int score;
    private int wallLevel;
    /**
     * number : 2
     * icon : http://cdn.example/gift1.png
     */

    private List<GiftWallListBean> giftList;
    /**
     * id : 1175
     * icon : http://cdn.example/tag.png
     * tag_id : 1
     * status : 0
     */

    private List<NameTagBean> nameTag;
    /**
     * id : 0
     * name : vip礼物
     * title : vip礼物
     * myGiftNum : 1
     * allGiftNum : 1
     */

    private List<SeriesListBean> seriesList;

    /**
     * Independent of giftList: nothing here keeps currentGiftShowNum equal to giftList.size(), and
     * the sample pairs 5 with two entries.
     */
    public int getCurrentGiftShowNum() {
        return currentGiftShowNum;
    }

    public List<GiftWallListBean> getGiftList() {
        return giftList;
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

    public int getWallLevel() {
        return wallLevel;
    }

    public void setCurrentGiftShowNum(int currentGiftShowNum) {
        this.currentGiftShowNum = currentGiftShowNum;
    }

    public void setGiftList(List<GiftWallListBean> giftList) {
        this.giftList = giftList;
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

    public void setWallLevel(int wallLevel) {
        this.wallLevel = wallLevel;
    }

    /**
     * In the sample every row has id 0, so rows are told apart by name and title rather than by
     * id. myGiftNum and allGiftNum are ints, although the sample writes them as quoted strings.
     */
    public static class SeriesListBean {
        private int id;
        private String name;
        private String title;
        /**
         * Kept separately from allGiftNum, with no check that it stays at or below it; the
         * sample's normal-gift series has 5 of 5.
         */
        private int myGiftNum;
        private int allGiftNum;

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

    /**
     * id and tag_id are distinct: the sample has ids 1175 and 1176 with tag_ids 1 and 3, both
     * sharing one icon, so the icon does not identify a tag.
     */
    public static class NameTagBean {
        private int id;
        private String icon;
        private int tag_id;
        private int status;

        public String getIcon() {
            return icon;
        }

        public int getId() {
            return id;
        }

        /**
         * status is a raw int with no meaning encoded here; both sample tags carry 0.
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
}

/*
 * Holds the discover page's highlight list: a top-level mark string and a list of ListBean
 * entries. Each entry carries an int type, an InfoBean and an optional TTNativeExpressAd from the
 * ad SDK. Nothing in these classes links type to which of info or byteAdData is filled, so
 * consumers must check both. Unlike FoundHomeBean, none of these classes implements Serializable.
 */
package com.eltaria.found.entity;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

/**
 * 发现页面精彩列表
 */
public class FoundIndexSplendidBean {

    /**
     * mark : 你值得拥有的惊喜都在这里～
     */

    private String mark;
    /**
     * Null until setList runs; entries are stored and returned by reference.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public String getMark() {
        return mark;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public static class ListBean {
        /**
         * type : 2
         * info : {"coverUrl":"http://img4.duitang.com/uploads/item/201407/08/20140708230318_wNWWR.jpeg","jumpUrl":"","title":"理想是与谁同度一生","mark":"你值得拥有的惊喜都在这里～","id":18,"adType":1}
         */

        private TTNativeExpressAd byteAdData;
        /**
         * Raw int; the sample shows 2, but no constant or check in this class gives meaning to any
         * value.
         */
        private int type;
        private InfoBean info;

        /**
         * Not among the keys in the sample above; it stays null unless setByteAdData is called,
         * and an entry can carry it alongside info or without it.
         */
        public TTNativeExpressAd getByteAdData() {
            return byteAdData;
        }

        public void setByteAdData(TTNativeExpressAd byteAdData) {
            this.byteAdData = byteAdData;
        }

        public InfoBean getInfo() {
            return info;
        }

        public int getType() {
            return type;
        }

        public void setInfo(InfoBean info) {
            this.info = info;
        }

        public void setType(int type) {
            this.type = type;
        }

        public static class InfoBean {
            /**
             * coverUrl : http://img4.duitang.com/uploads/item/201407/08/20140708230318_wNWWR.jpeg
             * jumpUrl :
             * title : 理想是与谁同度一生
             * mark : 你值得拥有的惊喜都在这里～
             * id : 18
             * adType : 1
             */

            private String coverUrl;
            private String jumpUrl;
            private String title;
            private String mark;
            private int id;
            /**
             * adType is independent of the outer ListBean type; neither value is derived from the
             * other.
             */
            private int adType;

            public int getAdType() {
                return adType;
            }

            public String getCoverUrl() {
                return coverUrl;
            }

            public int getId() {
                return id;
            }

            public String getJumpUrl() {
                return jumpUrl;
            }

            public String getMark() {
                return mark;
            }

            public String getTitle() {
                return title;
            }

            public void setAdType(int adType) {
                this.adType = adType;
            }

            public void setCoverUrl(String coverUrl) {
                this.coverUrl = coverUrl;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setJumpUrl(String jumpUrl) {
                this.jumpUrl = jumpUrl;
            }

            public void setMark(String mark) {
                this.mark = mark;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            /**
             * uid is a String here, while FoundHomeBean.LivesBean and
             * FoundRecommendUserBean.ListsBean use an int uid, so moving a uid between them
             * requires parsing or formatting.
             */
            private String userAvatar;
            private String uid;
            /**
             * isPraise is an int and isDiscoveryPraise a boolean; they are separate fields, and
             * setting one leaves the other unchanged.
             */
            private int isPraise;
            private boolean isDiscoveryPraise;
            private int praiseNum;
            private int peopleNum;
            private boolean isJoin;
            private boolean unnamed;

            public String getUserAvatar() {
                return userAvatar;
            }

            public void setUserAvatar(String userAvatar) {
                this.userAvatar = userAvatar;
            }

            public String getUid() {
                return uid;
            }

            public void setUid(String uid) {
                this.uid = uid;
            }

            public int getIsPraise() {
                return isPraise;
            }

            public void setIsPraise(int isPraise) {
                this.isPraise = isPraise;
            }

            /**
             * The field is named isDiscoveryPraise, but the accessors isDiscoveryPraise and
             * setDiscoveryPraise give JavaBeans introspection a property called discoveryPraise,
             * while field-based access sees isDiscoveryPraise.
             */
            public boolean isDiscoveryPraise() {
                return isDiscoveryPraise;
            }

            public void setDiscoveryPraise(boolean discoveryPraise) {
                isDiscoveryPraise = discoveryPraise;
            }

            public int getPraiseNum() {
                return praiseNum;
            }

            public void setPraiseNum(int praiseNum) {
                this.praiseNum = praiseNum;
            }

            public int getPeopleNum() {
                return peopleNum;
            }

            public void setPeopleNum(int peopleNum) {
                this.peopleNum = peopleNum;
            }

            public boolean isJoin() {
                return isJoin;
            }

            /**
             * Same split as above: the field is isJoin, but the bean property is join.
             */
            public void setJoin(boolean join) {
                isJoin = join;
            }

            public boolean isUnnamed() {
                return unnamed;
            }

            public void setUnnamed(boolean unnamed) {
                this.unnamed = unnamed;
            }

            /**
             * Public and also wrapped by accessors, so a direct write and setNeedAnim change the
             * same value; it defaults to false.
             */
            public boolean needAnim;
            public boolean isNeedAnim() {
                return needAnim;
            }

            public void setNeedAnim(boolean needAnim) {
                this.needAnim = needAnim;
            }
        }
    }
}

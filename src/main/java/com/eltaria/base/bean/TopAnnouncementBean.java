/*
 * Holds the data behind a top announcement: a birthday gift, a birthday horn, the birthday state
 * of a user and a recommended user, a list of birthday users with a separate count, blessing
 * texts, and a list of page entries. Every nested type is a static class implementing
 * Serializable, so the whole object graph can go through Java serialization. This works only if
 * the List implementations held are serializable too; otherwise writing fails with
 * NotSerializableException. The classes only store values, apart from the gender label in
 * UserBean.
 */
package com.eltaria.base.bean;

import java.io.Serializable;
import java.util.List;

public class TopAnnouncementBean implements Serializable {

    private BirthdayGiftBean birthdayGift;
    private BirthdayHornBean birthdayHorn;
    private BirthdayInfoBean birthdayInfo;
    /**
     * Stored independently of birthdayUsers, so it need not equal that list's size. Nothing here
     * keeps the two in step.
     */
    private int birthdayUserCount;
    /**
     * Null until set. The getters return the stored list itself, so changes made through the
     * returned reference change this object.
     */
    private List<BirthdayUserBean> birthdayUsers;
    /**
     * Plain strings, kept in the order given.
     */
    private List<String> blessingsText;
    private List<ListBean> list;

    public BirthdayGiftBean getBirthdayGift() {
        return birthdayGift;
    }

    public void setBirthdayGift(BirthdayGiftBean birthdayGift) {
        this.birthdayGift = birthdayGift;
    }

    public BirthdayHornBean getBirthdayHorn() {
        return birthdayHorn;
    }

    public void setBirthdayHorn(BirthdayHornBean birthdayHorn) {
        this.birthdayHorn = birthdayHorn;
    }

    public BirthdayInfoBean getBirthdayInfo() {
        return birthdayInfo;
    }

    public void setBirthdayInfo(BirthdayInfoBean birthdayInfo) {
        this.birthdayInfo = birthdayInfo;
    }

    public int getBirthdayUserCount() {
        return birthdayUserCount;
    }

    public void setBirthdayUserCount(int birthdayUserCount) {
        this.birthdayUserCount = birthdayUserCount;
    }

    public List<BirthdayUserBean> getBirthdayUsers() {
        return birthdayUsers;
    }

    public void setBirthdayUsers(List<BirthdayUserBean> birthdayUsers) {
        this.birthdayUsers = birthdayUsers;
    }

    public List<String> getBlessingsText() {
        return blessingsText;
    }

    public void setBlessingsText(List<String> blessingsText) {
        this.blessingsText = blessingsText;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Gift details for the birthday announcement. giftId is an int here, while SvgaBean and
     * TrumpetQueueBean keep gift ids as Strings.
     */
    public static class BirthdayGiftBean implements Serializable {

        private int charm;
        private int giftId;
        private String icon;
        private String name;
        private int point;
        private int type;

        public int getCharm() {
            return charm;
        }

        public void setCharm(int charm) {
            this.charm = charm;
        }

        public int getGiftId() {
            return giftId;
        }

        public void setGiftId(int giftId) {
            this.giftId = giftId;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getPoint() {
            return point;
        }

        public void setPoint(int point) {
            this.point = point;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    /**
     * Display data for a birthday horn. The particle flag and image use snake-case names here,
     * while TrumpetQueueBean uses isShowParticle and particleImg for the same pairing.
     */
    public static class BirthdayHornBean implements Serializable {

        private String content;
        private int id;
        private int is_show_particle;
        private String list_img;
        private String name;
        private String particle_img;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getIs_show_particle() {
            return is_show_particle;
        }

        public void setIs_show_particle(int is_show_particle) {
            this.is_show_particle = is_show_particle;
        }

        public String getList_img() {
            return list_img;
        }

        public void setList_img(String list_img) {
            this.list_img = list_img;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getParticle_img() {
            return particle_img;
        }

        public void setParticle_img(String particle_img) {
            this.particle_img = particle_img;
        }
    }

    /**
     * Wraps the birthday flag with two UserBean references, either of which is null until set.
     */
    public static class BirthdayInfoBean implements Serializable {

        private boolean isBirthday;
        private UserBean user;
        private UserBean recommendUser;

        public boolean getIsBirthday() {
            return isBirthday;
        }

        public void setIsBirthday(boolean isBirthday) {
            this.isBirthday = isBirthday;
        }

        public UserBean getUser() {
            return user;
        }

        public void setUser(UserBean user) {
            this.user = user;
        }

        public UserBean getRecommendUser() {
            return recommendUser;
        }

        public void setRecommendUser(UserBean recommendUser) {
            this.recommendUser = recommendUser;
        }

        /**
         * UserBean implements Serializable, so a non-null user or recommendUser is serialized
         * along with the parent.
         */
        public static class UserBean implements Serializable {

            /**
             * Compared only with 2, in getGenderName.
             */
            private int gender;
            private String nickname;
            private String avatar;
            /**
             * An int here, while SocketLiveUser keeps uid as a String.
             */
            private int uid;
            private int age;
            private String city;

            public int getGender() {
                return gender;
            }

            /**
             * Maps gender to a display label. 2 gives 女, and every other value gives 男, including
             * the default 0 when gender was never set.
             */
            public String getGenderName() {
                return getGender() == 2 ? "女" : "男";
            }

            public void setGender(int gender) {
                this.gender = gender;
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

            public int getUid() {
                return uid;
            }

            public void setUid(int uid) {
                this.uid = uid;
            }

            public int getAge() {
                return age;
            }

            public void setAge(int age) {
                this.age = age;
            }

            public String getCity() {
                return city;
            }

            public void setCity(String city) {
                this.city = city;
            }
        }
    }




    /**
     * One entry of TopAnnouncementBean.list. All four values are stored as given, with no check
     * that pageType is 0 or 1.
     */
    public static class ListBean implements Serializable {
        /**
         * pageId : homePage
         * title : 首页名称描述
         * pageType : 跳转类型 （0 内部戏票js页面, 1 外部浏览器打开）
         */

        private String pageId;
        private String title;
        private int pageType;
        /**
         * Not covered by the comment above. It is stored and returned unchanged.
         */
        private String pagePath;

        public String getPageId() {
            return pageId;
        }

        public void setPageId(String pageId) {
            this.pageId = pageId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getPageType() {
            return pageType;
        }

        public void setPageType(int pageType) {
            this.pageType = pageType;
        }

        public String getPagePath() {
            return pagePath;
        }

        public void setPagePath(String pagePath) {
            this.pagePath = pagePath;
        }
    }

    /**
     * Element type of birthdayUsers. It keeps only avatar, nickname and a numeric uid, fewer
     * fields than UserBean.
     */
    public static class BirthdayUserBean implements Serializable {
        private String avatar;
        private String nickname;
        private int uid;

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }
    }
}

/*
 * Holds one ranking record with a date, description, id, mark, type and URL, plus a nested user
 * profile. Every field is private and reached only through plain getters and setters that do no
 * checks or conversion. Neither the outer bean nor UserBean implements Serializable or Parcelable,
 * so unlike the other entities here they cannot be put into a serialized object stream or a parcel
 * as they are.
 */
package com.eltaria.discovery.entity;

/**
 * 排行榜的数据
 */
public class DiscoveryRankFirstUserBean {

    /**
     * Kept as the exact string set; this class never parses or formats it.
     */
    private String date;
    private String describe;
    private int id;
    /**
     * An int, while DiscoveryMainEntity's mark is a String, so the two cannot be assigned across
     * directly.
     */
    private int mark;
    private int type;
    private String url;
    /**
     * Null until setUser runs; getUser hands it back unchanged, so callers must handle null.
     */
    private UserBean user;



    /**
     * Stores the reference as given, including null or any date format.
     */
    public void setDate(String date) {
        this.date = date;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMark(int mark) {
        this.mark = mark;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    public String getDate() {
        return date;
    }

    public String getDescribe() {
        return describe;
    }

    public int getId() {
        return id;
    }

    public int getMark() {
        return mark;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Returns the same UserBean instance, so edits made through it change this record.
     */
    public UserBean getUser() {
        return user;
    }


    /**
     * Static, so it can be created and filled without an outer bean.
     */
    public static class UserBean {

        private String avatar;
        private String bgImg;
        private String birthday;
        private int client;
        private String courseLength;
        /**
         * Keeps the underscore spelling in the field and its accessors, unlike its camelCase
         * neighbours, so anything matching by name must use that spelling.
         */
        private String created_at;
        private String currentCity;
        /**
         * Plain int with no range check; any value set is returned as is.
         */
        private int gender;
        private int isDel;
        private int isLive;
        private String liveUrl;
        /**
         * nickName and nickname are separate fields whose names differ only in case; each has its
         * own accessors and nothing keeps the two in step.
         */
        private String nickName;
        private String nickname;
        private String phone;
        private String relationship;
        private String startDate;
        private int status;
        /**
         * Defaults to 0 before setUid runs, so 0 cannot be told apart from an unset id.
         */
        private int uid;
        private String channel;
        private String device;
        private int lastWakeTime;
        private String levelIcon;
        private int level;
        private int memberType;
        private int showVip;
        private int vipNicknameColor;
        /**
         * Separate from the outer bean's type; setting one leaves the other unchanged.
         */
        private int type;
        /**
         * Typed as Object, so any value set is kept without a type check and callers must cast it.
         */
        private Object avatarDecoration;

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setBgImg(String bgImg) {
            this.bgImg = bgImg;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public void setClient(int client) {
            this.client = client;
        }

        public void setCourseLength(String courseLength) {
            this.courseLength = courseLength;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public void setCurrentCity(String currentCity) {
            this.currentCity = currentCity;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public void setIsDel(int isDel) {
            this.isDel = isDel;
        }

        public void setIsLive(int isLive) {
            this.isLive = isLive;
        }

        public void setLiveUrl(String liveUrl) {
            this.liveUrl = liveUrl;
        }

        /**
         * Writes only nickName; nickname keeps whatever it held.
         */
        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        /**
         * Writes only nickname; nickName keeps whatever it held.
         */
        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setRelationship(String relationship) {
            this.relationship = relationship;
        }

        public void setStartDate(String startDate) {
            this.startDate = startDate;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public void setChannel(String channel) {
            this.channel = channel;
        }

        public void setDevice(String device) {
            this.device = device;
        }

        public void setLastWakeTime(int lastWakeTime) {
            this.lastWakeTime = lastWakeTime;
        }

        public void setLevelIcon(String levelIcon) {
            this.levelIcon = levelIcon;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public void setMemberType(int memberType) {
            this.memberType = memberType;
        }

        public void setShowVip(int showVip) {
            this.showVip = showVip;
        }

        public void setVipNicknameColor(int vipNicknameColor) {
            this.vipNicknameColor = vipNicknameColor;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setAvatarDecoration(Object avatarDecoration) {
            this.avatarDecoration = avatarDecoration;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getBgImg() {
            return bgImg;
        }

        public String getBirthday() {
            return birthday;
        }

        public int getClient() {
            return client;
        }

        public String getCourseLength() {
            return courseLength;
        }

        public String getCreated_at() {
            return created_at;
        }

        public String getCurrentCity() {
            return currentCity;
        }

        public int getGender() {
            return gender;
        }

        public int getIsDel() {
            return isDel;
        }

        public int getIsLive() {
            return isLive;
        }

        public String getLiveUrl() {
            return liveUrl;
        }

        /**
         * Reads nickName, which may differ from or be null while nickname is set.
         */
        public String getNickName() {
            return nickName;
        }

        public String getNickname() {
            return nickname;
        }

        public String getPhone() {
            return phone;
        }

        public String getRelationship() {
            return relationship;
        }

        public String getStartDate() {
            return startDate;
        }

        public int getStatus() {
            return status;
        }

        public int getUid() {
            return uid;
        }

        public String getChannel() {
            return channel;
        }

        public String getDevice() {
            return device;
        }

        public int getLastWakeTime() {
            return lastWakeTime;
        }

        public String getLevelIcon() {
            return levelIcon;
        }

        public int getLevel() {
            return level;
        }

        public int getMemberType() {
            return memberType;
        }

        public int getShowVip() {
            return showVip;
        }

        public int getVipNicknameColor() {
            return vipNicknameColor;
        }

        public int getType() {
            return type;
        }

        /**
         * Returns the stored object unchanged, or null if it was never set.
         */
        public Object getAvatarDecoration() {
            return avatarDecoration;
        }
    }
}

/*
 * Models a page of tabs and user cards read through Gson. Each tab is an id and a title, and each
 * card holds a user's profile, location, level, follow and live state, interests and avatar
 * decoration. SerializedName ties each annotated field to its JSON key, so renaming the field
 * keeps the key, while the unannotated liveId and type are matched by their Java names. Apart from
 * getGenderName and getLiveUrl, each method only reads or writes one field.
 */
package com.eltaria.discovery.entity;

import com.google.gson.annotations.SerializedName;
import com.eltaria.bean.AvatarDecoration;
import com.eltaria.bean.AvatarStatus;
import com.eltaria.bean.InterestingBean;

import java.util.List;

public class IntelligentEntity {


    /**
     * table and list start null, and Gson leaves a field at that value when its key is missing, so
     * both getters can return null.
     */
    @SerializedName("table")
    private List<TableBean> table;
    @SerializedName("list")
    private List<ListBean> list;

    public List<TableBean> getTable() {
        return table;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setTable(List<TableBean> table) {
        this.table = table;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One user card. Most numbers are boxed Integer, so a key absent from the JSON leaves null
     * rather than 0, and unboxing such a getter into an int throws NullPointerException.
     */
    public static class ListBean {

        @SerializedName("age")
        private Integer age;
        @SerializedName("ageTag")
        private String ageTag;
        @SerializedName("avatar")
        private String avatar;
        /**
         * currentCityAdcode and cityAdcode come from two keys, current_city_adcode and
         * city_adcode, and nothing here chooses between them or keeps them equal.
         */
        @SerializedName("current_city_adcode")
        private Integer currentCityAdcode;
        @SerializedName("new_level")
        private Integer newLevel;
        /**
         * currentCity and cityName are likewise two separate strings from two keys.
         */
        @SerializedName("currentCity")
        private String currentCity;
        @SerializedName("nickname")
        private String nickname;
        @SerializedName("gender")
        private Integer gender;
        @SerializedName("introduction")
        private String introduction;
        /**
         * zodiac and constellation are separate fields read from separate keys.
         */
        @SerializedName("zodiac")
        private String zodiac;
        @SerializedName("cityName")
        private String cityName;
        /**
         * This field and recommendedIntroduction read two keys, recommendIntroduction and
         * recommend_introduction. Each getter returns only its own value, so callers pick which to
         * show.
         */
        @SerializedName("recommendIntroduction")
        private String recommendIntroduction;
        @SerializedName("uid")
        private Integer uid;
        @SerializedName("city_adcode")
        private Integer cityAdcode;
        /**
         * isFollow and isFans are separate Integer flags from separate keys, each null when its
         * key is absent.
         */
        @SerializedName("isFollow")
        private Integer isFollow;
        @SerializedName("birthday")
        private String birthday;
        @SerializedName("recommend_introduction")
        private String recommendedIntroduction;
        @SerializedName("isFans")
        private Integer isFans;
        @SerializedName("constellation")
        private String constellation;
        @SerializedName("isLive")
        private Integer isLive;
        @SerializedName("levelIcon")
        private String levelIcon;
        @SerializedName("liveUrl")
        private String liveUrl;
        /**
         * liveId and type have no annotation, so Gson matches them by field name; as primitives
         * they read 0 when their keys are missing.
         */
        private int liveId;
        private int type;
        /**
         * Holds the stored list, which is null when the key is missing; an empty JSON array gives
         * an empty list instead.
         */
        @SerializedName("userInterest")
        private List<InterestingBean> userInterest;
        /**
         * As a primitive int, isShow reads 0 when the key is absent, the same as an explicit 0.
         */
        @SerializedName("isShow")
        private int isShow;//1表示通过，0表示没上架
        @SerializedName("avatarDecoration")
        private AvatarDecoration avatarDecoration;//头像框
        @SerializedName("avatarStatus")
        private AvatarStatus avatarStatus;//头像框边框

        public Integer getAge() {
            return age;
        }

        public String getAgeTag() {
            return ageTag;
        }

        public String getAvatar() {
            return avatar;
        }

        public Integer getCurrentCityAdcode() {
            return currentCityAdcode;
        }

        public Integer getNewLevel() {
            return newLevel;
        }

        public String getCurrentCity() {
            return currentCity;
        }

        public String getNickname() {
            return nickname;
        }

        public Integer getGender() {
            return gender;
        }

        /**
         * Returns "女" only when gender equals 2; any other value, such as 1 or 0, gives "男". The
         * comparison unboxes the Integer, so a null gender throws NullPointerException instead of
         * picking either label.
         */
        public String getGenderName() {
            return gender == 2 ? "女" : "男";
        }

        public String getIntroduction() {
            return introduction;
        }

        public String getZodiac() {
            return zodiac;
        }

        public String getCityName() {
            return cityName;
        }

        public String getRecommendIntroduction() {
            return recommendIntroduction;
        }

        public Integer getUid() {
            return uid;
        }

        public Integer getCityAdcode() {
            return cityAdcode;
        }

        public Integer getIsFollow() {
            return isFollow;
        }

        public String getBirthday() {
            return birthday;
        }

        public String getRecommendedIntroduction() {
            return recommendedIntroduction;
        }

        public Integer getIsFans() {
            return isFans;
        }

        public String getConstellation() {
            return constellation;
        }

        public Integer getIsLive() {
            return isLive;
        }

        public String getLevelIcon() {
            return levelIcon;
        }

        public int getLiveId() {
            return liveId;
        }

        /**
         * Built from liveId, not from the liveUrl field: liveId 1024 gives "1024", and an unset
         * liveId gives "0".
         */
        public String getLiveUrl() {
            return String.valueOf(getLiveId());
        }

        public int getType() {
            return type;
        }

        /**
         * Returns the stored list reference, not a copy.
         */
        public List<InterestingBean> getUserInterest() {
            return userInterest;
        }

        public int getIsShow() {
            return isShow;
        }

        public AvatarDecoration getAvatarDecoration() {
            return avatarDecoration;
        }

        public AvatarStatus getAvatarStatus() {
            return avatarStatus;
        }

        public void setAge(Integer age) {
            this.age = age;
        }

        public void setAgeTag(String ageTag) {
            this.ageTag = ageTag;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setCurrentCityAdcode(Integer currentCityAdcode) {
            this.currentCityAdcode = currentCityAdcode;
        }

        public void setNewLevel(Integer newLevel) {
            this.newLevel = newLevel;
        }

        public void setCurrentCity(String currentCity) {
            this.currentCity = currentCity;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setGender(Integer gender) {
            this.gender = gender;
        }

        public void setIntroduction(String introduction) {
            this.introduction = introduction;
        }

        public void setZodiac(String zodiac) {
            this.zodiac = zodiac;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }

        public void setRecommendIntroduction(String recommendIntroduction) {
            this.recommendIntroduction = recommendIntroduction;
        }

        public void setUid(Integer uid) {
            this.uid = uid;
        }

        public void setCityAdcode(Integer cityAdcode) {
            this.cityAdcode = cityAdcode;
        }

        public void setIsFollow(Integer isFollow) {
            this.isFollow = isFollow;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public void setRecommendedIntroduction(String recommendedIntroduction) {
            this.recommendedIntroduction = recommendedIntroduction;
        }

        public void setIsFans(Integer isFans) {
            this.isFans = isFans;
        }

        public void setConstellation(String constellation) {
            this.constellation = constellation;
        }

        public void setIsLive(Integer isLive) {
            this.isLive = isLive;
        }

        public void setLevelIcon(String levelIcon) {
            this.levelIcon = levelIcon;
        }

        public void setLiveUrl(String liveUrl) {
            this.liveUrl = liveUrl;
        }

        public void setLiveId(int liveId) {
            this.liveId = liveId;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setUserInterest(List<InterestingBean> userInterest) {
            this.userInterest = userInterest;
        }

        public void setIsShow(int isShow) {
            this.isShow = isShow;
        }

        public void setAvatarDecoration(AvatarDecoration avatarDecoration) {
            this.avatarDecoration = avatarDecoration;
        }

        public void setAvatarStatus(AvatarStatus avatarStatus) {
            this.avatarStatus = avatarStatus;
        }
    }

    /**
     * One tab with a String id and title. The no-argument constructor lets Gson create instances,
     * and the two-argument one lets code build a tab directly.
     */
    public static class TableBean {
        public TableBean() {
        }

        /**
         * Stores both values as given, with no check for null or empty.
         */
        public TableBean(String id, String title) {
            this.id = id;
            this.title = title;
        }

        /**
         * The keys match the field names, so the annotations only matter if a field is renamed
         * later, in which case the JSON key stays the same.
         */
        @SerializedName("id")
        private String id;
        @SerializedName("title")
        private String title;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}

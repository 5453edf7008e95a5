/*
 * Holds a visitor-list response as Gson parses it. The outer object carries the entries, a total
 * and a follow-up status, and each ListBean holds one entry's profile and visit fields. Gson
 * writes the fields by reflection under their @SerializedName keys, or under the field name where
 * no annotation is given and the default naming policy applies. The getters and setters then serve
 * app code. Three visit values have both camelCase and snake_case accessors backed by one field,
 * so either pair reads and writes the same value.
 */
package com.eltaria.mine.entity;

import com.google.gson.annotations.SerializedName;
import com.eltaria.bean.AvatarDecoration;
import com.eltaria.bean.AvatarStatus;
import com.eltaria.bean.InterestingBean;

import java.util.List;

public class VisitorBean {


    private int followUpStatus;

    /**
     * Stays null when the response has no "list" key, and getList returns this reference as
     * stored, so callers must handle null as well as an empty list.
     */
    @SerializedName("list")
    private List<ListBean> list;
    /**
     * Taken as sent: nothing here ties it to the size of list, so it can differ from the number of
     * entries actually present.
     */
    @SerializedName("total")
    private int total;

    public int getFollowUpStatus() {
        return followUpStatus;
    }

    public List<ListBean> getList() {
        return list;
    }

    public int getTotal() {
        return total;
    }

    public void setFollowUpStatus(int followUpStatus) {
        this.followUpStatus = followUpStatus;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * One entry of the list. Missing int keys leave their fields at 0, and missing string, object
     * or list keys leave them null.
     */
    public static class ListBean {
        @SerializedName("ageTag")
        private String ageTag;
        @SerializedName("avatar")
        private String avatar;
        @SerializedName("avatarDecoration")
        private AvatarDecoration avatarDecoration;
        @SerializedName("avatarStatus")
        private AvatarStatus avatarStatus;
        @SerializedName("constellation")
        private String constellation;
        @SerializedName("currentCity")
        private String currentCity;
        @SerializedName("gender")
        private int gender;
        private int id;
        @SerializedName("interestTags")
        private List<InterestingBean> interestTags;
        @SerializedName("introduction")
        private String introduction;
        private int isMystical;
        @SerializedName("isPrivate")
        private int isPrivate;
        @SerializedName("isShow")
        private int isShow;
        @SerializedName("levelIcon")
        private String levelIcon;
        @SerializedName("nickname")
        private String nickname;
        @SerializedName("noVipContent")
        private String noVipContent;
        @SerializedName("type")
        private int type;
        @SerializedName("uid")
        private int uid;
        private int vipNicknameColor;
        /**
         * The only field for the key "visit_count"; the snake_case accessors below use it too. A
         * second field with that key would make Gson throw.
         */
        @SerializedName("visit_count")
        private int visitCount;
        /**
         * The only field for the key "visit_last_time"; the snake_case accessors use it too.
         */
        @SerializedName("visit_last_time")
        private String visitLastTime;
        /**
         * The only field for the key "visit_time_info"; the snake_case accessors use it too.
         */
        @SerializedName("visit_time_info")
        private String visitTimeInfo;
        /**
         * These four snake_case fields are unannotated, so under the default naming policy their
         * JSON keys are exactly the field names, such as "visit_content". They have only
         * snake_case accessors.
         */
        private String visit_content;
        private String visit_last_desc;
        private String visit_title;
        private String visit_title_bold;
        @SerializedName("zodiac")
        private String zodiac;

        public String getAgeTag() {
            return ageTag;
        }

        public String getAvatar() {
            return avatar;
        }

        public AvatarDecoration getAvatarDecoration() {
            return avatarDecoration;
        }

        public AvatarStatus getAvatarStatus() {
            return avatarStatus;
        }

        public String getConstellation() {
            return constellation;
        }

        public String getCurrentCity() {
            return currentCity;
        }

        public int getGender() {
            return gender;
        }

        /**
         * Maps the numeric gender to a label: 2 gives "女", while 1, 0 (also the value when
         * "gender" was missing) or any other number gives "男". An unknown value therefore never
         * yields null.
         */
        public String getGenderName() {
            return gender == 2 ? "女" : "男";
        }

        public int getId() {
            return id;
        }

        /**
         * Returns the stored list itself, which is null when "interestTags" was absent.
         */
        public List<InterestingBean> getInterestTags() {
            return interestTags;
        }

        public String getIntroduction() {
            return introduction;
        }

        public int getIsMystical() {
            return isMystical;
        }

        public int getIsPrivate() {
            return isPrivate;
        }

        public int getIsShow() {
            return isShow;
        }

        public String getLevelIcon() {
            return levelIcon;
        }

        public String getNickname() {
            return nickname;
        }

        public String getNoVipContent() {
            return noVipContent;
        }

        public int getType() {
            return type;
        }

        public int getUid() {
            return uid;
        }

        public int getVipNicknameColor() {
            return vipNicknameColor;
        }

        public int getVisitCount() {
            return visitCount;
        }

        public String getVisitLastTime() {
            return visitLastTime;
        }

        public String getVisitTimeInfo() {
            return visitTimeInfo;
        }

        public String getVisit_content() {
            return visit_content;
        }

        /**
         * Reads the same field as getVisitCount, so for a JSON "visit_count" of 5 both getters
         * return 5.
         */
        public int getVisit_count() {
            return visitCount;
        }

        public String getVisit_last_desc() {
            return visit_last_desc;
        }

        public String getVisit_last_time() {
            return visitLastTime;
        }

        public String getVisit_time_info() {
            return visitTimeInfo;
        }

        public String getVisit_title() {
            return visit_title;
        }

        public String getVisit_title_bold() {
            return visit_title_bold;
        }

        public String getZodiac() {
            return zodiac;
        }

        public void setAgeTag(String ageTag) {
            this.ageTag = ageTag;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setAvatarDecoration(AvatarDecoration avatarDecoration) {
            this.avatarDecoration = avatarDecoration;
        }

        public void setAvatarStatus(AvatarStatus avatarStatus) {
            this.avatarStatus = avatarStatus;
        }

        public void setConstellation(String constellation) {
            this.constellation = constellation;
        }

        public void setCurrentCity(String currentCity) {
            this.currentCity = currentCity;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setInterestTags(List<InterestingBean> interestTags) {
            this.interestTags = interestTags;
        }

        public void setIntroduction(String introduction) {
            this.introduction = introduction;
        }

        public void setIsMystical(int isMystical) {
            this.isMystical = isMystical;
        }

        public void setIsPrivate(int isPrivate) {
            this.isPrivate = isPrivate;
        }

        public void setIsShow(int isShow) {
            this.isShow = isShow;
        }

        public void setLevelIcon(String levelIcon) {
            this.levelIcon = levelIcon;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setNoVipContent(String noVipContent) {
            this.noVipContent = noVipContent;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public void setVipNicknameColor(int vipNicknameColor) {
            this.vipNicknameColor = vipNicknameColor;
        }

        public void setVisitCount(int visitCount) {
            this.visitCount = visitCount;
        }

        public void setVisitLastTime(String visitLastTime) {
            this.visitLastTime = visitLastTime;
        }

        public void setVisitTimeInfo(String visitTimeInfo) {
            this.visitTimeInfo = visitTimeInfo;
        }

        public void setVisit_content(String visit_content) {
            this.visit_content = visit_content;
        }

        /**
         * Writes the field behind getVisitCount, so mixing setters leaves whichever ran last:
         * setVisitCount(3) then setVisit_count(7) gives 7 from both getters.
         */
        public void setVisit_count(int visit_count) {
            this.visitCount = visit_count;
        }

        public void setVisit_last_desc(String visit_last_desc) {
            this.visit_last_desc = visit_last_desc;
        }

        /**
         * Like the other snake_case time setters, this overwrites the value the camelCase getter
         * returns, since both names share one field.
         */
        public void setVisit_last_time(String visit_last_time) {
            this.visitLastTime = visit_last_time;
        }

        public void setVisit_time_info(String visit_time_info) {
            this.visitTimeInfo = visit_time_info;
        }

        public void setVisit_title(String visit_title) {
            this.visit_title = visit_title;
        }

        public void setVisit_title_bold(String visit_title_bold) {
            this.visit_title_bold = visit_title_bold;
        }

        public void setZodiac(String zodiac) {
            this.zodiac = zodiac;
        }
    }
}

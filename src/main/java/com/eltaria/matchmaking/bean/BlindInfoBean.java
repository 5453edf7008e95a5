/*
 * Holds one profile view as plain mutable state. An outer object pairs a person's detail record
 * with a set of partner conditions and a few flags. Three nested static classes carry the detail,
 * the condition ranges and, inside the detail, per-condition choice flags. Nothing is computed:
 * every accessor reads or writes one field, except getDeclaration, which maps null to an empty
 * string. Reads walk down from the outer object, as in
 * getBlindDateInfo().getChooseInfo().isAgeChoose(). Unset object fields stay null and unset
 * primitives stay 0 or false, so callers check each nested bean before descending.
 */
package com.eltaria.matchmaking.bean;

import java.util.List;

/**
 * Getters return the stored references directly, so a caller that changes the returned
 * DetailInfoBean, ConditionBean or list changes this object's state too.
 */
public class BlindInfoBean {

    /**
     * Detail record of the person shown. It is null until set, and it is the only path to the
     * ChooseInfoBean flags, through getChooseInfo.
     */
    private DetailInfoBean blindDateInfo;
    /**
     * This type resolves to the nested BlindInfoBean.ConditionBean, not the top-level
     * ConditionBean in the same package, because a member class shadows a same-package type of the
     * same name. The nested one holds child, education, house, income and marriage as strings and
     * has no weight range.
     */
    private ConditionBean condition;
    /**
     * Stored on the outer object apart from DetailInfoBean.headImgUrl; the two are set
     * independently, and nothing copies one into the other.
     */
    private String userAvatar;
    /**
     * Primitive flags default to false when never set, so an absent value reads the same as an
     * explicit false.
     */
    private boolean isCollect;
    private boolean isSendFlower;
    /**
     * The same-named field also appears in BlindListResult, where its accessors are
     * isFillBlindDateInfo and setFillBlindDateInfo rather than the Is-prefixed names used here.
     */
    private boolean isFillBlindDateInfo;
    /**
     * May be null when never set. The setter stores the list it is given, so later changes to that
     * list show up here.
     */
    private List<String> interest;
    /**
     * Plain int with no range check; reads 0 both when never set and when set to 0.
     */
    private int myAuthenticateStatus;
    private boolean follow;

    public DetailInfoBean getBlindDateInfo() {
        return blindDateInfo;
    }

    public ConditionBean getCondition() {
        return condition;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    /**
     * Accessor names keep the field's Is prefix (isIsCollect, setIsCollect) instead of the shorter
     * isCollect form. Renaming them changes the public method names callers use.
     */
    public boolean isIsCollect() {
        return isCollect;
    }

    public boolean isIsFillBlindDateInfo() {
        return isFillBlindDateInfo;
    }

    public boolean isIsSendFlower() {
        return isSendFlower;
    }

    public void setBlindDateInfo(DetailInfoBean blindDateInfo) {
        this.blindDateInfo = blindDateInfo;
    }

    public void setCondition(ConditionBean condition) {
        this.condition = condition;
    }

    public void setIsCollect(boolean isCollect) {
        this.isCollect = isCollect;
    }

    public void setIsFillBlindDateInfo(boolean isFillBlindDateInfo) {
        this.isFillBlindDateInfo = isFillBlindDateInfo;
    }

    public void setIsSendFlower(boolean isSendFlower) {
        this.isSendFlower = isSendFlower;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public List<String> getInterest() {
        return interest;
    }

    public void setInterest(List<String> interest) {
        this.interest = interest;
    }

    public int getMyAuthenticateStatus() {
        return myAuthenticateStatus;
    }

    public void setMyAuthenticateStatus(int myAuthenticateStatus) {
        this.myAuthenticateStatus = myAuthenticateStatus;
    }

    /**
     * Unlike the other flags, follow has no Is prefix, so its accessors take the usual isFollow
     * and setFollow form.
     */
    public boolean isFollow() {
        return follow;
    }

    public void setFollow(boolean follow) {
        this.follow = follow;
    }

    /**
     * Person detail record. Location appears as a code and a display name for city, province and
     * hometown. Height, weight, age and the two auth values are ints that default to 0. Most other
     * attributes are strings, stored without parsing.
     */
    public static class DetailInfoBean {

        private int authenticateStatus;
        /**
         * Birth year is kept as a string, separate from the int age. Nothing here derives one from
         * the other, so they can disagree if set inconsistently.
         */
        private String bornYear;
        private String car;
        private String child;
        private String chineseZodiac;
        /**
         * City, province and hometown each keep a code and a name side by side; setting one does
         * not update the other.
         */
        private String cityCode;
        private String cityName;
        /**
         * Timestamps are opaque strings that this class neither parses nor compares.
         */
        private String createdAt;
        private String declaration;
        private String education;
        private String gender;
        private int height;
        private String hometownCode;
        private String hometownName;
        private String house;
        /**
         * id and uid are Strings here, but ints in the nested ConditionBean, so matching the two
         * needs a conversion.
         */
        private String id;
        /**
         * imageIds is a single string while images is a list; the two are stored independently,
         * and nothing keeps them in step.
         */
        private String imageIds;
        private String income;
        private String job;
        private String live;
        private String marriage;
        private String name;
        private String provinceCode;
        private String provinceName;
        /**
         * Stored as an int rather than a boolean, so any value is accepted and returned unchanged.
         */
        private int realPhone;
        private String socialSecurity;
        private String uid;
        private String updatedAt;
        /**
         * Like the outer interest list, this holds the reference it was given and may be null.
         */
        private List<String> habit;
        private List<String> images;
        /**
         * Per-condition choice flags for this person. Null until setChooseInfo is called, so
         * callers check it before reading the flags.
         */
        private ChooseInfoBean chooseInfo;
        private int age;
        private String cooking;
        private String housework;
        private int weight;
        private String headImgUrl;
        /**
         * The same-named int also sits in BlindListResult; the two are separate fields and are not
         * synchronised.
         */
        private int realNameAuth;

        public String getCooking() {
            return cooking;
        }

        public void setCooking(String cooking) {
            this.cooking = cooking;
        }

        public String getHousework() {
            return housework;
        }

        public void setHousework(String housework) {
            this.housework = housework;
        }

        public int getWeight() {
            return weight;
        }

        public void setWeight(int weight) {
            this.weight = weight;
        }

        public String getHeadImgUrl() {
            return headImgUrl;
        }

        public void setHeadImgUrl(String headImgUrl) {
            this.headImgUrl = headImgUrl;
        }

        public int getRealNameAuth() {
            return realNameAuth;
        }

        public void setRealNameAuth(int realNameAuth) {
            this.realNameAuth = realNameAuth;
        }

        public int getAge() {
            return age;
        }

        public int getAuthenticateStatus() {
            return authenticateStatus;
        }

        public String getBornYear() {
            return bornYear;
        }

        public String getCar() {
            return car;
        }

        public String getChild() {
            return child;
        }

        public String getChineseZodiac() {
            return chineseZodiac;
        }

        public ChooseInfoBean getChooseInfo() {
            return chooseInfo;
        }

        public String getCityCode() {
            return cityCode;
        }

        public String getCityName() {
            return cityName;
        }

        public String getCreatedAt() {
            return createdAt;
        }

        public String getDeclaration() {
            // The only accessor with a fallback. A stored null reads as "", so callers can show or
            // measure it without a null check. An explicitly stored "" reads the same, while the
            // setter still stores null as given.
            return declaration == null ? "" : declaration;
        }

        public String getEducation() {
            return education;
        }

        public String getGender() {
            return gender;
        }

        /**
         * Returns the stored reference, possibly null, with no empty-list fallback like the one
         * getDeclaration has.
         */
        public List<String> getHabit() {
            return habit;
        }

        public int getHeight() {
            return height;
        }

        public String getHometownCode() {
            return hometownCode;
        }

        public String getHometownName() {
            return hometownName;
        }

        public String getHouse() {
            return house;
        }

        public String getId() {
            return id;
        }

        public String getImageIds() {
            return imageIds;
        }

        public List<String> getImages() {
            return images;
        }

        public String getIncome() {
            return income;
        }

        public String getJob() {
            return job;
        }

        public String getLive() {
            return live;
        }

        public String getMarriage() {
            return marriage;
        }

        public String getName() {
            return name;
        }

        public String getProvinceCode() {
            return provinceCode;
        }

        public String getProvinceName() {
            return provinceName;
        }

        public int getRealPhone() {
            return realPhone;
        }

        public String getSocialSecurity() {
            return socialSecurity;
        }

        public String getUid() {
            return uid;
        }

        public String getUpdatedAt() {
            return updatedAt;
        }

        /**
         * Age is set independently of bornYear and is never recomputed from it.
         */
        public void setAge(int age) {
            this.age = age;
        }

        public void setAuthenticateStatus(int authenticateStatus) {
            this.authenticateStatus = authenticateStatus;
        }

        public void setBornYear(String bornYear) {
            this.bornYear = bornYear;
        }

        public void setCar(String car) {
            this.car = car;
        }

        public void setChild(String child) {
            this.child = child;
        }

        public void setChineseZodiac(String chineseZodiac) {
            this.chineseZodiac = chineseZodiac;
        }

        public void setChooseInfo(ChooseInfoBean chooseInfo) {
            this.chooseInfo = chooseInfo;
        }

        public void setCityCode(String cityCode) {
            this.cityCode = cityCode;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }

        public void setCreatedAt(String createdAt) {
            this.createdAt = createdAt;
        }

        public void setDeclaration(String declaration) {
            this.declaration = declaration;
        }

        public void setEducation(String education) {
            this.education = education;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public void setHabit(List<String> habit) {
            this.habit = habit;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public void setHometownCode(String hometownCode) {
            this.hometownCode = hometownCode;
        }

        public void setHometownName(String hometownName) {
            this.hometownName = hometownName;
        }

        public void setHouse(String house) {
            this.house = house;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setImageIds(String imageIds) {
            this.imageIds = imageIds;
        }

        public void setImages(List<String> images) {
            this.images = images;
        }

        public void setIncome(String income) {
            this.income = income;
        }

        public void setJob(String job) {
            this.job = job;
        }

        public void setLive(String live) {
            this.live = live;
        }

        public void setMarriage(String marriage) {
            this.marriage = marriage;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setProvinceCode(String provinceCode) {
            this.provinceCode = provinceCode;
        }

        public void setProvinceName(String provinceName) {
            this.provinceName = provinceName;
        }

        public void setRealPhone(int realPhone) {
            this.realPhone = realPhone;
        }

        public void setSocialSecurity(String socialSecurity) {
            this.socialSecurity = socialSecurity;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public void setUpdatedAt(String updatedAt) {
            this.updatedAt = updatedAt;
        }
    }

    /**
     * Partner conditions for the profile. Age and height are start/end pairs of ints, and the
     * categorical conditions are strings. The setters do not compare start with end, so a start of
     * 30 and an end of 25 are both kept as given.
     */
    public static class ConditionBean {

        private int ageEnd;
        private int ageStart;
        private String child;
        /**
         * cityCode is an int here while DetailInfoBean keeps its cityCode as a String, so
         * comparing the two needs a conversion.
         */
        private int cityCode;
        private String cityName;
        private String createdAt;
        private String education;
        private int heightEnd;
        private int heightStart;
        private String house;
        private int id;
        private String income;
        private String marriage;
        private int searchCity;
        /**
         * searchCity, id and uid are plain ints; each setter stores its value without affecting
         * the others.
         */
        private int uid;
        private String updatedAt;

        public int getAgeEnd() {
            return ageEnd;
        }

        public int getAgeStart() {
            return ageStart;
        }

        public String getChild() {
            return child;
        }

        public int getCityCode() {
            return cityCode;
        }

        public String getCityName() {
            return cityName;
        }

        public String getCreatedAt() {
            return createdAt;
        }

        public String getEducation() {
            return education;
        }

        public int getHeightEnd() {
            return heightEnd;
        }

        public int getHeightStart() {
            return heightStart;
        }

        public String getHouse() {
            return house;
        }

        public int getId() {
            return id;
        }

        public String getIncome() {
            return income;
        }

        public String getMarriage() {
            return marriage;
        }

        public int getSearchCity() {
            return searchCity;
        }

        public int getUid() {
            return uid;
        }

        public String getUpdatedAt() {
            return updatedAt;
        }

        public void setAgeEnd(int ageEnd) {
            this.ageEnd = ageEnd;
        }

        public void setAgeStart(int ageStart) {
            this.ageStart = ageStart;
        }

        public void setChild(String child) {
            this.child = child;
        }

        public void setCityCode(int cityCode) {
            this.cityCode = cityCode;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }

        public void setCreatedAt(String createdAt) {
            this.createdAt = createdAt;
        }

        public void setEducation(String education) {
            this.education = education;
        }

        public void setHeightEnd(int heightEnd) {
            this.heightEnd = heightEnd;
        }

        public void setHeightStart(int heightStart) {
            this.heightStart = heightStart;
        }

        public void setHouse(String house) {
            this.house = house;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setIncome(String income) {
            this.income = income;
        }

        public void setMarriage(String marriage) {
            this.marriage = marriage;
        }

        public void setSearchCity(int searchCity) {
            this.searchCity = searchCity;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public void setUpdatedAt(String updatedAt) {
            this.updatedAt = updatedAt;
        }
    }

    /**
     * Eight boolean flags, one for each condition in the nested ConditionBean: age, child, city,
     * education, height, house, income and marriage. Each defaults to false when never set.
     */
    public static class ChooseInfoBean {

        /**
         * There is no weight flag, matching the nested ConditionBean, which has no weight range
         * either.
         */
        private boolean ageChoose;
        private boolean childChoose;
        private boolean cityChoose;
        private boolean educationChoose;
        private boolean heightChoose;
        private boolean houseChoose;
        private boolean incomeChoose;
        private boolean marriageChoose;

        public boolean isAgeChoose() {
            return ageChoose;
        }

        public boolean isChildChoose() {
            return childChoose;
        }

        public boolean isCityChoose() {
            return cityChoose;
        }

        public boolean isEducationChoose() {
            return educationChoose;
        }

        public boolean isHeightChoose() {
            return heightChoose;
        }

        public boolean isHouseChoose() {
            return houseChoose;
        }

        public boolean isIncomeChoose() {
            return incomeChoose;
        }

        public boolean isMarriageChoose() {
            return marriageChoose;
        }

        public void setAgeChoose(boolean ageChoose) {
            this.ageChoose = ageChoose;
        }

        public void setChildChoose(boolean childChoose) {
            this.childChoose = childChoose;
        }

        public void setCityChoose(boolean cityChoose) {
            this.cityChoose = cityChoose;
        }

        public void setEducationChoose(boolean educationChoose) {
            this.educationChoose = educationChoose;
        }

        public void setHeightChoose(boolean heightChoose) {
            this.heightChoose = heightChoose;
        }

        public void setHouseChoose(boolean houseChoose) {
            this.houseChoose = houseChoose;
        }

        public void setIncomeChoose(boolean incomeChoose) {
            this.incomeChoose = incomeChoose;
        }

        public void setMarriageChoose(boolean marriageChoose) {
            this.marriageChoose = marriageChoose;
        }
    }

}

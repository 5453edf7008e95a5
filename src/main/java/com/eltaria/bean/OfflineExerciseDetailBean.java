/*
 * Holds one offline exercise's detail as plain mutable fields: location, timing, counts, several
 * int status codes, creator, group and category data, plus a list title and a flag for showing it.
 * Each getter returns its field unchanged and each setter stores its argument with no validation,
 * so null, negative and zero values pass straight through. The outer class and its three static
 * nested types all implement Serializable, so a whole instance, including creator, group and
 * categoryInfo, can go through Java serialization. With no serialVersionUID declared, Java derives
 * one from the class shape, so adding or changing a field changes it and earlier serialized forms
 * no longer read back.
 */
package com.eltaria.bean;

import java.io.Serializable;

public class OfflineExerciseDetailBean implements Serializable {
    private String address;
    private String addressCity;
    private int addressCityCode;
    /**
     * Latitude and longitude are kept as strings, not numbers, so anything that measures or maps
     * with them must parse them first. A null or non-numeric value is stored without complaint.
     */
    private String addressLat;
    private String addressLng;
    private int applyNumber;
    /**
     * applyStatus, joinStatus, offlineStatus and timeStatus are plain ints with no set of allowed
     * values in this class; any int is accepted, and an unset one reads 0.
     */
    private int applyStatus;
    private String bewrite;
    /**
     * category holds a bare int while categoryInfo carries an id of its own; the two setters work
     * independently, so nothing here keeps them in agreement.
     */
    private int category;
    private int coverId;
    private String coverUrl;
    /**
     * startTime and endTime are the only long fields here, so they can hold values past the int
     * range; nothing orders them, so endTime may be set before startTime.
     */
    private long startTime;
    private long endTime;
    /**
     * groupId is separate from the group object below, and GroupBean has no id, so the two are
     * linked only by whatever fills them.
     */
    private int groupId;
    private int id;
    private int joinStatus;
    private int offlineStatus;
    /**
     * peopleNumber and applyNumber are independent counts; neither setter looks at the other.
     */
    private int peopleNumber;
    private String reason;
    private int timeStatus;
    private String title;
    private String exerciseListTitle;
    private int type;
    private int uid;
    private int unread;
    private CreatorBean creator;
    private GroupBean group;
    private CategoryBean categoryInfo;
    /**
     * distance is stored as given rather than computed from addressLat and addressLng, so it does
     * not change when the coordinates do.
     */
    private int distance;
    /**
     * Defaults to false; the accessors are isShowTitle() and setShowTitle(boolean), the JavaBeans
     * shape for a boolean property named showTitle.
     */
    private boolean isShowTitle = false;

    /**
     * Creator display data; being static, it can be built without an outer instance, and being
     * Serializable, it travels with the outer object.
     */
    public static class CreatorBean implements Serializable {
        private String avatar;
        private String nickName;

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }
    }

    public static class GroupBean implements Serializable {
        private String avatar;
        private String name;

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * Category display data with start and end colours kept as strings; nothing here parses or
     * checks them.
     */
    public static class CategoryBean implements Serializable {
        private String colorEnd;
        private String colorStart;
        private int id;
        private String name;

        public String getColorEnd() {
            return colorEnd;
        }

        public void setColorEnd(String colorEnd) {
            this.colorEnd = colorEnd;
        }

        public String getColorStart() {
            return colorStart;
        }

        public void setColorStart(String colorStart) {
            this.colorStart = colorStart;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    public boolean isShowTitle() {
        return isShowTitle;
    }

    public void setShowTitle(boolean showTitle) {
        isShowTitle = showTitle;
    }

    public String getExerciseListTitle() {
        return exerciseListTitle;
    }

    public void setExerciseListTitle(String exerciseListTitle) {
        this.exerciseListTitle = exerciseListTitle;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddressCity() {
        return addressCity;
    }

    public void setAddressCity(String addressCity) {
        this.addressCity = addressCity;
    }

    public int getAddressCityCode() {
        return addressCityCode;
    }

    public void setAddressCityCode(int addressCityCode) {
        this.addressCityCode = addressCityCode;
    }

    public String getAddressLat() {
        return addressLat;
    }

    public void setAddressLat(String addressLat) {
        this.addressLat = addressLat;
    }

    public String getAddressLng() {
        return addressLng;
    }

    public void setAddressLng(String addressLng) {
        this.addressLng = addressLng;
    }

    public int getApplyNumber() {
        return applyNumber;
    }

    public void setApplyNumber(int applyNumber) {
        this.applyNumber = applyNumber;
    }

    public int getApplyStatus() {
        return applyStatus;
    }

    public void setApplyStatus(int applyStatus) {
        this.applyStatus = applyStatus;
    }

    public String getBewrite() {
        return bewrite;
    }

    public void setBewrite(String bewrite) {
        this.bewrite = bewrite;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public int getCoverId() {
        return coverId;
    }

    public void setCoverId(int coverId) {
        this.coverId = coverId;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getJoinStatus() {
        return joinStatus;
    }

    public void setJoinStatus(int joinStatus) {
        this.joinStatus = joinStatus;
    }

    public int getOfflineStatus() {
        return offlineStatus;
    }

    public void setOfflineStatus(int offlineStatus) {
        this.offlineStatus = offlineStatus;
    }

    public int getPeopleNumber() {
        return peopleNumber;
    }

    public void setPeopleNumber(int peopleNumber) {
        this.peopleNumber = peopleNumber;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public int getTimeStatus() {
        return timeStatus;
    }

    public void setTimeStatus(int timeStatus) {
        this.timeStatus = timeStatus;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getUnread() {
        return unread;
    }

    public void setUnread(int unread) {
        this.unread = unread;
    }

    public CreatorBean getCreator() {
        return creator;
    }

    public void setCreator(CreatorBean creator) {
        this.creator = creator;
    }

    public GroupBean getGroup() {
        return group;
    }

    public void setGroup(GroupBean group) {
        this.group = group;
    }

    public CategoryBean getCategoryInfo() {
        return categoryInfo;
    }

    public void setCategoryInfo(CategoryBean categoryInfo) {
        this.categoryInfo = categoryInfo;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }
}

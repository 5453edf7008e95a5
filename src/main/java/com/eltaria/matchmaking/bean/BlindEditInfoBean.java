/*
 * Holds the editable profile details of one user. For most attributes it keeps a raw value and a
 * separate display name (car and carName, job and jobName and so on). Height and weight are ints,
 * habit is a list of BlindValue, and the head image and album are UploadImageBean objects. Each
 * field has its own independent setter, and no setter updates the paired field. Only getHabit and
 * getImages substitute an empty list for null; every other getter returns null or 0 when unset.
 */
package com.eltaria.matchmaking.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike BlindBean, BlindConfigBean and BlindExposureInfoBean, it implements neither Serializable
 * nor Parcelable, so passing it to ObjectOutputStream throws NotSerializableException.
 */
public class BlindEditInfoBean {
    private String car;                   //'car'(是否有车)
    private String carName;               //'carName'(是否有车名称)
    private String child;                 //'child'(生育情况)
    private String childName;             //'childName'生育情况名称
    private String cooking;               //'cooking'自我烹饪水平
    private String cookingName;           //'cookingName'自我烹饪水平名称
    /**
     * createdAt and updatedAt are kept as Strings here, whereas BlindExposureInfoBean stores
     * createdAt as a long; this class does no parsing.
     */
    private String createdAt;             //创建时间
    private String updatedAt;             //更新时间
    private String declaration;           //个人宣言
    private String education;             //'education'学历
    private String educationName;         //'educationName'学历名称
    private List<BlindValue> habit;       //'habit'习惯
    private int height;                   //'height'身高
    private String house;                 //'house'住房
    private String houseName;             //'houseName'住房名称
    private String housework;             //'housework'分担家务
    private String houseworkName;         //'houseworkName'分担家务名称
    private String income;                //'income'月收入
    private String incomeName;            //'incomeName'月收入名称
    private String job;                   //'job'当前职业
    private String jobName;               //'jobName'职业名称
    private String live;                  //'live'现住地
    private String liveName;              //'liveName'现住地名称
    private String marriage;              //'marriage'婚姻状况
    private String marriageName;          //'marriageName'婚姻状况名称

    /**
     * The int status flags in this group, and weight, accept any value through their setters; no
     * range is checked here.
     */
    private int authenticateStatus;       //认证状态
    /**
     * May be null; getHeadImg returns it as is, without the empty fallback used for images.
     */
    private UploadImageBean headImg;      //头像
    private List<UploadImageBean> images; //相册列表
    private int realNameAuth;             //是否实名认证
    private int realPhone;                //是否实名手机
    private String socialSecurity;        //'socialSecurity'是否缴纳社保
    private String socialSecurityName;    //'socialSecurityName'是否缴纳社保名称
    private int weight;                   //'weight'体重

    public int getAuthenticateStatus() {
        return authenticateStatus;
    }

    public String getCar() {
        return car;
    }

    public String getCarName() {
        return carName;
    }

    public String getChild() {
        return child;
    }

    public String getChildName() {
        return childName;
    }

    public String getCooking() {
        return cooking;
    }

    public String getCookingName() {
        return cookingName;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public String getDeclaration() {
        return declaration;
    }

    public String getEducation() {
        return education;
    }

    public String getEducationName() {
        return educationName;
    }

    public List<BlindValue> getHabit() {
        // When habit is null, a new empty ArrayList is returned on every call and the field stays
        // null, so anything added to that list is lost. Only after setHabit with a non-null list
        // does the getter return the stored list, and changes made through it then reach this
        // bean.
        return habit == null ? new ArrayList<>() : habit;
    }

    public int getHeight() {
        return height;
    }

    public UploadImageBean getHeadImg() {
        return headImg;
    }

    public List<UploadImageBean> getImages() {
        // Same null handling as getHabit. For example, with images unset, getImages().add(img)
        // leaves images null and a later getImages() again returns an empty list, so new images
        // must be stored through setImages.
        return images == null ? new ArrayList<>() : images;
    }

    public String getHouse() {
        return house;
    }

    public String getHouseName() {
        return houseName;
    }

    public String getHousework() {
        return housework;
    }

    public String getHouseworkName() {
        return houseworkName;
    }

    public String getIncome() {
        return income;
    }

    public String getIncomeName() {
        return incomeName;
    }

    public String getJob() {
        return job;
    }

    public String getJobName() {
        return jobName;
    }

    public String getLive() {
        return live;
    }

    public String getLiveName() {
        return liveName;
    }

    public String getMarriage() {
        return marriage;
    }

    public String getMarriageName() {
        return marriageName;
    }

    public int getRealNameAuth() {
        return realNameAuth;
    }

    public int getRealPhone() {
        return realPhone;
    }

    public String getSocialSecurity() {
        return socialSecurity;
    }

    public String getSocialSecurityName() {
        return socialSecurityName;
    }

    public int getWeight() {
        return weight;
    }

    public void setAuthenticateStatus(int authenticateStatus) {
        this.authenticateStatus = authenticateStatus;
    }

    /**
     * Sets only the raw value; carName is left untouched and must be set separately, as with each
     * value-and-name pair below.
     */
    public void setCar(String car) {
        this.car = car;
    }

    public void setCarName(String carName) {
        this.carName = carName;
    }

    public void setChild(String child) {
        this.child = child;
    }

    public void setChildName(String childName) {
        this.childName = childName;
    }

    public void setCooking(String cooking) {
        this.cooking = cooking;
    }

    public void setCookingName(String cookingName) {
        this.cookingName = cookingName;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setDeclaration(String declaration) {
        this.declaration = declaration;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public void setEducationName(String educationName) {
        this.educationName = educationName;
    }

    /**
     * Stores the reference as given; setting null brings back the empty-list fallback in getHabit.
     */
    public void setHabit(List<BlindValue> habit) {
        this.habit = habit;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setHeadImg(UploadImageBean headImg) {
        this.headImg = headImg;
    }

    /**
     * Takes the list without copying, so the caller and this bean share it after the call.
     */
    public void setImages(List<UploadImageBean> images) {
        this.images = images;
    }

    public void setHouse(String house) {
        this.house = house;
    }

    public void setHouseName(String houseName) {
        this.houseName = houseName;
    }

    public void setHousework(String housework) {
        this.housework = housework;
    }

    public void setHouseworkName(String houseworkName) {
        this.houseworkName = houseworkName;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    public void setIncomeName(String incomeName) {
        this.incomeName = incomeName;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public void setJobName(String jobName) {
        this.jobName = jobName;
    }

    public void setLive(String live) {
        this.live = live;
    }

    public void setLiveName(String liveName) {
        this.liveName = liveName;
    }

    public void setMarriage(String marriage) {
        this.marriage = marriage;
    }

    public void setMarriageName(String marriageName) {
        this.marriageName = marriageName;
    }

    public void setRealNameAuth(int realNameAuth) {
        this.realNameAuth = realNameAuth;
    }

    public void setRealPhone(int realPhone) {
        this.realPhone = realPhone;
    }

    public void setSocialSecurity(String socialSecurity) {
        this.socialSecurity = socialSecurity;
    }

    public void setSocialSecurityName(String socialSecurityName) {
        this.socialSecurityName = socialSecurityName;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }
}

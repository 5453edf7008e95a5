/*
 * Holds one album template record: counters, cover and music strings, timestamps, ordering and an
 * availability flag. Each field has a plain getter and setter that store and return values without
 * checks. Unset strings stay null, ints stay 0 and usable stays false. Because the class is
 * Serializable and has only String, int and boolean fields, default Java serialization writes the
 * whole object.
 */
package com.eltaria.gallery.bean;

import java.io.Serializable;

public class AlbumModelBean implements Serializable{
    /**
     * Counters like this one are plain ints with no range check, so their setters also accept
     * negative values.
     */
    private int bannerClickNum;//首页banner点击数
    private int bgmType;//音乐类型
    private String bgmUrl;//音乐
    private int browserNum;//浏览数
    private String coverComplex;//模板封面
    private String coverDim;//模板icon
    private String coverList;//模板背景大图
    /**
     * The creation time is a String while updatedAt is an int, so one must be converted before the
     * two can be compared.
     */
    private String createdAt;//创建时间
    private String enterImg;//大图icon
    private int enterImgPosition;//大图位置
    /**
     * The identifier is a String here, unlike AlbumBean's int id, so compare it with equals rather
     * than ==.
     */
    private String id;
    private int madeNum;//制作数
    private int shareNum;//分享数
    private int sort;//排行位置
    private int status;//状态
    private String svga;//动画
    private int tag;//标签
    private String tencentMusicKey;//腾讯音乐id
    private String title;//模板标题
    private int updatedAt;//更新时间
    private String usableLevelName;//用户等级
    /**
     * isUsable returns false until setUsable(true) is called.
     */
    private boolean usable;//是否可用

    public int getBannerClickNum() {
        return bannerClickNum;
    }

    public int getBgmType() {
        return bgmType;
    }

    public String getBgmUrl() {
        return bgmUrl;
    }

    public int getBrowserNum() {
        return browserNum;
    }

    public String getCoverComplex() {
        return coverComplex;
    }

    public String getCoverDim() {
        return coverDim;
    }

    public String getCoverList() {
        return coverList;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getEnterImg() {
        return enterImg;
    }

    public int getEnterImgPosition() {
        return enterImgPosition;
    }

    public String getId() {
        return id;
    }

    public int getMadeNum() {
        return madeNum;
    }

    public int getShareNum() {
        return shareNum;
    }

    public int getSort() {
        return sort;
    }

    public int getStatus() {
        return status;
    }

    public String getSvga() {
        return svga;
    }

    public int getTag() {
        return tag;
    }

    public String getTencentMusicKey() {
        return tencentMusicKey;
    }

    public String getTitle() {
        return title;
    }

    public int getUpdatedAt() {
        return updatedAt;
    }

    public String getUsableLevelName() {
        return usableLevelName;
    }

    /**
     * This boolean accessor uses the is prefix, so bean-style tools name the property usable.
     */
    public boolean isUsable() {
        return usable;
    }

    public void setBannerClickNum(int bannerClickNum) {
        this.bannerClickNum = bannerClickNum;
    }

    public void setBgmType(int bgmType) {
        this.bgmType = bgmType;
    }

    public void setBgmUrl(String bgmUrl) {
        this.bgmUrl = bgmUrl;
    }

    public void setBrowserNum(int browserNum) {
        this.browserNum = browserNum;
    }

    public void setCoverComplex(String coverComplex) {
        this.coverComplex = coverComplex;
    }

    public void setCoverDim(String coverDim) {
        this.coverDim = coverDim;
    }

    public void setCoverList(String coverList) {
        this.coverList = coverList;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setEnterImg(String enterImg) {
        this.enterImg = enterImg;
    }

    public void setEnterImgPosition(int enterImgPosition) {
        this.enterImgPosition = enterImgPosition;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMadeNum(int madeNum) {
        this.madeNum = madeNum;
    }

    public void setShareNum(int shareNum) {
        this.shareNum = shareNum;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSvga(String svga) {
        this.svga = svga;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public void setTencentMusicKey(String tencentMusicKey) {
        this.tencentMusicKey = tencentMusicKey;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUpdatedAt(int updatedAt) {
        this.updatedAt = updatedAt;
    }

    /**
     * The flag and setUsableLevelName write independent fields, and nothing keeps the level name
     * consistent with the flag.
     */
    public void setUsable(boolean usable) {
        this.usable = usable;
    }

    public void setUsableLevelName(String usableLevelName) {
        this.usableLevelName = usableLevelName;
    }
}

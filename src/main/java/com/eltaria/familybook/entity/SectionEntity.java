/*
 * Holds one section of a book, as parsed from JSON by BookEntity.getList(): text, category, sort
 * order, media URLs and ids, picType and a progress value. Two getters derive their value.
 * getCateName adds a '#' prefix, and getContent falls back to pic_content when content is null.
 */
package com.eltaria.familybook.entity;

public class SectionEntity {
    private String picId;
    private String content;
    private String pic_content;
    private int cateId;
    private int sort;
    private int type;
    private String cateName;
    private String imgUrl;
    private String videoUrl;
    /**
     * Defaults to 1 whenever it is not set explicitly, as with the no-argument constructor.
     */
    private int picType = 1;
    private String unique;
    private int progress;

    public int getCateId() {
        return cateId;
    }

    public String getCateName() {
        // Null stays null; otherwise the name gets a '#' prefix, so "Trip" becomes "#Trip".
        return cateName == null ? null : "#" + cateName;
    }

    public String getContent() {
        // Only a null content triggers the fallback; an empty content is returned as is.
        return content == null ? pic_content : content;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getPicId() {
        return picId;
    }

    public int getPicType() {
        return picType;
    }

    public int getProgress() {
        return progress;
    }

    public int getSort() {
        return sort;
    }

    public int getType() {
        return type;
    }

    public String getUnique() {
        return unique;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setCateId(int cateId) {
        this.cateId = cateId;
    }

    public void setCateName(String cateName) {
        this.cateName = cateName;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setPicId(String picId) {
        this.picId = picId;
    }

    public void setPicType(int picType) {
        this.picType = picType;
    }

    public void setPic_content(String pic_content) {
        this.pic_content = pic_content;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUnique(String unique) {
        this.unique = unique;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    @Override
    public String toString() {
        // Includes only picId and content, not the other fields.
        return "SectionEntity{" +
                "picId='" + picId + '\'' +
                ", content='" + content + '\'' +
                '}';
    }

    /**
     * Copies content into both content and pic_content, so getContent returns it either way;
     * progress is left at 0.
     */
    public SectionEntity(String picId, String content, int cateId, int sort, int type, String cateName, String imgUrl, String videoUrl, int picType, String unique) {
        this.picId = picId;
        this.content = content;
        this.pic_content = content;
        this.cateId = cateId;
        this.sort = sort;
        this.type = type;
        this.cateName = cateName;
        this.imgUrl = imgUrl;
        this.videoUrl = videoUrl;
        this.picType = picType;
        this.unique = unique;
    }

    /**
     * picType keeps its default of 1 and every other field starts empty or at zero.
     */
    public SectionEntity() {
    }
}

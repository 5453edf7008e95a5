// Stand-in for the story model of the ByteDance novel SDK (com.bytedance.sdk.nov.api.model.NovStory), which no registry here serves.
package com.bytedance.sdk.nov.api.model;

import java.util.Objects;

/** One book as the novel API lists it, with the reader's progress and favourite state. */
public class NovStory {

    private final int id;
    private final String title;
    private final String desc;
    private final String contentTruncation;
    private final String author;
    private final String coverImage;
    private final int coverType;
    private final int categoryId;
    private final String categoryName;
    private final int total;
    private final long createTime;
    private final int index;
    private final float progress;
    private final int statsCount;
    private final boolean isFavorite;
    private final String favoriteTime;
    private final long actionTime;

    public NovStory(int id, String title, String desc, String contentTruncation, String author,
                    String coverImage, int coverType, int categoryId, String categoryName, int total,
                    long createTime, int index, float progress, int statsCount, boolean isFavorite,
                    String favoriteTime, long actionTime) {
        this.id = id;
        this.title = title;
        this.desc = desc;
        this.contentTruncation = contentTruncation;
        this.author = author;
        this.coverImage = coverImage;
        this.coverType = coverType;
        this.categoryId = categoryId;
        this.categoryName = categoryName;
        this.total = total;
        this.createTime = createTime;
        this.index = index;
        this.progress = progress;
        this.statsCount = statsCount;
        this.isFavorite = isFavorite;
        this.favoriteTime = favoriteTime;
        this.actionTime = actionTime;
    }

    public int getId() { return id; }
    public String getTitle() { return title; }
    public String getDesc() { return desc; }
    public String getContentTruncation() { return contentTruncation; }
    public String getAuthor() { return author; }
    public String getCoverImage() { return coverImage; }
    public int getCoverType() { return coverType; }
    public int getCategoryId() { return categoryId; }
    public String getCategoryName() { return categoryName; }
    public int getTotal() { return total; }
    public long getCreateTime() { return createTime; }
    public int getIndex() { return index; }
    public float getProgress() { return progress; }
    public int getStatsCount() { return statsCount; }
    public boolean isFavorite() { return isFavorite; }
    public String getFavoriteTime() { return favoriteTime; }
    public long getActionTime() { return actionTime; }

    /** True when the story has a cover image to show. */
    public boolean hasCoverImage() {
        return coverImage != null && !coverImage.isEmpty();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof NovStory)) return false;
        NovStory that = (NovStory) o;
        return id == that.id && coverType == that.coverType && categoryId == that.categoryId
                && total == that.total && createTime == that.createTime && index == that.index
                && Float.compare(progress, that.progress) == 0 && statsCount == that.statsCount
                && isFavorite == that.isFavorite && actionTime == that.actionTime
                && Objects.equals(title, that.title) && Objects.equals(desc, that.desc)
                && Objects.equals(contentTruncation, that.contentTruncation) && Objects.equals(author, that.author)
                && Objects.equals(coverImage, that.coverImage) && Objects.equals(categoryName, that.categoryName)
                && Objects.equals(favoriteTime, that.favoriteTime);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, title, desc, contentTruncation, author, coverImage, coverType, categoryId,
                categoryName, total, createTime, index, progress, statsCount, isFavorite, favoriteTime, actionTime);
    }

    @Override
    public String toString() {
        return "NovStory(id=" + id + ", title=" + title + ", author=" + author + ", index=" + index + ")";
    }
}

/*
 * Describes a section title with three flags, for recommended, red and hide-more, plus a category
 * id held in moreGroupsId.
 */
package com.eltaria.island.bean;

public class IslandTitle6500Bean {
    private String title;
    /**
     * All three flags start false and change only through their setters, whose names drop the is
     * prefix that the fields carry.
     */
    private boolean isRecommendGroup = false;
    private boolean isRedGroup = false;
    private boolean isHideMore = false;
    /**
     * Defaults to 0 when never set, and no check separates that from a real category id.
     */
    private int moreGroupsId; // 分类id

    public int getMoreGroupsId() {
        return moreGroupsId;
    }

    public String getTitle() {
        return title;
    }

    public boolean isHideMore() {
        return isHideMore;
    }

    public boolean isRecommendGroup() {
        return isRecommendGroup;
    }

    public boolean isRedGroup() {
        return isRedGroup;
    }

    public void setHideMore(boolean hideMore) {
        isHideMore = hideMore;
    }

    public void setMoreGroupsId(int moreGroupsId) {
        this.moreGroupsId = moreGroupsId;
    }

    public void setRecommendGroup(boolean recommendGroup) {
        isRecommendGroup = recommendGroup;
    }

    public void setRedGroup(boolean redGroup) {
        isRedGroup = redGroup;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}

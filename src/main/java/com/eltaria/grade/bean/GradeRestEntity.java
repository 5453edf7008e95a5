/*
 * Holds the data for a level change: a title and icon, the new level number, the old and new level
 * icons, two coin amounts and an optional activity link, with plain getters and setters and no
 * logic.
 */
package com.eltaria.grade.bean;

public class GradeRestEntity {
    /**
     * Public, mutable and without accessors, defaulting to false; nothing in this class reads it.
     */
    public boolean showSmallTitle = false;


    private String title;

    private String titleIcon;

    /**
     * level_coins and points_coins are separate int amounts, each 0 until set.
     */
    private int level_coins;
    private int newLevel;
    private String new_level_icon;
    private String old_level_icon;
    private int points_coins;


    /**
     * Starts as an empty string, so getActivityUrl returns non-null unless setActivityUrl is given
     * null; the other strings start as null.
     */
    private String activityUrl = "";


    public String getActivityUrl() {
        return activityUrl;
    }

    public int getLevel_coins() {
        return level_coins;
    }

    public int getNewLevel() {
        return newLevel;
    }

    public String getNew_level_icon() {
        return new_level_icon;
    }

    public String getOld_level_icon() {
        return old_level_icon;
    }

    public int getPoints_coins() {
        return points_coins;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleIcon() {
        return titleIcon;
    }

    public void setActivityUrl(String activityUrl) {
        this.activityUrl = activityUrl;
    }

    public void setLevel_coins(int level_coins) {
        this.level_coins = level_coins;
    }

    public void setNewLevel(int newLevel) {
        this.newLevel = newLevel;
    }

    public void setNew_level_icon(String new_level_icon) {
        this.new_level_icon = new_level_icon;
    }

    public void setOld_level_icon(String old_level_icon) {
        this.old_level_icon = old_level_icon;
    }

    public void setPoints_coins(int points_coins) {
        this.points_coins = points_coins;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleIcon(String titleIcon) {
        this.titleIcon = titleIcon;
    }
}

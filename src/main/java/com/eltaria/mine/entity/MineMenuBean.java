/*
 * Describes one menu item by type, icon, title, a new marker and a notice flag, all filled in by
 * its constructor.
 */
package com.eltaria.mine.entity;

public class MineMenuBean {
    private int type;
    /**
     * Held as an int, unlike the String icon fields in the task and name-tag beans.
     */
    private int icon;
    private String title;
    private int isNew;
    private boolean isNotice;//是否有红点提示
    private int isSpecial;

    public MineMenuBean(int type, int icon, String title, int isNew, boolean isNotice) {
        this.type = type;
        this.icon = icon;
        this.title = title;
        this.isNew = isNew;
        this.isNotice = isNotice;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isNotice() {
        return isNotice;
    }

    public void setNotice(boolean notice) {
        isNotice = notice;
    }

    /**
     * Despite the is prefix it returns an int, so callers compare it with a value instead of using
     * it as a condition.
     */
    public int isNew() {
        return isNew;
    }

    public void setNew(int aNew) {
        isNew = aNew;
    }
}

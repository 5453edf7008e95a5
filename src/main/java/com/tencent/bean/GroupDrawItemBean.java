/*
 * Describes one selectable entry with a string id, an int active value, a description, a level and
 * two boolean flags, select and showAnim, that callers can flip after construction.
 */
package com.tencent.bean;

public class GroupDrawItemBean {
    private String id;
    private int active;
    private String desc;
    private boolean showAnim;
    private boolean select;

    private int level;


    public int getActive() {
        return active;
    }

    public String getDesc() {
        return desc;
    }

    public String getId() {
        return id;
    }

    public int getLevel() {
        return level;
    }

    public boolean isSelect() {
        return select;
    }

    public boolean isShowAnim() {
        return showAnim;
    }

    public void setActive(int active) {
        this.active = active;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public void setShowAnim(boolean showAnim) {
        this.showAnim = showAnim;
    }

    /**
     * Sets only id, active and desc; level stays 0 and both flags start false until their setters
     * are called.
     */
    public GroupDrawItemBean(String id, int active, String desc) {
        this.id = id;
        this.active = active;
        this.desc = desc;
    }

    /**
     * Leaves every field at its default, with id and desc null.
     */
    public GroupDrawItemBean() {
    }
}

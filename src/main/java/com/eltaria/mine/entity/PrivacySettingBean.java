/*
 * Represents one privacy option with an int tag, a title, optional tips and a selected flag, all
 * changeable through setters after construction.
 */
package com.eltaria.mine.entity;

public class PrivacySettingBean {
    private int privacySettingTag;
    private String privacyTips;
    private String privacyTitle;
    private boolean isSelected;


    /**
     * The only constructor, so every instance needs a tag, a title and an initial selection.
     * privacyTips stays null until setPrivacyTips is called.
     */
    public PrivacySettingBean(int privacySettingTag, String privacyTitle, boolean isSelected) {
        this.privacySettingTag = privacySettingTag;
        this.privacyTitle = privacyTitle;
        this.isSelected = isSelected;
    }

    public int getPrivacySettingTag() {
        return privacySettingTag;
    }

    public String getPrivacyTips() {
        return privacyTips;
    }

    public String getPrivacyTitle() {
        return privacyTitle;
    }

    /**
     * Together with setSelected, this forms a JavaBeans boolean property named "selected", not
     * "isSelected".
     */
    public boolean isSelected() {
        return isSelected;
    }

    public void setPrivacySettingTag(int privacySettingTag) {
        this.privacySettingTag = privacySettingTag;
    }

    public void setPrivacyTips(String privacyTips) {
        this.privacyTips = privacyTips;
    }

    public void setPrivacyTitle(String privacyTitle) {
        this.privacyTitle = privacyTitle;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}

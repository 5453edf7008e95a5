/*
 * Holds the image strings of an app skin: the home, chat, bottom bar, search, VIP screen and start
 * page images, plus per-tab fonts and icons and a list of home icons. Every field sits behind a
 * plain getter and setter with no checks, so lists are stored as passed and may be null.
 */
package com.eltaria.bean;

import java.util.List;

public class AppSkinBean {
    private String backTopImg;//首页底部
    private String bottomImg;//底部导航栏
    private String chatTopImg;//聊天界面
    private String homeMaskImg;//首页蒙板
    private String homeTopImg;//首页背景
    private String myVipImg;//VIP界面背景
    private String searchImg;//搜索框背景
    private String startPageImg;//启动页
    /**
     * Kept as a bare int and never interpreted here; it stays 0 when never set.
     */
    private int ab;
    /**
     * One entry per tab, each with separate values for the normal and the selected state.
     */
    private List<TabConfigBean> tabConfig;
    private List<String> homeDownIcons;

    public int getAb() {
        return ab;
    }

    public String getBackTopImg() {
        return backTopImg;
    }

    public String getBottomImg() {
        return bottomImg;
    }

    public String getChatTopImg() {
        return chatTopImg;
    }

    /**
     * Returns the stored list itself, so changes the caller makes to it show up in this bean.
     */
    public List<String> getHomeDownIcons() {
        return homeDownIcons;
    }

    public String getHomeMaskImg() {
        return homeMaskImg;
    }

    public String getHomeTopImg() {
        return homeTopImg;
    }

    public String getMyVipImg() {
        return myVipImg;
    }

    public String getSearchImg() {
        return searchImg;
    }

    public String getStartPageImg() {
        return startPageImg;
    }

    public List<TabConfigBean> getTabConfig() {
        return tabConfig;
    }

    public void setAb(int ab) {
        this.ab = ab;
    }

    public void setBackTopImg(String backTopImg) {
        this.backTopImg = backTopImg;
    }

    public void setBottomImg(String bottomImg) {
        this.bottomImg = bottomImg;
    }

    public void setChatTopImg(String chatTopImg) {
        this.chatTopImg = chatTopImg;
    }

    /**
     * Keeps the caller's list reference; later changes to that list change this bean.
     */
    public void setHomeDownIcons(List<String> homeDownIcons) {
        this.homeDownIcons = homeDownIcons;
    }

    public void setHomeMaskImg(String homeMaskImg) {
        this.homeMaskImg = homeMaskImg;
    }

    public void setHomeTopImg(String homeTopImg) {
        this.homeTopImg = homeTopImg;
    }

    public void setMyVipImg(String myVipImg) {
        this.myVipImg = myVipImg;
    }

    public void setSearchImg(String searchImg) {
        this.searchImg = searchImg;
    }

    public void setStartPageImg(String startPageImg) {
        this.startPageImg = startPageImg;
    }

    public void setTabConfig(List<TabConfigBean> tabConfig) {
        this.tabConfig = tabConfig;
    }

    /**
     * Appearance of one tab: font and icon for the normal state, and selectedFont and selectedIcon
     * for the selected state.
     */
    public static class TabConfigBean {
        private String font;
        private String icon;
        private String selectedFont;
        private String selectedIcon;

        public String getFont() {
            return font;
        }

        public String getIcon() {
            return icon;
        }

        public String getSelectedFont() {
            return selectedFont;
        }

        public String getSelectedIcon() {
            return selectedIcon;
        }

        public void setFont(String font) {
            this.font = font;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setSelectedFont(String selectedFont) {
            this.selectedFont = selectedFont;
        }

        public void setSelectedIcon(String selectedIcon) {
            this.selectedIcon = selectedIcon;
        }
    }
}

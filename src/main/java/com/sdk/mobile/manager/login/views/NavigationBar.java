/*
 * Holds settings for a navigation bar: background color, back-button background, title text with
 * size, color and bold, a line flag, and two window flags for a transparent system bar and full
 * screen. Among the shown classes, CucWebViewActivity reads only the two window flags. Each
 * constructor adds arguments, and the largest one inserts text in the middle of the list rather
 * than at the end.
 */
package com.sdk.mobile.manager.login.views;

import java.io.Serializable;

public class NavigationBar implements Serializable {

    /**
     * Both window flags default to false, so a bar built with the six-argument constructor leaves
     * the status bar and the fullscreen state alone in CucWebViewActivity.
     */
    public boolean systemBarTransparent = false;

    public boolean isFullScreen = false;

    /**
     * Starts at -2 rather than 0, so a bar built with no arguments holds -2 until a constructor or
     * setter assigns a color.
     */
    public int backgroundColor = -2;

    public int backButtonBackground;

    public int textSize;

    public int textColor;

    public String text;

    public boolean isBold;

    public boolean isShowLine;

    public NavigationBar() {
    }

    /**
     * Leaves text null and both window flags false.
     */
    public NavigationBar(int backgroundColor, int backButtonBackground, int textSize, int textColor, boolean isBold,
                         boolean isShowLine) {
        this.backgroundColor = backgroundColor;
        this.backButtonBackground = backButtonBackground;
        this.textSize = textSize;
        this.textColor = textColor;
        this.isBold = isBold;
        this.isShowLine = isShowLine;
    }

    /**
     * Adds the two window flags after the six style arguments; text still stays null.
     */
    public NavigationBar(int backgroundColor, int backButtonBackground, int textSize, int textColor, boolean isBold, boolean isShowLine, boolean systemBarTransparent, boolean isFullScreen) {
        this.backgroundColor = backgroundColor;
        this.backButtonBackground = backButtonBackground;
        this.textSize = textSize;
        this.textColor = textColor;
        this.isBold = isBold;
        this.isShowLine = isShowLine;
        this.systemBarTransparent = systemBarTransparent;
        this.isFullScreen = isFullScreen;
    }

    /**
     * text is the fifth argument, between textColor and isBold, so isBold and the later flags each
     * move one place compared with the eight-argument form.
     */
    public NavigationBar(int backgroundColor, int backButtonBackground, int textSize, int textColor, String text, boolean isBold,
                         boolean isShowLine, boolean systemBarTransparent, boolean isFullScreen) {
        this.backgroundColor = backgroundColor;
        this.backButtonBackground = backButtonBackground;
        this.textSize = textSize;
        this.textColor = textColor;
        this.text = text;
        this.isBold = isBold;
        this.isShowLine = isShowLine;
        this.systemBarTransparent = systemBarTransparent;
        this.isFullScreen = isFullScreen;
    }

    public int getBackButtonBackground() {
        return backButtonBackground;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public String getText() {
        return text;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getTextSize() {
        return textSize;
    }

    public boolean isBold() {
        return isBold;
    }

    public boolean isFullScreen() {
        return isFullScreen;
    }

    public boolean isShowLine() {
        return isShowLine;
    }

    /**
     * The getter name differs from the field systemBarTransparent; this is the one
     * CucWebViewActivity calls.
     */
    public boolean isSystemBarTransparent() {
        return systemBarTransparent;
    }

    public void setBackButtonBackground(int backButtonBackground) {
        this.backButtonBackground = backButtonBackground;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setBold(boolean bold) {
        isBold = bold;
    }

    public void setFullScreen(boolean fullScreen) {
        isFullScreen = fullScreen;
    }

    public void setShowLine(boolean showLine) {
        isShowLine = showLine;
    }

    public void setSystemBarTransparent(boolean systemBarTransparent) {
        this.systemBarTransparent = systemBarTransparent;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }
}

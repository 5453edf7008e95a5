/*
 * Holds a status code, a link, and a window's title, text, button label and show flag, all read
 * and written through plain accessors.
 */
package com.eltaria.mine.entity;

public class EditorApplyBean {

    private String windowButton;
    private String windowTitle;
    private String link;
    /**
     * Reads as 0 when never set.
     */
    private int status;
    private boolean showWindow;
    private String windowText;

    public String getLink() {
        return link;
    }

    /**
     * Uses the get prefix, not is, so callers must call getShowWindow for this boolean; it is
     * false until set.
     */
    public boolean getShowWindow() {
        return showWindow;
    }

    public int getStatus() {
        return status;
    }

    public String getWindowButton() {
        return windowButton;
    }

    public String getWindowText() {
        return windowText;
    }

    public String getWindowTitle() {
        return windowTitle;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setShowWindow(boolean showWindow) {
        this.showWindow = showWindow;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setWindowButton(String windowButton) {
        this.windowButton = windowButton;
    }

    public void setWindowText(String windowText) {
        this.windowText = windowText;
    }

    public void setWindowTitle(String windowTitle) {
        this.windowTitle = windowTitle;
    }
}

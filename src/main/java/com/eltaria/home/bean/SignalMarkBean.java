/*
 * Mutable holder for two integer marks and one text field, read and written through plain getters
 * and setters with no checks; the marks default to 0 and the text to null.
 */
package com.eltaria.home.bean;

public class SignalMarkBean {

    private int signInMark;
    private String liveContent;
    private int friendsMark;

    public int getFriendsMark() {
        return friendsMark;
    }

    public String getLiveContent() {
        return liveContent;
    }

    public int getSignInMark() {
        return signInMark;
    }

    public void setFriendsMark(int friendsMark) {
        this.friendsMark = friendsMark;
    }

    public void setLiveContent(String liveContent) {
        this.liveContent = liveContent;
    }

    public void setSignInMark(int signInMark) {
        this.signInMark = signInMark;
    }
}

/*
 * Describes one log entry: a user (uid, nickname, avatar), a group (gid, groupName), an exp
 * amount, and when it happened (date and dateTime). In the fragment, tapping an entry sends its
 * uid and gid in a type 1 prop request. Its uid and nickname then serve as the chat target for any
 * message the server returns.
 */
package com.eltaria.island.game.bean;

public class StealLogBean {

    private String avatar;
    private int date;
    private long dateTime;
    private int exp;
    private int gid;
    private String groupName;
    /**
     * An empty nickname likewise makes the fragment skip the chat messages.
     */
    private String nickname;
    /**
     * Also used as the chat recipient id; the fragment skips sending messages when it is zero or
     * below.
     */
    private int uid;

    public String getAvatar() {
        return avatar;
    }

    public int getDate() {
        return date;
    }

    public long getDateTime() {
        return dateTime;
    }

    public int getExp() {
        return exp;
    }

    public int getGid() {
        return gid;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getNickname() {
        return nickname;
    }

    public int getUid() {
        return uid;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setDate(int date) {
        this.date = date;
    }

    public void setDateTime(long dateTime) {
        this.dateTime = dateTime;
    }

    public void setExp(int exp) {
        this.exp = exp;
    }

    public void setGid(int gid) {
        this.gid = gid;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

}

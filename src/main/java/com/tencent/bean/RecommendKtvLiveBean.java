package com.tencent.bean;

/**
 * Live room entry in a recommendation list. The ints default to 0 when unset, so 0 cannot be told
 * apart from a missing value.
 */
public class RecommendKtvLiveBean {

    private int id;
    private int uid;
    private String coverPic;
    private String title;
    private String nickname;
    private int viewPeopleNum;
    private String channel;
    private int roomType;

    public String getChannel() {
        return channel;
    }

    public String getCoverPic() {
        return coverPic;
    }

    public int getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public int getRoomType() {
        return roomType;
    }

    public String getTitle() {
        return title;
    }

    public int getUid() {
        return uid;
    }

    public int getViewPeopleNum() {
        return viewPeopleNum;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setCoverPic(String coverPic) {
        this.coverPic = coverPic;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setRoomType(int roomType) {
        this.roomType = roomType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setViewPeopleNum(int viewPeopleNum) {
        this.viewPeopleNum = viewPeopleNum;
    }
}

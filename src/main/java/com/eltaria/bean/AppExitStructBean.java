package com.eltaria.bean;

import java.io.Serializable;

/**
 * The content offered when leaving the app: a new work (id, cover, title, content) or a live room
 * (id, cover, interest) of someone the user follows (nickname).
 */
public class AppExitStructBean implements Serializable {

    private String id;
    private String nickname;
    private String title;
    private String content;
    private String coverPic;
    private InterestBean interest;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCoverPic() {
        return coverPic;
    }

    public void setCoverPic(String coverPic) {
        this.coverPic = coverPic;
    }

    public InterestBean getInterest() {
        return interest;
    }

    public void setInterest(InterestBean interest) {
        this.interest = interest;
    }
}

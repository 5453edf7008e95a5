/*
 * Pairs one user's uid, nickname and avatar with a list of question strings, through plain getters
 * and setters with no checks.
 */
package com.tencent.bean;

import java.util.List;

public class GroupQuestionInfoBean {
    private int uid;
    private String nickname;
    private String avatar;
    private List<String> question;

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    /**
     * Returns the stored list itself, or null when none was set, so callers should check before
     * iterating.
     */
    public List<String> getQuestion() {
        return question;
    }

    public int getUid() {
        return uid;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setQuestion(List<String> question) {
        this.question = question;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }
}

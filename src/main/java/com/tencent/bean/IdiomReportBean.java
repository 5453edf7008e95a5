/*
 * Serializable pair of an avatar string list and a list of GroupGameIdiomBean; both getters return
 * the stored list or null, with no copying or checks.
 */
package com.tencent.bean;

import java.io.Serializable;
import java.util.List;

public class IdiomReportBean implements Serializable {
    private List<String> avatars;
    private List<GroupGameIdiomBean> idiomList;

    public List<String> getAvatars() {
        return avatars;
    }

    public List<GroupGameIdiomBean> getIdiomList() {
        return idiomList;
    }

    public void setAvatars(List<String> avatars) {
        this.avatars = avatars;
    }

    public void setIdiomList(List<GroupGameIdiomBean> idiomList) {
        this.idiomList = idiomList;
    }
}

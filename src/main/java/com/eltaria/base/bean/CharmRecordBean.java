/*
 * Pairs one CharmUserInfoBean with a list of CharmRecordEntity rows; the fields are public and are
 * also exposed through getters and setters.
 */
package com.eltaria.base.bean;

import java.util.List;

public class CharmRecordBean {

    public CharmUserInfoBean userInfo;
    public List<CharmRecordEntity> lists;


    public List<CharmRecordEntity> getLists() {
        return lists;
    }

    public CharmUserInfoBean getUserInfo() {
        return userInfo;
    }

    public void setLists(List<CharmRecordEntity> lists) {
        this.lists = lists;
    }


    public void setUserInfo(CharmUserInfoBean userInfo) {
        this.userInfo = userInfo;
    }


}

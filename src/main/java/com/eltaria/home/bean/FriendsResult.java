/*
 * Holds one page of friend results: request and tracking ids, a gift, two member lists and display
 * values. getLists stamps this page's datagrandId and request_id onto each member before returning
 * the list, so every member carries those ids.
 */
package com.eltaria.home.bean;

import android.text.TextUtils;

import com.eltaria.bean.Gift;
import com.eltaria.bean.PredestinedMember;

import java.util.ArrayList;
import java.util.List;

/**
 * 缘友信息列表
 */
public class FriendsResult {

    private String request_id;
    private int meetAB;
    private Gift gift;
    /**
     * Filled through setLists; read it through getLists so the member ids are stamped.
     */
    private List<PredestinedMember> lists;
    /**
     * Unlike lists, getList returns this field directly, null included, and does not stamp ids
     * onto its members.
     */
    private List<PredestinedMember> list; //首页缘友信息
    private String conditionStr;//条件
    private String datagrandId;
    private int avatarReal;
    private int showType;

    public String getRequest_id() {
        return request_id;
    }

    public void setRequest_id(String request_id) {
        this.request_id = request_id;
    }

    public int getMeetAB() {
        return meetAB;
    }

    public void setMeetAB(int meetAB) {
        this.meetAB = meetAB;
    }

    public Gift getGift() {
        return gift;
    }

    public void setGift(Gift gift) {
        this.gift = gift;
    }

    /**
     * The stamping runs on every call, setting datagrandId first and then request_id. A member's
     * own value is overwritten only when the page value is non-empty; for example, a request_id of
     * "" leaves each member's request_id untouched.
     */
    public List<PredestinedMember> getLists() {
        if (lists != null) {
            for (PredestinedMember item : lists) {
                if (!TextUtils.isEmpty(datagrandId)) {
                    item.setDatagrandId(datagrandId);
                }
                if (!TextUtils.isEmpty(request_id)) {
                    item.setRequest_id(request_id);
                }
            }
        }
        // A null field yields a new empty ArrayList that is not stored, so adding to it does not
        // change this bean.
        return lists == null ? new ArrayList<>() : lists;
    }

    public void setLists(List<PredestinedMember> lists) {
        this.lists = lists;
    }

    public String getConditionStr() {
        return conditionStr;
    }

    public void setConditionStr(String conditionStr) {
        this.conditionStr = conditionStr;
    }

    public List<PredestinedMember> getList() {
        return list;
    }

    public void setList(List<PredestinedMember> list) {
        this.list = list;
    }

    public int getAvatarReal() {
        return avatarReal;
    }

    public void setAvatarReal(int avatarReal) {
        this.avatarReal = avatarReal;
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }
}

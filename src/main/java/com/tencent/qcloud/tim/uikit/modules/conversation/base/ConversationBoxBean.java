/*
 * Holds one box result: a status code, a list of user ids in uids and a userType code, with the
 * doc block giving a sample payload.
 */
package com.tencent.qcloud.tim.uikit.modules.conversation.base;

import java.util.List;

/**
 * Unlike the other beans in this package, this class does not implement Serializable.
 */
public class ConversationBoxBean {

    /**
     * status : 1
     * uids : [218,213,177]
     * userType : 0
     */

    private int status;//当前波的状况 1正常 2没有给到
    private List<Integer> uids;//获得最多的用户前x名
    private int userType;//获取箱子的是不是用户1是  0不是 2自己


    public int getStatus() {
        return status;
    }

    public List<Integer> getUids() {
        return uids;
    }

    public int getUserType() {
        return userType;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUids(List<Integer> uids) {
        this.uids = uids;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }
}

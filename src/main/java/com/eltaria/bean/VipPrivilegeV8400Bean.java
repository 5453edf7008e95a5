/*
 * Groups VipPrivilegeBean entries into three lists, friend, high and identity, each null until its
 * setter is called and stored by reference without copying. It does not implement Serializable,
 * though its elements do.
 */
package com.eltaria.bean;

import java.util.List;

public class VipPrivilegeV8400Bean {

    private List<VipPrivilegeBean> friend;
    private List<VipPrivilegeBean> high;
    private List<VipPrivilegeBean> identity;

    public List<VipPrivilegeBean> getFriend() {
        return friend;
    }

    public List<VipPrivilegeBean> getHigh() {
        return high;
    }

    public List<VipPrivilegeBean> getIdentity() {
        return identity;
    }

    public void setFriend(List<VipPrivilegeBean> friend) {
        this.friend = friend;
    }

    public void setHigh(List<VipPrivilegeBean> high) {
        this.high = high;
    }

    public void setIdentity(List<VipPrivilegeBean> identity) {
        this.identity = identity;
    }
}

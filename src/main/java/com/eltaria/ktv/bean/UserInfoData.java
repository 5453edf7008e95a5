/*
 * Wraps the attendee list; it is returned as stored and is null until set.
 */
package com.eltaria.ktv.bean;

import java.util.List;

public class UserInfoData {

    private List<UserInfo> attendeeList;

    public List<UserInfo> getAttendeeList() {
        return attendeeList;
    }

    public void setAttendeeList(List<UserInfo> attendeeList) {
        this.attendeeList = attendeeList;
    }
}

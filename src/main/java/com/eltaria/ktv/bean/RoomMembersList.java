/*
 * Holds a room's member count and member list. getRoomList and setRoomList act on the list field,
 * which starts empty. The count is stored separately and is not derived from the list size.
 */
package com.eltaria.ktv.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Summary: 房间成员列表信息
 */
public class RoomMembersList implements Serializable {

    public int peopleNumber;
    public List<UserInfo> list = new ArrayList<>();

    public int getPeopleNumber() {
        return peopleNumber;
    }

    public void setPeopleNumber(int peopleNumber) {
        this.peopleNumber = peopleNumber;
    }

    public List<UserInfo> getRoomList() {
        return list;
    }

    public void setRoomList(List<UserInfo> roomList) {
        list = roomList;
    }

}

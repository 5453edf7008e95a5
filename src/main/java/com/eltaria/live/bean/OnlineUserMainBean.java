/*
 * Online user page: total count, the current user's own row, the user list and the current user's
 * role code.
 */
package com.eltaria.live.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OnlineUserMainBean implements Serializable {
    public int total;//总人数
    public OnlineUserBean myInfo;
    public List<OnlineUserBean> list = new ArrayList<>();
    public int currentUserRole; //0:普通人，1:管理员，2:主播
}

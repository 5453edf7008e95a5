/*
 * Holds one FriendsStylesUserBean in self and more in list, both public and null until assigned.
 */
package com.eltaria.mine.entity;

import com.eltaria.bean.FriendsStylesUserBean;

import java.util.List;

public class FriendStyleBean {

    public FriendsStylesUserBean self;

    public List<FriendsStylesUserBean> list;

}

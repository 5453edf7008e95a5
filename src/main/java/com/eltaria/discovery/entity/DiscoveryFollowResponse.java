/*
 * Holds the followed members and an unread count. The list starts empty.
 */
package com.eltaria.discovery.entity;

import com.eltaria.bean.IslandMemberBean;

import java.util.ArrayList;
import java.util.List;

public class DiscoveryFollowResponse {

    public List<IslandMemberBean> list = new ArrayList<>();
    public int unReadNum;

}

/*
 * Room manager list plus the largest number of managers allowed.
 */
package com.eltaria.live.bean;

import java.util.List;

public class LiveManagerMainBean {

    public int maxManagerNum;
    public List<OnlineUserBean> list;
}

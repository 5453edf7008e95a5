/*
 * Wraps any feed item with an int type tag and a random UUID string created once per constructed
 * instance.
 */
package com.eltaria.home.bean;

import java.util.UUID;

public class HomeFeedBean {
    public Object object;
    public int type;
    public String uuid = UUID.randomUUID().toString();
}

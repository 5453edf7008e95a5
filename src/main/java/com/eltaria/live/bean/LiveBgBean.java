/*
 * Holds one background download URL.
 */
package com.eltaria.live.bean;

public class LiveBgBean {
    /**
     * Defaults to an empty string rather than null.
     */
    public String downUrl = "";
}

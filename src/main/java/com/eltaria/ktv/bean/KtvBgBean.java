/*
 * Holds one download URL, empty by default rather than null.
 */
package com.eltaria.ktv.bean;

public class KtvBgBean {
    public String downUrl = "";
}

/*
 * Serializable data holder for a group reception card; every string field starts as empty rather
 * than null and every int field starts at 0.
 */
package com.eltaria.home.bean;

import java.io.Serializable;

public class NewReceptionBean implements Serializable {
    public String name = "";
    public int gid;
    public String avatar = "";
    public String introduction = "";
    public String buttonName = "";
    public int level;
    public String backgroundImg = "";
    public int peopleNumber;
    public String avatarImg = "";

}

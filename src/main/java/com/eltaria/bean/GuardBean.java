/*
 * Five public fields describing a guard entry, with no methods or checks.
 */
package com.eltaria.bean;

import java.io.Serializable;

public class GuardBean implements Serializable{
    public String uid;
    public String guardNickname;
    public String avatar;
    public int guardStatus;
    public int isPrivate;
}

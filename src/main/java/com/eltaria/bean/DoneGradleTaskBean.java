/*
 * Public-field result holding level icons, the current level name, a status and a flower count.
 */
package com.eltaria.bean;

public class DoneGradleTaskBean {
    public String newLevelIcon;
    public String nowLevelIcon;
    public String nowLevelName;
    public int status;
    public int flowerNumber;
}

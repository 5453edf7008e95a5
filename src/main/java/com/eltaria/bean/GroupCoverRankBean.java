/*
 * Four public string fields with no logic; each stays null until assigned.
 */
package com.eltaria.bean;

public class GroupCoverRankBean {
    public String title;
    public String dayType;
    public String rankStr;
    public String icon;
}

/*
 * Plain holder of task values exposed as public fields, with no accessors.
 */
package com.eltaria.bean;

public class TaskInfoBean {
    public String parent;
    public String title;
    public int dayTask;
    public int exp;
    public int money;
    public int points;
    public int pushType;
}

/*
 * Program option with an id, a name and an authorised flag.
 */
package com.eltaria.live.bean;

public class ProgramDataBean {

    public int id;
    /**
     * 0 -> 未授权
     * 1 -> 已授权
     */
    public boolean checked;
    public String name;
}

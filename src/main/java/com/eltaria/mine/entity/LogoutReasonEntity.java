package com.eltaria.mine.entity;

public class LogoutReasonEntity {
    /**
     * id : 1
     * name : 1、功能不全面
     * type : 0
     */

    public int id;
    public String name;
    /**
     * A separator line is shown only for 1, so any other value behaves as 0.
     */
    public int type;//是否显示横线 0:不显示 1:显示
}

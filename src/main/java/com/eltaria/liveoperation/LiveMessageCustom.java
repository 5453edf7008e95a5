/*
 * Public-field holder for one custom live message, with no logic.
 */
package com.eltaria.liveoperation;

public class LiveMessageCustom {
    /**
     * Stays 0 unless assigned.
     */
    public int version = 0;
    public String businessID;
    public String opUser; //操作的用户id
    public String content; // 内容
}

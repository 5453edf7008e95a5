/*
 * Holds daily experience data. For each of work, praise and comment, it stores a done count, an
 * own count and, for the done side, an experience amount. A list of toast entries gives each
 * message, a type and an exp value. In the sample, the toast types run from 0 to 4, and each msg
 * has a "<get>" marker between two phrases.
 */
package com.eltaria.discovery.entity;

import java.util.List;

/**
 * 功  能：签到获取经验
 * <p>
 */
public class DayExpEntity {

    /**
     * workDoneTime : 1
     * praiseDoneExp : 10
     * workDoneExp : 10
     * myWorkTime : 1
     * commentDoneExp : 20
     * toast : [{"msg":"发布3条分享<get>累计获得20经验","type":0,"exp":0},{"msg":"给1个作品点赞<get>累计获得10经验","type":1,"exp":0},{"msg":"评价1个作品<get>累计获得20经验","type":2,"exp":0},{"msg":"发布了1个分享<get>累计获得10经验","type":3,"exp":0},{"msg":"被其他用户点赞1次<get>累计获得20经验","type":4,"exp":0}]
     * commentDoneTime : 1
     * myCommentTime : 1
     * myPraiseTime : 1
     * praiseDoneTime : 1
     */

    public int workDoneTime;
    public int praiseDoneExp;
    public int workDoneExp;
    public int myWorkTime;
    public int commentDoneExp;
    public int commentDoneTime;
    public int myCommentTime;
    public int myPraiseTime;
    public int praiseDoneTime;
    public List<ToastBean> toast;

    /**
     * One toast entry. In the sample, exp is 0 even where the text names an amount.
     */
    public static class ToastBean {
        /**
         * msg : 发布3条分享<get>累计获得20经验
         * type : 0
         * exp : 0
         */

        public String msg;
        public int type;
        public int exp;
    }
}

/*
 * Integer codes telling which VIP popup or dialog was closed, and whether membership was still
 * valid or had expired at that moment.
 */
package com.eltaria.mine;

public class CloseVipPopState {
    public static final int VIP_POP_VALID_CLOSE = 1;    //开通会员时的弹窗，没过期点击关闭
    public static final int VIP_POP_EXPIRED_CLOSE = 2;  //开通会员时的弹窗，会员已过期点击关闭
    public static final int VIP_DIALOG_VALID_CLOSE = 3; //会员尊享中的介绍dialog，没过期点击关闭
    public static final int VIP_DIALOG_EXPIRED_CLOSE = 4;   //会员尊享中的介绍dialog，已过期点击关闭
    public static final int VIP_USER_INFO_HIDE_VISIT_CLOSE = 5;
}

/*
 * Adds event-name strings for an image-editing page and two buttons that open it. They are
 * reachable through V8800Agent and every later class as well.
 */
package com.eltaria.mobagent;

public class V8700Agent extends V8600Agent {
    /**
     * ai修图页面曝光
     * xqd_aioptimizetx_homepage_exposure
     */
    public static String XQD_AIOPTIMIZETX_HOMEPAGE_EXPOSURE = "xqd_aioptimizetx_homepage_exposure";

    /**
     * 编辑资料页面中进入ai修图按钮点击
     * xqd_editprofile_aioptimizetx_click
     */
    public static String XQD_EDITPROFILE_AIOPTIMIZETX_CLICK = "xqd_editprofile_aioptimizetx_click";

    /**
     * 编辑资料页面中编辑头像中进入ai修图按钮点击
     * xqd_edittx_aioptimizetx_click
     */
    public static String XQD_EDITTX_AIOPTIMIZETX_CLICK = "xqd_edittx_aioptimizetx_click";
}

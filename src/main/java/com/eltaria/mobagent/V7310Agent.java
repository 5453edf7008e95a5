package com.eltaria.mobagent;

/**
 * V7.3.1的数据埋点
 * 
 */
public class V7310Agent extends V7300Agent {
    // <editor-fold desc="V7.3.1">
    /**
     * 展示点击
     */
    public static final String XQD_DYFC_SHOW_CLICK = "xqd_dyfc_show_click";
    /**
     * 开通会员
     */
    public static final String XQD_DYFC_FCVIP_OPEN = "xqd_dyfc_fcvip_open";
    /**
     * 资料页进入
     */
    public static final String XQD_DYFC_INFORMATIONPAGE_ENTER = "xqd_dyfc_informationpage_enter";
    /**
     * 提交
     */
    public static final String XQD_DYFC_INFORMATIONPAGE_SUBMIT = "xqd_dyfc_informationpage_submit";
    /**
     * 详情页开通按钮点击
     */
    public static final String XQD_DYFC_DETAILPAGE_OPENBUTTON_CLICK = "xqd_dyfc_detailpage_openbutton_click";
    /**
     * 弹窗开通按钮点击
     */
    public static final String XQD_DYFC_WINDOW_OPENBUTTON_CLICK = "xqd_dyfc_window_openbutton_click";
    /**
     * 进入粉丝团页面
     */
    public static final String XQD_FANCLUB_FANCLUBPAGE_ENTER = "xqd_fanclub_fanclubpage_enter";
    /**
     * 点击加入
     */
    public static final String XQD_FANCLUB_JOIN = "xqd_fanclub_join";
    /**
     * 点击群成员进入档案页
     */
    public static final String XQD_FANCLUB_MEMBERDATAPAGE_ENTER = "xqd_fanclub_memberdatapage_enter";
    /**
     * 点击退出
     */
    public static final String XQD_FANCLUB_QUIT = "xqd_fanclub_quit";
    /**
     * 点击房间按钮
     */
    public static final String XQD_FANCLUB_ROOMBUTTON_CLICK = "xqd_fanclub_roombutton_click";
    /**
     * 点击用户卡片按钮
     */
    public static final String XQD_FANCLUB_USERCARDBUTTON_CLICK = "xqd_fanclub_usercardbutton_click";
    // </editor-fold>
}

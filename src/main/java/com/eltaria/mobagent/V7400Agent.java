package com.eltaria.mobagent;

/**
 * V7.4.0的数据埋点
 * 
 */
public class V7400Agent extends V7310Agent {
    // <editor-fold desc="V7.4.0">
    /**
     * 发动态页面-文字动态发布成功
     */
    public static final String XQD_TEXTIMAGE_POST_SUCCESS = "xqd_textimage_post_sucess";
    /**
     * 发动态页面-点击按钮-文字动态发布
     */
    public static final String XQD_TEXTIMAGE_BUTTON_CLICK = "xqd_textimage_button_click";
    /**
     * 列表页-打招呼-点击
     */
    public static final String XQD_SQLIST_HELLO_CLICK = "xqd_sqlist_hello_click";
    /**
     * 个人页面上部分-点击任务入口
     */
    public static final String XQD_PROFILE_ALLTASKS_CLICK = "xqd_profile_alltasks_click";
    /**
     * 个人页面上部分-点击待完成任务长条
     */
    public static final String XQD_PROFILE_TASK_TOCOMPLETE_CLICK = "xqd_profile_task_tocomplet_click";
    /**
     * 个人页面详情-动态列表-曝光
     */
    public static final String XQD_PROFILE_TOPICS_EXPOSURE = "xqd_profile_topics_exposure";
    /**
     * 个人页面详情-动态列表-点击“去发布”按钮
     */
    public static final String XQD_PROFILE_TOPICS_POST_CLICK = "xqd_profile_topics_post_click";
    /**
     * 详情页-打招呼-点击
     */
    public static final String XQD_SQDETAILS_HELLO_CLICK = "xqd_sqdetails_hello_click";
    /**
     * 发动态页面-图片确认-曝光
     */
    public static final String XQD_IMAGECONFIRM_EXPOSURE = "xqd_imageconfirm_exposure";
    /**
     * 发动态页面-图片确认-点击按钮
     */
    public static final String XQD_IMAGECONFIRM_BUTTON_CLICK = "xqd_imageconfirm_button_click";
    /**
     * 发动态页面-生成图片-曝光
     */
    public static final String XQD_GENERATEIMAGES_EXPOSURE = "xqd_generateimages_exposure";
    /**
     * 发动态页面-生成图片-点击按钮
     */
    public static final String XQD_GENERATEIMAGES_BUTTON_CLICK = "xqd_generateimages_button_click";
    // </editor-fold>
}

/*
 * Adds event-name strings for the personal page and for a registration flow split into numbered
 * steps. Most steps have an exposure string, one or more click strings and a next-step click. The
 * fields appear in the order first, second, third, sixth, fourth, fifth and seventh step, as their
 * Javadoc numbers them. Java gives field order no meaning, so a new field can go anywhere in the
 * class. It extends V8700Agent, and V8900Agent extends it in turn.
 */
package com.eltaria.mobagent;

/**
 * XQD_MINE_MQCSANSWER_CLICK and XQD_MINE_MQCSSETUP_CLICK are declared again in V8900Agent with the
 * same strings. Code that names V8900Agent or any class below it reads the newer fields, while
 * code that names V8800Agent reads the ones here. Because the fields are not final, assigning one
 * member of a pair leaves the other unchanged. XQD_MINE_MQCSSETUP_CLICK and XQD_MINE_SETUPYS_CLICK
 * share one Javadoc label but hold different strings, so choose between them by string. The second
 * registration step has three separate click families (secondega, secondegaqj and secondegabm),
 * each counted on its own.
 */
public class V8800Agent extends V8700Agent {
    /***
     * 我的页面-顶部背景图片点击
     * xqd_mine_dbbjpicture_click
     */
    public static String XQD_MINE_DBBJPICTURE_CLICK = "xqd_mine_dbbjpicture_click";
    /***
     * 我的页面-勋章点击
     * xqd_mine_medal_click
     */
    public static String XQD_MINE_MEDAL_CLICK = "xqd_mine_medal_click";
    /***
     * 我的页面-回答点击
     * xqd_mine_mqcsanswer_click
     */
    public static String XQD_MINE_MQCSANSWER_CLICK = "xqd_mine_mqcsanswer_click";
    /***
     * 我的页面-设置点击
     * xqd_mine_mqcssetup_click
     */
    public static String XQD_MINE_MQCSSETUP_CLICK = "xqd_mine_mqcssetup_click";
    /***
     * 我的页面-设置点击
     * xqd_mine_setupys_click
     */
    public static String XQD_MINE_SETUPYS_CLICK = "xqd_mine_setupys_click";
    /***
     * 我的页面-人气点击
     * xqd_mine_zjpopularity_click
     */
    public static String XQD_MINE_ZJPOPULARITY_CLICK = "xqd_mine_zjpopularity_click";
    /***
     * 注册第一步曝光
     * xqd_register_firstname_exposure
     */
    public static String XQD_REGISTER_FIRSTNAME_EXPOSURE = "xqd_register_firstname_exposure";
    /***
     * 注册第一步-AI推荐点击
     * xqd_register_firstnameaitj_click
     */
    public static String XQD_REGISTER_FIRSTNAMEAITJ_CLICK = "xqd_register_firstnameaitj_click";
    /***
     * 注册第一步-点击
     * xqd_register_firstnamedwcs_click
     */
    public static String XQD_REGISTER_FIRSTNAMEDWCS_CLICK = "xqd_register_firstnamedwcs_click";
    /***
     * 注册第一步-下一步
     * xqd_register_firstnamexyb_click
     */
    public static String XQD_REGISTER_FIRSTNAMEXYB_CLICK = "xqd_register_firstnamexyb_click";
    /***
     * 注册第二步曝光
     * xqd_register_secondega_exposure
     */
    public static String XQD_REGISTER_SECONDEGA_EXPOSURE = "xqd_register_secondega_exposure";

    /***
     * 注册第二步点击
     * xqd_register_secondega_click
     */
    public static String XQD_REGISTER_SECONDEGA_CLICK = "xqd_register_secondega_click";
    /***
     * 注册第二步-下一步
     * xqd_register_secondegaxyb_click
     */
    public static String XQD_REGISTER_SECONDEGAXYB_CLICK = "xqd_register_secondegaxyb_click";
    /***
     * 注册第二步曝光
     * xqd_register_secondegaqj_exposure
     */
    public static String XQD_REGISTER_SECONDEGAQJ_EXPOSURE = "xqd_register_secondegaqj_exposure";
    /***
     * 注册第二步点击
     * xqd_register_secondegaqj_click
     */
    public static String XQD_REGISTER_SECONDEGAQJ_CLICK = "xqd_register_secondegaqj_click";
    /***
     * 注册第二步点击
     * xqd_register_secondegabm_click
     */
    public static String XQD_REGISTER_SECONDEGABM_CLICK = "xqd_register_secondegabm_click";
    /***
     * 3确定兴趣曝光
     * xqd_register_thirdinterest_exposure
     * */
    public static String XQD_REGISTER_THIRDINTEREST_EXPOSURE = "xqd_register_thirdinterest_exposure";

    /***
     * 确定兴趣
     * xqd_register_thirdinterest_click
     * */
    public static String XQD_REGISTER_THIRDINTEREST_CLICK = "xqd_register_thirdinterest_click";
    /***
     * 兴趣-下一步
     * xqd_register_thirdinterestxyb_click
     * */
    public static String XQD_REGISTER_THIRDINTERESTXYB_CLICK = "xqd_register_thirdinterestxyb_click";
    /***
     * 注册第六步曝光
     * xqd_register_sixthzwjs_exposure
     * */
    public static String XQD_REGISTER_SIXTHZWJS_EXPOSURE = "xqd_register_sixthzwjs_exposure";


    /***
     * 注册第六步点击
     * xqd_register_sixthzwjszy_click
     * */
    public static String XQD_REGISTER_SIXTHZWJSZY_CLICK = "xqd_register_sixthzwjszy_click";

    /***
     * 注册第六步完成点击
     * xqd_register_sixthzwjswc_click
     * */
    public static String XQD_REGISTER_SIXTHZWJSWC_CLICK = "xqd_register_sixthzwjswc_click";
    /***
     * 注册第六步AI点击
     * xqd_register_sixthaizwjs_click
     * */
    public static String XQD_REGISTER_SIXTHAIZWJS_CLICK = "xqd_register_sixthaizwjs_click";
    /***
     * 注册第四步曝光
     * xqd_register_fourthjymd_exposure
     * */
    public static String XQD_REGISTER_FOURTHJYMD_EXPOSURE = "xqd_register_fourthjymd_exposure";
    /***
     * 注册第四步点击
     * xqd_register_fourthjymd_click
     * */
    public static String XQD_REGISTER_FOURTHJYMD_CLICK = "xqd_register_fourthjymd_click";
    /***
     * 注册第四步-下一步
     * xqd_register_fourthjymdxyb_click
     * */
    public static String XQD_REGISTER_FOURTHJYMDXYB_CLICK = "xqd_register_fourthjymdxyb_click";
    /***
     * 5.上传生活照page
     * xqd_register_fifthpicture_exposure
     * */
    public static String XQD_REGISTER_FIFTHPICTURE_EXPOSURE = "xqd_register_fifthpicture_exposure";
    /***
     * 上传生活照点击
     * xqd_register_fifthpicture_click
     * */
    public static String XQD_REGISTER_FIFTHPICTURE_CLICK = "xqd_register_fifthpicture_click";
    /***
     * 上传生活照-下一步
     * xqd_register_fifthpicturexyb_click
     * */
    public static String XQD_REGISTER_FIFTHPICTUREXYB_CLICK = "xqd_register_fifthpicturexyb_click";
    /***
     * 上传生活照-跳过
     * xqd_register_fifthpicturetg_click
     * */
    public static String XQD_REGISTER_FIFTHPICTURETG_CLICK = "xqd_register_fifthpicturetg_click";

    /***
     * 注册第七步点击
     * xqd_register_seventhxpyyj_click
     * */
    public static String XQD_REGISTER_SEVENTHXPYYJ_CLICK = "xqd_register_seventhxpyyj_click";
    /***
     * 注册第七步点击
     * xqd_register_seventhxpydzh_click
     * */
    public static String XQD_REGISTER_SEVENTHXPYDZH_CLICK = "xqd_register_seventhxpydzh_click";
    /***
     * 注册第七步-跳过
     * xqd_register_seventhxpytg_click
     * */
    public static String XQD_REGISTER_SEVENTHXP_YTG_CLICK = "xqd_register_seventhxpytg_click";
    /***
     * 推荐页曝光
     * xqd_register_seventhtjhy_exposure
     * */
    public static String XQD_REGISTER_SEVENTHTJHY_EXPOSURE = "xqd_register_seventhtjhy_exposure";

}

/*
 * Holds string event keys as public static final literals and extends V7400Agent, so code that
 * names this class or any subclass can reach both these keys and the inherited ones. Each value
 * here is the constant name in lower case, ending in _click or _show. Literal static final Strings
 * are compile-time constants, so callers get the text copied in at compile time and must be
 * recompiled when a value changes.
 */
package com.eltaria.mobagent;

public class V7600Agent extends V7400Agent {
    /**
     * Click and show keys come in pairs that share everything but the suffix, so renaming one stem
     * means renaming its partner too.
     */
    public static final String XQD_PROFILES_GXZB_CLICK = "xqd_profiles_gxzb_click";//个人资料-更新--点击
    public static final String XQD_PROFILES_GXZB_SHOW = "xqd_profiles_gxzb_show";//个人资料-更新-曝光

    public static final String XQD_GXZB_COVER_CLICK = "xqd_gxzb_cover_click";//更新总榜—封面AB测试点击
    public static final String XQD_GXZB_COVER_SHOW = "xqd_gxzb_cover_show";//更新总榜-封面AB测试展示

    public static final String XQD_GXZB_MP_CLICK = "xqd_gxzb_mp_click";//更新总榜—替换MP点击
    public static final String XQD_GXZB_MP_SHOW = "xqd_gxzb_mp_show";//更新总榜-替换MP能力，明片更新时长文案

    public static final String XQD_GXZB_PHOTO_EDIT_CLICK = "xqd_gxzb_photo_edit_click";//更新总榜—编辑头像按钮点击

    public static final String XQD_VERSION_UPDATE_CLICK = "xqd_version_update_click";//版本更新

    public static final String XQD_VERSION_UPDATE_SHOW = "xqd_version_update_show"; //版本更新曝光

    public static final String XQD_SHLH_HELLO_CLICK = "xqd_shlh_hello_click";//社会联盟-打招呼次数

    public static final String XQD_USERSPACE_SH_CLICK = "xqd_userspace_sh_click";//个人页-左侧-社会按钮

    public static final String XQD_USERSPACE_SH_SHOW = "xqd_userspace_sh_show";//个人页-左侧-社会按钮曝光

    public static final String XQD_USERSPACE_LH_CLICK = "xqd_userspace_lh_click";//个人页-左侧-联会按钮

    public static final String XQD_USERSPACE_LH_SHOW = "xqd_userspace_lh_show";//个人页-左侧-联会按钮曝光

    public static final String XQD_USERSPACE_FLOWER_CLICK = "xqd_userspace_flower_click";//个人页-左侧-鲜花按钮

}

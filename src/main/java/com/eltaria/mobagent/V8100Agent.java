/*
 * Extends V8000Agent with keys for the personal ad slot, flowers, the confession wall and
 * group-chat areas, each a literal public static final String. Several keys here share the same
 * trailing comment while holding different strings, so callers must tell the events apart by
 * string value alone.
 */
package com.eltaria.mobagent;

public class V8100Agent extends V8000Agent {
    public static final String XQD_SETUP_GRFLOWERCLOSE_CLICK = "xqd_setup_grflowerclose_click";//个人-设置-广告位开关点击
    public static final String XQD_MINE_GRFLOWERRK_CLICK = "xqd_mine_grflowerrk_click";//个人-个人广告位入口点击
    public static final String XQD_MINE_BRZYFLOWERRK_CLICK = "xqd_mine_brzyflowerrk_click";//个人-对他人可见的，自营广告入口
    /**
     * LYYMMONEY and LYYMADVERT differ only in the last stem segment. Both sit under the grflower
     * prefix.
     */
    public static final String XQD_GRFLOWER_LYYMMONEY_CLICK = "xqd_grflower_lyymmoney_click";//个人-运营点最上方动态选项，置顶方式的DF
    public static final String XQD_GRFLOWER_LYYMADVERT_CLICK = "xqd_grflower_lyymadvert_click";//个人-运营点最上方动态选项，置顶方式的DF
    public static final String XQD_GRFLOWER_ZZYSST_CLICK = "xqd_grflower_zzysst_click";//更新鲜花-赠送鲜花神助攻弹窗-选择置顶时长广告位曝光
    /**
     * This key uses a release_ prefix even though it is grouped with the grflower keys. Any lookup
     * must use this literal, not the grflower prefix.
     */
    public static final String XQD_RELEASE_MONEYZRQ_CLICK = "xqd_release_moneyzrq_click";//更新鲜花-赠送鲜花神助攻弹窗-选择置顶时长
    public static final String XQD_GRFLOWER_ZZYJJS_CLICK = "xqd_grflower_zzyjjs_click";//更新鲜花-赠送鲜花神助攻弹窗-选择置顶时长
    public static final String XQD_CONFESSIONWALL_ZYWZJ_CLICK = "xqd_confessionwall_zywrzj_click";//表白墙-话题-问真机
    public static final String XQD_CONFESSIONWALL_ZYJRPHB_CLICK = "xqd_confessionwall_zyjrphb_click";//表白墙-话题-今日搜索
    public static final String XQD_CONFESSIONWALL_ZYFGBRK_CLICK = "xqd_confessionwall_zyfgbrk_click";//表白墙-话题-话题-自营-FGB入口
    public static final String XQD_CONFESSIONWALL_FGBZS_CLICK = "xqd_confessionwall_fgbzs_click";//表白墙-资深FGB弹窗
    public static final String XQD_CONFESSIONWALL_FGBXZDX_CLICK = "xqd_confessionwall_fgbxzdx_click";//表白墙-FGB选中的弹窗话题
    public static final String XQD_COMMUNITY_ARTICLEKJSLSRQ_CLICK = "xqd_community_articlekjslsrq_click";//文章偷塔，开宝箱入口点击
    /**
     * The group-chat keys from here down share xqd_groupchat_. The gameqysjrk value is distinct
     * from the plusqysjrk key in V8000Agent.
     */
    public static final String XQD_GROUPCHAT_GAMEQYSJRK_CLICK = "xqd_groupchat_gameqysjrk_click";//群聊中录音气泡上方全域数据入口点击
    public static final String XQD_GROUPCHAT_JYQRYB_CLICK  = "xqd_groupchat_jyqryb_click";//群聊页面中交友区当中的热云banner位点击
    public static final String XQD_GROUPCHAT_JYQCYLACHINE_CLICK  = "xqd_groupchat_jyqcylachine_click";//群聊页面中交友区当中的出翼老虎机点击
    public static final String XQD_GROUPCHAT_HONORQZSZ_CLICK  = "xqd_groupchat_honorqzsz_click";//群聊页面-荣耀群主设置点击
}

/*
 * Gathers the fixed conversation ids of system and helper accounts, plus several other key
 * strings, and provides stateless static checks that classify a conversation id against them.
 * Every compared value is non-null, so a null id returns false from each check. GroupIconView
 * picks its bundled system icons from the same constants.
 */
package com.tencent.qcloud.tim.uikit.modules.conversation.base;

import android.text.TextUtils;
import android.util.Log;

public class ConversationManagerIds {

    public static final String COUNT_MANAGER = "administrator";//系统管理小助手 和 交友小助手的合并id  ----以及大部分的系统通知
    public static final String SYSTEM_MESSAGE = "system";
    public static final String RANK_MESSAGE = "ranksAdmin";
    public static final String EXPERT_MESSAGE = "anexpertAdmin";
    public static final String HORN_SYSTEM_MESSAGE = "hornAdmin";
    public static final String GROUP_SYSTEM_MESSAGE = "groupAdmin";
    public static final String LIVE_SYSTEM_MESSAGE = "liveAdmin";
    public static final String COMMUNITY_SYSTEM_MESSAGE = "communityAdmin";
    public static final String BONUS_SYSTEM_MESSAGE = "bonusAdmin";
    public static final String AI_CHAT_ID = "10307";
    public static final String HORN_MANAGER = "hornBroadcastAdmin";//广播小喇叭
    public static final String FRIEND_MESSAGE = "friendsAdmin";

    /**
     * Has the same value as the 11007 literal in isOfficialChat, but changing one does not change
     * the other.
     */
    public static final String TRUMPET_SYSTEM_MESSAGE = "11007";

    public static final String VISITOR_ADMIN = "visitorAdmin";

    public static final String HEALTH_POP = "health_pop";

    public static final String MEDAL_TIPS = "medal_tips";

    // vip弹窗开关
    public static final String VIP_POP_UPS = "pop_ups";
    public static final String MSG_TIPS_NOTICE = "msg_tips_notice";
    public static final String KTV_APPLY_HANDLE_RES = "ktv_apply_handle_res";
    public static final String LIVE_GOLD_POP = "live_gold_pop";


    /**
     * Logs every id it receives at debug level, then returns true only for the exact string 10999.
     */
    public static boolean isDiscoveryNotice(String conversationId){
        Log.d("ConversationManagerIds", "conversationId: " + conversationId);
        if("10999".equals(conversationId)) {
            return true;
        }
        return false;
    }


    //会话列表的置顶 和 1v1的所有功能操作 关闭
    public static boolean isSessionListSystemManager(String conversationId){
        // Checks the same ids as isSystemManager except GROUP_SYSTEM_MESSAGE, so the group helper
        // passes isSystemManager but not this check.
        return TextUtils.equals(conversationId,SYSTEM_MESSAGE)
                || TextUtils.equals(conversationId,HORN_SYSTEM_MESSAGE)
                || TextUtils.equals(conversationId,LIVE_SYSTEM_MESSAGE)
                || TextUtils.equals(conversationId,COMMUNITY_SYSTEM_MESSAGE)
                || TextUtils.equals(conversationId,BONUS_SYSTEM_MESSAGE)
                || TextUtils.equals(conversationId,RANK_MESSAGE)
                || TextUtils.equals(conversationId,EXPERT_MESSAGE)
                || TextUtils.equals(conversationId,FRIEND_MESSAGE);
    }

    public final static class MarkType{
        /**
         * 1L<<32L is 4294967296, the lowest bit above the 32-bit int range, so it must stay long;
         * the int shift 1<<32 would give 1 because Java masks int shift distances to five bits.
         */
        public static final long MARK_COLLECT = 1L<<32L;
    }

    /**
     * True only for GROUP_SYSTEM_MESSAGE, the one helper id that isSessionListSystemManager leaves
     * out.
     */
    public static boolean isShowGroupAdminIcon(String conversationId){
        return TextUtils.equals(conversationId,GROUP_SYSTEM_MESSAGE);
    }
    //小助手  (包含user 和 group的所有管理员)
    public static boolean isSystemManager(String conversationId){
        return TextUtils.equals(conversationId,SYSTEM_MESSAGE)
                || TextUtils.equals(conversationId,HORN_SYSTEM_MESSAGE)
                || TextUtils.equals(conversationId,GROUP_SYSTEM_MESSAGE)
                || TextUtils.equals(conversationId,LIVE_SYSTEM_MESSAGE)
                || TextUtils.equals(conversationId,COMMUNITY_SYSTEM_MESSAGE)
                || TextUtils.equals(conversationId,BONUS_SYSTEM_MESSAGE)
                || TextUtils.equals(conversationId,RANK_MESSAGE)
                || TextUtils.equals(conversationId,EXPERT_MESSAGE)
                || TextUtils.equals(conversationId,FRIEND_MESSAGE);
    }
    public static boolean isVisitorAdmin(String conversationId){
        return TextUtils.equals(conversationId,VISITOR_ADMIN);
    }

    /**
     * Uses literals instead of constants; system equals SYSTEM_MESSAGE and 11007 equals
     * TRUMPET_SYSTEM_MESSAGE.
     */
    public static boolean isOfficialChat(String conversationId){
        return "10000".equals(conversationId) || "11007".equals(conversationId) || "10003".equals(conversationId) || "11000".equals(conversationId) || "10959".equals(conversationId) || "system".equals(conversationId) || "10823".equals(conversationId);
    }


    /**
     * True for the merged administrator id and the horn broadcast id, neither of which
     * isSystemManager matches.
     */
    public static boolean isNotShowManager(String conversationId){
        return TextUtils.equals(conversationId,COUNT_MANAGER)|| TextUtils.equals(conversationId,HORN_MANAGER);
    }
    public static boolean isAIChat(String conversationId){
        return TextUtils.equals(conversationId,AI_CHAT_ID);
    }
}

package com.tencent.qcloud.tim.uikit.utils;

import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationManagerIds;

public class TUIKitUtils {

    /**
     * The bundled avatar of a system account (the same icons as the conversation list), or 0 for
     * an ordinary user.
     */
    public static int getSystemHeaderIcon(String userId) {
        if (ConversationManagerIds.HORN_SYSTEM_MESSAGE.equals(userId)) {
            return R.mipmap.icon_system_horn;
        } else if (ConversationManagerIds.SYSTEM_MESSAGE.equals(userId)) {
            return R.mipmap.icon_system;
        } else if (ConversationManagerIds.GROUP_SYSTEM_MESSAGE.equals(userId)) {
            return R.mipmap.icon_system_group;
        } else if (ConversationManagerIds.LIVE_SYSTEM_MESSAGE.equals(userId)) {
            return R.mipmap.icon_system_live;
        } else if (ConversationManagerIds.COMMUNITY_SYSTEM_MESSAGE.equals(userId)) {
            return R.mipmap.icon_system_community;
        } else if (ConversationManagerIds.BONUS_SYSTEM_MESSAGE.equals(userId)) {
            return R.mipmap.icon_system_bonus;
        } else if (ConversationManagerIds.RANK_MESSAGE.equals(userId)) {
            return R.mipmap.icon_system_rank;
        } else if (ConversationManagerIds.EXPERT_MESSAGE.equals(userId)) {
            return R.mipmap.icon_system_expert;
        } else if (ConversationManagerIds.FRIEND_MESSAGE.equals(userId)) {
            return R.mipmap.icon_system_friend;
        }
        return 0;
    }
}

/*
 * Callback contract for reporting a chosen conversation through its ConversationInfo.
 */
package com.eltaria.tim;

import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;

public interface SelectListener {
    void onSelect(ConversationInfo info);
}

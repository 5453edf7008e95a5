/*
 * Two-outcome callback: success gets a conversation id, the useOldConversation flag and a
 * ConversationProvider; error gets module, code and message.
 */
package com.tencent.qcloud.tim.uikit.base;

import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationProvider;

public interface IConversationKitCallBack {
    void onSuccess(long conversationId, boolean useOldConversation, ConversationProvider data);

    void onError(String module, int errCode, String errMsg);
}

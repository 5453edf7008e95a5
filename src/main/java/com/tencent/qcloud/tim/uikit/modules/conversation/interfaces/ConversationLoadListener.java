/*
 * Callback run when a conversation load finishes, reporting whether the data changed.
 */
package com.tencent.qcloud.tim.uikit.modules.conversation.interfaces;

public interface ConversationLoadListener {
    void onComplete(boolean dateChanged);
}

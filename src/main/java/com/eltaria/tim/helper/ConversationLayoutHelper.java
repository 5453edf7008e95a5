/*
 * Static hook that receives a conversation list layout and leaves it unchanged.
 */
package com.eltaria.tim.helper;

import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationLayout;

public class ConversationLayoutHelper {


    public static void customizeConversation(ConversationLayout conversationListLayout){
    }


}

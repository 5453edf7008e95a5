/*
 * Holds a public list of uids that starts empty, so it is non-null unless reassigned.
 */
package com.tencent.qcloud.tim.uikit.modules.conversation.base;

import java.util.ArrayList;
import java.util.List;

public class ConversationHelloBean {
    public List<String> uids = new ArrayList<>();
}

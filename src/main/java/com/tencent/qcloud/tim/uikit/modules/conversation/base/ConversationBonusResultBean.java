/*
 * Wraps a list of ConversationBonusBean entries, and the list is null until setList runs, so
 * readers must check it.
 */
package com.tencent.qcloud.tim.uikit.modules.conversation.base;

import java.io.Serializable;
import java.util.List;

public class ConversationBonusResultBean implements Serializable  {

    private List<ConversationBonusBean> list;


    public List<ConversationBonusBean> getList() {
        return list;
    }

    public void setList(List<ConversationBonusBean> list) {
        this.list = list;
    }
}

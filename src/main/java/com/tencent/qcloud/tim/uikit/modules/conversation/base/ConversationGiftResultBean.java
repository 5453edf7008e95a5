/*
 * Pairs one Gift with a list of ConversationGiftBean records; serializing it with a non-null gift
 * needs Gift to be Serializable too.
 */
package com.tencent.qcloud.tim.uikit.modules.conversation.base;

import com.eltaria.bean.Gift;

import java.io.Serializable;
import java.util.List;

public class ConversationGiftResultBean implements Serializable  {

    private Gift gift;
    private List<ConversationGiftBean> list;

    public Gift getGift() {
        return gift;
    }

    public List<ConversationGiftBean> getList() {
        return list;
    }

    public void setGift(Gift gift) {
        this.gift = gift;
    }

    public void setList(List<ConversationGiftBean> list) {
        this.list = list;
    }
}

package com.tencent.qcloud.tim.uikit.modules.conversation;

import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The loaded conversation rows, kept sorted (pinned first, then newest first).
 */
public class ConversationProvider {

    private final List<ConversationInfo> dataSource = new ArrayList<>();

    public synchronized List<ConversationInfo> getDataSource() {
        return new ArrayList<>(dataSource);
    }

    public synchronized void setDataSource(List<ConversationInfo> list) {
        dataSource.clear();
        dataSource.addAll(list);
        Collections.sort(dataSource);
    }

    /**
     * Replaces the rows with the same ID, adds the new ones, and sorts again.
     */
    public synchronized void updateOrAdd(List<ConversationInfo> list) {
        for (ConversationInfo info : list) {
            int index = indexOf(info.getConversationId());
            if (index >= 0) {
                dataSource.set(index, info);
            } else {
                dataSource.add(info);
            }
        }
        Collections.sort(dataSource);
    }

    public synchronized ConversationInfo find(String conversationId) {
        int index = indexOf(conversationId);
        return index >= 0 ? dataSource.get(index) : null;
    }

    public synchronized boolean remove(String conversationId) {
        int index = indexOf(conversationId);
        if (index >= 0) {
            dataSource.remove(index);
            return true;
        }
        return false;
    }

    public synchronized void clear() {
        dataSource.clear();
    }

    private int indexOf(String conversationId) {
        for (int i = 0; i < dataSource.size(); i++) {
            if (conversationId != null && conversationId.equals(dataSource.get(i).getConversationId())) {
                return i;
            }
        }
        return -1;
    }
}

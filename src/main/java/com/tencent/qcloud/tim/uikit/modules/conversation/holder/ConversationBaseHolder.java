package com.tencent.qcloud.tim.uikit.modules.conversation.holder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationListAdapter;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;

/**
 * Base of the conversation list's rows; subclasses fill the row in layoutViews.
 */
public abstract class ConversationBaseHolder extends RecyclerView.ViewHolder {

    protected View rootView;
    protected ConversationListAdapter mAdapter;

    public ConversationBaseHolder(@NonNull View itemView) {
        super(itemView);
        rootView = itemView;
    }

    /**
     * The list's adapter, when it is a ConversationListAdapter; other adapters leave it null.
     */
    public void setAdapter(RecyclerView.Adapter adapter) {
        mAdapter = adapter instanceof ConversationListAdapter ? (ConversationListAdapter) adapter : null;
    }

    public abstract void layoutViews(ConversationInfo conversation, int position);
}

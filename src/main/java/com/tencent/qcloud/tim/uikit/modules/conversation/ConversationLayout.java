package com.tencent.qcloud.tim.uikit.modules.conversation;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The conversation list view: the user's conversations as ConversationManagerKit keeps them,
 * pinned first, then newest first.
 */
public class ConversationLayout extends FrameLayout {

    private final RecyclerView mConversationList;
    private final ConversationListAdapter mAdapter = new ConversationListAdapter();

    public ConversationLayout(Context context) {
        this(context, null);
    }

    public ConversationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mConversationList = new RecyclerView(context);
        mConversationList.setLayoutManager(new LinearLayoutManager(context));
        mConversationList.setAdapter(mAdapter);
        addView(mConversationList, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Shows the conversations loaded so far.
     */
    public void initDefault() {
        mAdapter.setDataSource(ConversationManagerKit.getInstance().getConversations());
    }

    public RecyclerView getConversationList() {
        return mConversationList;
    }
}

/*
 * Header row for the conversation list. It shows no data and only sizes its item view to the full
 * screen width, with a height that wraps its content.
 */
package com.tencent.qcloud.tim.uikit.modules.conversation.holder;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.eltaria.util.DensityUtil;

/**
 * 会话列表顶部holder
 */
public class ConversationHeaderHolder extends ConversationBaseHolder {
    public ConversationHeaderHolder(@NonNull View itemView) {
        super(itemView);
        // Uses the screen width from DensityUtil rather than the parent's width, so the row spans
        // the whole display. The new ConstraintLayout params replace whatever params the inflated
        // view had.
        itemView.setLayoutParams(new ConstraintLayout.LayoutParams(DensityUtil.getScreenWidth(itemView.getContext()), ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Binds nothing, so both the conversation and the position are ignored for this row.
     */
    @Override
    public void layoutViews(ConversationInfo conversation, int position) {

    }
}

package com.tencent.qcloud.tim.uikit.modules.conversation.holder;

import android.view.View;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationIconView;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;

/**
 * A one-to-one conversation row: round avatar with the default user image, title, last message,
 * time and unread count.
 */
public class ConversationC2CCommonHolder extends ConversationBaseHolder {

    public ConversationIconView conversationIconView;
    protected TextView titleText;
    protected TextView messageText;
    protected TextView timelineText;
    protected TextView unreadText;
    protected View donotDistruptView;

    public ConversationC2CCommonHolder(View itemView) {
        super(itemView);
        conversationIconView = rootView.findViewById(R.id.conversation_icon);
        titleText = rootView.findViewById(R.id.conversation_title);
        messageText = rootView.findViewById(R.id.conversation_last_msg);
        timelineText = rootView.findViewById(R.id.conversation_time);
        unreadText = rootView.findViewById(R.id.conversation_unread);
        donotDistruptView = rootView.findViewById(R.id.donot_distrupt);
    }

    @Override
    public void layoutViews(ConversationInfo conversation, int position) {
        ConversationCommonHolder.fillRow(itemView, conversation, titleText, messageText, timelineText, unreadText,
                donotDistruptView, mAdapter);
        conversationIconView.setDefaultImageResId(R.mipmap.default_header_icon);
        conversationIconView.setRadius(itemView.getResources().getDisplayMetrics().widthPixels);
        conversationIconView.setConversation(conversation.getId(), conversation.getConversationId(), conversation.getIconUrlList());
    }
}

package com.tencent.qcloud.tim.uikit.modules.conversation.holder;

import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationListAdapter;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationIconView;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.utils.DateTimeUtil;
import com.tencent.qcloud.tim.uikit.utils.TUIKitConstants;

import java.util.Date;

/**
 * A conversation row: avatar, title, last message, time and unread count; a muted conversation
 * shows its count in the text and a muted mark instead of the badge.
 */
public class ConversationCommonHolder extends ConversationBaseHolder {

    public ConversationIconView conversationIconView;
    protected TextView titleText;
    protected TextView messageText;
    protected TextView timelineText;
    protected TextView unreadText;
    protected View donotDistruptView;

    public ConversationCommonHolder(View itemView) {
        super(itemView);
        conversationIconView = rootView.findViewById(R.id.conversation_icon);
        titleText = rootView.findViewById(R.id.conversation_title);
        messageText = rootView.findViewById(R.id.conversation_last_msg);
        timelineText = rootView.findViewById(R.id.conversation_time);
        unreadText = rootView.findViewById(R.id.conversation_unread);
        donotDistruptView = rootView.findViewById(R.id.donot_distrupt);
    }

    /**
     * The text shown for the last message; a revoked one reads as a revoke notice.
     */
    protected static String lastMessageText(MessageInfo messageInfo) {
        if (messageInfo == null) {
            return "";
        }
        if (messageInfo.getStatus() == MessageInfo.MSG_STATUS_REVOKE) {
            if (messageInfo.isSelf()) {
                return "您撤回了一条消息";
            }
            if (messageInfo.isGroup()) {
                return TUIKitConstants.covert2HTMLString(TextUtils.isEmpty(messageInfo.getGroupNameCard())
                        ? messageInfo.getFromUser() : messageInfo.getGroupNameCard()) + "撤回了一条消息";
            }
            return "对方撤回了一条消息";
        }
        return messageInfo.getExtra() == null ? "" : messageInfo.getExtra().toString();
    }

    @Override
    public void layoutViews(ConversationInfo conversation, int position) {
        fillRow(itemView, conversation, titleText, messageText, timelineText, unreadText, donotDistruptView, mAdapter);
        conversationIconView.setConversation(conversation.getId(), conversation.getConversationId(), conversation.getIconUrlList());
    }

    /**
     * Fills the text parts of a conversation row (shared by the group and one-to-one rows).
     */
    static void fillRow(View itemView, ConversationInfo conversation, TextView titleText, TextView messageText,
                        TextView timelineText, TextView unreadText, View donotDistruptView, ConversationListAdapter adapter) {
        itemView.setBackgroundColor(Color.parseColor(conversation.isTop() ? "#EAF5FF" : "#FFFFFF"));
        titleText.setText(conversation.getTitle());
        String unreadStr = conversation.getUnRead() > 99 ? "99+"
                : conversation.getUnRead() <= 0 ? "" : String.valueOf(conversation.getUnRead());
        boolean muted = conversation.getRecvOpt() == V2TIMMessage.V2TIM_RECEIVE_NOT_NOTIFY_MESSAGE;
        MessageInfo last = conversation.getLastMessage();
        String prefix = muted && !TextUtils.isEmpty(unreadStr) ? String.format("[%s条]", unreadStr) : "";
        messageText.setText(Html.fromHtml(prefix + lastMessageText(last)));
        timelineText.setText(last == null ? "" : DateTimeUtil.getConversationTimeFormat(new Date(last.getMsgTime() * 1000L)));
        if (muted) {
            unreadText.setVisibility(View.GONE);
            donotDistruptView.setVisibility(View.VISIBLE);
        } else {
            donotDistruptView.setVisibility(View.GONE);
            unreadText.setVisibility(TextUtils.isEmpty(unreadStr) ? View.GONE : View.VISIBLE);
            unreadText.setText(unreadStr);
        }
        if (adapter != null) {
            if (adapter.getItemDateTextSize() != 0) {
                timelineText.setTextSize(adapter.getItemDateTextSize());
            }
            if (adapter.getItemBottomTextSize() != 0) {
                messageText.setTextSize(adapter.getItemBottomTextSize());
            }
            if (adapter.getItemTopTextSize() != 0) {
                titleText.setTextSize(adapter.getItemTopTextSize());
            }
        }
    }
}

package com.eltaria.tim.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.eltaria.tim.R;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationIconView;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.utils.DateTimeUtil;

import java.util.Date;

/**
 * Rows of the system notification list (official accounts such as bonusAdmin, communityAdmin):
 * avatar, name, last message, time and unread count, in the conversation row layout.
 */
public class SystemNotifitionAdapter extends ListBaseAdapter<ConversationInfo> {

    public SystemNotifitionAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.conversation_adapter;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        ConversationInfo conversation = mDataList.get(position);
        ConversationIconView iconView = holder.getView(R.id.conversation_icon);
        TextView titleText = holder.getView(R.id.conversation_title);
        TextView messageText = holder.getView(R.id.conversation_last_msg);
        TextView timelineText = holder.getView(R.id.conversation_time);
        TextView unreadText = holder.getView(R.id.conversation_unread);

        iconView.setConversation(conversation.getId(), conversation.getConversationId(), conversation.getIconUrlList());
        titleText.setText(conversation.getTitle());
        MessageInfo last = conversation.getLastMessage();
        messageText.setText(last == null || last.getExtra() == null ? "" : Html.fromHtml(last.getExtra().toString()));
        timelineText.setText(last == null ? "" : DateTimeUtil.getConversationTimeFormat(new Date(last.getMsgTime() * 1000L)));
        int unread = conversation.getUnRead();
        unreadText.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
        unreadText.setText(unread > 99 ? "99+" : String.valueOf(unread));
    }
}

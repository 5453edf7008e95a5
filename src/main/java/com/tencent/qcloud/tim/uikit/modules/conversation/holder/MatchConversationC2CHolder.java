/*
 * Binds a one-to-one match conversation into a list row. The constructor looks up the child views
 * once, and layoutViews fills them from a ConversationInfo each time the row is bound. A revoked
 * last message gets a revoke notice as its preview, and the receive option chooses between an
 * unread badge and a mute indicator. The adapter may override text sizes, and match data from
 * ConversationDressUtil toggles an expired label. layoutVariableViews runs last as a subclass
 * hook.
 */
package com.tencent.qcloud.tim.uikit.modules.conversation.holder;

import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationDressUtil;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationListAdapter;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationManagerIds;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.utils.DateTimeUtil;
import com.tencent.qcloud.tim.uikit.utils.TUIKitConstants;
import com.eltaria.bean.MatchInfoBean;
import com.eltaria.widget.UserHeaderView;
import com.eltaria.widget.VipNickTextView;

import java.util.Date;

public class MatchConversationC2CHolder extends ConversationBaseHolder {

    protected LinearLayout leftItemLayout;

    public UserHeaderView conversationIconView;
    protected VipNickTextView titleText;
    protected TextView messageText;
    protected TextView timelineText;
    protected TextView unreadText;
    /**
     * Shown in place of the unread badge when the conversation is muted.
     */
    protected View donotDistruptView;
    public TextView deleteTv;
    /**
     * Made visible only when this conversation's match info has is_stop equal to 1.
     */
    public TextView expiredTv;

    /**
     * All views are looked up once here, so layoutViews can rebind a recycled row without further
     * lookups.
     */
    public MatchConversationC2CHolder(View itemView) {
        super(itemView);
        leftItemLayout = rootView.findViewById(R.id.item_left);
        conversationIconView = rootView.findViewById(R.id.conversation_icon);
        titleText = rootView.findViewById(R.id.conversation_title);
        messageText = rootView.findViewById(R.id.conversation_last_msg);
        timelineText = rootView.findViewById(R.id.conversation_time);
        unreadText = rootView.findViewById(R.id.conversation_unread);
        donotDistruptView = rootView.findViewById(R.id.donot_distrupt);
        deleteTv = rootView.findViewById(R.id.deleteTv);
        expiredTv = rootView.findViewById(R.id.expiredTv);
    }

    /*
     * 子类继承后，在该方法处理数据并更新UI
     */
    public void layoutVariableViews(ConversationInfo conversation, int position) {

    }


    @Override
    public void layoutViews(ConversationInfo conversation, int position) {
        // The revoke handling below writes its notice into the message's extra field, which is
        // what the preview text is later built from.
        MessageInfo messageInfo = conversation.getLastMessage();
        if (messageInfo != null) {
            if (messageInfo.getStatus() == MessageInfo.MSG_STATUS_REVOKE) {
                if (messageInfo.isSelf()) {
                    messageInfo.setExtra("您撤回了一条消息");
                } else {
                    if (messageInfo.isGroup()) {
                        // In a group, the sender is named by the group name card, or by the sender
                        // id when the card is empty. The name goes through covert2HTMLString
                        // because the preview is rendered with Html.fromHtml.
                        messageInfo.setExtra(TUIKitConstants.covert2HTMLString(TextUtils.isEmpty(messageInfo.getGroupNameCard()) ?
                                messageInfo.getFromUser() : messageInfo.getGroupNameCard()) + "撤回了一条消息");
                    } else {
                        messageInfo.setExtra("对方撤回了一条消息");
                    }
                }
            }
        }
        // Set on every bind because holders are recycled. Pinned rows are light blue and all other
        // rows are white.
        itemView.setBackgroundColor(Color.parseColor(conversation.isTop() ? "#EAF5FF" : "#FFFFFF"));


        titleText.setText(conversation.getTitle());

        String unreadStr;
        // Caps the badge text. For example, 150 unread gives "99+", 7 gives "7", and 0 or a
        // negative count gives an empty string.
        if (conversation.getUnRead() > 99) {
            unreadStr = "99+";
        } else if (conversation.getUnRead() <= 0) {
            unreadStr = "";
        } else {
            unreadStr = conversation.getUnRead() + "";
        }


        // Clears the preview and time first, so a recycled row never keeps the previous
        // conversation's text.
        String str = "";
        messageText.setText(str);
        String timestamp = "";
        timelineText.setText(timestamp);

        if (messageInfo != null) {
            if (messageInfo.getExtra() != null) {
                String prefix = "";
                // Only muted conversations with unread messages get a count prefix. For example,
                // 150 unread gives "[99+条]" before the extra text.
                if (conversation.getRecvOpt() == V2TIMMessage.V2TIM_RECEIVE_NOT_NOTIFY_MESSAGE && !TextUtils.isEmpty(unreadStr)) {
                    prefix = String.format("[%s条]", unreadStr);
                }
                messageText.setText(Html.fromHtml(prefix + messageInfo.getExtra().toString()));
            } else if (!TextUtils.isEmpty(str)) {
                messageText.setText(Html.fromHtml(str));
            }
            // Treats getMsgTime() as seconds and multiplies by 1000L, so the product is a long in
            // milliseconds for Date.
            timestamp = DateTimeUtil.getConversationTimeFormat(new Date(messageInfo.getMsgTime() * 1000L));
            timelineText.setText(timestamp);
        } else {
            if (!TextUtils.isEmpty(str)) {
                messageText.setText(Html.fromHtml(str));
            }
        }

        // Falls back to a fixed greeting when there is no last message or the preview came out
        // empty.
        if (TextUtils.isEmpty(messageText.getText().toString())) {
            messageText.setText("匹配成功，请保持礼貌聊天");
        }

        // Muted rows hide the badge and show the do-not-disturb view; their unread count appears
        // only as the preview prefix.
        if (conversation.getRecvOpt() == V2TIMMessage.V2TIM_RECEIVE_NOT_NOTIFY_MESSAGE) {
            unreadText.setVisibility(View.GONE);
            donotDistruptView.setVisibility(View.VISIBLE);
        } else {
            donotDistruptView.setVisibility(View.GONE);
            if (conversation.getUnRead() > 0) {
                unreadText.setVisibility(View.VISIBLE);
                unreadText.setText(unreadStr);
            } else {
                unreadText.setVisibility(View.GONE);
            }
        }

        // An adapter size of zero means "not configured", so the layout's default text size is
        // kept.
        if (mAdapter != null) {
            if (mAdapter.getItemDateTextSize() != 0) {
                timelineText.setTextSize(mAdapter.getItemDateTextSize());
            }
            if (mAdapter.getItemBottomTextSize() != 0) {
                messageText.setTextSize(mAdapter.getItemBottomTextSize());
            }
            if (mAdapter.getItemTopTextSize() != 0) {
                titleText.setTextSize(mAdapter.getItemTopTextSize());
            }
        }

        titleText.setShowVipColor(0).build().setText(conversation.getTitle());

        // With a null or empty icon list, the avatar is left as it was.
        if (conversation.getIconUrlList() != null && conversation.getIconUrlList().size() > 0) {
            // Conversations flagged by ConversationManagerIds get the built-in system group icon
            // instead of a URL.
            if (ConversationManagerIds.isShowGroupAdminIcon(conversation.getId())) {
                conversationIconView.setAvatar(R.mipmap.icon_system_group).setShowDefaultDecoration(true).build();
            } else {
                // Only a String first entry is used as the avatar; any other type passes an empty
                // string.
                conversationIconView.setAvatar(conversation.getIconUrlList().get(0) instanceof String ? conversation.getIconUrlList().get(0) : "").setShowDefaultDecoration(true).build();
            }
        }

        // A null lookup result hides the expired label, just like any is_stop value other than 1.
        MatchInfoBean matchInfo = ConversationDressUtil.INSTANCE.getMatchUid(conversation.getId());
        if (matchInfo != null && matchInfo.is_stop == 1) {
            expiredTv.setVisibility(View.VISIBLE);
        } else {
            expiredTv.setVisibility(View.GONE);
        }

        // Called last so a subclass can override anything set above.
        layoutVariableViews(conversation, position);
    }
}

/*
 * Shows a group level-up card with a title, a description and two actions. One forwards a
 * send-admin-gift click type to the shared item listener; the other opens the group big-gift
 * screen for the current chat. It extends MessageEmptyHolder and does all its work in layoutViews
 * after the base layout. There it parses the payload into a MessageGroupLevelCardBean, fills both
 * labels and rebinds both click handlers each time.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.tencent.bean.MessageGroupLevelCardBean;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.modules.chat.GroupChatManagerKit;
import com.tencent.qcloud.tim.uikit.modules.message.MessageCustom;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.util.FontUtil;

public class MessageCustomGroupLevelCardHolder extends MessageEmptyHolder {
    public MessageCustomGroupLevelCardHolder(View itemView) {
        super(itemView);
    }

    @Override
    public int getVariableLayout() {
        return R.layout.message_adapter_item_group_level_card;
    }

    @Override
    public void initVariableViews() {
    }

    @Override
    public void layoutViews(final MessageInfo msg, final int position) {
        super.layoutViews(msg, position);

        // Logged on every bind, so the same card can log its show event more than once.
        MobAgentUtils.addAgent(rootView.getContext(), "xqd_show_group_upgrade_card");

        msgContentFrame.setBackground(null);

        String customStr = new String(msg.getTimMessage().getCustomElem().getData());
        MessageCustom message = gson.fromJson(customStr, MessageCustom.class);
        final MessageGroupLevelCardBean messageGroupLevelCardBean = gson.fromJson(message.content, MessageGroupLevelCardBean.class);

        TextView titleTv = rootView.findViewById(R.id.titleTv);
        TextView contentTv = rootView.findViewById(R.id.contentTv);
        TextView sendAdminGiftTv = rootView.findViewById(R.id.sendAdminGiftTv);
        TextView sendLargeCointsTv = rootView.findViewById(R.id.sendLargeCointsTv);
        titleTv.setTextSize(FontUtil.getFontSize(6));
        contentTv.setTextSize(FontUtil.getFontSize(6));

        // Empty or null fields set empty text so a recycled row does not keep the previous card's
        // title or description.
        if (!TextUtils.isEmpty(messageGroupLevelCardBean.title)) {
            titleTv.setText(messageGroupLevelCardBean.title);
        } else {
            titleTv.setText("");
        }

        if (!TextUtils.isEmpty(messageGroupLevelCardBean.desc)) {
            contentTv.setText(messageGroupLevelCardBean.desc);
        } else {
            contentTv.setText("");
        }

        sendAdminGiftTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both buttons log the same event name and are told apart only by the value in the
                // button pair.
                MobAgentUtils.addAgent(rootView.getContext(), "xqd_click_group_upgrade_card", new Pair<String, String>("button", "送礼群主"));
                // Sends the same click type string as the rank card's button.
                onItemClickListener.onMessageTypeClick(position, "MESSAGE_CLICK_TYPE_SEND_GROUP_ADMIN_GIFT", msg);
            }
        });
        sendLargeCointsTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobAgentUtils.addAgent(rootView.getContext(), "xqd_click_group_upgrade_card", new Pair<String, String>("button", "发福袋庆祝"));
                // The group id comes from the chat currently open in GroupChatManagerKit, not from
                // the message payload.
                String groupId = GroupChatManagerKit.getInstance().getCurrentChatInfo().getId();
                ARouter.getInstance().build("/tim/GroupBigGiftActivity").withString("GID", groupId).navigation(rootView.getContext());
            }
        });

    }

}

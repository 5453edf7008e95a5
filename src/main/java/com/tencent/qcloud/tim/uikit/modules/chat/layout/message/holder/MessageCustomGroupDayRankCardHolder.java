/*
 * Shows a group ranking card with a title, a description and a button that asks the shared item
 * listener to handle a gift to the group admin. Unlike the content holders it extends
 * MessageEmptyHolder and overrides layoutViews itself. It calls the base layout first, then parses
 * the payload, fills the labels and attaches the click handler on every bind.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.tencent.bean.MessageGroupRankCardBean;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.modules.message.MessageCustom;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.util.FontUtil;

public class MessageCustomGroupDayRankCardHolder extends MessageEmptyHolder {

    public MessageCustomGroupDayRankCardHolder(View itemView) {
        super(itemView);
    }

    @Override
    public int getVariableLayout() {
        return R.layout.message_adapter_item_group_day_rank_card;
    }

    @Override
    public void initVariableViews() {
    }

    @Override
    public void layoutViews(final MessageInfo msg, final int position) {
        // Calling the base first means this method's background and text changes are applied after
        // the base layout.
        super.layoutViews(msg, position);

        // The show event is logged on each bind, so a row scrolled back into view logs it again.
        MobAgentUtils.addAgent(rootView.getContext(), "xqd_show_group_progressive_card");

        msgContentFrame.setBackground(null);

        String customStr = new String(msg.getTimMessage().getCustomElem().getData());
        MessageCustom message = gson.fromJson(customStr, MessageCustom.class);
        final MessageGroupRankCardBean messageGroupRankCardBean = gson.fromJson(message.content, MessageGroupRankCardBean.class);

        // Views are looked up on every bind because initVariableViews is left empty.
        TextView titleTv = rootView.findViewById(R.id.titleTv);
        TextView contentTv = rootView.findViewById(R.id.contentTv);
        TextView sendAdminGiftTv = rootView.findViewById(R.id.sendAdminGiftTv);
        titleTv.setTextSize(FontUtil.getFontSize(6));
        contentTv.setTextSize(FontUtil.getFontSize(6));

        if (!TextUtils.isEmpty(messageGroupRankCardBean.title)) {
            titleTv.setText(messageGroupRankCardBean.title);
        } else {
            titleTv.setText("");
        }

        // An empty or null description sets empty text, so a recycled row does not keep the
        // previous card's text.
        if (!TextUtils.isEmpty(messageGroupRankCardBean.desc)) {
            contentTv.setText(messageGroupRankCardBean.desc);
        } else {
            contentTv.setText("");
        }

        sendAdminGiftTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobAgentUtils.addAgent(rootView.getContext(), "xqd_click_group_progressive_card");

                onItemClickListener.onMessageTypeClick(position, "MESSAGE_CLICK_TYPE_SEND_GROUP_ADMIN_GIFT", msg);
            }
        });

    }
}

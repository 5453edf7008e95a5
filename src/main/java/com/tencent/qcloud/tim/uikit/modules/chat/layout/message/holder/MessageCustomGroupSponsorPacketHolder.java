/*
 * Shows a notice that a group member sponsored the group with coins, with the amount highlighted
 * and a link to the group's sponsor information. The constructor looks up the three views once.
 * layoutViews parses the custom JSON envelope and its content into a sponsor bean, then builds the
 * styled text. It binds a click handler that opens sponsor info for the currently open group, and
 * logs a display analytics event on every bind.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.modules.chat.GroupChatManagerKit;
import com.tencent.qcloud.tim.uikit.modules.message.MessageCustom;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageSponsorPacketBean;
import com.eltaria.ActivityConTroller;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.util.ToolNumberFormatBigNum;
import com.eltaria.widget.MediumTextView;

/**
 * 群员赞助显示View
 */

public class MessageCustomGroupSponsorPacketHolder extends MessageEmptyHolder {

    private TextView nickNameTv;
    private TextView amountTv;
    private MediumTextView toRankTv;

    public MessageCustomGroupSponsorPacketHolder(View itemView) {
        super(itemView);

        nickNameTv = itemView.findViewById(R.id.nickNameTv);
        amountTv = itemView.findViewById(R.id.amountTv);
        toRankTv = itemView.findViewById(R.id.toRankTv);

    }

    @Override
    public int getVariableLayout() {
        return R.layout.message_adapter_item_sponsor_packet;

    }

    @Override
    public void initVariableViews() {

    }

    @Override
    public void layoutViews(MessageInfo newMsg, int position) {
        super.layoutViews(newMsg, position);
        String data = new String(newMsg.getTimMessage().getCustomElem().getData());
        MessageCustom messageCustom = gson.fromJson(data, MessageCustom.class);
        MessageSponsorPacketBean messageSponsorPacketBean = gson.fromJson(messageCustom.content, MessageSponsorPacketBean.class);
        nickNameTv.setText(messageSponsorPacketBean.getNickname());
        // The amount is shortened by the ten-thousand formatter before display. Because the same
        // string is searched for below, the highlight covers the formatted text rather than the
        // raw number.
        String amountTxt = ToolNumberFormatBigNum.getTenThousandOfANumber(messageSponsorPacketBean.getAmount());
        String desc = String.format("为群赞助了%s金币", amountTxt);
        SpannableString spannableString = new SpannableString(desc);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#FFEE00"));
        // The amount follows a fixed prefix in the format string, so any non-empty amount has a
        // positive index. The else branch therefore serves only an empty amount, for which indexOf
        // returns 0.
        int startNumber = desc.indexOf(amountTxt);
        if (startNumber > 0) {
            int endNumber = startNumber + amountTxt.length();
            spannableString.setSpan(foregroundColorSpan, startNumber, endNumber, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The amount range gets both a yellow colour and 1.3 times the surrounding text size.
            RelativeSizeSpan relativeSizeSpan = new RelativeSizeSpan(1.3f);
            spannableString.setSpan(relativeSizeSpan, startNumber, endNumber, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            amountTv.setText(spannableString);
        } else {
            amountTv.setText(desc);
        }
        toRankTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The group ID comes from the chat currently open, not from the message. With no
                // open chat or an empty ID, the tap does nothing and logs nothing.
                if (GroupChatManagerKit.getInstance().getCurrentChatInfo() != null) {
                    String groupUid = GroupChatManagerKit.getInstance().getCurrentChatInfo().getId();
                    if (!TextUtils.isEmpty(groupUid)) {
                        MobAgentUtils.addAgent(itemView.getContext(), "xqd_click_groupchat_sponsorshipfunds_notice");
                        ActivityConTroller.checkGroupSponsorInfo(itemView.getContext(), groupUid);
                    }
                }
            }
        });
        MobAgentUtils.addAgent(itemView.getContext(), "xqd_show_groupchat_sponsorshipfunds_notice");

    }
}

/*
 * Shows a group announcement card whose title and content labels are filled from the custom
 * payload, parsed first into an envelope and then into a MessageGroupAnnounceBean. Views are found
 * in the constructor, so initVariableViews has nothing to do. Every bind sets text sizes, text and
 * a tap listener that forwards to the shared item listener.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.modules.message.MessageCustom;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageGroupAnnounceBean;
import com.eltaria.util.FontUtil;

public class MessageCustomGroupAnnouncementHolder extends MessageContentHolder {
    public MessageCustomGroupAnnouncementHolder(View itemView) {
        super(itemView);

        rootCl = itemView.findViewById(R.id.rootCl);
        titleTv = itemView.findViewById(R.id.titleTv);
        contentTv = itemView.findViewById(R.id.contentTv);
    }

    @Override
    public int getVariableLayout() {
        return R.layout.message_adapter_item_group_announce;
    }

    ViewGroup rootCl;
    TextView titleTv;
    TextView contentTv;

    @Override
    public void initVariableViews() {
    }

    @Override
    public void layoutVariableViews(final MessageInfo msg, final int position) {
        msgContentFrame.setBackground(null);

        String customStr = new String(msg.getTimMessage().getCustomElem().getData());
        // Parsing is not wrapped in a try block, so a malformed payload throws out of this bind.
        MessageCustom message = gson.fromJson(customStr, MessageCustom.class);
        MessageGroupAnnounceBean messageGroupAnnounceBean = gson.fromJson(message.content, MessageGroupAnnounceBean.class);

        // Both sizes are read from FontUtil on each bind, so a changed font setting applies when
        // rows are rebound.
        titleTv.setTextSize(FontUtil.getFontSize(6));
        contentTv.setTextSize(FontUtil.getFontSize(1));
        // An empty title or content clears the previous text.
        if (!TextUtils.isEmpty(messageGroupAnnounceBean.getTitle())) {
            titleTv.setText(messageGroupAnnounceBean.getTitle());
        } else {
            titleTv.setText("");
        }
        if (!TextUtils.isEmpty(messageGroupAnnounceBean.getContent())) {
            String htmlStr = messageGroupAnnounceBean.getContent();
            // The content is parsed as HTML after a fixed orange-colored prefix, so markup in the
            // announcement text is rendered rather than shown literally.
            contentTv.setText(Html.fromHtml("<font color='#ff7011'>@所与人</font>" + htmlStr));
        } else {
            contentTv.setText("");
        }

        rootCl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The null check keeps taps harmless when no item listener has been set.
                if (onItemClickListener != null) {
                    onItemClickListener.onMessageClick(itemView, position, msg);
                }
            }
        });
    }
}

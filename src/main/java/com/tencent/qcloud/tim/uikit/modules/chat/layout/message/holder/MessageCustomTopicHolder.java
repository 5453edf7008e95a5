/*
 * Shows a topic message as a card with a title, content and icon. initVariableViews finds the
 * three views. layoutVariableViews drops the bubble background, parses MessageCustom and then the
 * MessageTopic in its content, sets both font sizes from FontUtil and loads the icon.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.modules.message.MessageCustom;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageTopic;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.util.FontUtil;

public class MessageCustomTopicHolder extends MessageContentHolder {

    private TextView topicTv;
    private ImageView mIvIcon;
    private TextView mTvContent;

    public MessageCustomTopicHolder(View itemView) {
        super(itemView);
    }

    @Override
    public int getVariableLayout() {
        return R.layout.message_adapter_item_topic;
    }

    @Override
    public void initVariableViews() {
        topicTv = rootView.findViewById(R.id.topicTv);
        mTvContent = rootView.findViewById(R.id.tv_content);
        mIvIcon = rootView.findViewById(R.id.rriv_icon);
    }

    @Override
    public void layoutVariableViews(MessageInfo msg, int position) {
        msgContentFrame.setBackground(null);
        final String json = new String(msg.getTimMessage().getCustomElem().getData());
        // Any exception is caught without logging, so a bad payload leaves the card with its
        // previous content and no trace.
        try {
            MessageCustom mc = gson.fromJson(json, MessageCustom.class);
            MessageTopic messageDynamic = gson.fromJson(mc.content, MessageTopic.class);
            // The title and content take FontUtil sizes for indices 6 and 7, set again on every
            // bind.
            topicTv.setTextSize(FontUtil.getFontSize(6));
            mTvContent.setTextSize(FontUtil.getFontSize(7));
            topicTv.setText(messageDynamic.getTitle());
            mTvContent.setText(messageDynamic.getContent());
            GlideUtil.loadIcon(itemView.getContext(), messageDynamic.getIcon(), mIvIcon, R.mipmap.gallery_default_img);
        } catch (Exception e) {
        }
    }
}

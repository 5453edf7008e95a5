/*
 * Shows a health sign card in a chat row: a title, a description and an icon taken from the
 * message's custom payload. The payload's content string is parsed into a MessageHealthCard.
 * Errors are swallowed silently.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.modules.message.MessageCustom;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageHealthCard;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.util.FontUtil;

public class MessageCustomHealthSignHolder extends MessageContentHolder {
    private TextView mTvTitle;
    private TextView mTvContent;
    private ImageView mIvIcon;

    public MessageCustomHealthSignHolder(View itemView) {
        super(itemView);
    }

    @Override
    public int getVariableLayout() {
        // This layout supplies the tv_title, tv_content and rriv_icon views that initVariableViews
        // looks up.
        return R.layout.message_adapter_health_sign;
    }

    @Override
    public void initVariableViews() {
        mTvTitle = rootView.findViewById(R.id.tv_title);
        mTvContent = rootView.findViewById(R.id.tv_content);
        mIvIcon = rootView.findViewById(R.id.rriv_icon);
    }

    @Override
    public void layoutVariableViews(final MessageInfo msg, final int position) {
        // The bubble background is removed so that the card layout shows without a chat bubble
        // behind it.
        msgContentFrame.setBackground(null);
        String data = new String(msg.getTimMessage().getCustomElem().getData());
        try {

            // The sizes are set from FontUtil levels 6 and 1 before parsing, unlike the morning
            // card, which uses level 7 for the content.
            mTvTitle.setTextSize(FontUtil.getFontSize(6));
            mTvContent.setTextSize(FontUtil.getFontSize(1));
            MessageCustom messageCustom = gson.fromJson(data, MessageCustom.class);
            final MessageHealthCard messageHealthCard = gson.fromJson(messageCustom.content, MessageHealthCard.class);
            mTvTitle.setText(messageHealthCard.getTitle());
            // The description fills the content view. If parsing fails, the title, text and icon
            // keep what an earlier bind left.
            mTvContent.setText(messageHealthCard.getDesc());
            GlideUtil.loadIcon(itemView.getContext(), messageHealthCard.getIcon(), mIvIcon, R.mipmap.gallery_default_img);

        } catch (Exception e) {

        }
    }

}

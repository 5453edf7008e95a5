/*
 * Shows a morning sign card inside a chat row, built from a title and an icon carried in the
 * message's custom payload. The payload's content string is parsed into a MessageHealthCard. Any
 * parse error is swallowed without a log.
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

public class MessageCustomHealthMorningSignCardHolder extends MessageContentHolder {
    private TextView mTvTitle;
    private TextView mTvContent;
    private ImageView mIvIcon;

    public MessageCustomHealthMorningSignCardHolder(View itemView) {
        super(itemView);
    }

    @Override
    public int getVariableLayout() {
        // This layout resource is the variable part of the row that initVariableViews searches for
        // its views.
        return R.layout.message_adapter_health_morning_sign_card;
    }

    @Override
    public void initVariableViews() {
        mTvTitle = rootView.findViewById(R.id.tv_title);
        mTvContent = rootView.findViewById(R.id.tv_content);
        mIvIcon = rootView.findViewById(R.id.rriv_icon);
    }

    @Override
    public void layoutVariableViews(final MessageInfo msg, final int position) {
        // Nulling the content frame background drops the chat bubble, so the card draws on its
        // own.
        msgContentFrame.setBackground(null);
        String data = new String(msg.getTimMessage().getCustomElem().getData());
        try {

            // The two text sizes come from FontUtil levels 6 and 7. They are applied before
            // parsing, so they hold even when the payload fails to parse.
            mTvTitle.setTextSize(FontUtil.getFontSize(6));
            mTvContent.setTextSize(FontUtil.getFontSize(7));
            MessageCustom messageCustom = gson.fromJson(data, MessageCustom.class);
            final MessageHealthCard messageHealthCard = gson.fromJson(messageCustom.content, MessageHealthCard.class);
            mTvTitle.setText(messageHealthCard.getTitle());
            // R.mipmap.gallery_default_img is the placeholder passed to GlideUtil for the icon.
            // Only the title and icon are filled from the card.
            GlideUtil.loadIcon(itemView.getContext(), messageHealthCard.getIcon(), mIvIcon, R.mipmap.gallery_default_img);

        } catch (Exception e) {

        }
    }

}

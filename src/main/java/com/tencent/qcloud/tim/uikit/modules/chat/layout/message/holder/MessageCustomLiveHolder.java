/*
 * Renders a custom chat message of the live kind as a title and an icon, with no bubble
 * background. The raw custom data is decoded into a MessageCustom, and its businessID selects
 * which payload class decodes the inner content string. "live" and "live_native" are each handled;
 * for any other ID the title and icon are left as they were.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.modules.message.MessageCustom;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageLive;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageLiveNative;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.util.FontUtil;

public class MessageCustomLiveHolder extends MessageContentHolder {

    private TextView mTvTitle;
    private ImageView mIvIcon;


    public MessageCustomLiveHolder(View itemView) {
        super(itemView);
    }


    @Override
    public int getVariableLayout() {
        return R.layout.message_adapter_item_live;
    }

    @Override
    public void initVariableViews() {
        mTvTitle = (TextView) rootView.findViewById(R.id.tvTitle);
        mIvIcon = (ImageView) rootView.findViewById(R.id.ivIcon);
    }

    @Override
    public void layoutVariableViews(final MessageInfo msg, final int position) {

        // This is cleared before decoding, so it happens even if parsing fails later.
        msgContentFrame.setBackground(null);
        String content = new String(msg.getTimMessage().getCustomElem().getData());
        try {
            mTvTitle.setTextSize(FontUtil.getFontSize(6));
            MessageCustom customMessage = gson.fromJson(content, MessageCustom.class);
            // A null businessID throws here, and the catch below swallows the exception.
            if (customMessage.businessID.equals("live")) {
                MessageLive messageLive = gson.fromJson(customMessage.content, MessageLive.class);
                // An empty live name falls back to the summary.
                if (!TextUtils.isEmpty(messageLive.getLiveName())) {
                    mTvTitle.setText(messageLive.getLiveName());
                } else {
                    mTvTitle.setText(messageLive.getSummary());
                }

                GlideUtil.loadIcon(itemView.getContext(), messageLive.getIcon(), mIvIcon, R.mipmap.default_icon);
            } else if (customMessage.businessID.equals("live_native")) {
                MessageLiveNative messageLiveNative = gson.fromJson(customMessage.content, MessageLiveNative.class);

                // Native live payloads supply a title only, with no fallback.
                mTvTitle.setText(messageLiveNative.getTitle());

                GlideUtil.loadIcon(itemView.getContext(), messageLiveNative.getIcon(), mIvIcon, R.mipmap.default_icon);
            }
        } catch (Exception e) {
            // Errors are only printed, so the title size set above stays applied while the text
            // and icon may keep their previous values.
            e.printStackTrace();
        }
    }


}

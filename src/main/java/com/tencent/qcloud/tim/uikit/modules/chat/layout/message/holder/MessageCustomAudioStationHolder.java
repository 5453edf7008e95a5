/*
 * Shows a card with a title, a text line and an icon for a custom IM message whose payload is
 * JSON. The payload is parsed in two steps: first the outer MessageCustom envelope, then its
 * content string as a MessageAudioStation. initVariableViews must run before layoutVariableViews,
 * because binding writes into the views it looks up.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.modules.message.MessageCustom;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageAudioStation;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.util.FontUtil;

public class MessageCustomAudioStationHolder extends MessageContentHolder {
    private TextView mTvTitle;
    private TextView mTvContent;
    private ImageView mIvIcon;
    private View mIvPlay;

    public MessageCustomAudioStationHolder(View itemView) {
        super(itemView);
    }

    @Override
    public int getVariableLayout() {
        return R.layout.message_adapter_item_audio_station;
    }

    @Override
    public void initVariableViews() {
        mTvTitle = rootView.findViewById(R.id.tv_title);
        mTvContent = rootView.findViewById(R.id.tv_content);
        mIvIcon = rootView.findViewById(R.id.rriv_icon);
        mIvPlay = rootView.findViewById(R.id.iv_play);
    }

    @Override
    public void layoutVariableViews(MessageInfo msg, int position) {
        // The bubble background is cleared so that only the card layout is drawn.
        msgContentFrame.setBackground(null);
        // String(byte[]) decodes the custom element's bytes with the platform default charset.
        // This line sits outside the try, so errors here reach the caller.
        String data = new String(msg.getTimMessage().getCustomElem().getData());
        try {
            MessageCustom customCorp = gson.fromJson(data, MessageCustom.class);
            MessageAudioStation audioStation = gson.fromJson(customCorp.content, MessageAudioStation.class);
            // The title and content sizes both come from FontUtil, so they follow its font setting
            // rather than fixed values.
            mTvTitle.setTextSize(FontUtil.getFontSize(6));
            mTvContent.setTextSize(FontUtil.getFontSize(7));
            mTvTitle.setText(audioStation.getTitle());
            mTvContent.setText(audioStation.getContent());
            // The play view is hidden for every message this holder binds.
            mIvPlay.setVisibility(View.GONE);

            // Any exception from parsing or from the setters above lands in the catch below, and
            // the rest of the binding is skipped.
            GlideUtil.loadIcon(itemView.getContext(),audioStation.getIcon(), mIvIcon, R.mipmap.default_icon);
        } catch (Exception e) {
        }
    }
}

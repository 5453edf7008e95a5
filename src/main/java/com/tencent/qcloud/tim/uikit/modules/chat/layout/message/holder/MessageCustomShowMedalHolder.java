/*
 * Shows a medal message as a title and icon card. initVariableViews finds the three views in the
 * activity card layout, and layoutVariableViews, which needs them, parses the custom data twice,
 * from MessageCustom to the MessageShowMeal in its content, then fills the title and icon while
 * the tag view stays hidden.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.modules.message.MessageCustom;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageShowMeal;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.util.FontUtil;

public class MessageCustomShowMedalHolder extends MessageContentHolder {
    private TextView mTvTitle;
    private TextView mTvTag;
    private ImageView mIvIcon;


    public MessageCustomShowMedalHolder(View itemView) {
        super(itemView);
    }

    @Override
    public int getVariableLayout() {
        return R.layout.message_adapter_item_activity;
    }

    @Override
    public void initVariableViews() {
        mTvTitle = rootView.findViewById(R.id.tvTitle);
        mTvTag = rootView.findViewById(R.id.tvTag);
        mIvIcon = rootView.findViewById(R.id.ivIcon);
    }

    @Override
    public void layoutVariableViews(MessageInfo msg, int position) {
        // Clearing the background drops the chat bubble so the card layout draws alone.
        msgContentFrame.setBackground(null);
        String json = new String(msg.getTimMessage().getCustomElem().getData());
        // Any parse error or null field is caught and printed, leaving the views with what they
        // held before.
        try {
            mTvTitle.setTextSize(FontUtil.getFontSize(6));
            MessageCustom mc = gson.fromJson(json, MessageCustom.class);
            MessageShowMeal messageDynamic = gson.fromJson(mc.content, MessageShowMeal.class);
            mTvTag.setVisibility(View.GONE);
            mTvTitle.setText(messageDynamic.getTitle());
            // default_icon is the fallback resource handed to GlideUtil along with the payload's
            // icon address.
            GlideUtil.loadIcon(itemView.getContext(), messageDynamic.getIcon(), mIvIcon, R.mipmap.default_icon);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

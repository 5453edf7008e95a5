/*
 * Renders a custom chat message as an activity card. The custom element's raw bytes are parsed as
 * JSON into a MessageCustom wrapper, and its content string is parsed again as a MessageActivity.
 * The title, an optional tag and the icon are then written into views that initVariableViews looks
 * up once.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.modules.message.MessageCustom;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageActivity;
import com.eltaria.net.glide.GlideUtil;

public class MessageCustomActivityHolder extends MessageContentHolder {

    private TextView mTvTitle;
    private TextView mTvTag;
    private ImageView mIvIcon;

    public MessageCustomActivityHolder(View itemView) {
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
        // Clears the frame background so the card layout is drawn without a chat bubble behind it.
        msgContentFrame.setBackground(null);
        // The bytes are decoded with the platform default charset before they reach Gson.
        String trip = new String(msg.getTimMessage().getCustomElem().getData());
        // Any exception from parsing or binding is caught and printed, so a failed bind leaves the
        // views showing what they held before.
        try {
            MessageCustom messageCustom = gson.fromJson(trip, MessageCustom.class);
            MessageActivity messageActivity = gson.fromJson(messageCustom.content, MessageActivity.class);
            // A null or empty tag hides the tag view, and any other tag shows it, so a rebound
            // view never keeps an earlier tag visible.
            if (TextUtils.isEmpty(messageActivity.getTag())) {
                mTvTag.setVisibility(View.GONE);
            } else {
                mTvTag.setText(messageActivity.getTag());
                mTvTag.setVisibility(View.VISIBLE);
            }
            mTvTitle.setText(messageActivity.getTitle());
            GlideUtil.loadIcon(itemView.getContext(),messageActivity.getIcon(), mIvIcon,R.mipmap.default_icon);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Renders a custom album message by reusing the MessageActivity model. The custom bytes are parsed
 * into a MessageCustom wrapper and then into a MessageActivity, and only its title and icon are
 * bound. The play indicator view is looked up but is not changed during binding.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.modules.message.MessageCustom;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageActivity;
import com.eltaria.net.glide.GlideUtil;

public class MessageCustomAlbumHolder extends MessageContentHolder {

    private TextView mTvTitle;
    private ImageView mIvIcon;
    private View mIvPlay;

    public MessageCustomAlbumHolder(View itemView) {
        super(itemView);
    }

    @Override
    public int getVariableLayout() {
        return R.layout.message_adapter_item_album;
    }

    @Override
    public void initVariableViews() {
        mTvTitle = rootView.findViewById(R.id.tv_title);
        mIvIcon = rootView.findViewById(R.id.rriv_icon);
        mIvPlay = rootView.findViewById(R.id.iv_play);
    }

    @Override
    public void layoutVariableViews(MessageInfo msg, int position) {
        // Drops the bubble background so the album layout stands on its own.
        msgContentFrame.setBackground(null);
        String trip = new String(msg.getTimMessage().getCustomElem().getData());
        // Exceptions are caught and ignored, so a parse failure leaves the title and image showing
        // whatever they held before.
        try {
            MessageCustom messageCustom = gson.fromJson(trip, MessageCustom.class);
            MessageActivity messageActivity = gson.fromJson(messageCustom.content, MessageActivity.class);
            mTvTitle.setText(messageActivity.getTitle());
            GlideUtil.loadIcon(itemView.getContext(),messageActivity.getIcon(), mIvIcon,R.mipmap.default_icon);
        } catch (Exception e) {
        }
    }
}

/*
 * Binds a gift message row by looking up its icon view only; layoutViews sets nothing, so the row
 * shows just what its inflated layout holds.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.view.View;
import android.widget.ImageView;

import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

public class MessageCustomSercetGiftHolder extends MessageBaseHolder {
    private ImageView ivIcon;

    public MessageCustomSercetGiftHolder(View itemView) {
        super(itemView);
        ivIcon = itemView.findViewById(R.id.ivIcon);
    }

    @Override
    public void layoutViews(MessageInfo msg, int position) {
    }
}

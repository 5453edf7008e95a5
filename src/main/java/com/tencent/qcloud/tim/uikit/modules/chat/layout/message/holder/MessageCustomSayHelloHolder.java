/*
 * Shows a custom chat message by reading the raw bytes of its custom element, decoding them as
 * JSON into MessageCustom, and putting that object's content field into a single TextView. The
 * shared layout work in super.layoutViews runs before the content text is set.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.view.View;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.modules.message.MessageCustom;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

public class MessageCustomSayHelloHolder extends MessageEmptyHolder {
    public TextView mTvContent;


    public MessageCustomSayHelloHolder(View itemView) {
        super(itemView);
        // Looked up once here and reused each time the holder is bound to another message.
        mTvContent =rootView.findViewById(R.id.tv_content);
    }

    @Override
    public int getVariableLayout() {

        return R.layout.message_adapter_item_say_hello;

    }

    /**
     * Left empty because the only extra view is already found in the constructor.
     */
    @Override
    public void initVariableViews() {

    }

    @Override
    public void layoutViews(MessageInfo msg, final int position) {
        super.layoutViews(msg, position);

        // The String(byte[]) constructor decodes with the platform default charset.
        String reqAddFriend = new String(msg.getTimMessage().getCustomElem().getData());
        try {
            // If decoding or parsing throws, setText is skipped, so the view keeps whatever text
            // it already held.
            MessageCustom messageCustom = gson.fromJson(reqAddFriend, MessageCustom.class);
            mTvContent.setText(messageCustom.content);

        } catch (Exception e) {

        }

    }


}

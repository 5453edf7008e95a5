package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.view.View;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.modules.message.MessageCustom;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageUploadAvatarBean;

/**
 * A member uploaded a new avatar: the notice text; a tap on the avatar opens the sender.
 */
public class MessageCustomUploadAvatarInfoHolder extends MessageContentHolder {

    private TextView msgBodyText;

    public MessageCustomUploadAvatarInfoHolder(View itemView) {
        super(itemView);
    }

    @Override
    public int getVariableLayout() {
        return R.layout.message_adapter_content_text;
    }

    @Override
    public void initVariableViews() {
        msgBodyText = rootView.findViewById(R.id.msg_body_tv);
    }

    @Override
    public void layoutVariableViews(final MessageInfo msg, final int position) {
        msgBodyText.setVisibility(View.VISIBLE);
        final MessageUploadAvatarBean bean;
        try {
            MessageCustom custom = gson.fromJson(new String(msg.getTimMessage().getCustomElem().getData()), MessageCustom.class);
            bean = gson.fromJson(custom.content, MessageUploadAvatarBean.class);
        } catch (Exception e) {
            return;
        }
        if (bean == null) {
            return;
        }
        msgBodyText.setText(bean.getContent());
        if (properties.getChatContextFontSize() != 0) {
            msgBodyText.setTextSize(properties.getChatContextFontSize());
        }
        msgContentFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShowSelect()) {
                    msg.setSelect(!msg.isSelect());
                    mAdapter.notifyItemChanged(position);
                    return;
                }
                if (onItemClickListener != null) {
                    onItemClickListener.onMessageClick(v, position, msg);
                }
            }
        });
    }

    @Override
    public boolean showBuble() {
        return true;
    }
}

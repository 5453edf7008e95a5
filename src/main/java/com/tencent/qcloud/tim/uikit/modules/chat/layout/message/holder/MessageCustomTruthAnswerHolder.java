package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.tencent.bean.MessageTruthAnswerBean;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.modules.message.MessageCustom;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

/**
 * A member answered a truth question; a tap opens the question with its answers.
 */
public class MessageCustomTruthAnswerHolder extends MessageContentHolder {

    private TextView msgBodyText;

    public MessageCustomTruthAnswerHolder(View itemView) {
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
        final MessageTruthAnswerBean answer;
        try {
            MessageCustom custom = gson.fromJson(new String(msg.getTimMessage().getCustomElem().getData()), MessageCustom.class);
            answer = gson.fromJson(custom.content, MessageTruthAnswerBean.class);
        } catch (Exception e) {
            return;
        }
        if (answer == null) {
            return;
        }
        msgBodyText.setText(String.format("%s回答了真心话，点击查看", answer.nickName == null ? "" : answer.nickName));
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
                ARouter.getInstance().build("/app/TruthDetailActivity")
                        .withString("bid", answer.id)
                        .withString("gid", msg.getTimMessage().getGroupID())
                        .navigation(itemView.getContext());
            }
        });
    }

    @Override
    public boolean showBuble() {
        return true;
    }
}

package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.tencent.bean.MessageTruthQuestionBean;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.modules.message.MessageCustom;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

/**
 * A truth question asked to group members: who was asked, and for the user among them a line
 * asking them to answer; a tap opens the question.
 */
public class MessageCustomTruthQuestionHolder extends MessageContentHolder {

    private TextView msgBodyText;

    public MessageCustomTruthQuestionHolder(View itemView) {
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
        final MessageTruthQuestionBean question;
        try {
            MessageCustom custom = gson.fromJson(new String(msg.getTimMessage().getCustomElem().getData()), MessageCustom.class);
            question = gson.fromJson(custom.content, MessageTruthQuestionBean.class);
        } catch (Exception e) {
            return;
        }
        if (question == null || question.users == null) {
            return;
        }
        StringBuilder names = new StringBuilder();
        for (MessageTruthQuestionBean.UsersBean user : question.users) {
            names.append('@').append(user.nickName).append(' ');
        }
        MessageTruthQuestionBean.UsersBean me = question.getAtMe();
        if (me != null) {
            names.append(me.isAnswered > 0 ? "\n你已回答这个真心话" : "\n向你提了一个真心话，点击回答");
        } else {
            names.append("\n一个真心话问题");
        }
        msgBodyText.setText(names.toString().trim());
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
                        .withString("bid", question.id)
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

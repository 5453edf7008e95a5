/*
 * Shows a fun quiz message as a plain text card inside the content frame. Tapping it opens a web
 * page through the router. layoutVariableViews removes the bubble background, decodes the envelope
 * and its content into a MessageFunQuiz, and sets the text with the configured font size. The
 * click handler builds a quiz URL from the H5 base address and adds the group ID for group chats.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.modules.message.MessageCustom;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageFunQuiz;
import com.eltaria.net.NetContants;
import com.eltaria.util.FontUtil;

public class MessageCustomFunQuizHolder extends MessageContentHolder {

    ViewGroup rootCl;
    TextView contentTv;

    public MessageCustomFunQuizHolder(View itemView) {
        super(itemView);
        rootCl = itemView.findViewById(R.id.rootCl);
        contentTv = itemView.findViewById(R.id.contentTv);
    }

    @Override
    public int getVariableLayout() {
        return R.layout.message_adapter_item_fun_quiz;
    }

    @Override
    public void initVariableViews() {

    }

    @Override
    public void layoutVariableViews(final MessageInfo msg, int position) {
        // Clearing the bubble background lets the card layout draw its own background.
        msgContentFrame.setBackground(null);
        String data = new String(msg.getTimMessage().getCustomElem().getData());
        // Unlike the sibling holders, parsing here is not wrapped in a try/catch.
        MessageCustom messageCustom = gson.fromJson(data, MessageCustom.class);
        MessageFunQuiz messageExtGame = gson.fromJson(messageCustom.content, MessageFunQuiz.class);
        // The text size comes from FontUtil level 6, so it follows the user's font setting.
        contentTv.setTextSize(FontUtil.getFontSize(6));
        // Empty content clears the previous text.
        if (!TextUtils.isEmpty(messageExtGame.content)) {
            contentTv.setText(messageExtGame.content);
        } else {
            contentTv.setText("");
        }
        rootCl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The URL is rebuilt on each tap. For a group it gains a gid query parameter, for
                // example base/common/question/entry?gid=<groupID>.
                String baseUrl = NetContants.getH5URL() + "/common/question/entry";
                if (msg.isGroup()) {
                    baseUrl = baseUrl + "?gid=" + msg.getTimMessage().getGroupID();
                }
                ARouter.getInstance().build("/app/WebActivity").withString("Web", baseUrl).navigation(itemView.getContext());
            }
        });
    }
}

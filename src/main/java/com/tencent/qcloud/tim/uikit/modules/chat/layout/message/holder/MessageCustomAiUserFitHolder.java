/*
 * Binds an AI fit message by overriding layoutViews. After the superclass lays out the row, the
 * custom bytes are parsed into a MessageCustom wrapper and its content into a
 * MessageAiUserFitBean, whose intro becomes the text of msgContentTv. The root layout, title image
 * and status image are looked up in initVariableViews, but this class writes only the text view.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.tencent.bean.MessageAiUserFitBean;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.modules.message.MessageCustom;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

public class MessageCustomAiUserFitHolder extends MessageEmptyHolder {

    private TextView msgContentTv;
    private ImageView fitTitleIv;
    private ConstraintLayout msgRootViewCl;
    private ImageView fitStatusIv;

    public MessageCustomAiUserFitHolder(View itemView) {
        super(itemView);
    }

    @Override
    public int getVariableLayout() {
        return R.layout.message_adapter_item_ai_screen_fit;
    }

    @Override
    public void initVariableViews() {
        msgRootViewCl = rootView.findViewById(R.id.msgRootViewCl);
        msgContentTv = rootView.findViewById(R.id.msgContentTv);
        fitTitleIv = rootView.findViewById(R.id.fitTitleIv);
        fitStatusIv = rootView.findViewById(R.id.fitStatusIv);
    }

    @Override
    public void layoutViews(MessageInfo msg, int position) {
        super.layoutViews(msg, position);

        String customBody = new String(msg.getTimMessage().getCustomElem().getData());
        // No exception handling surrounds these parses, so malformed JSON makes Gson throw out of
        // layoutViews.
        MessageCustom messageCustom = gson.fromJson(customBody, MessageCustom.class);
        MessageAiUserFitBean messageAiUserFitBean = gson.fromJson(messageCustom.content, MessageAiUserFitBean.class);
        // A missing bean keeps whatever text the recycled view already had; an empty intro
        // clears it.
        if (messageAiUserFitBean != null) {
            if (messageAiUserFitBean.intro != null && !messageAiUserFitBean.intro.isEmpty()) {
                msgContentTv.setText(messageAiUserFitBean.intro);
            } else {
                msgContentTv.setText("");
            }
        }
    }
}

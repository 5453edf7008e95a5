/*
 * Shows a group poster message as a cover image with a labeled button, both built from a
 * MessageGroupPosterBean parsed out of the custom payload's content. Views are found once in the
 * constructor. Each bind loads the image, sets the label and rebinds the taps, so that either view
 * opens the poster URL in the chat image screen.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.modules.message.MessageCustom;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.eltaria.bean.MessageGroupPosterBean;
import com.eltaria.net.glide.GlideMediaUtil;

public class MessageCustomGroupPosterHolder extends MessageContentHolder {
    public MessageCustomGroupPosterHolder(View itemView) {
        super(itemView);
        coverIv = itemView.findViewById(R.id.coverIv);
        btnTv = itemView.findViewById(R.id.btnTv);
    }

    @Override
    public int getVariableLayout() {
        return R.layout.message_adapter_item_group_poster;
    }

    ImageView coverIv;
    TextView btnTv;

    @Override
    public void initVariableViews() {

    }

    @Override
    public void layoutVariableViews(MessageInfo msg, int position) {
        msgContentFrame.setBackground(null);

        String customStr = new String(msg.getTimMessage().getCustomElem().getData());
        // Parsing is not wrapped in a try block, so a malformed payload throws out of this bind.
        MessageCustom message = gson.fromJson(customStr, MessageCustom.class);
        final MessageGroupPosterBean messageGroupPosterBean = gson.fromJson(message.content, MessageGroupPosterBean.class);

        // The image URL comes straight from the payload; an empty button label clears the
        // previous text.
        GlideMediaUtil.loadIcon(itemView.getContext(), messageGroupPosterBean.poster, coverIv);
        if (!TextUtils.isEmpty(messageGroupPosterBean.button)) {
            btnTv.setText(messageGroupPosterBean.button);
        } else {
            btnTv.setText("");
        }

        // Tapping the cover acts like tapping the button
        coverIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // performClick runs whatever listener the button has at tap time, so this works
                // even though that listener is attached below.
                btnTv.performClick();
            }
        });
        btnTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The route gets the poster URL, a destroy flag of false and a pageFrom tag naming
                // this card as the source.
                ARouter.getInstance().build("/app/ChatImageActivity")
                        .withString("imageUrl", messageGroupPosterBean.poster)
                        .withBoolean("destroy", false).withString("pageFrom", "group_poster")
                        .navigation(itemView.getContext());
            }
        });

    }
}

/*
 * Shows a notice card built from a custom message and makes the whole card open a web page. The
 * constructor finds the views itself, so initVariableViews has nothing to do. layoutVariableViews
 * parses the two-level JSON payload into a MessageBirthdayNotice. If parsing fails or gives null,
 * the card is left without a click listener. Otherwise the image, text and button label are filled
 * in, and a click routes to "/app/WebActivity" with the notice URL under the "Web" key.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.modules.message.MessageCustom;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageBirthdayNotice;
import com.eltaria.net.glide.GlideUtil;

public class MessageCustomBirthdayNoticeHolder extends MessageContentHolder {
    public MessageCustomBirthdayNoticeHolder(View itemView) {
        super(itemView);
        rootCl = itemView.findViewById(R.id.rootCl);
        titleIv = itemView.findViewById(R.id.titleIv);
        contentTv = itemView.findViewById(R.id.contentTv);
        doTv = itemView.findViewById(R.id.doTv);
    }

    @Override
    public int getVariableLayout() {
        return R.layout.message_adapter_item_birthday_notice;
    }

    @Override
    public void initVariableViews() {

    }

    ViewGroup rootCl;
    ImageView titleIv;
    TextView contentTv;
    TextView doTv;

    @Override
    public void layoutVariableViews(MessageInfo msg, int position) {
        msgContentFrame.setBackground(null);
        MessageBirthdayNotice parsed = null;
        try {
            String data = new String(msg.getTimMessage().getCustomElem().getData());
            MessageCustom customCorp = gson.fromJson(data, MessageCustom.class);
            // Gson returns null for an empty payload, so the envelope is checked before its
            // content is read.
            if (customCorp != null) {
                parsed = gson.fromJson(customCorp.content, MessageBirthdayNotice.class);
            }
        } catch (Exception e) {
            parsed = null;
        }
        if (parsed == null) {
            // Holders are recycled, so the listener must be cleared here. Without this, a view
            // last bound to a valid notice would keep opening that notice's URL.
            rootCl.setOnClickListener(null);
            return;
        }
        // A final copy is made so the anonymous click listener can capture the parsed notice.
        final MessageBirthdayNotice bean = parsed;
        GlideUtil.loadIcon(itemView.getContext(), bean.img, titleIv);
        // When content or button text is empty, the TextView keeps whatever text it already had.
        if (!TextUtils.isEmpty(bean.content)) {
            contentTv.setText(bean.content);
        }
        if (!TextUtils.isEmpty(bean.button)) {
            doTv.setText(bean.button);
        }
        rootCl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build("/app/WebActivity")
                        .withString("Web", bean.url)
                        .navigation(itemView.getContext());
            }
        });
    }
}

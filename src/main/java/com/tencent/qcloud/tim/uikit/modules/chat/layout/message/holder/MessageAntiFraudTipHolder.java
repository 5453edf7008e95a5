/*
 * Shows a tip row whose text comes from the message's custom JSON payload, with a fallback to the
 * message's extra value. Its two buttons open the anti-fraud dialog or remove the row. layoutViews
 * runs after initVariableViews has looked up the tip views inside msgContentFrame. Closing the tip
 * deletes the local copy through the IM SDK and removes the matching item from the adapter's data
 * source.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageListAdapter;
import com.tencent.qcloud.tim.uikit.modules.message.MessageCustom;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.eltaria.util.AntiFraudDialog;

public class MessageAntiFraudTipHolder extends MessageEmptyHolder {
    /**
     * One Gson instance per holder, reused on every bind to parse the custom element's bytes.
     */
    private Gson gson = new Gson();
    private TextView tipText;
    private TextView goBtn;
    private ImageView closeBtn;

    public MessageAntiFraudTipHolder(View itemView) {
        super(itemView);
    }
    @Override
    public int getVariableLayout() {
        return R.layout.message_adapter_item_anti_fraud_tip;
    }
    @Override
    public void initVariableViews() {
        tipText = msgContentFrame.findViewById(R.id.anti_fraud_tip_text);
        goBtn = msgContentFrame.findViewById(R.id.anti_fraud_go_btn);
        closeBtn = msgContentFrame.findViewById(R.id.anti_fraud_close_btn);
    }
    @Override
    public void layoutViews(final MessageInfo msg, int position) {
        super.layoutViews(msg, position);
        // Clears the content frame's background so only the tip layout's own styling shows.
        msgContentFrame.setBackground(null);

        // 从 CustomElem data 中读取文案
        String tipContent = null;
        V2TIMMessage timMessage = msg.getTimMessage();
        if (timMessage != null && timMessage.getCustomElem() != null) {
            byte[] customData = timMessage.getCustomElem().getData();
            if (customData != null && customData.length > 0) {
                try {
                    // The payload bytes are decoded with the platform default charset before being
                    // parsed as a MessageCustom.
                    String customStr = new String(customData);
                    MessageCustom custom = gson.fromJson(customStr, MessageCustom.class);
                    // Only a payload whose businessID is "anti_fraud_tip" supplies the text. Other
                    // payloads, and parse exceptions caught below, leave tipContent null so the
                    // extra fallback is tried.
                    if ("anti_fraud_tip".equals(custom.businessID)) {
                        tipContent = custom.content;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // fallback: 从 extra 读取
        if ((tipContent == null || tipContent.isEmpty()) && msg.getExtra() != null
                && !msg.getExtra().toString().isEmpty()) {
            tipContent = msg.getExtra().toString();
        }

        // A null tip leaves the current text untouched; an empty string from the payload is still
        // shown when extra is empty too.
        if (tipContent != null) {
            tipText.setText(tipContent);
        }

        // 查看详情按钮 — 打开防诈骗弹窗
        goBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AntiFraudDialog.getInstance().showAntiFraudDialog(itemView.getContext());
            }
        });

        // 关闭按钮 — 仅删除本地消息，不删远程历史
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                V2TIMMessage msgItem = msg.getTimMessage();
                if (msgItem != null) {
                    // The null callback means the result of the local delete is not observed.
                    V2TIMManager.getMessageManager().deleteMessageFromLocalStorage(msgItem, null);
                }
                MessageListAdapter adapter = mAdapter;
                // Adapter position p maps to data index p - 1, so position 0 is never removed. For
                // example, a tip at position 3 removes data item 2 and then notifies position 3.
                if (adapter != null && position > 0 && position < adapter.getItemCount()) {
                    mAdapter.getDataSource().remove(position - 1);
                    mAdapter.notifyItemRemoved(position);
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }
}

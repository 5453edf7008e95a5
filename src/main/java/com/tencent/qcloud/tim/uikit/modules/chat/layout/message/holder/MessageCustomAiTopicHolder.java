/*
 * Shows a two-row, horizontally scrolling grid of AI-suggested topics inside a message row.
 * Tapping a topic sends it as a plain text message through the C2C chat manager. The holder
 * overrides layoutViews rather than layoutVariableViews and calls the superclass first. It then
 * builds a fresh adapter, parses the custom bytes into MessageCustom and then MessageAITopicBean,
 * and hands the talking list to the adapter.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.bean.MessageAITopicBean;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.modules.chat.C2CChatManagerKit;
import com.tencent.qcloud.tim.uikit.modules.message.MessageCustom;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.eltaria.adpater.MessageAiTopicAdapter;

public class MessageCustomAiTopicHolder extends MessageEmptyHolder {

    private RecyclerView recyclerView;
    private MessageAiTopicAdapter messageAiTopicAdapter;

    public MessageCustomAiTopicHolder(View itemView) {
        super(itemView);
    }

    @Override
    public int getVariableLayout() {
        return R.layout.message_adapter_item_ai_recommend_topic;
    }

    @Override
    public void initVariableViews() {
        recyclerView = rootView.findViewById(R.id.recyclerView);
    }

    @Override
    public void layoutViews(MessageInfo msg, int position) {
        super.layoutViews(msg, position);
        // A new adapter and grid layout manager are made on every bind, so no topic list carries
        // over from a message bound earlier.
        messageAiTopicAdapter = new MessageAiTopicAdapter(itemView.getContext());
        GridLayoutManager layoutManager = new GridLayoutManager(itemView.getContext(), 2, GridLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(messageAiTopicAdapter);
        messageAiTopicAdapter.setOnTopicClickListener(new MessageAiTopicAdapter.OnTopicClickListener() {
            @Override
            public void onTopicClick(String topic) {
                // The topic text is sent as-is, and the null callback means no send result comes
                // back to this holder.
                C2CChatManagerKit.getInstance().sendMessage(MessageInfoUtil.buildTextMessage(topic),false,null);
            }
        });

        String customBody = new String(msg.getTimMessage().getCustomElem().getData());
        MessageCustom messageCustom = gson.fromJson(customBody, MessageCustom.class);
        MessageAITopicBean messageAITopicBean = gson.fromJson(messageCustom.content, MessageAITopicBean.class);
        // If the bean is null, or its talking list is null or empty, the new adapter is left with
        // no data set.
        if (messageAITopicBean != null && messageAITopicBean.talking != null && !messageAITopicBean.talking.isEmpty()) {
            messageAiTopicAdapter.setDataList(messageAITopicBean.talking);
        }
    }
}

/*
 * Shows a group's daily ranking as a vertical list inside a chat message. Each bind builds a new
 * adapter and linear layout manager for the inner RecyclerView. It then parses the message's
 * custom data as JSON in two stages: first the outer envelope, then its content string as the rank
 * bean.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.modules.message.MessageCustom;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.eltaria.adpater.MessageGroupRankAdapter;
import com.eltaria.bean.GroupTodayRankBean;

public class MessageCustomGroupRankHolder extends MessageEmptyHolder {
    private RecyclerView rankRv;
    private MessageGroupRankAdapter messageGroupRankAdapter;

    public MessageCustomGroupRankHolder(View itemView) {
        super(itemView);
    }

    @Override
    public int getVariableLayout() {
        return R.layout.message_adapter_item_group_rank;
    }

    @Override
    public void initVariableViews() {

    }

    @Override
    public void layoutViews(MessageInfo newMsg, int position) {
        super.layoutViews(newMsg, position);
        rankRv = rootView.findViewById(R.id.rankRv);
        messageGroupRankAdapter = new MessageGroupRankAdapter(itemView.getContext());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(itemView.getContext());
        rankRv.setLayoutManager(linearLayoutManager);
        rankRv.setAdapter(messageGroupRankAdapter);

        String data = new String(newMsg.getTimMessage().getCustomElem().getData());
        MessageCustom messageCustom = gson.fromJson(data, MessageCustom.class);
        GroupTodayRankBean todayRankBean = gson.fromJson(messageCustom.content, GroupTodayRankBean.class);
        // The adapter gets data and the group ID only when the rank list is non-empty. An empty
        // list leaves the freshly created adapter with no items.
        if (todayRankBean.getRanks().size() > 0) {
            messageGroupRankAdapter.setDataList(todayRankBean.getRanks());
            // The group ID is taken from the underlying message rather than from the currently
            // open chat.
            messageGroupRankAdapter.setGid(newMsg.getTimMessage().getGroupID());
        }

    }
}

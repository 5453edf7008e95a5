/*
 * Renders a group tip card offering three actions: complete the group profile, post a group feed,
 * and invite friends. Each tap is reported to the shared item click listener. layoutViews first
 * runs the base binding and then drops the content frame's background. It then decides which
 * action views are visible from the current chat's group status. Finally it attaches click
 * listeners that log an analytics event and pass the message along with one of the ACTION_* codes.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.view.View;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.modules.chat.GroupChatManagerKit;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.bean.ChatInfo;

/**
 * 群资料卡片
 */

public class MessageCustomGroupProfileCompleteTipHolder extends MessageEmptyHolder {

    /**
     * Action codes are passed as the second argument of onMessageClick, where a list position
     * would normally go, so the listener can tell which button was tapped.
     */
    public static final int ACTION_COMPLETE_GROUP_PROFILE = 1;
    public static final int ACTION_POST_GROUP_FEED = 2;
    public static final int ACTION_INVITE_FRIENDS_TO_GROUP = 3;

    public MessageCustomGroupProfileCompleteTipHolder(View itemView) {
        super(itemView);
    }

    @Override
    public int getVariableLayout() {
        return R.layout.message_adapter_item_group_profile_complete_tip;
    }

    @Override
    public void initVariableViews() {

    }

    @Override
    public void layoutViews(MessageInfo newMsg, int position) {
        super.layoutViews(newMsg, position);
        // 布局变化
        msgContentFrame.setBackground(null);
        String data = new String(newMsg.getTimMessage().getCustomElem().getData());
        TextView completeGroupProfileTv = itemView.findViewById(R.id.completeGroupProfileTv);
        TextView postGroupFeedTv = itemView.findViewById(R.id.postGroupFeedTv);
        TextView inviteFriendsToGroupTv = itemView.findViewById(R.id.inviteFriendsToGroupTv);


        // Visibility depends on the chat currently open in the group chat manager, not on the
        // message. Only a status of exactly 1 shows the complete-profile action. A null chat info
        // or any other status hides it, while the feed and invite actions are visible in both
        // cases.
        ChatInfo currentChatInfo = GroupChatManagerKit.getInstance().getCurrentChatInfo();
        if (currentChatInfo != null && currentChatInfo.getGroupStatus() == 1) {
            completeGroupProfileTv.setVisibility(View.VISIBLE);
            postGroupFeedTv.setVisibility(View.VISIBLE);
            inviteFriendsToGroupTv.setVisibility(View.VISIBLE);
        } else {
            completeGroupProfileTv.setVisibility(View.GONE);
            postGroupFeedTv.setVisibility(View.VISIBLE);
            inviteFriendsToGroupTv.setVisibility(View.VISIBLE);
        }

        // Listeners are reassigned on every bind, so a recycled holder reports the message it
        // currently shows. With no listener set, a tap neither logs an event nor dispatches
        // anything.
        completeGroupProfileTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    MobAgentUtils.addAgent(itemView.getContext(), "xqd_groupchat_newinformation_click");
                    onItemClickListener.onMessageClick(itemView, ACTION_COMPLETE_GROUP_PROFILE, newMsg);
                }
            }
        });

        postGroupFeedTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    MobAgentUtils.addAgent(itemView.getContext(), "xqd_groupchat_newdynamics_click");
                    onItemClickListener.onMessageClick(itemView, ACTION_POST_GROUP_FEED, newMsg);
                }
            }
        });

        inviteFriendsToGroupTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    MobAgentUtils.addAgent(itemView.getContext(), "xqd_groupchat_newinvite_click");
                    onItemClickListener.onMessageClick(itemView, ACTION_INVITE_FRIENDS_TO_GROUP, newMsg);
                }
            }
        });


    }
}

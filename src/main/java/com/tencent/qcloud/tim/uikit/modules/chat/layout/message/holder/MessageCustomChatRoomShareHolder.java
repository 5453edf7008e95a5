/*
 * Renders a shared chat-room card inside a chat message. The sender's avatar and name come from
 * the message itself; the share text, title, cover, name and introduction come from the JSON
 * payload nested in the custom element. Tapping the card logs an event and opens the group by the
 * gid carried in the payload.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.modules.message.MessageCustom;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageChatRoomShare;
import com.eltaria.ActivityConTroller;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.net.glide.GlideMediaUtil;

public class MessageCustomChatRoomShareHolder extends MessageEmptyHolder{

    ImageView avatarIv;
    TextView nameTv;
    TextView descTv;
    TextView titleTv;
    ImageView groupCoverIv;
    TextView groupNameTv;
    TextView groupContentTv;

    public MessageCustomChatRoomShareHolder(View itemView) {
        super(itemView);
    }

    @Override
    public int getVariableLayout() {
        return R.layout.message_adapter_item_chat_room_share;
    }

    @Override
    public void initVariableViews() {
        avatarIv = rootView.findViewById(R.id.avatarIv);
        nameTv = rootView.findViewById(R.id.nameTv);
        descTv = rootView.findViewById(R.id.descTv);
        titleTv = rootView.findViewById(R.id.titleTv);
        groupCoverIv = rootView.findViewById(R.id.groupCoverIv);
        groupNameTv = rootView.findViewById(R.id.groupNameTv);
        groupContentTv = rootView.findViewById(R.id.groupContentTv);
    }

    @Override
    public void layoutViews(final MessageInfo msg, final int position) {
        super.layoutViews(msg,position);
        // The bubble background is removed so the card layout is drawn without the standard
        // message frame behind it.
        msgContentFrame.setBackground(null);
        // This is decoded with the default charset outside the try, so a missing custom element
        // throws past the catch.
        String data = new String(msg.getTimMessage().getCustomElem().getData());
        try {
            MessageCustom messageCustom =  gson.fromJson(data,MessageCustom.class);
            // A null content string yields a null share object. The avatar and name below still
            // bind, then the first share getter throws into the catch.
            final MessageChatRoomShare messageChatRoomShare = gson.fromJson(messageCustom.content, MessageChatRoomShare.class);
            GlideMediaUtil.loadIcon(rootView.getContext(), msg.getTimMessage().getFaceUrl(), avatarIv);
            // Each text falls back to an empty string on null, so a recycled row does not keep a
            // previous message's value.
            nameTv.setText(msg.getFromUser()==null?"":msg.getFromUser());
            descTv.setText(messageChatRoomShare.getShareDesc()==null?"":messageChatRoomShare.getShareDesc());
            titleTv.setText(messageChatRoomShare.getTitle()==null?"":messageChatRoomShare.getTitle());
            GlideMediaUtil.loadIcon(rootView.getContext(), messageChatRoomShare.getAvatar(), groupCoverIv);
            groupNameTv.setText(messageChatRoomShare.getName()==null?"":messageChatRoomShare.getName());
            groupContentTv.setText(messageChatRoomShare.getIntroducation()==null?"":messageChatRoomShare.getIntroducation());
            // The card container is looked up on every bind, and its listener captures this
            // message's share object, replacing the previous one.
            rootView.findViewById(R.id.groupCardCl).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobAgentUtils.addAgent(rootView.getContext(),"xqd_makefriends_yindao_liaotianshi");
                    ActivityConTroller.toChatGroup(rootView.getContext(),messageChatRoomShare.getGid());
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

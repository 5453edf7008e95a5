/*
 * Renders a group-activation card from a custom message. The JSON payload is parsed twice: first
 * into a MessageCustom envelope, then its content string into a MessageGroupActivate. The parsed
 * group id drives two tap actions. The info label either opens the group editor or sends a
 * broadcast, depending on the current user's role in that group, while the invite label hands the
 * tap to the shared item listener with its own click type. Views are looked up once in
 * initVariableViews and rebound on every layout call.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationDressUtil;
import com.tencent.qcloud.tim.uikit.modules.message.MessageCustom;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageGroupActivate;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.broadcast.BroadcastManager;

public class MessageCustomGroupActivateHolder extends MessageContentHolder {
    public MessageCustomGroupActivateHolder(View itemView) {
        super(itemView);
    }

    @Override
    public int getVariableLayout() {
        return R.layout.message_adapter_item_group_activate;
    }

    TextView infoTv;
    TextView inviteTv;

    @Override
    public void initVariableViews() {
        infoTv = rootView.findViewById(R.id.infoTv);
        inviteTv = rootView.findViewById(R.id.inviteTv);
    }

    @Override
    public void layoutVariableViews(final MessageInfo msg, final int position) {
        msgContentFrame.setBackground(null);

        // The custom element bytes are decoded with the platform default charset before parsing.
        String customStr = new String(msg.getTimMessage().getCustomElem().getData());
        try {
            final MessageCustom message = gson.fromJson(customStr, MessageCustom.class);
            // If either parse throws, the trace is printed and no listeners are set in this bind,
            // so the labels keep whatever listeners they had before.
            final MessageGroupActivate messageGroupActivate = gson.fromJson(message.content, MessageGroupActivate.class);
            infoTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobAgentUtils.addAgent(rootView.getContext(), "xqd_groupchat_qunjihuo_ziliao");
                    // The role is looked up at tap time, not at bind time, so it reflects the
                    // user's role when the label is pressed.
                    int role = ConversationDressUtil.INSTANCE.getUserRole(messageGroupActivate.getGid(), UserConfig.getInstance().getUid());
                    // Roles 1 and 2 may edit the group; everyone else gets a notice broadcast
                    if (role == 1 || role == 2) {
                        ARouter.getInstance().build("/app/EditIslandActivity").withString("gid", messageGroupActivate.getGid()).navigation(rootView.getContext());
                    } else {
                        BroadcastManager.newBuilder(rootView.getContext(), ".group.activate.notice").sendBroadCast();
                    }
                }
            });
            inviteTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobAgentUtils.addAgent(rootView.getContext(), "ID:xqd_groupchat_qunjihuo_share");
                    onItemClickListener.onMessageTypeClick(position, "MESSAGE_CLICK_TYPE_GROUP_ACTIVATE", msg);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}

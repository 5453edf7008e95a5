/*
 * Binds a mini-game invitation as a title next to a fixed game icon. An exposure event is reported
 * each time a row binds. The payload envelope is then parsed, and only when its businessID equals
 * zg_mini_game is the content parsed as MessageZGGame, whose name is inserted into a formatted
 * invitation title.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.modules.message.MessageCustom;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageZGGame;
import com.eltaria.base.common.MobAgentUtils;

public class MessageCustomZGGameHolder extends MessageContentHolder {

    private TextView mTvTitle;
    private ImageView mIvIcon;

    public MessageCustomZGGameHolder(View itemView) {
        super(itemView);
    }

    @Override
    public int getVariableLayout() {
        return R.layout.message_adapter_item_zg_game;
    }

    @Override
    public void initVariableViews() {
        mTvTitle = rootView.findViewById(R.id.tvTitle);
        mIvIcon = rootView.findViewById(R.id.ivIcon);
    }

    @Override
    public void layoutVariableViews(MessageInfo msg, int position) {
        // The inherited bubble background is removed for this card.
        msgContentFrame.setBackground(null);
        byte[] data = msg.getTimMessage().getCustomElem().getData();
        String dataStr = new String(data);
        try {
            // The event is reported before parsing, so it is counted even when the payload fails
            // to parse or carries another business ID.
            MobAgentUtils.addAgent(itemView.getContext(), "xqd_chat_game_invite_exposure");
            MessageCustom messageCustom = gson.fromJson(dataStr, MessageCustom.class);
            // For any other business ID, the title and icon keep their values from an earlier
            // bind.
            if (messageCustom.businessID.equals("zg_mini_game")) {
                MessageZGGame messageDynamic = gson.fromJson(messageCustom.content, MessageZGGame.class);
                mTvTitle.setText(String.format("邀请来\u3010%s\u3011一起斗地主", messageDynamic.getName()));
                mIvIcon.setImageResource(R.drawable.icon_ddz_chat);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

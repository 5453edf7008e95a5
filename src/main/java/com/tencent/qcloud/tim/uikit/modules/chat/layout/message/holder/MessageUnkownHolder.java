/*
 * Binds a chat row using the message_adapter_item_unknow layout, whose update text starts a
 * new-version check through UpdateAppManager when tapped. On each bind, layoutVariableViews may
 * swap the sender-side avatar for a built-in icon and resets the row's click handlers.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.view.View;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.utils.TUIKitUtils;
import com.eltaria.util.UpdateAppManager;

import java.util.ArrayList;

public class MessageUnkownHolder extends MessageContentHolder {

    private TextView updateAppTv;

    public MessageUnkownHolder(View itemView) {
        super(itemView);
        updateAppTv = itemView.findViewById(R.id.updateAppTv);
    }

    @Override
    public int getVariableLayout() {
        return R.layout.message_adapter_item_unknow;
    }

    @Override
    public void initVariableViews() {

    }

    @Override
    public void layoutVariableViews(MessageInfo msg, int position) {
        try{
            // A non-zero result means the sender's user ID maps to a built-in icon resource. Zero
            // leaves both avatars as they were.
            int systemHeaderIcon = TUIKitUtils.getSystemHeaderIcon(msg.getTimMessage().getUserID());
            if(systemHeaderIcon!=0){
                // Only the avatar on the sender's side is changed: the right one for own messages,
                // the left one otherwise.
                if(msg.isSelf()){
                    rightUserIcon.setDefaultImageResId(systemHeaderIcon);
                    rightUserIcon.setIconUrls(new ArrayList<Object>());
                }else{
                    leftUserIcon.setDefaultImageResId(systemHeaderIcon);
                    leftUserIcon.setIconUrls(new ArrayList<Object>());
                }
            }

            // A no-op listener still replaces any click handler that a recycled row view carried
            // over from an earlier bind.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            // Returning true consumes the long press, so nothing else reacts to it.
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return true;
                }
            });
            updateAppTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UpdateAppManager.checkNewVersion(itemView.getContext());
                }
            });

        }catch (Exception e){
            // Any failure while binding is printed and swallowed, and the steps after the failing
            // one are skipped for this bind.
            e.printStackTrace();
        }
    }
}

package com.tencent.qcloud.tim.uikit.component.dialog;

import android.content.Context;

import com.eltaria.bean.ChatInfo;

/**
 * The dialog shown when a limited one-to-one chat (ChatInfo.isV6710LimitChat) is used: it offers
 * the ways to unlock the chat, as LimitC2CDialog shows them.
 */
public class V6710LimitC2CDialog {

    public static class Builder {

        private Context context;
        private ChatInfo chatInfo;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setChatInfo(ChatInfo chatInfo) {
            this.chatInfo = chatInfo;
            return this;
        }

        public void showDialog() {
            if (context == null || chatInfo == null) {
                return;
            }
            LimitC2CDialog.showDialog(context, chatInfo);
        }
    }
}

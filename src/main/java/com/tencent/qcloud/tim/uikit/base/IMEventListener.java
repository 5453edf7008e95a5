package com.tencent.qcloud.tim.uikit.base;

import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMMessage;

import java.util.List;

/**
 * IM connection and account events passed on by TUIKit; override only the ones needed.
 */
public abstract class IMEventListener {

    /**
     * The account logged in on another device.
     */
    public void onForceOffline() {
    }

    /**
     * The login signature expired; the user has to log in again.
     */
    public void onUserSigExpired() {
    }

    public void onConnected() {
    }

    public void onDisconnected(int code, String desc) {
    }

    public void onWifiNeedAuth(String name) {
    }

    public void onRefreshConversation(List<V2TIMConversation> conversations) {
    }

    public void onNewMessage(V2TIMMessage v2TIMMessage) {
    }
}

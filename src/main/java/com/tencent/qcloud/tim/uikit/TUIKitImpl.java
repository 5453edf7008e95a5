package com.tencent.qcloud.tim.uikit;

import android.content.Context;

import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMConversationListener;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSDKConfig;
import com.tencent.imsdk.v2.V2TIMSDKListener;
import com.tencent.qcloud.tim.uikit.base.IMEventListener;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.config.TUIKitConfigs;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;
import com.eltaria.base.common.APPConfigs;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the app context and settings, starts the IM SDK and passes its connection, account,
 * message and conversation events to the registered IMEventListeners.
 */
public class TUIKitImpl {

    private static final String TAG = "TUIKit";

    private static Context sAppContext;
    private static TUIKitConfigs sConfigs;
    private static final List<IMEventListener> sIMEventListeners = new CopyOnWriteArrayList<>();

    private static final V2TIMSDKListener SDK_LISTENER = new V2TIMSDKListener() {
        @Override
        public void onConnectSuccess() {
            for (IMEventListener listener : sIMEventListeners) {
                listener.onConnected();
            }
        }

        @Override
        public void onConnectFailed(int code, String error) {
            for (IMEventListener listener : sIMEventListeners) {
                listener.onDisconnected(code, error);
            }
        }

        @Override
        public void onKickedOffline() {
            for (IMEventListener listener : sIMEventListeners) {
                listener.onForceOffline();
            }
        }

        @Override
        public void onUserSigExpired() {
            for (IMEventListener listener : sIMEventListeners) {
                listener.onUserSigExpired();
            }
        }
    };

    private static final V2TIMAdvancedMsgListener MSG_LISTENER = new V2TIMAdvancedMsgListener() {
        @Override
        public void onRecvNewMessage(V2TIMMessage msg) {
            for (IMEventListener listener : sIMEventListeners) {
                listener.onNewMessage(msg);
            }
        }
    };

    private static final V2TIMConversationListener CONVERSATION_LISTENER = new V2TIMConversationListener() {
        @Override
        public void onNewConversation(List<V2TIMConversation> conversationList) {
            refresh(conversationList);
        }

        @Override
        public void onConversationChanged(List<V2TIMConversation> conversationList) {
            refresh(conversationList);
        }

        private void refresh(List<V2TIMConversation> conversationList) {
            ConversationManagerKit.getInstance().onRefreshConversation(conversationList);
            for (IMEventListener listener : sIMEventListeners) {
                listener.onRefreshConversation(conversationList);
            }
        }
    };

    public static void init(Context context, int sdkAppID, TUIKitConfigs configs) {
        sAppContext = context.getApplicationContext();
        sConfigs = configs;
        getConfigs().getGeneralConfig().setSDKAppId(sdkAppID);
        V2TIMSDKConfig sdkConfig = getConfigs().getSdkConfig();
        if (sdkConfig == null) {
            sdkConfig = new V2TIMSDKConfig();
            getConfigs().setSdkConfig(sdkConfig);
        }
        V2TIMManager.getInstance().initSDK(context, sdkAppID, sdkConfig, SDK_LISTENER);
        V2TIMManager.getMessageManager().addAdvancedMsgListener(MSG_LISTENER);
        V2TIMManager.getConversationManager().addConversationListener(CONVERSATION_LISTENER);
        ConversationManagerKit.getInstance().init();
    }

    public static void unInit() {
        ConversationManagerKit.getInstance().destroyConversation();
        V2TIMManager.getMessageManager().removeAdvancedMsgListener(MSG_LISTENER);
        V2TIMManager.getConversationManager().removeConversationListener(CONVERSATION_LISTENER);
        V2TIMManager.getInstance().unInitSDK();
    }

    public static void login(final String userid, final String usersig, final IUIKitCallBack callback) {
        V2TIMManager.getInstance().login(userid, usersig, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onSuccess(null);
                }
            }

            @Override
            public void onError(int code, String desc) {
                if (callback != null) {
                    callback.onError(TAG, code, desc);
                }
            }
        });
    }

    public static void logout(final IUIKitCallBack callback) {
        V2TIMManager.getInstance().logout(new V2TIMCallback() {
            @Override
            public void onSuccess() {
                ConversationManagerKit.getInstance().destroyConversation();
                if (callback != null) {
                    callback.onSuccess(null);
                }
            }

            @Override
            public void onError(int code, String desc) {
                if (callback != null) {
                    callback.onError(TAG, code, desc);
                }
            }
        });
    }

    /**
     * The context given to init; before init, the app's context.
     */
    public static Context getAppContext() {
        if (sAppContext == null) {
            sAppContext = APPConfigs.getInstance().getAppContext();
        }
        return sAppContext;
    }

    public static TUIKitConfigs getConfigs() {
        if (sConfigs == null) {
            sConfigs = TUIKitConfigs.getConfigs();
        }
        return sConfigs;
    }

    public static void addIMEventListener(IMEventListener listener) {
        if (listener != null && !sIMEventListeners.contains(listener)) {
            sIMEventListeners.add(listener);
        }
    }

    public static void removeIMEventListener(IMEventListener listener) {
        if (listener == null) {
            sIMEventListeners.clear();
        } else {
            sIMEventListeners.remove(listener);
        }
    }

}

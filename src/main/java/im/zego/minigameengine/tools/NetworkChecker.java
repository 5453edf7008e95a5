package im.zego.minigameengine.tools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import im.zego.connection.constants.ZegoNetAgentContentType;
import im.zego.connection.constants.ZegoNetAgentHttpMethod;
import im.zego.connection.entity.ZegoNetAgentHttpRequest;
import im.zego.minigameengine.IZegoCommonCallback;
import im.zego.minigameengine.ZegoGameEngineError;
import im.zego.minigameengine.cloudgameimpl.ConnectionManager;
import im.zego.minigameengine.log.LogUtil2;

/**
 * Sends the server requests over the engine's net-agent connection, after checking that the
 * device has a network.
 */
public final class NetworkChecker {

    public static boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager) AppContext.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * POSTs the JSON body to the api; the callback gets the transport error code and the reply
     * body, or ERROR_NETWORK and null when the device is offline.
     */
    public static void requestIfConnected(String api, String body, String headers, IZegoCommonCallback<String> callback) {
        if (!isConnected()) {
            LogUtil2.logWarn("NetworkChecker", "[requestIfConnected] no network, api:" + api);
            callback.onResult(ZegoGameEngineError.ERROR_NETWORK, null);
            return;
        }
        ConnectionManager manager = ConnectionManager.instance;
        ZegoNetAgentHttpRequest request = new ZegoNetAgentHttpRequest();
        request.userID = manager.userID;
        request.method = ZegoNetAgentHttpMethod.POST;
        request.contentType = ZegoNetAgentContentType.JSON;
        request.service = "mini-game";
        request.api = api;
        request.headers = headers;
        request.body = body;
        manager.connection.netAgentStartHttpRequest(request, context -> callback.onResult(context.errorCode, context.body));
    }
}

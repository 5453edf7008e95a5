package im.zego.minigameengine.cloudgameimpl;

import im.zego.connection.callback.IZegoConnectionEventHandler;
import im.zego.minigameengine.IZegoCommonCallback;
import im.zego.minigameengine.log.LogUtil2;

/**
 * Passes the result of the manager's net-agent connect to the init callback.
 */
public final class ConnectionEventListener extends IZegoConnectionEventHandler {
    private final ConnectionManager manager;
    private final IZegoCommonCallback<String> callback;

    public ConnectionEventListener(ConnectionManager manager, IZegoCommonCallback<String> callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onNetAgentConnected(long errorCode, long seq) {
        LogUtil2.logInfo("ZegoConnectionManager", "[onNetAgentConnected] errorCode:" + errorCode + ", seq:" + seq);
        if (seq == manager.connectSeq) {
            callback.onResult((int) errorCode, "");
        }
    }
}

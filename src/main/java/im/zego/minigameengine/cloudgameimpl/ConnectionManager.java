package im.zego.minigameengine.cloudgameimpl;

import im.zego.connection.ZegoConnection;

/**
 * Holds the engine's single net-agent connection: created at init, used by the server requests,
 * closed and cleared at unInit.
 */
public final class ConnectionManager {
    public static ConnectionManager instance;

    public ZegoConnection connection;
    public String userID;
    /**
     * The seq returned by netAgentConnect; the connected event carries it back.
     */
    public int connectSeq;
}

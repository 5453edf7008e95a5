// Stand-in for the NetEase Yidun HTProtect (anti-cheat) SDK, com.netease.htprotect.HTProtectConfig (vendor SDK, not served).
package com.netease.htprotect;

/** Init options: server region (0 abroad, 1 mainland) and channel. */
public class HTProtectConfig {

    private int serverType;
    private String channel;

    public void setServerType(int serverType) {
        this.serverType = serverType;
    }

    public int getServerType() {
        return serverType;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getChannel() {
        return channel;
    }
}

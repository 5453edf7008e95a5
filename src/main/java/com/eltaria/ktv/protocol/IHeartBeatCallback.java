/*
 * Heartbeat callback carrying an error code and the HeartbeatRespInfo reply.
 */
package com.eltaria.ktv.protocol;

import com.eltaria.ktv.bean.HeartbeatRespInfo;

public interface IHeartBeatCallback {
    void onHeartBeat(int errorCode, HeartbeatRespInfo respInfo);
}

/*
 * Single no-argument listener, so implementers must fetch any changed state themselves.
 */
package com.eltaria.ktv.callback;

public interface IRoomSongStateUpdateListener {
    void onRoomSongStateUpdate();
}

/*
 * Listener of four no-argument notifications, so implementers learn of an event but receive no
 * data with it.
 */
package com.eltaria.ktv.callback;

public interface INetworkKtvCallback {
    void networkOnLostCloseRoom();

    void networkOnLost();

    void cancleToastOnLost();

    void onStageList();
}

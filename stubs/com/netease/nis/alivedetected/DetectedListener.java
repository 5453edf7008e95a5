// Stand-in for the NetEase Yidun liveness detection SDK (com.netease.nis.alivedetected), which no registry here serves: detection callbacks.
package com.netease.nis.alivedetected;

public interface DetectedListener {
    void onReady(boolean isSuccess);

    void onActionCommands(ActionType[] actionTypes);

    void onStateTipChanged(ActionType actionType, String stateTip);

    void onPassed(boolean isSuccess, String token);

    void onCheck();

    void onError(int code, String msg, String token);

    void onOverTime();
}

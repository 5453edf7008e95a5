/*
 * Base class for room event listeners in which every hook does nothing, so a subclass overrides
 * only what it needs; GameFloatUtil overrides seat refresh, matching, cancel, start, match error
 * and kick-out.
 */
package com.eltaria.game;

import java.util.List;

public abstract class GameRoomCallback {
    public void onRoomDetailInit(GameRoomDetailBean bean, List<GameSeatUser> list) {
    }

    public void onRefreshSeatList(List<GameSeatUser> list) {
    }

    public void onLeaveRoom() {
    }

    public void onDismissRoom(String message) {
    }

    public void onkickOutUser(List<GameSeatUser> list, String uid) {
    }

    public void onStartGame(GameStatusBean bean, boolean isSuccess) {
    }

    public void onStartSingleGame(GameStatusBean bean, boolean isSuccess) {
    }

    public void onGameError(String errMsg) {
    }

    public void onMatching(String msg) {
    }

    public void onCancelMatch(String msg) {
    }

    public void onMatchError(String errMsg) {
    }

    public void onLogin(String msg) {
    }
}

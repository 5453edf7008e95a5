package com.eltaria.game;

/**
 * 游戏监听
 *
 */
public abstract class OnGameListener {

    /**
     * 回到游戏厅回调
     */
    public void onBackGameHomeCallback() {

    }

    /**
     * 刷新游戏厅主页回调
     */
    public void onRefreshGameHomeCallback() {

    }

    /**
     * 开始游戏回调
     */
    public void onStartGameCallback() {

    }

    /**
     * 取消游戏匹配回调
     */
    public void onCancelGameMatchCallback() {

    }

    /**
     * 观看广告回调
     */
    public void onWatchAdCallback() {

    }

    /**
     * 领取免费钻石回调
     */
    public void onFreeDiamondsCallback() {

    }
}

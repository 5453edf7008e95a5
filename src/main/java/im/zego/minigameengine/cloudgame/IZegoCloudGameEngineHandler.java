/*
 * Callbacks for cloud game events: the first rendered frame, and errors with a code and message.
 */
package im.zego.minigameengine.cloudgame;

public interface IZegoCloudGameEngineHandler {

    /**
     * 第一帧画面成功回调
     */
    void onCloudGameFirstFrame();

    /**
     * 云游戏异常回调
     */
    void onCloudGameError(int errorCode, String errMsg);

}

/*
 * Callback that receives one string result from a JavaScript call.
 */
package im.zego.minigameengine.callback;

public interface JSResultCallback {

    /**
     * 调用js结果回调
     */
    void onResult(String value);

}

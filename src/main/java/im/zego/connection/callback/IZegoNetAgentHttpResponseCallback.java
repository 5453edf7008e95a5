/*
 * Single-method callback through which netAgentStartHttpRequest reports its HTTP result.
 */
package im.zego.connection.callback;

import im.zego.connection.entity.ZegoNetAgentHttpContext;

public interface IZegoNetAgentHttpResponseCallback {
    void onHttpResponse(ZegoNetAgentHttpContext context);
}

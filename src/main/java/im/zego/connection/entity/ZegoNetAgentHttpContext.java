/*
 * HTTP outcome passed to onHttpResponse: seq, status, error and raw header and body strings.
 */
package im.zego.connection.entity;

public class ZegoNetAgentHttpContext {
    public int seq;
    public int statusCode;
    public int errorCode;
    public String errorMessage;
    public String headers;
    public String body;
}

/*
 * Describes one net agent HTTP call passed to netAgentStartHttpRequest. Headers and body are plain
 * strings, with retryCount and a header-info flag.
 */
package im.zego.connection.entity;

import im.zego.connection.constants.ZegoNetAgentContentType;
import im.zego.connection.constants.ZegoNetAgentHttpMethod;

public class ZegoNetAgentHttpRequest {

    public String userID;
    /**
     * Both method and contentType are enums. Their value() gives the int codes 0/1 and 0/1/2
     * respectively.
     */
    public ZegoNetAgentHttpMethod method;
    public ZegoNetAgentContentType contentType;
    public String service;
    public String api;
    public String headers;
    public String body;
    public int retryCount;
    public boolean isNeedHeaderInfo;

}

/*
 * App and user identity that netAgentInit takes before any net agent connection is set up.
 */
package im.zego.connection.entity;

public class ZegoNetAgentOptions {

    public long appID;
    public String appSignature;
    public String userID;
    public String deviceID;
}

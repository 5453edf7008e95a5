/*
 * Net agent address data with an array of named groups. setNetAgentAddressInfo takes it, and
 * onSaveNetAgentAddressInfo delivers it.
 */
package im.zego.connection.entity;

public class ZegoNetAgentAddressConfig {

    public long txID;
    public String locationID;
    public String secret;
    public String rand;
    public String tcpStick;
    public String httpStick;
    public ZegoNetAgentAddressGroup[] group;

}

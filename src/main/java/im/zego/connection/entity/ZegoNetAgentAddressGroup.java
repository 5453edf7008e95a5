/*
 * One element of ZegoNetAgentAddressConfig.group, holding node lists as strings.
 */
package im.zego.connection.entity;

public class ZegoNetAgentAddressGroup {

    public String groupName;
    public String mtcpNodes;
    public String quicNodes;
}

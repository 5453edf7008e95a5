/*
 * One name-server address with port, typed by the TCP or UDP protocol enum.
 */
package im.zego.connection.entity;

import im.zego.connection.constants.ZegoServerProtocolType;

public class ZegoNSAddressConfig {
    public String address;
    public ZegoServerProtocolType type;
    public int port;
    public int addressType;

}

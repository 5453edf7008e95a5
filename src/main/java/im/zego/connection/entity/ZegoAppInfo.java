/*
 * Public-field holder identifying the app and device that the address-save callbacks refer to.
 */
package im.zego.connection.entity;

public class ZegoAppInfo {
    public long appID;
    public String deviceID;
    public String userID;
    public int mode;
    public int businessType;

}

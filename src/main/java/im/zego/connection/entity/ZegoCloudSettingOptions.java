/*
 * Plain holder of public fields for cloud setting options, with no logic or defaults.
 */
package im.zego.connection.entity;

public class ZegoCloudSettingOptions {
    public long appID;
    public String appSignature;
    public String product;
    public String deviceID;
    public String cachePath;
}

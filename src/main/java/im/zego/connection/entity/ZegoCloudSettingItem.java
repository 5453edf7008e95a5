/*
 * One element of ZegoCloudSettingInfo.items, with its own code and message.
 */
package im.zego.connection.entity;

public class ZegoCloudSettingItem {
    public long code;
    public String message;
    public String cloudFileName;
    public String json;
    public  String version;
}

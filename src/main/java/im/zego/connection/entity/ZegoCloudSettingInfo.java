/*
 * Cloud setting result: an overall code and message plus an array of per-item results.
 */
package im.zego.connection.entity;

public class ZegoCloudSettingInfo {
    public long code;
    public String message;
    public ZegoCloudSettingItem[] items;
}

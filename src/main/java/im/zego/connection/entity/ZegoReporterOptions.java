/*
 * Options for createReporter, which also takes dbPath as a separate argument. Only the first
 * create uses them.
 */
package im.zego.connection.entity;

public class ZegoReporterOptions {
    public long appID; //appid
    public String appSignature; //签名
    public String url;
    public String deviceID;
    public String dbPath; //数据库文件地址 包含文件名称
}

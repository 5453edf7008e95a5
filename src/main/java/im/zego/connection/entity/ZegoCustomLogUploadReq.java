package im.zego.connection.entity;

/**
 * Request for uploadCustomLog; the result comes back through onCustomLogUploadResult.
 */
public class ZegoCustomLogUploadReq {
    public long appID;// appid
    public String appSignature;// 签名
    public String product; // 产品
    public String deviceID;// 设备ID
    public String idName;// 日志身份ID
    public String querykey;// 查询key
    public String fileFullPath;// 文件路径
    public long maxSpeed;//最大速度

    public String url; //访问地址
    public String token;//token
}

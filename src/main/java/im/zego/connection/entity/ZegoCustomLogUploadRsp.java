/*
 * Upload outcome delivered to onCustomLogUploadResult, with a general and a detailed error code.
 */
package im.zego.connection.entity;

public class ZegoCustomLogUploadRsp {
    public long errorCode; // 错误代码
    public long detailErrorCode; // 详细错误代码
    public String message; // 错误消息
}

/*
 * Event hooks for ZegoConnection, registered through createConnection. Every method has an empty
 * body, so a subclass overrides only the events it cares about and ignores the rest. The hooks
 * cover network type changes, requests to save net agent and name-server address data tagged with
 * ZegoAppInfo, net agent lifecycle and data events keyed by a long seq, and custom log upload
 * results.
 */
package im.zego.connection.callback;

import im.zego.connection.constants.ZegoDnsStrategy;
import im.zego.connection.entity.ZegoAppInfo;
import im.zego.connection.entity.ZegoCustomLogUploadRsp;
import im.zego.connection.entity.ZegoNSAddressConfig;
import im.zego.connection.entity.ZegoNetAgentAddressConfig;

import java.nio.ByteBuffer;
import java.util.ArrayList;

/**
 * -----------------------------------------------------------------------------
 * key callback
 */
public abstract class IZegoConnectionEventHandler {
    public void onNetTypeChanged(int netType) {
    }

    public void onSaveNetAgentAddressInfo(ZegoAppInfo appInfo, ZegoNetAgentAddressConfig netAgentAddressConfig) {
    }

    public void onSaveNsAddressInfo(ZegoAppInfo appInfo,
                                    ZegoDnsStrategy zegoDnsStrategy,
                                    ArrayList<ZegoNSAddressConfig> addressConfig) {
    }

    public void onNetAgentInited(long seq) {
    }

    public void onNetAgentClosed(long errorCode, long seq) {
    }

    /**
     * The payload comes as a ByteBuffer with a separate length. seq is a long here, as it is in
     * the init, connect and close hooks and in netAgentClose.
     */
    public void onNetAgentReceived(long seq, ByteBuffer data, long length) {
    }

    public void onNetAgentConnected(long errorCode, long seq) {
    }

    /**
     * 上传自定义日志结果回调
     *
     * @param rsp 上传结果
     */
    public void onCustomLogUploadResult(ZegoCustomLogUploadRsp rsp) {

    }
}

/*
 * Declares the public connection API as an abstract class, so callers never build the
 * implementation themselves. Its static methods pass straight through to ZegoConnectionImpl, both
 * for creating and destroying the connection and for global log-file setup. Every instance method
 * is abstract and is filled in by the object that createConnection returns. Those methods group
 * into custom logging, HTTP init and uninit, net agent setup, connect, close and requests, and
 * name-server address lists. Events come back through the IZegoConnectionEventHandler given at
 * creation, and net agent HTTP results through a per-request callback.
 */
package im.zego.connection;

import android.app.Application;

import im.zego.connection.callback.IZegoConnectionEventHandler;
import im.zego.connection.callback.IZegoNetAgentHttpResponseCallback;
import im.zego.connection.constants.ZegoCustomLogLevel;
import im.zego.connection.constants.ZegoServerSourceType;
import im.zego.connection.entity.ZegoCustomLogUploadReq;
import im.zego.connection.entity.ZegoNSAddressConfig;
import im.zego.connection.entity.ZegoNetAgentAddressConfig;
import im.zego.connection.entity.ZegoNetAgentHttpRequest;
import im.zego.connection.entity.ZegoNetAgentOptions;
import im.zego.connection.internal.ZegoConnectionImpl;

import java.util.ArrayList;

/**
 * 网络连接类
 */
public abstract class ZegoConnection {

    /**
     * Returns whatever instance ZegoConnectionImpl produces. The handler is the subclass whose
     * overridden hooks receive the connection's events.
     */
    public static ZegoConnection createConnection(Application application, IZegoConnectionEventHandler eventHandler) {
        return ZegoConnectionImpl.createConnection(application, eventHandler);
    }

    /**
     * Static and takes no instance, so it acts on whatever ZegoConnectionImpl keeps, not on a
     * particular returned object.
     */
    public static void destroyConnection() {
        ZegoConnectionImpl.destroyConnection();
    }

    /**
     * 设置日志路径
     */
    public static void setLogFile(String path) {
        ZegoConnectionImpl.setLogFile(path);
    }

    /**
     * 设置自定义日志路径
     *
     * @return true/false
     */
    public static boolean setCustomLogFile(String configPath, String path, String fileName) {
        // Passes on the implementation's boolean unchanged. writeCustomLog depends on this setup
        // having succeeded, as its own note says.
        return ZegoConnectionImpl.setCustomLogFile(configPath, path, fileName);
    }

    /**
     * Http 接口初始化
     */
    public abstract void netHttpInit();

    /**
     * 释放Http资源
     */
    public abstract void netHttpUninit();

    /**
     * 上传自定义日志
     *
     * @param req 请求信息
     */
    public abstract void uploadCustomLog(ZegoCustomLogUploadReq req);

    /**
     * 写入日志(仅在自定义日志路径设置成功后有效)
     *
     * @param log console the log item
     * @param logLevel log level
     */
    public abstract void writeCustomLog(String log, ZegoCustomLogLevel logLevel);

    public abstract void setNetAgentUserID(String deviceID);

    public abstract void netAgentInit(ZegoNetAgentOptions options);

    public abstract void netAgentUninit();

    public abstract void setNetAgentAddressInfo(ZegoNetAgentAddressConfig addressConfig);

    public abstract void setNetAgentDefaultDomain(String defaultDomain);

    public abstract void setNetAgentBackupIps(String backupIps);

    /**
     * Hands back the implementation's int result unchanged.
     */
    public abstract int netAgentConnect(String domain, int serverType);

    public abstract void netAgentClose(long seq);

    /**
     * The outcome arrives through callback.onHttpResponse as a ZegoNetAgentHttpContext, not as a
     * return value.
     */
    public abstract void netAgentStartHttpRequest(ZegoNetAgentHttpRequest request, IZegoNetAgentHttpResponseCallback callback);

    /**
     * The list travels together with a ZegoServerSourceType tag: HARDCODE_IP, LOCAL_DNS_RESOLVE or
     * SERVER_RESPOND.
     */
    public abstract void setZegoNsAddressInfo(ArrayList<ZegoNSAddressConfig> nsList, ZegoServerSourceType type);
}

/*
 * Declares the native methods of the connection layer, which only ZegoConnectionImpl calls in the
 * shown code. ZegoConnectionImpl's static block loads the ZegoConnection library before any of its
 * own methods reach these calls, and a call made after a failed load throws UnsatisfiedLinkError.
 * Enum arguments arrive already converted to int values.
 */
package im.zego.connection.internal;

import android.content.Context;

import im.zego.connection.entity.ZegoCustomLogUploadReq;
import im.zego.connection.entity.ZegoNSAddressConfig;
import im.zego.connection.entity.ZegoNetAgentAddressConfig;
import im.zego.connection.entity.ZegoNetAgentHttpRequest;
import im.zego.connection.entity.ZegoNetAgentOptions;

import java.util.ArrayList;

/**
 * Zego connection SDK jni 接口
 */
final class ZegoConnectionJniApi {
    /**
     * Paired with uninitEvent; ZegoConnectionImpl calls it before initPlatform on create and calls
     * uninitEvent on destroy.
     */
    public static native void initEvent();

    public static native void uninitEvent();

    public static native void initPlatform(Context context);

    public static native void setZegoNsAddressInfo(ArrayList<ZegoNSAddressConfig> configs, int sourceType);

    public static native void setNetAgentUserID(String userId);

    public static native void netAgentInit(ZegoNetAgentOptions options);

    public static native void netAgentUninit();

    public static native int netAgentConnect(String url, int connectionIdx);

    public static native void netAgentClose(long connectionIdx);

    /**
     * Returns the sequence number that onHttpResponse later receives in context.seq;
     * ZegoConnectionImpl treats 0 as no request started.
     */
    public static native int netAgentStartHttpRequest(ZegoNetAgentHttpRequest request);

    public static native void setNetAgentAddressInfo(ZegoNetAgentAddressConfig config);

    public static native void setNetAgentBackupIps(String ips);

    public static native void setNetAgentDefaultDomain(String pcwebUrl);

    public static native void netHttpInit();

    public static native void netHttpUninit();

    public static native void uploadCustomLog(ZegoCustomLogUploadReq request);

    public static native void writeCustomLog(String logData, int logLevel);

    public static native void setLogFile(String logPath);

    public static native boolean setCustomLogFile(String logCode, String logName, String logPath);
}

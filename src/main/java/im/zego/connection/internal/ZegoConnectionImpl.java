/*
 * Wraps the native connection layer as a single instance. A static block loads the native library,
 * and createConnection builds the instance, fills static fields with the main-thread Handler,
 * application context and event handler, then starts native events and platform setup. Most
 * instance methods pass their arguments to ZegoConnectionJniApi, converting enums to int values.
 * HTTP requests differ: each callback is filed under the sequence number native code returns, in a
 * per-instance CBHandler, where ZegoConnectionJniCallback finds it when the response arrives.
 * destroyConnection stops native events and clears the shared statics.
 */
package im.zego.connection.internal;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import im.zego.connection.ZegoConnection;
import im.zego.connection.callback.IZegoConnectionEventHandler;
import im.zego.connection.callback.IZegoNetAgentHttpResponseCallback;
import im.zego.connection.constants.ZegoCustomLogLevel;
import im.zego.connection.constants.ZegoServerSourceType;
import im.zego.connection.entity.ZegoCustomLogUploadReq;
import im.zego.connection.entity.ZegoNSAddressConfig;
import im.zego.connection.entity.ZegoNetAgentAddressConfig;
import im.zego.connection.entity.ZegoNetAgentHttpRequest;
import im.zego.connection.entity.ZegoNetAgentOptions;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Zego connection SDK 封装
 */
public class ZegoConnectionImpl extends ZegoConnection {

    /**
     * Stays false if loading failed; the class still initializes, but any native call made
     * afterwards throws UnsatisfiedLinkError.
     */
    public static boolean hasSoLoaded = false;

    static {
        //加载so库 统一ZegoConnection.so
        try {
            System.loadLibrary("ZegoConnection");
            hasSoLoaded = true;
            Log.d("load ZC so", "successful");
        } catch (UnsatisfiedLinkError e) {
            Log.e("ZEGO", "load ZegoConnection native library failed", e);
            hasSoLoaded = false;
        }
    }


    /**
     * 标记当前SDK的唯一性,防止多实例模式被多次创建
     */
    private static volatile ZegoConnectionImpl inst = null;

    /**
     * 标记主线程Handler
     */
    public static Handler mUIHandler;

    /**
     * 内部使用,回调给外部C++ 上下文
     */
    public static Context context;


    /**
     * ZegoConnectionJniCallback reads this at the moment each posted event runs, so clearing it in
     * destroyConnection drops events still queued.
     */
    public static IZegoConnectionEventHandler mEventHandler;

    /**
     * Maps each live instance to its callback holder; createConnection adds the single entry,
     * destroyConnection empties the map, and onHttpResponse scans it to find response callbacks.
     */
    public static ConcurrentHashMap<ZegoConnectionImpl, ZegoConnectionImpl.CBHandler> connectionCBEventhandler = new ConcurrentHashMap<>();


    /**
     * 回调对应接口的 handler
     */
    public static class CBHandler {
        /**
         * Only 1 is ever assigned in the shown code, and onHttpResponse looks only at holders with
         * this value.
         */
        public int kConnectionIdx; //1-connection
        /**
         * Keyed by the non-zero sequence number native code returned for a request;
         * createConnection creates it, not this constructor.
         */
        public ConcurrentHashMap<Integer, IZegoNetAgentHttpResponseCallback> netAgentHttpResponseHashMap;

        public CBHandler(int kConnectionIdx) {
            this.kConnectionIdx = kConnectionIdx;
        }
    }

    /**
     * 初始化SDK
     *
     * @param application 上下文
     */
    public static ZegoConnection createConnection(Application application, IZegoConnectionEventHandler zegoConnectionEventHandler) {
        synchronized (ZegoConnectionImpl.class) {

            // A later call returns the existing instance and ignores its arguments, including a
            // new event handler, and skips the null-application check.
            if (inst != null) {
                return inst;
            }

            if (application == null) {
                throw new RuntimeException("[ZEGO] Android application context not set!");
            }

            inst = new ZegoConnectionImpl();
            mUIHandler = new Handler(Looper.getMainLooper());
            context = application;
            // Keeps a handler already assigned to the public field and only otherwise takes the
            // argument; a null argument leaves event callbacks silent.
            if (mEventHandler == null) {
                Log.d("createInstance", "set event");
                mEventHandler = zegoConnectionEventHandler;
            }
            CBHandler cbHandler = new CBHandler(1);
            cbHandler.netAgentHttpResponseHashMap = new ConcurrentHashMap<>();
            connectionCBEventhandler.put(inst, cbHandler);
            // Native event setup starts only after the static fields are filled, so callbacks
            // raised from it already find the Handler, context and event handler.
            ZegoConnectionJniApi.initEvent();
            ZegoConnectionJniApi.initPlatform(application);
            return inst;
        }
    }

    /**
     * 销毁SDK
     */
    public static void destroyConnection() {
        synchronized (ZegoConnectionImpl.class) {
            if (inst != null) {
                // Native events are stopped before the statics are cleared; callbacks already
                // posted still run, but they see a null event handler and do nothing.
                ZegoConnectionJniApi.uninitEvent();
                mUIHandler = null;
                mEventHandler = null;
                context = null;
                inst = null;
                connectionCBEventhandler.clear();
            }
        }
    }

    public static boolean setCustomLogFile(String code, String name, String path) {
        return ZegoConnectionJniApi.setCustomLogFile(code, name, path);
    }

    public static void setLogFile(String path) {
        ZegoConnectionJniApi.setLogFile(path);
    }

    @Override
    public void setZegoNsAddressInfo(ArrayList<ZegoNSAddressConfig> configs, ZegoServerSourceType type) {
        ZegoConnectionJniApi.setZegoNsAddressInfo(configs, type.value());
    }

    @Override
    public void setNetAgentUserID(String userId) {
        ZegoConnectionJniApi.setNetAgentUserID(userId);
    }

    @Override
    public void netAgentInit(ZegoNetAgentOptions options) {
        ZegoConnectionJniApi.netAgentInit(options);
    }

    @Override
    public void netAgentUninit() {
        ZegoConnectionJniApi.netAgentUninit();
    }

    @Override
    public int netAgentConnect(String url, int connectionIdx) {
        return ZegoConnectionJniApi.netAgentConnect(url, connectionIdx);
    }

    @Override
    public void netAgentClose(long connectionIdx) {
        ZegoConnectionJniApi.netAgentClose(connectionIdx);
    }

    @Override
    public void netAgentStartHttpRequest(ZegoNetAgentHttpRequest request, IZegoNetAgentHttpResponseCallback responseCallback) {
        // No holder means no live instance, for example after destroyConnection, and then the
        // request is not sent at all.
        CBHandler cbHandler = connectionCBEventhandler.get(this);
        if (cbHandler != null) {
            int seq = ZegoConnectionJniApi.netAgentStartHttpRequest(request);
            synchronized (ZegoConnectionImpl.class) {
                // A zero sequence is treated as no request started, so nothing is stored; for
                // example, if native returns 7, the callback is kept under key 7 until
                // onHttpResponse matches context.seq 7.
                if (seq != 0 && responseCallback != null) {
                    cbHandler.netAgentHttpResponseHashMap.put(seq, responseCallback);
                }
            }
        }
    }

    @Override
    public void setNetAgentAddressInfo(ZegoNetAgentAddressConfig config) {
        ZegoConnectionJniApi.setNetAgentAddressInfo(config);
    }

    @Override
    public void netHttpInit() {
        ZegoConnectionJniApi.netHttpInit();
    }

    @Override
    public void netHttpUninit() {
        ZegoConnectionJniApi.netHttpUninit();
    }

    @Override
    public void uploadCustomLog(ZegoCustomLogUploadReq request) {
        ZegoConnectionJniApi.uploadCustomLog(request);
    }

    @Override
    public void setNetAgentBackupIps(String ips) {
        ZegoConnectionJniApi.setNetAgentBackupIps(ips);
    }

    @Override
    public void setNetAgentDefaultDomain(String pcwebUrl) {
        ZegoConnectionJniApi.setNetAgentDefaultDomain(pcwebUrl);
    }

    @Override
    public void writeCustomLog(String logData, ZegoCustomLogLevel logLevel) {
        ZegoConnectionJniApi.writeCustomLog(logData, logLevel.value());
    }
}

/*
 * Receives events from native code and hands them to the handlers stored in ZegoConnectionImpl and
 * ZegoCloudSettingImpl. Every method except onNetAgentReceived posts its work to the main thread,
 * through ZegoConnectionImpl's Handler or, when that is null, a fresh main-looper Handler, and
 * looks up the target handler only when the posted task runs. HTTP responses go instead to the
 * per-request callback found by sequence number in ZegoConnectionImpl.connectionCBEventhandler. An
 * event that finds no handler is dropped, and only onSaveNetAgentAddressInfo logs that case.
 */
package im.zego.connection.internal;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import im.zego.connection.callback.IZegoCloudSettingEventHandler;
import im.zego.connection.callback.IZegoConnectionEventHandler;
import im.zego.connection.callback.IZegoNetAgentHttpResponseCallback;
import im.zego.connection.constants.ZegoDnsStrategy;
import im.zego.connection.entity.ZegoAppInfo;
import im.zego.connection.entity.ZegoCloudSettingInfo;
import im.zego.connection.entity.ZegoCustomLogUploadRsp;
import im.zego.connection.entity.ZegoNSAddressConfig;
import im.zego.connection.entity.ZegoNetAgentAddressConfig;
import im.zego.connection.entity.ZegoNetAgentHttpContext;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Map;

/**
 * Zego connection C++ 事件回调方法
 */
public class ZegoConnectionJniCallback {
    /**
     * 具体回调代码实现参考{@link im.zego.connection.callback.IZegoConnectionEventHandler}
     * <p>
     * 内部函数 可忽略
     */

    public static void onNetAgentReceived(long connectionIdx, ByteBuffer data, long size) {
        // Unlike the other events, this one is not posted: the handler runs on whatever thread
        // native code calls from and receives the buffer and size unchanged.
        IZegoConnectionEventHandler callback = ZegoConnectionImpl.mEventHandler;
        if (callback != null) {
            callback.onNetAgentReceived(connectionIdx, data,size);
        }
    }

    public static void onNetAgentClosed(long connectionIdx, long errorCode) {
        Handler handler = ZegoConnectionImpl.mUIHandler;
        // After destroyConnection the stored Handler is null, so a new main-looper Handler is made
        // and the event is still posted, though its handler lookup then finds nothing unless a new
        // connection was created first.
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        // Posting returns at once, so the native thread does not wait for the handler to run.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Read inside run rather than before posting, so a destroy between post and run
                // drops the event.
                IZegoConnectionEventHandler callback = ZegoConnectionImpl.mEventHandler;
                if (callback != null) {
                    // The handler receives errorCode first and connectionIdx second.
                    callback.onNetAgentClosed(errorCode, connectionIdx);
                }
            }
        });
    }

    public static void onNetAgentConnected(long connectionIdx, long errorCode) {
        Handler handler = ZegoConnectionImpl.mUIHandler;
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                IZegoConnectionEventHandler callback = ZegoConnectionImpl.mEventHandler;
                if (callback != null) {
                    callback.onNetAgentConnected(errorCode, connectionIdx);
                }
            }
        });
    }

    public static void onNetAgentInited(long code) {
        Handler handler = ZegoConnectionImpl.mUIHandler;
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                IZegoConnectionEventHandler callback = ZegoConnectionImpl.mEventHandler;
                if (callback != null) {
                    callback.onNetAgentInited(code);
                }
            }
        });
    }

    public static void onHttpResponse(ZegoNetAgentHttpContext context) {
        Handler handler = ZegoConnectionImpl.mUIHandler;
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        handler.post(new Runnable() {
            @Override
            public void run() {

                // A null context is ignored. Otherwise every holder with kConnectionIdx 1 is
                // searched, and each callback whose key equals context.seq is called; the Integer
                // key is unboxed, so values are compared, and seq 7 reaches the callback stored
                // under 7. Entries are left in the map after the call.
                if (context != null) {
                    int seq = context.seq;
                    // connectionCBEventhandler is a ConcurrentHashMap, so iterating it here while
                    // another thread creates or destroys a connection does not throw
                    // ConcurrentModificationException.
                    for (Map.Entry<ZegoConnectionImpl, ZegoConnectionImpl.CBHandler> instance : ZegoConnectionImpl.connectionCBEventhandler.entrySet()) {
                        if (instance.getValue().kConnectionIdx == 1) {
                            ZegoConnectionImpl.CBHandler handler = instance.getValue();
                            for (Map.Entry<Integer, IZegoNetAgentHttpResponseCallback> cb : handler.netAgentHttpResponseHashMap.entrySet()) {
                                if (cb.getKey() == seq) {
                                    IZegoNetAgentHttpResponseCallback callback = cb.getValue();
                                    if (callback != null) {
                                        callback.onHttpResponse(context);
                                    }
                                }
                            }
                        }
                    }

                }
            }
        });
    }


    public static void onNetTypeChanged(int netType) {
        Handler handler = ZegoConnectionImpl.mUIHandler;
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                IZegoConnectionEventHandler callback = ZegoConnectionImpl.mEventHandler;
                if (callback != null) {
                    callback.onNetTypeChanged(netType);
                }
            }
        });
    }

    public static void onCustomLogUploadResult(ZegoCustomLogUploadRsp response) {
        Handler handler = ZegoConnectionImpl.mUIHandler;
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                IZegoConnectionEventHandler callback = ZegoConnectionImpl.mEventHandler;
                if (callback != null) {
                    callback.onCustomLogUploadResult(response);
                }
            }
        });
    }

    public static void onCloudSettingResult(ZegoCloudSettingInfo simpleConfig, ZegoCloudSettingInfo fullConfig) {
        Handler handler = ZegoConnectionImpl.mUIHandler;
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The posting Handler comes from ZegoConnectionImpl but the target comes from
                // ZegoCloudSettingImpl, so results reach a handler only while ZegoCloudSettingImpl
                // holds one, which destroyCloudSetting clears.
                IZegoCloudSettingEventHandler callback = ZegoCloudSettingImpl.mCloudEventHandler;
                if (callback != null) {
                    callback.onCloudSettingResult(simpleConfig, fullConfig);
                }
            }
        });
    }

    public static void onSaveNetAgentAddressInfo(ZegoAppInfo appInfo, ZegoNetAgentAddressConfig netAgentAddress) {
        Handler handler = ZegoConnectionImpl.mUIHandler;
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                IZegoConnectionEventHandler callback = ZegoConnectionImpl.mEventHandler;
                if (callback != null) {
                    callback.onSaveNetAgentAddressInfo(appInfo, netAgentAddress);
                } else {
                    Log.d("onSaveNetAgentAddressInfo", "failed!");
                }
            }
        });
    }

    public static void onSaveNsAddressInfo(ZegoAppInfo appInfo, ZegoDnsStrategy strategy, ZegoNSAddressConfig[] configs) {
        Handler handler = ZegoConnectionImpl.mUIHandler;
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        // Copied on the calling thread before posting, so the posted task holds its own list; the
        // handler receives the same config objects in array order.
        ArrayList<ZegoNSAddressConfig> infos = new ArrayList<>();
        for (int i = 0; i < configs.length; i++) {
            infos.add(configs[i]);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                IZegoConnectionEventHandler callback = ZegoConnectionImpl.mEventHandler;
                if (callback != null) {
                    callback.onSaveNsAddressInfo(appInfo, strategy, infos);
                }
            }
        });
    }
}

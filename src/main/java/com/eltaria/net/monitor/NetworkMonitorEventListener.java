/*
 * Records per-call timing, status and error data for OkHttp requests in a process-wide map, and
 * logs warnings when a stage runs slow. OkHttp calls the nested factory once per call, so each
 * call gets its own listener and request id. callStart creates the record, and every later
 * callback looks it up by that id and fills in its stage's timestamps. The end callbacks hand the
 * finished record to the callback registered with NetworkMonitorManager. Static flags switch all
 * recording and verbose logging on or off for every listener at once, and old records are pruned
 * only when a new call starts.
 */
package com.eltaria.net.monitor;

import android.util.Log;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

/**
 * OkHttp EventListener实现 - 监控网络请求的详细阶段
 * 用于分析网络延迟和失败原因（网络问题 vs 服务端问题）
 * 
 * 使用方式：
 * OkHttpClient client = new OkHttpClient.Builder()
 *     .eventListenerFactory(new NetworkMonitorEventListener.Factory())
 *     .build();
 */
public class NetworkMonitorEventListener extends EventListener {
    
    private static final String TAG = "NetworkMonitor";
    
    // 全局请求ID生成器
    private static final AtomicLong nextRequestId = new AtomicLong(0);
    
    // 存储所有请求的阶段数据
    private static final ConcurrentHashMap<Long, NetworkStageInfo> requestMap = new ConcurrentHashMap<>();
    
    // 最大保留请求记录数
    private static final int MAX_RECORDS = 100;
    
    // 是否启用监控
    private static boolean isEnabled = true;
    
    // 是否输出详细日志
    private static boolean isVerboseLog = false;
    
    /**
     * Key of this call's record in requestMap, and the id callers pass to getRequestInfo; fixed
     * when the listener is built, not when the call finishes.
     */
    private long requestId;
    
    /**
     * 工厂类，用于创建EventListener
     */
    public static class Factory implements EventListener.Factory {
        @Override
        public EventListener create(Call call) {
            // A fresh listener per call is what lets the per-instance requestId keep concurrent
            // calls' records apart.
            return new NetworkMonitorEventListener();
        }
    }
    
    public NetworkMonitorEventListener() {
        // getAndIncrement hands out distinct ids even when calls start on different threads; the
        // first listener gets 0.
        this.requestId = nextRequestId.getAndIncrement();
    }
    
    // ==================== 启用/禁用控制 ====================
    
    public static void setEnabled(boolean enabled) {
        // If recording is off when a call's callStart runs, no record is made, and none of that
        // call's later callbacks record anything even if recording is switched back on mid-call.
        isEnabled = enabled;
    }
    
    public static void setVerboseLog(boolean verbose) {
        // Only the routine stage logs depend on this; the slow-stage warnings, the completion
        // summary and the failure logs are written either way.
        isVerboseLog = verbose;
    }
    
    // ==================== 获取监控数据 ====================
    
    public static NetworkStageInfo getRequestInfo(long requestId) {
        // Returns the live record that callbacks are still writing to, or null for an id that
        // started while recording was off or was already pruned.
        return requestMap.get(requestId);
    }
    
    // ==================== OkHttp EventListener 回调 ====================
    
    @Override
    public void callStart(Call call) {
        if (!isEnabled) return;
        
        Request request = call.request();
        NetworkStageInfo info = new NetworkStageInfo(
            requestId,
            request.url().toString(),
            request.method()
        );
        
        // Every stage uses the same wall clock in milliseconds, so each stage duration is a
        // difference of two of these stamps.
        info.callStartTime = System.currentTimeMillis();
        // Later callbacks depend on this entry existing; the pruning call below is the only place
        // records are removed.
        requestMap.put(requestId, info);
        
        if (isVerboseLog) {
            Log.d(TAG, String.format("[%d] 🚀 请求开始: %s %s", 
                requestId, request.method(), request.url()));
        }
        
        // 清理旧记录
        cleanupOldRecords();
    }
    
    @Override
    public void dnsStart(Call call, String domainName) {
        if (!isEnabled) return;
        
        // Same lookup-and-skip pattern as every later callback: a missing record is ignored
        // without an error.
        NetworkStageInfo info = requestMap.get(requestId);
        if (info != null) {
            info.dnsStartTime = System.currentTimeMillis();
            
            if (isVerboseLog) {
                Log.d(TAG, String.format("[%d] 🔍 DNS解析开始: %s", 
                    requestId, domainName));
            }
        }
    }
    
    @Override
    public void dnsEnd(Call call, String domainName, List<InetAddress> inetAddressList) {
        if (!isEnabled) return;
        
        NetworkStageInfo info = requestMap.get(requestId);
        if (info != null) {
            info.dnsEndTime = System.currentTimeMillis();
            long dnsDuration = info.getDnsDuration();
            
            if (isVerboseLog) {
                Log.d(TAG, String.format("[%d] ✅ DNS解析完成: %dms, IP数量: %d", 
                    requestId, dnsDuration, inetAddressList.size()));
            }
            
            // DNS超过1秒，告警
            if (dnsDuration > 1000) {
                // Written at warn level whatever the verbose flag is; for example 1200 ms warns,
                // while exactly 1000 ms does not.
                Log.w(TAG, String.format("[%d] ⚠️ DNS解析耗时过长: %dms", 
                    requestId, dnsDuration));
            }
        }
    }
    
    @Override
    public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
        if (!isEnabled) return;
        
        NetworkStageInfo info = requestMap.get(requestId);
        if (info != null) {
            info.connectStartTime = System.currentTimeMillis();
            
            if (isVerboseLog) {
                Log.d(TAG, String.format("[%d] 🔌 TCP连接开始: %s", 
                    requestId, inetSocketAddress.toString()));
            }
        }
    }
    
    @Override
    public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol) {
        if (!isEnabled) return;
        
        NetworkStageInfo info = requestMap.get(requestId);
        if (info != null) {
            info.connectEndTime = System.currentTimeMillis();
            // Kept as text so the diagnostic output can show which protocol the connection
            // negotiated.
            info.protocol = protocol.toString();
            long connectDuration = info.getConnectDuration();
            
            if (isVerboseLog) {
                Log.d(TAG, String.format("[%d] ✅ TCP连接完成: %dms, 协议: %s", 
                    requestId, connectDuration, protocol));
            }
            
            // 连接超过2秒，告警
            if (connectDuration > 2000) {
                // Strictly more than 2000 ms triggers the warning, independent of the verbose
                // flag.
                Log.w(TAG, String.format("[%d] ⚠️ TCP连接耗时过长: %dms", 
                    requestId, connectDuration));
            }
        }
    }
    
    @Override
    public void connectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, 
                             Protocol protocol, IOException ioe) {
        if (!isEnabled) return;
        
        NetworkStageInfo info = requestMap.get(requestId);
        if (info != null) {
            // Marks the record failed without stamping an end time; no callback here clears the
            // flag, so a later connectEnd or callEnd leaves it set. The type is the fixed label
            // "ConnectFailed", unlike callFailed, which uses the exception's class name.
            info.isFailed = true;
            info.errorType = "ConnectFailed";
            info.errorMessage = ioe.getMessage();
            
            // Connection failures are always logged at error level, whatever the verbose flag is.
            Log.e(TAG, String.format("[%d] ❌ 连接失败: %s", 
                requestId, ioe.getMessage()));
        }
    }
    
    @Override
    public void secureConnectStart(Call call) {
        if (!isEnabled) return;
        
        NetworkStageInfo info = requestMap.get(requestId);
        if (info != null) {
            // These TLS stamps lack the Time suffix the other stage fields use; getSslDuration
            // reads them.
            info.secureConnectStart = System.currentTimeMillis();
            
            if (isVerboseLog) {
                Log.d(TAG, String.format("[%d] 🔐 SSL握手开始", requestId));
            }
        }
    }
    
    @Override
    public void secureConnectEnd(Call call, Handshake handshake) {
        if (!isEnabled) return;
        
        NetworkStageInfo info = requestMap.get(requestId);
        if (info != null) {
            info.secureConnectEnd = System.currentTimeMillis();
            long sslDuration = info.getSslDuration();
            
            if (isVerboseLog) {
                Log.d(TAG, String.format("[%d] ✅ SSL握手完成: %dms", 
                    requestId, sslDuration));
            }
            
            // SSL握手超过2秒，告警
            if (sslDuration > 2000) {
                Log.w(TAG, String.format("[%d] ⚠️ SSL握手耗时过长: %dms", 
                    requestId, sslDuration));
            }
        }
    }
    
    @Override
    public void requestHeadersStart(Call call) {
        if (!isEnabled) return;
        
        NetworkStageInfo info = requestMap.get(requestId);
        if (info != null) {
            info.requestHeadersStart = System.currentTimeMillis();
            
            if (isVerboseLog) {
                Log.d(TAG, String.format("[%d] 📤 发送请求头开始", requestId));
            }
        }
    }
    
    @Override
    public void requestHeadersEnd(Call call, Request request) {
        if (!isEnabled) return;
        
        NetworkStageInfo info = requestMap.get(requestId);
        if (info != null) {
            // Stamped only, with no log; the send duration is reported once the body ends.
            info.requestHeadersEnd = System.currentTimeMillis();
        }
    }
    
    @Override
    public void requestBodyStart(Call call) {
        if (!isEnabled) return;
        
        NetworkStageInfo info = requestMap.get(requestId);
        if (info != null) {
            info.requestBodyStart = System.currentTimeMillis();
        }
    }
    
    @Override
    public void requestBodyEnd(Call call, long byteCount) {
        if (!isEnabled) return;
        
        NetworkStageInfo info = requestMap.get(requestId);
        if (info != null) {
            info.requestBodyEnd = System.currentTimeMillis();
            long requestDuration = info.getRequestDuration();
            
            // A zero or negative duration skips the log line, so a body that took 0 ms produces no
            // message.
            if (isVerboseLog && requestDuration > 0) {
                Log.d(TAG, String.format("[%d] ✅ 发送请求完成: %dms, 大小: %d bytes", 
                    requestId, requestDuration, byteCount));
            }
        }
    }
    
    @Override
    public void responseHeadersStart(Call call) {
        if (!isEnabled) return;
        
        NetworkStageInfo info = requestMap.get(requestId);
        if (info != null) {
            info.responseHeadersStart = System.currentTimeMillis();
            
            if (isVerboseLog) {
                Log.d(TAG, String.format("[%d] 📥 接收响应头开始", requestId));
            }
        }
    }
    
    @Override
    public void responseHeadersEnd(Call call, Response response) {
        if (!isEnabled) return;
        
        NetworkStageInfo info = requestMap.get(requestId);
        if (info != null) {
            info.responseHeadersEnd = System.currentTimeMillis();
            // Stored here so callEnd can print it; if no headers ever arrive, the record keeps its
            // default code.
            info.responseCode = response.code();
            // OkHttp waits for the server between the headers' start and end, so the wait is
            // known only here.
            long waitingDuration = info.getWaitingDuration();
            
            // 等待时间超过5秒，视为后端处理慢
            if (waitingDuration > 5000) {
                Log.w(TAG, String.format("[%d] ⚠️ 后端响应耗时过长: %dms (API处理慢)", 
                    requestId, waitingDuration));
            }
            
            // 获取响应体大小
            if (response.body() != null) {
                // OkHttp reports -1 here when the length is unknown; responseBodyEnd later
                // overwrites this with the bytes actually read.
                info.responseBodySize = response.body().contentLength();
            }
        }
    }
    
    @Override
    public void responseBodyStart(Call call) {
        if (!isEnabled) return;
        
        NetworkStageInfo info = requestMap.get(requestId);
        if (info != null) {
            info.responseBodyStart = System.currentTimeMillis();
        }
    }
    
    @Override
    public void responseBodyEnd(Call call, long byteCount) {
        if (!isEnabled) return;
        
        NetworkStageInfo info = requestMap.get(requestId);
        if (info != null) {
            info.responseBodyEnd = System.currentTimeMillis();
            // The count actually read replaces the header-based estimate set in
            // responseHeadersEnd.
            info.responseBodySize = byteCount;
        }
    }
    
    @Override
    public void callEnd(Call call) {
        if (!isEnabled) return;
        
        NetworkStageInfo info = requestMap.get(requestId);
        if (info != null) {
            // The end stamp must be set before getTotalDuration reads it.
            info.callEndTime = System.currentTimeMillis();
            
            long totalDuration = info.getTotalDuration();
            // Written at info level on every successful finish; the full breakdown follows only in
            // verbose mode.
            Log.i(TAG, String.format("[%d] ✅ 请求完成: 总耗时 %dms, HTTP %d", 
                requestId, totalDuration, info.responseCode));
            
            if (isVerboseLog) {
                Log.i(TAG, info.getDiagnosticInfo());
            }
            
            // 回调给监控器
            NetworkMonitorCallback cb = NetworkMonitorManager.getCallback();
            // The callback is read fresh on each call, so setting or clearing it in the manager
            // takes effect at once. It runs inside this OkHttp callback, so slow work in it delays
            // the call's completion.
            if (cb != null) {
                cb.onRequestCompleted(info);
            }
        }
    }
    
    @Override
    public void callFailed(Call call, IOException ioe) {
        if (!isEnabled) return;
        
        NetworkStageInfo info = requestMap.get(requestId);
        if (info != null) {
            info.callEndTime = System.currentTimeMillis();
            info.isFailed = true;
            // The simple class name becomes the error category, for example
            // SocketTimeoutException.
            info.errorType = ioe.getClass().getSimpleName();
            info.errorMessage = ioe.getMessage();
            
            Log.e(TAG, String.format("[%d] ❌ 请求失败: %s - %s", 
                requestId, info.errorType, ioe.getMessage()));
            // On failure the full diagnostic breakdown is always logged, not only in verbose mode
            // as on success.
            Log.e(TAG, info.getDiagnosticInfo());
            
            // 回调给监控器
            NetworkMonitorCallback cb = NetworkMonitorManager.getCallback();
            if (cb != null) {
                // The record stays in requestMap after this, reachable by id until it is pruned.
                cb.onRequestFailed(info);
            }
        }
    }
    
    // ==================== Internal Helper Methods ====================
    
    /**
     * 清理旧记录
     */
    private static void cleanupOldRecords() {
        // Runs only when the map holds more than 100 entries. For example, with 101 entries and
        // the counter at 250, any key below 150 is removed, so at most the 100 newest ids survive
        // a sweep.
        if (requestMap.size() > MAX_RECORDS) {
            long currentId = nextRequestId.get();
            for (Long key : requestMap.keySet()) {
                if (key < currentId - MAX_RECORDS) {
                    // Removing while iterating keySet is permitted by ConcurrentHashMap, whose
                    // iterator is weakly consistent and throws no ConcurrentModificationException.
                    requestMap.remove(key);
                }
            }
        }
    }
}

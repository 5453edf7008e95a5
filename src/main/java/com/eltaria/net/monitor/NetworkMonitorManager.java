/*
 * Holds the process-wide state for request monitoring: the callback the event listener reports
 * finished and failed calls to, a bounded queue of recent request records, and the application
 * context. Statistics are computed from a snapshot copy of that queue, sorting each record into
 * failed (network or server side) or successful (duration, server waiting time, slowness). The
 * network-type helpers read the active connection from the system connectivity and telephony
 * services. init must run first, or they return their fallback values.
 */
package com.eltaria.net.monitor;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 网络监控管理器
 * 用于统计和分析网络请求数据
 */
public class NetworkMonitorManager {
    
    // 最近的请求记录（用于统计）
    private static final ConcurrentLinkedQueue<NetworkStageInfo> recentRequests = new ConcurrentLinkedQueue<>();
    
    // 最大保留记录数
    private static final int MAX_RECENT_REQUESTS = 50;
    
    // 回调实例
    private static NetworkMonitorCallback callback;
    
    // Application Context
    private static Context appContext;
    
    // ==================== Initialization ====================
    
    /**
     * 初始化监控器
     */
    public static void init(Context context) {
        // Storing the application context rather than the one passed in keeps this static field
        // from holding a shorter-lived context such as an activity.
        appContext = context.getApplicationContext();
    }
    
    /**
     * 设置回调
     */
    public static void setCallback(NetworkMonitorCallback cb) {
        // A single slot: a new callback replaces the old one, and null stops the listener's
        // reports.
        callback = cb;
    }
    
    public static NetworkMonitorCallback getCallback() {
        return callback;
    }
    
    // ==================== Request Record Management ====================
    
    /**
     * 添加请求记录
     */
    public static void addRequestRecord(NetworkStageInfo info) {
        // Appends to the tail; the loop below then drops from the head, so the oldest records go
        // first.
        recentRequests.offer(info);
        
        // 保持最大数量
        while (recentRequests.size() > MAX_RECENT_REQUESTS) {
            // For example, the 51st record added triggers one poll, removing the oldest and
            // leaving 50.
            recentRequests.poll();
        }
    }
    
    /**
     * 清空请求记录
     */
    public static void clearRequests() {
        // Clears only these statistics records; the listener's per-id map is unaffected.
        recentRequests.clear();
    }
    
    /**
     * 获取最近的请求记录
     */
    public static List<NetworkStageInfo> getRecentRequests() {
        // A copy, so callers and getStatistics iterate a fixed list while other threads keep
        // adding.
        return new ArrayList<>(recentRequests);
    }
    
    // ==================== Statistics ====================
    
    /**
     * 获取最近请求的统计信息
     */
    public static NetworkStatistics getStatistics() {
        NetworkStatistics stats = new NetworkStatistics();
        List<NetworkStageInfo> requests = getRecentRequests();
        
        if (requests.isEmpty()) {
            // With no records every count, average and rate stays at zero rather than dividing by
            // zero.
            return stats;
        }
        
        stats.totalRequests = requests.size();
        
        long totalDuration = 0;
        long totalWaitingTime = 0;
        int slowNetworkCount = 0;
        int serverSlowCount = 0;
        
        for (NetworkStageInfo req : requests) {
            if (req.isFailed) {
                stats.failedRequests++;
                // Each failure counts as either a network error or a server error, never both,
                // based on the record's own classification.
                if (req.isNetworkIssue()) {
                    stats.networkErrorCount++;
                } else {
                    stats.serverErrorCount++;
                }
            } else {
                stats.successRequests++;
                totalDuration += req.getTotalDuration();
                
                long waitingTime = req.getWaitingDuration();
                // Non-positive waiting times add nothing, but they still count in the divisor
                // below, so they lower the average.
                if (waitingTime > 0) {
                    totalWaitingTime += waitingTime;
                }
                
                if (req.isSlowNetwork()) {
                    slowNetworkCount++;
                }
                
                // Same 5000 ms threshold the listener uses for its slow-backend warning.
                if (waitingTime > 5000) {
                    serverSlowCount++;
                }
            }
        }
        
        if (stats.successRequests > 0) {
            // Integer division truncates; for example, 1005 ms over 2 successes gives 502.
            stats.avgDuration = totalDuration / stats.successRequests;
            stats.avgWaitingTime = totalWaitingTime / stats.successRequests;
        }
        
        // The rates divide by all requests, failures included; for example, 3 slow successes among
        // 10 records give 0.3.
        stats.slowNetworkRate = (float) slowNetworkCount / requests.size();
        stats.serverSlowRate = (float) serverSlowCount / requests.size();
        
        return stats;
    }
    
    // ==================== Network Info ====================
    
    /**
     * 获取当前网络类型
     * @return WiFi, 5G, 4G, 3G, 2G, 移动网络, 未连接, 其他, Unknown
     */
    public static String getNetworkType() {
        // Before init there is no context to query, so the type is reported as unknown.
        if (appContext == null) {
            return "Unknown";
        }
        
        ConnectivityManager cm = (ConnectivityManager) 
            appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return "Unknown";
        }
        
        NetworkInfo ni = cm.getActiveNetworkInfo();
        // A missing or disconnected active network reports as not connected instead of a type.
        if (ni == null || !ni.isConnected()) {
            return "未连接";
        }
        
        switch (ni.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return "WiFi";
                
            case ConnectivityManager.TYPE_MOBILE:
                // Mobile connections are refined to a generation by the telephony lookup.
                return getMobileNetworkType();
                
            default:
                return "其他";
        }
    }
    
    /**
     * 获取移动网络类型
     */
    private static String getMobileNetworkType() {
        if (appContext == null) {
            return "移动网络";
        }
        
        try {
            TelephonyManager tm = (TelephonyManager) 
                appContext.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm == null) {
                return "移动网络";
            }
            
            // Numbers not listed below fall through to the generic mobile label.
            int networkType = tm.getNetworkType();
            // 使用常量值：5G=20, 4G=13, 3G=3,5,6,8,9,10,12,14,15, 2G=1,2,4,7,11
            switch (networkType) {
                case 20: // TelephonyManager.NETWORK_TYPE_NR (5G)
                    return "5G";
                    
                case 13: // TelephonyManager.NETWORK_TYPE_LTE (4G)
                    return "4G";
                    
                case 3:  // UMTS
                case 5:  // EVDO_0
                case 6:  // EVDO_A
                case 8:  // HSDPA
                case 9:  // HSUPA
                case 10: // HSPA
                case 12: // EVDO_B
                case 14: // EHRPD
                case 15: // HSPAP
                    return "3G";
                    
                case 1:  // GPRS
                case 2:  // EDGE
                case 4:  // CDMA
                case 7:  // 1xRTT
                case 11: // IDEN
                    return "2G";
                    
                default:
                    return "移动网络";
            }
        } catch (Exception e) {
            // Any exception from the telephony lookup yields the generic mobile label instead of
            // reaching the caller.
            return "移动网络";
        }
    }
    
    /**
     * 获取网络是否可用
     */
    public static boolean isNetworkAvailable() {
        if (appContext == null) {
            return false;
        }
        
        ConnectivityManager cm = (ConnectivityManager) 
            appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        
        NetworkInfo ni = cm.getActiveNetworkInfo();
        // True only when an active network exists and reports itself connected; false before init.
        return ni != null && ni.isConnected();
    }
    
    // ==================== Statistics Data Class ====================
    
    /**
     * 网络请求统计数据
     */
    public static class NetworkStatistics {
        public int totalRequests;           // 总请求数
        public int successRequests;         // 成功请求数
        public int failedRequests;          // 失败请求数
        public int networkErrorCount;       // 网络错误数
        public int serverErrorCount;        // 服务器错误数
        public long avgDuration;            // 平均耗时(ms)
        public long avgWaitingTime;         // 平均等待时间(ms)
        public float slowNetworkRate;       // 慢网络占比
        public float serverSlowRate;        // 后端慢占比
        
        @Override
        public String toString() {
            // The rates are fractions stored from 0 to 1, shown as percentages with one decimal;
            // for example, 0.25 prints as 25.0%.
            return String.format(
                "网络统计:\n" +
                "总请求: %d\n" +
                "成功: %d, 失败: %d\n" +
                "网络错误: %d, 服务器错误: %d\n" +
                "平均耗时: %dms\n" +
                "平均等待: %dms\n" +
                "慢网比率: %.1f%%\n" +
                "后端慢比率: %.1f%%",
                totalRequests, 
                successRequests, 
                failedRequests,
                networkErrorCount,
                serverErrorCount,
                avgDuration,
                avgWaitingTime,
                slowNetworkRate * 100,
                serverSlowRate * 100
            );
        }
    }
}

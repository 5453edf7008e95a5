/*
 * Subscribes once, in init, to NetworkMonitorManager's completion and failure callbacks. It writes
 * a log analysis for each failed request and for each completed request of 3 seconds or more, and
 * it can also send analytics events through MobAgentUtils. Each analysis call may start a daemon
 * thread that checks the manager's recent requests every 10 seconds and reports calls still open
 * past 15 seconds. That thread stops itself once no request is unfinished, and the callbacks also
 * stop it after each request ends. All state lives in static fields that the callback code and the
 * monitor thread share.
 */
package com.eltaria.net.monitor;

import android.content.Context;
import android.util.Log;
import android.util.Pair;

import com.eltaria.base.common.MobAgentUtils;

import org.json.JSONObject;

/**
 * 网络性能监控Helper类
 * 
 * 功能：
 * 1. 自动启动监控并订阅回调
 * 2. 实时分析能否区分用户网络 vs 后端API问题
 * 3. 统计报告
 * 4. 自动检测超长请求并上报埋点
 */
public class NetworkPerformanceMonitor {

    private static final String TAG = "NetPerf";
    /**
     * Set only after the callback is registered, so any later call to init returns at once and
     * keeps the first context and callback.
     */
    private static boolean isInitialized = false;
    /**
     * Holds the application context and stays null until init runs. Every analytics path checks it
     * before reporting.
     */
    private static Context appContext;
    
    // 超长请求监控
    private static volatile boolean isMonitoring = false;  // 默认false，需要时才启动
    /**
     * Written together with isMonitoring inside the synchronized start and stop methods.
     * isMonitoring is volatile, so the monitor loop sees the value stopMonitor clears.
     */
    private static Thread monitorThread;
    /**
     * Compared with a strict greater-than, so a request open for exactly 15000 ms is not yet
     * reported.
     */
    private static final long LONG_REQUEST_THRESHOLD = 15000;  // 15秒
    /**
     * Read on every loop pass, so disabling it through the setter ends a running thread after its
     * current sleep.
     */
    private static boolean enableLongRequestMonitor = true;
    
    // 埋点配置
    private static boolean enableAnalytics = false;  // 是否启用埋点上报
    /**
     * Only controls the extra debug dump of getDiagnosticInfo in analyzePerformance.
     */
    private static boolean enableDetailedLog = true;  // 是否启用详细日志

    /**
     * 分析失败原因 - 判断是网络问题还是后端问题
     */
    private static void analyzeFailure(NetworkStageInfo info) {
        // The monitor is started before the analysis, so a failure that arrives while other calls
        // are still open begins long-request watching.
        try {
            // 启动监控（用于检测超长请求）
            startLongRequestMonitorIfNeeded();
            
            StringBuilder log = new StringBuilder();
            log.append("\n========== 请求失败分析 ==========\n");
            log.append("URL: ").append(info.url).append("\n");
            log.append("错误类型: ").append(info.errorType).append("\n");
            log.append("错误信息: ").append(info.errorMessage).append("\n");
            
            log.append("\n【问题定位】\n");
            
            // Network issue is tested first, so a request that matches both checks is reported as
            // a user network problem.
            if (info.isNetworkIssue()) {
                log.append("❌ 用户网络问题\n");
                log.append("类型: DNS失败、连接超时或网络断开\n");
                log.append("建议: 这不是后端问题，是用户网络环境问题\n");
            } else if (info.isServerIssue()) {
                log.append("❌ 服务器错误\n");
                log.append("HTTP状态码: ").append(info.responseCode).append("\n");
                log.append("建议: 检查后端服务\n");
            } else {
                log.append("❌ 其他错误\n");
                log.append("建议: 查看详细错误信息\n");
            }
            
            log.append("=====================================");
            Log.e(TAG, log.toString());
            
            // 上报失败请求埋点
            if (enableAnalytics && appContext != null) {
                // enableAnalytics starts false, so nothing is sent until setAnalyticsEnabled(true)
                // is called, whatever the log shows.
                reportFailureAnalytics(info);
            }
            
        } catch (Throwable e) {
            Log.e(TAG, "分析失败原因异常(已忽略): " + e.getMessage(), e);
        }
    }

    /**
     * 分析性能问题 - 各层耗时统计
     */
    private static void analyzePerformance(NetworkStageInfo info) {
        try {
            // 启动监控（用于检测超长请求）
            startLongRequestMonitorIfNeeded();
            
            // Each phase duration comes from NetworkStageInfo. A phase of zero or less is left out
            // of the breakdown below.
            long total = info.getTotalDuration();
            long waiting = info.getWaitingDuration();
            long dns = info.getDnsDuration();
            long connect = info.getConnectDuration();
            
            // 只记录慢请求（>3秒）
            if (total < 3000) {
                return;  // 快请求不记录，避免日志过多
            }
            
            StringBuilder log = new StringBuilder();
            log.append("\n========== 慢速请求检测 ==========\n");
            log.append("URL: ").append(info.url).append("\n");
            log.append("总耗时: ").append(total).append("ms\n");
            
            // 各层耗时
            log.append("\n【各层耗时】\n");
            
            // Per-phase warning limits are DNS over 1000 ms, connect over 2000 ms and backend
            // waiting over 5000 ms.
            if (dns > 0) {
                log.append("  DNS解析: ").append(dns).append("ms");
                if (dns > 1000) log.append(" ⚠️ 慢");
                log.append("\n");
            }
            
            if (connect > 0) {
                log.append("  TCP连接: ").append(connect).append("ms");
                if (connect > 2000) log.append(" ⚠️ 慢");
                log.append("\n");
            }
            
            if (waiting > 0) {
                log.append("  后端处理: ").append(waiting).append("ms");
                if (waiting > 5000) log.append(" ⚠️ 慢");
                log.append("\n");
            }
            
            // 定位问题
            log.append("\n【问题定位】\n");
            
            // Backend slowness takes priority over the network checks. Example: total 8000 and
            // waiting 6000 print a backend share of 75.0%. total is at least 3000 here, so the
            // division cannot be by zero.
            if (waiting > 5000) {
                log.append("❌ 后端API处理慢！");
                log.append("后端耗时占比: ").append(String.format("%.1f%%", waiting * 100.0 / total)).append("\n");
                log.append("建议: 联系后端优化接口\n");
            } else if (info.isSlowNetwork()) {
                log.append("⚠️ 用户网速慢\n");
                log.append("建议: 优化数据大小或使用缓存\n");
            } else if (dns > 1000 || connect > 2000) {
                log.append("⚠️ 网络连接慢\n");
                log.append("建议: 可能是用户网络环境问题\n");
            }
            
            log.append("=====================================");
            
            Log.w(TAG, log.toString());
            
            if (enableDetailedLog) {
                Log.d(TAG, info.getDiagnosticInfo());
            }
            
            // 上报慢速请求埋点
            if (enableAnalytics && appContext != null) {
                // The waiting and total values already computed are passed on, so the event
                // matches the logged numbers.
                reportSlowRequestAnalytics(info, waiting, total);
            }
            
        } catch (Throwable e) {
            Log.e(TAG, "分析性能异常(已忽略): " + e.getMessage(), e);
        }
    }
    
    /**
     * 检查长时间未完成的请求
     */
    private static void checkLongRequests() {
        try {
            long now = System.currentTimeMillis();
            
            // A call counts as finished once callEndTime is positive. Only the rest are timed.
            java.util.List<NetworkStageInfo> recentRequests = NetworkMonitorManager.getRecentRequests();
            
            for (NetworkStageInfo info : recentRequests) {
                // 跳过已完成的请求
                if (info.callEndTime > 0) {
                    continue;
                }
                
                // 计算请求耗时
                long duration = now - info.callStartTime;
                
                // 检查是否超过阈值
                if (duration > LONG_REQUEST_THRESHOLD) {
                    // This runs on every 10-second pass, so a request that stays open is logged
                    // again each time.
                    logLongRequest(info, duration);
                }
            }
        } catch (Exception e) {
            // The exception is logged and swallowed, so one bad scan does not end the monitor
            // loop.
            Log.e(TAG, "检查超长请求失败: " + e.getMessage());
        }
    }
    
    /**
     * 记录超长请求
     */
    private static void logLongRequest(NetworkStageInfo info, long duration) {
        String log = String.format(
            "\n========== 检测到超长请求 ==========\n" +
            "URL: %s\n" +
            "已耗时: %dms (超过%dms阈值)\n" +
            "状态: 请求进行中...\n" +
            "提示: 可能是网络极慢或后端无响应\n" +
            "=====================================",
            info.url,
            duration,
            LONG_REQUEST_THRESHOLD
        );
        
        // The warning is written on every pass. Only the analytics event below is limited to once.
        Log.w(TAG, log);
        
        // 上报超长请求埋点（只上报一次）
        if (enableAnalytics && appContext != null && !info.isFailed) {
            reportLongRequestAnalytics(info, duration);
            info.isFailed = true;  // 标记已上报，避免重复上报
        }
    }
    
    /**
     * 检查是否还有未完成的请求
     */
    private static boolean hasUnfinishedRequests() {
        try {
            java.util.List<NetworkStageInfo> recentRequests = NetworkMonitorManager.getRecentRequests();
            for (NetworkStageInfo info : recentRequests) {
                // Any entry with callEndTime still 0 keeps monitoring alive. If the scan throws,
                // this method returns false, which prevents a start and ends a running loop.
                if (info.callEndTime == 0) {
                    return true;  // 有未完成的请求
                }
            }
        } catch (Exception e) {
            // 忽略异常
        }
        return false;
    }
    
    /**
     * 启动超长请求监控（按需启动）
     */
    private static synchronized void startLongRequestMonitorIfNeeded() {
        try {
            // The method is synchronized and checks isMonitoring, so concurrent callbacks cannot
            // launch two threads.
            if (!enableLongRequestMonitor || isMonitoring) {
                return;  // 未启用或已在运行
            }
            
            // 检查是否有未完成的请求
            if (!hasUnfinishedRequests()) {
                return;  // 没有请求，不需要监控
            }
            
            // Set before the thread is created, so the loop condition already holds on its first
            // check.
            isMonitoring = true;
            
            monitorThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Log.d(TAG, "超长请求监控已启动（阈值: " + LONG_REQUEST_THRESHOLD + "ms）");
                        
                        // The loop ends when stopMonitor clears isMonitoring, when the setter
                        // disables monitoring, when no request is unfinished, or when the thread
                        // is interrupted.
                        while (isMonitoring && enableLongRequestMonitor) {
                            try {
                                // 每10秒检查一次
                                Thread.sleep(10000);
                                
                                // 检查是否还有未完成的请求
                                if (!hasUnfinishedRequests()) {
                                    // 所有请求都已完成，停止监控
                                    stopMonitor();
                                    // stopMonitor, called from inside the thread, interrupts this
                                    // same thread and clears monitorThread. The break exits before
                                    // the pending interrupt can matter.
                                    break;
                                }
                                
                                checkLongRequests();
                                
                            } catch (InterruptedException e) {
                                // An interrupt from stopMonitor, triggered by a callback, wakes
                                // the sleep early and ends the loop.
                                break;
                            } catch (Throwable e) {
                                Log.e(TAG, "检查请求异常(已忽略): " + e.getMessage());
                            }
                        }
                        
                        Log.d(TAG, "超长请求监控已停止");
                    } catch (Throwable e) {
                        Log.e(TAG, "监控线程异常(已停止): " + e.getMessage(), e);
                        // Clearing the flag after an unexpected error lets a later analysis call
                        // start a fresh thread.
                        isMonitoring = false;
                    }
                }
            }, "NetworkMonitor-LongRequest");
            
            // As a daemon, the thread does not keep the JVM alive while it sleeps.
            monitorThread.setDaemon(true);
            monitorThread.start();
            
        } catch (Throwable e) {
            Log.e(TAG, "启动监控失败(已忽略): " + e.getMessage(), e);
            // Resetting the flag lets the next call try again if thread creation or start failed.
            isMonitoring = false;
        }
    }
    
    /**
     * 停止监控
     */
    private static synchronized void stopMonitor() {
        try {
            // The guard makes repeated calls harmless. A thread that already cleared isMonitoring
            // itself leaves monitorThread set until the next start replaces it.
            if (isMonitoring) {
                isMonitoring = false;
                
                if (monitorThread != null) {
                    monitorThread.interrupt();
                    monitorThread = null;
                }
            }
        } catch (Throwable e) {
            Log.e(TAG, "停止监控异常(已忽略): " + e.getMessage());
        }
    }
    
    /**
     * 请求结束后检查并停止监控
     */
    private static void checkAndStopMonitor() {
        try {
            // Runs after each callback's analysis, so once no request in the list is unfinished,
            // the thread stops now instead of at its next wake-up.
            if (isMonitoring && !hasUnfinishedRequests()) {
                stopMonitor();
            }
        } catch (Throwable e) {
            Log.e(TAG, "检查监控状态异常(已忽略): " + e.getMessage());
        }
    }
    
    /**
     * 配置：是否启用超长请求监控
     */
    public static void setLongRequestMonitorEnabled(boolean enabled) {
        // Enabling this does not start a thread by itself. A thread starts only on the next
        // analysis call, and only if a request is unfinished.
        enableLongRequestMonitor = enabled;
        Log.i(TAG, "超长请求监控: " + (enabled ? "已开启" : "已关闭"));
    }
    
    /**
     * 配置：是否启用埋点上报
     */
    public static void setAnalyticsEnabled(boolean enabled) {
        // The value is read when each report is made. init logs the value current at that moment.
        enableAnalytics = enabled;
        Log.i(TAG, "埋点上报: " + (enabled ? "已开启" : "已关闭"));
    }
    
    /**
     * 配置：是否启用详细日志
     */
    public static void setDetailedLog(boolean enabled) {
        enableDetailedLog = enabled;
    }
    
    /**
     * 在App启动时初始化监控
     * 
     * @param context 应用上下文
     */
    public static void init(final Context context) {
        if (isInitialized) {
            return;  // 已初始化，避免重复
        }
        
        // 保存应用Context（用于埋点上报）
        appContext = context.getApplicationContext();
        
        // 初始化监控管理器
        NetworkMonitorManager.init(appContext);
        
        // 订阅回调
        NetworkMonitorManager.setCallback(new NetworkMonitorCallback() {
            @Override
            public void onRequestCompleted(NetworkStageInfo info) {
                try {
                    // ✅ 请求成功 - 分析性能
                    analyzePerformance(info);
                    // 检查是否可以停止监控
                    checkAndStopMonitor();
                } catch (Throwable e) {
                    Log.e(TAG, "监控回调异常(已忽略): " + e.getMessage());
                }
            }
            
            @Override
            public void onRequestFailed(NetworkStageInfo info) {
                try {
                    // ❌ 请求失败 - 分析原因
                    analyzeFailure(info);
                    // 检查是否可以停止监控
                    checkAndStopMonitor();
                } catch (Throwable e) {
                    Log.e(TAG, "监控回调异常(已忽略): " + e.getMessage());
                }
            }
        });
        
        isInitialized = true;
        Log.i(TAG, "网络性能监控已启动 (埋点: " + (enableAnalytics ? "开启" : "关闭") + ")");
    }

    /**
     * 手动触发统计报告
     */
    public static void printStatistics() {
        String report = getStatisticsReport();
        Log.i(TAG, report);
    }
    
    /**
     * 获取统计报告字符串
     */
    public static String getStatisticsReport() {
        NetworkMonitorManager.NetworkStatistics stats = NetworkMonitorManager.getStatistics();
        
        // The early return keeps the percentage divisions below from dividing by zero.
        if (stats.totalRequests == 0) {
            return "暂无数据";
        }
        
        StringBuilder report = new StringBuilder();
        report.append("========== 网络统计 ==========\n");
        report.append("时间范围: 最近 ").append(stats.totalRequests).append(" 个请求\n");
        report.append("\n【请求统计】\n");
        report.append("  总请求: ").append(stats.totalRequests).append("\n");
        // Counts are turned into percentages of the total. Example: 45 successes out of 60 print
        // 75.0%.
        report.append("  成功: ").append(stats.successRequests).append(" (")
              .append(String.format("%.1f%%", stats.successRequests * 100.0 / stats.totalRequests)).append(")\n");
        report.append("  失败: ").append(stats.failedRequests).append(" (")
              .append(String.format("%.1f%%", stats.failedRequests * 100.0 / stats.totalRequests)).append(")\n");
        
        report.append("\n【性能指标】\n");
        report.append("  平均耗时: ").append(stats.avgDuration).append("ms\n");
        report.append("  平均等待: ").append(stats.avgWaitingTime).append("ms");
        report.append(" (后端处理时间)\n");
        
        report.append("\n【问题分析】\n");
        report.append("  网络错误: ").append(stats.networkErrorCount).append(" (")
              .append(String.format("%.1f%%", stats.networkErrorCount * 100.0 / stats.totalRequests)).append(")\n");
        report.append("  服务器错误: ").append(stats.serverErrorCount).append(" (")
              .append(String.format("%.1f%%", stats.serverErrorCount * 100.0 / stats.totalRequests)).append(")\n");
        // The two rates are fractions from the manager, so they are multiplied by 100 instead of
        // being divided by the total.
        report.append("  慢速网络: ").append(String.format("%.1f%%", stats.slowNetworkRate * 100))
              .append("\n");
        report.append("  后端响应慢: ").append(String.format("%.1f%%", stats.serverSlowRate * 100))
              .append("\n");
        
        report.append("\n【结论】\n");
        // Server slowness above 0.3 wins first. Otherwise a network error share above 0.1 is
        // flagged. Example: 2 network errors in 10 requests give 0.2, which selects the network
        // line when serverSlowRate is at most 0.3.
        if (stats.serverSlowRate > 0.3) {
            report.append("⚠️ 后端性能问题较多，建议优化API\n");
        } else if (stats.networkErrorCount * 1.0 / stats.totalRequests > 0.1) {
            report.append("⚠️ 用户网络问题较多\n");
        } else {
            report.append("✅ 整体性能良好\n");
        }
        report.append("=============================");
        
        return report.toString();
    }
    
    /**
     * 清空统计数据
     */
    public static void clearStatistics() {
        // Empties the manager's request list, which is the same list hasUnfinishedRequests and
        // checkLongRequests read.
        NetworkMonitorManager.clearRequests();
        Log.i(TAG, "统计数据已清空");
    }
    
    /**
     * 简化URL用于上报（去掉协议、域名和查询参数，保留路径后50字符）
     */
    private static String simplifyUrl(String url) {
        if (url == null || url.isEmpty()) {
            return "unknown";
        }
        
        try {
            // 移除协议
            int protocolIndex = url.indexOf("://");
            if (protocolIndex > 0) {
                url = url.substring(protocolIndex + 3);
            }
            
            // 移除域名，保留路径
            int pathIndex = url.indexOf('/');
            if (pathIndex > 0) {
                url = url.substring(pathIndex);
            }
            
            // 移除查询参数
            int queryIndex = url.indexOf('?');
            if (queryIndex > 0) {
                url = url.substring(0, queryIndex);
            }
            
            // 限制长度（保留后面50字符）
            if (url.length() > 50) {
                url = url.substring(url.length() - 50);
            }
            
            return url;
        } catch (Exception e) {
            return "parse_error";
        }
    }
    
    /**
     * 上报失败请求埋点
     */
    private static void reportFailureAnalytics(NetworkStageInfo info) {
        try {
            if (appContext == null) {
                return;
            }
            
            // 简化URL
            String simplifiedUrl = simplifyUrl(info.url);
            
            // 判断问题类型
            String problemType;
            // Uses the same order as analyzeFailure, so the event label matches the logged
            // conclusion.
            if (info.isNetworkIssue()) {
                problemType = "用户网络问题";
            } else if (info.isServerIssue()) {
                problemType = "服务器错误";
            } else {
                problemType = "其他错误";
            }
            
            // 错误消息（截断）
            String errorMsg = info.errorMessage != null ? info.errorMessage : "";
            // A null message becomes empty, and a longer one is cut to its first 30 characters.
            if (errorMsg.length() > 30) {
                errorMsg = errorMsg.substring(0, 30);
            }
            
            // 使用JSONObject构造
            JSONObject json = new JSONObject();
            json.put("url", simplifiedUrl);
            json.put("p", problemType);
            json.put("e", info.errorType != null ? info.errorType : "");
            json.put("m", errorMsg);
            // Short keys keep the payload small. The whole object is sent as one "content" string.
            json.put("c", info.responseCode);
            
            String contentStr = json.toString();
            
            // 上报埋点
            Pair<String, String> pair = new Pair<>("content", contentStr);
            MobAgentUtils.addAgent(appContext, "net_request_failed", pair);
            
            Log.d(TAG, "已上报失败请求埋点: " + simplifiedUrl + " (" + problemType + ")");
        } catch (Throwable e) {
            Log.e(TAG, "上报失败请求埋点失败(已忽略): " + e.getMessage());
        }
    }
    
    /**
     * 上报慢速请求埋点
     */
    private static void reportSlowRequestAnalytics(NetworkStageInfo info, long waitingTime, long totalTime) {
        try {
            if (appContext == null) {
                return;
            }
            
            // 简化URL
            String simplifiedUrl = simplifyUrl(info.url);
            
            // 判断慢的原因
            String slowReason;
            // Follows the same priority as analyzePerformance. The else branch also covers cases
            // where that method printed no conclusion.
            if (waitingTime > 5000) {
                slowReason = "后端API慢";
            } else if (info.isSlowNetwork()) {
                slowReason = "用户网速慢";
            } else {
                slowReason = "网络连接慢";
            }
            
            // 使用JSONObject构造
            JSONObject json = new JSONObject();
            json.put("url", simplifiedUrl);
            json.put("t", totalTime);
            json.put("p", slowReason);
            json.put("c", info.responseCode);
            
            String contentStr = json.toString();
            
            // 上报埋点
            Pair<String, String> pair = new Pair<>("content", contentStr);
            MobAgentUtils.addAgent(appContext, "net_request_slow", pair);
            
            Log.d(TAG, "已上报慢速请求埋点: " + simplifiedUrl + " (" + slowReason + ")");
        } catch (Throwable e) {
            Log.e(TAG, "上报慢速请求埋点失败(已忽略): " + e.getMessage());
        }
    }
    
    /**
     * 上报超长请求埋点
     */
    private static void reportLongRequestAnalytics(NetworkStageInfo info, long duration) {
        try {
            if (appContext == null) {
                return;
            }
            
            // 简化URL
            String simplifiedUrl = simplifyUrl(info.url);
            
            // 使用JSONObject构造
            JSONObject json = new JSONObject();
            json.put("url", simplifiedUrl);
            json.put("t", duration);
            // There is no response code here, because the request has not finished when this runs.
            json.put("p", "超长未完成");
            
            String contentStr = json.toString();
            
            // 上报埋点
            Pair<String, String> pair = new Pair<>("content", contentStr);
            MobAgentUtils.addAgent(appContext, "net_request_timeout", pair);
            
            Log.d(TAG, "已上报超长请求埋点: " + simplifiedUrl);
        } catch (Throwable e) {
            Log.e(TAG, "上报超长请求埋点失败(已忽略): " + e.getMessage());
        }
    }
}

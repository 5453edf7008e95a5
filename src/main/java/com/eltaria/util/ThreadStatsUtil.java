/*
 * Groups the process's live threads into labelled buckets by testing each thread name against an
 * ordered chain of name rules, then logs the count per bucket, largest first. printSimpleStats can
 * be called once on its own. startMonitor and stopMonitor drive a single Runnable on a main-looper
 * Handler that repeats that log, followed by BoundedIOExecutor.printStatus, every
 * monitorIntervalMs. The isMonitoring flag and the interval are static state shared by the start
 * path, the stop path and the repeating Runnable, so at most one repeating chain runs per process.
 */
package com.eltaria.util;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * 线程统计工具类 按来源/功能归类，快速定位线程数量过多的问题
 * 自动监控时会同时打印 BoundedIOExecutor 的状态
 */
public class ThreadStatsUtil {

    private static final String TAG = "ThreadStats";
    /**
     * Bound to the main looper, so every scheduled monitor run executes on the main thread
     * whichever thread called startMonitor; the thread walk in printSimpleStats therefore takes
     * main-thread time on each tick.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set by startMonitor and cleared by stopMonitor. It stops a second start from posting a
     * second chain, and it makes a run that begins after stopMonitor return without logging or
     * reposting.
     */
    private static boolean isMonitoring = false;
    /**
     * Overwritten by each successful startMonitor and read again by monitorRunnable every time it
     * reposts itself.
     */
    private static int monitorIntervalMs = 3000;

    /**
     * 线程名归类
     */
    private static String categorizeThread(String name) {
        // Tests run top to bottom and the first match wins, so a specific pattern must sit above
        // any broader prefix or substring test that would also accept the name. String.matches
        // needs the whole name to fit the regex: "csj_pb_12" is caught on the next test, while
        // "csj_pb_x" falls through to the plain "csj_" prefix test. Null and empty names share the
        // "unknown" bucket.
        if (name == null || name.isEmpty()) return "unknown";

        // 穿山甲 SDK (Pangle/CSJ)
        if (name.matches("csj_pb_\\d+")) return "穿山甲(csj_pb)";
        if (name.startsWith("csj_OkHttp")) return "穿山甲(csj_OkHttp)";
        if (name.equals("csj-p-wp")) return "穿山甲(csj-p-wp)";
        if (name.startsWith("csj_")) return "穿山甲";

        // 字节跳动
        if (name.startsWith("tt-net") || name.startsWith("TTOK-HTTPDNS")) return "字节(tt-net)";
        if (name.startsWith("TTDefaultExecutors")) return "字节(TTDefault)";
        if (name.startsWith("TTScheduledExecutors")) return "字节(TTScheduled)";
        if (name.contains("bd_tracker") || name.contains("bd_monitor") || name.equals("bd_tracker_w") || name.equals("bd_tracker_n")) {
            return "字节(bd_tracker)";
        }
        if (name.contains("pangle")) return "穿山甲(pangle)";

        // RxJava
        if (name.startsWith("RxCachedThreadScheduler")) return "RxJava(Cached)";
        if (name.startsWith("RxComputationThreadPool")) return "RxJava(Computation)";
        if (name.startsWith("RxSingleThread")) return "RxJava(Single)";
        if (name.startsWith("RxSchedulerPurge")) return "RxJava(Purge)";
        if (name.startsWith("RxNewThreadScheduler")) return "RxJava(NewThread)";
        if (name.equals("RxCachedWorkerPoolEvictor-1")) return "RxJava(Evictor)";
        if (name.startsWith("RxIO-Bounded")) return "RxIO-Bounded(已优化)";  // 有界线程

        // 极光
        if (name.startsWith("JCore") || name.startsWith("JPush")) return "极光(JCore/JPush)";
        // Whole-name regex: a lowercase word between "jg_" and "_pool_thread", then digits, as in
        // "jg_net_pool_thread3". Other "jg_" names fall to the prefix test on the next line.
        if (name.matches("jg_[a-z]+_pool_thread\\d+")) return "极光(jg_pool)";
        if (name.startsWith("jg_")) return "极光";

        // 腾讯 TIM
        if (name.contains("TIM") || name.contains("tuikit")) return "腾讯IM";
        if (name.contains("liteav") || name.contains("TRTC")) return "腾讯TRTC";
        if (name.startsWith("th_TxThreadMonitor")) return "腾讯(th_Tx)";

        // ThreadPool-* (系统或其他库自动创建的线程池)
        if (name.matches("pool-\\d+-thread-\\d+")) return "ThreadPool(pool-*)";

        // 美摄 SDK
        if (name.contains("Nvs") || name.contains("nvs") || name.contains("veltatix")) return "美摄SDK";

        // Taku 广告
        if (name.contains("anythink") || name.contains("taku")) return "Taku广告";

        // 友盟
        if (name.contains("UMEng") || name.contains("umeng")) return "友盟";

        // 阿里云
        if (name.contains("alicloud") || name.contains("utdid")) return "阿里云";

        // 华为
        if (name.contains("NetworkKit") || name.contains("GRS")) return "华为(NetworkKit)";
        if (name.contains("FormalHASDK")) return "华为(HASDK)";
        if (name.contains("DredgeHandler")) return "华为(Dredge)";
        if (name.contains("keva/Keva")) return "华为(Keva)";
        if (name.startsWith("npth") || name.contains("npth")) return "华为(npth)";
        if (name.equals("default_npth_thread")) return "华为(npth)";
        if (name.contains("mssdk")) return "华为(mssdk)";
        if (name.equals("MSSR")) return "华为(MSSR)";

        // Bugly/崩溃监控
        if (name.contains("Bugly")) return "Bugly";

        // Glide/网络库
        if (name.startsWith("glide-")) return "Glide";
        if (name.startsWith("OkHttp")) return "OkHttp";
        if (name.equals("Okio Watchdog")) return "Okio";

        // ARouter
        if (name.startsWith("ARouter task pool")) return "ARouter";

        // AppExecutors
        if (name.equals("diskIO")) return "AppExecutor(diskIO)";
        if (name.equals("computeIO")) return "AppExecutor(computeIO)";

        // Timer/AsyncTask
        if (name.startsWith("Timer-")) return "Timer";
        if (name.startsWith("AsyncTask #")) return "AsyncTask";
        if (name.contains("HandlerThread")) return "HandlerThread";
        if (name.equals("cached-pool-1-thread-0")) return "cached-pool";
        if (name.contains("cached-pool")) return "cached-pool";

        // ThreadPoolForeg / SeqIO 相关
        if (name.equals("ThreadPoolForeg")) return "ThreadPoolForeg";
        if (name.equals("SeqIO-pool-1")) return "SeqIO";

        // network_request_pool
        if (name.equals("network_request_pool")) return "network_request_pool";

        // myThreadPool
        if (name.equals("myThreadPool thread:0")) return "myThreadPool";
        if (name.equals("work_thread")) return "work_thread";

        // Kotlin 协程
        if (name.startsWith("DefaultDispatcher-worker")) return "Kotlin(Coroutine)";  // Kotlin 协程线程池

        // Jit 编译
        if (name.equals("Jit thread pool worker thread 0")) return "Jit线程池";  // JIT 编译线程池

        // Cronet / ChromiumNetwork
        if (name.equals("CronetInit")) return "Cronet";  // Cronet 初始化线程
        if (name.startsWith("ChromiumNet")) return "Chromium";  // ChromiumNetworkThread、ChromiumNetworkChangeNotifier

        // 监控/性能分析
        if (name.equals("monitor-performance")) return "monitor-performance";  // 性能监控线程
        if (name.contains("LiveSdkInitHelper")) return "LiveSdk";  // 直播 SDK
        if (name.equals("NetWorkSender")) return "NetWorkSender";  // 网络发送线程
        if (name.startsWith("NetNormal#")) return "NetNormal";  // 普通网络请求线程
        if (name.contains("AsyncEventManager")) return "AsyncEventManager";  // 异步事件管理器
        if (name.contains("RequestController")) return "RequestController";  // 请求控制器
        if (name.contains("RequestManager")) return "RequestManager";  // 请求管理器
        if (name.equals("AppEyeUiProbeThread")) return "AppEye";  // AppEye 性能监控
        if (name.equals("Profile Saver")) return "ProfileSaver";  // 配置文件保存

        // 其他常见 SDK
        if (name.equals("tea_log_compress")) return "字节(tea_log)";
        if (name.startsWith("lynx")) return "字节(lynx)";    // 字节跳动 Lynx 框架
        if (name.startsWith("Lynx")) return "字节(Lynx)";    // 字节跳动 Lynx 框架
        if (name.equals("asm/base/LLog")) return "字节(asm)";
        if (name.contains("xecutorUtil")) return "ExecutorUtil";
        if (name.contains("ECFontHelper")) return "ECFontHelper";

        // 字节其他 SDK
        if (name.startsWith("TT") && name.contains("Thread")) return "字节(TT)";

        // 易盾
        if (name.equals("YDHandler")) return "易盾(YDHandler)";

        // WebSocket
        if (name.contains("WebSocket")) return "WebSocket";

        // 定位
        if (name.contains("GeoLocation") || name.contains("loc_nlp")) return "定位服务";

        // EasyFloat
        if (name.contains("easyfloat")) return "EasyFloat";

        // 系统常见线程 - 全部归类到"系统线程"
        if (name.equals("main")) return "系统线程";
        if (name.startsWith("Finalizer")) return "系统线程";
        if (name.startsWith("ReferenceQueue")) return "系统线程";
        if (name.startsWith("HeapTask")) return "系统线程";
        if (name.equals("Signal Catcher")) return "系统线程";
        if (name.startsWith("Binder:")) return "系统线程";
        if (name.startsWith("hwui")) return "系统线程";
        if (name.equals("RenderThread")) return "系统线程";
        if (name.startsWith("RSMessage")) return "系统线程";  // RenderScript 消息
        if (name.startsWith("RSBackground")) return "系统线程";  // RenderScript 后台任务
        if (name.equals("process reaper")) return "系统线程";  // 进程回收
        if (name.contains("queued-work-looper")) return "系统线程";  // Choreographer-queued-work-looper
        if (name.equals("ConnectivityThread")) return "系统线程";  // 网络连接监听
        if (name.equals("FileObserver")) return "系统线程";  // 文件监听
        if (name.contains("background handler")) return "系统线程";  // Network 后台处理
        if (name.equals("ht-display")) return "系统线程";  // 显示相关
        if (name.startsWith("gm_t_")) return "系统线程";  // GM 相关
        if (name.startsWith("sdm_")) return "系统线程";  // WifiSdm 等
        if (name.equals("Profile Saver")) return "系统线程";  // 配置文件保存

        // 通用命名线程（程序员命名但没带 SDK 标识）
        if (name.matches("Thread-\\d+")) return "Thread-*";  // Thread-xxxx 起始名
        if (name.equals("ipaddress")) return "IP地址获取";  // IP 地址获取
        if (name.equals("VClk")) return "VClk";
        // A broad substring test near the end: any name still unmatched that contains lowercase
        // "default" anywhere lands here.
        if (name.contains("default")) return "default";  // defaultExecutor 等

        // 特殊归类
        if (name.contains("new_cell_provider")) return "new_cell";

        // No rule matched, so the raw name becomes its own bucket. Each distinct unrecognised name
        // then shows as a separate line, usually with a count of 1.
        return name;
    }

    /**
     * 打印简单统计（输出到 Logcat）
     */
    public static void printSimpleStats() {
        // Thread.getAllStackTraces returns a snapshot map of the live threads, so the total and
        // the per-bucket counts describe the same moment.
        Map<Thread, StackTraceElement[]> allStacks = Thread.getAllStackTraces();
        int totalThreads = allStacks.size();

        Map<String, Integer> categoryCount = new HashMap<>();
        for (Thread t : allStacks.keySet()) {
            String category = categorizeThread(t.getName());
            // merge puts 1 for a new bucket and adds 1 otherwise. For example, threads named
            // "pool-1-thread-1", "pool-1-thread-2" and "pool-2-thread-1" leave ThreadPool(pool-*)
            // at 3.
            categoryCount.merge(category, 1, Integer::sum);
        }

        StringBuilder sb = new StringBuilder();
        sb.append("\n[ThreadStats] Total: ").append(totalThreads).append("\n");
        // Sorted by count, descending; subtracting two thread counts cannot overflow. Ties have no
        // fixed order because the source is a HashMap. %-40s left-aligns each bucket name in a
        // 40-character column, so counts line up unless a raw name is longer than that.
        categoryCount.entrySet().stream()
                .sorted((a, b) -> b.getValue() - a.getValue())
                .forEach(entry -> sb.append(String.format("  %-40s: %d\n", entry.getKey(), entry.getValue())));

        // One Log.i call carries the whole report so it stays together in Logcat. A very long
        // report may be cut by Logcat's per-entry size limit.
        Log.i(TAG, sb.toString());
    }

    /**
     * 开始自动监控
     */
    public static void startMonitor() {
        // The same 3000 ms serves as both the first delay and the repeat interval.
        startMonitor(3000);
    }

    /**
     * 停止自动监控
     */
    public static void stopMonitor() {
        // If a run reposts itself after removeCallbacks, for instance when stop is called from
        // another thread while a run is underway, that next run sees the cleared flag and ends the
        // chain.
        isMonitoring = false;
        // This works because monitorRunnable is one shared instance, the same object every post
        // used; a fresh Runnable would not match.
        handler.removeCallbacks(monitorRunnable);
        Log.i(TAG, "ThreadStats Monitor stopped");
    }

    /**
     * 开始自动监控线程统计
     */
    public static void startMonitor(int delayMs) {
        // A second start while monitoring is a no-op, including its delayMs. Call stopMonitor
        // first to change the interval.
        if (isMonitoring) return;
        isMonitoring = true;
        // delayMs is also the first delay: nothing is logged until it has passed. For example,
        // startMonitor(5000) logs first after about 5 s and then every 5 s.
        monitorIntervalMs = delayMs;
        Log.i(TAG, "ThreadStats Monitor started, interval=" + delayMs + "ms");
        handler.postDelayed(monitorRunnable, delayMs);
    }

    /**
     * A single static instance, so every postDelayed and removeCallbacks refers to the same
     * object. As a static field it is initialised in textual order when the class loads, after
     * handler and before any method can post it.
     */
    private static final Runnable monitorRunnable = new Runnable() {
        @Override
        public void run() {
            // A run left over after stopMonitor returns here without reposting, which ends the
            // chain.
            if (!isMonitoring) return;
            printSimpleStats();
            // 打印有界线程池状态
            BoundedIOExecutor.printStatus();
            // Reposting only after both logs makes the interval the gap between the end of one run
            // and the start of the next, so the run's own time adds to each period.
            // monitorIntervalMs is reread on every tick.
            handler.postDelayed(this, monitorIntervalMs);
        }
    };
}

/*
 * Keeps a process-wide reporter whose calls all forward to static ZegoReporterJniApi methods.
 * createReporter and destroyReporter guard a single shared instance with the class lock. The
 * native layer is initialised once, on the first create, and uninitialised on destroy. The
 * instance methods check nothing and go straight to the JNI API, so callers must keep the order
 * create, then configure or report, then destroy.
 */
package im.zego.connection;

import im.zego.connection.entity.ZegoReporterOptions;
import im.zego.connection.internal.ZegoReporterJniApi;

public class ZegoReporter {

    /**
     * Reads and writes of this field happen only inside synchronized (ZegoReporter.class) blocks
     * here.
     */
    private volatile static ZegoReporter reporter = null;

    private ZegoReporter(){

    }

    /**
     * 获取一个ZegoReporter单例
     */
    public static ZegoReporter createReporter(String dbPath, ZegoReporterOptions options){
        synchronized (ZegoReporter.class){
            // Only the first call after startup or after a destroy runs init. Later calls return
            // the existing instance and ignore their dbPath and options.
            if (reporter == null) {
                // The field is set before init runs. If init throws, later calls see a non-null
                // reporter and do not run init again.
                reporter = new ZegoReporter();
                ZegoReporterJniApi.init(dbPath, options);
            }
            return reporter;
        }
    }

    /**
     * 释放ZegoReporter单例
     */
    public static void destroyReporter(){
        synchronized (ZegoReporter.class){
            // Skips unInit when no reporter exists, so calling destroy twice is harmless. Clearing
            // the field lets the next createReporter initialise again.
            if (reporter != null) {
                ZegoReporterJniApi.unInit();
                reporter = null;
            }
        }
    }

    /**
     * 即时上报
     */
    public void instantReport(){
        ZegoReporterJniApi.instantReport();
    }

    public void setPackageItemCount(int count){
        ZegoReporterJniApi.setPackageItemCount(count);
    }
    public void setPackageSizeByte(int size){
        ZegoReporterJniApi.setPackageSizeByte(size);
    }
    public void setReportInterval(int interval){
        ZegoReporterJniApi.setReportInterval(interval);
    }
    public void setRetryInterval(int interval){
        ZegoReporterJniApi.setRetryInterval(interval);
    }
    public void setWaitNtpTimeout(int timeout){
        ZegoReporterJniApi.setWaitNtpTimeout(timeout);
    }
    public void setUrl(String url){
        ZegoReporterJniApi.setUrl(url);
    }
    public void setToken(String token){
        ZegoReporterJniApi.setToken(token);
    }
    public void setNtpOffset(int ntpOffset){
        ZegoReporterJniApi.setNtpOffset(ntpOffset);
    }

    /**
     * isImmediately is a boxed Boolean and is passed on as is, null included.
     */
    public void report(String category, String content, int priority, Boolean isImmediately){
        ZegoReporterJniApi.report(category, content, priority, isImmediately);
    }

    public void startReport(String url, String token){
        ZegoReporterJniApi.startReport(url, token);
    }

}

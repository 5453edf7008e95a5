// Stand-in for the native event reporter of the ZEGO connection library (libZegoConnection.so, JNI), which is not here: there is no report service, so every call does nothing and reports are dropped.
package im.zego.connection.internal;

import im.zego.connection.entity.ZegoReporterOptions;

public class ZegoReporterJniApi {
    public static void init(String baseURL, ZegoReporterOptions options) {
    }

    public static void setUrl(String baseURL) {
    }

    public static void setToken(String token) {
    }

    public static void setPackageItemCount(int count) {
    }

    /**
     * The unit is given by the parameter name: milliseconds here, while the other intervals and
     * timeout are in seconds.
     */
    public static void setReportInterval(int millisecond) {
    }

    public static void setWaitNtpTimeout(int second) {
    }

    public static void setRetryInterval(int second) {
    }

    public static void setNtpOffset(int ntpOffset) {
    }

    public static void startReport(String appId, String addition1) {
    }

    public static void instantReport() {
    }

    /**
     * The fourth argument is a boxed Boolean, so null can be passed.
     */
    public static void report(String addtion1, String addtion2, int addtion3, Boolean addtion4) {
    }

    public static void unInit() {
    }

    public static void setPackageSizeByte(int size) {
    }

}

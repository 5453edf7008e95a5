/*
 * Declares native entry points for a reporter: init with a base URL and options; setters for the
 * URL, token, package item count and size, report, wait and retry timing, and NTP offset;
 * startReport with an app ID; per-event report and instantReport; and unInit.
 */
package im.zego.connection.internal;

import im.zego.connection.entity.ZegoReporterOptions;

public class ZegoReporterJniApi {
    public static native void init(String baseURL, ZegoReporterOptions options);

    public static native void setUrl(String baseURL);

    public static native void setToken(String token);

    public static native void setPackageItemCount(int count);

    /**
     * Only the parameter names give the units for this and the other timing setters.
     */
    public static native void setReportInterval(int millisecond);

    public static native void setWaitNtpTimeout(int second);

    public static native void setRetryInterval(int second);

    public static native void setNtpOffset(int ntpOffset);

    public static native void startReport(String appId, String addition1);

    public static native void instantReport();

    public static native void report(String addtion1, String addtion2, int addtion3, Boolean addtion4);

    public static native void unInit();

    public static native void setPackageSizeByte(int size);

}

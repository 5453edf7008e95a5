// Stand-in for the Java crash handler base of the NetEase Yidun base SDK (com.netease.nis.basesdk.crash), which no registry here serves: it builds nothing and uploads nothing by itself.
package com.netease.nis.basesdk.crash;

import java.util.Map;

public abstract class BaseJavaCrashHandler {

    /** The report for one crash: "head" and "data" JSON texts. */
    public abstract Map<String, String> buildCrashInfo(String crashStack);

    /** The report sent when the SDK starts; null for none. */
    public abstract Map<String, String> buildStartInfo();

    /** True when the crash is not the SDK's and is left to the app's own handler. */
    public abstract boolean interceptHandleException(Throwable e);
}

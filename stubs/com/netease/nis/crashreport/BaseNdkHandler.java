// Stand-in for the native crash handler base of the NetEase Yidun crash report library (com.netease.nis.crashreport), which no registry here serves: no native handler is installed.
package com.netease.nis.crashreport;

import java.util.Map;

public abstract class BaseNdkHandler {

    /** The report for one native crash: "head" and "data" JSON texts. */
    public abstract Map<String, String> buildCrashInfo(String crashStack);

    /** The report sent when the SDK starts; null for none. */
    public abstract Map<String, String> buildStartInfo();

    /** True when the crash is not the SDK's and is left alone. */
    public abstract boolean interceptHandleException(String crashStack);
}

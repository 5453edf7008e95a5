/*
 * Shared mutable statics: two host names, a mode string, a retry counter, an index starting at -1
 * and a resolved-IP list, with no synchronization.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.liveness;

import java.util.ArrayList;
import java.util.List;

public final class DetectConfig {
    public static int preferredDnsIndex = -1;
    public static int retryCount = 0;
    public static String dnsMode = "1";
    public static String[] hostNames = {"verify.dun.163.com", "verify.dun.163yun.com"};
    public static List<String> resolvedIps = new ArrayList<>();
}

/*
 * Sends requests for one fixed host to backup hosts when DNS for that host looks tampered with.
 * intercept passes other hosts straight through. For the fixed host it asks isPolluted, which
 * answers from a 30-second per-host cache or else runs checkPollution through the injected Dns and
 * records the result with its time. When the host is polluted, each backup host is tried in list
 * order, and the original request is sent if all of them throw.
 */
package com.eltaria.net;

import android.util.Log;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Dns;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class BackupDomainInterceptor implements Interceptor {
    private static final String TAG = "BackupDomain";
    private static final List<String> BACKUP_HOSTS = Arrays.asList(new String[]{"app01.service.example", "app02.service.example"});
    private static final String ORIGINAL_HOST = "app.service.example";
    private static final long CACHE_TTL_MS = 30000;
    private final Dns dns;
    /**
     * Works with cacheTime and is keyed by host; an entry counts only while its timestamp is under
     * 30000 ms old, e.g. a host checked at t=0 is reused until t=29999 and checked again after
     * that.
     */
    private final Map<String, Boolean> pollutionCache = new ConcurrentHashMap();
    private final Map<String, Long> cacheTime = new ConcurrentHashMap();

    public BackupDomainInterceptor() {
        this(Dns.SYSTEM);
    }

    public BackupDomainInterceptor(Dns dns) {
        this.dns = dns;
    }

    private boolean isPolluted(String host) {
        Long cachedAt = this.cacheTime.get(host);
        if (cachedAt != null && System.currentTimeMillis() - cachedAt.longValue() < 30000) {
            Boolean cached = this.pollutionCache.get(host);
            if (cached != null) {
                return cached.booleanValue();
            }
        }
        boolean polluted = checkPollution(host);
        this.pollutionCache.put(host, Boolean.valueOf(polluted));
        this.cacheTime.put(host, Long.valueOf(System.currentTimeMillis()));
        return polluted;
    }

    private boolean checkPollution(String host) {
        try {
            List<InetAddress> addresses = this.dns.lookup(host);
            for (InetAddress addr : addresses) {
                if (addr != null) {
                    String ip = addr.getHostAddress();
                    if (addr.isLoopbackAddress() || addr.isAnyLocalAddress() || "1.1.1.1".equals(ip)) {
                        Log.w(TAG, "检测到域名被污染: " + host + " -> " + addr.getHostAddress());
                        return true;
                    }
                }
            }
            return false;
        } catch (UnknownHostException e) {
            Log.w(TAG, "域名解析失败，视为被污染: " + host);
            return true;
        }
    }

    public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();
        String host = originalRequest.url().host();
        if (!ORIGINAL_HOST.equals(host)) {
            return chain.proceed(originalRequest);
        }
        if (!isPolluted(host)) {
            return chain.proceed(originalRequest);
        }
        for (String backupHost : BACKUP_HOSTS) {
            // Only the host changes; scheme, port, path, query, headers and body are kept.
            Request backupRequest = originalRequest.newBuilder().url(originalRequest.url().newBuilder().host(backupHost).build()).build();
            try {
                Log.w(TAG, "原始域名被污染，切换到备用域名: " + backupHost);
                return chain.proceed(backupRequest);
            } catch (IOException e) {
                Log.w(TAG, "备用域名连接失败: " + backupHost, e);
            }
        }
        Log.e(TAG, "所有备用域名均失败，尝试使用原始域名");
        return chain.proceed(originalRequest);
    }
}

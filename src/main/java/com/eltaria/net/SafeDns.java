/*
 * Resolves host names for OkHttp, sending most names straight to the wrapped resolver and giving a
 * fixed set of protected domains and their subdomains extra checks. For a protected name, lookup
 * first takes the system answer minus the addresses isPolluted rejects. Only when nothing is left,
 * including when the system lookup threw, does it ask the HTTPDNS resolver, cache first. If both
 * paths come back empty, the caller gets an UnknownHostException.
 */
package com.eltaria.net;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.pdns.DNSResolver;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Dns;

/**
 * 带 HTTPDNS 自动兜底的安全 DNS 解析器。
 *
 * 工作流程：
 *   1. 优先使用系统 DNS
 *   2. 检测解析结果是否被污染（黑洞 IP、回环、无效地址）
 *   3. 污染 或 系统DNS完全失败 → 自动用 HTTPDNS 兜底
 *
 * 保护域名列表：只对这些域名启用 HTTPDNS 兜底，其他域名走纯系统DNS。
 */
public class SafeDns implements Dns {

    private static final String TAG = "SafeDns";

    /** 需要做 DNS 污染检测+兜底保护的域名列表 */
    private static final List<String> PROTECTED_DOMAINS = Arrays.asList(
            "primary-service.example",
            "secondary-service.example",
            "helpdesk-service.example"
    );

    /**
     * Defaults to Dns.SYSTEM, and the second constructor lets another resolver be wrapped; that
     * resolver serves unprotected names directly and is the first step for protected ones.
     */
    private final Dns systemDns;

    public SafeDns() {
        this(Dns.SYSTEM);
    }

    public SafeDns(Dns systemDns) {
        this.systemDns = systemDns;
    }

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        // A null or empty hostname goes to the wrapped resolver unchanged, which decides how it
        // fails.
        if (TextUtils.isEmpty(hostname) || !isProtectedDomain(hostname)) {
            // 非保护域名，走纯系统DNS，不做额外处理
            return systemDns.lookup(hostname);
        }

        // 保护域名：先系统DNS检测，再 HTTPDNS 兜底
        // 1. 系统DNS解析并过滤被污染的结果
        List<InetAddress> systemList = safeLookup(hostname);
        // One surviving address is enough: HTTPDNS is then not consulted, and its answers are
        // never merged with the system ones.
        if (!systemList.isEmpty()) {
            return systemList;
        }

        // 2. 系统DNS无可用结果，用 HTTPDNS 兜底
        List<InetAddress> httpDnsList = lookupByHttpDns(hostname);
        if (httpDnsList.isEmpty()) {
            throw new UnknownHostException("SafeDns 无法解析安全域名: " + hostname
                    + "（系统DNS被污染，HTTPDNS也失败）");
        }
        Log.w(TAG, "系统DNS被污染，HTTPDNS兜底成功: " + hostname + " -> " + httpDnsList);
        return httpDnsList;
    }

    /**
     * 系统DNS解析 + 污染检测过滤
     * 过滤掉被污染的IP，只返回安全的解析结果
     */
    private List<InetAddress> safeLookup(String hostname) {
        List<InetAddress> result = new ArrayList<>();
        try {
            // Only UnknownHostException is caught, so a failed system lookup and a fully filtered
            // one both give an empty list and lead to the same fallback.
            List<InetAddress> systemResult = systemDns.lookup(hostname);
            for (InetAddress addr : systemResult) {
                if (isPolluted(addr)) {
                    Log.w(TAG, "DNS解析被污染: " + hostname + " -> " + addr.getHostAddress());
                } else {
                    result.add(addr);
                }
            }
        } catch (UnknownHostException e) {
            Log.w(TAG, "系统DNS解析失败: " + hostname);
        }
        return result;
    }

    /**
     * HTTPDNS兜底解析
     * 先查本地缓存，缓存无结果时再向 HTTPDNS 查询
     */
    private List<InetAddress> lookupByHttpDns(String hostname) {
        List<InetAddress> result = new ArrayList<>();
        try {
            DNSResolver resolver = DNSResolver.getInstance();
            // A null or empty cached answer falls through to a direct query on the same resolver.
            String[] ips = resolver.getIpv4ByHostFromCache(hostname, true);
            if (ips == null || ips.length == 0) {
                // 缓存无结果，直接查询
                ips = resolver.getIPsV4ByHost(hostname);
            }
            if (ips != null) {
                for (String ip : ips) {
                    try {
                        // Each returned string is parsed on its own, so one malformed entry is
                        // logged and dropped while the rest are kept.
                        result.add(InetAddress.getByName(ip));
                    } catch (UnknownHostException e) {
                        Log.e(TAG, "HTTPDNS返回的IP格式错误: " + ip);
                    }
                }
            }
        } catch (Exception e) {
            // Any other failure from the resolver, including getInstance, is logged and becomes an
            // empty list, which lookup reports through its own exception.
            Log.e(TAG, "HTTPDNS解析异常: " + hostname, e);
        }
        return result;
    }

    /**
     * 判断域名是否在保护列表中
     */
    private boolean isProtectedDomain(String hostname) {
        for (String domain : PROTECTED_DOMAINS) {
            // Matches the exact name or a dot-separated suffix, so api.primary-service.example is
            // protected while a name that only ends in the same letters without the dot is not;
            // the comparison is case-sensitive.
            if (hostname.equals(domain) || hostname.endsWith("." + domain)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断IP地址是否被污染
     * 检测常见的DNS污染特征：回环地址、任意地址、常见黑洞IP
     */
    private boolean isPolluted(InetAddress addr) {
        // A null entry counts as polluted and is dropped from the result.
        if (addr == null) return true;
        String ip = addr.getHostAddress();
        return addr.isLoopbackAddress()
                || addr.isAnyLocalAddress()
                || "127.0.0.1".equals(ip)
                || "0.0.0.0".equals(ip)
                || "::1".equals(ip)
                || "1.1.1.1".equals(ip);
    }
}

// Stand-in for Alibaba Cloud public DNS (HTTPDNS, not served by any registry here): only the members this app calls.
package com.alibaba.pdns;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Resolves host names to IPv4 addresses and caches the answers. The stand-in has no HTTPDNS
 * account, so it asks the system resolver and keeps each answer for a minute.
 */
public class DNSResolver {
    private static final long TTL_MS = 60_000L;
    private static final DNSResolver INSTANCE = new DNSResolver();

    private final ConcurrentHashMap<String, Answer> cache = new ConcurrentHashMap<>();

    private static final class Answer {
        final String[] ips;
        final long expiresAt;

        Answer(String[] ips, long expiresAt) {
            this.ips = ips;
            this.expiresAt = expiresAt;
        }
    }

    public static DNSResolver getInstance() {
        return INSTANCE;
    }

    /** Cached addresses of host; expired ones too when isAllowExp. Null when none. */
    public String[] getIpv4ByHostFromCache(String host, boolean isAllowExp) {
        Answer answer = host == null ? null : cache.get(host);
        if (answer == null || (!isAllowExp && answer.expiresAt < System.currentTimeMillis())) {
            return null;
        }
        return answer.ips.clone();
    }

    /** Resolves host now (blocking) and caches the answer; an empty array when it fails. */
    public String[] getIPsV4ByHost(String host) {
        List<String> ips = new ArrayList<>();
        try {
            for (InetAddress address : InetAddress.getAllByName(host)) {
                if (address instanceof Inet4Address) {
                    ips.add(address.getHostAddress());
                }
            }
        } catch (Exception e) {
            return new String[0];
        }
        String[] result = ips.toArray(new String[0]);
        if (result.length > 0) {
            cache.put(host, new Answer(result, System.currentTimeMillis() + TTL_MS));
        }
        return result.clone();
    }
}

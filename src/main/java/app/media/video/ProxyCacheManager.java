/*
 * Keeps one HttpProxyCacheServer for the process, built on first use from the application context.
 * The manager itself is created when InstanceHolder is first loaded. getProxy runs initProxy on
 * every call and returns the field as it then stands, so repeated calls return the same server
 * once it exists.
 */
package app.media.video;

import android.content.Context;

import com.danikula.videocache.HttpProxyCacheServer;

import java.io.File;

/**
 * Process-wide holder for one lazily built HttpProxyCacheServer instance.
 */
public class ProxyCacheManager {
    public HttpProxyCacheServer proxy;

    private ProxyCacheManager() {
        // While the static initializer runs, instance is still null, so the first construction
        // passes. Any later construction finds it set and throws.
        if (InstanceHolder.getInstance() != null) {
            throw new IllegalArgumentException("单例错误！");
        }
    }

    public static class InstanceHolder {
        /**
         * Built eagerly when the holder class loads; both getInstance methods return this same
         * object.
         */
        public static ProxyCacheManager instance = new ProxyCacheManager();

        public static ProxyCacheManager getInstance() {
            return instance;
        }
    }

    public static ProxyCacheManager getInstance() {
        return ProxyCacheManager.InstanceHolder.getInstance();
    }

    public HttpProxyCacheServer getProxy(Context context) {
        initProxy(context);
        return proxy;
    }

    /**
     * Double-checked creation under a lock on HttpProxyCacheServer.class. If creation throws, proxy stays null and
     * getProxy returns null; the next call tries again.
     */
    public void initProxy(Context context) {
        if (proxy == null) {
            synchronized (HttpProxyCacheServer.class) {
                if (proxy == null) {
                    try {
                        // Only the application context reaches the builder, whichever context the
                        // caller passed.
                        HttpProxyCacheServer proxy = newProxy(context.getApplicationContext());
                        this.proxy = proxy;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    public final HttpProxyCacheServer newProxy(Context context) {
        // Cache files go to a videoCache folder under the external cache directory, capped at 30
        // files and at 1024 * 1024 * 1024 = 1,073,741,824 bytes (1 GiB), which still fits in an
        // int.
        return new HttpProxyCacheServer.Builder(context)
                .cacheDirectory(new File(context.getExternalCacheDir(), "videoCache"))
                .maxCacheFilesCount(30)
                .maxCacheSize(1024 * 1024 * 1024)
                .build();
    }
}

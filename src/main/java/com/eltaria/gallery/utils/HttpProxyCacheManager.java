/*
 * Lazily builds one shared video-caching proxy server behind a holder-initialised singleton, so
 * every caller of getProxy gets the same instance. The server is built on the first init or
 * getProxy call from the application context. It keeps up to 30 files and 1 GiB in a videoCache
 * folder under the external cache directory.
 */
package com.eltaria.gallery.utils;

import android.content.Context;

import com.danikula.videocache.HttpProxyCacheServer;

import java.io.File;

public class HttpProxyCacheManager {

    /**
     * Stays null until init succeeds; if building throws, the exception is printed and the next
     * init or getProxy call tries again.
     */
    private HttpProxyCacheServer httpProxyCacheServer;

    public static HttpProxyCacheManager getInstance() {
        return SingletonHolder.singleton;
    }

    private HttpProxyCacheManager() {
        if (SingletonHolder.singleton != null) {
            throw new IllegalArgumentException("单例错误！");
        }
    }

    public static class SingletonHolder {
        private SingletonHolder() {
        }

        private static HttpProxyCacheManager singleton = new HttpProxyCacheManager();
    }

    private HttpProxyCacheServer newProxy(Context context) {
        return new HttpProxyCacheServer.Builder(context)
                .cacheDirectory(new File(context.getExternalCacheDir(), "videoCache")) // 缓存的文件位置
                .maxCacheFilesCount(30) // 缓存的文件数量
                .maxCacheSize(1024L * 1024 * 1024) // 缓存的总大小
                .build();
    }

    public HttpProxyCacheServer getProxy(Context context) {
        init(context);
        return httpProxyCacheServer;
    }

    /**
     * 初始化代理服务
     */
    public void init(Context context) {
        if (httpProxyCacheServer == null) {
            synchronized (HttpProxyCacheServer.class) {
                if (httpProxyCacheServer == null) {
                    try {
                        httpProxyCacheServer = newProxy(context.getApplicationContext());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}

/*
 * Keeps one process-wide HttpProxyCacheServer, the local caching proxy that remote videos are
 * streamed through. The manager is created by a nested holder class. The server is built lazily on
 * the first getProxy or init call, from the application context, and reused afterwards whatever
 * context is passed. If building throws, the error is printed, getProxy returns null and the next
 * call tries again.
 */
package com.cyteno.media.preview.base;

import android.content.Context;

import com.danikula.videocache.HttpProxyCacheServer;

import java.io.File;

/**
 * 单例特点：
 * 　　1、单例类只能有一个实例
 * 　　2、单例对象只能自己已创建一个实例
 * 　　3、单例类必须自己提供获取实例的方法
 * <p>
 * 2、饿汉试与懒汉式单例区别
 * <p>
 * 　　1、饿汉式单例在类创建的时候就进行实例化，避免了多线程同步问题，但也就在类创建的时候就加载了，容易产生垃圾对象，浪费内存
 * 　　2、懒汉式单例在调用get方法创建实例对象的时候才真正创建实例对象，避免内存浪费，但需要加锁，处理同步问题，性能上会有所下降
 */

public class HttpProxyCacheManager {
    private HttpProxyCacheServer httpProxyCacheServer;

    private HttpProxyCacheManager() {
        // Any construction after the holder's instance exists throws, so the holder's object stays
        // the only one.
        if (SingletonHolder.singleton != null) {
            throw new IllegalArgumentException("单例错误！");
        }
    }

    public static HttpProxyCacheManager getInstance() {
        return SingletonHolder.singleton;
    }

    public static class SingletonHolder {
        /**
         * Built when SingletonHolder is initialized, which the JVM does once and thread-safely.
         */
        private static HttpProxyCacheManager singleton = new HttpProxyCacheManager();

        private SingletonHolder() {
        }
    }

    private HttpProxyCacheServer newProxy(Context context) {

        // The size cap 1024 * 1024 * 1024 is 1,073,741,824 bytes, which still fits in an int.
        return new HttpProxyCacheServer.Builder(context)
                /**
                 * 缓存文件保存的目录
                 */
                .cacheDirectory(new File(context.getExternalCacheDir(), "videoCache"))
                /**
                 * 缓存文件个数
                 */
                .maxCacheFilesCount(30)
                /**
                 * 缓存文件大小上限,超过自动删除，这里设置 1GB
                 */
                .maxCacheSize(1024 * 1024 * 1024)
                .build();
    }

    /**
     * 获取缓存代理
     * @param context 上下文
     * @return 缓存代理
     */
    public  HttpProxyCacheServer getProxy(Context context) {
        init(context);
        return httpProxyCacheServer;
    }

    /**
     * 初始化
     * @param context 上下文
     */
    public  void init(Context context) {
        // Double-checked lock on HttpProxyCacheServer.class; the field is not volatile, so the outer check alone is
        // not a publication guarantee.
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

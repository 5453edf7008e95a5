package app.media.video;

import android.content.Context;

import e.k.a.f_2;

import java.io.File;

/**
 * Process-wide holder for one lazily built f_2 instance.
 */
public class ProxyCacheManager {
    public f_2 proxy;

    private ProxyCacheManager() {
        // Guards against a second instance by reflection: once the holder is loaded, constructing
        // again throws.
        if (InstanceHolder.getInstance() != null) {
            throw new IllegalArgumentException("单例错误！");
        }
    }

    public static class InstanceHolder {
        public static ProxyCacheManager instance = new ProxyCacheManager();

        public static ProxyCacheManager getInstance() {
            return instance;
        }
    }

    public static ProxyCacheManager getInstance() {
        return ProxyCacheManager.InstanceHolder.getInstance();
    }

    public f_2 getProxy(Context context) {
        initProxy(context);
        return proxy;
    }

    /**
     * Double-checked creation under a lock on f_2.class. If creation throws, proxy stays null and
     * getProxy returns null; the next call tries again.
     */
    public void initProxy(Context context) {
        if (proxy == null) {
            synchronized (f_2.class) {
                if (proxy == null) {
                    try {
                        f_2 proxy = newProxy(context.getApplicationContext());
                        this.proxy = proxy;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Cache goes under the app external cache dir in "videoCache" with arguments 30 and 1024 *
     * 1024 * 1024, which is 1 GiB.
     */
    public final f_2 newProxy(Context context) {
        return new f_2.b_2(context)
                .c(new File(context.getExternalCacheDir(), "videoCache"))
                .d(30)
                .e(1024 * 1024 * 1024)
                .a();
    }
}

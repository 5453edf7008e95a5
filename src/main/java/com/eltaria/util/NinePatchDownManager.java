/*
 * Keeps downloaded bitmaps in a process-wide LRU cache keyed by URL, reached through one eagerly
 * created instance. Empty or null URLs are never stored or looked up.
 */
package com.eltaria.util;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.LruCache;

import java.util.HashSet;
import java.util.Set;

public class NinePatchDownManager {

    private Set<String> downUrls = new HashSet<>();

    private static NinePatchDownManager INSTANCE = new NinePatchDownManager();

    /**
     * The limit is 30 * 1024 * 1024 = 31,457,280 bytes, because sizeOf measures each bitmap by its
     * byte count; adding past the limit evicts the least recently used entries.
     */
    private static LruCache<String, Bitmap> drawableCache = new LruCache<String, Bitmap>(30 * 1024 * 1024) {
        @Override
        public int sizeOf(String key, Bitmap bitmap) {
            //重写此方法来衡量每张图片的大小，默认返回图片数量
            return bitmap.getByteCount();
        }
    };

    public static NinePatchDownManager getInstance() {
        return INSTANCE;
    }

    private NinePatchDownManager() {

    }

    public void clean() {
        downUrls.clear();
    }

    /**
     * 获取图片缓存
     */
    public Bitmap getBitmap(String url) {
        // Returns null both for an empty URL and for a cache miss.
        Bitmap bitmap = TextUtils.isEmpty(url) ? null : drawableCache.get(url);
        return bitmap;
    }

    /**
     * 放进缓存
     */
    public void putBitmap(String url, Bitmap bitmap) {
        if (!TextUtils.isEmpty(url)) {
            drawableCache.put(url, bitmap);
        }
    }

}

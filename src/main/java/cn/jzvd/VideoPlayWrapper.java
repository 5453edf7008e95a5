/*
 * Keeps one process-wide ExoPlayer disk cache and fills it before playback. init creates a
 * SimpleCache in the app's files directory and a CacheDataSourceFactory that reads through it;
 * players get this factory from getCachedDataSourceFactory. preload writes the first bytes of a
 * URL through the same factory on a two-thread pool. One lock guards init, release and the set of
 * URLs in progress, so a URL is never queued twice at once. init must run before preload, and
 * release ends preloading for good because the pool cannot restart.
 */
package cn.jzvd;

import android.content.Context;
import android.net.Uri;

import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory;
import com.google.android.exoplayer2.upstream.cache.CacheWriter;
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.google.android.exoplayer2.util.Log;
import com.google.android.exoplayer2.util.Util;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class VideoPlayWrapper {
    private final String TAG = VideoPlayWrapper.class.getSimpleName();
    /**
     * volatile makes the double-checked locking in getInstance hand other threads a fully built
     * instance.
     */
    private static volatile VideoPlayWrapper playWrapper;
    /**
     * Holds the application context rather than the caller's, so keeping it does not keep an
     * Activity alive.
     */
    private static Context mContext;
    private File cacheFile;
    private SimpleCache simpleCache;
    private CacheDataSourceFactory cachedDataSourceFactory;
    private CacheWriter cacheWriter;
    // 预加载中的 URL，访问时需持有 lock
    private final Set<String> preloadingUrls = new HashSet<>();
    //线程池
    private final ExecutorService executorService = Executors.newFixedThreadPool(2);
    private final Object lock = new Object();


    public static VideoPlayWrapper getInstance() {
        if (playWrapper == null) {
            synchronized (VideoPlayWrapper.class) {
                if (playWrapper == null) {
                    playWrapper = new VideoPlayWrapper();
                }
            }
        }

        return playWrapper;
    }

    public CacheDataSourceFactory getCachedDataSourceFactory() {
        return cachedDataSourceFactory;
    }

    /**
     * 初始化视频缓存
     * @param context 应用上下文
     */
    public void init(Context context) {
        if (context == null) {
            Log.e(TAG, "Context cannot be null");
            return;
        }

        synchronized (lock) {
            // The context is refreshed on every call, even when the cache already exists and the
            // method returns just below.
            mContext = context.getApplicationContext();

            // 防止重复初始化
            if (simpleCache != null && cachedDataSourceFactory != null) {
                return;
            }

            try {
                // 创建缓存目录
                cacheFile = new File(context.getFilesDir().getAbsolutePath(), "exoVideo");
                // If the directory cannot be created, the fields stay null and preload tasks log
                // an error and return.
                if (!cacheFile.exists() && !cacheFile.mkdirs()) {
                    Log.e(TAG, "Failed to create cache directory: " + cacheFile.getAbsolutePath());
                    return;
                }
                DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(context, Util.getUserAgent(context, context.getResources().getString(com.eltaria.R.string.app_name)));
                //缓存上限 100M
                simpleCache = new SimpleCache(cacheFile, new LeastRecentlyUsedCacheEvictor(100 * 1024 * 1024L));
                cachedDataSourceFactory = new CacheDataSourceFactory(simpleCache, dataSourceFactory);

                Log.d(TAG, "Video cache initialized successfully");
            } catch (Exception e) {
                Log.e(TAG, "Failed to initialize video cache: " + e.getMessage());
                e.printStackTrace();
            }
        }
    }

    /**
     * 异步预加载视频的前 500KB 数据
     * @param videoUrl 视频 URL
     */
    public void preload(final String videoUrl) {
        if (videoUrl == null || videoUrl.isEmpty()) {
            Log.e(TAG, "Video URL cannot be null or empty");
            return;
        }
        // 避免重复预加载
        synchronized (lock) {
            if (executorService.isShutdown()) {
                Log.e(TAG, "Preload pool is shut down, cannot preload video: " + videoUrl);
                return;
            }
            if (preloadingUrls.contains(videoUrl)) {
                Log.d(TAG, "Video is already preloading: " + videoUrl);
                return;
            }
            // The URL is added under the lock before its task is queued, so two quick calls with
            // the same URL schedule only one task.
            preloadingUrls.add(videoUrl);
        }

        // mContext and the factory are read when the task runs, not when it is queued, so a
        // release in between makes the task return early.
        executorService.execute(() -> {
            try {
                // 1. 检查上下文是否有效
                if (mContext == null) {
                    Log.e(TAG, "Context is null, cannot preload video: " + videoUrl);
                    return;
                }

                // 2. 检查缓存是否已初始化
                if (cachedDataSourceFactory == null) {
                    Log.e(TAG, "Cache data source factory is null, video cache not initialized");
                    return;
                }

                // 3. 构建请求数据规范（前 500KB）
                DataSpec dataSpec = new DataSpec(
                        Uri.parse(videoUrl),
                        0,
                        500 * 1024L, // 500KB
                        null
                );

                // 4. 创建缓存写入器
                CacheDataSource cacheDataSource = cachedDataSourceFactory.createDataSource();
                CacheWriter cacheWriter = new CacheWriter(
                        cacheDataSource,
                        dataSpec,
                        null, // 使用默认缓冲区
                        new CacheWriter.ProgressListener() {
                            @Override
                            public void onProgress(long requestLength, long bytesCached, long newBytesCached) {
                                Log.d(TAG,"videoUrl: "+videoUrl+ "  requestLength: "+requestLength+"  bytesCached: "+bytesCached+"  newBytesCached: "+newBytesCached);
                            }
                        }
                );

                // 5. 执行预加载
                cacheWriter.cache();
                Log.d(TAG, "Video preload completed: " + videoUrl);

            } catch (IOException e) {
                Log.e(TAG, "Failed to preload video: " + videoUrl + ", error: " + e.getMessage());
                e.printStackTrace();
            } catch (Exception e) {
                Log.e(TAG, "Unexpected error during preload: " + videoUrl + ", error: " + e.getMessage());
                e.printStackTrace();
            } finally {
                // 6. 从预加载集合中移除
                synchronized (lock) {
                    // Runs after success, failure or an early return, so the same URL can be
                    // preloaded again later.
                    preloadingUrls.remove(videoUrl);
                }
            }
        });
    }

    /**
     * 释放资源
     */
    public void release() {
        // shutdownNow interrupts running tasks and drops queued ones. Dropped tasks never reach
        // their finally block, which is why the set is cleared here. Any later preload call will
        // be skipped, since the pool stays shut down.
        synchronized (lock) {
            // 清空预加载集合
            preloadingUrls.clear();

            // 停止并关闭线程池
            executorService.shutdownNow();

            // 释放缓存资源
            if (simpleCache != null) {
                try {
                    // A failed release is logged and swallowed so the references below are still
                    // cleared.
                    simpleCache.release();
                } catch (Exception e) {
                    Log.e(TAG, "Failed to release simple cache: " + e.getMessage());
                }
                simpleCache = null;
            }

            // 清空引用
            cachedDataSourceFactory = null;
            cacheWriter = null;
            mContext = null;

            Log.d(TAG, "VideoPlayWrapper resources released");
        }
    }

    /**
     * Only removes the URL from the duplicate guard. A task already queued or running for it keeps
     * going, and its own later removal finds nothing left to remove.
     */
    public void stopCache(String videoUrl){
        if (videoUrl == null || videoUrl.isEmpty()) {
            return;
        }

        synchronized (lock) {
            preloadingUrls.remove(videoUrl);
        }
        Log.d(TAG, "Stopped preloading video: " + videoUrl);
    }
}

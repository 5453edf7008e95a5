// Stand-in for SVGAPlayer-Android (not served by any registry here): only the members this app calls.
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Loads SVGA files from the assets or over HTTP. The stand-in checks that the file can be read
 * (a remote file is downloaded into the cache, as the library does) and reports a movie of
 * nominal size and length; it does not decode the file's contents.
 */
public class SVGAParser {
    private static final String TAG = "SVGAParser";
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public interface ParseCompletion {
        void onComplete(@NonNull SVGAVideoEntity videoItem);

        void onError();
    }

    /** Receives the audio files bundled with a movie; the stand-in finds none. */
    public interface PlayCallback {
        void onPlay(@NonNull List<? extends File> file);
    }

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public SVGAParser(@NonNull Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void decodeFromAssets(@NonNull String name, @Nullable ParseCompletion callback) {
        decodeFromAssets(name, callback, null);
    }

    public void decodeFromAssets(@NonNull final String name, @Nullable final ParseCompletion callback,
                                 @Nullable final PlayCallback playCallback) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try (InputStream in = context.getAssets().open(name)) {
                    if (in.read() < 0) {
                        throw new java.io.EOFException("empty asset " + name);
                    }
                    complete(new SVGAVideoEntity(new File("file:///android_asset/" + name)), callback, playCallback);
                } catch (Exception e) {
                    error(e, callback);
                }
            }
        });
    }

    @Nullable
    public Function0<Unit> decodeFromURL(@NonNull URL url, @Nullable ParseCompletion callback) {
        return decodeFromURL(url, callback, null);
    }

    @Nullable
    public Function0<Unit> decodeFromURL(@NonNull final URL url, @Nullable final ParseCompletion callback,
                                         @Nullable final PlayCallback playCallback) {
        final File cached = cacheFile(url.toString());
        if (cached.isFile()) {
            complete(new SVGAVideoEntity(cached), callback, playCallback);
            return null;
        }
        final AtomicBoolean cancelled = new AtomicBoolean(false);
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    download(url, cached, cancelled);
                    if (!cancelled.get()) {
                        complete(new SVGAVideoEntity(cached), callback, playCallback);
                    }
                } catch (Exception e) {
                    error(e, callback);
                }
            }
        });
        return new Function0<Unit>() {
            @Override
            public Unit invoke() {
                cancelled.set(true);
                return Unit.INSTANCE;
            }
        };
    }

    /** Whether the file at this URL has been downloaded already (decodeFromURL then reads it from the cache). */
    public boolean isCached(@NonNull String url) {
        return cacheFile(url).isFile();
    }

    /** @deprecated use {@link #decodeFromAssets(String, ParseCompletion)} */
    @Deprecated
    public void parse(@NonNull String assetsName, @Nullable ParseCompletion callback) {
        decodeFromAssets(assetsName, callback);
    }

    /** @deprecated use {@link #decodeFromURL(URL, ParseCompletion)} */
    @Deprecated
    public void parse(@NonNull URL url, @Nullable ParseCompletion callback) {
        decodeFromURL(url, callback);
    }

    private void download(URL url, File target, AtomicBoolean cancelled) throws Exception {
        URLConnection connection = url.openConnection();
        connection.setConnectTimeout(20 * 1000);
        if (connection instanceof HttpURLConnection) {
            int code = ((HttpURLConnection) connection).getResponseCode();
            if (code / 100 != 2) {
                throw new java.io.IOException("HTTP " + code + " for " + url);
            }
        }
        File part = new File(target.getPath() + ".part");
        try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
            byte[] buffer = new byte[4096];
            int count;
            while (!cancelled.get() && (count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        }
        if (cancelled.get() || part.length() == 0 || !part.renameTo(target)) {
            part.delete();
            if (!cancelled.get()) {
                throw new java.io.IOException("download failed: " + url);
            }
        }
    }

    private File cacheFile(String key) {
        File dir = new File(context.getCacheDir(), "svga");
        dir.mkdirs();
        return new File(dir, md5(key));
    }

    private static String md5(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest(text.getBytes("UTF-8"))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return Integer.toHexString(text.hashCode());
        }
    }

    private void complete(final SVGAVideoEntity videoItem, final ParseCompletion callback, final PlayCallback playCallback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onComplete(videoItem);
                }
                if (playCallback != null) {
                    playCallback.onPlay(Collections.<File>emptyList());
                }
            }
        });
    }

    private void error(Exception e, final ParseCompletion callback) {
        Log.w(TAG, "load failed: " + e);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onError();
                }
            }
        });
    }
}

// Stand-in for the XiaoE shop web SDK (renamed namespace lib.webview.internal.core.jssdk) class ImageCompressor: re-encodes an image as JPEG in the cache folder, off the main thread.
package lib.webview.internal.core.jssdk.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * ImageCompressor.with(context).load(file).setQuality(q).setFilter(f).setCallback(cb).start().
 * A file the filter turns down is handed back as it is.
 */
public class ImageCompressor {

    public interface Filter {
        boolean apply(String path);
    }

    private final Context context;
    private File source;
    private int quality = 80;
    private Filter filter;
    private CompressCallback callback;

    private ImageCompressor(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static ImageCompressor with(Context context) {
        return new ImageCompressor(context);
    }

    public ImageCompressor load(File file) {
        this.source = file;
        return this;
    }

    public ImageCompressor setQuality(int quality) {
        this.quality = Math.max(1, Math.min(100, quality));
        return this;
    }

    public ImageCompressor setFilter(Filter filter) {
        this.filter = filter;
        return this;
    }

    public ImageCompressor setCallback(CompressCallback callback) {
        this.callback = callback;
        return this;
    }

    public void start() {
        final Handler main = new Handler(Looper.getMainLooper());
        if (callback != null) {
            callback.onStart();
        }
        new Thread(() -> {
            try {
                final File result = compress();
                main.post(() -> {
                    if (callback != null) {
                        callback.onSuccess(result);
                    }
                });
            } catch (final IOException | RuntimeException e) {
                main.post(() -> {
                    if (callback != null) {
                        callback.onError(e);
                    }
                });
            }
        }, "image-compress").start();
    }

    private File compress() throws IOException {
        if (source == null || !source.exists()) {
            throw new IOException("no such file: " + source);
        }
        if (filter != null && !filter.apply(source.getAbsolutePath())) {
            return source;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(source.getAbsolutePath());
        if (bitmap == null) {
            throw new IOException("not an image: " + source);
        }
        File out = new File(context.getCacheDir(), "compress_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, os);
        } finally {
            bitmap.recycle();
        }
        return out;
    }
}

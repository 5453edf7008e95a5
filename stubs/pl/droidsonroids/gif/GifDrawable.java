// Stand-in for android-gif-drawable (pl.droidsonroids.gif; the served AAR decodes through a native library
// that has no build for a desktop JVM): only the members this app calls.
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Movie;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A GIF that plays from its creation: the frames' delays and the loop count are read off the GIF's
 * blocks (no NETSCAPE loop block plays once, a loop count of 0 forever). The platform's Movie draws
 * the frames where it decodes the GIF, else BitmapFactory's first frame stands for each frame.
 */
public class GifDrawable extends Drawable implements Animatable, Runnable {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<AnimationListener> mListeners = new CopyOnWriteArrayList<>();
    private final List<Integer> mDelays = new ArrayList<>();
    private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Movie mMovie;
    private final Bitmap mFirstFrame;
    private final int mWidth;
    private final int mHeight;
    private int mLoopCount = 1;
    private int mIndex;
    private int mLoop;
    private boolean mRunning;

    public GifDrawable(Resources res, int id) throws Resources.NotFoundException, IOException {
        this(read(res.openRawResource(id)), densityScale(res, id));
    }

    private GifDrawable(byte[] bytes, float scale) throws IOException {
        if (bytes.length < 13 || !new String(bytes, 0, 4, StandardCharsets.US_ASCII).equals("GIF8")) {
            throw new IOException("not a GIF");
        }
        try {
            readBlocks(bytes);
        } catch (IndexOutOfBoundsException e) {
            throw new IOException("truncated GIF", e);
        }
        Movie movie = Movie.decodeByteArray(bytes, 0, bytes.length);
        mMovie = movie != null && movie.width() > 0 ? movie : null;
        mFirstFrame = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        if (mMovie == null && mFirstFrame == null) {
            throw new IOException("undecodable GIF");
        }
        mWidth = (int) (u16(bytes, 6) * scale);
        mHeight = (int) (u16(bytes, 8) * scale);
        start();
    }

    /** Returns the GIF in the resource, or null where it holds no GIF. */
    public static GifDrawable createFromResource(Resources res, int resourceId) {
        try {
            return new GifDrawable(res, resourceId);
        } catch (IOException ignored) {
            return null;
        }
    }

    public void addAnimationListener(AnimationListener listener) {
        mListeners.add(listener);
    }

    public boolean isPlaying() {
        return mRunning;
    }

    @Override
    public boolean isRunning() {
        return mRunning;
    }

    @Override
    public void start() {
        if (mRunning) {
            return;
        }
        if (mLoopCount != 0 && mLoop >= mLoopCount) {
            mLoop = 0;
            mIndex = 0;
        }
        mRunning = true;
        mHandler.postDelayed(this, mDelays.get(mIndex));
    }

    @Override
    public void stop() {
        mRunning = false;
        mHandler.removeCallbacks(this);
    }

    /** The current frame's time is up: shows the next one, or ends the loop and tells the listeners. */
    @Override
    public void run() {
        if (!mRunning) {
            return;
        }
        if (mIndex + 1 < mDelays.size()) {
            mIndex++;
        } else {
            int ended = mLoop++;
            mRunning = mLoopCount == 0 || mLoop < mLoopCount;
            if (mRunning) {
                mIndex = 0;
            }
            for (AnimationListener listener : mListeners) {
                listener.onAnimationCompleted(ended);
            }
        }
        invalidateSelf();
        if (mRunning) {
            mHandler.postDelayed(this, mDelays.get(mIndex));
        }
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        if (mMovie == null) {
            canvas.drawBitmap(mFirstFrame, null, bounds, mPaint);
            return;
        }
        int time = 0;
        for (int i = 0; i < mIndex; i++) {
            time += mDelays.get(i);
        }
        canvas.save();
        canvas.translate(bounds.left, bounds.top);
        canvas.scale(bounds.width() / (float) mMovie.width(), bounds.height() / (float) mMovie.height());
        mMovie.setTime(time);
        mMovie.draw(canvas, 0, 0, mPaint);
        canvas.restore();
    }

    @Override
    public int getIntrinsicWidth() {
        return mWidth;
    }

    @Override
    public int getIntrinsicHeight() {
        return mHeight;
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    /** Walks the GIF's blocks: each image's delay (a graphic control block's, 100 ms where it gives none) and the loop count. */
    private void readBlocks(byte[] b) throws IOException {
        int i = 13 + colorTableSize(b[10]);
        int delay = 0;
        while (i < b.length && b[i] != 0x3B) {
            int block = b[i++] & 0xFF;
            if (block == 0x21) {
                int label = b[i++] & 0xFF;
                if (label == 0xF9) {
                    delay = u16(b, i + 2) * 10;
                } else if (label == 0xFF && b[i] == 11
                        && new String(b, i + 1, 11, StandardCharsets.US_ASCII).equals("NETSCAPE2.0")) {
                    mLoopCount = u16(b, i + 14);
                }
                i = skipSubBlocks(b, i);
            } else if (block == 0x2C) {
                i += 9 + colorTableSize(b[i + 8]) + 1;
                i = skipSubBlocks(b, i);
                mDelays.add(delay > 10 ? delay : 100);
                delay = 0;
            } else {
                throw new IOException("bad GIF block " + block);
            }
        }
        if (mDelays.isEmpty()) {
            throw new IOException("GIF without images");
        }
    }

    private static int colorTableSize(byte flags) {
        return (flags & 0x80) != 0 ? 3 << ((flags & 7) + 1) : 0;
    }

    private static int skipSubBlocks(byte[] b, int i) {
        while (b[i] != 0) {
            i += (b[i] & 0xFF) + 1;
        }
        return i + 1;
    }

    private static int u16(byte[] b, int i) {
        return (b[i] & 0xFF) | (b[i + 1] & 0xFF) << 8;
    }

    /** The resource's density against the screen's, as a bitmap resource is scaled. */
    private static float densityScale(Resources res, int id) {
        TypedValue value = new TypedValue();
        res.getValue(id, value, true);
        int density = value.density == TypedValue.DENSITY_DEFAULT ? DisplayMetrics.DENSITY_DEFAULT : value.density;
        int target = res.getDisplayMetrics().densityDpi;
        return value.density == TypedValue.DENSITY_NONE || density <= 0 || target <= 0 ? 1f : target / (float) density;
    }

    private static byte[] read(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = input.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }
}

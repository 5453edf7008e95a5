package com.cyteno.media.widget.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The picture under the crop frame. It can be dragged, pinched and rotated, and always covers the
 * frame; cropAndSaveImage cuts the framed part out of the source picture and writes it to the
 * output Uri given with setImageUri.
 */
public class CropImageView extends AppCompatImageView {
    private static final int MAX_DECODE_SIDE = 2048;

    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Bitmap bitmap;
    private int sampleSize = 1;
    private Uri outputUri;
    private float targetAspectRatio;
    private RectF cropRect = new RectF();

    public CropImageView(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                fitToCrop();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                matrix.postTranslate(-dx, -dy);
                fitToCrop();
                return true;
            }
        });
    }

    public void setTargetAspectRatio(float ratio) {
        this.targetAspectRatio = ratio;
    }

    public float getTargetAspectRatio() {
        return targetAspectRatio;
    }

    /** Loads the picture (scaled down to at most 2048 px a side) and remembers where to save. */
    public void setImageUri(Uri inputUri, Uri outputUri) throws IOException {
        this.outputUri = outputUri;
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        try (InputStream in = getContext().getContentResolver().openInputStream(inputUri)) {
            BitmapFactory.decodeStream(in, null, bounds);
        }
        sampleSize = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / sampleSize > MAX_DECODE_SIDE) {
            sampleSize *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        try (InputStream in = getContext().getContentResolver().openInputStream(inputUri)) {
            bitmap = BitmapFactory.decodeStream(in, null, options);
        }
        if (bitmap == null) {
            throw new IOException("Cannot decode " + inputUri);
        }
        setImageBitmap(bitmap);
        resetMatrix();
    }

    /** Turns the picture by degrees around the centre of the frame. */
    public void postRotate(float degrees) {
        matrix.postRotate(degrees, cropRect.centerX(), cropRect.centerY());
        fitToCrop();
    }

    void setCropRect(RectF rect) {
        this.cropRect = new RectF(rect);
        resetMatrix();
    }

    private void resetMatrix() {
        if (bitmap == null || cropRect.isEmpty()) {
            return;
        }
        matrix.reset();
        float scale = Math.max(cropRect.width() / bitmap.getWidth(), cropRect.height() / bitmap.getHeight());
        matrix.postScale(scale, scale);
        matrix.postTranslate(cropRect.centerX() - bitmap.getWidth() * scale / 2, cropRect.centerY() - bitmap.getHeight() * scale / 2);
        setImageMatrix(matrix);
    }

    /** Scales up and moves the picture so it covers the whole frame. */
    private void fitToCrop() {
        if (bitmap == null || cropRect.isEmpty()) {
            return;
        }
        RectF shown = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        matrix.mapRect(shown);
        float need = Math.max(cropRect.width() / shown.width(), cropRect.height() / shown.height());
        if (need > 1f) {
            matrix.postScale(need, need, cropRect.centerX(), cropRect.centerY());
            shown.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
            matrix.mapRect(shown);
        }
        float dx = 0;
        float dy = 0;
        if (shown.left > cropRect.left) {
            dx = cropRect.left - shown.left;
        } else if (shown.right < cropRect.right) {
            dx = cropRect.right - shown.right;
        }
        if (shown.top > cropRect.top) {
            dy = cropRect.top - shown.top;
        } else if (shown.bottom < cropRect.bottom) {
            dy = cropRect.bottom - shown.bottom;
        }
        matrix.postTranslate(dx, dy);
        setImageMatrix(matrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }

    /** Cuts the framed part out on a background thread; the callback runs on the main thread. */
    public void cropAndSaveImage(final Bitmap.CompressFormat format, final int quality, final BitmapCropCallback callback) {
        if (bitmap == null || outputUri == null || cropRect.isEmpty()) {
            callback.onCropFailure(new IllegalStateException("No picture to crop"));
            return;
        }
        final Matrix inverse = new Matrix();
        matrix.invert(inverse);
        final Matrix current = new Matrix(matrix);
        final RectF frame = new RectF(cropRect);
        final Bitmap source = bitmap;
        new Thread(() -> {
            try {
                // The framed area mapped back onto the picture, and the picture drawn through the
                // view matrix into an output of the frame's aspect at source resolution.
                RectF inSource = new RectF(frame);
                inverse.mapRect(inSource);
                float[] values = new float[9];
                current.getValues(values);
                float viewScale = (float) Math.hypot(values[Matrix.MSCALE_X], values[Matrix.MSKEW_Y]);
                int outW = Math.max(1, Math.round(frame.width() / viewScale));
                int outH = Math.max(1, Math.round(frame.height() / viewScale));
                Bitmap out = Bitmap.createBitmap(outW, outH, Bitmap.Config.ARGB_8888);
                android.graphics.Canvas canvas = new android.graphics.Canvas(out);
                Matrix draw = new Matrix(current);
                draw.postTranslate(-frame.left, -frame.top);
                draw.postScale(1f / viewScale, 1f / viewScale);
                canvas.drawBitmap(source, draw, new android.graphics.Paint(android.graphics.Paint.FILTER_BITMAP_FLAG));
                try (OutputStream os = new FileOutputStream(outputUri.getPath())) {
                    out.compress(format, quality, os);
                }
                final int offsetX = Math.round(Math.max(0, inSource.left) * sampleSize);
                final int offsetY = Math.round(Math.max(0, inSource.top) * sampleSize);
                final int w = out.getWidth();
                final int h = out.getHeight();
                out.recycle();
                mainHandler.post(() -> callback.onBitmapCropped(outputUri, offsetX, offsetY, w, h));
            } catch (Throwable t) {
                mainHandler.post(() -> callback.onCropFailure(t));
            }
        }, "crop").start();
    }
}

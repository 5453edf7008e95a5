package com.eltaria.util;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.lang.ref.WeakReference;

/**
 * A span that shows a picture loaded from a URL inside text, at a fixed size. Until the picture
 * arrives it takes its place blank; when it arrives the TextView is redrawn.
 */
public class URLImageSpan extends android.text.style.ReplacementSpan {
    private final int width;
    private final int height;
    private Drawable drawable;

    private URLImageSpan(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {
        if (fm != null) {
            Paint.FontMetricsInt pfm = paint.getFontMetricsInt();
            int textHeight = pfm.descent - pfm.ascent;
            int extra = Math.max(0, height - textHeight);
            fm.ascent = pfm.ascent - extra / 2;
            fm.descent = pfm.descent + (extra - extra / 2);
            fm.top = fm.ascent;
            fm.bottom = fm.descent;
        }
        return width;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        if (drawable == null) {
            return;
        }
        canvas.save();
        // Centred on the text line.
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        float transY = y + (fm.descent + fm.ascent) / 2f - height / 2f;
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }

    private void load(String url, TextView textView) {
        final WeakReference<TextView> ref = new WeakReference<>(textView);
        Glide.with(textView.getContext().getApplicationContext())
                .load(url)
                .into(new CustomTarget<Drawable>(width, height) {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        resource.setBounds(0, 0, width, height);
                        drawable = resource;
                        TextView tv = ref.get();
                        if (tv != null) {
                            tv.setText(tv.getText());
                        }
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                        drawable = null;
                    }
                });
    }

    public static class Builder {
        private String url;
        private int width;
        private int height;
        private int placeholder;

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        /** Drawable resource shown until the picture arrives (or instead of it, when the url is empty). */
        public Builder placeholder(int resId) {
            this.placeholder = resId;
            return this;
        }

        /** Size of the picture in pixels. */
        public Builder override(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        /** Makes the span for text shown in textView and starts loading the picture. */
        public URLImageSpan build(TextView textView) {
            int size = (int) textView.getTextSize();
            URLImageSpan span = new URLImageSpan(width > 0 ? width : size, height > 0 ? height : size);
            if (placeholder != 0) {
                Drawable d = androidx.core.content.ContextCompat.getDrawable(textView.getContext(), placeholder);
                if (d != null) {
                    d.setBounds(0, 0, span.width, span.height);
                    span.drawable = d;
                }
            }
            if (url != null && !url.isEmpty()) {
                span.load(url, textView);
            }
            return span;
        }
    }
}

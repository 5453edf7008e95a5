/*
 * Rotates through a list of image URLs, showing one at a time in a two-child ViewSwitcher and
 * advancing every three seconds. setDataList copies the URLs, builds the first two image views and
 * starts the timer; ChangePageRunnable then calls showNext, which appends the view for the
 * following URL and reports the new position to the listener. addView keeps only the two newest
 * children, so each image view is built on demand by obtainView and dropped later. Detaching
 * cancels the timer, and attaching restarts it when there are two or more URLs.
 */
package com.eltaria.widget.gallary;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

import com.eltaria.widget.R;
import com.eltaria.widget.round.RoundRectImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片轮播控件
 */
public class GallerySwitcher extends ViewSwitcher {
    private static final long DEFAULT_DELAY_MILLIS = 3000;
    private List<String> dataList = new ArrayList<String>();
    /**
     * Index into dataList of the image currently shown, wrapping to 0 after the last one.
     */
    private int currentPos;
    private ImageChangedListener imageChangedListener;
    private ChangePageRunnable runnable = new ChangePageRunnable();

    private int cornerRadius;
    private int strokeWidth;
    private int strokeColor;
    private ImageLoader loader;
    /**
     * True right after setDataList, when the second child already holds the next image, so the
     * first showNext must not add another.
     */
    private boolean showInit;

    public GallerySwitcher(Context context) {
        super(context);
        init(context, null);
    }

    public GallerySwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * With no attributes, as from the one-argument constructor, radius, stroke width and stroke
     * color all stay 0.
     */
    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RoundRectAttrs);
            cornerRadius = ta.getDimensionPixelOffset(R.styleable.RoundRectAttrs_radius, 0);
            strokeWidth = ta.getDimensionPixelOffset(R.styleable.RoundRectAttrs_stroke_width, 0);
            strokeColor = ta.getColor(R.styleable.RoundRectAttrs_stroke_color, 0);
            ta.recycle();
        }

    }

    @Override
    public void addView(View child) {
        // Drops the oldest child before adding, because ViewSwitcher refuses a third child.
        if (getChildCount() >= 2) {
            super.removeViewAt(0);
        }
        // Views from obtainView already carry FrameLayout params; a child without params gets full
        // width and wrapped height.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) child.getLayoutParams();
        if (null == lp) {
            lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        super.addView(child, lp);
    }

    /**
     * Returns the internal list itself, so changes made through it affect what later page changes
     * load.
     */
    public List<String> getDataList() {
        return dataList;
    }

    public View obtainView(String url) {
        RoundRectImageView imageView = new RoundRectImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setRadius(cornerRadius);
        imageView.setStrokeWidth(strokeWidth);
        imageView.setStrokeColor(strokeColor);
        if (loader != null && url != null)
            loader.load(url, imageView);
        return imageView;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts rotation after reattachment; a single URL stays still.
        if (dataList.size() > 1) {
            postDelayed(runnable, DEFAULT_DELAY_MILLIS);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        removeCallbacks(runnable);
        super.onDetachedFromWindow();
    }

    public void setDataList(List<String> dataList, ImageLoader loader) {
        // Cancels any pending page change before replacing the data, so only one timer is queued.
        removeCallbacks(runnable);
        this.dataList.clear();
        if (dataList != null && dataList.size() > 0) {
            this.dataList.addAll(dataList);
        }
        // With a null loader or an empty list, the list is still cleared, but the current views
        // remain and no timer is posted.
        if (null != loader && !this.dataList.isEmpty()) {
            showInit = true;
            currentPos = 0;
            this.loader = loader;
            addView(obtainView(this.dataList.get(0)));
            // Preloads the second child with the next URL; with one URL, (0 + 1) % 1 = 0, so both
            // children show the same image.
            addView(obtainView(this.dataList.get((currentPos + 1) % this.dataList.size())));
            if (this.dataList.size() > 1) {
                postDelayed(runnable, DEFAULT_DELAY_MILLIS);
            }
            if (imageChangedListener != null) {
                imageChangedListener.onChanged(currentPos);
            }
        }

    }

    public void setImageChangedListener(ImageChangedListener imageChangedListener) {
        this.imageChangedListener = imageChangedListener;
    }

    public class ChangePageRunnable implements Runnable {
        private ChangePageRunnable() {
        }

        @Override
        public void run() {
            // Removing first keeps a single pending post even if the runnable was also posted from
            // elsewhere.
            removeCallbacks(runnable);
            if (!dataList.isEmpty()) {
                showNext();
                postDelayed(runnable, DEFAULT_DELAY_MILLIS);
            }
        }
    }

    @Override
    public void showNext() {
        // The first advance after setDataList reuses the preloaded view; later ones build the view
        // for currentPos + 1, e.g. with 3 URLs at position 1 they add URL 2, and at position 2
        // they wrap to URL 0.
        if (showInit) {
            showInit = false;
        } else if (dataList.size() > 0) {
            addView(obtainView(dataList.get((currentPos + 1) % this.dataList.size())));
        }
        super.showNext();
        // Wraps the index: with 3 URLs, positions go 0, 1, 2, 0. The modulo needs a non-empty
        // list, which the runnable checks before calling.
        currentPos = (currentPos + 1) % this.dataList.size();
        if (imageChangedListener != null) {
            imageChangedListener.onChanged(currentPos);
        }
    }

    /**
     * Receives the dataList index of the image now shown, after each change and once when new data
     * is set.
     */
    public interface ImageChangedListener {
        void onChanged(int pos);
    }
}

package com.eltaria.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.eltaria.bean.PopularityMarqueeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Popularity barrage line: shows the barrage items one after another, each for SHOW_MILLIS, and
 * reports every item as it comes on screen. destroy() stops the cycle.
 */
public class PopularityMarqueeView extends FrameLayout {
    private static final long SHOW_MILLIS = 3000;

    public interface OnItemExposureListener {
        void onItemExposure(PopularityMarqueeBean.ListBean popularityMarquee);
    }

    private final TextView textView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<PopularityMarqueeBean.ListBean> items = new ArrayList<>();
    private int index;
    private OnItemExposureListener onItemExposureListener;

    private final Runnable showNext = new Runnable() {
        @Override
        public void run() {
            if (items.isEmpty()) {
                return;
            }
            PopularityMarqueeBean.ListBean item = items.get(index % items.size());
            index++;
            textView.setText(item.getContent());
            setVisibility(View.VISIBLE);
            if (onItemExposureListener != null) {
                onItemExposureListener.onItemExposure(item);
            }
            handler.postDelayed(this, SHOW_MILLIS);
        }
    };

    public PopularityMarqueeView(Context context) {
        this(context, null);
    }

    public PopularityMarqueeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        textView = new TextView(context);
        textView.setSingleLine(true);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(13);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /** Starts the cycle over the given items from the first one. */
    public void initMarqueeView(Context context, List<PopularityMarqueeBean.ListBean> list) {
        handler.removeCallbacks(showNext);
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        index = 0;
        handler.post(showNext);
    }

    public void setOnItemExposureListener(OnItemExposureListener onItemExposureListener) {
        this.onItemExposureListener = onItemExposureListener;
    }

    /** Stops the cycle; for the page's onDestroy. */
    public void destroy() {
        handler.removeCallbacks(showNext);
    }
}

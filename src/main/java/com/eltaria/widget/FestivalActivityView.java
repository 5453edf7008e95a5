package com.eltaria.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 节日营销活动: the festival marketing layer over the home page. MainActivity starts it with
 * init() once the festival skin's falling icons are over (or at once when there are none) and
 * waits for onMarketingFinish before it shows the sign-in dialog; stopView() ends it when the
 * page goes away. The app holds no festival campaign to present here, so init() leaves the layer
 * hidden and reports the marketing step as finished, once per init().
 */
public class FestivalActivityView extends FrameLayout {

    public interface OnMarketingFinishListener {
        void onMarketingFinish();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnMarketingFinishListener onMarketingFinishListener;
    private boolean finished;

    public FestivalActivityView(@NonNull Context context) {
        this(context, null);
    }

    public FestivalActivityView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FestivalActivityView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setVisibility(View.GONE);
    }

    public void setOnMarketingFinishListener(OnMarketingFinishListener onMarketingFinishListener) {
        this.onMarketingFinishListener = onMarketingFinishListener;
    }

    /**
     * Starts the marketing step. The finish is posted, so a listener set right after init() (as
     * MainActivity does) is still told.
     */
    public void init() {
        finished = false;
        setVisibility(View.GONE);
        handler.post(this::finishMarketing);
    }

    private void finishMarketing() {
        if (finished) return;
        finished = true;
        setVisibility(View.GONE);
        if (onMarketingFinishListener != null) {
            onMarketingFinishListener.onMarketingFinish();
        }
    }

    /**
     * Ends the layer without telling the listener.
     */
    public void stopView() {
        finished = true;
        handler.removeCallbacksAndMessages(null);
        removeAllViews();
        setVisibility(View.GONE);
    }
}

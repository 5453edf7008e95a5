/*
 * Shows a one-time face guide overlay sized to the screen and hides it after five seconds.
 * startGuideFaceTimer looks up the guide, shows it and schedules endGuideFaceTimer on the view's
 * handler. endGuideFaceTimer can also be called earlier to cancel the timer and hide both views.
 */
package com.eltaria.live.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.eltaria.R;
import com.eltaria.util.DensityUtil;

public class LiveRoomFaceGuideView extends FrameLayout {
    Handler faceHandler = new Handler();
    /**
     * Cleared on the first start, so later calls to startGuideFaceTimer do nothing for this
     * instance.
     */
    boolean isFirstFaceShow = true;
    Runnable faceRunnable;
    ViewGroup guideFaceLl;

    public LiveRoomFaceGuideView(@NonNull Context context) {
        super(context);
    }

    public LiveRoomFaceGuideView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void endGuideFaceTimer() {
        // Null until a start has run, which also keeps guideFaceLl from being used before it is
        // looked up.
        if (faceRunnable != null) {
            faceHandler.removeCallbacks(faceRunnable);
            guideFaceLl.setVisibility(View.GONE);
            setVisibility(GONE);
        }
    }

    /**
     * 开始面部引导计时器
     */
    public void startGuideFaceTimer(){
        if (isFirstFaceShow) {
            guideFaceLl = findViewById(R.id.guideFaceLl);
            isFirstFaceShow = false;
            setVisibility(View.VISIBLE);
            LayoutParams layoutParams = (LayoutParams) guideFaceLl.getLayoutParams();
            // The square's side is the screen width minus 20 times the scaled density; for
            // example, 1080 − 20 × 3 = 1020 px.
            layoutParams.height = layoutParams.width = (int) (DensityUtil.getScreenWidth(getContext()) - DensityUtil.getScaledDensity(getContext()) * 20);
            guideFaceLl.setLayoutParams(layoutParams);
            guideFaceLl.setVisibility(View.VISIBLE);
            faceHandler.postDelayed(faceRunnable = new Runnable() {
                @Override
                public void run() {
                    endGuideFaceTimer();
                }
            }, 5 * 1000);
        }
    }


}

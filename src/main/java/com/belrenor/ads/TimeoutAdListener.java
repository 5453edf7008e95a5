/*
 * Wraps an ad load listener with a timeout: startCountDown schedules a one-shot task, and
 * whichever of load success or load failure arrives first cancels it and is the only result passed
 * on. If the timer fires first, onTimeout is called, yet a later result is still delivered; for
 * example, with startCountDown(3000) and an ad loaded after 5000 ms, onTimeout runs and then
 * onAdLoaded receives isAdTimeout true. setRequestId should be called before the countdown so that
 * callbacks carry the id.
 */
package com.belrenor.ads;

import com.belrenor.sdk.api.AdError;
import com.belrenor.timer.HandlerProvider;
import com.belrenor.timer.SafeRunnable;
import com.belrenor.timer.TaskHandler;

/**
 * TimeoutAdListener用于超时过滤
 * @param <T>
 */
public abstract class TimeoutAdListener<T> implements InternalAdListener<T> {

    private String mRequestId;

    //是否已经返回标记位，成功和广告加载失败的都算做广告已经返回
    private volatile boolean mHasReturn = false;

    //是否已经超时了
    private volatile boolean isAdTimeout = false;

    private final TaskHandler timeOutHandler = HandlerProvider.getHandler();

    private final SafeRunnable timeoutRunnable = new SafeRunnable() {
        @Override
        public boolean isRepeatable() {
            return false;
        }

        @Override
        public void run() {
            // Once a result has returned, the timeout does nothing.
            if (!mHasReturn) {
                isAdTimeout = true;
                onTimeout(mRequestId);
            }
        }
    };

    public void setRequestId(String requestId) {
        this.mRequestId = requestId;
    }

    public abstract void onAdLoadFail(String requestId, AdError error);

    public abstract void onAdLoaded(String requestId, boolean isAdTimeout, T loader);

    public abstract void onTimeout(String requestId);

    public void startCountDown(long adTimeout) {
        timeOutHandler.postDelayed(timeoutRunnable, adTimeout);
    }

    @Override
    public void onAdLoadFail(AdError adError) {
        timeOutHandler.remove(timeoutRunnable);
        if (!mHasReturn) {
            mHasReturn = true;
            onAdLoadFail(mRequestId, adError);
        }
    }

    @Override
    public void onAdLoaded(T activityInfo) {
        timeOutHandler.remove(timeoutRunnable);
        if (!mHasReturn) {
            mHasReturn = true;
            onAdLoaded(mRequestId, isAdTimeout, activityInfo);
        }
    }
}

/*
 * Groups the callback interfaces an ad reports through: rendering, failure, close, click and
 * pause-state events; video start and end, each with an optional delay; and resume and pause
 * lifecycle calls.
 */
package com.milavex.sdk;

import com.milavex.sdk.base.models.MilavexAdUnit;

public abstract class AdListeners {

    /**
     * 交互监听
     */
    public interface AdInteractionListener {

        void onAdRendered(MilavexAdUnit nativeAd);

        void onFailed(String error);

        void onClose();

        void onAdClicked();

        void onPlayStateChanged(boolean isPause);


    }

    /**
     * 播放监听
     */
    public interface PlaybackListener {

        void onStart(boolean isAutoPlay);

        void onStartWithDelay(boolean isAutoPlay, long delayTime);

        void onEnd(boolean isAutoPlay);

        void onEndWithDelay(boolean isAutoPlay, long delayTime);
    }


    /**
     * 生命周期监听
     */
    public interface LifecycleListener {
        void onResume();
        void onPause();
    }
}

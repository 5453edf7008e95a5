package com.norrotra.windad.base;

import com.norrotra.sdk.common.models.ADStrategy;
import com.norrotra.windad.WindAdAdapterError;

/**
 * Callback set an adapter uses to report its lifecycle; T lets a receiver get its concrete adapter
 * type without casting.
 */
public interface WindAdConnector<T extends WindAdAdapter> {

    /**
     * 初始化成功
     */
    void adapterDidInitSuccess(T adapter, ADStrategy ADStrategy);

    /**
     * 初始化失败
     */
    void adapterDidInitFail(T adapter, ADStrategy ADStrategy, WindAdAdapterError error);


    /**
     * 预加载成功
     */
    void adapterDidPreLoadSuccessAd(T adapter, ADStrategy ADStrategy);


    /**
     * 预加载失败
     */
    void adapterDidPreLoadFailAd(T adapter, ADStrategy ADStrategy);


    /**
     * 加载完成
     *
     * @param adapter    适配类
     * @param ADStrategy 对应的ADStrategy
     */
    void adapterDidLoadAdSuccessAd(T adapter, ADStrategy ADStrategy);


    /**
     * 加载广告失败
     *
     * @param adapter    适配类
     * @param ADStrategy 对应的ADStrategy
     * @param error      错误
     */
    void adapterDidFailToLoadAd(T adapter, ADStrategy ADStrategy, WindAdAdapterError error);


    /**
     * 广告播放方法
     *
     * @param adapter    适配类
     * @param ADStrategy 对应的ADStrategy
     */
    void adapterDidStartPlayingAd(T adapter, ADStrategy ADStrategy);

    /**
     * 播放错误方法
     *
     * @param adapter    适配类
     * @param ADStrategy 对应的ADStrategy
     */
    void adapterDidFailToPlayingAd(T adapter, ADStrategy ADStrategy, WindAdAdapterError error);

    /**
     * 广告播放完成
     */
    void adapterDidPlayEndAd(T adapter, ADStrategy ADStrategy);


    /**
     * 跳过广告
     */
    void adapterDidSkipAd(T adapter, ADStrategy ADStrategy);


    /**
     * 广告点击
     */
    void adapterDidAdClick(T adapter, ADStrategy ADStrategy);


    /**
     * 关闭广告
     */
    void adapterDidCloseAd(T adapter, ADStrategy ADStrategy, boolean complete);

    /**
     * 广告播发奖励回调
     */
    void adapterDidRewardAd(T adapter, ADStrategy ADStrategy);
}

/*
 * Defines the contract that each third-party ad adapter fills in: initialize its SDK for an
 * ADStrategy, take a WindAdConnector that receives its events, load into an optional container,
 * report readiness, present the ad, give its version and release resources. Because it implements
 * LifecycleListener, concrete subclasses must also supply those lifecycle methods.
 */
package com.norrotra.windad.base;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.norrotra.sdk.common.models.ADStrategy;
import com.norrotra.windad.LifecycleListener;
import com.norrotra.windad.WindAdRequest;

/**
 * Most methods take the ADStrategy the call is made for, so one adapter instance can serve several
 * strategies.
 */
public abstract class WindAdAdapter implements LifecycleListener {

    /**
     * 初始化第三方 SDK
     */
    public abstract void initializeSdk(final Context context, ADStrategy ADStrategy);


    /**
     * 判断广告是否准备完成
     */
    public abstract boolean isReady(ADStrategy ADStrategy);

    /**
     * 是否已初始化
     */
    public abstract boolean isInit();

    /**
     * 初始化的时候需要初始化所有的监听
     */
    public abstract void initWithAdConnector(final WindAdConnector adapterConnector);


    /**
     * 加载广告
     */

    public abstract void loadAd(final Activity activity, ViewGroup container, final WindAdRequest request, ADStrategy ADStrategy);


    /**
     * 显示广告
     */
    public abstract void presentVideoAd(final Activity activity, ViewGroup container, ADStrategy ADStrategy);

    /**
     * 版本号
     */
    public abstract int getAdapterVersion();

    /**
     * 销毁广告资源
     */
    public abstract void destroy();
}

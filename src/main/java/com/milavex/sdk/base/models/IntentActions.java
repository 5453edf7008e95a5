/*
 * Defines the action strings the SDK uses to label ad lifecycle events for splash, landing page,
 * rewarded video, native template, click and download or install flows. The class holds only
 * constants and cannot be instantiated. Each string is a dot-separated path grouped by ad kind, so
 * related events share a common prefix.
 */
package com.milavex.sdk.base.models;

/**
 * Intent 常量
 */
public class IntentActions {
    
    /**
     * The private constructor blocks instantiation, since the class exists only to hold the
     * constants.
     */
    private IntentActions() {}

    /**
     * 开屏 按钮点击
     */
    public static final String ACTION_SPLASH_CLICK = "action.splash.click";

    /**
     * 开屏 跳过
     */
    public static final String ACTION_SPLASH_CLOSE = "action.splash.close";

    /**
     * 开屏 展示错误
     */
    public static final String ACTION_SPLASH_PLAY_ERROR = "action.splash.play.error";

    /**
     * 开屏 播放
     */
    public static final String ACTION_SPLASH_PLAY = "action.splash.play";

   /**
     * 落地页 显示
     */
    public static final String ACTION_LAND_PAGE_SHOW ="action.land.page.show";


    /**
     * 落地页 显示失败
     */
    public static final String ACTION_LAND_PAGE_SHOW_FAIL="action.land.page.show.fail";

    /**
     * 落地页 关闭
     */
    public static final String ACTION_LAND_PAGE_DISMISS="action.land.page.dismiss";

    /**
     * 视频播放完成
     */
    public static final String ACTION_REWARDED_VIDEO_COMPLETE = "action.reward.video.complete";

    /**
     * 视频广告关闭
     */
    public static final String ACTION_REWARDED_VIDEO_CLOSE = "action.reward.video.close";

    /**
     * 视频广告点击查看详情
     */
    public static final String ACTION_REWARDED_VIDEO_CLICK = "action.reward.video.click";

    /**
     * 视频广告跳过
     */
    public static final String ACTION_REWARDED_VIDEO_SKIP = "action.reward.video.skip";

    /**
     * 视频广告 获得奖励
     */
    public static final String ACTION_REWARDED_GET = "action.reward.video.get";
    /**
     * Shares the "action.reward.video." prefix with the other rewarded entries.
     * ACTION_REWARDED_GET above also uses that prefix, ending in "get" despite its field name
     * lacking "VIDEO".
     */
    public static final String ACTION_REWARDED_SHOW = "action.reward.video.show";


    /**
     * 原生模版 显示
     */
    public static final String ACTION_NATIVE_TEMPLE_SHOW ="action.native.temple.show";

    /**
     * 原生模版 关闭
     */
    public static final String ACTION_NATIVE_TEMPLE_DISMISS ="action.native.temple.dismiss";

    /**
     * 原生模版 点击
     */
    public static final String ACTION_NATIVE_TEMPLE_CLICK ="action.native.temple.click";

    /**
     * 二次点击
     */
    public static final String ACTION_SECOND_CLICK="action.second.click";

    /**
     * 下载失败
     */
    public static final String ACTION_AD_DOWNLOAD_FAIL ="action.ad.download.fail";

    /**
     * 开始下载
     */
    public static final String ACTION_AD_DOWNLOAD_START ="action.ad.download.start";

    /**
     * 下载完成
     */
    public static final String ACTION_AD_DOWNLOAD_END ="action.ad.download.end";

    /**
     * 开始安装
     */
    public static final String ACTION_AD_INSTALL_START ="action.ad.install.start";

    /**
     * 安装完成
     */
    public static final String ACTION_AD_INSTALL_END ="action.ad.install.end";
    
    /**
     * 视频广告 播放
     */
    public static final String ACTION_REWARDED_VIDEO_PLAY = "action.reward.video.play";
    /**
     * This text is ACTION_REWARDED_VIDEO_PLAY's string plus ".fail". A startsWith check for the
     * play action would therefore also match the failure action, so compare with equals.
     */
    public static final String ACTION_REWARDED_VIDEO_PLAY_FAIL = "action.reward.video.play.fail";
}

package com.eltaria.discovery;

/**
 * 发现常量
 * 类型 1.视频 ，2.图文 ，3.语音，4.图片集,10.文集
 * 文集类型 1.视频 ，2.图文 ，3.语音，4.图片集
 */
public class DiscoveryConstants {
    /**
     * 视频
     */
    public static final int ANNEX_VIDEO = 1;
    /**
     * 图文
     */
    public static final int ANNEX_IMG = 2;
    /**
     * 音频
     */
    public static final int ANNEX_AUDIO = 3;
    /**
     * 相册
     */
    public static final int ANNEX_ALBUM = 4;
    /**
     * 文集内相册
     */
    public static final int ANNEX_ARTICLE_ALBUM = 10;
    /**
     * 链接
     */
    public static final int ANNEX_LINK = 5;

    /**
     * 原声
     */
    public static final int ANNEX_MUSIC = 6;
    public static final int ANNEX_OLDPHOTO = 7;
    public static final int ANNEX_TING = 8;
    /**
     * 纯文本
     */
    public static final int ANNEX_TEXT = 9;
    /**
     * 现场
     */
    public static final int ANNEX_LIVE = 11;

    /*
     * 话题
     */
    public static final int ANNEX_TOPIC_INFO=12;
}

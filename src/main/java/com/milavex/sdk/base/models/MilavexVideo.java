/*
 * Serializable holder for one ad video's width, height, video address and thumbnail address. The
 * fields are public and can be set directly. The getters only return them, with no defaults or
 * validation.
 */
package com.milavex.sdk.base.models;

import java.io.Serializable;

/**
 * 广告视频
 */
public class MilavexVideo implements Serializable {
    /**
     * 视频宽
     */
    public int width;

    /**
     * 视频高
     */
    public int height;

    /**
     * 视频地址
     */
    public String url;

    /**
     * 视频缩略图
     */
    public String thumbUrl;

    /**
     * description：获取视频宽
     *
     * @return int
     */
    public int getWidth() {
        return width;
    }

    /**
     * description：获取视频高
     *
     * @return int
     */
    public int getHeight() {
        return height;
    }

    /**
     * description：获取视频地址
     *
     * @return String
     */
    public String getVideoUrl() {
        // Returns the field named url. The getter name differs from the field name.
        return url;
    }

    /**
     * description：获取视频封面地址
     *
     * @return String
     */
    public String getThumbUrl() {
        return thumbUrl;
    }

    @Override
    public String toString() {
        // The label is "MilaVexVideo" with a capital V, not the class name. A null url or thumbUrl
        // prints as 'null' inside the quotes.
        return "MilaVexVideo{" +
                "width=" + width +
                ", height=" + height +
                ", url='" + url + '\'' +
                ", thumbUrl='" + thumbUrl + '\'' +
                '}';
    }
}

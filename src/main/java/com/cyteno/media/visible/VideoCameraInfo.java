/*
 * Holds a camera id paired with one video size that camera supports. The values are filled in
 * either through the two-argument constructor or through the setters, and toString prints both.
 */
package com.cyteno.media.visible;

import android.util.Size;

/**
 * function : 对应 摄像头 和 摄像头支持的视频尺寸
 */
public class VideoCameraInfo {

    private String cameraId;
    private Size videoSize;

    public VideoCameraInfo() {
    }

    public String getCameraId() {
        return cameraId;
    }

    public Size getVideoSize() {
        return videoSize;
    }

    public void setCameraId(String cameraId) {
        this.cameraId = cameraId;
    }

    public void setVideoSize(Size videoSize) {
        this.videoSize = videoSize;
    }

    @Override
    public String toString() {
        return "VideoCameraInfo{" +
                "cameraId='" + cameraId + '\'' +
                ", videoSize=" + videoSize +
                '}';
    }

    /**
     * Both values are stored as given; the class does not check either one for null.
     */
    public VideoCameraInfo(String cameraId, Size videoSize) {

        this.cameraId = cameraId;
        this.videoSize = videoSize;
    }
}

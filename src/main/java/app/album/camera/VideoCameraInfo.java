/*
 * Plain holder pairing a camera id string with a video Size, readable through its public fields or
 * its getters.
 */
package app.album.camera;

import android.util.Size;

public class VideoCameraInfo {
    public String cameraId;
    public Size videoSize;

    /**
     * The no-arg constructor leaves both fields null until they are assigned directly.
     */
    public VideoCameraInfo() {
    }

    public String getCameraId() {
        return cameraId;
    }

    public Size getVideoSize() {
        return videoSize;
    }

    @Override
    public String toString() {
        return "VideoCameraInfo{" +
                "cameraId='" + cameraId + '\'' +
                ", videoSize=" + videoSize +
                '}';
    }

    public VideoCameraInfo(String cameraId, Size videoSize) {
        this.cameraId = cameraId;
        this.videoSize = videoSize;
    }
}

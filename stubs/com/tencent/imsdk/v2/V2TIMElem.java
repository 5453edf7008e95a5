// Stand-in for the Tencent IM SDK (V2TIM, com.tencent.imsdk); a local, in-memory IM service with no network.
package com.tencent.imsdk.v2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;

public class V2TIMElem implements Serializable {
    public static final int V2TIM_ELEM_TYPE_NONE = 0;
    public static final int V2TIM_ELEM_TYPE_TEXT = 1;
    public static final int V2TIM_ELEM_TYPE_CUSTOM = 2;
    public static final int V2TIM_ELEM_TYPE_IMAGE = 3;
    public static final int V2TIM_ELEM_TYPE_SOUND = 4;
    public static final int V2TIM_ELEM_TYPE_VIDEO = 5;
    public static final int V2TIM_ELEM_TYPE_FILE = 6;
    public static final int V2TIM_ELEM_TYPE_LOCATION = 7;
    public static final int V2TIM_ELEM_TYPE_FACE = 8;
    public static final int V2TIM_ELEM_TYPE_GROUP_TIPS = 9;

    public static class V2ProgressInfo {
        private final long currentSize;
        private final long totalSize;

        public V2ProgressInfo(long currentSize, long totalSize) {
            this.currentSize = currentSize;
            this.totalSize = totalSize;
        }

        public long getCurrentSize() {
            return currentSize;
        }

        public long getTotalSize() {
            return totalSize;
        }
    }

    /**
     * Local "download": the stand-in keeps media as local files, so downloading copies the file
     * the message was made from to the asked path.
     */
    static void copyLocal(String from, String to, V2TIMDownloadCallback callback) {
        if (from == null || to == null || !new File(from).isFile()) {
            if (callback != null) {
                callback.onError(6017, "file not found");
            }
            return;
        }
        if (!from.equals(to)) {
            File target = new File(to);
            if (target.getParentFile() != null) {
                target.getParentFile().mkdirs();
            }
            try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(target)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
            } catch (Exception e) {
                if (callback != null) {
                    callback.onError(6004, String.valueOf(e.getMessage()));
                }
                return;
            }
        }
        if (callback != null) {
            long size = new File(to).length();
            callback.onProgress(new V2ProgressInfo(size, size));
            callback.onSuccess();
        }
    }
}

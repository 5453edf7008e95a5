// Stand-in for the XiaoE shop web SDK (renamed namespace lib.webview.internal.core.jssdk) class PictureSelectorConfig: what the picture selector shows and how many it allows.
package lib.webview.internal.core.jssdk.image.selector;

import java.util.ArrayList;
import java.util.List;

public class PictureSelectorConfig {
    public final PictureSelectorOptions options;
    public final int statusBarColor;
    public final int titleBarColor;
    public final int titleTextColor;
    public final int leftBackColor;
    public final int maxSelectNum;
    public final List<String> selectedPaths;
    public final String cameraPath;
    public final boolean cameraEnabled;
    public final int requestCode;

    private PictureSelectorConfig(Builder b) {
        options = b.options;
        statusBarColor = b.statusBarColor;
        titleBarColor = b.titleBarColor;
        titleTextColor = b.titleTextColor;
        leftBackColor = b.leftBackColor;
        maxSelectNum = b.maxSelectNum;
        selectedPaths = b.selectedPaths;
        cameraPath = b.cameraPath;
        cameraEnabled = b.cameraEnabled;
        requestCode = b.requestCode;
    }

    public static class Builder {
        private final PictureSelectorOptions options;
        private int statusBarColor;
        private int titleBarColor;
        private int titleTextColor;
        private int leftBackColor;
        private int maxSelectNum = 9;
        private List<String> selectedPaths = new ArrayList<>();
        private String cameraPath;
        private boolean cameraEnabled;
        private int requestCode;

        public Builder(PictureSelectorOptions options) {
            this.options = options;
        }

        public Builder setStatusBarColor(int color) {
            statusBarColor = color;
            return this;
        }

        public Builder setTitleBarColor(int color) {
            titleBarColor = color;
            return this;
        }

        public Builder setTitleTextColor(int color) {
            titleTextColor = color;
            return this;
        }

        public Builder setLeftBackColor(int color) {
            leftBackColor = color;
            return this;
        }

        public Builder setMaxSelectNum(int max) {
            maxSelectNum = max;
            return this;
        }

        public Builder setSelectedPaths(List<String> paths) {
            selectedPaths = paths == null ? new ArrayList<>() : paths;
            return this;
        }

        public Builder setCameraPath(String path) {
            cameraPath = path;
            return this;
        }

        public Builder enableCamera() {
            cameraEnabled = true;
            return this;
        }

        public Builder setRequestCode(int code) {
            requestCode = code;
            return this;
        }

        public PictureSelectorConfig build() {
            return new PictureSelectorConfig(this);
        }
    }
}

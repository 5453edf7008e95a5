// Stand-in for the NetEase Yidun liveness detection SDK (com.netease.nis.alivedetected), which no registry here serves: the camera preview surface; the stand-in never opens the camera.
package com.netease.nis.alivedetected;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class NISCameraPreview extends SurfaceView {
    public NISCameraPreview(Context context) {
        super(context);
    }

    public NISCameraPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

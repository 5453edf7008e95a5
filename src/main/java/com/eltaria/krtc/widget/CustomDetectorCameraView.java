package com.eltaria.krtc.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.netease.nis.alivedetected.NISCameraPreview;

/**
 * 活体检测的相机预览，交给 AliveDetector 使用
 */
public class CustomDetectorCameraView extends NISCameraPreview {

    public CustomDetectorCameraView(Context context) {
        super(context);
    }

    public CustomDetectorCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

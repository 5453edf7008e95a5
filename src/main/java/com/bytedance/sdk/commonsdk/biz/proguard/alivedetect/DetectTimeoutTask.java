/*
 * Runs when a detection action times out. It stops detection and calls onOverTime on detector.l
 * when that is set. It then reports the pending action and, when image sampling is on, uploads
 * that action's image as an error image.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.alivedetect;

import com.bytedance.sdk.commonsdk.biz.proguard.liveness.CameraUtil;
import com.bytedance.sdk.commonsdk.biz.proguard.liveness.ErrorReporter;
import com.netease.nis.alivedetected.ActionType;
import com.netease.nis.alivedetected.AliveDetector;
import com.netease.nis.alivedetected.NISCameraPreview;
import com.netease.nis.basesdk.Logger;

import java.util.TimerTask;

/**
 * 用于处理检测动作超时的情况
 */
public class DetectTimeoutTask extends TimerTask {

    public final AliveDetector detector;

    public DetectTimeoutTask(AliveDetector detector) {
        this.detector = detector;
    }

    @Override
    public void run() {
        AliveDetector.a(detector, true);
        detector.stopDetect();
        if (detector.l != null) {
            AliveDetector.a.post(this::notifyOverTime);
        }
        //上传错误动作
        try {
            NISCameraPreview mCameraPreview = detector.k;
            if (mCameraPreview != null) {
                // The preview's current action is preferred and r is used when it is null. When
                // both are null, nothing is reported.
                ActionType currentAction = mCameraPreview.getCurrentAction();
                ActionType actionType = currentAction == null ? detector.r : currentAction;
                if (actionType != null || currentAction != null) {
                    String currentActionTip = currentAction == null ? detector.r
                            .getActionTip() : currentAction.getActionTip();
                    String currentActionID = currentAction == null ? detector.r.getActionID()
                            : currentAction.getActionID();
                    ErrorReporter.getInstance().report("2", AliveDetector.mToken, "", "", currentActionTip);
                    // The action ID is parsed as an integer and must be below the length of u
                    // before it is used as an index. For ID 2 the file path is g followed by u[2].
                    // The passed-action count picks the image slot, so a timeout on the first
                    // action targets the avatar slot.
                    if (CameraUtil.cameraReady && Integer.parseInt(currentActionID) < detector.u.length) {
                        if (detector.m != null) {
                            detector.m.uploadErrorActionImage(detector.g + detector.u[Integer.parseInt(currentActionID)],
                                    detector.k.getCurrentPassedActionCount(), currentActionTip,detector.d_3);

                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any exception, such as a non-numeric action ID, is logged and the task ends.
            Logger.e(e.getMessage());
        }
    }

    /**
     * Exceptions from onOverTime are printed rather than thrown.
     */
    private void notifyOverTime() {
        try {
            detector.l.onOverTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

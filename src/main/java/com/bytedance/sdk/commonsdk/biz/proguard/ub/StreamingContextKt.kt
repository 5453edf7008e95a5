/*
 * Extension helpers on NvsStreamingContext that reuse or add the built-in AR Scene capture effect
 * with face options set, build a timeline with fixed 1080x720, 30 fps, 44100 Hz stereo settings,
 * and seek a timeline with an extra flag added to the caller's mode. The functions share no state
 * and each acts directly on the receiver context.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.ub

import com.meicam.sdk.NvsAudioResolution
import com.meicam.sdk.NvsCaptureVideoFx
import com.meicam.sdk.NvsRational
import com.meicam.sdk.NvsStreamingContext
import com.meicam.sdk.NvsTimeline
import com.meicam.sdk.NvsVideoResolution

/**
 * 添加或查找AR Scene用于人脸检测
 */
fun NvsStreamingContext.findOrAppendArSceneFx(): NvsCaptureVideoFx {
    val captureVideoFxCount = this.captureVideoFxCount
    // Scanning existing capture effects first keeps repeated calls from appending a second AR
    // Scene; null entries are skipped by the safe call.
    for (i in 0..captureVideoFxCount) {
        getCaptureVideoFxByIndex(i)?.let {
            if ("AR Scene" == it.builtinCaptureVideoFxName) {
                return it
            }
        }
    }
    // Only an effect appended here gets these face options and detection mode, so an AR Scene
    // found by the scan keeps whatever settings it already had.
    return appendBuiltinCaptureVideoFx("AR Scene").also {
        it.setBooleanVal("Use Face Extra Info", true)
        it.setBooleanVal("Max Faces Respect Min", true)
        it.arSceneManipulate?.setDetectionMode(32768)
    }
}

/**
 * 获取默认的Timeline
 */
fun NvsStreamingContext.createDefaultTimeline(): NvsTimeline {
    val videoEditResolution = NvsVideoResolution()
    videoEditResolution.imageWidth = 1080
    videoEditResolution.imageHeight = 720
    videoEditResolution.imagePAR = NvsRational(1, 1)
    val videoFps = NvsRational(30, 1)
    videoEditResolution.bitDepth = 0
    val audioEditResolution = NvsAudioResolution()
    audioEditResolution.sampleRate = 44100
    audioEditResolution.channelCount = 2
    return this.createTimeline(videoEditResolution, videoFps, audioEditResolution)
}

fun NvsStreamingContext.seekTimelineTo(timeline: NvsTimeline, timestamp: Long, seekShowMode: Int) {
    // The caller's show-mode bits are kept and 0x10 is always ORed in, so callers cannot clear
    // that bit through this helper.
    this.seekTimeline(
        timeline, timestamp,
        1,
        seekShowMode or 0x10
    )
}

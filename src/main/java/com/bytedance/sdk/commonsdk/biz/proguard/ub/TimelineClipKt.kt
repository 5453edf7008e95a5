/*
 * Adds a file as a clip on the timeline's first video track, creating that track when none exists.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.ub

import com.meicam.sdk.NvsTimeline
import com.meicam.sdk.NvsVideoClip

fun NvsTimeline.appendClip(filePath: String, inPoint: Long): NvsVideoClip {
    val addClip = (this.getVideoTrackByIndex(0) ?: this.appendVideoTrack()).addClip(filePath, inPoint)
    return addClip
}

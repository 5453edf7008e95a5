/*
 * Keeps a single lazily created instance whose methods wrap the Meishe streaming SDK extension
 * helpers for AR scene effects, default timelines, clip appending and timeline seeking.
 */
package com.eltaria.gallery.veltatix

import com.bytedance.sdk.commonsdk.biz.proguard.ub.appendClip
import com.bytedance.sdk.commonsdk.biz.proguard.ub.createDefaultTimeline
import com.bytedance.sdk.commonsdk.biz.proguard.ub.findOrAppendArSceneFx
import com.bytedance.sdk.commonsdk.biz.proguard.ub.seekTimelineTo
import com.meicam.sdk.NvsCaptureVideoFx
import com.meicam.sdk.NvsStreamingContext
import com.meicam.sdk.NvsTimeline
import com.meicam.sdk.NvsVideoClip

class NvsStreamProx {
  companion object {
    /**
     * Built on first access, and Kotlin's lazy is synchronized by default, so concurrent first
     * callers share one instance.
     */
    val instances by lazy { NvsStreamProx() }
  }

  /**
   * Each method only hands its arguments on to the Meishe extension helpers and returns their result
   * unchanged.
   */
  fun createARSceneEffect(streamContext: NvsStreamingContext): NvsCaptureVideoFx = streamContext.findOrAppendArSceneFx()

  fun initTimeline(streamContext: NvsStreamingContext): NvsTimeline = streamContext.createDefaultTimeline()

  fun addClip(timeline: NvsTimeline, filePath: String, inPoint: Long): NvsVideoClip = timeline.appendClip(filePath,
      inPoint)

  fun seekTimeline(streamContext: NvsStreamingContext, timeline: NvsTimeline, timestamp: Long,
      seekShowMode: Int) = streamContext.seekTimelineTo(timeline, timestamp, seekShowMode)

}

package com.eltaria.gallery.veltatix

import com.bytedance.sdk.commonsdk.biz.proguard.ub.a_2
import com.bytedance.sdk.commonsdk.biz.proguard.ub.b
import com.meicam.sdk.NvsCaptureVideoFx
import com.meicam.sdk.NvsStreamingContext
import com.meicam.sdk.NvsTimeline
import com.meicam.sdk.NvsVideoClip

class NvsStreamProx {
  companion object {
    /**
     * Lazily created single shared instance, built on first access.
     */
    val instances by lazy { NvsStreamProx() }
  }

  /**
   * Each method only hands its arguments on to the a_2 and b helpers and returns their result
   * unchanged.
   */
  fun createARSceneEffect(streamContext: NvsStreamingContext): NvsCaptureVideoFx = a_2.a(streamContext)

  fun initTimeline(streamContext: NvsStreamingContext): NvsTimeline = a_2.b(streamContext)

  fun addClip(timeline: NvsTimeline, filePath: String, inPoint: Long): NvsVideoClip = b.a(timeline, filePath,
      inPoint)

  fun seekTimeline(streamContext: NvsStreamingContext, timeline: NvsTimeline, timestamp: Long,
      seekShowMode: Int) = a_2.c(streamContext, timeline, timestamp, seekShowMode)

}

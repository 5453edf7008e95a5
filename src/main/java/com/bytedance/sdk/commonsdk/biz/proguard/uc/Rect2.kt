package com.bytedance.sdk.commonsdk.biz.proguard.uc

/**
 * Immutable holder of a position and size, all as doubles.
 */
class Rect2(val x: Double, val y: Double, val width: Double, val height: Double)

package com.bytedance.sdk.commonsdk.biz.proguard.uc

/**
 * Immutable holder of two float coordinates and a float value.
 */
class Point3(val x: Float, val y: Float, val value: Float)

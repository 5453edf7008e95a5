package com.bytedance.sdk.djx.proguard2.line

import com.bytedance.sdk.djx.proguard2.layout2.LayoutElement

/**
 * 解锁视图行的基类
 */
abstract class LockerLineBase : LayoutElement(){

}

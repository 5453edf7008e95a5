package com.bytedance.sdk.djx.proguard2.pagelines

import com.bytedance.sdk.djx.proguard2.layout2.LayoutElement
import com.bytedance.sdk.djx.proguard2.layout2.PageData

/**
 * 带序列号的一组PageLine集合，用于完成分页
 */
class IndexedLinePage(index: Int, lineList: List<LayoutElement>) : PageData(index, lineList)

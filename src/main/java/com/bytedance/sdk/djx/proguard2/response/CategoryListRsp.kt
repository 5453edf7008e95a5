/*
 * Response type whose payload is a list of NovCategory; it adds no parsing of its own.
 */
package com.bytedance.sdk.djx.proguard2.response

import com.bytedance.sdk.djx.net.api.BaseDjxRsp
import com.bytedance.sdk.nov.api.model.NovCategory

class CategoryListRsp : BaseDjxRsp<List<NovCategory>>()

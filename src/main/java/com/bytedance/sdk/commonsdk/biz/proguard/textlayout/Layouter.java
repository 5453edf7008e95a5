/*
 * Contract for placing one text item onto one entry of a text path array.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.textlayout;

import com.bytedance.sdk.commonsdk.biz.proguard.item.TextItem;
import com.bytedance.sdk.commonsdk.biz.proguard.path.TextPath;

public interface Layouter {
    void layout(TextItem item, TextPath[] textPathes);
}

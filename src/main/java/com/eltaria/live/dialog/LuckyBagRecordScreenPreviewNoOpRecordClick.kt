/*
 * Record-click callback for previews; it accepts any record and ignores it.
 */
package com.eltaria.live.dialog

import com.eltaria.live.bean.LuckyBagRecordEntity

private object LuckyBagRecordScreenPreviewNoOpRecordClick : Function1<LuckyBagRecordEntity.RecordItem, Unit> {
    override fun invoke(p1: LuckyBagRecordEntity.RecordItem) {}
}

package com.eltaria.live.dialog

import com.eltaria.live.bean.LuckyBagRecordEntity

// Stable lazy list key for a record
val RecordIdKey: (Int, LuckyBagRecordEntity.RecordItem) -> Any = { _, item ->
    "record_${item.id}"
}

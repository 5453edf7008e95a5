package com.eltaria.live.dialog

import com.eltaria.live.bean.LuckyBagWinnerEntity

/**
 * Key生成
 * key使用uid
 */
private val WinnerKey: (Int, LuckyBagWinnerEntity.WinnerItem) -> Any = { _, winner -> "winner_${winner.uid}" }

/*
 * Empty selection callback for join-type previews; choosing a participation way does nothing.
 */
package com.eltaria.live.dialog

import com.eltaria.live.bean.LuckyBagConfigEntity

/**
 * 预览用的空选择回调，选中参与方式时不做任何处理
 */
object PreviewJoinTypeSelectScreenOnSelect : (LuckyBagConfigEntity.ParticipateWayItem) -> Unit {
    override fun invoke(item: LuckyBagConfigEntity.ParticipateWayItem) {
    }
}

/*
 * Load-more callback for previews; invoking it has no effect.
 */
package com.eltaria.live.dialog

private object LuckyBagRecordScreenPreviewNoOpLoadMore : Function0<Unit> {
    override fun invoke() {}
}

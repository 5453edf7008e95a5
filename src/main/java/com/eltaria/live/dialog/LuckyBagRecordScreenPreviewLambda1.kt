package com.eltaria.live.dialog

/**
 * No-op callback; a preview has no screen to close or navigate from.
 */
private object LuckyBagRecordScreenPreviewLambda1 : Function0<Unit> {
    override fun invoke() {}
}

/*
 * Close-click callback for previews; invoking it does nothing.
 */
package com.eltaria.live.dialog

private object LuckyBagRecordScreenPreviewNoOpCloseClick : Function0<Unit> {
    override fun invoke() {}
}

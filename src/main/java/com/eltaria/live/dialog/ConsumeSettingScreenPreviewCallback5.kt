package com.eltaria.live.dialog

/**
 * A callback with no arguments whose invoke does nothing at all.
 */
private object ConsumeSettingScreenPreviewCallback5 : () -> Unit { override fun invoke() {} }

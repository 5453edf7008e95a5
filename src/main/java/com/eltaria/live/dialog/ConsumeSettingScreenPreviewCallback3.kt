package com.eltaria.live.dialog

/**
 * A one-Boolean callback whose invoke ignores its argument and returns.
 */
private object ConsumeSettingScreenPreviewCallback3 : (Boolean) -> Unit { override fun invoke(p1: Boolean) {} }

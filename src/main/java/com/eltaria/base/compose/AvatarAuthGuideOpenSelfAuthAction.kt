package com.eltaria.base.compose

import com.bytedance.sdk.commonsdk.biz.proguard.router.AppRouter

/**
 * Opens the self-auth screen, then closes the guide through the supplied callback.
 */
private class AvatarAuthGuideOpenSelfAuthAction(
    private val onDismiss: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        // Navigation is fired before dismissing, so the dismiss callback runs only after the route
        // request has been issued.
        AppRouter.getInstance().build("/app/AvatarSelfAuthActivity").navigation()
        onDismiss()
    }
}

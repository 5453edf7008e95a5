/*
 * Opens the self-auth screen through ARouter, then runs onDismiss; navigation is requested before
 * the dismissal.
 */
package com.eltaria.base.compose

import com.alibaba.android.arouter.launcher.ARouter

private class AvatarAuthGuideOpenSelfAuthAction(
    private val onDismiss: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        ARouter.getInstance().build("/app/AvatarSelfAuthActivity").navigation()
        onDismiss()
    }
}

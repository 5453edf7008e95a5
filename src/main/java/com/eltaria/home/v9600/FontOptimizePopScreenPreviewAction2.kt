/*
 * Empty no-argument callback for previews; invoking it does nothing.
 */
package com.eltaria.home.v9600

/**
 * 预览用的空回调
 */
object FontOptimizePopScreenPreviewAction2 : Function0<Unit> {
    override fun invoke() {

    }
}

/*
 * Singleton no-argument callback whose invoke does nothing and returns Unit.
 */
package com.eltaria.home.v9600

private object IntroInputCardPreviewGeneratingNoOpSelect : Function0<Unit> {
    override fun invoke() = Unit
}

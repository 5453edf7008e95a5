/*
 * Singleton String callback that ignores its argument and returns Unit.
 */
package com.eltaria.home.v9600

private object IntroInputCardPreviewGeneratingNoOpTextChange : Function1<String, Unit> {
    override fun invoke(it: String) = Unit
}

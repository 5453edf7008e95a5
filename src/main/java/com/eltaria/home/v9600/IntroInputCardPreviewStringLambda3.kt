package com.eltaria.home.v9600

/**
 * Ignores the string it receives, so any value, including empty, is harmless.
 */
private object IntroInputCardPreviewStringLambda3 : Function1<String, Unit> {
    override fun invoke(it: String) = Unit
}

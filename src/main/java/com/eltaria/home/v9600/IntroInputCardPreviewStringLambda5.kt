package com.eltaria.home.v9600

/**
 * Discards its string argument; kept as an object so no allocation per use.
 */
private object IntroInputCardPreviewStringLambda5 : Function1<String, Unit> {
    override fun invoke(it: String) = Unit
}

/*
 * Single-instance callback taking a String, discarding it, and returning Unit.
 */
package com.eltaria.home.v9600

private object IntroInputCardPreviewSelectedNoOpTextChange : Function1<String, Unit> {
    override fun invoke(it: String) = Unit
}

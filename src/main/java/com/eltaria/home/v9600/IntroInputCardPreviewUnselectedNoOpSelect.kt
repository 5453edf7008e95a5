/*
 * Zero-argument function object; invoking it changes nothing and yields Unit.
 */
package com.eltaria.home.v9600

private object IntroInputCardPreviewUnselectedNoOpSelect : Function0<Unit> {
    override fun invoke() = Unit
}

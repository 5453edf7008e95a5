/*
 * Stateless String-accepting function object whose invoke ignores the text passed.
 */
package com.eltaria.home.v9600

private object IntroInputCardPreviewUnselectedNoOpTextChange : Function1<String, Unit> {
    override fun invoke(it: String) = Unit
}

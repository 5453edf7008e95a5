/*
 * Second text callback that takes a string and does nothing.
 */
package com.eltaria.home.v9600

private object PreviewTextNoopAction2 : Function1<String, Unit> {
    override fun invoke(text: String) = Unit
}

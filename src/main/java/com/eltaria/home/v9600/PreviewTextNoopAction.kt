/*
 * Text callback that accepts any string and ignores it completely.
 */
package com.eltaria.home.v9600

private object PreviewTextNoopAction : Function1<String, Unit> {
    override fun invoke(text: String) = Unit
}

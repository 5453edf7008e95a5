/*
 * Stateless singleton function object whose invoke does nothing; it fits any () -> Unit parameter.
 */
package com.eltaria.discovery.activity

internal object VerseWeaverScreenAction4 : (() -> Unit) {
    override fun invoke() {}
}

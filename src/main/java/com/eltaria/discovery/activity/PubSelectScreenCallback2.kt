package com.eltaria.discovery.activity

/**
 * A no-op callback that does nothing when invoked.
 */
private object PubSelectScreenCallback2 : () -> Unit {
    override fun invoke() {}
}

package com.eltaria.discovery.activity

/**
 * A no-op callback that does nothing when invoked.
 */
private object PubSelectScreenCallback1 : () -> Unit {
    override fun invoke() {}
}

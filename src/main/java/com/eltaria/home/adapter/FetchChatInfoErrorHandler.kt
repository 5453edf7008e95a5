/*
 * Prints the stack trace of any Throwable passed to it, with no other handling.
 */
package com.eltaria.home.adapter

internal object FetchChatInfoErrorHandler : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        e.printStackTrace()
    }
}

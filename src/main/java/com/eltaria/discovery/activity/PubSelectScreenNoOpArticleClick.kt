/*
 * A private singleton callback that takes no arguments and does nothing.
 */
package com.eltaria.discovery.activity

private object PubSelectScreenNoOpArticleClick : () -> Unit {
    override fun invoke() {}
}

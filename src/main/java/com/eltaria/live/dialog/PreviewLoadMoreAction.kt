/*
 * Holds a no-op load-more callback that ignores every call.
 */
package com.eltaria.live.dialog

private val PreviewLoadMoreAction: () -> Unit = { }

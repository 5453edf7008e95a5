/*
 * Holds a no-op callback that discards both its Int and String arguments.
 */
package com.eltaria.live.dialog

private val PreviewPrivateChatAction: (Int, String) -> Unit = { _, _ -> }

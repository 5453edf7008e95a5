/*
 * Previews DatingFriendContent inside AppTheme with an empty item list, so the screen is laid out
 * with no items.
 */
package com.eltaria.home.v9400

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview

@Preview(showBackground = true)
@Composable
fun DatingFriendScreenPreview() {
    AppTheme {
        // Every callback is a no-op, and onSearch ignores both of its parameters.
        DatingFriendContent(
            items = emptyList(),
            onRefresh = {},
            onSearch = { _, _ -> },
            onGuideClick = {},
            onMatchChatClick = {},
            onLoadMore = {}
        )
    }
}

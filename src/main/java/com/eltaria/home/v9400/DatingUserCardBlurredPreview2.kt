/*
 * Previews DatingUserCard at the same 175 by 258 dp size inside AppTheme, for an online user at
 * position 2 with no avatar URLs and the VIP tag on.
 */
package com.eltaria.home.v9400

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview

@Preview(showBackground = true, widthDp = 175, heightDp = 258)
@Composable
fun DatingUserCardBlurredPreview() {
    AppTheme {
        // Unlike the first card preview, this one uses id 3, age 25 and position 2, and also
        // passes an empty onFollowClick.
        DatingUserCard(
            user = User(
                id = "3",
                nickname = "小雨",
                avatarUrls = emptyList(),
                online = true,
                age = 25,
                position = 2
            ),
            showVipTag = true,
            onClick = {},
            onAvatarClick = {},
            onFollowClick = {}
        )
    }
}

/*
 * Shows a design-time preview of DatingUserCard at 175 by 258 dp inside AppTheme, for an online
 * 22-year-old user with no avatar URLs and the VIP tag on.
 */
package com.eltaria.home.v9400

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview

@Preview(showBackground = true, widthDp = 175, heightDp = 258)
@Composable
fun DatingUserCardPreview() {
    AppTheme {
        // Both callbacks are empty, so taps do nothing, and no onFollowClick is passed.
        DatingUserCard(
            user = User(
                id = "1",
                nickname = "小七",
                avatarUrls = emptyList(),
                online = true,
                age = 22,
                position = 0
            ),
            showVipTag = true,
            onClick = {},
            onAvatarClick = {}
        )
    }
}

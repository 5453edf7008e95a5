/*
 * Draws an IconButton's painter tinted black, just like the regular icon content; any other
 * TitleBarButton fails the cast at composition.
 */
package com.eltaria.base.component

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

class TitleBarLargeIconButtonContent(
    private val button: TitleBarButton
) {

    @Composable
    operator fun invoke() {
        Icon(
            (button as TitleBarButton.IconButton).icon,
            (button as TitleBarButton.IconButton).contentDescription,
            tint = Color.Black
        )
    }
}

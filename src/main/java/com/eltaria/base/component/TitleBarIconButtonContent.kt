/*
 * Draws an IconButton's painter tinted black; passing any other TitleBarButton makes the cast
 * throw ClassCastException when composed.
 */
package com.eltaria.base.component

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

class TitleBarIconButtonContent(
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

/*
 * Renders a TextButton's label in its stored colour without a fixed font size, unlike the large
 * variant; any other button type fails the cast.
 */
package com.eltaria.base.component

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

class TitleBarTextButtonContent(
    private val button: TitleBarButton
) {
    @Composable
        operator fun invoke(scope: RowScope) {
            Text(
                text = (button as TitleBarButton.TextButton).text,
                color = Color((button as TitleBarButton.TextButton).textColor)
            )
    }
}

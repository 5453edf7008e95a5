/*
 * Renders a TextButton's label at a fixed 16sp; any other TitleBarButton throws ClassCastException
 * on the cast.
 */
package com.eltaria.base.component

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp

class TitleBarLargeTextButtonContent(
    private val button: TitleBarButton
) {

    @Composable
    operator fun invoke(scope: RowScope) {
        Text(
            text = (button as TitleBarButton.TextButton).text,
            color = Color((button as TitleBarButton.TextButton).textColor),
            fontSize = 16.sp
        )
    }
}

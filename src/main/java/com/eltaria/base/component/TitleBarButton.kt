/*
 * Models the two kinds of title-bar button: text with a colour, or an icon with an optional
 * description, each carrying its own click handler.
 */
package com.eltaria.base.component

import android.graphics.Color
import androidx.compose.ui.graphics.painter.Painter

open class TitleBarButton {
    data class TextButton(
        val text: String,
        val textColor: Int = Color.BLACK,
        val onClick: () -> Unit
    ) : TitleBarButton()

    data class IconButton(
        val icon: Painter,
        val contentDescription: String? = null,
        val onClick: () -> Unit
    ) : TitleBarButton()
}

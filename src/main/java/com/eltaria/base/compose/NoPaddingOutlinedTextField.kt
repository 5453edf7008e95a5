/*
 * Draws a text input built on BasicTextField instead of a Material field, so no built-in inner
 * padding is added and contentPadding on the outer Box is the only spacing. One textAlign value
 * sets the outer Box alignment, the text style's alignment and the placeholder's alignment. The
 * placeholder shows only while value is empty.
 */
package com.eltaria.base.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * 不带padding的OutlinedTextField
 */
@Composable
fun NoPaddingOutlinedTextField(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    placeholder: String = "",
    textStyle: TextStyle = TextStyle(color = Color.Black, fontSize = 16.sp, textAlign = TextAlign.End),
    placeholderColor: Color = Color(0XFF999999), // 设置placeholder颜色
    shape: Shape = RoundedCornerShape(4.dp), // 设置圆角
    contentPadding: PaddingValues = PaddingValues(horizontal = 0.dp, vertical = 8.dp),
    keyboardOptions: KeyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
    singleLine: Boolean = true,
    textAlign: TextAlign = TextAlign.End, // 设置文本对齐方式
) {
    // Each alignment is vertically centred; any value other than End or Center, such as Start or
    // Justify, falls back to CenterStart.
    val alignment = when (textAlign) {
        TextAlign.End -> Alignment.CenterEnd
        TextAlign.Center -> Alignment.Center
        else -> Alignment.CenterStart
    }

    // The transparent background draws nothing visible; padding comes after it, so contentPadding
    // (by default 8 dp top and bottom, 0 dp at the sides) is the only inset around the field.
    Box(
        modifier = modifier
            .background(
                color = Color.Transparent,
                shape = shape
            )
            .padding(contentPadding),
        contentAlignment = alignment,
    ) {
        // The style's own alignment is replaced by textAlign, so a passed style with Start still
        // renders at the end when textAlign is End.
        BasicTextField(
            value = value,
            onValueChange = onValueChange,
            modifier = Modifier.fillMaxWidth(),
            textStyle = textStyle.copy(textAlign = textAlign),
            keyboardOptions = keyboardOptions,
            singleLine = singleLine,
            decorationBox = { innerTextField ->
                val alignment = when (textAlign) {
                    TextAlign.End -> Alignment.CenterEnd
                    TextAlign.Center -> Alignment.Center
                    else -> Alignment.CenterStart
                }
                Box(
                    modifier = Modifier.fillMaxWidth(),
                    contentAlignment = alignment
                ) {
                    // The placeholder is drawn before innerTextField in the same Box, so the field
                    // draws over it, and it disappears once the first character is typed.
                    if (value.isEmpty()) {
                        Text(
                            text = placeholder,
                            modifier = Modifier
                                .fillMaxWidth(),
                            color = placeholderColor,
                            textAlign = textAlign
                        )
                    }
                    innerTextField()
                }
            }
        )
    }
}

/*
 * Wraps composable content in a Material theme with the default light colors; JVM callers reach it
 * through class ComposeBaseActivityKt.
 */
@file:JvmName("ComposeBaseActivityKt")

package com.eltaria.base.component

import androidx.compose.material.MaterialTheme
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable

@Composable
fun ComposeBaseTheme(content: @Composable () -> Unit) {
    MaterialTheme(
        colors = lightColors(),
        content = content
    )
}

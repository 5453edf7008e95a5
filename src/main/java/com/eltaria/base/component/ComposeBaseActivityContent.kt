/*
 * Wraps an activity so invoking this object composes its BaseScreen.
 */
package com.eltaria.base.component

import androidx.compose.runtime.Composable

class ComposeBaseActivityContent(private val activity: ComposeBaseActivity) {

    @Composable
    operator fun invoke() {
        activity.BaseScreen()
    }
}

/*
 * Holds three fixed composable item bodies for a lazy list: two draw the nearby footer and one
 * draws a centred loading spinner. Because each is a top-level val, its lambda is created once,
 * and every caller gets that same instance.
 */
package com.eltaria.home.v9400

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import com.eltaria.R

internal val lambda_1: @Composable LazyItemScope.() -> Unit = { V9400NearbyFooter() }

/**
 * The 16 dp vertical padding around the 24 dp spinner gives a row 56 dp tall across the full
 * width.
 */
internal val lambda_2: @Composable LazyItemScope.() -> Unit = {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 16.dp),
        contentAlignment = Alignment.Center,
    ) {
        // No progress value is passed, so the spinner is indeterminate; its tint comes from the
        // primary colour resource.
        CircularProgressIndicator(
            modifier = Modifier.size(24.dp),
            color = colorResource(R.color.colorPrimary),
        )
    }
}

/**
 * This has the same body as lambda_1 but is a separate instance, so the two are not
 * reference-equal.
 */
internal val lambda_3: @Composable LazyItemScope.() -> Unit = { V9400NearbyFooter() }

/*
 * Renders a padded, centered, full-width footer row for a lazy list. It calls onLoadMore when the
 * row enters composition, so reaching the end of the list asks for the next page.
 */
package com.eltaria.live.dialog

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.eltaria.R

// Footer that requests the next page once it is composed
class LoadMoreFooter(
    private val onLoadMore: () -> Unit
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // Keyed on Unit, so onLoadMore runs once each time the footer enters composition, not on
        // every recomposition.
        LaunchedEffect(Unit) {
            onLoadMore()
        }
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            contentAlignment = Alignment.Center
        ) {
            Text("加载中...", fontSize = 14.sp, color = colorResource(id = R.color.color_999999))
        }
    }
}

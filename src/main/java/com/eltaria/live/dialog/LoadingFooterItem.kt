/*
 * Draws a full-width, centered loading label as the final lazy-list item and requests more data as
 * soon as that item is shown.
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

/**
 * 加载更多尾部项组件
 */
private class LoadingFooterItem(
    private val onLoadMore: () -> Unit
) {
    @Composable
    fun LazyItemScope.Content() {
        // 尾部项进入组合时触发加载
        LaunchedEffect(Unit) {
            // Keyed on Unit, this runs once each time the footer enters composition, not on
            // recomposition; scrolling it away and back calls onLoadMore again.
            onLoadMore()
        }

        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            contentAlignment = Alignment.Center
        ) {
            // The label text is fixed in code, while its color comes from resources.
            Text(
                text = "加载中...",
                color = colorResource(id = R.color.color_999999),
                fontSize = 14.sp
            )
        }
    }
}

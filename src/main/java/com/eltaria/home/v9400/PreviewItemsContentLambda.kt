/*
 * Preview rendering of one lazy-list row: the member at the index becomes an unblurred,
 * non-roaming nearby-user card whose click actions are no-op singletons, with a 12dp gap below
 * most rows.
 */
package com.eltaria.home.v9400

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.eltaria.bean.PredestinedMember

/**
 * 预览列表的条目内容：除最后一项外，每张卡片下方留 12dp 间距。
 */
internal class PreviewItemsContentLambda(
    private val items: List<PredestinedMember>,
    private val fakeUsers: List<PredestinedMember>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        with(scope) {
            // items[index] throws if the list asks for more rows than items holds.
            val user = items[index]
            Column(
                modifier = Modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                V9400NearbyUserCard(
                    user = user,
                    isBlurred = false,
                    isRoaming = false,
                    onGreetClick = PreviewNoOpAction4,
                    onUserCardClick = PreviewNoOpAction5
                )
                // The bound comes from fakeUsers.size, so with three fake users, indices 0 and 1
                // get the 12dp spacer and index 2 does not.
                if (index < fakeUsers.size - 1) {
                    Spacer(modifier = Modifier.height(12.dp))
                }
            }
        }
    }
}

/*
 * Renders a list item that holds MatchChatBanner inside a padded box, and logs an analytics event
 * through MobAgentUtils with the stored context whenever the banner is clicked.
 */
package com.eltaria.home.v9400

import android.content.Context
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.eltaria.base.common.MobAgentUtils

class V9400NearbyScreenItemContent(private val context: Context) {

    @Composable
    fun LazyItemScope.invoke() {
        Box(
            modifier = Modifier.padding(start = 12.dp, top = 15.dp, end = 12.dp, bottom = 0.dp),
            contentAlignment = Alignment.TopStart
        ) {
            // The click handler only records the event string; nothing else is done here.
            MatchChatBanner(
                onClick = {
                    MobAgentUtils.addAgent(context, "xqd_newhome_nearby_nmpp_click")
                }
            )
        }
    }
}

/*
 * Consumes lists of visible item indices and turns them into analytics. User cards are reported
 * through the view model with their position, and the match-chat banner sends one event, guarded
 * by a flag the caller supplies.
 */
package com.eltaria.home.v9400

import android.content.Context
import androidx.compose.runtime.MutableState
import com.eltaria.base.common.MobAgentUtils
import com.eltaria.home.bean.DatingFriendItem
import kotlinx.coroutines.flow.FlowCollector

/** 上报可见列表项的曝光；匹聊横幅只上报一次。 */
internal class ExposeTrackerCollector(
    private val items: List<DatingFriendItem>,
    private val viewModel: V9400FriendViewModel,
    private val context: Context,
    private val bannerExposed: MutableState<Boolean>
) : FlowCollector<List<Int>> {
    override suspend fun emit(value: List<Int>) {
        for (index in value) {
            // Indices outside items are skipped, so a stale index list after the items shrink
            // cannot throw.
            if (index in items.indices) {
                val item = items[index]
                if (item is DatingFriendItem.UserCard) {
                    // This collector does not deduplicate user cards, so they are reported on each
                    // emission that contains them.
                    viewModel.onUserCardExposed(item.user, item.position)
                }
                if (item is DatingFriendItem.MatchChatBanner && !bannerExposed.value) {
                    // The flag is set before the event is sent and lives in caller-owned state, so
                    // later emissions skip the banner while that state is kept.
                    bannerExposed.value = true
                    MobAgentUtils.addAgent(context, "xqd_newhome_find_jynmpp_exposure")
                }
            }
        }
    }
}

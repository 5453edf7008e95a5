/*
 * Renders one row of the nearby-user lazy list by taking the member at the index and deciding
 * whether its card is blurred. For viewers without SVIP, it places an upsell card above the user
 * card at index 10. Each row builds its own click handlers, which capture the member, the index
 * and the blur flag, so callbacks get the state the row was composed with.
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
 * 附近列表的条目内容：索引 10 起非 SVIP 用户卡片模糊显示。
 */
internal class V9400NearbyScreenUserItemContent(
    private val items: List<PredestinedMember>,
    private val isSvip: Boolean,
    private val onVipCardClick: () -> Unit,
    private val isRoaming: Boolean,
    private val onGreetClick: (PredestinedMember, Int, Boolean) -> Unit,
    private val onUserCardClick: (PredestinedMember, Boolean) -> Unit,
    private val onAvatarAuthClick: (String) -> Unit,
) {

    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        with(scope) {
            val user = items[index]
            // For viewers without SVIP, index 9 stays sharp and index 10 onward is blurred, while
            // SVIP viewers never see blurred cards.
            val isBlurred = index >= 10 && !isSvip
            Column(
                modifier = Modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // 在第11个位置（索引10）插入VIP卡片
                if (index == 10 && !isSvip) {
                    Spacer(modifier = Modifier.height(10.dp))
                    V9400VipInsertCard(
                        title = "开通SVIP·解锁更远距离的有缘人",
                        onVipClick = onVipCardClick
                    )
                    Spacer(modifier = Modifier.height(10.dp))
                }

                // isBlurred goes to the card and also into the greet and card-click handlers, so
                // callers can tell a click came from a blurred row.
                V9400NearbyUserCard(
                    user = user,
                    isBlurred = isBlurred,
                    isRoaming = isRoaming,
                    onGreetClick = V9400NearbyScreenGreetClick(onGreetClick, user, index, isBlurred),
                    onUserCardClick = UserCardClickHandler(onUserCardClick, user, isBlurred),
                    onAvatarAuthClick = AvatarAuthClickHandler(onAvatarAuthClick, user)
                )
            }
        }
    }
}

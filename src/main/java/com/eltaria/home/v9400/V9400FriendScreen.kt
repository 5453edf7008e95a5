/*
 * Renders the daily list of recommended dating friends, with a top bar counting the user cards and
 * a lazily built list whose rows come from DatingFriendItemContent. V9400FriendScreen reads items,
 * loading flag and gift dialog state from the view model and hands them to the stateless
 * DatingFriendScreenContent, which also backs the previews. One LazyListState is shared by the
 * list and ExposeTracker, so exposure reports follow the real scroll position. A gift tap may send
 * at once or open a confirmation dialog first; that dialog is driven entirely by the view model's
 * giftDialogState.
 */
package com.eltaria.home.v9400

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.eltaria.R
import com.eltaria.base.common.sp.UserConfig
import com.eltaria.home.bean.DatingFriendItem
import com.eltaria.home.bean.DatingFriendUser

/**
 * Preview data covers two user cards, one with an empty introduction to show that layout, plus one
 * auth guide card and the VIP guide card, so every row kind can be checked without a view model.
 */
@Composable
@Preview(heightDp = 800, showBackground = true)
private fun DatingFriendScreenPreview() {
    val user = DatingFriendUser(
        uid = "10001",
        nickname = "李律师掏心掏肺说",
        avatar = "",
        age = 49,
        city = "济南",
        professionName = "律师",
        gender = 1,
        introduction = "唱红歌，经典老歌，用音乐和歌声与你一起忆往昔峥嵘岁月……",
        avatarScore = 80
    )
    // No listState is passed here, so the content's default rememberLazyListState supplies one.
    DatingFriendScreenContent(
        items = listOf(
            DatingFriendItem.UserCard(
                user = user,
                position = 0
            ),
            DatingFriendItem.UserCard(
                user = user.copy(
                    nickname = "张三",
                    age = 35,
                    city = "北京",
                    introduction = ""
                ),
                position = 1
            ),
            DatingFriendItem.AuthGuideCard(true, true),
            DatingFriendItem.VipGuideCard
        ),
        isLoading = false,
        onUserCardClick = {},
        onGiftClick = {},
        onVipGuideClick = {},
        onAvatarAuthClick = { _, _ -> },
        onAntiFraudClick = {},
        onUnlockVipClick = {},
        onFilterClick = {}
    )
}

// Reports the exposure of the fully visible user cards, and of the match-chat banner once.
@Composable
private fun ExposeTracker(
    listState: LazyListState,
    items: List<DatingFriendItem>,
    viewModel: V9400FriendViewModel
) {
    val context = LocalContext.current
    // Remembered across recompositions, so the banner is reported at most once while this
    // composable stays in the composition.
    val bannerExposed = remember { mutableStateOf(false) }
    // Keyed on items so the collector restarts with the current list. bannerExposed is remembered
    // outside the effect, so a restart never reports the banner a second time.
    LaunchedEffect(listState, items) {
        // snapshotFlow re-reads the visible indices whenever the list's snapshot state changes and
        // emits only when the result differs from the last one, so scrolling inside the same set
        // of rows reports nothing new.
        snapshotFlow(ExposeTrackerVisibleIndices(listState))
            .collect(ExposeTrackerCollector(items, viewModel, context, bannerExposed))
    }
}

/**
 * Entry point wired to the view model; onUnlockVipClick falls back to the VIP guide handler when
 * the caller gives none.
 */
@Composable
fun V9400FriendScreen(
    viewModel: V9400FriendViewModel,
    onUserCardClick: (DatingFriendUser) -> Unit,
    onGiftSendClick: (DatingFriendUser) -> Unit,
    onVipGuideClick: () -> Unit,
    onAvatarAuthClick: (String, String?) -> Unit,
    onAntiFraudClick: () -> Unit,
    onUnlockVipClick: () -> Unit = onVipGuideClick,
    onFilterClick: () -> Unit = {}
) {
    // Each state is read through asState with its own default: an empty list, false, and a blank
    // GiftDialogState.
    val datingItems by viewModel.datingItems.asState(emptyList())
    val isLoading by viewModel.isLoading.asState(false)
    val giftDialogState by viewModel.giftDialogState.asState(V9400FriendViewModel.GiftDialogState())
    // Created here rather than inside the content so the tracker and the list observe the same
    // scroll state.
    val listState = rememberLazyListState()

    // Called before the content so its effect is tied to the same datingItems value the list is
    // drawn from.
    ExposeTracker(listState, datingItems, viewModel)

    DatingFriendScreenContent(
        items = datingItems,
        isLoading = isLoading,
        listState = listState,
        onUserCardClick = onUserCardClick,
        onGiftClick = { user ->
            if (viewModel.recommendGift != null) {
                // When the user chose never to be reminded, the gift goes out at once; otherwise
                // the view model opens the confirmation dialog. The whole tap is ignored while
                // recommendGift is null.
                if (viewModel.isGiftNeverRemind()) {
                    onGiftSendClick(user)
                } else {
                    viewModel.showGiftDialog(user)
                }
            }
        },
        onVipGuideClick = onVipGuideClick,
        onAvatarAuthClick = onAvatarAuthClick,
        onAntiFraudClick = onAntiFraudClick,
        onUnlockVipClick = onUnlockVipClick,
        onFilterClick = onFilterClick
    )

    // The dialog appears only when show is true and both user and gift are set; if either is null,
    // nothing is drawn even though show is true.
    if (giftDialogState.show) {
        // In every button path the dialog is dismissed before the send callback runs; "never
        // remind" also stores the preference, so later taps skip the dialog.
        giftDialogState.user?.let { user ->
            giftDialogState.gift?.let { gift ->
                GiftConfirmDialog(
                    user = user,
                    gift = gift,
                    senderAvatar = UserConfig.getInstance().avatar,
                    onDismiss = { viewModel.dismissGiftDialog() },
                    onSend = {
                        viewModel.dismissGiftDialog()
                        onGiftSendClick(user)
                    },
                    onNeverRemind = {
                        viewModel.setGiftNeverRemind(true)
                        viewModel.dismissGiftDialog()
                        onGiftSendClick(user)
                    }
                )
            }
        }
    }
}

/**
 * Stateless body shared by the real screen and the preview; it only forwards callbacks and never
 * touches the view model.
 */
@Composable
private fun DatingFriendScreenContent(
    items: List<DatingFriendItem>,
    isLoading: Boolean,
    listState: LazyListState = rememberLazyListState(),
    onUserCardClick: (DatingFriendUser) -> Unit,
    onGiftClick: (DatingFriendUser) -> Unit,
    onVipGuideClick: () -> Unit,
    onAvatarAuthClick: (String, String?) -> Unit,
    onAntiFraudClick: () -> Unit,
    onUnlockVipClick: () -> Unit = onVipGuideClick,
    onFilterClick: () -> Unit = {}
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(colorResource(R.color.colorWhite)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment  = Alignment.Start
    ) {
        // Counts only UserCard items, so guide cards and banners don't inflate the number; for the
        // preview list of four items the bar shows 2.
        DatingTopBar(
            recommendCount = items.count { it is DatingFriendItem.UserCard },
            onFilterClick = onFilterClick
        )

        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.TopStart
        ) {
            // The 60dp bottom padding lets the last row scroll clear of whatever sits below the
            // list.
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                state = listState,
                contentPadding = PaddingValues(start = 12.dp, top = 8.dp, end = 12.dp, bottom = 60.dp),
            ) {
                // Each item keeps its own key, and its row is drawn by DatingFriendItemContent.
                items(items.size, key = { DatingFriendItemKey(items[it]) }) { index ->
                    DatingFriendItemContent(
                        items, onUserCardClick, onGiftClick, onUnlockVipClick, onAvatarAuthClick, onVipGuideClick
                    )(this, index)
                }
            }

            // The spinner overlays the list only on a first load with nothing to show; once items
            // exist, later reloads keep the list visible with no spinner.
            if (isLoading && items.isEmpty()) {
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(36.dp),
                        color = colorResource(R.color.colorPrimary)
                    )
                }
            }
        }
    }
}

@Composable
private fun DatingTopBar(recommendCount: Int, onFilterClick: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Height 26dp with a 13dp corner radius gives the pill fully round ends.
        Row(
            modifier = Modifier
                .height(26.dp)
                .background(
                    Color(0xFFF7EBFF),
                    RoundedCornerShape(13.dp)
                ),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The label reads as "recommended for you today", then the count in a highlight
            // colour, then "people you're fated to meet".
            Row(
                modifier = Modifier.padding(start = 10.dp, end = 10.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = "今日为你推荐",
                    color = colorResource(R.color.color_1e1e1e),
                    fontSize = 14.sp
                )
                Spacer(modifier = Modifier.width(4.dp))
                Text(
                    text = "$recommendCount",
                    color = Color(0xFFFF215D),
                    fontSize = 14.sp
                )
                Spacer(modifier = Modifier.width(4.dp))
                Text(
                    text = "位有缘人",
                    color = colorResource(R.color.color_1e1e1e),
                    fontSize = 14.sp
                )
            }
        }

        // The filter icon has no content description and no ripple, because indication is null;
        // its remembered interaction source keeps the same instance across recompositions.
        Image(
            painter = painterResource(R.mipmap.icon_nearby_filter),
            contentDescription = null,
            modifier = Modifier
                .size(26.dp)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = onFilterClick
                )
        )
    }
}

/**
 * End-of-list marker meaning "today's recommendations have all been shown, see you tomorrow",
 * drawn as text between two hairline rules.
 */
@Composable
internal fun DatingListFooter() {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 45.dp, vertical = 20.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Both rules take weight 1f, so they split the width left beside the text equally and keep
        // it centred between them.
        Box(
            modifier = Modifier
                .weight(1f)
                .height(0.5.dp)
                .background(Color(0xFFE0E0E0))
        )
        Text(
            text = "今日推荐已全部展示 明日再见",
            color = colorResource(R.color.color_999999),
            fontSize = 12.sp,
            modifier = Modifier.padding(horizontal = 20.dp)
        )
        Box(
            modifier = Modifier
                .weight(1f)
                .height(0.5.dp)
                .background(Color(0xFFE0E0E0))
        )
    }
}

/**
 * Shows the footer by itself, with no list around it.
 */
@Composable
@Preview(showBackground = true)
private fun DatingListFooterPreview() {
    DatingListFooter()
}

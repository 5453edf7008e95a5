package com.eltaria.home.v9400

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.eltaria.base.compose.GlideRoundedImage
import com.eltaria.bean.PredestinedMember
import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * The V9400 nearby list: the city bar (sticky, with the filter and the roaming city), the
 * match-chat banner, the nearby people and the list's end. From the eleventh card on,
 * non-SVIP users see the cards blurred, with the SVIP offer above them, and a tap on a blurred
 * card offers SVIP instead. Paging (SVIP only), card exposure and the at-top state go to the
 * ViewModel; taps go to the page's handlers.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
internal fun V9400NearbyScreen(
    viewModel: V9400NearbyViewModel,
    onUserClick: (PredestinedMember) -> Unit,
    onFilterClick: () -> Unit,
    onVipClick: () -> Unit,
    onCitySelect: () -> Unit,
    onAvatarAuthGuide: (String?) -> Unit,
) {
    val context = LocalContext.current
    val users by viewModel.users.asState(emptyList())
    val isLoadingMore by viewModel.isLoadingMore.asState(false)
    val hasMore by viewModel.hasMore.asState(true)
    val isRoaming by viewModel.isRoaming.asState(false)
    val roamCityName by viewModel.roamCityName.asState("")
    val currentCityName by viewModel.currentCityName.asState("")
    val isSvip by viewModel.svipStatus.asState(false)
    val listState = rememberLazyListState()
    val previouslyVisible = remember { mutableListOf<Int>() }

    LaunchedEffect(listState) {
        snapshotFlow { V9400NearbyScreenAtTopCheck(listState).invoke() }
            .distinctUntilChanged()
            .collect(V9400NearbyScreenScrollAtTopCollector { viewModel.notifyScrollAtTop(it) })
    }
    LaunchedEffect(listState, users, hasMore, isLoadingMore, isSvip) {
        snapshotFlow { listState.lastVisibleItemIndex }
            .collect(V9400NearbyScreenLoadMoreCollector(users, hasMore, isLoadingMore, isSvip) { viewModel.loadMore(context) })
    }
    LaunchedEffect(listState, users) {
        snapshotFlow { listState.visibleIndices(users) }
            .distinctUntilChanged()
            .collect(
                V9400NearbyScreenCardExposureCollector(
                    previouslyVisible, users,
                    { user, position -> viewModel.onUserCardExposed(user, position) },
                    { user -> viewModel.onUserCardVisible(user) },
                    { user -> viewModel.onUserCardInvisible(user) }
                )
            )
    }

    val header = V9400NearbyScreenStickyHeader(
        isRoaming = isRoaming,
        currentCityName = currentCityName,
        roamCityName = roamCityName,
        onFilterClick = onFilterClick,
        onRoamClick = onCitySelect,
        onExitRoamClick = { viewModel.exitRoaming(context) }
    )
    val banner = V9400NearbyScreenItemContent(context)
    val content = V9400NearbyScreenUserItemContent(
        items = users,
        isSvip = isSvip,
        onVipCardClick = onVipClick,
        isRoaming = isRoaming,
        onGreetClick = { user, index, blurred ->
            if (blurred) onVipClick() else viewModel.greet(context, user, index)
        },
        onUserCardClick = { user, blurred ->
            if (blurred) onVipClick() else onUserClick(user)
        },
        onAvatarAuthClick = { avatar -> onAvatarAuthGuide(avatar) }
    )

    LazyColumn(
        state = listState,
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xFFF5F6F8))
    ) {
        stickyHeader { header.run { invoke() } }
        item { banner.run { invoke() } }
        itemsIndexed(users, key = { index, user -> "${user.uid}_$index" }) { index, _ ->
            content(this, index)
        }
        if (isLoadingMore) {
            item(content = lambda_2)
        } else if (!hasMore || (users.isNotEmpty() && !isSvip)) {
            item(content = lambda_1)
        }
    }
}

/**
 * A LiveData's value as Compose state, kept current while the composable is shown; null values
 * read as initial.
 */
@Composable
internal fun <T> LiveData<T>.asState(initial: T): State<T> {
    val state = remember(this) { mutableStateOf(value ?: initial) }
    DisposableEffect(this) {
        val observer = Observer<T> { state.value = it ?: initial }
        observeForever(observer)
        onDispose { removeObserver(observer) }
    }
    return state
}

/**
 * 顶部城市栏: the city the list is for (the located one, or the roaming city with a way back),
 * the roaming entry and, outside roaming, the filter.
 */
@Composable
internal fun V9400TopBar(
    isRoaming: Boolean,
    currentCity: String,
    roamingCity: String,
    showFilter: Boolean,
    onFilterClick: () -> Unit,
    onRoamClick: () -> Unit,
    onExitRoamClick: () -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color(0xFFF5F6F8))
            .padding(horizontal = 12.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = if (isRoaming) roamingCity else currentCity.ifEmpty { "附近" },
            color = Color(0xFF1E1E1E),
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            modifier = Modifier.weight(1f, fill = false)
        )
        Spacer(modifier = Modifier.width(8.dp))
        if (isRoaming) {
            SmallButton(text = "返回当前城市", onClick = onExitRoamClick)
        } else {
            SmallButton(text = "漫游", onClick = onRoamClick)
        }
        Spacer(modifier = Modifier.weight(1f))
        if (showFilter) {
            SmallButton(text = "筛选", onClick = onFilterClick)
        }
    }
}

@Composable
private fun SmallButton(text: String, onClick: () -> Unit) {
    Text(
        text = text,
        color = Color(0xFF4D4D4D),
        fontSize = 13.sp,
        modifier = Modifier
            .clip(RoundedCornerShape(12.dp))
            .background(Color.White)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = onClick
            )
            .padding(horizontal = 10.dp, vertical = 4.dp)
    )
}

/**
 * A person nearby: avatar, nickname, age and distance (the city while roaming), the interests and
 * the introduction, and the hello button (or "已打招呼"). A blurred card hides who it is.
 */
@Composable
internal fun V9400NearbyUserCard(
    user: PredestinedMember,
    isBlurred: Boolean,
    isRoaming: Boolean,
    onGreetClick: () -> Unit,
    onUserCardClick: () -> Unit,
    onAvatarAuthClick: () -> Unit = {},
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 12.dp, end = 12.dp, top = 10.dp)
            .clip(RoundedCornerShape(12.dp))
            .background(Color.White)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = onUserCardClick
            )
            .padding(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Box(
            modifier = Modifier
                .size(72.dp)
                .then(if (isBlurred) Modifier.blur(12.dp) else Modifier)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = if (user.avatarQuality == 2 || isBlurred) onUserCardClick else onAvatarAuthClick
                )
        ) {
            GlideRoundedImage(data = user.avatar, modifier = Modifier.fillMaxSize(), cornerRadius = 8.dp)
        }
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(start = 10.dp)
                .then(if (isBlurred) Modifier.blur(8.dp) else Modifier)
        ) {
            Text(
                text = user.nickname ?: "",
                color = Color(0xFF1E1E1E),
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
            Spacer(modifier = Modifier.height(4.dp))
            Text(
                text = userInfoLine(user, isRoaming),
                color = Color(0xFF666666),
                fontSize = 13.sp,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
            val interests = user.interestTags?.mapNotNull { it?.name }?.take(3).orEmpty()
            if (interests.isNotEmpty()) {
                Spacer(modifier = Modifier.height(4.dp))
                Text(
                    text = interests.joinToString(" · "),
                    color = Color(0xFF999999),
                    fontSize = 12.sp,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
            }
            val intro = user.introduction
            if (!intro.isNullOrEmpty()) {
                Spacer(modifier = Modifier.height(4.dp))
                Text(
                    text = intro,
                    color = Color(0xFF999999),
                    fontSize = 12.sp,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
            }
        }
        val greeted = user.isGreet > 0
        Text(
            text = if (greeted) "已打招呼" else "打招呼",
            color = if (greeted) Color(0xFF999999) else Color.White,
            fontSize = 13.sp,
            modifier = Modifier
                .clip(RoundedCornerShape(14.dp))
                .background(if (greeted) Color(0xFFF0F0F0) else Color(0xFFFF7A00))
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    enabled = !greeted,
                    onClick = onGreetClick
                )
                .padding(horizontal = 12.dp, vertical = 6.dp)
        )
    }
}

private fun userInfoLine(user: PredestinedMember, isRoaming: Boolean): String {
    val parts = mutableListOf<String>()
    if (user.age > 0 && user.ageSecrecy == 0) parts.add("${user.age}岁")
    if (isRoaming) {
        user.cityName?.takeIf { it.isNotEmpty() }?.let { parts.add(it) }
    } else if (user.distance > 0f) {
        parts.add(if (user.distance < 1f) "${(user.distance * 1000).toInt()}m" else String.format("%.1fkm", user.distance))
    }
    user.lastWakeTxt?.takeIf { it.isNotEmpty() }?.let { parts.add(it) }
    return parts.joinToString(" | ")
}

/**
 * The SVIP offer placed above the first blurred card.
 */
@Composable
internal fun V9400VipInsertCard(title: String, onVipClick: () -> Unit) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 12.dp)
            .clip(RoundedCornerShape(12.dp))
            .background(Color(0xFF2B2B2B))
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = onVipClick
            )
            .padding(horizontal = 16.dp, vertical = 14.dp)
    ) {
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.SpaceBetween) {
            Text(
                text = title,
                color = Color(0xFFFFE2B0),
                fontSize = 15.sp,
                fontWeight = FontWeight.Bold,
                modifier = Modifier.weight(1f)
            )
            Text(
                text = "立即开通",
                color = Color(0xFF2B2B2B),
                fontSize = 13.sp,
                modifier = Modifier
                    .clip(RoundedCornerShape(14.dp))
                    .background(Color(0xFFFFE2B0))
                    .padding(horizontal = 12.dp, vertical = 6.dp)
            )
        }
    }
}

/**
 * The end of the nearby list.
 */
@Composable
internal fun V9400NearbyFooter() {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 20.dp),
        contentAlignment = Alignment.Center
    ) {
        Text(text = "没有更多了", color = Color(0xFF999999), fontSize = 13.sp)
    }
}

/*
 * Shows a PK contribution ranking in a bottom sheet fixed at 60 percent of the screen height.
 * PkRankingDialog reads liveId, pkId and the two side flags from its arguments. On every onResume
 * it fetches the ranking with both ids and stores the reply in Compose state that PkRankingScreen
 * reads, so each reply redraws the sheet. PkRankingScreen shows a header image chosen by side, a
 * scrolling list of RankItemRow entries with a placeholder when the list is empty, and, on our
 * side only, MyRankingSection with the viewer's own rank. A failed request sets the state to null,
 * which the screen shows as the placeholder.
 */
package com.eltaria.live.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.View
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.ComposeView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.eltaria.R
import com.eltaria.base.component.CustomBottomSheetDialog
import com.eltaria.live.bean.PkRankingEntity
import com.eltaria.live.net.ILiveApi
import com.eltaria.net.RetrofitManager
import com.eltaria.net.consumer.JsonConsumer
import com.eltaria.net.consumer.ThrowableConsumer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import com.eltaria.base.common.sp.UserConfig
import com.eltaria.net.glide.GlideUtil
import com.eltaria.util.ToolNumberFormatBigNum
import com.eltaria.widget.imageview.CircleImageView

class PkRankingDialog : BottomSheetDialogFragment() {
    /**
     * Held in mutableStateOf so that the setContent lambda, which reads it, recomposes when
     * fetchRankingData assigns a reply or null. It starts as null, so the placeholder row shows
     * until the first reply arrives.
     */
    private var rankingData: PkRankingEntity? by mutableStateOf(null)

    companion object {
        private const val ARG_LIVE_ID = "liveId"
        private const val ARG_PK_ID = "pkId"
        private const val ARG_IS_ANCHOR = "isAnchor"
        private const val ARG_IS_MY_SIDE = "isMySide"

        // Only liveId and pkId go into the request; the two flags only control what is displayed.
        fun newInstance(
            liveId: Int,
            pkId: String,
            isAnchor: Boolean,
            isMySide: Boolean
        ): PkRankingDialog {
            return PkRankingDialog().apply {
                arguments = Bundle().apply {
                    putInt(ARG_LIVE_ID, liveId)
                    putString(ARG_PK_ID, pkId)
                    putBoolean(ARG_IS_ANCHOR, isAnchor)
                    putBoolean(ARG_IS_MY_SIDE, isMySide)
                }
            }
        }
    }

    /**
     * Each getter reads the arguments on every access; without arguments they fall back to 0, an
     * empty id, not anchor, and our side.
     */
    private val liveId: Int
        get() = arguments?.getInt(ARG_LIVE_ID) ?: 0

    private val pkId: String
        get() = arguments?.getString(ARG_PK_ID) ?: ""

    private val isAnchor: Boolean
        get() = arguments?.getBoolean(ARG_IS_ANCHOR) ?: false

    private val isMySide: Boolean
        get() = arguments?.getBoolean(ARG_IS_MY_SIDE) ?: true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogStyle)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = CustomBottomSheetDialog(requireContext(), theme, 0, 0)

        val composeView = ComposeView(requireContext()).apply {
            setContent {
                PkRankingScreen(
                    rankingData = rankingData,
                    isAnchor = isAnchor,
                    isMySide = isMySide,
                    onCloseClick = {
                        dismiss()
                    }
                )
            }
        }

        dialog.setContentView(composeView)
        setupDialog(dialog, composeView)
        return dialog
    }

    private fun setupDialog(dialog: CustomBottomSheetDialog, view: ComposeView) {
        // On show, the ComposeView's parent is made transparent so the rounded top corners of
        // PkRankingScreen stay visible.
        dialog.setOnShowListener {
            (view.parent as? View)?.setBackgroundColor(
                resources.getColor(
                    android.R.color.transparent,
                    null
                )
            )
            // 设置固定高度
            val screenHeight = resources.displayMetrics.heightPixels
            // The height comes from the current display metrics; for example, a screen 2400 px
            // tall gives a sheet 1440 px tall.
            dialog.setBottomSheetHeight((screenHeight * 0.6).toInt()) // 60%屏幕高度
        }
        // Applied before the dialog is shown: the sheet opens fully expanded and cannot be swiped
        // down, so the close icon, which calls dismiss(), is the on-screen way out.
        dialog.bottomSheetBehavior?.apply {
            isDraggable = false
            state = com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_EXPANDED
        }
    }

    /**
     * Fetching again on every resume refreshes the ranking each time the sheet comes back to the
     * foreground; each reply overwrites the earlier state.
     */
    override fun onResume() {
        super.onResume()
        fetchRankingData()
    }

    private fun fetchRankingData() {
        // The body carries both ids; when the arguments are missing they are sent as 0 and an
        // empty string.
        val map = HashMap<String, Any>().apply {
            put("liveId", liveId)
            put("pkId", pkId)
        }

        // The request runs on the IO scheduler and its result is delivered on the main thread, and
        // the Compose state is assigned there.
        RetrofitManager.getRetrofit().create(ILiveApi::class.java)
            .fetchPkRanking(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : JsonConsumer<PkRankingEntity>(requireContext()) {
                override fun onSuccess(data: PkRankingEntity) {
                    rankingData = data
                }

            }, object : ThrowableConsumer(requireContext()) {
                // Any error keeps the sheet open with null data, so the list falls back to the
                // placeholder row and, on our side, the bottom bar shows the not-ranked state.
                override fun onErrorAll(code: Int, message: String): Boolean {
                    // 排行数据接口失败时，不关闭弹窗，只是显示空数据
                    rankingData = null
                    return true // 表示已处理
                }
            })

    }
}

/**
 * A positive ranking counts as ranked, and only then are the server's rank and score used. A null
 * item or a ranking of 0 or below shows 未上榜 and 未助力 instead.
 */
@Composable
private fun MyRankingSection(myRanking: PkRankingEntity.RankItem?, isMySide: Boolean) {
    val config = UserConfig.getInstance()
    // 已上榜时优先用接口返回的头像和昵称，否则用本地用户信息
    val displayAvatar = (if (myRanking != null && myRanking.ranking > 0) myRanking.avatar else null) ?: config.avatar
    val myNickname = (if (myRanking != null && myRanking.ranking > 0) myRanking.nickname else null) ?: config.nickName
    val rankText = if (myRanking != null && myRanking.ranking > 0) myRanking.ranking.toString() else "未上榜"
    // The score is widened to Long, formatted through ToolNumberFormatBigNum, and followed by the
    // PK值 unit.
    val pkValueText = if (myRanking != null && myRanking.ranking > 0)
        "${ToolNumberFormatBigNum.formatGroupActiveValue(myRanking.score.toLong())} PK值"
    else "未助力"
    // Ranks 1 to 3 take the side's highlight color, as in RankItemRow; for example, a ranking of 8
    // shows "8" in gray.
    val rankColor = if (myRanking != null && myRanking.ranking > 0 && myRanking.ranking <= 3) {
        Color(if (isMySide) 0xFFFF00A4 else 0xFF1A9DFE)
    } else Color(0xFF999999)

    // A tinted bar with only its top corners rounded; PkRankingScreen places it below the weighted
    // list, so it stays at the bottom of the sheet.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                Color(0xFFFFDDF3),
                RoundedCornerShape(topStart = 8.dp, topEnd = 8.dp)
            )
            .padding(horizontal = 16.dp, vertical = 12.dp)
    ) {Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {

        // 名次
        Text(
            text = rankText,
            modifier = Modifier.width(56.dp),
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
            color = rankColor,
            textAlign = androidx.compose.ui.text.style.TextAlign.Center
        )

        Spacer(modifier = Modifier.width(12.dp))

        // 头像
        val context = LocalContext.current
        // factory creates the CircleImageView once; update loads displayAvatar through GlideUtil,
        // or sets the default icon when the avatar is empty.
        AndroidView(
            factory = { CircleImageView(it) },
            modifier = Modifier.size(40.dp),
            update = {
                if (displayAvatar.isNotEmpty()) GlideUtil.loadIcon(context, displayAvatar, it)
                else it.setImageResource(R.mipmap.default_icon)
            }
        )

        Spacer(modifier = Modifier.width(12.dp))

        // 昵称 + PK值
        Column(modifier = Modifier.weight(1f), horizontalAlignment = Alignment.Start) {
            Text(
                text = myNickname ?: "",
                fontSize = 14.sp,
                color = Color(0xFF1E1E1E),
                maxLines = 1
            )
            Spacer(modifier = Modifier.height(4.dp))
            Text(
                text = pkValueText,
                fontSize = 12.sp,
                color = Color(0xFF999999)
            )
        }
    }
}}

/**
 * Builds the sheet content from the fetched data; the numbers shown on the list rows come from
 * list position, not from RankItem.ranking.
 */
@Composable
fun PkRankingScreen(
    rankingData: PkRankingEntity?,
    isAnchor: Boolean,
    isMySide: Boolean,
    onCloseClick: () -> Unit
) {
    // A null reply gives an empty list and no own item.
    val rankingList = rankingData?.ranking ?: emptyList()
    val myItem = rankingData?.my

    // 列表为空时补一条"虚位以待"占位
    val displayList = remember(rankingList) {
        if (rankingList.isEmpty()) {
            listOf(PkRankingEntity.RankItem().apply {
                uid = 0
                avatar = ""
                nickname = "虚位以待"
                score = 0
                ranking = 1
            })
        } else {
            rankingList
        }
    }

    // Fills the sheet height so the weighted list takes whatever space the header and the bottom
    // bar leave.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight()
            .background(
                Color.White,
                RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp)
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // 顶部背景图
        Box(modifier = Modifier.fillMaxWidth()) {
            // The header art differs by side; the 375:80 aspect ratio keeps its height in
            // proportion to the width, for example 80dp high at 375dp wide.
            Image(
                painter = painterResource(
                    id = if (isMySide) R.mipmap.icon_pk_self_rank_top
                    else R.mipmap.icon_pk_other_rank_top
                ),
                contentDescription = null,
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(375f / 80f)
            )
            // 关闭按钮（右上角），无波纹
            val closeInteractionSource = remember { MutableInteractionSource() }
            Image(
                painter = painterResource(id = R.mipmap.icon_close_white_20),
                contentDescription = "关闭",
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(top = 12.dp, end = 12.dp)
                    .size(24.dp)
                    .clickable(
                        interactionSource = closeInteractionSource,
                        indication = null
                    ) { onCloseClick() }
            )
        }

        // 排行列表（带左右16dp内边距）
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .padding(horizontal = 16.dp)
        ) {
            // Each row gets its index, which RankItemRow turns into the rank it shows.
            itemsIndexed(displayList) { index, item ->
                RankItemRow(item = item, index = index, isMySide = isMySide)
            }
        }

        // 底部"我"的排名栏（仅我方显示）
        if (isMySide) {
            MyRankingSection(
                myRanking = myItem,
                isMySide = isMySide
            )
        }
    }
}

/**
 * With my set to null on our side, the bottom bar shows 未上榜 and 未助力 with whatever avatar and
 * nickname UserConfig holds.
 */
@Preview(showBackground = true, heightDp = 400, name = "PK贡献榜-主播端", backgroundColor = 0xFFF5F5F5)
@Composable
private fun PkRankingScreenPreview_Anchor() {
    val entity = PkRankingEntity().apply {
        ranking = listOf(
            PkRankingEntity.RankItem().apply {
                uid = 1001
                avatar = ""
                nickname = "榜一大哥"
                score = 10000
                ranking = 1
            },
            PkRankingEntity.RankItem().apply {
                uid = 1002
                avatar = ""
                nickname = "榜二大姐"
                score = 6000
                ranking = 2
            }
        )
        my = null
    }
    PkRankingScreen(rankingData = entity, isAnchor = true, isMySide = true, onCloseClick = {})
}

/**
 * Null data exercises both the placeholder row and the not-ranked bottom bar.
 */
@Preview(showBackground = true, heightDp = 400, name = "PK贡献榜-空数据", backgroundColor = 0xFFF5F5F5)
@Composable
private fun PkRankingScreenPreview_EmptyData() {
    PkRankingScreen(rankingData = null, isAnchor = false, isMySide = true, onCloseClick = {})
}

/**
 * The own ranking of 8 is above 3, so the bottom bar shows "8" in gray with the formatted score.
 */
@Preview(showBackground = true, heightDp = 400, name = "PK贡献榜-我方-有数据", backgroundColor = 0xFFF5F5F5)
@Composable
private fun PkRankingScreenPreview_MySideWithData() {
    val entity = PkRankingEntity().apply {
        ranking = listOf(
            PkRankingEntity.RankItem().apply {
                uid = 1001
                avatar = "https://cdn.example/user/u1001/images/test1.png"
                nickname = "小甜甜"
                score = 5000
                ranking = 1
            },
            PkRankingEntity.RankItem().apply {
                uid = 1002
                avatar = "https://cdn.example/user/u1002/images/test2.png"
                nickname = "大帅哥"
                score = 3200
                ranking = 2
            },
            PkRankingEntity.RankItem().apply {
                uid = 1003
                avatar = "https://cdn.example/user/u1003/images/test3.png"
                nickname = "小可爱"
                score = 1800
                ranking = 3
            },
            PkRankingEntity.RankItem().apply {
                uid = 1004
                avatar = ""
                nickname = "路人甲"
                score = 500
                ranking = 4
            },
            PkRankingEntity.RankItem().apply {
                uid = 1005
                avatar = ""
                nickname = "路人乙"
                score = 200
                ranking = 5
            }
        )
        my = PkRankingEntity.RankItem().apply {
            uid = 9999
            avatar = ""
            nickname = "我自己的名字"
            score = 100
            ranking = 8
        }
    }
    PkRankingScreen(
        rankingData = entity,
        isAnchor = false,
        isMySide = true,
        onCloseClick = {}
    )
}

/**
 * Setting isMySide to false switches the header image and the rank color, and hides both the PK
 * values and the bottom bar.
 */
@Preview(showBackground = true, heightDp = 400, name = "PK贡献榜-对方-有数据", backgroundColor = 0xFFF5F5F5)
@Composable
private fun PkRankingScreenPreview_OtherSideWithData() {
    val entity = PkRankingEntity().apply {
        ranking = listOf(
            PkRankingEntity.RankItem().apply {
                uid = 2001
                avatar = ""
                nickname = "对方第一名"
                score = 4500
                ranking = 1
            },
            PkRankingEntity.RankItem().apply {
                uid = 2002
                avatar = ""
                nickname = "对方第二名"
                score = 2800
                ranking = 2
            },
            PkRankingEntity.RankItem().apply {
                uid = 2003
                avatar = ""
                nickname = "对方第三名"
                score = 1500
                ranking = 3
            }
        )
        my = null
    }
    PkRankingScreen(
        rankingData = entity,
        isAnchor = false,
        isMySide = false,
        onCloseClick = {}
    )
}

/**
 * Draws one ranking row; the rank is the position plus one, so index 0 shows 1.
 */
@Composable
fun RankItemRow(item: PkRankingEntity.RankItem, index: Int, isMySide: Boolean) {
    val rank = index + 1
    // Positions 1 to 3 use the side's highlight color and later ones use gray; for example, index
    // 3 gives rank 4 in gray.
    val rankColor = when {
        rank <= 3 -> Color(if (isMySide) 0xFFFF00A4 else 0xFF1A9DFE)
        else -> Color(0xFF999999)
    }
    val pkValueColor = Color(0xFF999999)

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // 排名数字
        Text(
            text = rank.toString(),
            modifier = Modifier
                .width(24.dp),
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
            color = rankColor,
            textAlign = androidx.compose.ui.text.style.TextAlign.Center
        )

        Spacer(modifier = Modifier.width(12.dp))

        // 头像（通过AndroidView用Glide加载）
        val context = LocalContext.current
        // The image view is created once by factory; update loads the avatar through GlideUtil, or
        // sets the default icon when the avatar string is empty.
        AndroidView(
            factory = { CircleImageView(it) },
            modifier = Modifier.size(40.dp),
            update = {
                if (item.avatar.isNotEmpty()) GlideUtil.loadIcon(context, item.avatar, it)
                else it.setImageResource(R.mipmap.default_icon)
            }
        )

        Spacer(modifier = Modifier.width(12.dp))

        // 昵称和PK值
        Column(
            modifier = Modifier.weight(1f),
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = item.nickname,
                fontSize = 14.sp,
                color = Color(0xFF1E1E1E),
                maxLines = 1
            )

            Spacer(modifier = Modifier.height(4.dp))

            // PK值（仅我方显示）
            if (isMySide) {
                // The score appears only on our side; on the other side, rows show nicknames
                // without values.
                Text(
                    text = "${ToolNumberFormatBigNum.formatGroupActiveValue(item.score.toLong())} PK值",
                    fontSize = 12.sp,
                    color = pkValueColor
                )
            }
        }
    }

}

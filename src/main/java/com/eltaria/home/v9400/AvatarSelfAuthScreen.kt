/*
 * Builds the avatar self-authentication page in Compose: a privacy notice, a card with the user's
 * avatar loaded from a URL, a row of benefits, and, until verification succeeds, the photo
 * requirement examples plus an action button. The AvatarAuthStatus argument drives every
 * difference between states: SUCCESS hides the bottom button and the examples, swaps the subtitle
 * and overlays a badge on the avatar. The screen keeps no state of its own. Back and auth taps
 * only invoke the caller's callbacks, so the caller must pass a new status to change what is
 * shown.
 */
package com.eltaria.home.v9400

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
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.eltaria.R
import com.eltaria.base.compose.GlideRoundedImage

// ─── 页面主体 ──────────────────────────────────────────────────────────────────

@Composable
fun AvatarSelfAuthScreen(
    status: AvatarAuthStatus = AvatarAuthStatus.FIRST,
    avatarUrl:String = "",
    onBackClick: () -> Unit = {},
    onAuthClick: () -> Unit = {},
) {
    // The four samples are listed in display order and rebuilt on every recomposition. The grid
    // below splits them into rows of four, so this list fills exactly one row.
    val examples = listOf(
        AvatarExample(R.mipmap.icon_auth_require_01, "优先推荐", true),
        AvatarExample(R.mipmap.icon_auth_require_02, "光线充足", true),
        AvatarExample(R.mipmap.icon_auth_require_03, "遮挡五官", false),
        AvatarExample(R.mipmap.icon_auth_require_04, "脸占比小", false),
    )

    // The 44dp top padding and 15dp side padding apply to the whole Scaffold, so the top bar, the
    // content and the bottom button all sit inside these margins.
    Scaffold(
        modifier = Modifier
            .background(colorResource(id = R.color.color_F5F5F5))
            .padding(start = 15.dp, top = 44.dp, end = 15.dp),
        topBar = {
            AvatarSelfAuthTopBar(
                onBackClick = onBackClick,
            )
        },
        bottomBar = {
            if (status != AvatarAuthStatus.SUCCESS) {
                // Only FIRST and FAILED reach this call, because the bottom bar slot is left empty
                // for SUCCESS. The button's label therefore comes from one of those two branches.
                AuthBottomButton(
                    status = status,
                    onClick = onAuthClick,
                    modifier = Modifier.padding(horizontal = 16.dp, vertical = 20.dp)
                )
            }
        }
    ) { paddingValues ->
        Column(
            modifier = Modifier
                .background(colorResource(id = R.color.color_F5F5F5))
                .fillMaxSize()
                .padding(top = 20.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The notice strip has a fixed 38dp height. The text inside fills the width and
            // centres itself through TextAlign, so the box's CenterStart alignment only matters
            // vertically.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(38.dp)
                    .background(color = Color.White, shape = RoundedCornerShape(4.dp)),
                contentAlignment = Alignment.CenterStart
            ) {
                Text(
                    text = "采集信息只用于审核，云朵乐园承诺保证您的隐私安全",
                    modifier = Modifier.fillMaxWidth(),
                    color = colorResource(R.color.color_4d4d4d),
                    fontSize = 14.sp,
                    textAlign = TextAlign.Center,
                )
            }
            Spacer(modifier = Modifier.height(10.dp))

            // The Scaffold's inner padding is applied to this white panel rather than to the outer
            // column, which keeps the panel's content clear of the bottom button. Because the
            // padding comes before verticalScroll, the padded space stays fixed while the content
            // inside it scrolls.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(
                        color = Color.White,
                        shape = RoundedCornerShape(topStart = 8.dp, topEnd = 8.dp)
                    )
                    .padding(paddingValues)
                    .padding(horizontal = 16.dp)
                    .verticalScroll(rememberScrollState()),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // The card and the benefit row are shown for every status, while the requirement
                // section below appears only before success.
                AuthInfoCard(avatarUrl, status)

                BenefitRow()

                // This is the same status test as the bottom bar's, so the examples and the button
                // disappear together once authentication succeeds.
                if (status != AvatarAuthStatus.SUCCESS) {
                    Spacer(modifier = Modifier.height(20.dp))
                    SectionTitle("头像要求")
                    Spacer(modifier = Modifier.height(15.dp))
                    AvatarExampleGrid(examples)
                }
            }
        }
    }
}

/**
 * Renders the first-time state, which includes the bottom button and the example grid, at a fixed
 * 800dp height.
 */
@Preview(showBackground = true, heightDp = 800)
@Composable
private fun AvatarSelfAuthScreenPreview() {
    AvatarSelfAuthScreen(status = AvatarAuthStatus.FIRST, onBackClick = {}, onAuthClick = {})
}

// ─── Top Bar ──────────────────────────────────────────────────────────────────

/**
 * 返回栏：左对齐图标 + 标题，点击图标或标题均触发返回。
 */
@Composable
private fun AvatarSelfAuthTopBar(
    onBackClick: () -> Unit,
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The row paints its own background from a literal colour, separate from the colour
        // resource the Scaffold uses.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(color = Color(0xFFF5F5F5)),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            // Both clickable areas pass indication = null, so taps give no ripple or highlight.
            // Each area remembers its own MutableInteractionSource, which keeps that source stable
            // across recompositions.
            Box(
                modifier = Modifier
                    .padding(end = 10.dp)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClick = onBackClick
                    ),
                contentAlignment = Alignment.Center,
            ) {
                Icon(
                    painter = painterResource(id = R.mipmap.icon_back_b),
                    contentDescription = "返回",
                    modifier = Modifier.size(24.dp),
                    tint = colorResource(id = R.color.color_333333),
                )
            }
            // Text without a width modifier is only as wide as its characters, so the tappable
            // area of the title ends where the title does.
            Text(
                text = "头像本人认证",
                modifier = Modifier.clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = onBackClick
                ),
                color = colorResource(id = R.color.color_1e1e1e),
                fontSize = 17.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Start,
            )
        }
    }
}

// ─── 认证信息卡片 ──────────────────────────────────────────────────────────────
@Composable
private fun AuthInfoCard(avatarUrl:String, status: AvatarAuthStatus) {
    // Stacks the title, the status subtitle, the avatar preview and a captioned divider, with 20dp
    // padding on every side of the card.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 20.dp, vertical = 20.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(id = R.mipmap.icon_avatar_auth),
                contentDescription = "头像认证"
            )
            Spacer(modifier = Modifier.width(6.dp))
            Text(
                text = "头像本人认证",
                fontSize = 20.sp,
                color = colorResource(R.color.color_1e1e1e),
                fontWeight = FontWeight.Bold,
            )
        }


        Spacer(modifier = Modifier.height(15.dp))
        // Only SUCCESS changes the subtitle. FIRST and FAILED share the prompt to use a clear
        // frontal photo.
        Text(
            text = if (status == AvatarAuthStatus.SUCCESS) "完成认证" else "使用五官清晰正面照完成认证",
            color = colorResource(R.color.color_4d4d4d),
            fontSize = 14.sp,
        )
        Spacer(modifier = Modifier.height(20.dp))

        // 头像预览区域
        Box(
            modifier = Modifier.height(150.dp).width(238.dp),
            contentAlignment = Alignment.Center
        ) {
            // Children of the 238x150dp box are drawn in order, so this background image sits
            // underneath the avatar and under the optional badge drawn after it.
            Image(
                painter = painterResource(id = R.mipmap.icon_avatar_auth_bg),
                contentDescription = "头像背景"
            )

            // The avatar is 150dp wide and takes the box's full 150dp height, which makes it
            // square. The gray rounded background is drawn behind whatever the image paints, and
            // clip keeps the content inside the same 8dp corners.
            GlideRoundedImage(
                avatarUrl,
                Modifier
                    .width(150.dp)
                    .fillMaxHeight()
                    .background(
                        colorResource(id = R.color.color_D8D8D8),
                        RoundedCornerShape(8.dp)
                    )
                    .clip(RoundedCornerShape(8.dp)),
                8.dp
            )
            // The 110dp top padding counts toward the badge's measured size. When the box centres
            // the badge, the visible part therefore lands in the lower part of the 150dp-tall
            // preview, over the avatar.
            if (status == AvatarAuthStatus.SUCCESS) {
                Image(
                    painter = painterResource(R.mipmap.icon_avatar_auth_self),
                    contentDescription = "本人头像",
                    modifier = Modifier.padding(top = 110.dp)
                )
            }
        }
        Spacer(modifier = Modifier.height(22.dp))
        // Both lines take weight 1f, so the width left after the caption is measured is split
        // evenly between them. The spaces inside the caption string keep a gap between the text
        // and each line.
        Row(
            Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Center
        ) {

            Box(
                modifier = Modifier.weight(1f).height(0.5.dp)
                    .background(color = Color(0xFFD0D0D0))
            )
            Text(text = "  完成认证后，获得更多权益  ", color = colorResource(R.color.color_999999), fontSize = 14.sp)
            Box(
                modifier = Modifier.weight(1f).height(0.5.dp)
                    .background(color = Color(0xFFD0D0D0))
            )
        }
    }
}

// ─── 权益项 ───────────────────────────────────────────────────────────────────

@Composable
private fun BenefitItem(
    res: Int,
    label: String
) {
    // The icon is fixed at 50dp square, with the label 10dp below it; the label also serves as the
    // image's content description.
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        Image(
            painter = painterResource(id = res),
            contentDescription = label,
            modifier = Modifier.size(50.dp)
        )
        Spacer(modifier = Modifier.height(10.dp))
        Text(
            text = label,
            fontSize = 14.sp,
            color = colorResource(id = R.color.color_1e1e1e)
        )
    }
}

// ─── 权益行 ───────────────────────────────────────────────────────────────────

@Composable
private fun BenefitRow() {
    // SpaceEvenly gives equal gaps before, between and after the two items, so each of the three
    // gaps is one third of the leftover width.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.Top
    ) {
        BenefitItem(
            res = R.mipmap.icon_auth_benefit_01,
            label = "优先推荐",
        )
        BenefitItem(
            res = R.mipmap.icon_auth_benefit_02,
            label = "认证标识",
        )
    }
}

// ─── 分节标题 ──────────────────────────────────────────────────────────────────

@Composable
private fun SectionTitle(title: String) {
    // This uses the same line, caption, line layout as the card's divider, but the caption is the
    // passed title padded with two spaces on each side.
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Center
    ) {
        Box(
            modifier = Modifier.weight(1f).height(0.5.dp)
                .background(color = Color(0xFFD0D0D0))
        )
        Text(
            text = "  $title  ",
            color = colorResource(R.color.color_999999),
            fontSize = 14.sp,
        )
        Box(
            modifier = Modifier.weight(1f).height(0.5.dp)
                .background(color = Color(0xFFD0D0D0))
        )
    }
}

// ─── 示例照片网格 ──────────────────────────────────────────────────────────────

@Composable
private fun AvatarExampleGrid(examples: List<AvatarExample>) {
    // Rows are stacked with 12dp between them, and the items within a row are also spaced 12dp
    // apart.
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // chunked(4) makes rows of up to four items, with the remainder in the last row. The four
        // examples built above therefore yield a single full row.
        for (rowItems in examples.chunked(4)) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.Top
            ) {
                for (example in rowItems) {
                    // Each item gets weight 1f, so the items in a row share the width equally
                    // after the 12dp gaps are taken out.
                    Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
                        AvatarExampleItem(item = example)
                    }
                }
                // A lone item in a row is paired with an equally weighted spacer, so it takes half
                // the width rather than all of it. Rows of two or three items get no spacer and
                // stretch across the full row; a final row of three, for example, gives each item
                // one third.
                if (rowItems.size < 2) {
                    Spacer(modifier = Modifier.weight(1f))
                }
            }
        }
    }
}

/**
 * Draws one example photo in a rounded, light gray frame whose height follows its width.
 */
@Composable
private fun AvatarExampleItem(item: AvatarExample) {
    Box(
        modifier = Modifier.fillMaxWidth(),
        contentAlignment = Alignment.TopStart
    ) {
        // aspectRatio(0.73f) sets width divided by height, so a 73dp-wide cell is 100dp tall. clip
        // comes before background, so the fill also gets the rounded corners.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(0.73f)
                .clip(RoundedCornerShape(8.dp))
                .background(color = Color(0xFFF5F5F5)),
            contentAlignment = Alignment.Center
        ) {
            // The image fills the frame, and the item's label is used only as the content
            // description, so no caption text is drawn.
            Image(
                painter = painterResource(id = item.imageRes),
                contentDescription = item.label,
                modifier = Modifier.fillMaxSize()
            )
        }
    }
}

// ─── 底部按钮 ──────────────────────────────────────────────────────────────────

@Composable
private fun AuthBottomButton(
    status: AvatarAuthStatus,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // A when used as an expression must cover every enum constant, so any new AvatarAuthStatus
    // value needs a label here before this compiles.
    val statusText = when (status) {
        AvatarAuthStatus.FIRST -> "立即认证，获得特权"
        AvatarAuthStatus.FAILED -> "认证失败，重新尝试"
        AvatarAuthStatus.SUCCESS -> "已完成认证"
    }

    // The 23dp corner radius is half of the 46dp height, which gives the button fully round ends.
    // The click handler has no indication, so pressing the button shows no ripple.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(46.dp)
            .clip(RoundedCornerShape(23.dp))
            .background(color = Color(0xFFFF7A45))
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = onClick
            ),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = statusText,
            color = Color.White,
            fontSize = 16.sp,
            fontWeight = androidx.compose.ui.text.font.FontWeight.Bold
        )
    }
}

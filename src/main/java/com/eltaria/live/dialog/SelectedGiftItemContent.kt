/*
 * Draws one selected gift chosen by its list index. The gift's name is looked up in giftDetailsMap
 * to find its icon, which is drawn in a 36dp box. An xN count label sits at the top end of that
 * box.
 */
package com.eltaria.live.dialog

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.eltaria.R
import com.eltaria.base.compose.GlideImage
import com.eltaria.bean.Gift

/**
 * selectedGifts holds name and count pairs, and giftDetailsMap supplies Gift details keyed by that
 * same name.
 */
class SelectedGiftItemContent(
  private val `selectedGifts`: List<Pair<String, Int>>,
  private val `giftDetailsMap`: Map<String, Gift>,
) {
  @Composable
  operator fun invoke(p1: LazyItemScope, p2: Int) {
    // p2 must be a valid index into selectedGifts, or the list access throws. For the pair
    // ("rose", 3), the label shows x3.
    val (giftName, count) = selectedGifts[p2]
    // 获取礼品详情以获取图标
    val gift: Gift? = giftDetailsMap[giftName]
    // 礼品图标容器
    Box(
      modifier = 
        Modifier
          .size(36.dp)
    ) {
      // 礼物图标
      Box(
        modifier = 
          Modifier
            .size(28.dp)
            .align(Alignment.CenterStart)
      ) {
        // If the name is missing from the map or the icon is null, the 28dp slot stays empty but
        // the count still shows.
        gift?.icon?.let{ icon ->
          GlideImage(
            icon,
            modifier = Modifier.fillMaxWidth(),
            contentScale = ContentScale.Fit
          )
        }
      }
      // 礼品数量
      Text(
        text = "x$count",
        modifier = Modifier
          .align(Alignment.TopEnd)
          .offset(y = (-4).dp),
        color = colorResource(id = R.color.color_999999),
        fontSize = 12.sp
      )
    }
  }
}

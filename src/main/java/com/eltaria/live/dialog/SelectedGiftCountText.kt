/*
 * Renders a grey 12sp label that shows how many selected gifts are beyond maxShow.
 */
package com.eltaria.live.dialog

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.sp
import com.eltaria.R

class SelectedGiftCountText(
  private val `selectedGifts`: List<Pair<String, Int>>,
  private val `maxShow`: Int,
) {
  @Composable
  operator fun invoke(p1: LazyItemScope) {
    // With seven selected gifts and a maxShow of 4, the label reads +3.
    Text(
      text = "+${selectedGifts.size - maxShow}",
      color = colorResource(id = R.color.color_999999),
      fontSize = 12.sp,
    )
  }
}

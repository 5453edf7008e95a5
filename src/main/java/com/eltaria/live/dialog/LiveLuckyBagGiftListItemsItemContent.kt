/*
 * Draws the gift at a given index of items as a GiftListItemPreview with fixed arguments, then a
 * 0.5dp light divider, so each row, the last included, ends with a line. An index outside items
 * throws.
 */
package com.eltaria.live.dialog

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import com.eltaria.R
import com.eltaria.bean.Gift

internal class LiveLuckyBagGiftListItemsItemContent(
    private val items: List<Gift>
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int
    ) {
        val giftModel = items[index]
        GiftListItemPreview(giftModel, 0, false, true)
        Divider(
            color = colorResource(R.color.color_f5f5f5),
            thickness = 0.5.dp
        )
    }

}

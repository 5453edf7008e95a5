/*
 * Function object that returns the id of the gift it is given.
 */
package com.eltaria.live.dialog

import com.eltaria.bean.Gift

private object GiftListScreenIdSelector : (Gift) -> String {
    override fun invoke(gift: Gift): String = gift.id
}

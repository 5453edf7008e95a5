/*
 * After the purchase response arrives, it turns the first actualSendCount users into one
 * batchSendGift request each and joins them with concat. The requests therefore run one after
 * another in list order, and the purchase body itself is ignored.
 */
package com.eltaria.tim

import com.eltaria.bean.UserSimple

import io.reactivex.Observable
import io.reactivex.ObservableSource

import okhttp3.ResponseBody

class BuyGiftSendAllFunction(
    private val sendGiftUsers: List<UserSimple>,
    private val actualSendCount: Int,
    private val dialog: UnReadSpecialDialog
): (ResponseBody) -> ObservableSource<out ResponseBody?> {
    override fun invoke(t: ResponseBody): ObservableSource<out ResponseBody?> {
            // take caps the count at the list size; a count of 0 gives an empty list, so concat
            // completes at once.
            val observables = sendGiftUsers.take(actualSendCount).map { userSimple ->
                val map = HashMap<String, Any>()
                map["uid"] = userSimple.uid
                map["giftId"] = dialog.sendGift.id
                map["isPrivate"] = 0
                map["number"] = 1
                map["source"] = 4
                // When chatInfo is null, toString yields the text "null" for both sourceId and
                // sourceTitle.
                map["sourceId"] = dialog.chatInfo?.id.toString()
                map["sourceTitle"] = dialog.chatInfo?.chatName.toString()
                dialog.batchSendGift(map, userSimple)
            }
            return Observable.concat(observables)


    }

}

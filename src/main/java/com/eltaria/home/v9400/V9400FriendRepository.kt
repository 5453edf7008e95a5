/*
 * Wraps the friend-list network calls, each made on a freshly created IMainApi, subscribed on the
 * io scheduler and reported through plain callbacks. Recommendation and condition-saving results
 * arrive on the Android main thread, so callers can update views directly. The recommendation
 * response is reshaped into RecommendResult first. Unrecommending takes no callbacks and stays on
 * io. The only state held is the Application handed to each consumer.
 */
package com.eltaria.home.v9400

import android.app.Application
import com.eltaria.bean.Gift
import com.eltaria.home.bean.DatingFriendUser
import com.eltaria.home.bean.FriendsResult
import com.eltaria.home.bean.toDatingFriendUser
import com.eltaria.home.datasource.IMainApi
import com.eltaria.net.RetrofitManager
import com.eltaria.net.consumer.JsonConsumer
import com.eltaria.net.consumer.ThrowableConsumer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class V9400FriendRepository(
    private val application: Application
) {
    /**
     * One recommendation page in the form the UI uses: converted users, the optional gift and a
     * boolean avatar-real flag.
     */
    data class RecommendResult(
        val users: List<DatingFriendUser>,
        val gift: Gift?,
        val avatarReal: Boolean
    )

    fun getRecommendFriends(
        page: Int = 1,
        isAll: Int = 1,
        onSuccess: (RecommendResult) -> Unit,
        onError: (String) -> Unit
    ) {
        RetrofitManager.getRetrofit()
            .create(IMainApi::class.java)
            .getRecommendFriends(page, isAll)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : JsonConsumer<FriendsResult>(application) {
                override fun onSuccess(rs: FriendsResult) {
                    // Null list entries are dropped before conversion, and any avatarReal other
                    // than 1, such as 0 or 2, becomes false.
                    onSuccess(
                        RecommendResult(
                            users = rs.lists.mapNotNull { it?.toDatingFriendUser() },
                            gift = rs.gift,
                            avatarReal = rs.avatarReal == 1
                        )
                    )
                }
            }, object : ThrowableConsumer(application) {
                // Every error reaches onError with its message; the returned flag is true only for
                // positive codes, so 401 gives true while 0 or -1 gives false.
                override fun onErrorAll(errCode: Int, errMsg: String): Boolean {
                    onError(errMsg)
                    return errCode > 0
                }
            })
    }

    fun saveCondition(
        gender: Int,
        interest: Int,
        year: String,
        region: Int,
        genderIntention: Int,
        friendIntention: Int,
        onSuccess: () -> Unit = {},
        onError: (String) -> Unit = {}
    ) {
        val options = HashMap<String, Any>().apply {
            put("gender", gender)
            put("age_region", year)
            put("interest", interest)
            // Region sets at most one of two flags: 1 sends common_city=1 and common_province=0, 2
            // sends the reverse, and any other value sends 0 for both.
            put("common_city", if (region == 1) 1 else 0)
            put("common_province", if (region == 2) 1 else 0)
            put("gender_intention", genderIntention)
            // While the friend A/B test is closed, friendIntention is not sent at all.
            if (com.eltaria.util.ABTestUtils.isOpenFriendTest()) {
                put("friend_intention", friendIntention)
            }
        }

        RetrofitManager.getRetrofit()
            .create(IMainApi::class.java)
            .saveCondition(options)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : JsonConsumer<String>(application) {
                override fun onSuccess(rsObj: String) {
                    onSuccess()
                }
            }, object : ThrowableConsumer(application) {
                override fun onErrorAll(errCode: Int, errMsg: String): Boolean {
                    onError(errMsg)
                    return errCode > 0
                }
            })
    }

    fun unrecommend(uid: String, from: Int = 1) {
        // Fire-and-forget call with fixed extra arguments 1, 1, 1; results stay on io because no
        // callback runs, and every error returns true silently.
        RetrofitManager.getRetrofit()
            .create(IMainApi::class.java)
            .unrecommend(uid, from, 1, 1, 1)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe(object : JsonConsumer<String>(application) {
                override fun onSuccess(rsObj: String) {}
            }, object : ThrowableConsumer(application) {
                override fun onErrorAll(errCode: Int, errMsg: String): Boolean = true
            })
    }
}

/*
 * Loads the winners of one lucky bag page by page and exposes the bag detail, the growing winner
 * list and the loading flags as Compose state. initData picks the bag id and calls refreshData,
 * which resets paging and fetches page 1; loadMore fetches the next page and appends it. Both go
 * through fetchWinnerList, which requests on the IO scheduler, handles the reply on the main
 * thread, and relies on isLoadingData so only one request runs at a time. A generation number
 * captured per request lets a late reply for an earlier bag be dropped.
 */
package com.eltaria.live.dialog

import android.app.Application
import android.util.Log

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.eltaria.bean.LiveDetailBean
import com.eltaria.live.bean.LuckyBagWinnerEntity
import com.eltaria.live.net.ILiveApi
import com.eltaria.net.RetrofitManager
import com.eltaria.net.consumer.JsonConsumer
import com.eltaria.net.consumer.ThrowableConsumer

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import okhttp3.ResponseBody

class LiveLuckyBagDetailViewModel(application: Application) : AndroidViewModel(application) {

    companion object {
        private const val TAG = "LuckyBagDetailVM"
        const val PAGE_SIZE = 10
    }

    val detailData: MutableState<LiveDetailBean.LuckyBagInfo?> = mutableStateOf<LiveDetailBean.LuckyBagInfo?>(null) // 福袋详情
    val winnerList: MutableState<List<LuckyBagWinnerEntity.WinnerItem>> = mutableStateOf<List<LuckyBagWinnerEntity.WinnerItem>>(emptyList())
    val isLoading: MutableState<Boolean> = mutableStateOf(false)
    val isRefreshing: MutableState<Boolean> = mutableStateOf(false)
    /**
     * Starts true and turns false once a page returns fewer than PAGE_SIZE items; loadMore does
     * nothing while it is false.
     */
    val hasMore: MutableState<Boolean> = mutableStateOf(true)

    private var currentLuckyId: Int = 0
    /**
     * Page of the next request: refreshData resets it to 1 and only a successful reply advances
     * it, so a failed loadMore asks for the same page again.
     */
    private var currentPage = 1
    /**
     * In-flight guard shared by refresh and load-more, kept apart from the isLoading and
     * isRefreshing flags the UI reads.
     */
    private var isLoadingData = false
    // Bumped when the lucky bag id changes, so responses for an earlier id are ignored.
    private var requestGeneration = 0

    fun initData(luckyId: Int) {
        // A new id starts a new generation and clears the guard so the refresh below is not
        // blocked by a request for the old id. That old reply then fails the generation check and
        // cannot clear the guard of the new request. With the same id, refreshData returns early
        // while a request is running.
        if (luckyId != currentLuckyId) {
            requestGeneration++
            isLoadingData = false
            isLoading.value = false
        }
        currentLuckyId = luckyId
        refreshData()
    }

    fun refreshData() {
        if (isLoadingData) return
        isLoadingData = true
        isRefreshing.value = true
        currentPage = 1
        winnerList.value = emptyList()
        hasMore.value = true
        fetchWinnerList(isRefresh = true)
    }

    fun loadMore() {
        if (isLoadingData || !hasMore.value) return
        isLoadingData = true
        isLoading.value = true
        fetchWinnerList(isRefresh = false)
    }

    private fun fetchWinnerList(isRefresh: Boolean) {
        // An id of zero or below means no bag is set, so the flags are cleared and no request is
        // made.
        if (currentLuckyId <= 0) {
            isLoadingData = false
            isLoading.value = false
            isRefreshing.value = false
            return
        }

        val generation = requestGeneration
        val observable: Observable<ResponseBody> = RetrofitManager.getRetrofit()
            .create(ILiveApi::class.java)
            .fetchLuckyBagLogList(currentPage, PAGE_SIZE, currentLuckyId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        observable.subscribe(
                object : JsonConsumer<LuckyBagWinnerEntity>(getApplication()) {
                    override fun onSuccess(result: LuckyBagWinnerEntity) {
                        if (generation != requestGeneration) return
                        isLoadingData = false
                        isLoading.value = false
                        isRefreshing.value = false

                        // 刷新时更新福袋信息
                        if (isRefresh) {
                            detailData.value = result.detail
                        }

                        val newList = result.list ?: emptyList()
                        // With PAGE_SIZE 10, a full page of 10 keeps hasMore true, so the next
                        // loadMore may fetch an empty page that then turns it false. A page of 7
                        // turns it false at once.
                        hasMore.value = newList.size >= PAGE_SIZE

                        if (isRefresh) {
                            winnerList.value = newList
                        } else {
                            // A new list is assigned rather than the current one being changed in
                            // place, because the state only notifies readers when its value is
                            // set.
                            winnerList.value = winnerList.value.toMutableList().apply {
                                addAll(newList)
                            }
                        }
                        currentPage++
                    }
                },
                object : ThrowableConsumer(getApplication()) {
                    override fun onErrorAll(code: Int, message: String): Boolean {
                        // Flags are cleared only for the current generation, as on success; the
                        // error is logged either way.
                        if (generation == requestGeneration) {
                            isLoadingData = false
                            isLoading.value = false
                            isRefreshing.value = false
                        }
                        Log.e(TAG, "fetchLuckyBagLogList error: $code, $message")
                        return code > 0
                    }
                }
            )
    }

    /**
     * 格式化中奖时间
     * @param timestamp Unix 时间戳（秒）
     * @return 格式化后的时间字符串，如 "1月8日 20:47"
     */
    fun formatOpenTime(timestamp: Long): String {
        // Input is in seconds and is multiplied by 1000 for Date; zero or negative input gives an
        // empty string. The pattern gives month and day without leading zeros and a 24-hour time
        // in the device's default time zone.
        if (timestamp <= 0) return ""
        val date = Date(timestamp * 1000)
        val sdf = SimpleDateFormat("M月d日 HH:mm", Locale.CHINA)
        return sdf.format(date)
    }

    /**
     * 获取参与条件描述
     * @param detail LuckyBagInfo 对象
     * @return 条件描述字符串，如 "评论"TA"参与抽奖" 或空字符串
     */
    fun getConditionDesc(detail: LiveDetailBean.LuckyBagInfo?): String {
        if (detail == null) return ""
        // Way 1 is any comment, 2 is a set comment whose text is quoted from participateContent,
        // and 3 is joining the fan group. Any other value gives an empty string.
        return when (detail.participateWay) {
            1 -> "评论任意内容参与抽奖"
            2 -> "评论\"${detail.participateContent}\"参与抽奖"
            3 -> "加入粉丝团参与抽奖"
            else -> ""
        }
    }

    /**
     * 根据 type 获取活动名称
     * @param type 福袋类型
     * @return 活动名称
     */
    fun getTypeName(type: Int): String {
        return when (type) {
            1 -> "直播间礼物抽奖-每人相同"
            2 -> "直播间礼物抽奖-拼手气"
            else -> "直播间礼物抽奖"
        }
    }

    /**
     * Builds LiveLuckyBagDetailViewModel whatever modelClass is passed, so it only suits requests
     * for that class.
     */
    class Factory(private val application: Application) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return LiveLuckyBagDetailViewModel(application) as T
        }
    }
}

/*
 * Loads lucky-bag record groups from the live API one page at a time into Compose state, and
 * formats timestamps given in seconds as Chinese date labels. refreshData and loadMore both set
 * the shared isLoadingData guard and then call fetchData. Its success callback either replaces or
 * appends the groups and advances currentPage, while its error callback only clears the loading
 * flags. Factory builds this model for ViewModelProvider.
 */
package com.eltaria.live.dialog

import android.app.Application
import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.eltaria.live.bean.LuckyBagRecordEntity
import com.eltaria.live.net.ILiveApi
import com.eltaria.net.RetrofitManager
import com.eltaria.net.consumer.JsonConsumer
import com.eltaria.net.consumer.ThrowableConsumer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.Calendar
import java.util.Date

class LiveLuckyBagRecordViewModel(application: Application) :
    AndroidViewModel(application) {

    /**
     * Next page to request. refreshData resets it to 1 and it only advances on success, so a
     * failed page is requested again on the next call.
     */
    private var currentPage = 1
    /**
     * Guard shared by refreshData and loadMore so that only one request runs at a time. isLoading
     * and isRefreshing only tell the UI which kind of request is running.
     */
    private var isLoadingData = false
    
    val recordGroups: MutableState<List<LuckyBagRecordEntity.RecordGroup>> =
        mutableStateOf<List<LuckyBagRecordEntity.RecordGroup>>(emptyList())
    val isLoading: MutableState<Boolean> = mutableStateOf(false)
    val isRefreshing: MutableState<Boolean> = mutableStateOf(false)
    val hasMore: MutableState<Boolean> = mutableStateOf(true)

    companion object {
        private const val TAG = "LuckyBagRecordVM"
        const val PAGE_SIZE = 10
    }

    private fun fetchData(isRefresh: Boolean) {
        RetrofitManager.getRetrofit().create(ILiveApi::class.java)
            .fetchLuckyBagRecordList(currentPage, PAGE_SIZE)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : JsonConsumer<LuckyBagRecordEntity>(getApplication()) {
                override fun onSuccess(result: LuckyBagRecordEntity) {
                    isLoadingData = false
                    isLoading.value = false
                    isRefreshing.value = false
                    
                    val newGroups = result.list ?: emptyList()
                    // With PAGE_SIZE 10, a page of 10 groups keeps hasMore true. A page of 7
                    // groups, or a null list, sets it false, which stops loadMore.
                    hasMore.value = newGroups.size >= PAGE_SIZE
                    
                    if (isRefresh) {
                        recordGroups.value = newGroups
                    } else {
                        // Appends to a copy of the current groups and assigns that copy, so
                        // earlier pages stay ahead of the new one.
                        val current = recordGroups.value.toMutableList()
                        current.addAll(newGroups)
                        recordGroups.value = current
                    }
                    
                    currentPage++
                }
            }, object : ThrowableConsumer(getApplication()) {
                override fun onErrorAll(code: Int, message: String): Boolean {
                    isLoadingData = false
                    isLoading.value = false
                    isRefreshing.value = false
                    Log.e(TAG, "fetchLuckyBagRecordList error: $code, $message")
                    return code > 0
                }
            })
    }

    fun loadMore() {
        // Before any refresh currentPage is 1, so the first call fetches page 1.
        if (isLoadingData || !hasMore.value) return
        isLoadingData = true
        isLoading.value = true
        fetchData(false)
    }

    fun refreshData() {
        if (isLoadingData) return
        isLoadingData = true
        isRefreshing.value = true
        currentPage = 1
        // Clearing the list and restoring hasMore first makes the UI show an empty list during the
        // refresh and enables loadMore again afterwards.
        recordGroups.value = emptyList()
        hasMore.value = true
        fetchData(true)
    }

    /**
     * 将开播时间戳转换为显示字符串，如 "10月1日 20:00的直播"
     */
    fun formatLiveDate(liveTime: Long): String {
        // Takes seconds, hence the multiply by 1000. Calendar uses the default time zone and a
        // zero-based MONTH, hence the +1. Hour and minute are zero-padded, so 5 March 08:07 gives
        // "3月5日 08:07的直播". Non-positive input returns an empty string.
        if (liveTime <= 0) return ""
        val date = Date(liveTime * 1000)
        val calendar = Calendar.getInstance()
        calendar.time = date
        val month = calendar.get(Calendar.MONTH) + 1
        val day = calendar.get(Calendar.DAY_OF_MONTH)
        val hour = calendar.get(Calendar.HOUR_OF_DAY)
        val minute = calendar.get(Calendar.MINUTE)
        return String.format("%d月%d日 %02d:%02d的直播", month, day, hour, minute)
    }

    /**
     * 将时间戳转换为“x月x日 xx:xx”格式
     * @param timestamp 秒为单位的时间戳
     */
    fun formatTime(timestamp: Long): String {
        if (timestamp <= 0) return ""
        val date = Date(timestamp * 1000) // 转换为毫秒
        val calendar = Calendar.getInstance()
        calendar.time = date
        val month = calendar.get(Calendar.MONTH) + 1 // 月份从0开始，需要+1
        val day = calendar.get(Calendar.DAY_OF_MONTH)
        val hour = calendar.get(Calendar.HOUR_OF_DAY)
        val minute = calendar.get(Calendar.MINUTE)
        return String.format("%d月%d日 %02d:%02d", month, day, hour, minute)
    }

    /**
     * create ignores modelClass and always returns a LiveLuckyBagRecordViewModel.
     */
    class Factory(private val application: Application) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return LiveLuckyBagRecordViewModel(application) as T
        }
    }
}

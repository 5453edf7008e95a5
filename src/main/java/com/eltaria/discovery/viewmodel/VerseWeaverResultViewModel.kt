/*
 * Holds a paged record list as Compose state. Construction loads page 1, loadMore appends the next
 * page, and fetchData sends each request on an IO thread and delivers results on the main thread.
 * The refreshing and loading-more flags block a second request of the same kind while one is
 * pending, and both callbacks clear them. Success replaces or appends the list and advances the
 * page counter, while failure stores the message.
 */
package com.eltaria.discovery.viewmodel

import android.app.Application
import android.util.Log

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.AndroidViewModel

import com.alibaba.android.arouter.launcher.ARouter
import com.eltaria.discovery.entity.VerseWeaverRecordEntity
import com.eltaria.discovery.entity.VerseWeaverRecordListEntity
import com.eltaria.discovery.net.IDiscoveryApi
import com.eltaria.net.RetrofitManager
import com.eltaria.net.consumer.JsonConsumer
import com.eltaria.net.consumer.ThrowableConsumer

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class VerseWeaverResultViewModel(application: Application) : AndroidViewModel(application) {

    val recordList = mutableStateOf<List<VerseWeaverRecordEntity>>(emptyList())
    val isRefreshing = mutableStateOf(false)
    val isLoadingMore = mutableStateOf(false)
    val hasMoreData = mutableStateOf(true)
    /**
     * Last page loaded successfully; it is unchanged on failure, so a failed loadMore requests the
     * same page again.
     */
    private var currentPage = 1
    private val pageSize = 20

    val isFirstLoad = mutableStateOf(true) // 标记是否首次加载

    // 错误状态（可选，用于显示错误提示）
    val errorMessage = mutableStateOf<String?>(null)

    init {
        loadData()
    }

    /**
     * 加载第一页数据
     */
    fun loadData() {
        fetchData(page = 1, isRefresh = true)
    }

    /**
     * 加载下一页数据
     */
    fun loadMore() {
        // With currentPage 2 this requests page 3; it stops once a page has come back short.
        if (isLoadingMore.value || !hasMoreData.value) return
        fetchData(page = currentPage + 1, isRefresh = false)
    }

    // 删除记录（目前为空实现）
    fun deleteRecord(recordId: Int) {
    }

    // 携带记录数据跳转到发布页
    fun publishRecord(record: VerseWeaverRecordEntity) {
        // The record's genderImage is passed under the imageUrl key.
        ARouter.getInstance().build("/app/DiscoveryVerseWeaverActivity")
            .withInt("recordId", record.id)
            .withString("title", record.title)
            .withString("content", record.content)
            .withString("imageUrl", record.genderImage)
            .withInt("layout", record.layout)
            .navigation()
    }

    // 获取数据的核心方法，根据 page 和 isRefresh 区分首刷/加载更多
    private fun fetchData(page: Int, isRefresh: Boolean) {
        // 防止重复刷新/加载更多
        if (isRefresh && isRefreshing.value) return
        // A refresh is not blocked by a pending load-more, and a load-more is not blocked by a
        // pending refresh.
        if (!isRefresh && (isLoadingMore.value || !hasMoreData.value)) return

        if (isRefresh) {
            isRefreshing.value = true
        } else {
            isLoadingMore.value = true
        }
        // Clears any earlier error so the UI shows none while this request runs.
        errorMessage.value = null

        // 调用API，传入当前页码和pageSize
        RetrofitManager.getRetrofit()
            .create(IDiscoveryApi::class.java)
            .getPoetryList(page, pageSize)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : JsonConsumer <VerseWeaverRecordListEntity> (getApplication()) {
                // Runs on the main thread because of observeOn.
                override fun onSuccess(data: VerseWeaverRecordListEntity) {
                    Log.d("VerseWeaverResult", "onSuccess: list.size = ${data.list.size}")
                    data.list.forEachIndexed { index, item ->
                        Log.d("VerseWeaverResult", "item[$index]: id=${item.id}, title=${item.title}")
                    }
                    // 更新列表：首次刷新直接赋值，否则追加数据
                    recordList.value = if (isRefresh) {
                        data.list
                    } else {
                        // Appended items are not checked for duplicates against the existing list.
                        recordList.value + data.list
                    }
                    Log.d("VerseWeaverResult", "recordList.value.size = ${recordList.value.size}")

                    // 根据返回数据是否满页判断是否还有更多数据
                    hasMoreData.value = data.list.size >= pageSize
                    // With pageSize 20, a page of 20 items keeps hasMoreData true and a page of 7
                    // makes it false, so a full final page costs one extra request that comes back
                    // short. A refresh sets the counter back to 1.
                    currentPage = page
                    // 加载成功后，将首次加载标记置为 false
                    isFirstLoad.value = false
                    isRefreshing.value = false
                    isLoadingMore.value = false
                }
            }, object : ThrowableConsumer(getApplication()) {
                // Failure leaves recordList, currentPage and hasMoreData unchanged.
                override fun onErrorAll(code: Int, message: String): Boolean {
                    // 错误处理，可设置错误信息供界面显示
                    errorMessage.value = message
                    isFirstLoad.value = false
                    isRefreshing.value = false
                    isLoadingMore.value = false
                    return true
                }
            })
    }
}

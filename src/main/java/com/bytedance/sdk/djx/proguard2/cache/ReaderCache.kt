/*
 * Fills stored reading positions from the server's shelf list and resets them when a token update
 * arrives on the bus. start registers the bus listener and requests shelf page 1 with 50 items,
 * but only while the has_req_net flag is unset. A successful response sets that flag and writes
 * each record's chapter index with page 0 through ChapterStore. A BETokenUpdate event clears the
 * per-book stores and then requests the list again.
 */
package com.bytedance.sdk.djx.proguard2.cache

import com.bytedance.sdk.djx.model.DJXError
import com.bytedance.sdk.djx.model.ev.BETokenUpdate
import com.bytedance.sdk.djx.net.api.IApiCallback
import com.bytedance.sdk.djx.proguard2.novel.NovActionApi
import com.bytedance.sdk.djx.proguard2.response.StoryListRsp
import com.bytedance.sdk.djx.utils.SP
import com.bytedance.sdk.djx.utils.SPUtils
import com.bytedance.sdk.djx.utils.bus.BusEvent
import com.bytedance.sdk.djx.utils.bus.DJXBus
import com.bytedance.sdk.djx.utils.bus.IBusListener
import com.nativekv.NativeKV
import java.io.File

/**
 * 书架（阅读器）缓存管理器
 */
object ReaderCache {

    private val cacheSp: SPUtils by lazy { SP.novReader("cache_def") }
    private val tokenListener: IBusListener = TokenUpdateListener

    fun start() {
        // 注册
        DJXBus.getInstance().addListener(tokenListener)
        // The flag is set only in the success path, so after a failed request the next start asks
        // again.
        val hasRequested = cacheSp.getBoolean("has_req_net", false)
        if (!hasRequested) {
            requestBooks()
        }
    }

    /**
     * 清理历史阅读缓存
     */
    fun clearStaleCaches() {
        val dir = NativeKV.getRootDir() ?: return
        val files = File(dir).listFiles() ?: return
        for (f in files) {
            // Only files with no extension whose names start with nov_book_ are cleared, each
            // through the preference wrapper of the same name.
            if (f.extension.isEmpty() && f.name.startsWith("nov_book_")) {
                SPUtils.getInstance(f.name).clear()
            }
        }
    }

    private fun requestBooks() {
        NovActionApi.fetchShelfPage(1, 50, BookListCallback())
    }

    private fun clearAndRequest() {
        clearStaleCaches()
        requestBooks()
    }

    // ======================= TokenUpdate =======================
    private object TokenUpdateListener : IBusListener {
        override fun onBusEvent(event: BusEvent?) {
            if (event is BETokenUpdate) {
                clearAndRequest()
            }
        }
    }

    class BookListCallback : IApiCallback<StoryListRsp> {
        override fun onApiFailure(rsp: DJXError, extra: StoryListRsp?) {
            onError(rsp, extra)
        }

        fun onError(error: DJXError, rsp: StoryListRsp?) {
        }

        override fun onApiSuccess(t: StoryListRsp?) {
            handleResponse(t)
        }

        fun handleResponse(data: StoryListRsp?) {
            // The flag is written before any record and also when data is null or holds no
            // records.
            cacheSp.put("has_req_net", true)
            data?.data?.forEach { record ->
                ChapterStore(record.key).savePosition(record.story.index.toString(), 0)
            }
        }
    }
}

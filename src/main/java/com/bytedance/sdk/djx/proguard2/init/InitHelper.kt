/*
 * Runs start-up work in order: it first starts the reader cache, then installs a process-wide
 * RxJava error handler that logs each error and passes it to the homepage tracker for reporting.
 */
package com.bytedance.sdk.djx.proguard2.init

import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.functions.Consumer
import com.bytedance.sdk.djx.proguard2.cache.ReaderCache
import com.bytedance.sdk.djx.proguard2.stats.ContentTracker
import com.bytedance.sdk.djx.utils.LG

object InitHelper {
    fun init() {
        ReaderCache.start()
        registerRxErrorHandler()
    }

    private fun registerRxErrorHandler() {
        // This replaces any error handler set earlier.
        RxJavaPlugins.setErrorHandler(RxErrorHandler)
    }

    private object RxErrorHandler : Consumer<Throwable> {
        override fun accept(throwable: Throwable) {
            LG.e("NovInitHelper", "rxJava error: msg= " + throwable.message)
            ContentTracker.homepageTracker().reportError(throwable)
        }
    }
}

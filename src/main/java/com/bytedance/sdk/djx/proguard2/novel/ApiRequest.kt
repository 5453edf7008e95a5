package com.bytedance.sdk.djx.proguard2.novel

import android.os.SystemClock
import com.bytedance.sdk.djx.proguard2.function.Mapper
import com.bytedance.sdk.djx.proguard2.reactive.Observable
import com.bytedance.sdk.djx.proguard2.reactive.Promise
import com.bytedance.sdk.djx.proguard2.reactive.ResultObserver
import com.bytedance.sdk.djx.utils.LG

/**
 * 通过 Observable 执行的请求基类，耗时超过 200ms 时打印错误日志
 */
abstract class ApiRequest<T: Any, O> : Mapper<T, Observable<O>> {

    abstract fun getTag(): String
    abstract fun execute(data: T, callback: ResultObserver<in O>)
    open fun toObservable(data: T): Observable<O> {
        return object : Observable<O>() {
            override fun subscribeActual(callback: ResultObserver<in O>) {
                // Only the synchronous part of execute is timed. Work that the callback finishes
                // later is not counted toward the 200 ms limit.
                val start = SystemClock.elapsedRealtime()
                execute(data, callback)
                val used = SystemClock.elapsedRealtime() - start
                if (used > 200) {
                    LG.e(getTag(), "request is cost too long!!")
                }
            }
        }
    }

    /**
     * Lets the request act as the mapper in flatMap, turning each input into its own deferred
     * observable.
     */
    override fun apply(data: T): Observable<O> {
        return toObservable(data)
    }

    /**
     * blockingGet makes the calling thread wait for the result, so this should not run on a thread
     * that must stay responsive.
     */
    fun fetch(data: T): O {
        return Promise.of(data).flatMap(this).blockingGet()
    }

}

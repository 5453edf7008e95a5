/*
 * Wraps a request as an RxJava Single whose subscription calls execute with the subscriber as its
 * callback. apply lets the request serve as a flatMap function, and fetch uses that to block the
 * calling thread until the single result arrives.
 */
package com.bytedance.sdk.djx.proguard2.novel

import android.os.SystemClock
import io.reactivex.Single
import io.reactivex.SingleObserver
import io.reactivex.functions.Function
import com.bytedance.sdk.djx.utils.LG

/**
 * 通过 Observable 执行的请求基类，耗时超过 200ms 时打印错误日志
 */
abstract class ApiRequest<T: Any, O> : Function<T, Single<O>> {

    abstract fun getTag(): String
    abstract fun execute(data: T, callback: SingleObserver<in O>)
    open fun toObservable(data: T): Single<O> {
        return object : Single<O>() {
            override fun subscribeActual(callback: SingleObserver<in O>) {
                val start = SystemClock.elapsedRealtime()
                execute(data, callback)
                // Only the time execute spends before returning is measured, so work it hands to
                // another thread does not count toward the 200 ms limit.
                val used = SystemClock.elapsedRealtime() - start
                if (used > 200) {
                    LG.e(getTag(), "request is cost too long!!")
                }
            }
        }
    }

    override fun apply(data: T): Single<O> {
        return toObservable(data)
    }

    fun fetch(data: T): O {
        return Single.just(data).flatMap(this).blockingGet()
    }

}

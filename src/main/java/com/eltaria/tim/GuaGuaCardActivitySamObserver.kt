package com.eltaria.tim

import androidx.lifecycle.Observer

import com.bytedance.sdk.commonsdk.biz.proguard.ek.h
import com.bytedance.sdk.commonsdk.biz.proguard.sj.b

/**
 * Equality and hash come from the wrapped function, so two wrappers around the same function count
 * as the same observer.
 */
internal class GuaGuaCardActivitySamObserver(private val function: Function1<Any?, Unit>) :
    Observer<Any?>, h {
    override fun onChanged(value: Any?) {
        function.invoke(value)
    }

    override fun equals(other: Any?): Boolean {
        return other is Observer<*> && other is h && functionDelegate == other.functionDelegate
    }

    override val functionDelegate: b<*>
        get() = function

    override fun hashCode(): Int {
        return functionDelegate.hashCode()
    }
}

package com.eltaria.home.v9400

import androidx.lifecycle.Observer
import com.bytedance.sdk.commonsdk.biz.proguard.ek.h
import com.bytedance.sdk.commonsdk.biz.proguard.sj.b

internal class FunctionObserver<T>(private val function: (T) -> Unit) : Observer<T>, h {

    /**
     * Equality and hashing use the wrapped function, so two wrappers around the same lambda count
     * as the same observer when one is removed.
     */
    override fun equals(other: Any?): Boolean {
        return other is Observer<*> && other is h
                && functionDelegate == other.functionDelegate
    }

    override val functionDelegate: b<*>
        get() = function

    override fun hashCode(): Int {
        return functionDelegate.hashCode()
    }

    override fun onChanged(value: T) {
        function(value)
    }
}

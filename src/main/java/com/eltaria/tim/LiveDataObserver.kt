package com.eltaria.tim

import androidx.lifecycle.Observer

import com.bytedance.sdk.commonsdk.biz.proguard.ek.h
import com.bytedance.sdk.commonsdk.biz.proguard.sj.b

import kotlin.jvm.functions.Function1

internal class LiveDataObserver(private val function: Function1<Any?, Unit>) : Observer<Any>,
    h {
    override fun onChanged(value: Any?) {
        function.invoke(value)
    }

    override fun getFunctionDelegate(): b<*> {
        return function
    }

    /**
     * Equality and hashCode both use the wrapped function, so two wrappers around the same
     * function count as the same observer.
     */
    override fun equals(other: Any?): Boolean {
        return (other is Observer<*>) && (other is h) && (getFunctionDelegate() == ((other as h).getFunctionDelegate()))
    }

    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }
}

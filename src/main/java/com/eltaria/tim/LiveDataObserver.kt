/*
 * Turns a Kotlin function into a LiveData Observer that passes each changed value to it. Equality
 * and hash code follow the wrapped function, so two wrappers around the same function compare
 * equal.
 */
package com.eltaria.tim

import androidx.lifecycle.Observer

import kotlin.jvm.internal.FunctionAdapter
import kotlin.Function

import kotlin.jvm.functions.Function1

internal class LiveDataObserver(private val function: Function1<Any?, Unit>) : Observer<Any?>,
    FunctionAdapter {
    override fun onChanged(value: Any?) {
        function.invoke(value)
    }

    override fun getFunctionDelegate(): Function<*> {
        return function
    }

    override fun equals(other: Any?): Boolean {
        return (other is Observer<*>) && (other is FunctionAdapter) && (getFunctionDelegate() == ((other as FunctionAdapter).getFunctionDelegate()))
    }

    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }
}

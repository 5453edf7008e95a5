/*
 * Adapts a Kotlin function to a lifecycle Observer. Equality and hashing use the wrapped function,
 * so two wrappers of the same function compare equal.
 */
package com.eltaria.tim

import androidx.lifecycle.Observer

import kotlin.jvm.internal.FunctionAdapter
import kotlin.Function

internal class GuaGuaCardActivitySamObserver(private val function: Function1<Any?, Unit>) :
    Observer<Any?>, FunctionAdapter {
    override fun onChanged(value: Any?) {
        function.invoke(value)
    }

    override fun equals(other: Any?): Boolean {
        // Matches any Observer that is also a FunctionAdapter and wraps an equal function,
        // whatever its concrete class.
        return other is Observer<*> && other is FunctionAdapter && getFunctionDelegate() == other.getFunctionDelegate()
    }

    override fun getFunctionDelegate(): Function<*> =
        function

    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }
}

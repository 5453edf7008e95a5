/*
 * Wraps a Kotlin function as a LiveData Observer and passes each value straight to it. Equality
 * and hash codes are based on the wrapped function, so two wrappers around the same function
 * instance count as equal.
 */
package com.eltaria.live.dialog

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter
import kotlin.Function

internal class LiveOnlineUserObserver(
    private val function: (Any?) -> Unit
) : Observer<Any?>, FunctionAdapter {
    override fun onChanged(value: Any?) {
        function.invoke(value)
    }

    /**
     * Only an object that is both an Observer and a FunctionAdapter can be equal to this one, and
     * only when the two delegates are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (other is Observer<*> && other is FunctionAdapter) {
            return getFunctionDelegate() == (other as FunctionAdapter).getFunctionDelegate()
        }
        return false
    }

    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }

    override fun getFunctionDelegate(): Function<*> {
        return function
    }
}

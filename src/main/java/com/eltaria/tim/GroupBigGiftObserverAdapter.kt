/*
 * Wraps a Kotlin lambda as a lifecycle Observer and hands every onChanged value to it. equals and
 * hashCode both go through the wrapped function, so two adapters around the same lambda compare
 * equal.
 */
package com.eltaria.tim

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter
import kotlin.Function

internal class GroupBigGiftObserverAdapter(
        private val function: (Any?) -> Unit
) : Observer<Any?>, FunctionAdapter {

    override fun equals(other: Any?): Boolean {
        return other is Observer<*> && other is FunctionAdapter && functionDelegate == other.functionDelegate
    }

    override fun getFunctionDelegate(): Function<*> = function

    override fun onChanged(value: Any?) {
        function.invoke(value)
    }

    override fun hashCode(): Int {
        return functionDelegate.hashCode()
    }
}

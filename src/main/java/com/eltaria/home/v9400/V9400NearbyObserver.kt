/*
 * Adapts a Kotlin function into a LiveData Observer, passing each emitted value to that function
 * unchanged.
 */
package com.eltaria.home.v9400
import kotlin.jvm.internal.FunctionAdapter
import kotlin.Function

// Observer adapter around a function; equality and hash follow the wrapped function.
internal class V9400NearbyObserver(private val function: kotlin.jvm.functions.Function1<kotlin.Any?, kotlin.Unit>) : androidx.lifecycle.Observer<kotlin.Any?>,
    FunctionAdapter {
    override final fun getFunctionDelegate(): Function<*> =
        function

    override fun onChanged(value: kotlin.Any?) {
        function.invoke(value)
    }

    override fun equals(other: kotlin.Any?): kotlin.Boolean {
        // Equality needs the other object to be both an Observer and a FunctionAdapter; its
        // concrete class can differ.
        return ((other != null && other is androidx.lifecycle.Observer<*> &&
                other is FunctionAdapter) && getFunctionDelegate() == (other as FunctionAdapter).getFunctionDelegate())
    }

    override fun hashCode(): kotlin.Int {
        // Hashing the wrapped function keeps hashCode consistent with equals.
        return getFunctionDelegate().hashCode()
    }
}

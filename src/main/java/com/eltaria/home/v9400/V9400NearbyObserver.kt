package com.eltaria.home.v9400

// Observer adapter around a function; equality and hash follow the wrapped function.
internal class V9400NearbyObserver(private val function: kotlin.jvm.functions.Function1<kotlin.Any?, kotlin.Unit>) : androidx.lifecycle.Observer<kotlin.Any?>,
    com.bytedance.sdk.commonsdk.biz.proguard.ek.h {
    override final val functionDelegate: com.bytedance.sdk.commonsdk.biz.proguard.sj.b<*>
        get() = function

    override fun onChanged(value: kotlin.Any?) {
        function.invoke(value)
    }

    override fun equals(other: kotlin.Any?): kotlin.Boolean {
        // Two wrappers match when they wrap the same function, so removing an observer works with
        // a fresh wrapper.
        return ((other != null && other is androidx.lifecycle.Observer<*> &&
                other is com.bytedance.sdk.commonsdk.biz.proguard.ek.h) && functionDelegate == (other as com.bytedance.sdk.commonsdk.biz.proguard.ek.h).functionDelegate)
    }

    /**
     * Hash uses the same function as equals, keeping wrappers consistent inside hash-based
     * collections.
     */
    override fun hashCode(): kotlin.Int {
        return functionDelegate.hashCode()
    }
}

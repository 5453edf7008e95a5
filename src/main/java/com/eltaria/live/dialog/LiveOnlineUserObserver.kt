package com.eltaria.live.dialog

import androidx.lifecycle.Observer
import com.bytedance.sdk.commonsdk.biz.proguard.ek.h
import com.bytedance.sdk.commonsdk.biz.proguard.sj.b

internal class LiveOnlineUserObserver(
    private val function: (Any?) -> Unit
) : Observer<Any?>, h {
    override fun onChanged(value: Any?) {
        function.invoke(value)
    }

    /**
     * Two observers are equal when they wrap the same function, so removing an observer works with
     * a new wrapper around the same lambda.
     */
    override fun equals(other: Any?): Boolean {
        if (other is Observer<*> && other is h) {
            return getFunctionDelegate() == (other as h).getFunctionDelegate()
        }
        return false
    }

    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }

    override fun getFunctionDelegate(): b<*> {
        return function
    }
}

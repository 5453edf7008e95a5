package com.bytedance.sdk.commonsdk.biz.proguard.yj

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/**
 * A superclass that defines an _abstract base class_
 * for continuations of coroutines with restricted suspension, which run in [EmptyCoroutineContext].
 */
public abstract class RestrictedCoroutine(
    completion: Continuation<Any?>?
) : BaseContinuationImpl(completion) {
    init {
        // A non-null completion must run in EmptyCoroutineContext; a null completion is accepted,
        // which is how the arity-only constructor builds its instance.
        require(completion == null || completion.context === EmptyCoroutineContext) {
            "Coroutines with restricted suspension must have EmptyCoroutineContext"
        }
    }

    /**
     * Always EmptyCoroutineContext, whatever the completion holds, matching the check made at
     * construction.
     */
    public override val context: CoroutineContext
        get() = EmptyCoroutineContext
}

/*
 * A continuation that also acts as a function of fixed arity; without a completion, toString
 * renders it as a lambda rather than as a continuation.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.yj

import kotlin.coroutines.Continuation
import kotlin.jvm.internal.FunctionBase
import kotlin.jvm.internal.Reflection

public abstract class ArityFunction(
    override val arity: Int,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion), FunctionBase<Any?> {
    constructor(arity: Int) : this(arity, null)

    override fun toString(): String = if (completion == null) Reflection.renderLambdaToString(this) else super.toString()
}

package com.bytedance.sdk.commonsdk.biz.proguard.yj

import kotlin.coroutines.Continuation
import kotlin.jvm.internal.FunctionBase
import kotlin.jvm.internal.Reflection

/**
 * A restricted-suspension continuation that is also a function with a fixed arity.
 */
public abstract class ArityLambda(
    override val arity: Int,
    completion: Continuation<Any?>?
) : RestrictedCoroutine(completion), FunctionBase<Any?> {
    /**
     * Builds an instance with no completion, so toString renders it as a lambda.
     */
    constructor(arity: Int) : this(arity, null)

    /**
     * Without a completion this prints as a lambda through Reflection; with one it uses the
     * continuation's own toString.
     */
    override fun toString(): String = if (completion == null) Reflection.renderLambdaToString(this) else super.toString()
}
